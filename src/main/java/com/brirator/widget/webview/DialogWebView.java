/*
 * Sets up a WebView subclass for in-app pages: hidden and transparent at first, with JavaScript
 * and DOM storage on, zoom off, a user-agent suffix, and a bridge object named lyWebApi. Every
 * constructor runs init() and then setWebClient(). Navigation is intercepted: http and https load
 * in place, and other schemes go to the system as a VIEW intent. For schemes listed in
 * intentActions, a store-page fallback is used when nothing handles the intent. JavaScript alert,
 * confirm and prompt are shown as UITip dialogs instead of the WebView defaults.
 */
package com.brirator.widget.webview;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.brirator.core.log.DebugUtils;
import com.brirator.core.log.LyLog;
import com.brirator.core.util.ContextUtil;
import com.brirator.core.util.NetworkUtils;
import com.brirator.core.util.ResourceUtil;
import com.brirator.widget.alert.UITip;
import com.brirator.widget.webview.setting.WebViewApiObj;

import java.util.HashMap;
import java.util.Map;

public class DialogWebView extends WebView {

    /**
     * Read only inside init(), which runs during construction, so changing it later has no effect.
     */
    private boolean useDataCache = true;  //是否启用缓存
    private boolean allowSSL = false;

    /**
     * Maps a URL scheme prefix to the package id used in the store fallback of urlLoad. It is
     * filled in init().
     */
    private Map<String, String> intentActions;

    public DialogWebView(Context context) {
        super(context);
        allowSSL = true;
        init();
        setWebClient();
    }

    public DialogWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        setWebClient();
    }

    public DialogWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        setWebClient();
    }

    public DialogWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
        setWebClient();
    }

    private void init() {
        intentActions = new HashMap<>();
        intentActions.put("bilibili://", "tv.danmaku.bili");
        intentActions.put("yymobile://", "com.duowan.mobile");
        intentActions.put("yykiwi://", "com.duowan.kiwi");
        intentActions.put("dydeeplink://", "air.tv.douyu.android");

        setBackgroundColor(0);  // 设置webview背景透明
        // The view starts hidden; the code using it must make it visible.
        setVisibility(View.GONE);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        // Remote debugging follows the debug switch. This call is static in WebView, so it applies
        // to every WebView in the process.
        setWebContentsDebuggingEnabled(DebugUtils.getInstance().isEnableDebug());//开启chrome://inspect/#devices调试
        WebSettings webSettings = getSettings();
        // The cache mode is chosen once, at construction, from the connectivity at that moment.
        // When offline, cached pages are used even if stale.
        if (useDataCache) {
            //有网启用缓存
            if (NetworkUtils.isNetworkAvaiable(ContextUtil.getCurrentActivity())) {
                webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            } else {
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }
        } else {
            //禁用缓存
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        //javascript设置
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportMultipleWindows(false);  // 不开多窗口：打开新窗口的链接在本页加载
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);  //允许JS弹窗
        webSettings.setDomStorageEnabled(true);  //启用DOM存储机制

        // Appends to the default agent string instead of replacing it, so the normal engine
        // identification is kept.
        String agent = webSettings.getUserAgentString();
        webSettings.setUserAgentString(agent + " MLyBrowser/2.0");// 分别表明是这个应用、内核版本。
        /**
         * 设置层叠样式 适用大屏幕
         */
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(false);
        // 禁用缩放
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        // A fixed 100 percent means the system font-size setting does not scale page text.
        webSettings.setTextZoom(100);
        // 不允许加载混合内容
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // Pages see only methods annotated with @JavascriptInterface on this object. It becomes
        // visible to script from the next page load on.
        addJavascriptInterface(getSelfApiObject(), "lyWebApi");

        //开启本地file文件加载
        webSettings.setAllowFileAccess(true);
        // Local file loading is allowed, but pages loaded from file URLs cannot read other files
        // or cross origins.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // 禁止JS自动打开新的窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        // 支持自动播放
        webSettings.setMediaPlaybackRequiresUserGesture(false);
    }

    /**
     * api java 映射对象
     */
    public WebViewApiObj getSelfApiObject() {
        // Each call returns a new object; the one registered under lyWebApi in init() is the one
        // pages reach.
        return new WebViewApiObj() {

            @JavascriptInterface
            public void newJsMethod() {

            }
        };
    }

    public void setWebClient() {
        // Both shouldOverrideUrlLoading overloads send the URL to urlLoad and return true, so the
        // WebView never navigates by itself.
        setWebViewClient(new WebViewClient() {

            //跳转网页
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                urlLoad(view, url);
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                urlLoad(view, request.getUrl().toString());
                return true;
            }


            public void urlLoad(WebView view, String url) {
                LyLog.e("DialogWebView url:" + url);

                // The prefix check is case-sensitive, so a link starting with upper-case HTTP
                // takes the intent path.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                } else {
                    String key = null, keyPackage = null;

                    // No listed prefix is a prefix of another, so at most one entry matches and
                    // sets key and keyPackage.
                    for (String scheme : intentActions.keySet()) {
                        if (url.startsWith(scheme)) {
                            keyPackage = intentActions.get(scheme);
                            key = scheme;
                        }
                    }
                    try {
                        // The back step and the launch share one try block, so anything thrown by
                        // either one leads to the fallback below.
                        if (view.canGoBack()) {
                            view.goBack();
                        }
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Throws if no activity handles the URI, and also if there is no current
                        // activity; both reach the catch below.
                        ContextUtil.getCurrentActivity().startActivity(intent);
                    } catch (Throwable ex) {
                        if (key != null && keyPackage != null) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            Uri storeUri = Uri.parse("market://details?id=" + keyPackage);
                            intent.setData(storeUri);
                            if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                                ContextUtil.getCurrentActivity().startActivity(intent);
                            } else {
                                Toast.makeText(getContext(), "未找到对应的apk，请安装后重试!", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getContext(), "未找到对应的apk，请安装后重试!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

        });

        setWebChromeClient(new WebChromeClient() {
            //重写JsAlert()，屏蔽掉alert信息弹窗
            @Override
            public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
                LyLog.v("有弹窗>" + message);
                // The dialog is built on the current activity as its context.
                UITip.Builder builder = new UITip.Builder(ContextUtil.getCurrentActivity());
                // Only a submit button is shown: no close listener means the close icon is hidden.
                // With setCancelable left false, back cannot cancel, so the page waits until the
                // button is pressed.
                builder.setMessage(message).setSubmitClickListener(ResourceUtil.findStringByName("dialog_ok"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // UITip has already dismissed the dialog before this runs. confirm() is
                        // what lets the page's alert call return.
                        result.confirm();
                        dialog.dismiss();
                    }
                });
                // Returning true tells the WebView this dialog is handled, so its default dialog
                // is not shown.
                builder.build().show();
                return true;
            }

            //重写JsConfirm()，屏蔽掉confirm信息弹窗
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                // Submit calls confirm(), so the script's confirm() gets true; the close icon
                // calls cancel(), so it gets false.
                UITip.Builder builder = new UITip.Builder(ContextUtil.getCurrentActivity());
                builder.setMessage(message).setSubmitClickListener(ResourceUtil.findStringByName("dialog_ok"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                        dialog.dismiss();

                    }
                }).setCloseClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                        dialog.dismiss();

                    }
                });
                builder.build().show();
                return true;
            }

            //重写JsPrompt()，屏蔽掉Prompt信息弹窗
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
                // Only the message is shown, with no input field and no default value. Submit
                // calls confirm() without text, and close calls cancel().
                UITip.Builder builder = new UITip.Builder(ContextUtil.getCurrentActivity());
                builder.setMessage(message).setSubmitClickListener(ResourceUtil.findStringByName("dialog_ok"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                        dialog.dismiss();

                    }
                }).setCloseClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                        dialog.dismiss();

                    }
                });
                builder.build().show();
                return true;
            }
        });
    }

}
