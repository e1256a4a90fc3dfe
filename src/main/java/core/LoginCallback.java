/*
 * Handles the reply to an account update. On code 1 it copies account, name, type and password
 * from the parsed HYLoginResult into the stored login result in SdkHolder.state, saves it, records
 * the login type and reports 111. It then sends role-manager callback 11. Any other code, a parse
 * failure or onSuccess reports -111 with a message or raw text.
 */
package core;

import app.SdkCore;
import app.support.ResourceIds;

import com.google.gson.Gson;
import com.hy.sdk.HYSdkApplication;
import com.hy.sdk.bean.HYLoginResult;

import http.HttpCallback;

import org.json.JSONObject;

public final class LoginCallback implements HttpCallback {
    public final ResultCallback listener;

    public LoginCallback(ResultCallback callback) {
        this.listener = callback;
    }

    @Override
    public final void onSuccess(String result) {
        listener.callback(-111, result);
    }

    @Override
    public final void onError(String errorMsg) {
        try {
            JSONObject json = new JSONObject(errorMsg);
            int code = json.getInt("code");
            if (code != 1) {
                String msg = json.optString("msg", HYSdkApplication.getContext().getString(ResourceIds.getStringId("error_network")));
                listener.callback(-111, msg);
            } else {
                HYLoginResult data = new Gson().fromJson(errorMsg, HYLoginResult.class);
                SdkUtils state = SdkHolder.state;
                // With no stored login result, nothing is saved or recorded and no role-manager
                // callback is sent, yet the caller still receives 111.
                if (state.loginResult == null) {
                    listener.callback(111, "");
                    return;
                }
                // Copy the updated account fields into the stored login result
                state.loginResult.getD().setAccount(data.getD().getAccount());
                state.loginResult.getD().setAccountName(data.getD().getAccountName());
                state.loginResult.getD().setAccountType(data.getD().getAccountType());
                state.loginResult.getD().setPassword(data.getD().getPassword());
                // Saves the merged stored result, serialized again with Gson, not the raw reply.
                state.saveLoginInfo(new Gson().toJson(state.loginResult));
                SdkUtils.recordLoginType(data.getD().getAccountType() + "", errorMsg, data);
                listener.callback(111, "");
                SdkCore.getInstance().roleManager.sendCallback(11, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.callback(-111, e.getMessage());
        }
    }
}
