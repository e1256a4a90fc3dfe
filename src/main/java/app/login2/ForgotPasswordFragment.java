/*
 * Password reset page. The typed email is trimmed, checked locally and sent to
 * LoginManager.resetPassword with this page as the LoginCallback. A loading state covers the
 * request. On success the parent LoginDialogFragment's showResetSuccess takes over, and any error
 * is shown as a toast.
 */
package app.login2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.hy.sdk.HYSdkApplication;

import app.login.LoginCallback;
import app.login.LoginManager;
import app.support.EmailValidator;
import app.support.ResourceIds;
import dialog.LoginDialogFragment;

/**
 * 忘记密码页面
 */
public class ForgotPasswordFragment extends BaseChildFragment implements LoginCallback {
    /**
     * Set by initViews and read by onConfirmClicked.
     */
    public EditText emailInput;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //创建视图
        View view = inflater.inflate(ResourceIds.getLayoutId("fragment_forgot_password"), container, false);
        initViews(view);
        return view;
    }

    public final void initViews(View view) {
        // 设置返回按钮点击事件
        view.findViewById(ResourceIds.getResourceId("btn_back")).setOnClickListener(this::onBackClick);

        // 初始化输入框
        emailInput = view.findViewById(ResourceIds.getResourceId("et_email"));

        // 设置确认按钮点击事件
        view.findViewById(ResourceIds.getResourceId("btn_confirm")).setOnClickListener(this::onConfirmClicked);
    }

    public final void onConfirmClicked(View v) {
        String email = emailInput.getText().toString().trim();

        // 验证输入
        if (email.isEmpty()) {
            showToast(HYSdkApplication.getContext().getString(ResourceIds.getStringId("error_empty_email")));
            return;
        }

        // Empty input is caught first, so it gets error_empty_email instead of the invalid-format
        // message.
        if (!EmailValidator.isValidEmail(email)) {
            showToast(HYSdkApplication.getContext().getString(ResourceIds.getStringId("error_invalid_email")));
            return;
        }

        // Both callbacks clear this loading state before doing anything else.
        setLoadingAsync(true);
        LoginManager.INSTANCE.resetPassword(email, this);
    }

    @Override
    public final void onSuccess() {
        setLoadingAsync(false);
        // Without a LoginDialogFragment parent, success only clears the loading state.
        if (getParentFragment() instanceof LoginDialogFragment) {
            ((LoginDialogFragment) getParentFragment()).showResetSuccess();
        }
    }

    @Override
    public final void onError(String error) {
        setLoadingAsync(false);
        showToast(error);
    }
}
