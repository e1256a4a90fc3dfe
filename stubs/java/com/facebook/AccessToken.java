// Stand-in for the Facebook SDK (com.facebook): the token of a logged-in user.
package com.facebook;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class AccessToken {
    private static AccessToken current;

    private final String token;
    private final String userId;
    private final List<String> permissions;

    public AccessToken(String token, String userId, Collection<String> permissions) {
        this.token = token;
        this.userId = userId;
        this.permissions = new ArrayList<>(permissions);
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        // The token is kept only in this static field, whereas the Facebook SDK also caches the
        // current token across app launches.
        current = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    // The token itself is left out, as it is a secret.
    @Override
    public String toString() {
        return "{AccessToken userId:" + userId + " permissions:" + permissions + "}";
    }
}
