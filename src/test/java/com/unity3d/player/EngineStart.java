package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.ixriza.and.kc.GameMainActivity;
import com.ixriza.framework.TargetConfigure;
import com.ixriza.framework.UserSDKManager;
import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.entry.R;
import com.ixriza.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

/**
 * The start (README): builds the real GameMainActivity under Robolectric, lets onCreate run its init
 * chain, then hands standard input to the engine stand-in. Run by exec:java, not by surefire.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineStart {

    /** Drives the life cycle of the activity started last. */
    public static ActivityController<GameMainActivity> controller;

    /** Lets the main looper run until the app's background work has gone quiet for a while. */
    public static void idle() {
        long end = System.currentTimeMillis() + 3000;
        int quiet = 0;
        while (quiet < 5 && System.currentTimeMillis() < end) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public static GameMainActivity start() throws Exception {
        StubServer.start();
        // Each start is a fresh launch of the app: tests share one process, so the SDK's stage goes back.
        IxriZaCore.STAGE.set(IxriZaCore.STAGE_INIT);
        // An installed app is signed; Robolectric's package has no signature of its own.
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .signatures = new Signature[] {new Signature("00")};
        controller = Robolectric.buildActivity(GameMainActivity.class).setup();
        idle();
        return controller.get();
    }

    /** Makes one engine call on the activity and lets the app answer; returns what the call returns. */
    public static Object call(GameMainActivity activity, String line) throws Exception {
        Object value = UnityPlayer.call(activity, UserSDKManager.class, line);
        idle();
        return value;
    }

    /** The first message to the engine that starts with the prefix; waits a while for it to come. */
    public static String message(String prefix) {
        long end = System.currentTimeMillis() + 3000;
        do {
            for (String message : UnityPlayer.messages) {
                if (message.startsWith(prefix)) {
                    return message;
                }
            }
            idle();
        } while (System.currentTimeMillis() < end);
        throw new AssertionError(prefix + " not in " + UnityPlayer.messages);
    }

    private static final Set<WebView> shownPages = new HashSet<>();

    /**
     * Prints what the app put up that Robolectric does not show: an activity it started (for a
     * chooser, the intent offered) with its extras, and a new web page with what its server answers.
     */
    private static void printShown(GameMainActivity activity) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null) {
            Intent offered = started.getParcelableExtra(Intent.EXTRA_INTENT);
            started = offered != null ? offered : started;
            UnityPlayer.out.println("Started: " + started.getAction() + " " + started.getExtras());
        }
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            WebView web = fragment.getView() == null ? null : fragment.getView().findViewById(R.id.socialWeb);
            if (web != null && shownPages.add(web)) {
                String url = shadowOf(web).getLastLoadedUrl();
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    int status = connection.getResponseCode();
                    InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                    UnityPlayer.out.println("Page: " + url + " -> " + status + " "
                            + new String(in.readAllBytes(), StandardCharsets.UTF_8));
                } catch (Exception e) {
                    UnityPlayer.out.println("Page: " + url + " -> " + e);
                }
            }
        }
    }

    /** Puts a file where the expansion download fetches from (the manifest's EXPANSION_SOURCE). */
    public static void expansionSource(GameMainActivity activity) throws Exception {
        File source = new File(activity.getFilesDir(), TargetConfigure.getMetaData("EXPANSION_SOURCE"));
        source.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(source)) {
            out.write(new byte[1024]);
        }
    }

    @Test
    public void start_thenReadEngineCalls() throws Exception {
        GameMainActivity activity = start();
        expansionSource(activity);
        UnityPlayer.run(activity, UserSDKManager.class, System.in, () -> {
            idle();
            printShown(activity);
        });
    }
}
