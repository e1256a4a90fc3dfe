/*
 * Shows a message with a confirm button and an optional cancel button. It takes its texts from the
 * fragment arguments in onCreate and wires the buttons in onCreateView. The two listeners are
 * plain public fields that the owner assigns, and they are read only when a button is tapped, so
 * they can be set any time before the tap.
 */
package app.login2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.support.ResourceIds;

public class MessageDialogFragment extends Fragment {

    public String message;
    public String confirmText;
    public String cancelText;
    public ActionListener confirmListener;
    public CancelListener cancelListener;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When arguments exist, each field is replaced by its key's value, so a missing key sets
        // that field to null even if it was assigned directly beforehand.
        if (getArguments() != null) {
            message = getArguments().getString("message");
            confirmText = getArguments().getString("confirm_text");
            cancelText = getArguments().getString("cancel_text");
        }
    }

    @Nullable
    @Override
    public final View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(ResourceIds.getLayoutId("fragment_message_dialog"), container, false);

        TextView tvMessage = view.findViewById(ResourceIds.getResourceId("tv_message"));
        Button btnConfirm = view.findViewById(ResourceIds.getResourceId("btn_confirm"));
        Button btnCancel = view.findViewById(ResourceIds.getResourceId("btn_cancel"));
        LinearLayout buttonContainer = view.findViewById(ResourceIds.getResourceId("button_container"));

        tvMessage.setText(this.message);

        // With no confirm text the button keeps its layout text and gets no click listener, so
        // tapping it does nothing.
        if (this.confirmText != null) {
            btnConfirm.setText(this.confirmText);
            btnConfirm.setOnClickListener(v -> {
                if (this.confirmListener != null) {
                    this.confirmListener.onAction();
                }
            });
        }

        if (this.cancelText != null) {
            btnCancel.setVisibility(View.VISIBLE);
            btnCancel.setText(this.cancelText);
            btnCancel.setOnClickListener(v -> {
                if (this.cancelListener != null) {
                    this.cancelListener.onCancel();
                }
            });
            // Both branches cast the confirm button's layout params to MarginLayoutParams, so its
            // parent layout must supply margin params or this throws ClassCastException.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) btnConfirm.getLayoutParams();
            params.leftMargin = 0;
            btnConfirm.setLayoutParams(params);

        } else {
            // GONE rather than INVISIBLE, so the hidden cancel button takes no space in the row.
            btnCancel.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) btnConfirm.getLayoutParams();
            params.leftMargin = 0;
            btnConfirm.setLayoutParams(params);
        }

        return view;
    }
}
