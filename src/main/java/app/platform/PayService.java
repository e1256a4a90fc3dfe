/*
 * Declares what a payment backend must supply: setup status, init, login and purchase flows,
 * purchase queries, and forwarding of activity results and new intents.
 */
package app.platform;

import android.app.Activity;
import android.content.Intent;

import com.hy.sdk.bean.HYPayInfo;

public interface PayService {
    boolean isIabSetupOk();

    void init();

    void payLogin(Activity act);

    void startIapFlow(Activity act);

    void pay(HYPayInfo payInfo);

    void queryPurchases(HYPayInfo payInfo);

    void onActivityResult(int requestCode, int resultCode, Intent intent);

    void onNewIntent(Intent intent);
}
