/*
 * Mutable bean of the player's role, filled by setters and read by getters. Every field is null or
 * zero until set, and nothing is validated. toString prints all ten fields, quoting the strings,
 * and roleType records why the role is being reported.
 */
package com.brirator.core.entity.role;

/**
 * The game's role. roleId is the game's internal id and roleShowId the one shown to players (the
 * one EN reports to HYSdk); zoneName is sent as HYSdk's game level.
 */
public class RoleInfo {
    private String platformUId;
    /**
     * serverId and serverName are set separately, and nothing here keeps them consistent.
     */
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleShowId;
    private String roleName;
    /**
     * An int that defaults to 0 when never set, unlike vipLevel, which is a string and may stay
     * null.
     */
    private int roleLevel;
    /**
     * Kept as text, so any value is accepted, numeric or not.
     */
    private String vipLevel;
    private String zoneName;
    /**
     * Null until set, in which case toString prints roleType=null.
     */
    private RoleType roleType;

    public String getPlatformUId() {
        return platformUId;
    }

    public void setPlatformUId(String platformUId) {
        this.platformUId = platformUId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleShowId() {
        return roleShowId;
    }

    public void setRoleShowId(String roleShowId) {
        this.roleShowId = roleShowId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public RoleType getRoleType() {
        return roleType;
    }

    public void setRoleType(RoleType roleType) {
        this.roleType = roleType;
    }

    @Override
    public String toString() {
        // Unset string fields print as 'null'. For example, a role with only roleName "A" set
        // prints roleName='A', roleLevel=0 and 'null' elsewhere.
        return "RoleInfo{platformUId='" + platformUId + "', serverId='" + serverId + "', serverName='" + serverName
                + "', roleId='" + roleId + "', roleShowId='" + roleShowId + "', roleName='" + roleName
                + "', roleLevel=" + roleLevel + ", vipLevel='" + vipLevel + "', zoneName='" + zoneName
                + "', roleType=" + roleType + "}";
    }
}
