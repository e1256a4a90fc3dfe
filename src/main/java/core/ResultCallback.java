package core;

/**
 * 分层 轻量回调接口 供各层 返回 result
 */
public interface ResultCallback {

    /**
     * code identifies the outcome, for example 110 once init is saved or 1008 without a login.
     */
    void callback(int code, Object result);
}
