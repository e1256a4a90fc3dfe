/*
 * Runs Google sign-in through the AndroidX Credential Manager as an AccountService. init builds a
 * Google ID credential request and the manager, and login sends that request. The result reaches
 * handleSignInResult or handleFailure through GoogleLoginCallback on a single background thread.
 * Only a Google ID token credential produces a success call, with code 501, to the SdkCore
 * platform login handler, while failures report code 503. logout clears the stored credential
 * state using the same cancellation signal and executor.
 */
package com.hy.glogin;

import android.app.Activity;
import android.content.Intent;
import android.os.CancellationSignal;

import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.PasswordCredential;
import androidx.credentials.PublicKeyCredential;

import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.hy.sdk.HYSdkApplication;

import app.SdkCore;
import app.auth.StringCache;
import app.login.LoginManager;
import app.login.LoginType;
import app.platform.AccountService;

import core.SdkHolder;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleLoginHelper implements AccountService {
    // Registers this helper as the Google login provider.
    static {
        LoginManager.INSTANCE.loginProviders.put(LoginType.GOOGLE,new GoogleLoginHelper());
    }
    private CredentialManager mCredentialManager;
    /**
     * Created in init and shared by login and logout requests.
     */
    private CancellationSignal mCancellationSignal;
    private GetCredentialRequest mRequest;
    /**
     * One thread runs every login and logout callback, so they never run concurrently with each
     * other.
     */
    private final Executor mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Logs the message and, if a platform login handler is set, passes it on with code 503. The
     * message may be null when the exception carries none.
     */
    final void handleFailure(String message) {
        SdkHolder.state.logDebug("google login Error getting (or preparing) credential: "+message);
        if(SdkCore.getInstance().platformLoginHandler!=null){
            SdkCore.getInstance().platformLoginHandler.callback(503,message);
        }
    }

    final void handleSignInResult(GetCredentialResponse response) {
        GoogleIdTokenCredential googleIdTokenCredential;
        Credential credential = response.getCredential();
        // Passkey and password credentials are only logged, and the platform handler receives no
        // callback for them.
        if (credential instanceof PublicKeyCredential) {
            PublicKeyCredential publicKeyCredential = (PublicKeyCredential)credential;
            String responseJson = publicKeyCredential.getAuthenticationResponseJson();
            SdkHolder.state.logDebug("google login responseJson:"+responseJson);
        } else if (credential instanceof PasswordCredential) {
            PasswordCredential passwordCredential = (PasswordCredential)credential;
            String username = passwordCredential.getId();
            SdkHolder.state.logDebug("google login username:"+username);
        } else if (credential instanceof CustomCredential) {
            // A custom credential is accepted only when its type marks it as a Google ID token.
            if (GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL.equals(credential.getType())) {
                googleIdTokenCredential = GoogleIdTokenCredential.createFrom(credential.getData());
                String idToken = googleIdTokenCredential.getIdToken();
                try {
                    JSONObject userInfo = new JSONObject();
                    userInfo.put("loginType", "google");
                    userInfo.put("third_uid", googleIdTokenCredential.getId());
                    userInfo.put("user_name", googleIdTokenCredential.getDisplayName());
                    userInfo.put("third_token", idToken);
                    if(SdkCore.getInstance().platformLoginHandler!=null){
                        SdkCore.getInstance().platformLoginHandler.callback(501,userInfo.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handleFailure(e.getLocalizedMessage());
                }
            } else {
                SdkHolder.state.logDebug("google login Unexpected type of credential");
                handleFailure("google login Unexpected type of credential");
            }
        } else {
            SdkHolder.state.logDebug("google login Unexpected type of credential2");
            handleFailure("google login Unexpected type of credential2");
        }
    }

    @Override
    public void init() {
        mCancellationSignal = new CancellationSignal();
        mCancellationSignal.setOnCancelListener(()->{});

        // Setting the authorized-accounts filter to false offers every Google account on the
        // device, not only accounts that signed in before. With auto select enabled, a single
        // eligible account may be picked without asking the user.
        GetGoogleIdOption getGoogleIdOption = new GetGoogleIdOption.Builder()
                .setFilterByAuthorizedAccounts(false)
                .setServerClientId(StringCache.getCached("google_server_client_id"))
                .setAutoSelectEnabled(true)
                .build();

        mRequest = new GetCredentialRequest.Builder()
                .addCredentialOption(getGoogleIdOption)
                .build();

        mCredentialManager = CredentialManager.Companion.create(HYSdkApplication.getContext());
    }

    @Override
    public void logout() {
        ClearCredentialStateRequest req = new ClearCredentialStateRequest();
        // Without init there is no manager, so logout does nothing.
        if(mCredentialManager!=null)
            mCredentialManager.clearCredentialStateAsync(req,mCancellationSignal, mExecutor,new GoogleLogoutCallback());
    }

    @Override
    public void login(Activity activity) {
        // On the first call this only initializes and returns, so no request starts until login is
        // called again.
        if(mCredentialManager==null){
            init();
            return;
        }
        // The callback runs on the helper's background thread, not the main thread.
        mCredentialManager.getCredentialAsync(activity,
                mRequest, mCancellationSignal,
                mExecutor, new GoogleLoginCallback(this));
    }

    /**
     * getCredentialAsync delivers results through the callback, not through activity results.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Always false, unlike the Facebook helper, because no in-progress flag is kept.
     */
    @Override
    public boolean isLogging() {
        return false;
    }
}
