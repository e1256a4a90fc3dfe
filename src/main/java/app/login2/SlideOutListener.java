/*
 * Animation listener that acts only when the animation ends, calling dismissHost on the
 * quick-login fragment it was built with; start and repeat do nothing.
 */
package app.login2;

import android.view.animation.Animation;

public final class SlideOutListener implements Animation.AnimationListener {

	public final QuickLoginFragment fragment;

    public SlideOutListener(QuickLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.fragment.dismissHost();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
