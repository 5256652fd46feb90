/*
 * Hands the unread count query and the page display to SocialUnread and SocialPageFragment under
 * the community kind.
 */
package com.ixriza.sdk.entry;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.ixriza.sdk.callback.social.message.OnCommunityUnreadMessageCountListener;
import com.ixriza.sdk.core.IxriZaCore;

/** The game's community page and its unread-message count. */
public class IxriZaCommunity {

    public static void setUnreadMessageListener(OnCommunityUnreadMessageCountListener listener) {
        // The listener's method is passed straight through as the count callback.
        SocialUnread.fetch("community", listener::onUnreadMessageCountReceived);
    }

    public static void showCommunity(Activity activity) {
        // The cast needs a FragmentActivity, or it throws ClassCastException; the page path
        // carries the app id and the current player id.
        SocialPageFragment.show((FragmentActivity) activity, activity.getString(R.string.ixriza_community_title),
                "social/page?kind=community&appId=" + IxriZaCore.getGameAppId() + "&player=" + IxriZaCore.getGamePlayerId());
    }
}
