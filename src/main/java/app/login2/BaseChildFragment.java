/*
 * Common base for pages shown inside a LoginDialogFragment. Every helper first checks that the
 * parent is that dialog and otherwise does nothing. Closing, popping, loading and message display
 * all go through the dialog. callback carries the dialog's host and is set by whoever creates the
 * page.
 */
package app.login2;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import dialog.DialogHost;
import dialog.LoginDialogFragment;

/** base class for all login dialog fragments */
public abstract class BaseChildFragment extends Fragment {
    public DialogHost callback;

    public final void dismissHost() {
        if (getParentFragment() instanceof LoginDialogFragment) {
            ((LoginDialogFragment) getParentFragment()).dismiss();
        }
    }

    public final void goBack() {
        if (getParentFragment() instanceof LoginDialogFragment) {
            LoginDialogFragment dialog = (LoginDialogFragment) getParentFragment();
            // Pops one page while the dialog's back stack has entries; with an empty stack the
            // first page is showing, so the whole dialog closes instead.
            if (dialog.fragmentManager.getBackStackEntryCount() > 0) {
                dialog.fragmentManager.popBackStack();
            } else {
                dialog.dismiss();
            }
        }
    }

    public final void showLoading(boolean show) {
        if (getParentFragment() instanceof LoginDialogFragment) {
            if (show) {
                LoginDialogFragment dialog = (LoginDialogFragment) getParentFragment();
                dialog.loadingBar.setVisibility(View.VISIBLE);
                // bringToFront keeps the bar above page content that was added after it.
                dialog.loadingBar.bringToFront();
            } else {
                LoginDialogFragment dialog = (LoginDialogFragment) getParentFragment();
                dialog.loadingBar.setVisibility(View.GONE);
            }
        }
    }

    public final void setLoadingAsync(boolean show) {
        // getActivity() is not checked, so this may only be called while the fragment is attached.
        getActivity().runOnUiThread(() -> showLoading(show));
    }

    public final void showToast(String message) {
        getActivity().runOnUiThread(() -> {
            // The parent check runs inside the posted task, so a page detached before the post
            // runs shows no toast.
            if (getParentFragment() instanceof LoginDialogFragment) {
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public final void finishFlow() {
        if (getParentFragment() instanceof LoginDialogFragment) {
            LoginDialogFragment dialog = (LoginDialogFragment) getParentFragment();
            dialog.showDeletedAccountDialog();
        }
    }

    /**
     * onAction and the close, dismiss, cancel and back handlers all go back; they are not final,
     * so subclasses can change them.
     */
    public void onAction(View v) {

        goBack();
    }

    public void onCloseClick(View v) {
        goBack();
    }

    public void onDismissClick(View v) {
        goBack();
    }

    public void onCancelClick(View v) {
        goBack();
    }

    public void onBackClick(View view) {
        goBack();
    }
}
