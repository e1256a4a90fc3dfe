/*
 * Wraps one RoleInfo, fixed by the constructor and returned unchanged by getRoleInfo.
 */
package com.brirator.core.event;

import com.brirator.core.entity.role.RoleInfo;

public class UpdateRoleInfoEvent {
    private RoleInfo roleInfo;

    public UpdateRoleInfoEvent(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }
}
