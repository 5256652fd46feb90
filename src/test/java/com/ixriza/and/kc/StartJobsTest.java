/*
 * Launches the app through EngineStart and checks that its init chain notifies the engine and that
 * a dismiss-splash engine call removes one child of the content view.
 */
package com.ixriza.and.kc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.ixriza.framework.UserSDKManager;
import com.unity3d.player.EngineStart;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Before
    public void clear() {
        // The message list is static and outlives each test, so it is emptied before each one.
        UnityPlayer.messages.clear();
    }

    @Test
    public void start_runsTheInitChainAndTellsTheEngine() throws Exception {
        EngineStart.start();
        // contains matches whole messages, so the notice must end at its colon and space.
        assertTrue(UnityPlayer.messages.toString(), UnityPlayer.messages.contains("InitSdkNotification: "));
    }

    @Test
    public void dismissSplash_removesTheLaunchScreen() throws Exception {
        GameMainActivity activity = EngineStart.start();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(2, content.getChildCount());
        UnityPlayer.call(activity, UserSDKManager.class, "U3dDismissSplash");
        // Runs the main-looper work that the call posted.
        EngineStart.idle();
        assertEquals(1, content.getChildCount());
    }
}
