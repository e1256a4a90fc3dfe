package app.auth;

/**
 * Receives the answer of an OTP request (OtpRequestTask).
 */
public interface OtpRequestCallback {
}
