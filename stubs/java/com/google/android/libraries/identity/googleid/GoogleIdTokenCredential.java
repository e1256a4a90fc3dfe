// Stand-in for Google ID (com.google.android.libraries.identity.googleid): a Google ID token
// credential, carried in a CustomCredential's data bundle.
package com.google.android.libraries.identity.googleid;

import android.os.Bundle;

import androidx.credentials.CustomCredential;

public final class GoogleIdTokenCredential extends CustomCredential {
    public static final String TYPE_GOOGLE_ID_TOKEN_CREDENTIAL =
            "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL";
    private static final String KEY_ID = "google_id";
    private static final String KEY_ID_TOKEN = "google_id_token";
    private static final String KEY_DISPLAY_NAME = "google_display_name";

    GoogleIdTokenCredential(String id, String idToken, String displayName) {
        super(TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, toBundle(id, idToken, displayName));
    }

    private static Bundle toBundle(String id, String idToken, String displayName) {
        Bundle data = new Bundle();
        data.putString(KEY_ID, id);
        data.putString(KEY_ID_TOKEN, idToken);
        data.putString(KEY_DISPLAY_NAME, displayName);
        return data;
    }

    public static GoogleIdTokenCredential createFrom(Bundle data) {
        String id = data == null ? null : data.getString(KEY_ID);
        String idToken = data == null ? null : data.getString(KEY_ID_TOKEN);
        if (id == null || idToken == null) {
            // A bundle without an id or token fails with IllegalArgumentException here, while the
            // real createFrom throws GoogleIdTokenParsingException.
            throw new IllegalArgumentException("The bundle holds no Google ID token credential");
        }
        return new GoogleIdTokenCredential(id, idToken, data.getString(KEY_DISPLAY_NAME));
    }

    /** The account's e-mail address. */
    public String getId() {
        return getData().getString(KEY_ID);
    }

    public String getIdToken() {
        return getData().getString(KEY_ID_TOKEN);
    }

    public String getDisplayName() {
        return getData().getString(KEY_DISPLAY_NAME);
    }
}
