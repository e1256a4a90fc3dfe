// Stand-in for androidx Credential Manager (androidx.credentials.exceptions): a failed get, with
// a type (the android.credentials.GetCredentialException TYPE_* values) and a message.
package androidx.credentials.exceptions;

public class GetCredentialException extends Exception {
    private final String type;

    public GetCredentialException(String type, CharSequence errorMessage) {
        super(errorMessage == null ? null : errorMessage.toString());
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public CharSequence getErrorMessage() {
        return getMessage();
    }
}
