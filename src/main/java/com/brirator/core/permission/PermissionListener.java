/*
 * Callback told true when the single requested permission is granted, else false.
 */
package com.brirator.core.permission;

public interface PermissionListener {

    void onPermissionResult(boolean granted);
}
