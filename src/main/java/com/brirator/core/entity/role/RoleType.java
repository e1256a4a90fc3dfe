package com.brirator.core.entity.role;

/**
 * Why the role is reported; LySDKManager sets it from the call the game made.
 */
public enum RoleType {
    ROLE_CREATED,
    ROLE_LEVELUP,
    ROLE_LOGIN
}
