/*
 * Lets the user bind an email and password through LoginManager, with the agreement checkbox and
 * its two clickable links set up when the layout is inflated. submitBind checks the inputs locally
 * and passes this page as the LoginCallback, so the result arrives in onSuccess or onError. Both
 * outcomes are shown through the parent LoginDialogFragment's message dialog. That dialog's action
 * either dismisses the host or steps back with goBack, which pops the dialog's child back stack or
 * closes the dialog.
 */
package app.login2;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.hy.sdk.HYSdkApplication;

import app.login.LoginCallback;
import app.login.LoginManager;
import app.support.EmailValidator;
import app.support.ResourceIds;
import dialog.LoginDialogFragment;

/**
 * 绑定邮箱页面
 */
public class BindEmailFragment extends BaseChildFragment implements LoginCallback {

    /**
     * These view fields are assigned in initViews, so they are null before onCreateView runs and
     * are reassigned each time the view is recreated.
     */
    public EditText emailInput;
    public EditText passwordInput;
    public CheckBox agreementBox;
    public Button bindButton;
    public ImageView backButton;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //创建视图
        View view = inflater.inflate(ResourceIds.getLayoutId("fragment_bind_email"), container, false);
        // initViews must run before the view is returned, because submitBind and goBack read the
        // fields it fills.
        initViews(view);

        return view;
    }

    public final void initViews(View view) {
        //初始化控件
        emailInput = view.findViewById(ResourceIds.getResourceId("et_email"));
        passwordInput = view.findViewById(ResourceIds.getResourceId("et_password"));
        agreementBox = view.findViewById(ResourceIds.getResourceId("cb_agreement"));
        bindButton = view.findViewById(ResourceIds.getResourceId("btn_bind"));
        backButton = view.findViewById(ResourceIds.getResourceId("btn_back"));
        //设置CheckBox为默认勾选
        agreementBox.setChecked(true);
        //设置富文本
        String userAgreement = HYSdkApplication.getContext().getString(ResourceIds.getStringId("user_agreement"));
        String privacyPolicy = HYSdkApplication.getContext().getString(ResourceIds.getStringId("privacy_policy"));
        // The login_agreement format string takes the user agreement text as its first argument
        // and the privacy policy text as its second. Both must appear word for word in the result
        // for the spans below to land on them.
        String agreementText = String.format(HYSdkApplication.getContext().getString(ResourceIds.getStringId("login_agreement")), userAgreement, privacyPolicy);

        SpannableString spannableString = new SpannableString(agreementText);

        // 设置点击事件
        BindEmailUserAgreementSpan bindUserAgreementSpan = new BindEmailUserAgreementSpan(this);
        BindEmailPrivacyPolicySpan bindPrivacyPolicySpan = new BindEmailPrivacyPolicySpan(this);

        // 计算协议文字的位置
        int userAgreementStart = agreementText.indexOf(userAgreement);
        // Span bounds are [start, end) over the first occurrence of each string. For example, with
        // the text "Agree to Terms and Privacy" and userAgreement "Terms", start is 9 and end is
        // 14.
        int userAgreementEnd = userAgreementStart + userAgreement.length();
        int privacyPolicyStart = agreementText.indexOf(privacyPolicy);
        int privacyPolicyEnd = privacyPolicyStart + privacyPolicy.length();

        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted at either
        // edge.
        spannableString.setSpan(bindUserAgreementSpan, userAgreementStart, userAgreementEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(bindPrivacyPolicySpan, privacyPolicyStart, privacyPolicyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        agreementBox.setText(spannableString);
        // LinkMovementMethod routes taps on the label to its ClickableSpans; without it the links
        // would not respond.
        agreementBox.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops the tapped link from flashing a selection color.
        agreementBox.setHighlightColor(Color.TRANSPARENT);
        
        // 设置返回按钮点击事件
        backButton.setOnClickListener(this::goBack);
        
        // 设置绑定按钮点击事件
        bindButton.setOnClickListener(this::submitBind);
    }

    /**
     * 返回上一页，没有上一页时关闭对话框
     */
    public final void goBack(View v) {
        // Navigation only happens under a LoginDialogFragment parent; under any other parent this
        // method does nothing.
        if (getParentFragment() instanceof LoginDialogFragment) {
            LoginDialogFragment d = (LoginDialogFragment) getParentFragment();
            // If the dialog's child back stack has entries, the previous page is restored; on an
            // empty stack the whole dialog is dismissed.
            if (d.fragmentManager.getBackStackEntryCount() > 0) {
                d.fragmentManager.popBackStack();
            } else {
                d.dismiss();
            }
        }
    }

    /**
     * 绑定邮箱
     */
    public final void submitBind(View v) {
        // Both inputs are trimmed, so a password made only of spaces counts as empty.
        String email = emailInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();

        // Checks stop at the first failure, each with its own toast, in this order: email format,
        // then a non-empty password, then a ticked agreement.
        if (!EmailValidator.isValidEmail(email)) {
            android.widget.Toast.makeText(getContext(), HYSdkApplication.getContext().getString(ResourceIds.getStringId("email_tip")), android.widget.Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            android.widget.Toast.makeText(getContext(), HYSdkApplication.getContext().getString(ResourceIds.getStringId("password_hint")), android.widget.Toast.LENGTH_SHORT).show();
            return;
        }
        if (!agreementBox.isChecked()) {
            android.widget.Toast.makeText(getContext(), HYSdkApplication.getContext().getString(ResourceIds.getStringId("error_agree_protocol")), android.widget.Toast.LENGTH_SHORT).show();
            return;
        }

        // This page is the callback, so the result comes back through onSuccess or onError.
        LoginManager.INSTANCE.bindEmail(email, password, this);
    }

    @Override
    public final void onSuccess() {
        showBindSuccess();
    }

    @Override
    public final void onError(String error) {
        // Error "1" ends the flow through finishFlow, and "2" is replaced by the localized
        // error_use_login_deleted_account text. Any other string is shown as received.
        if (error.equals("1")) {
            finishFlow();
        } else if (error.equals("2")) {
            showError(getString(ResourceIds.getStringId("error_use_login_deleted_account")));
        } else {
            showError(error);
        }
    }

    /**
     * 显示绑定成功对话框
     */
    public final void showBindSuccess() {
        // Without a LoginDialogFragment parent, no confirmation is shown and the host stays open.
        if (getParentFragment() instanceof LoginDialogFragment) {
            ((LoginDialogFragment) getParentFragment()).showMessage(
                    getString(ResourceIds.getStringId("bind_success")),
                    getString(ResourceIds.getStringId("btn_i_know")),
                    () -> {
                        // Passed as the action of the bind_success message; when it runs, the host
                        // is dismissed.
                        dismissHost();
                    });
        }
    }

    /**
     * 显示错误消息
     */
    public final void showError(String message) {
        // The error goes into the parent's message dialog with goBack as its action, so that
        // action returns one page or closes the dialog.
        if (getParentFragment() instanceof LoginDialogFragment) {
            ((LoginDialogFragment) getParentFragment()).showMessage(
                    message,
                    getString(ResourceIds.getStringId("btn_i_know")),
                    this::goBack);
        }
    }
}
