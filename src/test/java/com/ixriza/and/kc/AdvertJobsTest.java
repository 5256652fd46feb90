/*
 * Robolectric tests of the advert calls: each starts the game activity, resets the privacy
 * options, empties UnityPlayer.messages, and then drives init, preload, show and consent through
 * the activity's U3d methods. Most checks read the exact order of notification lines the game
 * receives; others read the test device ids held by AppLovinSdk, or collect the answers of the
 * init and consent callbacks into lists.
 */
package com.ixriza.and.kc;

import static com.unity3d.player.EngineStart.call;
import static com.unity3d.player.EngineStart.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.applovin.sdk.AppLovinSdk;
import com.ixriza.sdk.component.advert.IxriZaAdvert;
import com.ixriza.sdk.component.advert.OMTAdInitParameters;
import com.ixriza.sdk.component.advert.base.consent.AbsConsent;
import com.unity3d.player.EngineStart;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdvertJobsTest {

    private GameMainActivity activity;

    @Before
    public void start() throws Exception {
        activity = EngineStart.start();
        // Reset before every test, since consent given in one test would otherwise still hold in
        // the next one run in the same process.
        call(activity, "U3dAdvertRestPrivacyOptions");
        UnityPlayer.messages.clear();
    }

    @Test
    public void initPreloadAndShow_earnTheReward() throws Exception {
        // Geography 0 with an empty device name, which the push tests use as the case outside the
        // EEA where no consent is needed.
        call(activity, "U3dAdvertInitWithConsent 0 false \"\"");
        message("AdvertInitSucNotification");
        call(activity, "U3dAdvertPreloadWithInfo unit1");
        message("AdvertPreloadSucNotification");
        // Cleared after the preload so the expected list below holds only what the show produces.
        UnityPlayer.messages.clear();
        call(activity, "U3dAdvertShowAndPreload unit1 place1 u1");
        // The closed ad's unit is loaded again, and the preload callback reports it.
        message("AdvertPreloadSucNotification");
        // The full list fixes the order: show enter, reward end, show exit, then the new preload
        // of the closed unit.
        assertEquals("[AdvertShowEnterNotification: , AdvertEndNotification: , AdvertShowExitNotification: , AdvertPreloadSucNotification: ]",
                UnityPlayer.messages.toString());
    }

    @Test
    public void twoUnitsPreloadedBackToBack_eachIsNotified() throws Exception {
        call(activity, "U3dAdvertInitWithConsent 0 false \"\"");
        message("AdvertInitSucNotification");
        UnityPlayer.messages.clear();
        // No wait between: the first unit still loads when the second (an empty id, no fill) comes.
        activity.U3dAdvertPreloadWithInfo("unit3");
        // The second preload is started while the first is still loading; the list must hold the
        // first unit's success followed by the empty id's failure, in that order.
        activity.U3dAdvertPreloadWithInfo("");
        message("AdvertPreloadFailNotification");
        assertEquals("[AdvertPreloadSucNotification: , AdvertPreloadFailNotification: ]", UnityPlayer.messages.toString());
    }

    @Test
    public void consentRequired_holdsAdsBackUntilGiven() throws Exception {
        // The debug geography (1: EEA) holds for a named test device only.
        call(activity, "U3dAdvertInitWithConsent 1 false device1");
        // Nothing is sent while consent is required and not given, not even an init failure.
        assertTrue(UnityPlayer.messages.isEmpty());
        assertEquals(true, call(activity, "U3dIsPrivacyOptionsRequired"));
        // Showing before consent fails with the reason "not ready", since no ad could be loaded.
        call(activity, "U3dAdvertShow unit2 place1 u1");
        message("AdvertShowFailNotification: not ready");
        // Presenting the privacy options gives the consent here, so the same init call made again
        // now succeeds.
        call(activity, "U3dAdvertPresentPrivacyOptions");
        call(activity, "U3dAdvertInitWithConsent 1 false device1");
        message("AdvertInitSucNotification");
    }

    @Test
    public void init_answersWithTheNetworksOnceTheyAreReady() {
        List<String> answers = new ArrayList<>();
        // Both first arguments are null; the callback records status and network values as one
        // string, and the list must hold exactly one answer after idling.
        IxriZaAdvert.init(null, null, (status, networks) -> answers.add(status + " " + networks.values()));
        EngineStart.idle();
        assertEquals(List.of("true [1]"), answers);
    }

    @Test
    public void testDevices_reachTheAdSdkAtInit() throws Exception {
        // The comma-separated list arrives at the ad SDK as two ids, in the order given.
        call(activity, "U3dAdvertSetTestDeviceIdentifiers d1,d2");
        call(activity, "U3dAdvertInit");
        assertEquals(List.of("d1", "d2"), AppLovinSdk.testDeviceAdvertisingIds);
    }

    @Test
    public void startWithConsentManagement_answersOnceAfterTheConsent() {
        List<Boolean> answers = new ArrayList<>();
        // Only isCMPEnabled is overridden, to turn consent management on; the test expects exactly
        // one true answer once pending work has run.
        AbsConsent.getInstance().startWithParameters(activity, new OMTAdInitParameters() {
            @Override
            public boolean isCMPEnabled() {
                return true;
            }
        }, (status, networks) -> answers.add(status));
        EngineStart.idle();
        assertEquals(List.of(true), answers);
    }

    @Test
    public void consentStatus_isKeptAsSet() throws Exception {
        call(activity, "U3dAdvertSetConsentStatus 1");
        // The status set is returned unchanged, as a boxed Integer.
        assertEquals(1, call(activity, "U3dAdvertGetConsentStatus"));
    }
}
