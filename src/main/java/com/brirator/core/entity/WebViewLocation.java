/*
 * An immutable x, y, width and height set once in the constructor. The fields are public final, so
 * callers read them directly.
 */
package com.brirator.core.entity;

/**
 * Where showWebViewWithURL places its page in the activity, in pixels. Width and height may be
 * ViewGroup.LayoutParams.MATCH_PARENT.
 */
public class WebViewLocation {
    public final int x;
    public final int y;
    public final int width;
    public final int height;

    public WebViewLocation(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
