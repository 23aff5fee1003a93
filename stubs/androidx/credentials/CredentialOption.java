// Stand-in for androidx.credentials: base of the options a credential request asks for.
package androidx.credentials;

public abstract class CredentialOption {
}
