/*
 * Lists eleven constants, one for each kind of login or account operation.
 */
package app.login;

public enum  LoginType {
    FACEBOOK,
    APPLE,
    GOOGLE,
    EMAIL,
    GUEST,
    QuickLogin,
    RESET_PWD,
    GOOGLE_BIND,
    EMAIL_BING,
    VK,
    HUAWEI

}
