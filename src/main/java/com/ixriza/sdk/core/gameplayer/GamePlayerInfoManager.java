/*
 * Keeps one process-wide record of the game player's name, ids, server, photo and extension, which
 * SDK code can read directly or after asking the game to refresh it. A refresh registers a
 * one-shot callback under the singleton's monitor and calls the game's listener. It then blocks
 * until updateGamePlayer pushes new values, which fires and drains every pending callback, or
 * until one second passes. The callback is removed afterwards in either case, so a later push
 * finds no leftover waiter.
 */
package com.ixriza.sdk.core.gameplayer;

import android.util.Log;

import com.ixriza.sdk.callback.support.GamePlayerInfoUpdateListener;
import com.ixriza.sdk.component.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class GamePlayerInfoManager {

    private GamePlayerInfoUpdateListener updateListener;

    /**
     * Static and replaced wholesale by clearGamePlayerInfo, while updateGamePlayer changes the
     * current object in place; volatile makes a replacement visible to readers on other threads.
     */
    private static volatile GamePlayerInfo playerInfo = new GamePlayerInfo();

    /**
     * Waiters registered by getAndUpdateGamePlayerInfo; every access locks the singleton instance.
     */
    private final List<GamePlayerInfoUpdateCallback> callbacks = new ArrayList<>(1);

    /**
     * The singleton is created once, when InstanceHolder is first touched by getInstance or by a
     * lock on it.
     */
    private static class InstanceHolder {
        private static final GamePlayerInfoManager instance = new GamePlayerInfoManager();
    }

    private void addUpdateCallback(GamePlayerInfoUpdateCallback callback) {
        if (callback == null) {
            return;
        }
        synchronized (InstanceHolder.instance) {
            callbacks.add(callback);
        }
    }
    
    public static GamePlayerInfoManager getInstance() {
        return InstanceHolder.instance;
    }

    public void clearGamePlayerInfo() {
        playerInfo = new GamePlayerInfo();
    }

    /**
     * 获取并更新游戏角色信息
     */
    public GamePlayerInfo getAndUpdateGamePlayerInfo() {
        // Without a listener nothing can refresh the data, so the current record is returned at
        // once.
        if (updateListener != null) {
            final CountDownLatch latch = new CountDownLatch(1);
            GamePlayerInfoUpdateCallback callback = new GamePlayerInfoUpdateCallback() {
                @Override
                public void onUpdateComplete() {
                    latch.countDown();
                }
            };
            // Registered before the listener runs, so a push made synchronously inside
            // onUpdateGamePlayerInfo still counts the latch down.
            addUpdateCallback(callback);

            try {
                updateListener.onUpdateGamePlayerInfo();
                // wait at most one second for the game to push updated player info
                latch.await(1000, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                // A listener exception or an interrupt while waiting is only logged; the current
                // record is still returned.
                LogUtil.e(Log.getStackTraceString(e));
            }
            synchronized (InstanceHolder.instance) {
                // If the push already arrived, notifyUpdateCallbacks has removed this callback and
                // the removal does nothing.
                callbacks.remove(callback);
            }
        }
        return playerInfo;
    }

    public GamePlayerInfo getGamePlayerInfo() {
        return playerInfo;
    }

    /**
     * 注册更新游戏角色信息监听器
     */
    public void setUpdateGameUserInfoListener(GamePlayerInfoUpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    public void updateGamePlayer(String playerName, String playerId, String serverId,
                                 String sysPhoto, String extension) {
        playerInfo.setPlayerName(playerName);
        playerInfo.setPlayerId(playerId);
        playerInfo.setServerId(serverId);
        playerInfo.setSysPhoto(sysPhoto);
        playerInfo.setExtension(extension);
        // Wakes every refresh waiting in getAndUpdateGamePlayerInfo, also when no refresh was
        // asked for.
        notifyUpdateCallbacks();
    }

    private GamePlayerInfoManager() {
    }

    /**
     * Each callback is run and then removed, so each waiter is signalled at most once and the list
     * ends empty.
     */
    private void notifyUpdateCallbacks() {
        synchronized (InstanceHolder.instance) {
            Iterator<GamePlayerInfoUpdateCallback> it = callbacks.iterator();
            while (it.hasNext()) {
                GamePlayerInfoUpdateCallback callback = it.next();
                callback.onUpdateComplete();
                it.remove();
            }
        }
    }

    interface GamePlayerInfoUpdateCallback {
        void onUpdateComplete();
    }
}
