/*
 * Covers the game container with a white view that absorbs touches, then reports the end after a
 * fixed delay. The view is removed only later, when onGameReady is called. The two steps are
 * linked by the static weak reference to the view, so showSplashView should come before
 * onGameReady.
 */
package com.brirator.app;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.brirator.core.util.RunnableHandler;

import java.lang.ref.WeakReference;

/**
 * A plain splash over the game's container. It plays for SPLASH_MILLIS, then the listener hears
 * it has finished; the view stays until the game says it is ready (onGameReady).
 */
public class SplashView {
    private static final long SPLASH_MILLIS = 1000;
    /**
     * Weak, so this static field does not keep the view, or the activity it was built with, alive.
     * It holds null whenever no splash is on screen.
     */
    private static WeakReference<View> splashView = new WeakReference<>(null);

    public interface SplashFinishListener {
        void onFinish();
    }

    /**
     * With no container nothing is shown, and the listener still hears the end.
     */
    public static void showSplashView(Activity activity, ViewGroup viewGroup, final SplashFinishListener listener) {
        if (viewGroup != null) {
            View view = new View(activity);
            view.setBackgroundColor(Color.WHITE);
            // Keeps touches from reaching the game under the splash.
            view.setClickable(true);
            viewGroup.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            splashView = new WeakReference<>(view);
        }
        // The listener must not be null: it is called without a check once SPLASH_MILLIS (1000 ms)
        // has passed, whether or not a view was added.
        RunnableHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onFinish();
            }
        }, SPLASH_MILLIS);
    }

    public static void onGameReady() {
        View view = splashView.get();
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Clearing the reference makes a second onGameReady call do nothing.
        splashView = new WeakReference<>(null);
    }
}
