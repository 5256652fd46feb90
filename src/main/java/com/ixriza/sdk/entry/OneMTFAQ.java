/*
 * Opens the FAQ page at the social server, choosing the view with a query suffix, and fetches the
 * unread-answer count.
 */
package com.ixriza.sdk.entry;

import android.app.Activity;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.ixriza.sdk.callback.social.message.OnFAQUnreadMessageCountListener;
import com.ixriza.sdk.core.IxriZaCore;

/** The FAQ pages (all, one section, one question, the player's own issues) and the unread count of answers. */
public class OneMTFAQ {

    public static void setUnreadMessageListener(OnFAQUnreadMessageCountListener listener) {
        // Each call starts one background fetch, and the listener is called once on the main
        // thread with the count. On a failed request it is never called, and nothing stays
        // registered afterwards.
        SocialUnread.fetch("faq", listener::onUnreadMessageCountReceived);
    }

    public static void showFAQ(Activity activity) {
        // An empty suffix gives the whole FAQ.
        show(activity, "");
    }

    public static void showMyIssues(Activity activity, String extra) {
        // extra is encoded so that '&' or '=' in it cannot start new query parameters.
        show(activity, "&issues=1&extra=" + Uri.encode(extra));
    }

    public static void showFAQSection(Activity activity, String sectionId) {
        show(activity, "&section=" + Uri.encode(sectionId));
    }

    public static void showSingleFAQ(Activity activity, String faqId) {
        show(activity, "&question=" + Uri.encode(faqId));
    }

    private static void show(Activity activity, String query) {
        // The title comes from the activity's resources. The app and player ids are appended
        // unencoded, and the path is resolved against the social base URL by
        // SocialPageFragment.show.
        SocialPageFragment.show((FragmentActivity) activity, activity.getString(R.string.ixriza_faq_title),
                "social/page?kind=faq&appId=" + IxriZaCore.getGameAppId() + "&player=" + IxriZaCore.getGamePlayerId() + query);
    }
}
