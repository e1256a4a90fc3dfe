/*
 * Carries the bridge into the OTP verify callback and declares no methods of its own.
 */
package app.login2;

import app.auth.OtpVerifyCallback;

/** otp verify callback */
public final class OtpVerifyListener implements OtpVerifyCallback {
    public final JsBridge bridge;

    public OtpVerifyListener(JsBridge bridge) {
        this.bridge = bridge;
    }

}
