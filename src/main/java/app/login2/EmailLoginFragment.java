/*
 * Email login page. It lists saved email logins in a dropdown, checks the typed email and
 * password, and hands them to LoginManager with this page as the LoginCallback. The dropdown
 * adapter and the page share the single accounts list, which onCreateView refills after initViews
 * has built the adapter. Success either opens a verification URL or dismisses the parent dialog,
 * and errors become toasts. The page can also push the register and forgot-password pages onto the
 * parent's back stack. Ten quick taps on the title turn on debug tools.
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
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.applovin.sdk.AppLovinSdk;
import com.hy.sdk.HYSdkApplication;
import com.hy.sdk.bean.HYLoginResult;

import java.util.ArrayList;

import account.AccountAdapter;
import app.login.LoginCallback;
import app.login.LoginManager;
import app.login.LoginType;
import app.support.EmailValidator;
import app.support.ResourceIds;
import core.SdkHolder;
import core.SdkUtils;
import dialog.LoginDialogFragment;
import login.LoginTypeIcon;

/**
 * 邮箱登录页面
 */
public class EmailLoginFragment extends BaseChildFragment implements LoginCallback {

    public EditText emailInput;
    public EditText passwordInput;
    public CheckBox agreementBox;
    public ListView accountList;
    public View dropdownButton;
    /**
     * Built in initViews around the accounts list itself, so calling notifyDataSetChanged after
     * changing accounts is enough to refresh the dropdown.
     */
    public AccountAdapter accountAdapter;
    /**
     * This list is final and outlives view recreation, which is why onCreateView clears it before
     * refilling it.
     */
    public final ArrayList<LoginTypeIcon> accounts = new ArrayList<>();
    /**
     * Records whether the dropdown is shown; toggleAccountList flips it and derives the list
     * visibility and the arrow rotation from it.
     */
    public boolean dropdownOpen = false;
    /**
     * Counts consecutive title taps that each come within 3000 ms of the previous one; lastTapTime
     * holds that previous tap's time in milliseconds.
     */
    public int debugTapCount = 0;
    public long lastTapTime = 0;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //创建视图
        View view = inflater.inflate(ResourceIds.getLayoutId("fragment_email_login"), container, false);
        // initViews must come first because it creates accountAdapter, which the refresh below
        // notifies.
        initViews(view);

        // 刷新账号列表
        accounts.clear();
        // A null or empty result leaves the dropdown empty.
        ArrayList<HYLoginResult> logins = LoginManager.getSavedLogins();
        if (logins != null && !logins.isEmpty()) {
            for (HYLoginResult login : logins) {
                // Only saved logins with account type 1 become entries. Each is tagged
                // LoginType.EMAIL and carries its account, account name and password.
                if (login.getD().getAccountType() == 1) {
                    accounts.add(new LoginTypeIcon(
                        login.getD().getAccount(),
                        LoginType.EMAIL,
                        login.getD().getAccountName(),
                        login.getD().getPassword()
                    ));
                }
            }
        }
        accountAdapter.notifyDataSetChanged();
        
        return view;
    }

    public final void initViews(View view) {
        // 设置返回按钮点击事件
        view.findViewById(ResourceIds.getResourceId("btn_back")).setOnClickListener(this::onCloseClick);

        // 初始化控件
        emailInput = view.findViewById(ResourceIds.getResourceId("et_email"));
        passwordInput = view.findViewById(ResourceIds.getResourceId("et_password"));
        accountList = view.findViewById(ResourceIds.getResourceId("account_list"));
        dropdownButton = view.findViewById(ResourceIds.getResourceId("btn_dropdown_menu"));

        // 设置下拉按钮点击事件
        dropdownButton.setOnClickListener(this::toggleAccountList);

        // 设置适配器
        accountAdapter = new AccountAdapter(getContext(), accounts);
        accountList.setAdapter(accountAdapter);

        // 设置列表项点击事件
        accountList.setOnItemClickListener(this::onAccountSelected);

        // 设置登录按钮点击事件
        view.findViewById(ResourceIds.getResourceId("btn_login")).setOnClickListener(this::onLoginClicked);

        // 设置注册按钮点击事件
        TextView tvRegister = view.findViewById(ResourceIds.getResourceId("tv_register"));
        // The register and forgot-password links show only when isPioneerTestingClosed is true.
        // INVISIBLE rather than GONE keeps their space in the layout.
        tvRegister.setVisibility(LoginManager.isPioneerTestingClosed() ? View.VISIBLE : View.INVISIBLE);
        // 设置忘记密码按钮点击事件
        TextView tvForgotPassword = view.findViewById(ResourceIds.getResourceId("tv_forgot_password"));
        tvForgotPassword.setVisibility(LoginManager.isPioneerTestingClosed() ? View.VISIBLE : View.INVISIBLE);
        tvRegister.setOnClickListener(this::onRegisterClicked);
        tvForgotPassword.setOnClickListener(this::onForgotClicked);

        // 设置默认选中协议
        agreementBox = view.findViewById(ResourceIds.getResourceId("cb_agreement"));
        // The agreement starts ticked, so login is blocked only if the user unticks it.
        agreementBox.setChecked(true);
        // 设置富文本
        String userAgreement = HYSdkApplication.getContext().getString(ResourceIds.getStringId("user_agreement"));
        String privacyPolicy = HYSdkApplication.getContext().getString(ResourceIds.getStringId("privacy_policy"));
        // The link layout matches the other login pages: the formatted agreement text must contain
        // both link strings, which locate the two spans.
        String agreementText = String.format(HYSdkApplication.getContext().getString(ResourceIds.getStringId("login_agreement")), userAgreement, privacyPolicy);

        SpannableString spannableString = new SpannableString(agreementText);

        // 设置点击事件
        EmailUserAgreementSpan emailUserAgreementSpan = new EmailUserAgreementSpan(this);
        EmailPrivacyPolicySpan emailPrivacyPolicySpan = new EmailPrivacyPolicySpan(this);

        // 计算协议文字的位置
        int userAgreementStart = agreementText.indexOf(userAgreement);
        // End is start plus length; for example, a 14-character privacy policy text found at index
        // 20 is covered by [20, 34).
        int userAgreementEnd = userAgreementStart + userAgreement.length();
        int privacyPolicyStart = agreementText.indexOf(privacyPolicy);
        int privacyPolicyEnd = privacyPolicyStart + privacyPolicy.length();

        spannableString.setSpan(emailUserAgreementSpan, userAgreementStart, userAgreementEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(emailPrivacyPolicySpan, privacyPolicyStart, privacyPolicyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        agreementBox.setText(spannableString);
        // LinkMovementMethod makes the two spans clickable inside the checkbox label.
        agreementBox.setMovementMethod(LinkMovementMethod.getInstance());
        agreementBox.setHighlightColor(Color.TRANSPARENT);

        // 添加调试模式激活
        TextView loginTitle = view.findViewById(ResourceIds.getResourceId("login_title"));
        // The title is the hidden trigger for onTitleTapped.
        loginTitle.setOnClickListener(this::onTitleTapped);
    }

    public final void onLoginClicked(View v) {
        // Values are trimmed before checking, so surrounding spaces neither fail the format check
        // nor count toward the password length.
        String account = emailInput.getText().toString().trim();
        String   password = passwordInput.getText().toString().trim();
        // Checks stop at the first failure in this order: agreement ticked, email present, email
        // format, password present, password length.
        if (!agreementBox.isChecked()) {
            showToast(HYSdkApplication.getContext().getString(ResourceIds.getStringId("error_agree_protocol")));
            return;
        }
        // 验证输入
        if (account.isEmpty()) {
            showToast(HYSdkApplication.getContext().getString(ResourceIds.getStringId("error_empty_email")));
            return;
        }

        if (!EmailValidator.isValidEmail(account)) {
            showToast(HYSdkApplication.getContext().getString(ResourceIds.getStringId("error_invalid_email")));
            return;
        }

        if (password.isEmpty()) {
            showToast(HYSdkApplication.getContext().getString(ResourceIds.getStringId("error_empty_password")));
            return;
        }

        // The allowed length is 6 to 20 characters inclusive after trimming. For example, "abc12"
        // (5) is rejected and "abc123" (6) passes.
        if (password.length() < 6 || password.length() > 20) {
            showToast(HYSdkApplication.getContext().getString(ResourceIds.getStringId("error_password_length")));
            return;
        }

        // Loading is shown before the request, and both onSuccess and onError turn it off.
        setLoadingAsync(true);

        // 使用 LoginManager 执行邮箱登录
        LoginManager.INSTANCE.loginWithEmail(account, password, this);
    }

    public final void onRegisterClicked(View v) {
        // 进入注册页面
        if (getParentFragment() instanceof LoginDialogFragment) {
            LoginDialogFragment p = (LoginDialogFragment) getParentFragment();
            BaseChildFragment fragment = new RegisterFragment();
            // The new page gets the dialog's host as its callback, the same field the agreement
            // spans on these pages read before opening a link.
            fragment.callback = p.host;
            // Replacing the container and adding the transaction to the back stack lets a
            // back-stack pop return to this page.
            p.fragmentManager.beginTransaction().replace(ResourceIds.getResourceId("fragment_container"), fragment, "register")
                    .addToBackStack(null).commit();
        }
    }

    public final void onForgotClicked(View v) {
        // 进入忘记密码页面
        if (getParentFragment() instanceof LoginDialogFragment) {
            LoginDialogFragment p = (LoginDialogFragment) getParentFragment();
            // Same navigation as onRegisterClicked, under the tag forgot_password.
            BaseChildFragment fragment = new ForgotPasswordFragment();
            fragment.callback = p.host;
            p.fragmentManager.beginTransaction().replace(ResourceIds.getResourceId("fragment_container"), fragment, "forgot_password")
                    .addToBackStack(null).commit();
        }
    }

    @Override
    public final void onSuccess() {
        setLoadingAsync(false);
        // When verification is needed, the active flag is set before the page from the
        // vietnam18VerifyUrl init parameter is shown. Otherwise the parent dialog is dismissed
        // directly.
        if (LoginManager.needsVerification()) {
            // 需要打开验证页面
            if (getParentFragment() instanceof LoginDialogFragment) {
                LoginManager.INSTANCE.active = true;
                ((LoginDialogFragment) getParentFragment()).showUrl(SdkUtils.getInitParam("vietnam18VerifyUrl"));
            }
        } else {
            // 直接完成登录流程
            if (getParentFragment() instanceof LoginDialogFragment) {
                ((LoginDialogFragment) getParentFragment()).dismiss();
            }
        }
    }

    /**
     * 切换账号列表显示状态
     */
    public final void toggleAccountList(View v) {
        // Each call flips the state, so a second call closes what the first opened.
        dropdownOpen = !dropdownOpen;
        // GONE removes the list from the layout entirely while it is closed.
        accountList.setVisibility(dropdownOpen ? View.VISIBLE : View.GONE);
        // 旋转下拉按钮图标
        dropdownButton.animate()
                .rotation(dropdownOpen ? 180 : 0)
                .setDuration(200)
                .start();
    }

    /**
     * 选择账号
     */
    public final void onAccountSelected(AdapterView<?> parent, View view, int position, long id) {
        // position indexes accounts directly, which works because the adapter was built over this
        // same list.
        LoginTypeIcon selectedAccount = accounts.get(position);
        // Only the account name is filled in; the password field is left for the user.
        emailInput.setText(selectedAccount.accountName);
        // 关闭列表
        toggleAccountList(view);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Removes the EMAIL entry from LoginManager's callbacks once this view is gone.
        LoginManager.INSTANCE.callbacks.remove(LoginType.EMAIL);
    }

    @Override
    public final void onError(String error) {
        setLoadingAsync(false);
        // Error "1" finishes the flow, and "2" is swapped for the localized deleted-account
        // message. Any other text is shown in a toast as received.
        if (error.equals("1")) {
            finishFlow();
        } else if (error.equals("2")) {
            showToast(getString(ResourceIds.getStringId("error_use_login_deleted_account")));
        } else {
            showToast(error);
        }
    }

    /**
     * 处理标题点击事件，用于激活调试模式
     * 连续点击10次后激活调试模式
     */
    public final void onTitleTapped(View v) {
        long currentTime = System.currentTimeMillis();

        // 重置计数器如果上次点击时间超过3秒
        if (currentTime - lastTapTime > 3000) {
            debugTapCount = 0;
        }

        // The window is measured from the previous tap, not the first one. Ten taps each within 3
        // s of the last still trigger even if the whole run takes longer; for example, taps every
        // 2 s reach ten after 18 s.
        lastTapTime = currentTime;
        debugTapCount++;

        // The counter resets on activation, so another ten taps are needed to trigger again.
        if (debugTapCount >= 10) {
            // 激活调试模式
            debugTapCount = 0;
            // 显示AppLovin媒体调试器
            AppLovinSdk.getInstance(HYSdkApplication.getCurrentActivity()).showMediationDebugger();
            // Also turns on SDK state logging, then confirms with a toast.
            SdkHolder.state.enableLog();
            android.widget.Toast.makeText(getContext(), "Debug Mode: Enabled", android.widget.Toast.LENGTH_SHORT).show();
        }
    }
}
