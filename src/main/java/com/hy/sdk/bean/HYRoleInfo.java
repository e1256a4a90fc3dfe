/*
 * Plain holder for the role data given to HYSdk.submitRoleInfo, filled through setters. subType
 * picks the kind of report as a string code, so it compares as text: "1" and not 1.
 */
package com.hy.sdk.bean;

/**
 * The game's role, passed to HYSdk.submitRoleInfo. subType: "0" create role, "1" enter game,
 * "2" level up, "3" select server.
 */
public class HYRoleInfo {
    /**
     * Nothing here checks the value, so a subType outside "0" to "3" is stored as given.
     */
    private String subType;
    private String roleId;
    private String roleName;
    /**
     * roleLevel is the only int field; left unset it is 0, while unset String fields are null.
     */
    private int roleLevel;
    private String gameLevel;
    private String vipLevel;
    private String serverId;
    private String serverName;
    /**
     * power and balance are strings, stored as given without parsing.
     */
    private String power;
    private String balance;

    public String getSubType() { return subType; }
    public void setSubType(String subType) { this.subType = subType; }
    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public int getRoleLevel() { return roleLevel; }
    public void setRoleLevel(int roleLevel) { this.roleLevel = roleLevel; }
    public String getGameLevel() { return gameLevel; }
    public void setGameLevel(String gameLevel) { this.gameLevel = gameLevel; }
    public String getVipLevel() { return vipLevel; }
    public void setVipLevel(String vipLevel) { this.vipLevel = vipLevel; }
    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public String getPower() { return power; }
    public void setPower(String power) { this.power = power; }
    public String getBalance() { return balance; }
    public void setBalance(String balance) { this.balance = balance; }
}
