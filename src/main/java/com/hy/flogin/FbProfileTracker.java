/*
 * Logs the Facebook user name whenever the current profile changes to a non-null profile, and
 * ignores changes to null.
 */
package com.hy.flogin;

import com.facebook.Profile;
import com.facebook.ProfileTracker;

import core.SdkHolder;

public final class FbProfileTracker extends ProfileTracker {

    @Override
    public final void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
        if(currentProfile!=null){
            String userName = currentProfile.getName();
            SdkHolder.state.logDebug("user name:"+userName);
        }
    }
}
