/*
 * Opens the SDK's web pages over a FragmentActivity and relays the game actions those pages
 * request to one static GameActionCallback. Links that are not absolute are resolved by
 * SocialPageFragment.show against the social server's base URL.
 */
package com.ixriza.sdk.entry;

import android.app.Activity;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.ixriza.sdk.callback.social.game.GameActionCallback;
import com.ixriza.sdk.callback.social.game.GameSupportAction;
import com.ixriza.sdk.core.IxriZaCore;

/** The SDK's web pages (links and questionnaires) and the game actions their pages ask for. */
public class IxriZaSupport {

    /**
     * Only one callback is kept; setting another replaces it, and null turns the relay off.
     */
    private static GameActionCallback gameActionCallback;

    public static void setGameSupportActionCallback(GameActionCallback callback) {
        gameActionCallback = callback;
    }

    static void onPageAction(GameSupportAction action) {
        // With no callback set, the page's action is dropped.
        if (gameActionCallback != null) {
            gameActionCallback.action(action);
        }
    }

    public static void showH5Page(String url) {
        // The game activity must be a FragmentActivity, or the cast throws.
        SocialPageFragment.show((FragmentActivity) IxriZaCore.getGameActivity(), "", url);
    }

    public static void showQuestionnaireView(Activity activity, String questId) {
        // Only questId is URL-encoded; the app id and player id are inserted as they are.
        SocialPageFragment.show((FragmentActivity) activity, "", "social/page?kind=forms&appId=" + IxriZaCore.getGameAppId()
                + "&player=" + IxriZaCore.getGamePlayerId() + "&quest=" + Uri.encode(questId));
    }
}
