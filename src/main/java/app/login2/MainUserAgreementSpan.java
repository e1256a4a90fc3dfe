/*
 * Clickable span for the user agreement text on the main login page. A tap pushes the
 * url_user_agreement string to the owning fragment's dialog host, and the text is drawn in the
 * link color without an underline.
 */
package app.login2;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.hy.sdk.HYSdkApplication;

import app.support.ResourceIds;
import dialog.DialogHost;

/**
 * 主登录页的用户协议点击处理
 */
public final class MainUserAgreementSpan extends ClickableSpan {
    public final MainLoginFragment owner;

    public MainUserAgreementSpan(MainLoginFragment o) {
        owner = o;
    }

    @Override
    public final void onClick(View widget) {
        // callback is read on every click, so a host set after the span was built is still used.
        // With no host, the tap does nothing.
        DialogHost h = owner.callback;
        if (h != null) {
            h.dialog.pushUrl(HYSdkApplication.getContext().getString(
                    ResourceIds.getStringId("url_user_agreement")));
        }
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        ds.setColor(ResourceIds.getLinkTextColor());
        ds.setUnderlineText(false);
    }
}
