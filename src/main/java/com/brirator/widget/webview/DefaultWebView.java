/*
 * Full-screen activity that builds its views in code: a WebView fills a FrameLayout, with a close
 * button laid over its top end corner. The url and the error page come from the starting intent.
 * An LyWebViewClient handles network errors by loading the error page and finishes the activity
 * when its network dialog closes. Finishing, through the button, back or the client, leads to
 * onDestroy and the close event.
 */
package com.brirator.widget.webview;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.brirator.core.event.SdkEventManager;
import com.brirator.core.event.WebViewCloseEvent;
import com.brirator.sdkcore.R;
import com.brirator.widget.PixelationImageView;
import com.brirator.widget.webview.setting.LyWebViewClient;

/**
 * A full-screen web page (extras "web_url" and "error_page", the page shown when web_url cannot
 * load). Back goes back in the page history, then closes; closing posts a WebViewCloseEvent with
 * this activity's class name.
 */
public class DefaultWebView extends Activity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("web_url");
        final String errorPage = getIntent().getStringExtra("error_page");

        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // No page-finished listener is given; unlike the overlays of DialogWebViewManager, this
        // web view is visible from the start.
        LyWebViewClient client = new LyWebViewClient(this, null, new LyWebViewClient.NetWorkUnavailableListener() {
            @Override
            public int handleNetWorkError() {
                // 1: load the error page.
                return 1;
            }

            @Override
            public String getErrorPage() {
                return errorPage;
            }

            @Override
            public void onNetWorkDialogClose() {
                finish();
            }
        });
        client.addFirstPage(url);
        webView.setWebViewClient(client);

        PixelationImageView close = new PixelationImageView(this);
        close.setImageResource(R.drawable.lydialog_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 40 dp converted to pixels: at density 2.0, size is 80, so the close button is 160 by 80
        // pixels.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        FrameLayout root = new FrameLayout(this);
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(close, new FrameLayout.LayoutParams(size * 2, size, Gravity.TOP | Gravity.END));
        setContentView(root);

        // A null or empty url loads nothing, which leaves a blank page with only the close button.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the event is posted; the event carries the full class
        // name, so listeners can tell which page closed.
        webView.destroy();
        SdkEventManager.postEvent(new WebViewCloseEvent(getClass().getName()));
        super.onDestroy();
    }
}
