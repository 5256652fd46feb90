package com.ixriza.and.kc;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import java.util.Collections;

/**
 * Keeps the system's edge gestures off the game's view (Android 10 and later) and gives them back.
 */
public class SystemGestureUtil {

    public static void updateGestureExclusion(Activity activity, View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && view != null) {
            view.setSystemGestureExclusionRects(
                    Collections.singletonList(new Rect(0, 0, view.getWidth(), view.getHeight())));
        }
    }

    public static void cancelGestureExclusion(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && view != null) {
            view.setSystemGestureExclusionRects(Collections.<Rect>emptyList());
        }
    }
}
