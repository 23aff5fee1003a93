// Stand-in for androidx.credentials (Credential Manager): answers "no credential" unless a test sets one.
package androidx.credentials;

import android.content.Context;
import android.os.CancellationSignal;

import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.NoCredentialException;

import java.util.concurrent.Executor;

public class CredentialManager {

    private static Credential stored;

    /** Stand-in only: the credential the next requests get (null: none). */
    public static void setStoredCredential(Credential credential) {
        stored = credential;
    }

    public static CredentialManager create(Context context) {
        return new CredentialManager();
    }

    /**
     * Unlike androidx.credentials, this stub ignores context and cancellationSignal and asks no
     * credential provider; the answer comes only from setStoredCredential.
     */
    public void getCredentialAsync(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal,
                                   Executor executor,
                                   CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        Credential credential = stored;
        executor.execute(() -> {
            if (credential == null || request.getCredentialOptions().isEmpty()) {
                callback.onError(new NoCredentialException("no credential"));
            } else {
                callback.onResult(new GetCredentialResponse(credential));
            }
        });
    }
}
