/*
 * Lets a logged-in player link the account to Google, Facebook, Huawei, VK or email. A provider's
 * row is hidden when LoginManager reports that provider disabled. A provider click locks the
 * buttons, shows loading, sets LoginManager's action to "bind", registers this page as the
 * provider's callback and starts a provider login. The outcome comes back as onSuccess or onError.
 * Email binding instead pushes BindEmailFragment onto the dialog's back stack. Results appear as a
 * message whose button closes the dialog on success or steps back on failure.
 */
package app.login2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.hy.sdk.HYSdkApplication;
import app.login.LoginCallback;
import app.login.LoginManager;
import app.login.LoginType;
import app.support.ResourceIds;
import core.SdkHolder;
import dialog.LoginDialogFragment;

/** link account with oauth provider */
public class BindAccountFragment extends BaseChildFragment implements LoginCallback {
    public Button googleButton, facebookButton, emailButton, huaweiButton, vkButton;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle b) {
        View root = inflater.inflate(ResourceIds.getLayoutId("fragment_bind_account"), container, false);
        bindViews(root);
        return root;
    }

    public final void bindViews(View root) {
        View googleBar = root.findViewById(ResourceIds.getResourceId("bar_bind_google"));
        googleButton = root.findViewById(ResourceIds.getResourceId("btn_bind_google"));
        googleButton.setOnClickListener(this::onGoogleBindClick);
        // Hiding the whole bar rather than only the button leaves no gap for a disabled provider.
        googleBar.setVisibility(LoginManager.INSTANCE.isGoogleLoginEnabled() ? View.VISIBLE : View.GONE);

        View facebookBar = root.findViewById(ResourceIds.getResourceId("bar_bind_facebook"));
        facebookButton = root.findViewById(ResourceIds.getResourceId("btn_bind_facebook"));
        facebookButton.setOnClickListener(this::onFacebookBindClick);
        facebookBar.setVisibility(LoginManager.INSTANCE.isFacebookLoginEnabled() ? View.VISIBLE : View.GONE);

        View huaweiBar = root.findViewById(ResourceIds.getResourceId("bar_bind_huawei"));
        huaweiButton = root.findViewById(ResourceIds.getResourceId("btn_bind_huawei"));
        huaweiButton.setOnClickListener(this::onHuaweiBindClick);
        huaweiBar.setVisibility(LoginManager.INSTANCE.isHuaweiLoginEnabled() ? View.VISIBLE : View.GONE);

        View vkBar = root.findViewById(ResourceIds.getResourceId("bar_bind_vk"));
        vkButton = root.findViewById(ResourceIds.getResourceId("btn_bind_vk"));
        vkButton.setOnClickListener(this::onVkBindClick);
        vkBar.setVisibility(LoginManager.INSTANCE.isVkLoginEnabled() ? View.VISIBLE : View.GONE);

        // Email has no bar and no enable check, so it is always offered.
        emailButton = root.findViewById(ResourceIds.getResourceId("btn_bind_email"));
        emailButton.setOnClickListener(this::onEmailBindClick);

        root.findViewById(ResourceIds.getResourceId("btn_back")).setOnClickListener(this::onCloseClick);
    }

    public final void onGoogleBindClick(View v) {
        // Buttons are locked only when a host callback is set, but loading is shown either way.
        if (callback != null) {
            setButtonsEnabled(false);
        }
        setLoadingAsync(true);
        // A throttled request undoes the loading and unlocks the buttons without contacting the
        // provider.
        if (LoginManager.isRequestThrottled()) {
            SdkHolder.state.logDebug("Google login is too fast");
            setLoadingAsync(false);
            setButtonsEnabled(true);
        } else {
            // loginAction must be set before login starts so the result is handled as a bind;
            // logout runs first so each bind starts from a signed-out provider.
            LoginManager.INSTANCE.loginAction = "bind";
            LoginManager.INSTANCE.setCallback(LoginType.GOOGLE, this);
            LoginManager.INSTANCE.getProvider(LoginType.GOOGLE).logout();
            SdkHolder.state.logDebug("googleLogin");
            LoginManager.INSTANCE.getProvider(LoginType.GOOGLE).login(HYSdkApplication.getCurrentActivity());
        }

    }

    public final void onFacebookBindClick(View v) {
        if (callback != null) {
            setButtonsEnabled(false);
        }
        setLoadingAsync(true);

        if (LoginManager.isRequestThrottled()) {
            SdkHolder.state.logDebug("Facebook login is too fast");
            setLoadingAsync(false);
            setButtonsEnabled(true);
        } else {
            LoginManager.INSTANCE.loginAction = "bind";
            LoginManager.INSTANCE.setCallback(LoginType.FACEBOOK, this);
            LoginManager.INSTANCE.getProvider(LoginType.FACEBOOK).logout();
            SdkHolder.state.logDebug("facebookLogin");
            LoginManager.INSTANCE.getProvider(LoginType.FACEBOOK).login(HYSdkApplication.getCurrentActivity());
        }
    }

    public final void onHuaweiBindClick(View v) {
        if (callback != null) {
            setButtonsEnabled(false);
        }
        setLoadingAsync(true);
        // Huawei goes through loginWithHuawei with the "bind" action instead of the throttle check
        // and provider calls used by the other buttons.
        LoginManager.INSTANCE.loginWithHuawei("bind", this);
    }

    public final void onVkBindClick(View v) {
        if (callback != null) {
            setButtonsEnabled(false);
        }
        setLoadingAsync(true);
        // Same steps as Google and Facebook with the branches in the other order and no debug log.
        if (!LoginManager.isRequestThrottled()) {
            LoginManager.INSTANCE.loginAction = "bind";
            LoginManager.INSTANCE.setCallback(LoginType.VK, this);
            LoginManager.INSTANCE.getProvider(LoginType.VK).logout();
            LoginManager.INSTANCE.getProvider(LoginType.VK).login(HYSdkApplication.getCurrentActivity());
        } else {
            setLoadingAsync(false);
            setButtonsEnabled(true);
        }
    }

    public final void onEmailBindClick(View v) {
        // Without a host callback the click is ignored entirely, and the buttons stay enabled.
        if (callback == null) return;
        setButtonsEnabled(false);

        if (getParentFragment() instanceof LoginDialogFragment) {
            LoginDialogFragment dialog = (LoginDialogFragment) getParentFragment();
            BaseChildFragment child = new BindEmailFragment();
            child.callback = dialog.host;
            // The "bind_email" tag lets the new page be looked up by tag in the dialog's fragment
            // manager.
            dialog.fragmentManager.beginTransaction()
                    .replace(ResourceIds.getResourceId("fragment_container"), child, "bind_email")
                    .addToBackStack(null)
                    .commit();
        }
    }

    @Override
    public void onSuccess() {
        setLoadingAsync(false);
        onBindSuccess();
    }

    @Override
    public void onError(String errorMessage) {
        setLoadingAsync(false);
        setButtonsEnabled(true);
        // Same codes as the account page: "1" opens the deleted-account dialog, "2" shows the
        // localized deleted-account text, and any other text is shown as given, in a message whose
        // button goes back.
        if (errorMessage.equals("1")) {
            finishFlow();
        } else if (errorMessage.equals("2")) {
            showBindError(getString(ResourceIds.getStringId("error_use_login_deleted_account")));
        } else {
            showBindError(errorMessage);
        }

    }

    /**
     * Null checks allow this to run before bindViews has set the fields.
     */
    public final void setButtonsEnabled(boolean enabled) {
        if (googleButton != null) googleButton.setEnabled(enabled);
        if (facebookButton != null) facebookButton.setEnabled(enabled);
        if (emailButton != null) emailButton.setEnabled(enabled);
        if (huaweiButton != null) huaweiButton.setEnabled(enabled);
        if (vkButton != null) vkButton.setEnabled(enabled);
    }

    public final void showBindError(String msg) {
        setButtonsEnabled(true);
        if (getParentFragment() instanceof LoginDialogFragment) {
            ((LoginDialogFragment) getParentFragment()).showMessage(
                    msg,
                    getString(ResourceIds.getStringId("btn_i_know")),
                    this::goBack);
        }
    }

    /**
     * The success message's button closes the whole dialog rather than returning to the previous
     * page.
     */
    public final void onBindSuccess() {
        setButtonsEnabled(true);
        if (getParentFragment() instanceof LoginDialogFragment) {
            ((LoginDialogFragment) getParentFragment()).showMessage(
                    getString(ResourceIds.getStringId("bind_success")),
                    getString(ResourceIds.getStringId("btn_i_know")),
                    this::dismissHost);
        }
    }
}
