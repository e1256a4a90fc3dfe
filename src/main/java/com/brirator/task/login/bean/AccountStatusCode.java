/*
 * Account outcome codes with descriptions: 0 is login success, -1 is login fail and 1 is logout
 * success, so a logout success is positive, unlike a failure.
 */
package com.brirator.task.login.bean;

public enum AccountStatusCode {
    SUCCESS(0, "login success"),
    FAIL(-1, "login fail"),
    LOGOUT_SUCCESS(1, "logout success");

    private final int code;
    private final String des;

    AccountStatusCode(int code, String des) {
        this.code = code;
        this.des = des;
    }

    public int getCode() {
        return code;
    }

    public String getDes() {
        return des;
    }
}
