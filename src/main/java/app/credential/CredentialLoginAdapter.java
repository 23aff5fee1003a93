/*
 * Reports itself as the Google adapter. startLogin first runs the base start, logs and shows
 * status "0", the running state. It then asks CredentialManager for a Google ID token, with the
 * server client id read by AccountUtils from the string named "default_web_client_id". The answer
 * comes back through a callback: a matching credential goes to reportProfile with its id token,
 * and anything else ends in reportSdkFailure or reportLoginFailure.
 */
package app.credential;

import android.os.Handler;
import android.os.Looper;

import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.GetCredentialException;

import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import app.login.BaseLoginAdapter;
import app.login.LoginAdapter;
import app.login2.AccountUtils;
import app.login2.LoginType;

/**
 * Google login through androidx.credentials: the Google ID token credential's id and token go to
 * the server through reportProfile; no credential or an error ends the login as a failure.
 */
public class CredentialLoginAdapter extends BaseLoginAdapter implements LoginAdapter {

    @Override
    public LoginType getAdapterType() {
        return LoginType.GOOGLE;
    }

    @Override
    public void startLogin(String loginType, String token) {
        super.startLogin(loginType, token);
        logMessage(" 进入 google 登录");
        showStatusView("0");
        // Turning off the authorized-accounts filter lets the picker offer every Google account on
        // the device, not only accounts that signed in to this app before.
        GetGoogleIdOption option = new GetGoogleIdOption.Builder()
                .setFilterByAuthorizedAccounts(false)
                .setServerClientId(AccountUtils.getInstance().getStringByName("default_web_client_id"))
                .build();
        GetCredentialRequest request = new GetCredentialRequest.Builder().addCredentialOption(option).build();
        // The executor posts each callback to a main-looper handler, so results arrive on the main
        // thread; the null argument means no cancellation signal is supplied.
        CredentialManager.create(getTopActivity()).getCredentialAsync(getTopActivity(), request, null,
                new Handler(Looper.getMainLooper())::post,
                new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
                    @Override
                    public void onResult(GetCredentialResponse response) {
                        Credential credential = response.getCredential();
                        // Only a custom credential of the Google ID token type is accepted; any
                        // other credential ends the login as an SDK failure that names its type.
                        if (credential instanceof CustomCredential && GoogleIdTokenCredential
                                .TYPE_GOOGLE_ID_TOKEN_CREDENTIAL.equals(credential.getType())) {
                            // createFrom reads the credential's data bundle into a typed token
                            // credential, whose id token is sent with the profile.
                            GoogleIdTokenCredential google = GoogleIdTokenCredential.createFrom(credential.getData());
                            reportProfile(google, google.getIdToken());
                        } else {
                            reportSdkFailure("google credential type " + credential.getType());
                        }
                    }

                    @Override
                    public void onError(GetCredentialException e) {
                        logMessage(" google login error:" + e.getMessage());
                        // Every GetCredentialException, including the user cancelling the picker,
                        // ends the login as a failure that carries the exception message.
                        reportLoginFailure("google error:" + e.getMessage());
                    }
                });
    }
}
