// Stand-in for androidx.credentials: a failed credential request.
package androidx.credentials.exceptions;

public abstract class GetCredentialException extends Exception {

    protected GetCredentialException(String message) {
        super(message);
    }
}
