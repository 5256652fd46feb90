package com.ixriza.and.kc;

import static com.unity3d.player.EngineStart.call;
import static com.unity3d.player.EngineStart.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.core.provider.AccountProvider;
import com.ixriza.sdk.user.ui.UserCenterFragment;
import com.unity3d.player.EngineStart;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private GameMainActivity activity;

    @Before
    public void start() throws Exception {
        activity = EngineStart.start();
        UnityPlayer.messages.clear();
    }

    @Test
    public void login_sendsTheSignedInAccount() throws Exception {
        call(activity, "U3dLogin");
        String line = message("LoginNotification: ");
        assertTrue(line, line.contains("\"userId\":\"" + AccountProvider.getUserId() + "\""));
    }

    @Test
    public void login_asAUserTheServerDoesNotKnow_isRefused() throws Exception {
        IxriZaCore.getApplicationContext().getSharedPreferences("ixriza_account", Context.MODE_PRIVATE).edit().putString("userId", "999").commit();
        call(activity, "U3dLogin");
        assertFalse(UnityPlayer.messages.toString(), UnityPlayer.messages.toString().contains("LoginNotification"));
    }

    @Test
    public void isAccountBind_isFalseForADeviceAccount() throws Exception {
        call(activity, "U3dLogin");
        assertEquals(false, call(activity, "U3dIsAccountBind"));
    }

    @Test
    public void showUserCenter_resumesTheUserCenter() throws Exception {
        call(activity, "U3dLogin");
        call(activity, "U3dShowUserCenter");
        boolean resumed = false;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            resumed |= fragment instanceof UserCenterFragment && fragment.isResumed();
        }
        assertTrue(resumed);
    }
}
