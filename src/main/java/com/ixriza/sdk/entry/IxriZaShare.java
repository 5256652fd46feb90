/*
 * Builds one ACTION_SEND intent for a link or a local photo, then send picks the route by channel.
 * Facebook answers through its dialog callback. The system sheet is started for a result, and its
 * ShareCallback waits in the static pending field until the host activity hands the result to
 * onShareResult. So the game must forward its onActivityResult for the system route to ever call
 * back.
 */
package com.ixriza.sdk.entry;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.share.widget.ShareDialog;
import com.ixriza.sdk.callback.share.ShareCallback;

import java.io.File;

/**
 * Shares a link or a photo to a channel: 1 is Facebook, 2 is the system share sheet, whose result
 * arrives through onShareResult.
 */
public class IxriZaShare {

    /**
     * Channel values compared in send; any other value fails with ERROR_CHANNEL.
     */
    static final int CHANNEL_FACEBOOK = 1;
    static final int CHANNEL_SYSTEM = 2;
    /**
     * Request code for startActivityForResult; onShareResult ignores results carrying any other
     * code.
     */
    static final int REQUEST_SHARE = 0x5A;
    /**
     * Error codes passed to onShareFailed: a channel problem or a dialog error, or a photo path
     * that is not a file.
     */
    static final int ERROR_CHANNEL = 1;
    static final int ERROR_PHOTO = 2;

    /**
     * Only one system share can wait at a time: a second one started before the first result
     * arrives replaces this callback, and the first is never answered.
     */
    private static ShareCallback pending;

    public static void share(int shareType, Activity activity, String contentUrl, String title, String description,
                             String imageUrl, String shareName, ShareCallback callback) {
        // The text: the description, the link and the image's address, one a line, empty ones left out.
        String text = TextUtils.isEmpty(description) ? contentUrl : description + "\n" + contentUrl;
        text = TextUtils.isEmpty(imageUrl) ? text : text + "\n" + imageUrl;
        // For example, description "Hi", link "u" and image "i" give the text "Hi\nu\ni"; with no
        // description it is "u\ni".
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, text);
        send(shareType, activity, intent, contentUrl, callback);
    }

    public static void sharePhoto(int shareType, Activity activity, String imagePath, Bitmap bitmap, String description,
                                  String shareName, ShareCallback callback) {
        // A null path becomes "", which is never a file, so null and missing paths both fail fast
        // with ERROR_PHOTO without opening any channel.
        File photo = new File(imagePath == null ? "" : imagePath);
        if (!photo.isFile()) {
            callback.onShareFailed(ERROR_PHOTO, "photo not found: " + imagePath);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setType("image/*")
                .putExtra(Intent.EXTRA_TEXT, description)
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo));
        send(shareType, activity, intent, imagePath, callback);
    }

    /**
     * content is what the Facebook dialog shows: the link for share, the photo path for
     * sharePhoto. The intent is used only by the system route.
     */
    private static void send(int shareType, Activity activity, Intent intent, String content, ShareCallback callback) {
        if (shareType == CHANNEL_FACEBOOK) {
            ShareDialog dialog = new ShareDialog(activity);
            dialog.registerCallback(new ShareDialog.Callback() {
                @Override
                public void onSuccess() {
                    callback.onShareSuccess();
                }

                @Override
                public void onCancel() {
                    callback.onShareCancel();
                }

                @Override
                public void onError(String message) {
                    callback.onShareFailed(ERROR_CHANNEL, message);
                }
            });
            dialog.show(content);
        } else if (shareType == CHANNEL_SYSTEM) {
            // Stored before starting the chooser so that the callback is already waiting when the
            // result comes back.
            pending = callback;
            // A null chooser title leaves the sheet's default heading.
            activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_SHARE);
        } else {
            callback.onShareFailed(ERROR_CHANNEL, "unknown share channel: " + shareType);
        }
    }

    public static void onShareResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes, or with nothing pending, are left for the caller's own
        // handling.
        if (requestCode != REQUEST_SHARE || pending == null) {
            return;
        }
        ShareCallback callback = pending;
        // Cleared before calling back, so a repeated delivery of the same result finds nothing and
        // does nothing.
        pending = null;
        // The share sheet tells only whether a target was picked, not whether it posted.
        if (resultCode == Activity.RESULT_OK) {
            callback.onShareSuccess();
        } else {
            callback.onShareUnknownResult();
        }
    }
}
