/*
 * Answer to an init request: setResult stores the init data and the BaseResult in one call, but
 * only the BaseResult has a getter.
 */
package com.brirator.task.init.bean;

import com.brirator.core.entity.BaseResult;

public class ReqInitResultEvent {
    private InitResData initResData;
    private BaseResult res;

    public void setResult(InitResData initResData, BaseResult res) {
        this.initResData = initResData;
        this.res = res;
    }

    public BaseResult getRes() {
        return res;
    }
}
