package core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.RoleInfoManager;
import app.SdkCore;

/**
 * Loading / purchase overlay dialog with a transparent, undimmed window,
 * using the {@code hy_loading_layout} layout.
 */
public final class LoadingDialog {
    /**
     * Replaced on every show after the previous dialog is dismissed.
     */
    public Dialog dialog;

    /**
     * Must run on the main thread with a context that can host a window, such as an Activity.
     */
    public void show(final Context activity) {
        dismiss();
        // 创建Dialog
        dialog = new Dialog(activity);

        // 隐藏标题分割线
        int dividerId = activity.getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = dialog.findViewById(dividerId);
        if(divider != null){
            divider.setBackgroundColor(Color.TRANSPARENT);
        }
        // 加载布局
        View root = View.inflate(
                activity,
                activity.getResources().getIdentifier("hy_loading_layout", "layout", activity.getPackageName()),
                null
        );
        // Layout and view are looked up by name at runtime. A missing resource resolves to id 0
        // and makes inflation fail.
        final TextView loadingTv = root.findViewById(activity.getResources().getIdentifier("loading_state_tv", "id", activity.getPackageName()));

        dialog.setContentView(root);
        // The back key can still cancel the dialog, because cancelable is left at its default.
        dialog.setCanceledOnTouchOutside(false);

        // 设置Window属性
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0f);  // 透明遮罩（不变暗背景）
        }

        dialog.show();

    }

    /** Show the dialog on the main thread and dismiss it after 10 seconds. */
    public void showDelayed(Context activity) {
        // Shows immediately via the main handler rather than after a delay. Only the dismissal is
        // delayed.
        RoleInfoManager roleManager = SdkCore.getInstance().roleManager;
        final Dialog[] shown = new Dialog[1];
        Runnable showTask = () -> { show(activity); shown[0] = dialog; };
        Handler handler = roleManager.mainHandler;
        // Without a main handler nothing is shown or dismissed; it is only logged.
        if (handler == null) {
            SdkHolder.state.logDebug("mai handler is null");
        } else {
            handler.post(showTask);
        }
        Runnable dismissTask = () -> { if (dialog == shown[0]) dismiss(); };
        if (handler == null) {
            SdkHolder.state.logDebug("mai handler is null");
        } else {
            // Fires after 10 s whether or not the work is done. It closes only the dialog this
            // call showed, and does nothing once a later show has replaced it.
            handler.postDelayed(dismissTask, 10000L);
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
