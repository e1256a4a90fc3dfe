package core;

/**
 * Holds one shared SdkApi, created at class load and reached as Session.state.
 */
public abstract class Session {
    public static final SdkApi state = new SdkApi();
}
