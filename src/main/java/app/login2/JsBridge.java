/*
 * Object that WebViewFragment exposes to the web page as "android"; each @JavascriptInterface
 * method is an entry the page can call. It holds the fragment weakly, so the page cannot keep a
 * destroyed fragment alive. Work that touches views or login state is posted to the main handler
 * as a task. OTP calls start tasks whose listeners point back to this bridge.
 */
package app.login2;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import app.SdkCore;
import app.auth.OtpRequestTask;
import app.auth.OtpVerifyTask;
import core.SdkHolder;
import core.SdkUtils;

import java.lang.ref.WeakReference;

/**
 * bridge between webview and native methods
 */
 public final class JsBridge {

   public final WeakReference<WebViewFragment> fragmentRef;

    public JsBridge(@NonNull WebViewFragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    @JavascriptInterface
    public void cancel_confirm() {
        // The reference is null once the fragment is gone, and the call is then ignored.
        WebViewFragment fragment = fragmentRef.get();
        if (fragment != null){
            fragment.unsubscribe();
        }
    }

    @JavascriptInterface
    public void open_page(String url) {
        SdkUtils.openUrl(url);
    }

    @JavascriptInterface
    public void page_finish(String phone, String username, String birthDate) {
        AuthSubmitTask task = new AuthSubmitTask(this, phone, username, birthDate);
        // JavaScript interface calls do not arrive on the UI thread, so the task is posted to the
        // main handler; without a main handler the request is only logged and dropped.
        Handler mainHandler = SdkCore.getInstance().roleManager.mainHandler;
        if (mainHandler == null) {
            SdkHolder.state.logDebug("mai handler is null");
        } else {
            mainHandler.post(task);
        }
    }

    @JavascriptInterface
    public void request_otp(String phoneNumber) {
        new OtpRequestTask(new OtpRequestListener(this) ).execute(phoneNumber);
    }

    @JavascriptInterface
    public void verify_otp(String phoneNumber, String otp) {
        new OtpVerifyTask(new OtpVerifyListener(this)).execute(phoneNumber, otp);
    }

    /**
     * Chosen when the page calls page_finish with one argument; the argument is ignored, and the
     * task logs out of every provider.
     */
    @JavascriptInterface
    public void page_finish(String param) {
        LogoutTask task = new LogoutTask(this);
        Handler mainHandler = SdkCore.getInstance().roleManager.mainHandler;
        if (mainHandler == null) {
            SdkHolder.state.logDebug("mai handler is null");
        } else {
            mainHandler.post(task);
        }
    }
}
