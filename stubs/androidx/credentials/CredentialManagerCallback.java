// Stand-in for androidx.credentials: the result callback of CredentialManager.
package androidx.credentials;

public interface CredentialManagerCallback<R, E extends Throwable> {

    void onResult(R result);

    void onError(E e);
}
