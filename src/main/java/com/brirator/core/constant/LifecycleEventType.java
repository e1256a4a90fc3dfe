/*
 * Kinds of lifecycle call a LifecycleEvent can carry. SdkApplicationEntity posts the application
 * create and the activity create, start, resume, pause, stop and destroy kinds.
 */
package com.brirator.core.constant;

public enum LifecycleEventType {
    onApplicationCreate,
    onGameActivityCreate,
    onGameActivityStart,
    onGameActivityReStart,
    onGameActivityResume,
    onGameActivityPause,
    onGameActivityStop,
    onGameActivityDestroy,
    onGameActivityNewIntent,
    onGameActivityResult,
    onGameWindowFocusChanged,
    onRequestPermissionsResult
}
