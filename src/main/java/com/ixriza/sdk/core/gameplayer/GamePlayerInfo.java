/*
 * Mutable string holder for the current role's details. Each field has a plain getter and setter
 * with no validation, and an unset field stays null.
 */
package com.ixriza.sdk.core.gameplayer;

/** The game's current player (role) as the game last reported it. */
public class GamePlayerInfo {

    private String playerName;
    private String playerId;
    private String serverId;
    /**
     * Kept as a string, so no numeric form or range is enforced here.
     */
    private String playerVipLevel;
    private String sysPhoto;
    /**
     * Stored exactly as given; any structure inside it is up to whoever sets it.
     */
    private String extension;

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getPlayerVipLevel() {
        return playerVipLevel;
    }

    public void setPlayerVipLevel(String playerVipLevel) {
        this.playerVipLevel = playerVipLevel;
    }

    public String getSysPhoto() {
        return sysPhoto;
    }

    public void setSysPhoto(String sysPhoto) {
        this.sysPhoto = sysPhoto;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
