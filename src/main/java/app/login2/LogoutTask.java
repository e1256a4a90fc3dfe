/*
 * Runnable posted by JsBridge that logs out every registered login provider, steps the web page
 * back and shows the login page in the parent dialog. It does nothing if the web fragment is
 * already gone.
 */
package app.login2;

import androidx.fragment.app.Fragment;

import app.login.LoginManager;
import app.login.LoginType;
import dialog.LoginDialogFragment;


public final class LogoutTask implements Runnable {
    public final JsBridge bridge;

    public LogoutTask(JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        WebViewFragment fragment = bridge.fragmentRef.get();
        if (fragment == null) return;

        // Log out of every login provider
        LoginManager lm = LoginManager.INSTANCE;
        if (lm.loginProviders != null) {
            for (LoginType key : lm.loginProviders.keySet()) {
                lm.loginProviders.get(key).logout();
            }
        }

        fragment.goBack();

        // Return to the login screen
        Fragment parent = fragment.getParentFragment();
        if (parent instanceof LoginDialogFragment) {
            LoginDialogFragment dialog = (LoginDialogFragment) parent;
            dialog.showLoginFragment();
        }
    }
 }
