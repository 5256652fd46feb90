/*
 * Stand-in for the Facebook share dialog (the Facebook SDK is not rebuilt here): like a user who
 * closes the dialog, every share it is shown reports cancelled.
 */
package com.facebook.share.widget;

import android.app.Activity;

public class ShareDialog {

    public interface Callback {
        void onSuccess();

        void onCancel();

        void onError(String message);
    }

    private final Activity activity;
    private Callback callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(Callback callback) {
        this.callback = callback;
    }

    public void show(String contentUrl) {
        activity.runOnUiThread(() -> callback.onCancel());
    }
}
