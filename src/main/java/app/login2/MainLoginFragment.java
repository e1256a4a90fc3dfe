/*
 * Main login page offering provider, email and guest login, with each button shown or hidden from
 * LoginManager or init settings. Provider and guest clicks require the agreement box, show
 * loading, and start a login whose result comes back to this page as the LoginCallback. The email
 * button instead pushes EmailLoginFragment onto the dialog's back stack. On success the page
 * either opens a verification URL or dismisses the host.
 */
package app.login2;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.hy.sdk.HYSdkApplication;

import app.login.LoginCallback;
import app.login.LoginManager;
import app.login.LoginType;
import app.support.ResourceIds;
import core.SdkHolder;
import core.SdkUtils;
import dialog.LoginDialogFragment;

/**
 * 主登录页
 */
public class MainLoginFragment extends BaseChildFragment implements LoginCallback {

    /**
     * Gates every login except email; initViews ticks it by default.
     */
    public CheckBox agreementBox;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //创建视图
        View view = inflater.inflate(ResourceIds.getLayoutId("fragment_main_login"), container, false);
        initViews(view);
        return view;
    }

    public final void initViews(View view) {
        // 设置登录按钮点击事件
        View facebookLoginButton = view.findViewById(ResourceIds.getResourceId("btn_facebook_login"));
        facebookLoginButton.setOnClickListener(this::onFacebookClicked);
        // Disabled provider buttons use GONE, so a hidden one leaves no gap in the layout.
        facebookLoginButton.setVisibility(LoginManager.INSTANCE.isFacebookLoginEnabled() ? View.VISIBLE : View.GONE);

        View googleLoginButton = view.findViewById(ResourceIds.getResourceId("btn_google_login"));
        googleLoginButton.setOnClickListener(this::onGoogleClicked);
        googleLoginButton.setVisibility(LoginManager.INSTANCE.isGoogleLoginEnabled() ? View.VISIBLE : View.GONE);

        View huaweiLoginButton = view.findViewById(ResourceIds.getResourceId("btn_huawei_login"));
        huaweiLoginButton.setOnClickListener(this::onHuaweiClicked);
        huaweiLoginButton.setVisibility(LoginManager.INSTANCE.isHuaweiLoginEnabled() ? View.VISIBLE : View.GONE);

        View vkLoginButton = view.findViewById(ResourceIds.getResourceId("btn_vk_login"));
        vkLoginButton.setOnClickListener(this::onVkClicked);
        vkLoginButton.setVisibility(LoginManager.INSTANCE.isVkLoginEnabled() ? View.VISIBLE : View.GONE);

        view.findViewById(ResourceIds.getResourceId("btn_email_login")).
                setOnClickListener(this::onEmailClicked);
        View guestLoginButton = view.findViewById(ResourceIds.getResourceId("btn_guest_login"));
        guestLoginButton.setOnClickListener(this::onGuestClicked);
        // The guest button shows only while isPioneerTestingClosed is true; INVISIBLE keeps its
        // place in the layout.
        guestLoginButton.setVisibility(LoginManager.isPioneerTestingClosed() ? View.VISIBLE : View.INVISIBLE);

        // "1".equals is null-safe, so a missing is_show_oeg_logo parameter counts as not "1". The
        // logo and the title are toggled oppositely, so exactly one of them is visible.
        view.findViewById(ResourceIds.getResourceId("vilogo")).setVisibility("1".equals(SdkUtils.getInitParam("is_show_oeg_logo")) ? View.VISIBLE : View.GONE);
        view.findViewById(ResourceIds.getResourceId("title")).setVisibility("1".equals(SdkUtils.getInitParam("is_show_oeg_logo")) ? View.GONE : View.VISIBLE);

        //设置协议勾选框
        agreementBox = view.findViewById(ResourceIds.getResourceId("cb_agreement"));

        //设置富文本
        String userAgreement = HYSdkApplication.getContext().getString(ResourceIds.getStringId("user_agreement"));
        String privacyPolicy = HYSdkApplication.getContext().getString(ResourceIds.getStringId("privacy_policy"));
        // As on the other pages, both link strings must occur in the formatted agreement text for
        // the spans to be placed.
        String agreementText = String.format(HYSdkApplication.getContext().getString(ResourceIds.getStringId("login_agreement")), userAgreement, privacyPolicy);

        SpannableString spannableString = new SpannableString(agreementText);

        // 设置点击事件
        agreementBox.setChecked(true);
        MainUserAgreementSpan userAgreementSpan = new MainUserAgreementSpan(this);
        MainPrivacyPolicySpan privacyPolicySpan = new MainPrivacyPolicySpan(this);

        // 计算协议文字的位置
        int userAgreementStart = agreementText.indexOf(userAgreement);
        int userAgreementEnd = userAgreementStart + userAgreement.length();
        int privacyPolicyStart = agreementText.indexOf(privacyPolicy);
        int privacyPolicyEnd = privacyPolicyStart + privacyPolicy.length();

        spannableString.setSpan(userAgreementSpan, userAgreementStart, userAgreementEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacyPolicySpan, privacyPolicyStart, privacyPolicyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        agreementBox.setText(spannableString);
        agreementBox.setMovementMethod(LinkMovementMethod.getInstance());
        agreementBox.setHighlightColor(Color.TRANSPARENT);
    }

    public final void onFacebookClicked(View v) {
        // An unticked agreement stops here with a toast, before any throttle check or loading.
        if(!agreementBox.isChecked()) {
            showToast(HYSdkApplication.getContext().getString(ResourceIds.getStringId("error_agree_protocol")));
            return;
        }
        // When throttled, no provider login is started and no loading is shown.
        if (LoginManager.isRequestThrottled()) {
            SdkHolder.state.logDebug("Facebook login is too fast");
        } else {
            setLoadingAsync(true);
            // loginAction and the FACEBOOK callback are set before the provider's login is called,
            // so both are in place when the result arrives.
            LoginManager.INSTANCE.loginAction = "login";
            LoginManager.INSTANCE.setCallback(LoginType.FACEBOOK, this);
            SdkHolder.state.logDebug("facebookLogin");
            LoginManager.INSTANCE.getProvider(LoginType.FACEBOOK).login(HYSdkApplication.getCurrentActivity());
        }
    }

    public final void onGoogleClicked(View v) {
        if(!agreementBox.isChecked()) {
            showToast(HYSdkApplication.getContext().getString(ResourceIds.getStringId("error_agree_protocol")));
            return;
        }
        // Same flow as Facebook, for Google.
        if (LoginManager.isRequestThrottled()) {
            SdkHolder.state.logDebug("Google login is too fast");
        } else {
            setLoadingAsync(true);
            LoginManager.INSTANCE.loginAction = "login";
            LoginManager.INSTANCE.setCallback(LoginType.GOOGLE, this);
            SdkHolder.state.logDebug("googleLogin");
            LoginManager.INSTANCE.getProvider(LoginType.GOOGLE).login(HYSdkApplication.getCurrentActivity());
        }
    }

    public final void onHuaweiClicked(View v) {
        if(!agreementBox.isChecked()) {
            showToast(HYSdkApplication.getContext().getString(ResourceIds.getStringId("error_agree_protocol")));
            return;
        }
        // Huawei login has no throttle check here, and the "login" action is passed as an argument
        // instead of through loginAction.
        setLoadingAsync(true);
        LoginManager.INSTANCE.loginWithHuawei("login",this);
    }

    public final void onVkClicked(View v) {
        if(!agreementBox.isChecked()) {
            showToast(HYSdkApplication.getContext().getString(ResourceIds.getStringId("error_agree_protocol")));
            return;
        }
        // When throttled, a VK click does nothing at all: no log and no loading.
        if (!LoginManager.isRequestThrottled()) {
            setLoadingAsync(true);
            LoginManager.INSTANCE.loginAction = "login";
            LoginManager.INSTANCE.setCallback(LoginType.VK, this);
            LoginManager.INSTANCE.getProvider(LoginType.VK).login(HYSdkApplication.getCurrentActivity());
        }
    }

    public final void onEmailClicked(View v) {
        // 切换到邮箱登录页面
        if (getParentFragment() instanceof LoginDialogFragment) {
            LoginDialogFragment p = (LoginDialogFragment) getParentFragment();
            BaseChildFragment fragment = new EmailLoginFragment();
            fragment.callback = p.host;
            // Tagged "email" and added to the back stack, so popping the stack returns to this
            // page.
            p.fragmentManager.beginTransaction().replace(ResourceIds.getResourceId("fragment_container"), fragment, "email").addToBackStack(null)
                    .commit();
        }
    }

    public final void onGuestClicked(View v) {
        if(!agreementBox.isChecked()) {
            showToast(HYSdkApplication.getContext().getString(ResourceIds.getStringId("error_agree_protocol")));
            return;
        }
        setLoadingAsync(true);
        // Like Huawei, guest login skips the throttle check.
        LoginManager.INSTANCE.guestLogin(false,this);
    }

    @Override
    public final void onSuccess() {
        setLoadingAsync(false);

        // The verification path sets the active flag and then shows the vietnam18VerifyUrl page in
        // the dialog. Otherwise dismissHost closes the host.
        if (LoginManager.needsVerification()) {
            // 需要打开验证页面
            if (getParentFragment() instanceof LoginDialogFragment) {
                LoginManager.INSTANCE.active = true;
                ((LoginDialogFragment) getParentFragment()).showUrl(SdkUtils.getInitParam("vietnam18VerifyUrl"));
            }
        } else {
            // 直接完成登录流程
            dismissHost();
        }
    }

    @Override
    public final void onError(String error) {
        setLoadingAsync(false);

        // Error "1" finishes the flow, and "2" becomes the localized deleted-account message. Any
        // other text is shown in a toast as received.
        if (error.equals("1")) {
            finishFlow();
        } else if (error.equals("2")) {
            showToast(getString(ResourceIds.getStringId("error_use_login_deleted_account")));
        } else {
            showToast(error);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Unregisters this page for guest, Facebook, Google, Huawei and VK results once its view is
        // gone.
        LoginManager.INSTANCE.callbacks.remove(LoginType.GUEST);
        LoginManager.INSTANCE.callbacks.remove(LoginType.FACEBOOK);
        LoginManager.INSTANCE.callbacks.remove(LoginType.GOOGLE);
        LoginManager.INSTANCE.callbacks.remove(LoginType.HUAWEI);
        LoginManager.INSTANCE.callbacks.remove(LoginType.VK);
    }
}
