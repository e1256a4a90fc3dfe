/*
 * Builds a two-button alert dialog from the lydialog_alert layout. The Builder collects the
 * message, each button's text and listener, and the outside-dismiss flag. build then creates the
 * dialog, removes its title and background, inflates the layout, wires both buttons through
 * bindButton and applies the cancel rules. build does not show the dialog; the caller calls show
 * on the returned dialog.
 */
package com.brirator.widget.alert;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.brirator.sdkcore.R;
import com.brirator.widget.PixelationTextView;

/**
 * A message with a submit and a cancel button (lydialog_alert). A button dismisses the dialog,
 * then calls its listener; a button without a listener is hidden.
 */
public class UIAlertDialog extends Dialog {

    /**
     * Private, so every dialog comes from Builder.build, which sets up the window and the content.
     */
    private UIAlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private CharSequence messageValue, submitText, cancelText;
        private DialogInterface.OnClickListener submitClick, cancelClick;
        private boolean allowOutsideDismiss = false;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(CharSequence message) {
            this.messageValue = message;
            return this;
        }

        public Builder setSubmitClickListener(CharSequence submitText, DialogInterface.OnClickListener listener) {
            this.submitText = submitText;
            this.submitClick = listener;
            return this;
        }

        public Builder setCancelClickListener(CharSequence cancelText, DialogInterface.OnClickListener listener) {
            this.cancelText = cancelText;
            this.cancelClick = listener;
            return this;
        }

        /**
         * Whether a tap outside or the back key closes the dialog; off by default.
         */
        public Builder allowOutsideDismiss(boolean allowOutsideDismiss) {
            this.allowOutsideDismiss = allowOutsideDismiss;
            return this;
        }

        public UIAlertDialog build() {
            final UIAlertDialog dialog = new UIAlertDialog(context);
            // requestWindowFeature must run before setContentView, so the title is removed first;
            // the transparent background means only the inflated layout is drawn, without the
            // default dialog frame.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            View layout = LayoutInflater.from(context).inflate(R.layout.lydialog_alert, null, false);
            ((PixelationTextView) layout.findViewById(R.id.alert_message)).setText(messageValue);
            // Each button passes its own DialogInterface constant as which, so one listener can
            // serve both buttons and still tell them apart.
            bindButton(dialog, layout.findViewById(R.id.alert_submit), submitText, submitClick, DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, layout.findViewById(R.id.alert_cancel), cancelText, cancelClick, DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(layout);
            // Both flags follow the one setting: with false, the default, neither the back key nor
            // a tap outside closes the dialog, so only a button does.
            dialog.setCancelable(allowOutsideDismiss);
            dialog.setCanceledOnTouchOutside(allowOutsideDismiss);
            return dialog;
        }

        /**
         * A null listener hides the button with GONE, so it takes no space and its text is
         * ignored; passing null to setCancelClickListener, or never calling it, leaves only the
         * submit button.
         */
        private void bindButton(final Dialog dialog, PixelationTextView button, CharSequence text, final DialogInterface.OnClickListener listener, final int which) {
            if (listener == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the listener runs, so the listener can open
                    // another dialog or act on the choice with this one already off screen.
                    dialog.dismiss();
                    listener.onClick(dialog, which);
                }
            });
        }
    }
}
