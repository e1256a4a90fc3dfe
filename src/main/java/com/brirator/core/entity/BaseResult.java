/*
 * Immutable pair of an integer result code and a message, both set once in the constructor.
 * toString quotes the message, so a null message shows as 'null'.
 */
package com.brirator.core.entity;

/**
 * A result code and its message.
 */
public class BaseResult {
    private int code;
    private String msg;

    public BaseResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "BaseResult{code=" + code + ", msg='" + msg + "'}";
    }
}
