package core;

/**
 * Static holder for the shared {@link LoadingDialog} instance.
 */
public abstract class DialogHolder {
    /**
     * One shared instance. Each show replaces its dialog field, so dismiss reaches only the latest
     * dialog.
     */
    public static final LoadingDialog loadingDialog = new LoadingDialog();
}
