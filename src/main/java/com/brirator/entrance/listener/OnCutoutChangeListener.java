/*
 * Callback for cut-out changes, given all four safe insets in one array.
 */
package com.brirator.entrance.listener;

public interface OnCutoutChangeListener {

    /**
     * @param safeInsets left, top, right and bottom safe insets of the display cut-out, in pixels
     */
    void onCutoutChange(int[] safeInsets);
}
