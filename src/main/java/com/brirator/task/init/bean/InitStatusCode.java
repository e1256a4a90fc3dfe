/*
 * Init outcome codes, each constant pairing a numeric code with a description; only SUCCESS, code
 * 0 with "init success", is defined.
 */
package com.brirator.task.init.bean;

/**
 * A failed init carries the channel SDK's own code instead.
 */
public enum InitStatusCode {
    SUCCESS(0, "init success");

    private final int code;
    private final String des;

    InitStatusCode(int code, String des) {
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
