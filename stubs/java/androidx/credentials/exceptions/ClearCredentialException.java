// Stand-in for androidx Credential Manager (androidx.credentials.exceptions): a failed sign-out.
package androidx.credentials.exceptions;

/**
 * Unlike the androidx class, which is abstract and carries an error type and message, this one is
 * concrete and holds neither.
 */
public class ClearCredentialException extends Exception {
}
