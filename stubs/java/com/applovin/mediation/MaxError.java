// Stand-in for AppLovin MAX (com.applovin.mediation): why a load or show failed.
package com.applovin.mediation;

/**
 * A concrete class with no getters here, whereas MaxError in AppLovin MAX is an interface exposing
 * getCode and getMessage.
 */
public final class MaxError {
    private final int code;
    private final String message;

    public MaxError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "MaxError{code=" + code + ", message=\"" + message + "\"}";
    }
}
