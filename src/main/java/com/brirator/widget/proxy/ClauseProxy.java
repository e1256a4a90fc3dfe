/*
 * Opens DefaultWebView on the given url through the "web_url" extra; no "error_page" extra is
 * added, so DefaultWebView reads null for its error page.
 */
package com.brirator.widget.proxy;

import android.app.Activity;
import android.content.Intent;

import com.brirator.widget.webview.DefaultWebView;

/**
 * Shows an agreement (clause) page in the SDK's web page activity.
 */
public class ClauseProxy {

    public void showClauseProxy(Activity activity, String url) {
        Intent intent = new Intent(activity, DefaultWebView.class);
        intent.putExtra("web_url", url);
        activity.startActivity(intent);
    }
}
