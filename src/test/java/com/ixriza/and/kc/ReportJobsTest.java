/*
 * Robolectric tests of event reporting: client events sent to the stub report server, level-ups
 * and custom events handed on to the Adjust, Facebook and Firebase stubs, language, online and
 * offline, the advertising strategy answer, the crash handler's exclude rule and exit path, the
 * retention event name, and events logged before the SDK is initialised. Each test starts the
 * activity and empties ReportServer.received first, so its checks see only its own reports.
 */
package com.ixriza.and.kc;

import static com.unity3d.player.EngineStart.call;
import static com.unity3d.player.EngineStart.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.SharedPreferences;

import com.adjust.sdk.Adjust;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixriza.ctk.database.EventStore;
import com.ixriza.framework.UserSDKManager;
import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.core.IxriZaLanguage;
import com.ixriza.sdk.core.config.SDKConfig;
import com.ixriza.sdk.core.serverconfig.ServerConfigManager;
import com.ixriza.sdk.core.util.AppCrashHelper;
import com.ixriza.sdk.report.base.ReportBaseInfoUtils;
import com.ixriza.stub.ReportServer;
import com.ixriza.stub.SdkServer;
import com.unity3d.player.EngineStart;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.InvocationTargetException;
import java.security.Permission;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {

    private GameMainActivity activity;

    @Before
    public void start() throws Exception {
        activity = EngineStart.start();
        ReportServer.received.clear();
    }

    @Test
    public void logEventCtk_sendsTheEventsWithTheFixedParamToTheServer() throws Exception {
        // The CTK parameters are set first and the fixed parameter added before any event is
        // logged, so both events go out with it.
        call(activity, "U3dSetCTKParam 1 m g n mode");
        call(activity, "U3dAddCTKFixedParam ssid fixedValue");
        call(activity, "U3dLogEventCtk first {\"x\":1}");
        call(activity, "U3dLogEventCtk second {\"x\":2}");
        // Each event name reaches the server with the "client_" prefix.
        assertTrue(ReportServer.received.toString(),
                ReportServer.received.contains("client_first") && ReportServer.received.contains("client_second"));
        // Both local queues must be empty, so both events were sent rather than left waiting in
        // the store.
        assertEquals(0, EventStore.getInstance().countEvents() + EventStore.getInstance().countClientEvents());
        // The fixed parameter must appear in the sent payload as the JSON pair
        // "ssid":"fixedValue".
        assertTrue(ReportServer.senders.toString(), ReportServer.senders.toString().contains("\"ssid\":\"fixedValue\""));
    }

    @Test
    public void logEventCtk_withMalformedJson_stillSendsTheEvent() throws Exception {
        // The extra JSON is malformed; the event must still be sent under its name.
        call(activity, "U3dLogEventCtk broken {bad");
        assertTrue(ReportServer.received.toString(), ReportServer.received.contains("client_broken"));
    }

    @Test
    public void reportLevelUp_reachesEachReportInstance() throws Exception {
        Adjust.trackedEvents.clear();
        AppEventsLogger.loggedEvents.clear();
        FirebaseAnalytics.loggedEvents.clear();
        call(activity, "U3dReportLevelUp 5");
        call(activity, "U3dReportLogEvent custom_event {\"a\":1}");
        call(activity, "U3dReportCustomLogEvent custom_event {\"a\":1}");
        // At least two reports, with no exact count, since the level-up and the logged events may
        // each add more than one.
        assertTrue(ReportServer.received.toString(), ReportServer.received.size() >= 2);
        // the platforms' instances hand on level-ups and custom events; a logged event stays with the SDK's own
        assertEquals("tok_LevelUp tok_LevelUp5", Adjust.trackedEvents.get(0).eventToken + " "
                + Adjust.trackedEvents.get(1).eventToken);
        // Each platform list holds three names in order: the platform's own level event, LevelUp5
        // built from level 5, and custom_event once for the two custom calls.
        assertEquals("[fb_mobile_level_achieved, LevelUp5, custom_event]", AppEventsLogger.loggedEvents.toString());
        assertEquals("[level_up, LevelUp5, custom_event]", FirebaseAnalytics.loggedEvents.toString());
    }

    @Test
    public void setLanguage_changesTheSdkLanguage() throws Exception {
        call(activity, "U3dSetLanguage 3");
        // Language 3 is the enum's fourth constant in declaration order.
        assertEquals(IxriZaLanguage.values()[3], IxriZaCore.getGameLanguage());
    }

    @Test
    public void onlineThenOffline_reportsOnlineAndClosesTheSdkScreens() throws Exception {
        call(activity, "U3dLogin");
        call(activity, "U3dOnline Name R1 S1 5 1.0");
        assertTrue(ReportServer.received.toString(), ReportServer.received.contains("online"));
        call(activity, "U3dShowUserCenter");
        // Going offline must remove every fragment, the user center opened just before included.
        call(activity, "U3dOffline");
        assertTrue(activity.getSupportFragmentManager().getFragments().toString(), activity.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void advertisingStrategy_answersFromTheServerOrFailsWithoutAMatchItem() throws Exception {
        UnityPlayer.messages.clear();
        // With a match_item the server's strategy must both match and succeed; the same plan
        // without one must fail.
        call(activity, "U3dGetAdvertisingStrategy {\"plan\":\"reward_video\",\"match_item\":\"a\"}");
        String answer = message("AdvertisingStrategyNtf: ");
        assertTrue(answer, answer.contains("\"isMatch\":true") && answer.contains("\"isSuccess\":true"));
        UnityPlayer.messages.clear();
        call(activity, "U3dGetAdvertisingStrategy {\"plan\":\"reward_video\"}");
        assertTrue(message("AdvertisingStrategyNtf: ").contains("\"isSuccess\":false"));
    }

    @Test
    public void testCrash_matchingTheServedExcludeRule_isReportedAndSwallowed() throws Exception {
        // The rule comes with the server config; the main looper must not run while the rule holds
        // (the crash handler's own loop would keep the test's thread). It is kept URL-encoded.
        SdkServer.crashExcludeRule = "Test%20Crash";
        // The config request stores the rule in the "app_crash" preferences; the loop polls up to
        // 50 times every 100 ms, about five seconds, without running the main looper.
        ServerConfigManager.getInstance().requestServerConfig();
        SharedPreferences rule = IxriZaCore.getApplicationContext().getSharedPreferences("app_crash", Context.MODE_PRIVATE);
        for (int i = 0; i < 50 && !"Test%20Crash".equals(rule.getString("exclude_rule", "")); i++) {
            Thread.sleep(100);
        }
        assertEquals("Test%20Crash", rule.getString("exclude_rule", ""));
        Thread.sleep(100);
        try {
            // The test crash must throw through call; if it returns, fail() ends the test.
            call(activity, "U3dTestCrash");
            fail();
        } catch (InvocationTargetException e) {
            // Not matching, the crash handler would close the app and end the process.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e.getCause());
        } finally {
            // Both the stub's rule and the stored rule are reset even on failure, so later crashes
            // in the process are not excluded.
            SdkServer.crashExcludeRule = null;
            AppCrashHelper.updateRule("", IxriZaCore.getApplicationContext());
        }
        // The activity is not finishing, so the matching crash was swallowed rather than closing
        // the app.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void fatalCrash_sendsItsReportToTheLogServerBeforeTheAppExits() throws Exception {
        SdkServer.logs.clear();
        // Stops the app's exit, which would end the test run.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // The exit status goes into the exception text, and the exception returns control
                // to the test.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // A crash with no exclude rule must reach the exit; if the handler returns instead,
            // fail() ends the test.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("Fatal Crash"));
            fail();
        } catch (SecurityException e) {
            // By the time exit is tried, the activity is already finishing.
            assertTrue(activity.isFinishing());
        } finally {
            // Removed in finally so later tests run without the manager.
            System.setSecurityManager(null);
        }
        // The crash's message must be in the log server's list, so the report went out before the
        // exit was tried.
        assertTrue(SdkServer.logs.toString(), SdkServer.logs.toString().contains("Fatal Crash"));
    }

    @Test
    public void maleDay2Retention_followsItsOwnSwitch() {
        SDKConfig.EventStatusBasic status = new SDKConfig.EventStatusBasic();
        status.MaleFirstOnline = true;
        // Same day and gender in both calls; with only the first-online switch on the name is
        // empty, and it becomes MaleDay2Active only once that switch is set.
        assertEquals("", ReportBaseInfoUtils.roleGenderRetentionEventName(2, 1, status));
        status.MaleDay2Active = true;
        assertEquals("MaleDay2Active", ReportBaseInfoUtils.roleGenderRetentionEventName(2, 1, status));
    }

    @Test
    public void eventsLoggedBeforeInit_areEachReportedAfterIt_customOnesToThePlatforms() throws Exception {
        // A null instance puts the manager back before init, so the three events below are queued.
        UserSDKManager.instance = null;
        UserSDKManager.logEvent("early", "{\"n\":1}");
        UserSDKManager.logEvent("early", "{\"n\":2}");
        UserSDKManager.logCustomEvent("early_custom", "{}");
        // Cleared after queuing, so only what the init hands on counts.
        AppEventsLogger.loggedEvents.clear();
        UserSDKManager.initOneMTSDK(activity, null);
        EngineStart.idle();
        // "early" must be counted exactly twice: each queued event is sent on its own, neither
        // merged nor dropped.
        assertEquals(ReportServer.received.toString(), 2, Collections.frequency(ReportServer.received, "early"));
        assertTrue(AppEventsLogger.loggedEvents.toString(), AppEventsLogger.loggedEvents.contains("early_custom"));
    }
}
