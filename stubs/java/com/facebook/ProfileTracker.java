// Stand-in for the Facebook SDK (com.facebook): hears changes of the current profile once
// startTracking is called.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public abstract class ProfileTracker {
    private static final List<ProfileTracker> tracking = new ArrayList<>();

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    /**
     * A tracker here hears nothing until this is called, unlike the Facebook SDK, whose
     * ProfileTracker starts tracking in its constructor.
     */
    public void startTracking() {
        synchronized (tracking) {
            if (!tracking.contains(this)) tracking.add(this);
        }
    }

    static void dispatch(Profile oldProfile, Profile currentProfile) {
        List<ProfileTracker> copy;
        synchronized (tracking) {
            copy = new ArrayList<>(tracking);
        }
        for (ProfileTracker tracker : copy) {
            tracker.onCurrentProfileChanged(oldProfile, currentProfile);
        }
    }
}
