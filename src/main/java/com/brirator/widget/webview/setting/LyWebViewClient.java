/*
 * Handles every navigation in a WebView through urlLoad, which loads web and file URLs in the same
 * view (with optional extra headers) and sends any other scheme to the system as an external view
 * intent. It remembers the current page address in urlLists so that the error callbacks can tell a
 * failed main page from a failed image or script. A failed page goes to loadPageError, which,
 * depending on the listener, loads an error page, does nothing, shows a network dialog or hides
 * the view. Requests for files under "/game/" are answered from the app's "gameresource" assets
 * when a matching file exists.
 */
package com.brirator.widget.webview.setting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brirator.core.log.LyLog;
import com.brirator.core.util.ContextUtil;
import com.brirator.core.util.ResourceUtil;
import com.brirator.widget.alert.UITip;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LyWebViewClient extends WebViewClient {
    protected Activity activity;
    protected OnPageFinishedListener pageFinishListener;
    protected NetWorkUnavailableListener netWorkUnavailableListener;
    /**
     * Marker in a request URL; the text after it becomes the asset path under "gameresource/".
     */
    private final String FOLDER_NAME = "/game/";
    /**
     * Last http, https or file URL passed to urlLoad, excluding the listener's error page; it is
     * only written here, for subclasses to read.
     */
    protected String beforeUrl = "";
    private boolean allowSSLError = false;
    /**
     * Extra HTTP headers sent with each urlLoad when non-null.
     */
    protected Map<String, String> referrer;
    /**
     * Addresses that count as the main page; loadPageError reacts only to failures of these.
     */
    protected List<String> urlLists = new ArrayList<>();
    /**
     * Both listeners may be null; every use of them checks first.
     */
    public LyWebViewClient(Activity activity, OnPageFinishedListener pageFinishListener, NetWorkUnavailableListener netWorkUnavailableListener) {
        allowSSLError = true;
        this.activity = activity;
        this.pageFinishListener = pageFinishListener;
        this.netWorkUnavailableListener = netWorkUnavailableListener;
    }
    /**
     * Appends without clearing, so a failure loading this URL is handled as a page error even
     * before any navigation passes through urlLoad.
     */
    public void addFirstPage(String url){
        urlLists.add(url);
    }
    protected boolean isPageUrl(String url) {
        return urlLists.contains(url) || urlLists.contains(url+"/") || urlLists.contains(url.substring(0, url.length()-1));
    }

    /**
     * Both overloads return true so the WebView never navigates by itself; urlLoad decides and
     * calls loadUrl.
     */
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

    /**
     * 加载网页
     *
     * @param view
     * @param url
     */
    private void urlLoad(WebView view, String url) {
        LyLog.e("LyWebViewClient 加载网页：" + url);
        // An empty URL is ignored and nothing is loaded.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Brings back a view that loadPageError hid after an earlier page failure.
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }
        if ((url.startsWith("http:") || url.startsWith("https:"))) {
            // 记录当前有效的页面地址
            if(!urlLists.contains(url)){
                // Replaces the list so only the newest page counts; a URL already present leaves
                // the list, including addFirstPage entries, unchanged.
                urlLists.clear();
                urlLists.add(url);
            }

        }

        // Schemes other than http, https and file are opened as a browsable VIEW intent, with
        // component and selector cleared so the intent is resolved only by its data and category.
        if (!url.startsWith("http:") && !url.startsWith("https:") && !url.startsWith("file:")) {
            try {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                // Starts the intent from ContextUtil's current activity, not from the stored
                // activity field.
                ContextUtil.getCurrentActivity().startActivity(intent);
            } catch (Exception e) {
                LyLog.e(e.getLocalizedMessage());
                e.printStackTrace();
                // If starting the intent throws, for example when nothing handles it, the URL is
                // loaded in the WebView instead.
                view.loadUrl(url);
            }
        } else {
            // The error page is not stored, so beforeUrl keeps the last real page; with no
            // listener the URL is compared with "".
            if (!url.equals(netWorkUnavailableListener != null ? netWorkUnavailableListener.getErrorPage() : "")) {
                beforeUrl = url;
            }

            if (referrer != null) {
                view.loadUrl(url, referrer);
            } else {
                view.loadUrl(url);
            }
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        LyLog.e("开始加载页面：" + url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (pageFinishListener != null) {
            pageFinishListener.onPageFinished();
        }
        LyLog.e("页面加载结束：" + url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Each error callback calls super only when loadPageError returns false, that is, when the
        // failure was not the main page.
        LyLog.e("webview onReceivedError1 errorCode：" + errorCode + " description:" + description + " failingUrl:" + failingUrl);
        if (!loadPageError(failingUrl, view)) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        LyLog.e("webview onReceivedError2 errorCode：" + error.getErrorCode() + " description:" + error.getDescription() + " failingUrl:" + request.getUrl().toString());
        if (!loadPageError(request.getUrl().toString(), view))
            super.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        // HTTP status failures of the main page, such as 404, get the same handling as network
        // errors.
        LyLog.e("webview onReceivedError3 errorCode：" + errorResponse.getStatusCode() + " description:" + errorResponse.getReasonPhrase() + " failingUrl:" + request.getUrl().toString());
        if (!loadPageError(request.getUrl().toString(), view))
            super.onReceivedHttpError(view, request, errorResponse);
    }

    private void showNetWorkDialog() {
        // Uses the built-in English text when the string resource is missing or empty.
        String msg = ResourceUtil.findStringByName("tips_network_unavailable");
        if(TextUtils.isEmpty(msg)) {
            msg = "network is unavailable！";
        }
        new UITip.Builder(ContextUtil.getCurrentActivity())
                .setMessage(msg)
                .setSubmitClickListener(ResourceUtil.findStringByName("dialog_ok"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is told before the dialog is dismissed.
                        if (netWorkUnavailableListener != null) {
                            netWorkUnavailableListener.onNetWorkDialogClose();
                        }
                        dialog.dismiss();
                    }
                })
                .build()
                .show();
    }

    /**
     * @param failingUrl
     * @param view
     * @return 是否已经处理，true：已经处理、false：不处理（非页面地址）
     */
    private boolean loadPageError(String failingUrl, WebView view) {
        if (isPageUrl(failingUrl)) {
            // Without a listener or an error page the view is simply hidden; urlLoad shows it
            // again on the next navigation.
            if (netWorkUnavailableListener != null && !TextUtils.isEmpty(netWorkUnavailableListener.getErrorPage())) {
                // The listener chooses what happens: 1 loads the error page, 2 does nothing, any
                // other value shows the network dialog.
                int action = netWorkUnavailableListener.handleNetWorkError();
                ResourceUtil.getAppLocale(ContextUtil.getApplicationContext());
                switch (action) {
                    case 1:
                        String errorPage = netWorkUnavailableListener.getErrorPage();
                        if (!TextUtils.isEmpty(errorPage)) {
                            LyLog.e("加载错误网页");
                            // Loaded with loadUrl rather than urlLoad, so urlLists and beforeUrl
                            // still hold the failed page.
                            view.loadUrl(errorPage);
                        }
                        break;
                    case 2:

                        break;
                    default:
                        showNetWorkDialog();
                        break;
                }
            } else {
                view.setVisibility(View.GONE);
            }
            // True means the failure is handled, so the caller skips super.
            return true;
        } else {
            return false;
        }
    }

    public interface OnPageFinishedListener {
        void onPageFinished();
    }

    /**
     * Supplies the action code for a page failure, the error page URL, and a callback after the
     * dialog's OK button.
     */
    public interface NetWorkUnavailableListener {
        int handleNetWorkError();

        String getErrorPage();

        void onNetWorkDialogClose();
    }

    /**
     * Opens "gameresource/" plus the path from assets; png, jpg, js, mp3 and json return a
     * response that takes the stream, other extensions close it and return the given response, and
     * a missing asset is caught, also returning the given response.
     */
    private WebResourceResponse getWebResourceResponse(WebResourceResponse response, String path) {
        if (TextUtils.isEmpty(path)) {
            return response;
        }
        try {
            InputStream assetsFile = activity.getAssets().open("gameresource/" + path);
            if (path.endsWith(".png")) {
                return new WebResourceResponse("image/png", "utf-8", assetsFile);
            } else if (path.endsWith(".jpg")) {
                return new WebResourceResponse("image/jpg", "utf-8", assetsFile);
            } else if (path.endsWith(".js")) {
                return new WebResourceResponse("application/x-javascript", "utf-8", assetsFile);
            } else if (path.endsWith(".mp3")) {
                return new WebResourceResponse("audio/mp3", "utf-8", assetsFile);
            } else if (path.endsWith(".json")) {
                return new WebResourceResponse("application/json", "utf-8", assetsFile);
            }
            assetsFile.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * This legacy overload always returns null, so only the request overload serves assets.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return null;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Super returns null by default, which makes every fallback a normal network load.
        WebResourceResponse resourceResponse = super.shouldInterceptRequest(view, request);

        String url = request.getUrl().toString();
        if(url.contains("?v=0.")) {
            url = url.substring(0, url.indexOf("?v=0."));
        }

        if (!url.contains(FOLDER_NAME)) {
            return resourceResponse;
        }

        // The path is the text after the first "/game/" and may include folders, for example
        // "img/b.jpg".
        String path = url.substring(url.indexOf(FOLDER_NAME) + FOLDER_NAME.length());
        // JSON files always come from the network, so the json branch of getWebResourceResponse is
        // not reached from here.
        if (path.endsWith(".json")) {
            return resourceResponse;
        } else {
            return getWebResourceResponse(resourceResponse, path);
        }
    }

    /**
     * Applies only to later urlLoad calls.
     */
    public void setReferrer(Map<String, String> referrer) {
        this.referrer = referrer;
    }

}
