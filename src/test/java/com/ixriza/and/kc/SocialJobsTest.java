/*
 * Robolectric tests of the social, device and download calls: each starts the game activity and
 * empties UnityPlayer.messages, then drives a U3d call and checks the resumed fragments, the URL
 * last loaded into the social WebView, the intents the activity started, or the game's messages.
 * Shadows stand in for the system: notification settings, granted permissions and the rationale
 * flag, share results and the back dispatcher. The expansion download tests first set up a source
 * with EngineStart.expansionSource.
 */
package com.ixriza.and.kc;

import static com.unity3d.player.EngineStart.call;
import static com.unity3d.player.EngineStart.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.provider.Settings;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.ixriza.sdk.component.permission.R;
import com.ixriza.sdk.component.permission.v2.PermissionFragment;
import com.ixriza.sdk.component.util.FragmentUtil;
import com.unity3d.player.EngineStart;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {

    private GameMainActivity activity;

    @Before
    public void start() throws Exception {
        activity = EngineStart.start();
        UnityPlayer.messages.clear();
    }

    private String shownPage() {
        // The simple names of all resumed fragments, concatenated; empty when none is resumed.
        String shown = "";
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isResumed()) {
                shown += fragment.getClass().getSimpleName();
            }
        }
        return shown;
    }

    @Test
    public void showFAQAndSocial_openTheirPages() throws Exception {
        call(activity, "U3dShowFAQ");
        assertTrue(shownPage(), shownPage().contains("SocialPageFragment"));
        // The first page is popped at once, so the second check sees only the page the next call
        // opens.
        activity.getSupportFragmentManager().popBackStackImmediate();
        call(activity, "U3dShowSocial");
        assertTrue(shownPage(), shownPage().contains("SocialPageFragment"));
    }

    @Test
    public void showForms_opensTheQuestsPageAndAPageActionReachesTheGame() throws Exception {
        call(activity, "U3dShowForms q1");
        // The forms page URL must carry the forms kind and end with the quest id given.
        assertTrue(shownUrl(), shownUrl().contains("social/page?kind=forms&appId=") && shownUrl().endsWith("&quest=q1"));
        WebView web = activity.findViewById(com.ixriza.sdk.entry.R.id.socialWeb);
        // An unknown action must be ignored; only the mall action sends the game a
        // PushBackNotification naming rechargeView.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "ixriza://action/OpenNoSuchPage");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "ixriza://action/OpenGameMall");
        assertEquals("PushBackNotification: rechargeView", message("PushBackNotification"));
    }

    private String shownUrl() {
        WebView web = activity.findViewById(com.ixriza.sdk.entry.R.id.socialWeb);
        // The last URL the shadow recorded as loaded into the social WebView.
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void faqSectionSingleFaqAndSdkLink_openTheirPages() throws Exception {
        call(activity, "U3dShowFAQSection s7");
        assertTrue(shownUrl(), shownUrl().contains("section=s7"));
        activity.getSupportFragmentManager().popBackStackImmediate();
        call(activity, "U3dShowSingleFAQ q9");
        assertTrue(shownUrl(), shownUrl().contains("question=q9"));
        activity.getSupportFragmentManager().popBackStackImmediate();
        // An SDK link is loaded exactly as given, with nothing added.
        call(activity, "U3dOpenSDKLink http://127.0.0.1/page");
        assertEquals("http://127.0.0.1/page", shownUrl());
    }

    @Test
    public void feedback_opensThePlayersIssuesWithTheUserInfo() throws Exception {
        call(activity, "U3dFeedback lv5 true");
        // "lv5 true" opens the FAQ page with the URL ending in issues=1 and the user info lv5 as
        // extra.
        assertTrue(shownUrl(), shownUrl().contains("kind=faq") && shownUrl().endsWith("&issues=1&extra=lv5"));
    }

    @Test
    public void pushState_followsTheNotificationSettingWhichTheGameCanOpen() throws Exception {
        shadowOf(activity.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        // With notifications off the state is 0, as a boxed Integer.
        assertEquals(0, call(activity, "U3dPushAuthorizationState"));
        call(activity, "U3dOpenPushNotificationsSettings");
        // Opening the settings starts the system's app notification settings screen.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void shareLinkContent_offersTheLinkAndSendsTheShareResult() throws Exception {
        call(activity, "U3dShareLinkContent http://127.0.0.1/x 2 tag quote http://127.0.0.1/x.png");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser carries the share intent in EXTRA_INTENT; its text is the link and the image
        // URL joined by a newline, and its subject is the quote.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://127.0.0.1/x\nhttp://127.0.0.1/x.png", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("quote", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // An OK result from the chooser is sent to the game as 0.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals("ShareLinkContentNotification: 0", message("ShareLinkContentNotification"));
    }

    @Test
    public void requestNotificationPermission_sendsOneWhenGranted() throws Exception {
        // Already granted, so 1 is sent without any guide being shown.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        call(activity, "U3dRequestNotificationPermission");
        assertEquals("NtfPermissionResult: 1", message("NtfPermissionResult"));
    }

    @Test
    public void requestNotificationPermission_sendsZeroWhenTheGuideIsClosed() throws Exception {
        // With the rationale flag set, the call shows the permission guide; closing it sends 0.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true);
        call(activity, "U3dRequestNotificationPermission");
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PermissionFragment) {
                fragment.requireView().findViewById(R.id.closeTv).performClick();
            }
        }
        EngineStart.idle();
        assertEquals("NtfPermissionResult: 0", message("NtfPermissionResult"));
    }

    @Test
    public void requestNotificationPermission_refusedForGood_asksOnceAndSendsZero() throws Exception {
        call(activity, "U3dRequestNotificationPermission");
        // Neither granted nor with rationale: the first started activity is the system's request,
        // taken here so the final check can see whether another follows.
        shadowOf(activity).getNextStartedActivity();
        // The system's request closes with no grant and no rationale, and the game comes back.
        EngineStart.controller.pause().resume();
        // Coming back without a grant sends 0, and no second request is started.
        assertEquals("NtfPermissionResult: 0", message("NtfPermissionResult"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backHandler_thatLetsAPageClose_hearsTheNextPressToo() throws Exception {
        call(activity, "U3dShowFAQ");
        call(activity, "U3dShowSocial");
        AtomicInteger presses = new AtomicInteger();
        // The handler returns true only from the second press on: the first press reaches it,
        // returns false and lets the top page close; the second is kept, so two presses are
        // counted and one of the two pages stays on the back stack.
        FragmentUtil.INSTANCE.addOnBackPressed(activity, () -> presses.incrementAndGet() > 1);
        activity.getOnBackPressedDispatcher().onBackPressed();
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(2, presses.get());
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void deviceCalls_answerFromTheDeviceAndManifest() throws Exception {
        assertEquals("http://127.0.0.1:18080/", call(activity, "U3dGetMetaData IXRIZA_SERVER_URL"));
        // Read through String.valueOf, so any numeric type the call returns can be parsed.
        assertTrue(Double.parseDouble(String.valueOf(call(activity, "U3dGetTotalMemory"))) >= 0);
        // The two carrier entry points must give the same answer.
        assertEquals(call(activity, "U3dGetCarrier"), call(activity, "GetCarrier"));
    }

    @Test
    public void startDownload_copiesTheExpansionFile() throws Exception {
        EngineStart.expansionSource(activity);
        call(activity, "StartDownload");
        // Up to 20 rounds of 100 ms each, running pending work every time, until the completion
        // message arrives.
        for (int i = 0; i < 20 && !UnityPlayer.messages.toString().contains("ExpansionDownCompleted"); i++) {
            Thread.sleep(100);
            EngineStart.idle();
        }
        message("ExpansionDownCompleted");
        // Once the file is copied, no expansion download is needed any more.
        assertEquals(false, call(activity, "NeedDownExpansion"));
    }

    @Test
    public void cancelDownload_rightAfterTheStart_sendsTheGameNothingMore() throws Exception {
        EngineStart.expansionSource(activity);
        // Started directly and cancelled at once; after that the game must have received no
        // message at all.
        activity.StartDownload();
        call(activity, "CancelDownload");
        assertEquals("[]", UnityPlayer.messages.toString());
    }
}
