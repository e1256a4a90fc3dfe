// Stand-in for the Facebook SDK (com.facebook): the logged-in user's profile. Changing the
// current profile notifies the tracking ProfileTrackers.
package com.facebook;

public final class Profile {
    private static Profile current;

    private final String name;

    public Profile(String name) {
        this.name = name;
    }

    public static synchronized Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        Profile old;
        synchronized (Profile.class) {
            old = current;
            current = profile;
        }
        if (old != profile) {
            ProfileTracker.dispatch(old, profile);
        }
    }

    public String getName() {
        return name;
    }
}
