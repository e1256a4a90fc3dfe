/*
 * Email sign-up screen. initViews wires the inputs and a pre-checked agreement box whose text
 * carries two tappable links. onRegisterClick validates the form, then calls registerWithEmail
 * with this fragment as the callback. The result comes back to onSuccess or onError, which opens
 * the verification page, closes the parent login dialog or shows the error. The parent must be a
 * LoginDialogFragment for navigation and the loading bar to change.
 */
package app.login2;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hy.sdk.HYSdkApplication;

import dialog.LoginDialogFragment;
import app.login.LoginCallback;
import app.login.LoginManager;
import app.support.EmailValidator;
import app.support.ResourceIds;
import core.SdkUtils;

public class RegisterFragment extends BaseChildFragment implements LoginCallback {
    public EditText emailInput;         // 使用邮箱输入框
    public EditText passwordInput;      // 密码输入框
    public EditText confirmPasswordInput; // 确认密码输入框
    public CheckBox agreeCheckBox;

    @Nullable
    @Override
    public final View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        View view = inflater.inflate(ResourceIds.getLayoutId("fragment_register"), container, false);
        this.initViews(view);
        return view;
    }

    public final void initViews(View view) {
        view.findViewById(ResourceIds.getResourceId("btn_back")).setOnClickListener(this::onCancelClick);

        emailInput = view.findViewById(ResourceIds.getResourceId("et_email"));
        passwordInput = view.findViewById(ResourceIds.getResourceId("et_password"));
        confirmPasswordInput = view.findViewById(ResourceIds.getResourceId("et_confirm_password"));

        view.findViewById(ResourceIds.getResourceId("btn_login")).setOnClickListener(this::onRegisterClick);
        view.findViewById(ResourceIds.getResourceId("tv_to_login")).setOnClickListener(this::onDismissClick);

        agreeCheckBox = view.findViewById(ResourceIds.getResourceId("cb_agreement"));
        // Starts checked, so the agreement check fails only if the user unticks it.
        agreeCheckBox.setChecked(true);

        String userAgreementStr =  HYSdkApplication.getContext().getString(ResourceIds.getStringId("user_agreement"));
        String privacyPolicyStr =  HYSdkApplication.getContext().getString(ResourceIds.getStringId("privacy_policy"));
        // Both labels are inserted by format, so their offsets are found afterwards by searching
        // the formatted text.
        String agreement= String.format(HYSdkApplication.getContext().getString(ResourceIds.getStringId("login_agreement")), userAgreementStr, privacyPolicyStr);

        SpannableString spannableString = new SpannableString(agreement);
        // 设置点击事件
        ClickableSpan userAgreementSpan = new RegisterUserAgreementSpan(this);
        ClickableSpan privacyPolicySpan = new RegisterPrivacyPolicySpan(this);
        // 找到"《用户协议》"的位置并设置点击事件
        int userAgreementStart = agreement.indexOf(userAgreementStr);
        // Example: a label found at 5 with length 6 gives an end of 11, so the span covers
        // characters 5 to 10.
        int userAgreementEnd = userAgreementStart + userAgreementStr.length();

        // 找到"《隐私政策》"的位置并设置点击事件
        int privacyPolicyStart = agreement.indexOf(privacyPolicyStr);
        int privacyPolicyEnd = privacyPolicyStart + privacyPolicyStr.length();
        spannableString.setSpan(
                userAgreementSpan,
                userAgreementStart, userAgreementEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        spannableString.setSpan(
                privacyPolicySpan,
                privacyPolicyStart, privacyPolicyEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        // 应用 SpannableString
        agreeCheckBox.setText(spannableString);
        // 关键：设置 MovementMethod！
        agreeCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
        // Without LinkMovementMethod the ClickableSpans would not receive taps, and the
        // transparent highlight hides the tap background on the link.
        agreeCheckBox.setHighlightColor(Color.TRANSPARENT);
    }



    public final void onRegisterClick(View view) {
        // Every field is trimmed, so spaces around the email or password are dropped before the
        // checks and before sending.
        String email = emailInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        String confirmPassword = confirmPasswordInput.getText().toString().trim();

        // Checks run in this order and stop at the first failure, each with its own toast:
        // agreement, empty email, email format, empty password, then length.
        if (!this.agreeCheckBox.isChecked()) {
            showToast(HYSdkApplication.getContext().getString(ResourceIds.getStringId("error_agree_protocol")));
            return;
        }

        if (email.isEmpty()) {
            showToast(HYSdkApplication.getContext().getString(ResourceIds.getStringId("error_empty_email")));
            return;
        }
        if (!EmailValidator.isValidEmail(email)) {
            showToast(HYSdkApplication.getContext().getString(ResourceIds.getStringId("error_invalid_email")));
            return;
        }
        if (password.isEmpty()) {
            showToast(HYSdkApplication.getContext().getString(ResourceIds.getStringId("error_empty_password")));
            return;
        }
        // 验证密码长度
        if (password.length() < 6 || password.length() > 20) {
            // The range is inclusive: a password of 6 or 20 characters passes, while 5 or 21
            // characters lands here.
            showToast(HYSdkApplication.getContext().getString(ResourceIds.getStringId("error_password_length")));
            return;
        }

        // Loading is shown before the request, and onSuccess, onError and onDestroyView each hide
        // it.
        setLoadingAsync(true);
        LoginManager.INSTANCE.registerWithEmail(email, password, this);

    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView(); // 调用父类方法
        // Clears loading when the view goes, so leaving mid-request does not keep the indicator
        // on.
        setLoadingAsync(false);
    }

    @Override
    public final void onSuccess() {
        // With verification required, the parent dialog opens the verify URL and stays up;
        // otherwise the parent's loading bar is hidden and the dialog is dismissed.
        if (LoginManager.INSTANCE.needsVerification()) {
            setLoadingAsync(false);
            if (getParentFragment() instanceof LoginDialogFragment) {
                LoginManager.INSTANCE.active = true;
                ((LoginDialogFragment) getParentFragment()).showUrl(
                        SdkUtils.getInitParam("vietnam18VerifyUrl")
                );
            }
        } else {
            if (getParentFragment() instanceof LoginDialogFragment) {
                ((LoginDialogFragment) getParentFragment()).loadingBar.setVisibility(View.GONE);
                ((LoginDialogFragment) getParentFragment()).dismiss();
            }
        }
    }

    @Override
    public final void onError(String errorMessage) {
        // The error text is shown as is, and loading is hidden only when the parent is a
        // LoginDialogFragment.
        if (getParentFragment() instanceof LoginDialogFragment) {
            ((LoginDialogFragment) getParentFragment()).loadingBar.setVisibility(View.GONE);
        }
        showToast(errorMessage);
    }
}
