/*
 * Wraps one context for screen questions; getInstance makes a new wrapper each call, so nothing is
 * shared. The cut-out answers read the root window insets of the activity's decor view, which are
 * null until that view is attached, so before the window shows getNotchHeight gives 0 and
 * isHasCutout false. requestFullScreen works on the activity it is given, not the wrapped context.
 */
package com.brirator.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

/**
 * Screen size, full screen and display cut-out helpers. The cut-out answers need an activity
 * context (a shown window); for any other context there is no cut-out.
 */
public class ScreenUtil {
    private final Context context;

    private ScreenUtil(Context context) {
        this.context = context;
    }

    public static ScreenUtil getInstance(Context context) {
        return new ScreenUtil(context);
    }

    /**
     * Lays the game out under the cut-out and hides the system bars.
     */
    public void requestFullScreen(Activity activity) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // SHORT_EDGES lets the window draw into the cut-out area on the screen's short edges.
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        // The changed attributes take effect only once set back on the window.
        window.setAttributes(lp);
        hideNavigationBar(window);
    }

    public void hideNavigationBar(Window window) {
        // The layout flags let content draw behind the bars, the hide flags remove them, and
        // IMMERSIVE_STICKY shows bars only briefly after a swipe.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    private DisplayCutout getCutout() {
        if (!(context instanceof Activity)) {
            return null;
        }
        WindowInsets insets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();
        return insets == null ? null : insets.getDisplayCutout();
    }

    /**
     * The cut-out's top safe inset in pixels, 0 without a cut-out.
     */
    public int getNotchHeight() {
        DisplayCutout cutout = getCutout();
        // Only the top inset is read; with the cut-out on a side, as in landscape, this is often
        // 0.
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }

    public boolean isHasCutout() {
        return getCutout() != null;
    }

    /**
     * Whether the activity lays its content under the cut-out (see requestFullScreen).
     */
    public boolean isUseCutout() {
        if (!(context instanceof Activity)) {
            return false;
        }
        int mode = ((Activity) context).getWindow().getAttributes().layoutInDisplayCutoutMode;
        // DEFAULT and NEVER count as not using the cut-out.
        return mode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                || mode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
    }

    public boolean isLandscape(Context context) {
        // Uses the argument's configuration, not the wrapped context.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
