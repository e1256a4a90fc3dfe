/*
 * Shows the current login as a name and provider icon, lets the player pick another saved login
 * from a drop-down list, and offers enter-game, switch, bind and unsubscribe buttons inside a
 * LoginDialogFragment parent. onCreateView inflates the layout, bindViews wires the views and
 * builds the adapter over the shared accounts list, and then refreshAccounts fills that list and
 * notifies the adapter. Picking an entry only records selectedAccount. The enter-game button
 * compares that pick with the stored login and either closes the dialog or runs a quick login. The
 * LoginCallback result of that login closes the dialog, opens the deleted-account dialog or shows
 * a toast.
 */
package app.login2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import account.AccountAdapter;
import app.login.LoginCallback;
import app.login.LoginManager;
import app.login.LoginType;
import app.support.ResourceIds;
import com.hy.sdk.bean.HYLoginResult;
import core.SdkHolder;
import core.SdkUtils;
import dialog.LoginDialogFragment;
import login.LoginTypeIcon;

import java.util.ArrayList;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Manages the display of account information (e.g., masked email) and the
 * actions associated with the account (bind, logout, switch account, enter game).
 */

public class AccountCenterFragment extends BaseChildFragment implements LoginCallback {
    public ImageView accountIconView;
    public TextView accountNameView;
    public ListView accountList;
    public View dropdownButton;
    /**
     * Entry last picked in the drop-down; it stays null until a row is clicked, and
     * onEnterGameClick treats null as keeping the current login.
     */
    public LoginTypeIcon selectedAccount;
    public AccountAdapter accountAdapter;
    /**
     * Backing list shared by reference with accountAdapter, so it is cleared and refilled in
     * place; assigning a new list would leave the adapter showing the old one.
     */
    public final ArrayList<LoginTypeIcon> accounts = new ArrayList<>();

    /**
     * Flipped both by the arrow button and by a row pick; list visibility and arrow rotation are
     * derived from it each time.
     */
    public boolean dropdownOpen = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(ResourceIds.getLayoutId("fragment_account_center"), container, false);
        // bindViews must run first because it creates accountAdapter, which refreshAccounts
        // notifies at its end.
        bindViews(root);
        refreshAccounts();
        return root;
    }

    public final void refreshAccounts(){
        accounts.clear();
        ArrayList<HYLoginResult> list = LoginManager.getSavedLogins();
        // With no saved logins the list falls back to the single stored login; if that is null
        // too, toAccountItem returns null and a null entry is added, which onAccountSelected
        // checks for.
        if(list == null || list.isEmpty()){
            accounts.add(toAccountItem(SdkHolder.state.loadLoginResult()));
        }else{
            // Saved logins keep their order, each mapped through toAccountItem.
            accounts.addAll(list.stream().map(this::toAccountItem).collect(Collectors.toList()));
        }
        accountAdapter.notifyDataSetChanged();
    }

    public final void bindViews(View root) {
        accountNameView = root.findViewById(ResourceIds.getResourceId("tv_current_account"));
        accountIconView = root.findViewById(ResourceIds.getResourceId("iv_account_icon"));
        accountList = root.findViewById(ResourceIds.getResourceId("account_list"));
        dropdownButton = root.findViewById(ResourceIds.getResourceId("btn_dropdown_menu"));

        HYLoginResult loginResult = SdkHolder.state.loadLoginResult();
        LoginTypeIcon acc = toAccountItem(loginResult);

        accountAdapter = new AccountAdapter(getContext(), accounts);
        accountList.setAdapter(accountAdapter);

        // With no stored login, the method returns before any listener is wired, so the drop-down
        // and every button do nothing and keep their layout visibility.
        if(acc == null) return;

        accountNameView.setText(acc.accountName);
        accountIconView.setImageResource(acc.getIconResId());

        dropdownButton.setOnClickListener(this::onDropdownClick);
        accountList.setOnItemClickListener(this::onAccountSelected);

        root.findViewById(ResourceIds.getResourceId("btn_enter_game")).setOnClickListener(this::onEnterGameClick);

        View switchAccountBtn = root.findViewById(ResourceIds.getResourceId("btn_switch_account"));
        switchAccountBtn.setOnClickListener(this::onAddAccountClick);
        // INVISIBLE rather than GONE keeps the button's space in the layout when switching is not
        // offered.
        switchAccountBtn.setVisibility(LoginManager.isPioneerTestingClosed() ? View.VISIBLE : View.INVISIBLE);

        View bindAccountBtn = root.findViewById(ResourceIds.getResourceId("btn_bind_account"));
        bindAccountBtn.setOnClickListener(this::onBindAccountClick);
        // Binding is offered only when the stored login has account type 0, which toAccountItem
        // maps to GUEST.
        bindAccountBtn.setVisibility(SdkHolder.state.loadLoginResult() != null &&SdkHolder.state.loadLoginResult().getD().getAccountType() == 0 ? View.VISIBLE : View.INVISIBLE);

        View unsubscribeBtn = root.findViewById(ResourceIds.getResourceId("btn_logout"));
        unsubscribeBtn.setOnClickListener(this::onUnsubscribeClick);
        unsubscribeBtn.setVisibility(LoginManager.isDeleteAccountOpen() ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Maps the account type code to a LoginType: 1 EMAIL, 2 FACEBOOK, 3 GOOGLE, 6 VK, 7 HUAWEI,
     * and any other code, including 0, stays GUEST; for example type 6 yields a VK entry. A null
     * result yields null instead of an entry.
     */
    public final LoginTypeIcon toAccountItem(HYLoginResult accountInfo){
        if(accountInfo == null) return null;
        String account = accountInfo.getD().getAccount();
        String accountName = accountInfo.getD().getAccountName();
        String password = accountInfo.getD().getPassword();
        int type = accountInfo.getD().getAccountType();
        LoginType loginType = LoginType.GUEST;
        switch (type) {
            case 1:
                loginType = LoginType.EMAIL;
                break;
            case 2:
                loginType = LoginType.FACEBOOK;
                break;
            case 3:
                loginType = LoginType.GOOGLE;
                break;
            case 6:
                loginType = LoginType.VK;
                break;
            case 7:
                loginType = LoginType.HUAWEI;
                break;
        }
        return new LoginTypeIcon(account, loginType, accountName, password);
    }

    public final void onDropdownClick(View v) {
        // Closed to open shows the list and turns the arrow to 180 degrees over 200 ms; a second
        // click hides it with GONE and turns the arrow back to 0.
        dropdownOpen = !dropdownOpen;
        accountList.setVisibility(dropdownOpen ? View.VISIBLE : View.GONE);
        dropdownButton.animate()
                .rotation(dropdownOpen ? 180f : 0f)
                .setDuration(200)
                .start();
    }

    public final void onAccountSelected(AdapterView<?> parent, View view, int position, long id) {
        // position indexes accounts directly because the adapter was built over that same list.
        LoginTypeIcon clicked = accounts.get(position);
        if (clicked != null) {
            accountNameView.setText(clicked.accountName);
            accountIconView.setImageResource(clicked.getIconResId());
        }
        // A row can only be clicked while the list is open, so flipping the flag here closes it
        // with the same animation as the arrow.
        dropdownOpen = !dropdownOpen;
        accountList.setVisibility(dropdownOpen ? View.VISIBLE : View.GONE);
        dropdownButton.animate()
                .rotation(dropdownOpen ? 180f : 0f)
                .setDuration(200)
                .start();

        // Even a null entry is stored, which sends onEnterGameClick down its close-only path.
        selectedAccount = clicked;
    }

    public final void onEnterGameClick(View v) {
        // A null pick or the same account as the stored login just closes the dialog; only a
        // different account starts quickLogin. The stored login is read without a null check; this
        // listener is only set after bindViews found a stored login.
        if (selectedAccount == null
                || Objects.equals(selectedAccount.account,
                SdkHolder.state.loadLoginResult().getD().getAccount())) {
            dismissHost();

        } else if (Objects.equals(selectedAccount.account,
                SdkHolder.state.loadLoginResult().getD().getAccount())) {
                dismissHost();

        } else {
            // switch account
            setLoadingAsync(true);
            // Passes this as the callback so the outcome arrives in onSuccess or onError;
            // setLoadingAsync posts to the UI thread, so the result handlers can call it from any
            // thread.
            LoginManager.INSTANCE.quickLogin(selectedAccount.account, selectedAccount.password, this);
        }
    }

    @Override
    public void onSuccess() {
        setLoadingAsync(false);
        dismissHost();
    }

    @Override
    public void onError(String errorMessage) {
        setLoadingAsync(false);
        // Error text "1" opens the parent's deleted-account dialog through finishFlow, "2" shows
        // the localized deleted-account text, and anything else is toasted as given.
        if (errorMessage.equals("1")) {
            finishFlow();
        } else if (errorMessage.equals("2")) {
            showToast(getString(ResourceIds.getStringId("error_use_login_deleted_account")));
        } else {
            showToast(errorMessage);
        }
    }

    public final void onAddAccountClick(View v) {
        // Replaces this page with MainLoginFragment in the dialog's container and adds it to the
        // back stack, so goBack on the new page returns here; the new page receives the dialog's
        // host as its callback.
        if (getParentFragment() instanceof LoginDialogFragment) {
            LoginDialogFragment dialog = (LoginDialogFragment) getParentFragment();
            BaseChildFragment fragment = new MainLoginFragment();
            fragment.callback = dialog.host;
            dialog.fragmentManager.beginTransaction()
                    .replace(ResourceIds.getResourceId("fragment_container"), fragment)
                    .addToBackStack(null)
                    .commit();
        }
    }

    /**
     * Same navigation as onAddAccountClick, but it opens BindAccountFragment.
     */
    public final void onBindAccountClick(View v) {
        if (getParentFragment() instanceof LoginDialogFragment) {
            LoginDialogFragment dialog = (LoginDialogFragment) getParentFragment();
            BaseChildFragment fragment = new BindAccountFragment();
            fragment.callback = dialog.host;
            dialog.fragmentManager.beginTransaction()
                    .replace(ResourceIds.getResourceId("fragment_container"), fragment)
                    .addToBackStack(null)
                    .commit();
        }
    }

    public final void onUnsubscribeClick(View v) {
        if (getParentFragment() instanceof LoginDialogFragment) {
            LoginDialogFragment dialog = (LoginDialogFragment) getParentFragment();
            // Hands the configured unsubscribe link to the parent dialog to show.
            dialog.pushUrl(SdkUtils.getInitParam("unsubscribe_link"));
        }
    }
}
