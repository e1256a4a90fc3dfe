package core;

/**
 * SDK parameters holder
 */
public final class SdkConfig {
    /**
     * Fields start as empty strings, and SignInterceptor signs with appKey.
     */
    public String appId = "";
    public String appKey = "";
    public String appSecret = "";
    public String channel = "";
}
