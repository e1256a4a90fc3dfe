package dialog;

public final class DialogHost {
    public final LoginDialogFragment dialog;

    public DialogHost(LoginDialogFragment dialog2) {
        this.dialog = dialog2;
    }
}
