/*
 * One-method callback the game hands to openWebView.
 */
package com.brirator.entrance.listener;

public interface WebViewDestoryListener {

    /**
     * The page opened by openWebView has been closed.
     */
    void webViewDestory();
}
