/*
 * Adds a "sign" entry computed by SdkUtils.signParams from the app key and the other parameters.
 * It skips maps that already hold one, so retries keep the first signature. Its priority of 1 puts
 * it ahead of interceptors that keep the default priority.
 */
package interceptor;

import android.util.Log;

import app.SdkCore;

import core.SdkConfig;
import core.SdkUtils;

import java.util.Map;

public final class SignInterceptor implements RequestInterceptor {
    @Override
    public final void interceptRequest(String url, Map params) {
        if (!params.containsKey("sign")) {
            SdkConfig sdkConfig = SdkCore.getInstance().roleManager.sdkParams;
            String secret = sdkConfig == null ? "" : sdkConfig.appKey;
            if (sdkConfig == null){
                Log.e("HYSDK", "sdkParams is null");
            }
            params.put("sign", SdkUtils.signParams(secret, params));
        }
    }

    @Override
    public final int getPriority() {
        return 1;
    }
	  
	  @Override
	  public final String interceptResponse(String result) {
		  return result;
	  }
}
