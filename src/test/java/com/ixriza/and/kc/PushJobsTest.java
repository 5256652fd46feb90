package com.ixriza.and.kc;

import static com.unity3d.player.EngineStart.call;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
        assertFalse(FirebaseMessaging.getInstance().isAutoInitEnabled());
        call(activity, "U3dAdvertPresentPrivacyOptions");
        assertTrue(FirebaseMessaging.getInstance().isAutoInitEnabled());
        EngineStart.start();
        assertTrue(FirebaseMessaging.getInstance().isAutoInitEnabled());
    }

    @Test(expected = IllegalArgumentException.class)
    public void settingsWithoutFirebase_stopThePushInit() throws Exception {
        new PushFirebaseModuleService().initModule(EngineStart.start(), new SDKConfig());
    }
}
