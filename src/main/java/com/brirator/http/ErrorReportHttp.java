/*
 * Static fields overwritten by their setters; BaseSdkManager.loginResult sets the uid on login
 * success, and null clears a value.
 */
package com.brirator.http;

/**
 * Who is playing, for error reports: the platform uid after login and the role id after a role
 * report; both are cleared on logout.
 */
public class ErrorReportHttp {
    private static String platformUID;
    private static String roleId;

    public static void setPlatformUID(String platformUID) {
        ErrorReportHttp.platformUID = platformUID;
    }

    public static void setRoleId(String roleId) {
        ErrorReportHttp.roleId = roleId;
    }
}
