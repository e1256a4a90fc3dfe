/*
 * Lazy singleton holding one RoleInfo: each update replaces it and logout sets it to null until
 * the next report.
 */
package com.brirator.sdkdata;

import com.brirator.core.entity.role.RoleInfo;

/**
 * Holds the role the game reported last, until logout.
 */
public class DataManager {
    private RoleInfo roleInfo;

    /**
     * Created on the first getInstance call.
     */
    private static class DataManagerHolder {
        private static final DataManager INSTANCE = new DataManager();
    }

    public static DataManager getInstance() {
        return DataManagerHolder.INSTANCE;
    }

    public void updateRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    public void logout() {
        roleInfo = null;
    }
}
