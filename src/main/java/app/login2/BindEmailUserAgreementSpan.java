/*
 * Turns the user-agreement words in BindEmailFragment's text into a link. A click resolves the
 * url_user_agreement string and pushes it to the fragment's callback dialog, and the text is drawn
 * in the link colour with no underline.
 */
package app.login2;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.hy.sdk.HYSdkApplication;
import app.support.ResourceIds;

public final class BindEmailUserAgreementSpan extends ClickableSpan {
    public final BindEmailFragment owner;
    public BindEmailUserAgreementSpan(BindEmailFragment o) { owner = o; }
    @Override public void onClick(@NonNull View widget) {
        // The host is read afresh on each click, so a span made before the callback was set works
        // once the callback is set.
        if (owner.callback != null) {
            String url = HYSdkApplication.getContext().getString(ResourceIds.getStringId("url_user_agreement"));
            owner.callback.dialog.pushUrl(url);
        }
    }
    @Override public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(ResourceIds.getLinkTextColor());
        ds.setUnderlineText(false);
    }
}
