/*
 * Keeps one overlay web page per url. Each page is wrapped in a vertical LinearLayout box, with an
 * optional title and then the web view, and the box is added to the activity's content view. show
 * creates a box or reveals an existing one, hide sets a box GONE, and close removes boxes and
 * destroys their web views. The url map is the shared state, and each box is found through its web
 * view's parent, so the web view must stay a direct child of its box.
 */
package com.brirator.widget.webview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brirator.core.entity.WebViewLocation;
import com.brirator.widget.PixelationTextView;
import com.brirator.widget.webview.setting.LyWebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Web pages laid over the game's activity, one per url: shown at a location (with the title above
 * when there is one), hidden and shown again, or closed.
 */
public class DialogWebViewManager {
    /**
     * Keyed by url; an entry stays from show until close, including while it is hidden. Every call
     * touches views and so runs on the UI thread, which keeps this plain HashMap to one thread.
     */
    private final Map<String, DialogWebView> webViews = new HashMap<>();

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and class initialisation
     * makes that happen only once.
     */
    private static class DialogWebViewManagerHolder {
        private static final DialogWebViewManager INSTANCE = new DialogWebViewManager();
    }

    public static DialogWebViewManager getInstance() {
        return DialogWebViewManagerHolder.INSTANCE;
    }

    /**
     * A url already open is shown again where it is. A null location fills the activity.
     */
    public void show(Activity activity, WebViewLocation location, String title, String url) {
        // A url that is already open is not reloaded: the title, location and activity of the new
        // call are ignored, and the existing box is made visible and raised above its siblings.
        DialogWebView opened = webViews.get(url);
        if (opened != null) {
            View box = (View) opened.getParent();
            box.setVisibility(View.VISIBLE);
            box.bringToFront();
            return;
        }
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        // A null or empty title adds no title view, so the web view is then the box's only child.
        if (title != null && !title.isEmpty()) {
            PixelationTextView titleView = new PixelationTextView(activity);
            titleView.setText(title);
            box.addView(titleView);
        }
        // DialogWebView starts hidden; it shows once its page has loaded.
        final DialogWebView webView = new DialogWebView(activity);
        LyWebViewClient client = new LyWebViewClient(activity, new LyWebViewClient.OnPageFinishedListener() {
            @Override
            public void onPageFinished() {
                webView.setVisibility(View.VISIBLE);
            }
        }, null);
        client.addFirstPage(url);
        webView.setWebViewClient(client);
        box.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Location values are used directly as pixels: x 100, y 50, width 600 and height 400 place
        // a 600 by 400 box 100 px from the left and 50 px from the top of the content view.
        FrameLayout.LayoutParams lp;
        if (location == null) {
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            lp = new FrameLayout.LayoutParams(location.width, location.height);
            lp.leftMargin = location.x;
            lp.topMargin = location.y;
        }
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(box, lp);
        // The url is registered before loading starts, so a second show for the same url while the
        // page loads finds this box instead of adding another one.
        webViews.put(url, webView);
        webView.loadUrl(url);
    }

    /**
     * An unknown url does nothing; a hidden page stays in the map and keeps its state, so show
     * brings it back as it was.
     */
    public void hide(String url) {
        DialogWebView webView = webViews.get(url);
        if (webView != null) {
            ((View) webView.getParent()).setVisibility(View.GONE);
        }
    }

    /**
     * A null array is ignored and urls that are not open are skipped; removing an entry from the
     * map means a later show for that url builds a new box.
     */
    public void close(String[] urls) {
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            DialogWebView webView = webViews.remove(url);
            if (webView != null) {
                // The box is detached from the content view before its web view is destroyed.
                View box = (View) webView.getParent();
                ((ViewGroup) box.getParent()).removeView(box);
                webView.destroy();
            }
        }
    }
}
