/*
 * Lazy singleton that subscribes itself to the SDK bus when created and pairs each checkAndRequest
 * with the permission-result LifecycleEvent bearing its request code. Only one listener is held: a
 * request made while another is pending replaces it.
 */
package com.brirator.core.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.brirator.core.constant.LifecycleEventType;
import com.brirator.core.event.LifecycleEvent;
import com.brirator.core.event.SdkEventManager;

import org.greenrobot.eventbus.Subscribe;

/**
 * Asks for one runtime permission at a time. The answer comes back through the game's
 * onRequestPermissionsResult, forwarded by LySDKManager as a LifecycleEvent.
 */
public class PermissionManager {
    /**
     * A fixed code lets lifecycelResult skip results of requests the game makes with other codes.
     */
    private static final int REQUEST_CODE = 1024;
    private PermissionListener permissionListener;

    private static class PermissionManagerHolder {
        private static final PermissionManager INSTANCE = new PermissionManager();
    }

    private PermissionManager() {
        SdkEventManager.register(this);
    }

    public static PermissionManager getInstance() {
        return PermissionManagerHolder.INSTANCE;
    }

    /**
     * A permission already held is answered at once, without asking.
     */
    public void checkAndRequest(Activity activity, String permission, PermissionListener permissionListener) {
        if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            permissionListener.onPermissionResult(true);
            return;
        }
        this.permissionListener = permissionListener;
        activity.requestPermissions(new String[]{permission}, REQUEST_CODE);
    }

    @Subscribe
    public void lifecycelResult(LifecycleEvent lifecycleEvent) {
        // Stray lifecycle events, other codes and results with no pending listener are dropped.
        if (lifecycleEvent.getLifecycleEventType() != LifecycleEventType.onRequestPermissionsResult
                || lifecycleEvent.getRequestCode() != REQUEST_CODE || permissionListener == null) {
            return;
        }
        // Cleared before the call, so a listener that asks again from inside its callback keeps
        // its new request.
        PermissionListener listener = permissionListener;
        permissionListener = null;
        int[] grantResults = lifecycleEvent.getGrantResults();
        // Only the first result counts, since one permission is asked; an empty array counts as
        // denied.
        listener.onPermissionResult(grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
    }
}
