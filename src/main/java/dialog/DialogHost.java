/*
 * Wraps the owning LoginDialogFragment; child pages receive it as their callback.
 */
package dialog;

public final class DialogHost {
    public final LoginDialogFragment dialog;

    public DialogHost(LoginDialogFragment dialog) {
        this.dialog = dialog;
    }
}
