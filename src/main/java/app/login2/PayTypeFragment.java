/*
 * Payment-method screen that reads payInfo, which the caller sets before a click, and hands it to
 * either Google billing or an H5 web payment. Each button first leaves this screen and dismisses
 * the shared loading dialog. Cancel reports -6 to the game instead of paying.
 */
package app.login2;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hy.sdk.HYSdkApplication;
import com.hy.sdk.bean.HYPayInfo;

import app.BillingState;
import app.SdkCore;
import app.support.ResourceIds;
import core.DialogHolder;
import core.Session;

public class PayTypeFragment extends BaseChildFragment {

    public static final int DEFAULT_TYPE = 0;

    public HYPayInfo payInfo;


    @Nullable
    @Override
    public final View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        View view = inflater.inflate(ResourceIds.getLayoutId("fragment_pay_type"), container, false);
        view.findViewById(ResourceIds.getResourceId("btn_back")).setOnClickListener(this::onCancelPayClick);
        view.findViewById(ResourceIds.getResourceId("google_pay")).setOnClickListener(this::onGooglePayClick);
        view.findViewById(ResourceIds.getResourceId("third_pay")).setOnClickListener(this::onThirdPayClick);
        return view;
    }

    public final void onCancelPayClick(View v){
        SdkCore.getInstance().roleManager.sendCallback(-6, "Pay Cancel");
        goBack();
        DialogHolder.loadingDialog.dismiss();
    }
    public final void onGooglePayClick(View v){
        // payInfo is copied before goBack(), and the copy is what gets paid.
        HYPayInfo info = this.payInfo;
        goBack();
        HYSdkApplication.setCurrentActivity();
        DialogHolder.loadingDialog.dismiss();
        BillingState state = SdkCore.getInstance().billingState;
        // If billing setup has not succeeded, only an error is logged, and no pay callback is sent
        // to the game for this attempt.
        if (state.billingClient.isIabSetupOk()) {
            state.billingClient.pay(info);
        }else{
            Log.e("HYSdk", "调用失败：BillingClient未就绪");
        }
    }
    public final void onThirdPayClick(View v){
        HYPayInfo info = this.payInfo;
        goBack();
        DialogHolder.loadingDialog.dismiss();
        // The H5 link is created with WebViewPayCallback, which opens the returned URL in a web
        // view page on code 1007.
        Session.state.createH5Link(HYSdkApplication.getContext(), info, new WebViewPayCallback());
    }
}
