/*
 * Robolectric tests of push: Firebase auto-init is switched by the ad consent and stays as set
 * after a restart, the push token is handed on to Adjust once the player goes online, and the
 * Firebase module refuses to start from settings that hold no Firebase part.
 */
package com.ixriza.and.kc;

import static com.unity3d.player.EngineStart.call;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adjust.sdk.Adjust;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ixriza.sdk.core.config.SDKConfig;
import com.ixriza.sdk.push.firebase.PushFirebaseModuleService;
import com.unity3d.player.EngineStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    @Test
    public void firebasePush_followsTheConsent() throws Exception {
        GameMainActivity activity = EngineStart.start();
        call(activity, "U3dAdvertRestPrivacyOptions");
        // The debug geography (1: EEA) for a named test device: consent is required and not given.
        call(activity, "U3dAdvertInitWithConsent 1 false device1");
        // Consent is pending here, so auto-init stays off.
        assertFalse(FirebaseMessaging.getInstance().isAutoInitEnabled());
        call(activity, "U3dAdvertPresentPrivacyOptions");
        // Presenting the privacy options gives consent and turns auto-init on.
        assertTrue(FirebaseMessaging.getInstance().isAutoInitEnabled());
        // Starting the activity again must keep auto-init on, so the given consent is kept across
        // a restart.
        EngineStart.start();
        assertTrue(FirebaseMessaging.getInstance().isAutoInitEnabled());
    }

    @Test
    public void online_handsTheSendersPushTokenToAdjust() throws Exception {
        GameMainActivity activity = EngineStart.start();
        // Outside the EEA consent is not required: Firebase may make the token.
        call(activity, "U3dAdvertInitWithConsent 0 false \"\"");
        call(activity, "U3dOnline R1 Name 5 S1 0");
        // The token Adjust received is the failure text, so a mismatch shows its value.
        assertTrue(Adjust.pushToken, Adjust.pushToken.endsWith(":100000000000"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void settingsWithoutFirebase_stopThePushInit() throws Exception {
        // A plain new SDKConfig carries no Firebase settings; the test passes only if initModule
        // throws IllegalArgumentException.
        new PushFirebaseModuleService().initModule(EngineStart.start(), new SDKConfig());
    }
}
