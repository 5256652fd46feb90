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
    public void launch_startsFirebasePushAsTheConsentAllows() throws Exception {
        call(EngineStart.start(), "U3dAdvertSetConsentStatus 2");
        call(EngineStart.start(), "U3dAdvertSetConsentStatus 3");
        assertFalse(FirebaseMessaging.getInstance().isAutoInitEnabled());
        EngineStart.start();
        assertTrue(FirebaseMessaging.getInstance().isAutoInitEnabled());
    }

    @Test(expected = IllegalArgumentException.class)
    public void settingsWithoutFirebase_stopThePushInit() throws Exception {
        new PushFirebaseModuleService().initModule(EngineStart.start(), new SDKConfig());
    }
}
