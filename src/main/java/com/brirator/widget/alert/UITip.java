/*
 * Builds a borderless, full-screen tip dialog from a layout with a title, a scrolling message, an
 * optional close icon and an optional submit button. Builder collects text, listeners and flags
 * through chained setters. build() then creates the dialog, applies immersive system-UI flags and
 * a transparent background, sizes the window to the screen and wires up the buttons. A button is
 * shown only when its listener was given, and whether the back key can cancel depends on both
 * setCancelable and which buttons are visible. Setters take effect only for dialogs built after
 * they are called.
 */
package com.brirator.widget.alert;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.brirator.core.log.LyLog;
import com.brirator.core.util.ContextUtil;
import com.brirator.core.util.ScreenUtil;
import com.brirator.sdkcore.R;
import com.brirator.widget.PixelationImageView;
import com.brirator.widget.PixelationTextView;

/**
 * Both constructors are private, so instances are only created through Builder.build().
 */
public class UITip extends Dialog {

    private UITip(Context context) {
        super(context);
    }

    private UITip(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private UITip mDialog;
        /**
         * When true, each button dismisses the dialog before calling its listener.
         * notAllowDismiss() clears it, leaving dismissal to the listener.
         */
        private boolean defaultCloseDialog = true;
        private CharSequence submitText, title, messageValue;
        private DialogInterface.OnClickListener submitClick, closeClick;
        /**
         * A value of 0 means no color was set, and the layout's own text color is kept.
         */
        private int messageColor = 0x0;
        /**
         * Passed to Dialog.setCancelable in build(), so it controls back-key cancelling.
         * Cancelling by touching outside stays off either way, and build() may still force
         * cancelable to true when no button is shown.
         */
        private boolean allowOutsideDismiss = false;
        private int logoRes = -1;
        private DialogInterface.OnDismissListener dismissListner;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Builds a new dialog on every call, replacing mDialog. The button listeners read mDialog
         * when they fire, so after a second build() the first dialog's buttons act on the newer
         * one.
         */
        public UITip build() {
            mDialog = new UITip(context);
            // The feature request has to come before setContentView below, or Android throws.
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            int systemUiVisibility = getSystemUiVisibility();
            // getSystemUiVisibility always returns a non-negative OR of flags, so this branch runs
            // on every build.
            if (systemUiVisibility > -1) {
                mDialog.getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
            }
            // The window background is transparent, so only the inflated layout draws anything.
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            //部件
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The layout is inflated with no parent, so its root layout params are ignored; the
            // window size comes from the attributes set below.
            View layout = inflater.inflate(R.layout.lydialog_tip, null, false);

            PixelationTextView submitBtn = layout.findViewById(R.id.tip_submit);

            // 获取不到屏幕宽高时使用 MATCH_PARENT(-1)
            int width = WindowManager.LayoutParams.MATCH_PARENT;
            int height = WindowManager.LayoutParams.MATCH_PARENT;
            // If the screen size can't be read (exception or a non-positive value), width and
            // height stay MATCH_PARENT. For example, a 1080x2340 result makes the window exactly
            // 1080 wide and 2340 high.
            try {
                int screenWidth = ScreenUtil.getInstance(ContextUtil.getApplicationContext()).getScreenWidth();
                int screenHeight = ScreenUtil.getInstance(ContextUtil.getApplicationContext()).getScreenHeight();
                if (screenWidth > 0 && screenHeight > 0) {
                    width = screenWidth;
                    height = screenHeight;
                }
            } catch (Exception e) {
            }

            mDialog.setContentView(layout);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setCancelable(false);

            mDialog.getWindow().setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();

            lp.width = width;
            lp.height = height;
            lp.gravity = Gravity.CENTER;
            mDialog.getWindow().setAttributes(lp);
            mDialog.setCancelable(allowOutsideDismiss);

            // The title goes through HTML parsing; an empty title leaves the layout's own text.
            if (!TextUtils.isEmpty(title)) {
                PixelationTextView name = layout.findViewById(R.id.tip_title_name);
                name.setText(getSpanText(title.toString()));
            }
            // set the message
            PixelationTextView message = layout.findViewById(R.id.tip_message);
            // Lets a message longer than the view scroll inside it.
            message.setMovementMethod(ScrollingMovementMethod.getInstance());
            if (!TextUtils.isEmpty(messageValue)) {
                // Plain Strings are parsed as HTML. Other CharSequences, such as prebuilt Spanned
                // text, are set unchanged so their spans are not parsed a second time.
                if (messageValue instanceof String) {
                    message.setText(getSpanText(messageValue.toString()));
                } else {
                    message.setText(messageValue);
                }

                // The color is applied only when a message was given.
                if (messageColor != 0x0) {
                    message.setTextColor(messageColor);
                }
            }
            PixelationImageView closeBtn = layout.findViewById(R.id.tip_title_close);

            // The close icon is shown only when a close listener exists.
            if (closeClick == null) {
                closeBtn.setVisibility(View.GONE);
            } else {
                closeBtn.setVisibility(View.VISIBLE);
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed first, then the listener runs with which = 0.
                        if (defaultCloseDialog)
                            mDialog.dismiss();
                        closeClick.onClick(mDialog, 0);
                    }
                });
            }

            // The submit button is looked up by id and may be absent from the layout, hence the
            // null check.
            if (submitBtn != null) {
                if (submitClick == null) {
                    submitBtn.setVisibility(View.GONE);
                } else {
                    submitBtn.setVisibility(View.VISIBLE);

                    // A null or empty label falls back to a built-in default text.
                    if (submitText != null && !TextUtils.isEmpty(submitText.toString())) {
                        submitBtn.setText(submitText.toString());
                    } else {
                        submitBtn.setText("确认");
                    }

                    submitBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (defaultCloseDialog)
                                mDialog.dismiss();
                            submitClick.onClick(mDialog, 0);
                        }
                    });
                }
            }

            // With no close listener and either no submit listener or no submit button, no control
            // is visible. Back is then allowed to cancel, even after setCancelable(false). An
            // alert with only a submit button does not match, so it stays as setCancelable chose.
            if ((closeClick == null && submitClick == null) || (closeClick == null && submitBtn == null)) {// 如果两按钮都不显示，就允许点击返回取消弹窗
                mDialog.setCancelable(true);
            }
            // A null listener here leaves the dialog with no dismiss callback.
            mDialog.setOnDismissListener(dismissListner);
            return mDialog;
        }

        /**
         * 脚本解析
         * 颜色示例：<font color="#ffea00">颜色</font>
         */
        private Spanned getSpanText(String value) {
            // Uses Html.fromHtml(String, int), which needs API 24 or later. Tags such as font
            // color become spans.
            return Html.fromHtml(value, Html.FROM_HTML_MODE_COMPACT);
        }

        /**
         * On a portrait screen that has a cutout not used for drawing, the status bar stays
         * visible and only navigation is hidden. In every other case both bars are hidden. The
         * sticky immersive flag lets a swipe reveal the bars for a short time.
         */
        private int getSystemUiVisibility() {
            int flags;
            //刘海屏、全面屏手机适配
            if(ScreenUtil.getInstance(ContextUtil.getCurrentActivity()).isHasCutout() && !ScreenUtil.getInstance(ContextUtil.getCurrentActivity()).isUseCutout() && !ScreenUtil.getInstance(ContextUtil.getCurrentActivity()).isLandscape(ContextUtil.getApplicationContext())){

                LyLog.d("凹口屏，竖屏游戏启用非全屏模式");
                //全面屏手机竖屏游戏启用非全屏模式
                flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }else {
                flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide navigation bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
            return flags;
        }

        /**
         * After this call, both buttons leave dismissal to their listeners.
         */
        public Builder notAllowDismiss() {
            defaultCloseDialog = false;
            return this;
        }

        public Builder setCancelable(boolean cancel) {
            this.allowOutsideDismiss = cancel;
            return this;
        }

        public Builder setCloseClickListener(DialogInterface.OnClickListener listener) {
            this.closeClick = listener;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.messageValue = message;
            return this;
        }

        public Builder setMessage(CharSequence message, int color) {
            this.messageValue = message;
            this.messageColor = color;
            return this;
        }

        public Builder setMessageLogo(int res) { //标题logo
            this.logoRes = res;
            return this;
        }


        public Builder setOnDismissListner(DialogInterface.OnDismissListener dismissListner) {
            this.dismissListner = dismissListner;
            return this;
        }

        /**
         * A null listener hides the submit button whatever the text.
         */
        public Builder setSubmitClickListener(CharSequence submitText, DialogInterface.OnClickListener listener) {
            this.submitText = submitText;
            this.submitClick = listener;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

    }
}
