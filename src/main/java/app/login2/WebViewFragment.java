/*
 * Hosts a web page inside the login dialog. onCreate reads the "url" argument, and onCreateView
 * sets up a transparent WebView with JavaScript, DOM storage and a JsBridge named "android" before
 * loading that URL. The page calls native code through the bridge, and callJs sends results back
 * into the page. The unsubscribe request is one example: its server answer goes to the page's
 * cancel_res before the game logs out. onDestroyView tears the WebView down and clears the static
 * pageShown flag.
 */
package app.login2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;

import app.SdkCore;
import app.login.LoginManager;
import app.support.ResourceIds;
import com.hy.sdk.HYSdkApplication;
import core.DialogHolder;
import core.ResultCallback;
import core.SdkHolder;
import core.SimpleCallback;
import http.HttpClient;

import java.util.HashMap;

/** webview host fragment */
public class WebViewFragment extends BaseChildFragment {
    public WebView webView;
    public String url;
    /**
     * Static, so one value is shared by all instances; this class only ever resets it to false.
     */
    public static boolean pageShown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            url = getArguments().getString("url");
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // Inflate and bind layout views.
        View root = inflater.inflate(ResourceIds.getLayoutId("fragment_webview"), container, false);
        webView = root.findViewById(ResourceIds.getResourceId("webview"));

        // Transparent background.
        webView.setBackgroundColor(Color.TRANSPARENT);

        // Configure WebView.
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setAllowFileAccess(true);
        // LOAD_NO_CACHE fetches every page from the network instead of the cache.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Page scripts call the bridge by the name "android", and onDestroyView removes it under
        // the same name.
        webView.addJavascriptInterface(new JsBridge(WebViewFragment.this), "android");
        webView.setWebViewClient(new RedirectWebViewClient(this));
        webView.setWebChromeClient(new WebChromeClient());

        if (url != null) {
            webView.loadUrl(url);
        }

        ImageButton btnBack = root.findViewById(ResourceIds.getResourceId("btn_back"));
        btnBack.setOnClickListener(this::onBackButtonClick);

        // During an active login flow the toolbar is hidden and an enabled, empty back callback
        // swallows the system back button. The page can then only be left through its bridge
        // calls. The callback is tied to the view lifecycle and goes away with the view.
        if (LoginManager.INSTANCE.active) {
            root.findViewById(ResourceIds.getResourceId("toolbar")).setVisibility(View.GONE);
            requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                }
            });
        }

        return root;
    }

    public final void onBackButtonClick(View v) {
        // Closing a page whose URL contains "InPay" sends the game a pay-cancel callback before
        // going back.
        if (url.contains("InPay")) {
            SdkCore.getInstance().roleManager.sendCallback(-6, "Pay Cancel");
        }
        goBack();
        DialogHolder.loadingDialog.dismiss();
    }

    /**
     * Builds a call such as funcName('a','b') with every argument quoted as a string and evaluates
     * it, ignoring the result. For example, the argument it's is sent as 'it\'s'. Nothing happens
     * once the WebView has been destroyed.
     */
    public final void callJs(String funcName, String... params) {
        if (webView == null) return;

        StringBuilder sb = new StringBuilder("javascript:");
        sb.append(funcName).append("(");
        for (int i = 0; i < params.length; i++) {
            if (i > 0) {
                sb.append(",");
            }
            // escape the value so it stays inside the quoted JS string literal
            String param = String.valueOf(params[i])
                    .replace("\\", "\\\\")
                    .replace("'", "\\'")
                    .replace("\n", "\\n")
                    .replace("\r", "\\r");
            sb.append("'").append(param).append("'");
        }
        sb.append(")");


        webView.evaluateJavascript(sb.toString(), value -> {
        });
    }

    @Override
    public void onDestroyView() {
        // Removes the bridge, stops loading, clears history and cache, and detaches the WebView
        // before destroying it. Nulling the field turns late callJs calls into no-ops.
        if (webView != null) {
            webView.removeJavascriptInterface("android");
            webView.stopLoading();
            webView.clearHistory();
            webView.clearCache(true);
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
        pageShown = false;
    }

    public final void unsubscribe() {
        // Sends the stored login's uid and token, plus device, app and common parameters, to the
        // unsubscribe endpoint; the answer arrives in onUnsubscribeResult. A login must already be
        // stored.
        ResultCallback callback = WebViewFragment.this::onUnsubscribeResult;
        Context context = HYSdkApplication.getContext();
        HashMap params = new HashMap<>();
        params.put("uid", SdkHolder.state.loginResult.getD().getUid());
        params.put("token", SdkHolder.state.loginResult.getD().getToken());
        params.putAll(SdkHolder.state.buildDeviceParams(context));
        params.putAll(SdkHolder.state.buildAppParams(context));
        params.putAll(SdkHolder.state.buildCommonParams(context));
        String requestUrl = SdkCore.getInstance().roleManager.getServerUrl() + "/v1/Account/unsubscribe";
        HttpClient.getInstance().post(requestUrl, params, new SimpleCallback(callback));
    }

    public final void onUnsubscribeResult(int code, Object res) {
        // 游戏收到回调
        callJs("cancel_res", (String) res);
        SdkHolder.state.logDebug("游戏收到回调: code:" + code + "result:" + res);
        SdkCore.getInstance().roleManager.logout();
    }
}
