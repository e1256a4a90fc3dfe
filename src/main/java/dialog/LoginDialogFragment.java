/*
 * Full-screen translucent dialog that hosts the login, account-center, web, payment and pay-type
 * pages as child fragments in one container. Callers set pageType, plus arguments for the web and
 * pay-type pages, before the view is created. onCreateView picks the first page; after that,
 * showMessage, showUrl, pushUrl and the deleted-account and reset dialogs swap the container
 * contents. Children reach back through the DialogHost built in onCreate, and the back key,
 * dismissal and pending-login confirm tie the dialog to LoginManager and Session state.
 */
package dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.login.LoginManager;
import app.login2.AccountCenterFragment;
import app.login2.ActionListener;
import app.login2.BaseChildFragment;
import app.login2.MainLoginFragment;
import app.login2.MessageDialogFragment;
import app.login2.PayTypeFragment;
import app.login2.QuickLoginFragment;
import app.login2.WebViewFragment;
import app.support.ResourceIds;

import com.google.gson.Gson;
import com.hy.sdk.HYSdkApplication;
import com.hy.sdk.bean.HYPayInfo;
import com.hy.sdk.ui.wrapper.FragmentActivityWrapper;

import core.SdkApi;
import core.SdkHolder;
import core.SdkUtils;
import core.Session;

public class LoginDialogFragment extends DialogFragment {
    
    /**
     * Set to the child fragment manager in onCreate; the show methods depend on it, so calling
     * them earlier throws.
     */
    public FragmentManager fragmentManager;
    public PageType pageType;
    public DialogHost host;
    /**
     * Read only for WEBVIEW (key "url") and Pay_Type (key "payInfo", a Gson-serialized HYPayInfo);
     * it must be non-null for those pages.
     */
    public Bundle arguments;
    /**
     * Loading bar from the container layout, made visible only for the PAY page.
     */
    public View loadingBar;

    /**
     * Goes on the back stack, so back or goBack returns to the previous page; cancel_text is null
     * here, unlike in showDeletedAccountDialog.
     */
    public void showMessage(String message, String confirmText, ActionListener listener) {
        MessageDialogFragment dialog = new MessageDialogFragment();
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putString("confirm_text", confirmText);
        args.putString("cancel_text", null);
        dialog.setArguments(args);
        dialog.confirmListener = listener;
        fragmentManager.beginTransaction().replace(ResourceIds.getResourceId("fragment_container"), dialog, "message_dialog").addToBackStack(null).commit();
    }

    /**
     * Not recorded on the back stack, so back cannot return to the page this one replaces.
     */
    public void showLoginFragment() {
        BaseChildFragment loginFragment = new MainLoginFragment();
        loginFragment.callback = host;
        getChildFragmentManager().beginTransaction().replace(ResourceIds.getResourceId("fragment_container"), loginFragment).commit();
    }

    /**
     * Confirm posts the stored pending login; cancel discards it and shows the main login page.
     */
    public void showDeletedAccountDialog() {
        String message = HYSdkApplication.getContext().getString(ResourceIds.getStringId("error_login_deleted_account"));
        String btnConfirm = HYSdkApplication.getContext().getString(ResourceIds.getStringId("btn_confirm"));
        String btnCancel = HYSdkApplication.getContext().getString(ResourceIds.getStringId("btn_cancel"));
        MessageDialogFragment dialog = new MessageDialogFragment();
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putString("confirm_text", btnConfirm);
        args.putString("cancel_text", btnCancel);
        dialog.setArguments(args);
        dialog.confirmListener = this::onConfirm;
        dialog.cancelListener = this::onCancel;
        fragmentManager.beginTransaction().replace(ResourceIds.getResourceId("fragment_container"), dialog, "message_dialog").addToBackStack(null).commit();
    }

    public void onConfirm() {
        // The dialog closes first. The task is then posted, not run, so it executes on the
        // handler's thread after this method returns.
        dismiss();
        SdkApi state = Session.state;
        // Resume the login that was held back for the deleted account
        Runnable task = state.pendingTask;
        if (task != null) {
            state.mainHandler.post(task);
        }
    }

    public void onCancel() {
        showLoginFragment();
        // With the task cleared, a later confirm posts nothing.
        Session.state.pendingTask = null;
    }

    /**
     * Not added to the back stack; its button calls goBack, which pops an earlier entry if one
     * exists and otherwise dismisses.
     */
    public void showResetSuccess() {
        String message = getString(ResourceIds.getStringId("reset_password_success"));
        String btnBack = getString(ResourceIds.getStringId("btn_back_to_login"));
        MessageDialogFragment dialog = new MessageDialogFragment();
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putString("confirm_text", btnBack);
        args.putString("cancel_text", null);
        dialog.setArguments(args);
        dialog.confirmListener = this::goBack;
        fragmentManager.beginTransaction().replace(ResourceIds.getResourceId("fragment_container"), dialog, "message_dialog").commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent full-screen theme, together with the transparent window background set
        // in onStart, leaves only the child page drawn.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.fragmentManager = getChildFragmentManager();
        this.host = new DialogHost(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.getLayoutId("dialog_login_container"), container, false);
        loadingBar = view.findViewById(ResourceIds.getResourceId("loading_bar"));
        // Only on first creation; after a restore the fragment manager already holds the child
        // pages, so none are added twice.
        if (savedInstanceState == null) {
            if (pageType == PageType.LOGIN) {
                SdkUtils state = SdkHolder.state;
                // A stored login with an account opens the quick-login page; a missing result or a
                // null account falls back to the main login page.
                String account = (state.loadLoginResult() == null ? null : state.loadLoginResult().getD().getAccount());
                if (account != null) {
                    BaseChildFragment quickFragment = new QuickLoginFragment();
                    quickFragment.callback = host;
                    getChildFragmentManager().beginTransaction().replace(ResourceIds.getResourceId("fragment_container"), quickFragment).commit();
                } else {
                    showLoginFragment();
                }
            } else if (pageType == PageType.ACCOUNT_CENTER) {
                BaseChildFragment accountFragment = new AccountCenterFragment();
                accountFragment.callback = host;
                fragmentManager.beginTransaction().replace(ResourceIds.getResourceId("fragment_container"), accountFragment, "account_center").commit();
            } else if (pageType == PageType.WEBVIEW) {
                // An empty or missing url makes showUrl dismiss the dialog.
                showUrl((String) arguments.get("url"));
            } else if (pageType == PageType.PAY) {
                // PAY adds no child page; only the loading bar is shown and brought in front.
                loadingBar.setVisibility(View.VISIBLE);
                loadingBar.bringToFront();
            } else if (pageType == PageType.Pay_Type) {
                String payInfo = (String) arguments.get("payInfo");
                PayTypeFragment fragment = new PayTypeFragment();
                fragment.payInfo = new Gson().fromJson(payInfo, HYPayInfo.class);
                fragmentManager.beginTransaction().replace(ResourceIds.getResourceId("fragment_container"), fragment).commit();
            }
        }
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // A FragmentActivityWrapper host activity is finished along with the dialog, and every
        // registered login callback is cleared, whatever page was shown.
        if (getActivity() instanceof FragmentActivityWrapper) {
            getActivity().finish();
        }
        LoginManager.INSTANCE.callbacks.clear();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setOnKeyListener(this::onKey);
        }
    }

    /**
     * Reacts to back only on key-up. While LoginManager.INSTANCE.active is set, the key is
     * swallowed with no effect. Otherwise it pops one child entry or, with an empty stack,
     * dismisses unless the current page is a QuickLoginFragment.
     */
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (!LoginManager.INSTANCE.active) {
                if (getChildFragmentManager().getBackStackEntryCount() > 0) {
                    getChildFragmentManager().popBackStack();
                } else if (!(fragmentManager.findFragmentById(ResourceIds.getResourceId("fragment_container")) instanceof QuickLoginFragment)) {
                    dismiss();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * An empty url dismisses the dialog. Otherwise a WebViewFragment becomes the base page, but
     * only while WebViewFragment.pageShown is false; the flag is set first, so repeat calls do
     * nothing while it stays set.
     */
    public void showUrl(String url) {
        if (url == null || url.isEmpty()) {
            SdkHolder.state.logDebug("url is empty");
            dismiss();
            return;
        }
        Fragment webViewFragment = null;
        if (!WebViewFragment.pageShown) {
            WebViewFragment.pageShown = true;
            webViewFragment = new WebViewFragment();
            Bundle args = new Bundle();
            args.putString("url", url);
            webViewFragment.setArguments(args);
            fragmentManager.beginTransaction().replace(ResourceIds.getResourceId("fragment_container"), webViewFragment).commit();
        }
    }

    /**
     * Like showUrl, but an empty url keeps the dialog open and the web page goes on the back
     * stack, so back returns to the page beneath it.
     */
    public void pushUrl(String url) {
        if (url == null || url.isEmpty()) {
            SdkHolder.state.logDebug("url is empty");
            return;
        }
        Fragment webViewFragment = null;
        if (!WebViewFragment.pageShown) {
            WebViewFragment.pageShown = true;
            webViewFragment = new WebViewFragment();
            Bundle args = new Bundle();
            args.putString("url", url);
            webViewFragment.setArguments(args);
            fragmentManager.beginTransaction().replace(ResourceIds.getResourceId("fragment_container"), webViewFragment).addToBackStack(null).commit();
        }
    }

    /**
     * Pops one child entry, or dismisses when the stack is empty, as after showResetSuccess with
     * nothing stacked.
     */
    public void goBack() {
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            dismiss();
        }
    }

}
