/*
 * Turns an order-status result into a pay callback for the game: 1007 reports success as 3, and
 * any other code reports failure as -3.
 */
package app.login2;

import android.os.Handler;
import android.os.Looper;

import app.SdkCore;
import core.ResultCallback;

public final class OrderStatusCallback implements ResultCallback {

	public final RedirectWebViewClient webViewClient;


    public OrderStatusCallback(RedirectWebViewClient client) {
        this.webViewClient = client;
    }

    @Override
    public final void callback(int resultCode, Object response) {
        if (resultCode == 1007) {
            SdkCore.getInstance().roleManager.sendCallback(3, "Pay SUCCESS");
        } else {
            SdkCore.getInstance().roleManager.sendCallback(-3, "Pay Failed");
        }
        // Whatever the code, the web view fragment goes back 1500 ms later on the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            this.webViewClient.fragment.goBack();
        }, 1500);
    }
}
