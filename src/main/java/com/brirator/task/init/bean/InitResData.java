/*
 * Immutable wrapper around an init BaseResult, built through the nested Builder: call res to set
 * the value, then build, which copies the builder's value into a new InitResData.
 */
package com.brirator.task.init.bean;

import com.brirator.core.entity.BaseResult;

public class InitResData {
    private BaseResult res;

    private InitResData(Builder builder) {
        res = builder.res;
    }

    public BaseResult getRes() {
        return res;
    }

    public static class Builder {
        private BaseResult res;

        public Builder res(BaseResult res) {
            this.res = res;
            return this;
        }

        public InitResData build() {
            return new InitResData(this);
        }
    }
}
