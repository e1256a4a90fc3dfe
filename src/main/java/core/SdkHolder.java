package core;

/**
 * Holds the shared SDK state
 */
public abstract class SdkHolder {
    /**
     * Created once when the class loads and shared by every request builder.
     */
    public static final SdkUtils state = new SdkUtils();
}
