package app.auth;

/**
 * Receives the answer of an OTP verification (OtpVerifyTask).
 */
public interface OtpVerifyCallback {
}
