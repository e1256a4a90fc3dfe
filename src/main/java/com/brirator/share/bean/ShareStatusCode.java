/*
 * Share outcome codes, each read through getCode: 0 is success, -1 is fail and -2 is cancel.
 */
package com.brirator.share.bean;

public enum ShareStatusCode {
    SUCCESS(0),
    CANCEL(-2),
    FAIL(-1);

    private final int code;

    ShareStatusCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
