// Stand-in for androidx.credentials: no credential is available for the request.
package androidx.credentials.exceptions;

public class NoCredentialException extends GetCredentialException {

    public NoCredentialException(String message) {
        super(message);
    }
}
