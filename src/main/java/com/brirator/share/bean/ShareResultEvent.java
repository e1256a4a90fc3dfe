/*
 * Holds one share outcome as a BaseResult, read through getRes; this class itself has no way to
 * set it.
 */
package com.brirator.share.bean;

import com.brirator.core.entity.BaseResult;

/**
 * A share result (ShareStatusCode). No class in this code base posts one.
 */
public class ShareResultEvent {
    private BaseResult res;

    public BaseResult getRes() {
        return res;
    }
}
