/*
 * Shows a non-cancellable two-button dialog and keeps it in a static field, so a later show or
 * hide can dismiss it. At most one dialog is held at a time.
 */
package com.ixriza.sdk.terms;

import android.app.Activity;
import android.app.AlertDialog;

import com.ixriza.sdk.user.base.R;

/**
 * The policy terms dialog: accepting or refusing closes it and answers the callback.
 */
public class IxriZaTerms {

    private static AlertDialog dialog;

    public static void showPolicyTerms(Activity activity, final ResultCallback callback) {
        // Dismissing any earlier dialog first keeps the static field from losing track of a dialog
        // that is still visible.
        hidePolicyTerms();
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.sdk_policy_terms_title)
                .setMessage(R.string.sdk_policy_terms_message)
                .setCancelable(false)
                .setPositiveButton(R.string.sdk_policy_terms_accept, (d, which) -> callback.onAccept())
                .setNegativeButton(R.string.sdk_policy_terms_refuse, (d, which) -> callback.onRefuse())
                .show();
    }

    public static void hidePolicyTerms() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
