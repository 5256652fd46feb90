/*
 * An immutable event holding player and server details as strings, set once through the
 * constructor. The VIP level and game version are strings too, so numeric use needs parsing.
 */
package com.ixriza.sdk.service.eventbus;

public class GameOnlineEvent {

    public final String playerName;
    public final String playerId;
    public final String serverId;
    public final String vipLevel;
    public final String gameVersion;

    public GameOnlineEvent(String playerName, String playerId, String serverId, String vipLevel, String gameVersion) {
        this.playerName = playerName;
        this.playerId = playerId;
        this.serverId = serverId;
        this.vipLevel = vipLevel;
        this.gameVersion = gameVersion;
    }
}
