/*
 * Back callback that is enabled from creation and does nothing, so registering it swallows back
 * presses.
 */
package app.login2;

import androidx.activity.OnBackPressedCallback;

public final class NoOpBackCallback extends OnBackPressedCallback {
    public NoOpBackCallback() {
        super(true);

    }

    @Override
    public final void handleOnBackPressed() {

    }
}
