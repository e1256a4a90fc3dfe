/*
 * Pay outcome codes with descriptions: 0 is success, -1 is fail and -2 is cancel, the same numbers
 * ShareStatusCode uses.
 */
package com.brirator.task.zhifu.bean;

public enum ZhifuStatusCode {
    SUCCESS(0, "pay success"),
    FAIL(-1, "pay fail"),
    CANCEL(-2, "pay cancel");

    private final int code;
    private final String des;

    ZhifuStatusCode(int code, String des) {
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
