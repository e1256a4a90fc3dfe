package com.brirator.widget.webview.setting;

/**
 * Base of the Java objects a web view exposes to its page's JavaScript (DialogWebView's
 * "lyWebApi"); subclasses add @JavascriptInterface methods.
 */
public class WebViewApiObj {
}
