/*
 * Makes the user-agreement words of the registration agreement a link. On click it looks up the
 * url_user_agreement string through ResourceIds against the HYSdkApplication context and asks the
 * callback host's dialog to push that URL. It draws the span in the shared link colour.
 */
package app.login2;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.hy.sdk.HYSdkApplication;

import dialog.DialogHost;
import app.support.ResourceIds;

/**
 * Span over the user agreement text in RegisterFragment's agreement label. Clicking it opens the
 * agreement URL.
 */
public final class RegisterUserAgreementSpan extends ClickableSpan {
    /**
     * Held for the span's lifetime. Its callback is read on every click, so a host attached after
     * the span was built is still used.
     */
    public final RegisterFragment fragment;

    public RegisterUserAgreementSpan(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View widget) {
        DialogHost parentFragment = this.fragment.callback;
        // If the fragment has no callback host, the click does nothing.
        if (parentFragment != null) {
            parentFragment.dialog.pushUrl(HYSdkApplication.getContext().getString(ResourceIds.getStringId("url_user_agreement")));
        }
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        ds.setColor(ResourceIds.getLinkTextColor());
        // Uses the link colour with no underline.
        ds.setUnderlineText(false);
    }
}
