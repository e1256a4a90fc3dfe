// Stand-in for Google ID (com.google.android.libraries.identity.googleid): asks for a Google ID
// token. As provider it picks the device's first "com.google" account (AccountManager) and builds
// a local, unsigned JWT ("alg":"none") whose payload carries the account (sub, email, name) and
// the server client id (aud, azp).
package com.google.android.libraries.identity.googleid;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import androidx.credentials.Credential;
import androidx.credentials.CredentialOption;
import androidx.credentials.exceptions.GetCredentialException;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public final class GetGoogleIdOption extends CredentialOption {
    public static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    private final String serverClientId;

    private GetGoogleIdOption(String serverClientId) {
        this.serverClientId = serverClientId;
    }

    @Override
    protected Credential provideCredential(Context context) throws GetCredentialException {
        Account[] accounts = AccountManager.get(context).getAccountsByType(GOOGLE_ACCOUNT_TYPE);
        if (accounts.length == 0) {
            // A device with no Google account gets the base GetCredentialException here, where
            // Credential Manager throws NoCredentialException.
            throw new GetCredentialException("No Google account on this device");
        }
        String email = accounts[0].name;
        int at = email.indexOf('@');
        String displayName = at > 0 ? email.substring(0, at) : email;
        return new GoogleIdTokenCredential(email, idToken(email, displayName), displayName);
    }

    private String idToken(String email, String displayName) {
        try {
            long now = System.currentTimeMillis() / 1000;
            JSONObject header = new JSONObject().put("alg", "none").put("typ", "JWT");
            JSONObject payload = new JSONObject()
                    .put("iss", "local-google-id-stand-in")
                    .put("aud", serverClientId)
                    .put("azp", serverClientId)
                    .put("sub", email)
                    .put("email", email)
                    .put("email_verified", true)
                    .put("name", displayName)
                    .put("iat", now)
                    .put("exp", now + 3600);
            return encode(header) + "." + encode(payload) + ".";
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(JSONObject json) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(json.toString().getBytes(StandardCharsets.UTF_8));
    }

    public static final class Builder {
        private String serverClientId;

        /** Accepted; the stand-in offers every Google account of the device. */
        public Builder setFilterByAuthorizedAccounts(boolean filterByAuthorizedAccounts) {
            return this;
        }

        public Builder setServerClientId(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        /** Accepted; the stand-in always takes the first Google account, without a picker. */
        public Builder setAutoSelectEnabled(boolean autoSelectEnabled) {
            return this;
        }

        public GetGoogleIdOption build() {
            if (serverClientId == null || serverClientId.isEmpty()) {
                throw new IllegalArgumentException("serverClientId should not be empty");
            }
            return new GetGoogleIdOption(serverClientId);
        }
    }
}
