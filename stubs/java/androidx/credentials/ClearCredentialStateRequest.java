// Stand-in for androidx Credential Manager (androidx.credentials): a sign-out request.
package androidx.credentials;

public final class ClearCredentialStateRequest {
}
