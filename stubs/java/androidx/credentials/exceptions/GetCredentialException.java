// Stand-in for androidx Credential Manager (androidx.credentials.exceptions): a failed get.
package androidx.credentials.exceptions;

public class GetCredentialException extends Exception {
    /**
     * Takes only a message, while the androidx GetCredentialException is abstract and its
     * constructor also takes an error type.
     */
    public GetCredentialException(String errorMessage) {
        super(errorMessage);
    }
}
