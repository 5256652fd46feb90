/*
 * Builds account screens from route names and shows each in one fragment transaction that also
 * pushes a back-stack entry under that name, so back closes the screen. The open variants show
 * into the activity's content root and by default add over what is there. The openSubFragment
 * variants use a fragment's child manager and a container it owns, and by default replace what is
 * there.
 */
package com.ixriza.sdk.user.base.util;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixriza.sdk.user.ui.AccountTypeFragment;
import com.ixriza.sdk.user.ui.ModifySecurityPwdFragment;
import com.ixriza.sdk.user.ui.UserCenterFragment;

/**
 * Opens the account screens by name over the activity's content, or inside a fragment's container.
 * The screens' hidden route names all arrive here as "": that name opens the security password
 * page, the one the user center's settings button leads to.
 */
public class RouteUtil {

    /**
     * Unknown names throw IllegalArgumentException rather than opening nothing; two names share
     * AccountTypeFragment, which then picks its mode from the bundle.
     */
    static Fragment create(String name, Bundle bundle) {
        Fragment fragment;
        if ("user_center".equals(name)) {
            fragment = new UserCenterFragment();
        } else if ("select_account_type".equals(name) || "hikitsugi_manage".equals(name)) {
            fragment = new AccountTypeFragment();
        } else if ("".equals(name)) {
            fragment = new ModifySecurityPwdFragment();
        } else {
            throw new IllegalArgumentException("no account screen " + name);
        }
        // A null bundle leaves the fragment without arguments, which AccountTypeFragment reads as
        // its switch mode.
        fragment.setArguments(bundle);
        return fragment;
    }

    static void show(FragmentManager manager, int containerId, String name, Bundle bundle, boolean isAdd) {
        FragmentTransaction transaction = manager.beginTransaction();
        if (isAdd) {
            // The name doubles as the fragment tag.
            transaction.add(containerId, create(name, bundle), name);
        } else {
            transaction.replace(containerId, create(name, bundle), name);
        }
        // Back-stacking under the name makes back undo the add or replace; commit is asynchronous,
        // so the fragment is not yet attached when this returns.
        transaction.addToBackStack(name).commit();
    }

    public static void open(FragmentActivity activity, String name) {
        open(activity, name, null, true);
    }

    public static void open(FragmentActivity activity, String name, Bundle bundle) {
        open(activity, name, bundle, true);
    }

    public static void open(FragmentActivity activity, String name, Bundle bundle, boolean isAdd) {
        // For example, open(activity, "user_center") adds a UserCenterFragment over
        // android.R.id.content, the activity's content root, tagged and back-stacked as
        // "user_center".
        show(activity.getSupportFragmentManager(), android.R.id.content, name, bundle, isAdd);
    }

    public static void openSubFragment(Fragment fragment, String name, int containerId) {
        openSubFragment(fragment, name, containerId, null, false);
    }

    public static void openSubFragment(Fragment fragment, String name, int containerId, Bundle bundle) {
        openSubFragment(fragment, name, containerId, bundle, false);
    }

    public static void openSubFragment(Fragment fragment, String name, int containerId, Bundle bundle, boolean isAdd) {
        // Nested screens go through the child manager, so they are destroyed along with the host
        // fragment.
        show(fragment.getChildFragmentManager(), containerId, name, bundle, isAdd);
    }
}
