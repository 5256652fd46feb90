/*
 * A callback that receives the number of unread community messages.
 */
package com.ixriza.sdk.callback.social.message;

public interface OnCommunityUnreadMessageCountListener {
    void onUnreadMessageCountReceived(int count);
}
