/*
 * Robolectric tests of the account calls, each starting the game activity through
 * EngineStart.start(), invoking its U3d entry points by name with call, and checking what came
 * out: lines in UnityPlayer.messages, fragments in the activity's support fragment manager, the
 * current id in AccountProvider, or entries recorded by ReportServer and AppEventsLogger. Before
 * each test the "ixriza_account" preferences are cleared and the message list is emptied, so every
 * test begins with no stored account and no earlier output. Three helpers read the fragment
 * manager to find the user center's settings button, fill in and confirm the resumed account
 * screen, and tell whether any account screen is resumed.
 */
package com.ixriza.and.kc;

import static com.unity3d.player.EngineStart.call;
import static com.unity3d.player.EngineStart.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.appevents.AppEventsLogger;
import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.core.gameplayer.GamePlayerInfo;
import com.ixriza.sdk.core.gameplayer.GamePlayerInfoManager;
import com.ixriza.sdk.core.provider.AccountProvider;
import com.ixriza.sdk.core.widget.SendButton;
import com.ixriza.sdk.user.base.R;
import com.ixriza.sdk.user.ui.AccountTypeFragment;
import com.ixriza.sdk.user.ui.UserCenterFragment;
import com.ixriza.stub.ReportServer;
import com.unity3d.player.EngineStart;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private GameMainActivity activity;

    @Before
    public void start() throws Exception {
        activity = EngineStart.start();
        // A fresh install: the tests share one process, and so the SDK's context and its stored device.
        IxriZaCore.getApplicationContext().getSharedPreferences("ixriza_account", Context.MODE_PRIVATE).edit().clear().commit();
        // Emptied after the start and the preference reset, so whatever the start itself sent is
        // never matched by a test's assertions.
        UnityPlayer.messages.clear();
    }

    @Test
    public void login_sendsTheSignedInAccount() throws Exception {
        call(activity, "U3dLogin");
        // The expected text is built from AccountProvider's current id, so the check holds for
        // whatever id the server hands out to this device.
        String line = message("LoginNotification: ");
        assertTrue(line, line.contains("\"userId\":\"" + AccountProvider.getUserId() + "\""));
    }

    @Test
    public void login_asAUserTheServerDoesNotKnow_isRefused() throws Exception {
        // The id is stored before the login, so the login goes out as that stored account; the
        // test passes only if no LoginNotification arrives at all.
        IxriZaCore.getApplicationContext().getSharedPreferences("ixriza_account", Context.MODE_PRIVATE).edit().putString("userId", "999").commit();
        call(activity, "U3dLogin");
        // The whole message list is the failure text, so a failing run shows what did arrive.
        assertFalse(UnityPlayer.messages.toString(), UnityPlayer.messages.toString().contains("LoginNotification"));
    }

    @Test
    public void isAccountBind_isFalseForADeviceAccount() throws Exception {
        call(activity, "U3dLogin");
        // The call's result is compared as an object: assertEquals(Object, Object) boxes the
        // false, so it passes only for a returned Boolean.FALSE.
        assertEquals(false, call(activity, "U3dIsAccountBind"));
    }

    @Test
    public void showUserCenter_resumesTheUserCenter() throws Exception {
        call(activity, "U3dLogin");
        call(activity, "U3dShowUserCenter");
        boolean resumed = false;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // ORed over all fragments, so one resumed UserCenterFragment is enough, and one that
            // is merely held but not resumed does not count.
            resumed |= fragment instanceof UserCenterFragment && fragment.isResumed();
        }
        assertTrue(resumed);
    }

    @Test
    public void userCenter_offersItsSettingsAsTheServerConfigAllows() throws Exception {
        // The served config lets the account centre offer account deletion, behind the settings button.
        call(activity, "U3dLogin");
        call(activity, "U3dShowUserCenter");
        // Read from the fragment's own view; if no UserCenterFragment were present the helper
        // would return null and this line would throw.
        assertEquals(View.VISIBLE, userCenterSettingsButton().getVisibility());
    }

    /** The settings button of the user center that is showing. */
    private View userCenterSettingsButton() {
        // Stays null when no UserCenterFragment is held; if several are held, the last one listed
        // wins.
        View settings = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof UserCenterFragment) {
                settings = fragment.requireView().findViewById(R.id.ivRight);
            }
        }
        return settings;
    }

    /** Fills in the account screen that is showing and confirms it. */
    private void confirmAccountScreen(String userId, String password) throws Exception {
        // Only a resumed AccountTypeFragment is filled in, so an account screen still held below a
        // newer one is left alone; with none resumed nothing is clicked.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AccountTypeFragment && fragment.isResumed()) {
                ((EditText) fragment.requireView().findViewById(R.id.etUserId)).setText(userId);
                ((EditText) fragment.requireView().findViewById(R.id.etPassword)).setText(password);
                fragment.requireView().findViewById(R.id.btnConfirm).performClick();
            }
        }
        // Runs after the clicks, so the confirmation's follow-up has settled before the caller's
        // next step.
        EngineStart.idle();
    }

    @Test
    public void switchAccount_theNextLoginReturnsTheOtherAccount() throws Exception {
        // Traced: a device login keeps its id as first; binding sets password secret1 with an
        // empty user id; a new game, confirmed with empty fields, makes the next login a different
        // account; switching back with first and secret1 must make the last login return first.
        call(activity, "U3dLogin");
        String first = AccountProvider.getUserId();
        call(activity, "U3dShowAccountBind");
        confirmAccountScreen("", "secret1");
        call(activity, "U3dStartNewGame");
        confirmAccountScreen("", "");
        call(activity, "U3dLogin");
        assertFalse(first.equals(AccountProvider.getUserId()));
        call(activity, "U3dSwitchAccount");
        confirmAccountScreen(first, "secret1");
        // Cleared because the first login's notification also carries first; without this the
        // final check could match that old line.
        UnityPlayer.messages.clear();
        call(activity, "U3dLogin");
        assertTrue(message("LoginNotification: ").contains("\"userId\":\"" + first + "\""));
    }

    @Test
    public void policyTerms_acceptIsSentAndHideCloses() throws Exception {
        call(activity, "U3dShowPolicyTerms");
        // The latest dialog is the policy dialog just shown; its positive button is the accept.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        EngineStart.idle();
        // The returned line is not used; the call is made only for the lookup of the accept
        // message.
        message("AcceptPolicyTerms: ");
        // Shown a second time so the latest dialog is a fresh one; hiding it must leave that
        // dialog not showing.
        call(activity, "U3dShowPolicyTerms");
        call(activity, "U3dHidePolicyTerms");
        assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
    }

    /**
     * Same OR over fragments as in the user center check, but for AccountTypeFragment.
     */
    private boolean accountScreenResumed() {
        boolean resumed = false;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            resumed |= fragment instanceof AccountTypeFragment && fragment.isResumed();
        }
        return resumed;
    }

    @Test
    public void hikitsugiViewAndDeletedHint_openTheAccountScreen() throws Exception {
        call(activity, "U3dLogin");
        call(activity, "U3dShowHikitsugiManageView 1");
        assertTrue(accountScreenResumed());
        // The SDK is released and its work run out before the deleted-account hint, so the second
        // check shows the hint's confirm opens the account screen again on its own.
        IxriZaCore.release();
        EngineStart.idle();
        call(activity, "U3dShowAccountDeletedHintDialog");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        EngineStart.idle();
        assertTrue(accountScreenResumed());
    }

    @Test
    public void login_reportsTheSignInAndANewAccountOnlyAtItsFirstSignIn() throws Exception {
        // Both recorders are emptied here, so only the two logins below count.
        ReportServer.received.clear();
        AppEventsLogger.loggedEvents.clear();
        call(activity, "U3dLogin");
        call(activity, "U3dLogin");
        assertTrue(ReportServer.received.toString(), ReportServer.received.contains("login"));
        // Counting with frequency makes a second Register, sent by the second login, fail the
        // test, while login may be reported any number of times.
        assertEquals(1, Collections.frequency(AppEventsLogger.loggedEvents, "Register"));
    }

    @Test
    public void updateUserRoleInfo_keepsThePhotoAsThePhoto() throws Exception {
        call(activity, "U3dUpdateUserRoleInfo Name R1 S1 photo.png {\"gender\":1}");
        GamePlayerInfo info = GamePlayerInfoManager.getInstance().getGamePlayerInfo();
        // The three values are joined into one string so a single assert shows them all; the last
        // part reads "null" because string concatenation prints a missing VIP level that way.
        assertEquals("R1 photo.png null", info.getPlayerId() + " " + info.getSysPhoto() + " " + info.getPlayerVipLevel());
    }

    @Test
    public void userCenterButton_isReportedToTheEventLog() throws Exception {
        call(activity, "U3dLogin");
        call(activity, "U3dShowUserCenter");
        // Cleared after the user center opened, so only the events from the settings click are
        // looked at.
        ReportServer.received.clear();
        userCenterSettingsButton().performClick();
        EngineStart.idle();
        assertTrue(ReportServer.received.toString(), ReportServer.received.contains("account_page_button"));
    }

    @Test
    public void sendButton_builtWithoutTextAttributes_showsItsLabel() {
        // Built with only a context and no attribute set; the label must still have a text color
        // that is not fully transparent and a size above zero.
        TextView label = new SendButton(activity).findViewById(R.id.content_tv);
        assertTrue(Color.alpha(label.getCurrentTextColor()) > 0 && label.getTextSize() > 0);
    }
}
