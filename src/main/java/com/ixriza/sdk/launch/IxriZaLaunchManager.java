package com.ixriza.sdk.launch;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixriza.sdk.launch.base.OnLaunchAnimationListener;

/**
 * The launch screen: a full-screen view laid over the activity's content. Its animation fades it
 * in; when that ends the listener is told, and the screen is removed then only with autoDismiss,
 * else it stays until dismissSplash.
 */
public class IxriZaLaunchManager {

    private static final long ANIMATION_MILLIS = 500;
    private static View splashView;

    public static void showLaunch(Activity activity, boolean autoDismiss, OnLaunchAnimationListener listener) {
        dismissSplash();
        View view = new View(activity);
        view.setBackgroundColor(activity.getResources().getColor(R.color.ixriza_launch_background, null));
        view.setAlpha(0f);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        splashView = view;
        view.animate().alpha(1f).setDuration(ANIMATION_MILLIS).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCompleted();
                }
                if (autoDismiss) {
                    dismissSplash();
                }
            }
        });
    }

    public static void dismissSplash() {
        if (splashView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) splashView.getParent();
        if (parent != null) {
            parent.removeView(splashView);
        }
        splashView = null;
    }
}
