/*
 * Handles the H5 pay link result. On 1007 the response is cast to a String URL and opened in a web
 * view page under the "url" extra; any other code forwards the response unchanged to the game as
 * -3.
 */
package app.login2;

import com.hy.sdk.HYSdkApplication;
import com.hy.sdk.ui.wrapper.FragmentActivityWrapper;

import java.util.HashMap;

import app.SdkCore;
import dialog.PageType;
import core.ResultCallback;

public final class WebViewPayCallback implements ResultCallback {

    @Override
    public final void callback(int resultCode, Object response) {
        if (resultCode == 1007) {
            String payWebUrl = (String) response;
            HashMap<String, Object> extra = new HashMap<>();
            extra.put("url", payWebUrl);
            FragmentActivityWrapper.start(HYSdkApplication.getContext(), PageType.WEBVIEW, extra);
        } else {
            SdkCore.getInstance().roleManager.sendCallback(-3, response);
        }
    }
}
