/*
 * Game id, signing key and base URLs, empty until set.
 */
package core;

/**
 * SDK parameters holder
 */
public final class SdkConfig {
    public String gameId = "";
    public String appKey = "";
    public String serverUrl = "";
    public String logUrl = "";
}
