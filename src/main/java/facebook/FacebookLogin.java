/*
 * Login adapter that signs in with the Facebook SDK. startLogin first checks three string
 * resources, then registers a callback on a fresh CallbackManager and starts read-permission login
 * on the top activity. The result comes back through onLoginActivityResult, which must forward to
 * that manager for the callback to run. On success it requires a current profile and a non-empty
 * access token before passing both to reportProfile; cancel, error and failure paths each report
 * through the inherited adapter methods.
 */
package facebook;

import app.login.BaseLoginAdapter;
import app.login.LoginAdapter;
import app.login2.LoginType;
import app.config.Sdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginManager;

import java.util.Arrays;

/**
 * Fb 原生集成
 */
public class FacebookLogin extends BaseLoginAdapter implements LoginAdapter {

    /**
     * Replaced on every startLogin; null before the first login, in which case
     * onLoginActivityResult ignores the result.
     */
    private CallbackManager callbackManager;

    /**
     * Looks the string resource up by name at runtime; an empty value or "1" counts as not
     * configured, is logged and reported, and fails the login with status "0". A name with no
     * matching resource yields id 0, for which getString throws Resources.NotFoundException.
     */
    private boolean isConfigValid(String paramName, String paramCode) {
        Context context = Sdk.getAppContext();
        String value = context.getString(
                context.getResources().getIdentifier(
                        paramCode,
                        "string",
                        context.getPackageName()
                )
        );
        logMessage(paramName + ":" + value);
        boolean isStrNull = TextUtils.isEmpty(value) || "1".equals(value);
        if (isStrNull) {
            String errorMessage = paramCode + " is null or =1";
            reportError(errorMessage);
            reportConfigError(paramName + " 为空 or =1", "0");
        }
        return !isStrNull;
    }

    private boolean isFacebookConfigValid() {
        // The && chain stops at the first invalid entry, so at most one configuration failure is
        // reported per attempt.
        return isConfigValid("fbAppId", "facebook_app_id") &&
                isConfigValid("fbClientToken", "facebook_client_token") &&
                isConfigValid("fbScheme", "fb_login_protocol_scheme");
    }

    private void reportConfigError(String msg, String status) {
        showLoginFailure(msg, status);
    }

    @Override
    public LoginType getAdapterType() {
        return LoginType.FB;
    }

    @Override
    public void startLogin(String name, String amount) {
        super.startLogin(name, amount);
        logMessage(" 进入 fb 登录");
        // Returns before any callback is registered, so an invalid configuration starts no
        // Facebook flow.
        if (!isFacebookConfigValid()) return;
        showStatusView("0");
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback() {
                    @Override
                    public void onSuccess(Object loginResult) {
                        try {
                            // Checks run in order (profile, token object, token text), and each
                            // failure logs, reports and returns before reportProfile.
                            Profile profile = Profile.getCurrentProfile();
                            if (profile == null) {
                                logMessage(" fb success but profile is null ");
                                reportError("fb success but profile is null");
                                reportSdkFailure("fb profile is null");
                                return;
                            }

                            AccessToken accessToken = AccessToken.getCurrentAccessToken();
                            if (accessToken == null) {
                                logMessage(" fb success but AccessToken is null ");
                                reportError("fb success but AccessToken is null");
                                reportSdkFailure("fb AccessToken is null");
                                return;
                            }
                            String token = accessToken.getToken();
                            if (TextUtils.isEmpty(token)) {
                                logMessage(" accessToken is null or empty");
                                reportError("fb accessToken is null or empty");
                                reportSdkFailure("fb AccessToken is empty ");
                                return;
                            }
                            // 上报profile
                            reportProfile(profile, token);
                        } catch (Exception e) {
                            // Also catches exceptions thrown inside reportProfile, which are then
                            // reported as a profile failure.
                            logMessage("fb get profile err");
                            reportError("exception:fb get profile");
                            reportSdkFailure("fb get profile");
                        }
                    }

                    @Override
                    public void onCancel() {
                        logMessage(" fb login cancel");
                        reportCancelLogin("fb login cancel", null);
                    }

                    @Override
                    public void onError(FacebookException error) {
                        logMessage(" fb login error:" + error.getMessage());
                        reportError(error.getMessage());
                        reportLoginFailure("fb error:" + error.getMessage());
                    }
                });
        // Requests only the public_profile read permission.
        LoginManager.getInstance().logInWithReadPermissions(
                getTopActivity(),
                Arrays.asList("public_profile"));
    }

    @Override
    public void onLoginActivityResult(int requestCode, int resultCode, Intent data) {
        logMessage(" FB代理返回 onActivityResult ");
        // Results that arrive before any login attempt are dropped by the null check.
        if (null != callbackManager) callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
