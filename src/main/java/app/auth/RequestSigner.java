/*
 * Fetches the app key from SdkCore's roleManager on each call and signs the body after converting
 * it to a map.
 */
package app.auth;

import app.SdkCore;
import core.SdkUtils;

import org.json.JSONObject;

/**
 * Signs an OTP request body the way every SDK request is signed: SdkUtils.signParams over its
 * fields with the SDK secret key.
 */
public abstract class RequestSigner {
    public static String sign(JSONObject body) {
        return SdkUtils.signParams(SdkCore.getInstance().roleManager.getAppKey(), SdkUtils.jsonToMap(body));
    }
}
