/*
 * Auto-login screen that signs in with the account saved from the last login and reports back
 * through LoginCallback. onCreateView shows the saved account name and a progress bar, then starts
 * quickLogin. On success it shows a welcome and then either the verification page or, after two
 * seconds, a slide-out that dismisses the host. Delayed work goes through one main-thread handler,
 * which onDestroyView empties.
 */
package app.login2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hy.sdk.HYSdkApplication;

import dialog.LoginDialogFragment;
import app.login.LoginCallback;
import app.login.LoginManager;
import app.support.ResourceIds;
import core.SdkHolder;
import core.SdkUtils;

public class QuickLoginFragment extends BaseChildFragment implements LoginCallback {

    public TextView accountText;
    public TextView statusText;
    public ProgressBar progressBar;

    public final Handler handler = new Handler(Looper.getMainLooper());

    public View rootView;

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.getLayoutId("fragment_quick_login"), container, false);
        this.rootView = view;

        this.accountText = view.findViewById(ResourceIds.getResourceId("tv_account"));
        this.statusText = view.findViewById(ResourceIds.getResourceId("tv_status"));
        this.progressBar = view.findViewById(ResourceIds.getResourceId("progress_bar"));

        LoginManager manager = LoginManager.INSTANCE;
        SdkUtils stateProvider = SdkHolder.state;
        // loadLoginResult() is read three times here, and the saved result and its getD() must
        // both be non-null, otherwise these calls throw before quickLogin starts.
        this.accountText.setText(stateProvider.loadLoginResult().getD().getAccountName());
        this.statusText.setText(HYSdkApplication.getContext().getString(ResourceIds.getStringId("quick_login_title")));
        this.progressBar.setVisibility(View.VISIBLE);
        manager.quickLogin(stateProvider.loadLoginResult().getD().getAccount(), stateProvider.loadLoginResult().getD().getPassword(), this);

        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Drops the pending slide-out, so the 2000 ms post cannot animate or dismiss after this
        // view is gone.
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onSuccess() {
        showWelcome();
    }

    @Override
    public final void onError(String errorMessage) {
        // errorMessage must be non-null. Code "1" ends the flow with no toast. Every other
        // message, including the deleted-account code "2", is toasted, and the parent dialog
        // returns to the normal login screen.
        if (errorMessage.equals("1")) {
            finishFlow();
        } else {
            // "2": the account has been deleted
            if (errorMessage.equals("2")) {
                showToast(this.getString(ResourceIds.getStringId("error_use_login_deleted_account")));
            } else {
                showToast(errorMessage);
            }
            if (getParentFragment() instanceof LoginDialogFragment) {
                ((LoginDialogFragment) getParentFragment()).showLoginFragment();
            }
        }
    }

    public final void showWelcome() {
        // Returns early when the views have not been bound, so a success that arrives first does
        // not touch missing widgets.
        if (this.statusText == null || this.progressBar == null) return;

        this.statusText.setText(HYSdkApplication.getContext().getString(ResourceIds.getStringId("quick_login_welcome")));
        this.progressBar.setVisibility(View.GONE);

        // When verification is required, the verify URL is opened in the parent dialog and the
        // slide-out is skipped; if the parent is another type, nothing further happens.
        if (LoginManager.INSTANCE.needsVerification()) {
            if (getParentFragment() instanceof LoginDialogFragment) {
                LoginManager.INSTANCE.active = true;
                ((LoginDialogFragment) getParentFragment()).showUrl(
                        SdkUtils.getInitParam("vietnam18VerifyUrl")
                );
            }

        } else {
            handler.postDelayed(() -> slideOutAnimate(), 2000);
        }
    }

    public final void slideOutAnimate() {
        // The animation id is looked up by name in the app's package at run time. The listener
        // dismisses the host when the animation ends, and the animation is skipped if rootView is
        // null.
        Animation slideOutAnim = AnimationUtils.loadAnimation(
                this.getContext(),
                HYSdkApplication.getContext().getResources().getIdentifier(
                        "slide_up_fade_out",
                        "anim",
                        HYSdkApplication.getContext().getPackageName()
                )
        );
        slideOutAnim.setAnimationListener(
                new SlideOutListener(
                        QuickLoginFragment.this
                )
        );
        if (this.rootView != null) {
            this.rootView.startAnimation(slideOutAnim);
        }
    }
}
