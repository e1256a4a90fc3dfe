/*
 * Keeps the bridge for the OTP request callback and declares no methods of its own.
 */
package app.login2;

import app.auth.OtpRequestCallback;

public final class OtpRequestListener implements OtpRequestCallback {
    public final JsBridge bridge;

    public OtpRequestListener(JsBridge bridge) {
        this.bridge = bridge;
    }

}
