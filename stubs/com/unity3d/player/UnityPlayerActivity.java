/*
 * Stand-in for the game engine's host activity (the engine itself is not rebuilt here). It is a
 * FragmentActivity, so the SDK's screens can add their fragments, and holds the engine's player
 * view in mUnityPlayer, as the engine's own activity does.
 */
package com.unity3d.player;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public class UnityPlayerActivity extends FragmentActivity {

    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
    }
}
