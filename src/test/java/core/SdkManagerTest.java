/*
 * Exercises the account login flows reached through the static VALDARIXPlug calls and
 * SdkBridge.login, checking both the messages sent to Unity, collected in UnityPlayer.messages as
 * "Object.Method(arg)" strings, and the login state each flow leaves behind. Before each test, Sdk
 * is configured with the application and a login host, Wi-Fi is marked validated, the game server
 * is started, and the account, stored credential, Facebook token and profile, and message list are
 * cleared, so one test's login does not carry into the next. Asynchronous work only completes
 * while a test runs the main looper, which messages and idleUntil do, sleeping between rounds
 * until the expected messages arrive. The states observed are 0 with no login, 1 after a completed
 * login, and 2 with a stored token but no user info.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import androidx.credentials.CredentialManager;

import com.common.SharedPreferencesUtil;
import com.facebook.AccessToken;
import com.facebook.Profile;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.unity3d.player.SDKID;
import com.unity3d.player.UnityPlayer;
import com.valdarix.plug.unity.VALDARIXPlug;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.account.AccountProcessor;
import app.account.LoginProcessor;
import app.callback.LoginCallback;
import app.config.AppInfo;
import app.config.Sdk;
import app.login2.AccountUtils;
import bridge.SdkBridge;
import gameserver.GameServer;
import testsupport.Services;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkManagerTest {

    /**
     * Each login answers with this message carrying 1 on success and 0 on failure or cancel.
     */
    private static final String RESULT = "GameConfig.OnLoginResultCallback";

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // keepToken reads the context set here through Sdk.getAppContext; the login host is built
        // from SDKID fields.
        Sdk.init(new Sdk.ConfigBuilder().setAppContext(app).setAppId(SDKID.DBTId).setDebugEnabled(true)
                .setInfo(new AppInfo.AppInfoBuilder()
                        .setLoginHostUrl("https://login-" + SDKID.domainGroup + "." + SDKID.domainName + ":8603").build())
                .build());
        Services.onValidatedWifi();
        // Called before every test; accountGameSaveUploadsAndLoads also uses its return value to
        // make the next request to one path fail.
        GameServer.start();
        AccountProcessor.getInstance().clear();
        CredentialManager.setStoredCredential(null);
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
        UnityPlayer.messages.clear();
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of idle plus a 10 ms sleep, about 5 s, stopping early once done
        // holds; if the condition is never met it returns without failing and leaves the failure
        // to the assertion.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A last idle runs tasks posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until Unity has n messages, returns and clears them. */
    private static List<String> messages(int n) throws InterruptedException {
        // With n of 0 the condition holds at once, so only the final idle runs; messages(0)
        // therefore returns whatever that one pass produced, which tests use to show that nothing
        // was sent.
        idleUntil(() -> UnityPlayer.messages.size() >= n);
        // Copied before clearing, so the returned list is not touched by later messages.
        List<String> got = new ArrayList<>(UnityPlayer.messages);
        UnityPlayer.messages.clear();
        return got;
    }

    private static void loginGuest() throws InterruptedException {
        VALDARIXPlug.loginGuest();
        // Exactly one success message is required, so a duplicate or a failure fails the calling
        // test.
        assertEquals(List.of(RESULT + "(1)"), messages(1));
    }

    @Test
    public void guestLoginGivesStateAndTouristUserInfo() throws Exception {
        // Before any login the state is 0 and the user info is an empty string.
        assertEquals(0, VALDARIXPlug.serverLoginStateStatic());
        assertEquals("", VALDARIXPlug.getLoginUserInfo());
        loginGuest();
        assertEquals(1, VALDARIXPlug.serverLoginStateStatic());
        String info = VALDARIXPlug.getLoginUserInfo();
        // Guest user info carries type=0 and userName=Guest.
        assertTrue(info, info.contains("type=0") && info.contains("userName=Guest"));
    }

    @Test
    public void accountGameSaveUploadsAndLoads() throws Exception {
        loginGuest();
        VALDARIXPlug.accountQuickSaveTotalGameInfo("{\"level\":3}");
        assertEquals(List.of("GameConfig.OnCompletePushArchiveToAccount(1)"), messages(1));
        VALDARIXPlug.serverLoginUploadDataStatic("coins", "12");
        // A single key upload answers with the same push message as the total save.
        assertEquals(List.of("GameConfig.OnCompletePushArchiveToAccount(1)"), messages(1));
        VALDARIXPlug.accountQuickLoadTotalGameSaveInfo();
        // The total load gives back the saved JSON; the "coins" upload does not show up in it.
        assertEquals(List.of("GameConfig.OnSuccessAccountGetTotalGameInfo({\"level\":3})"), messages(1));

        GameServer.start().failNext("/UserPropServ/userdata/getUserData");
        VALDARIXPlug.accountQuickLoadTotalGameSaveInfo();
        // With getUserData made to fail, the load reports "request error".
        assertEquals(List.of("GameConfig.OnFailedAccountGetTotalGameInfo(request error)"), messages(1));
    }

    @Test
    public void logoutExitAndClearEndTheAccount() throws Exception {
        loginGuest();
        VALDARIXPlug.doAccountLoginOffStatic();
        // Logoff only completes on the looper, so the test waits for state 0; exit and
        // clearUserData reach 0 at once, and as the closing messages(0) shows, none of the three
        // sends a message to Unity.
        idleUntil(() -> VALDARIXPlug.serverLoginStateStatic() == 0);
        assertEquals(0, VALDARIXPlug.serverLoginStateStatic());

        loginGuest();
        VALDARIXPlug.serverLoginExitStatic();
        assertEquals(0, VALDARIXPlug.serverLoginStateStatic());
        loginGuest();
        VALDARIXPlug.clearUserData();
        assertEquals(0, VALDARIXPlug.serverLoginStateStatic());
        assertEquals(List.of(), messages(0));
    }

    @Test
    public void googleLoginThroughCredentialManager() throws Exception {
        VALDARIXPlug.loginGoogle();
        assertEquals(List.of(RESULT + "(0)"), messages(1));
        // With no stored credential, Google login fails with 0 and leaves state 0.
        assertEquals(0, VALDARIXPlug.serverLoginStateStatic());

        CredentialManager.setStoredCredential(new GoogleIdTokenCredential("player@example.test", "id-token"));
        VALDARIXPlug.loginGoogle();
        assertEquals(List.of(RESULT + "(1)"), messages(1));
        String info = VALDARIXPlug.getLoginUserInfo();
        // A Google login gives type=8, and the openId is the credential's first argument.
        assertTrue(info, info.contains("type=8") && info.contains("openId=player@example.test"));
    }

    @Test
    public void storedTokenSwitchesToAutoLoginAndRefusedTokenIsReported() throws Exception {
        loginGuest();
        String token = AccountProcessor.getInstance().getToken();
        AccountProcessor.getInstance().clear();
        // The token is written to preferences after the account is cleared, so a later login can
        // find it only there.
        keepToken(token);
        // Google asked for, but the stored token logs the same tourist in again (no credential is set)
        VALDARIXPlug.loginGoogle();
        assertEquals(List.of(RESULT + "(1)"), messages(1));
        assertTrue(VALDARIXPlug.getLoginUserInfo().contains("type=0"));

        AccountProcessor.getInstance().clear();
        keepToken("unknown");
        VALDARIXPlug.loginLastMode();
        // A refused token gets its own message instead of the login result, and state stays 0.
        assertEquals(List.of("GameConfig.OnLoginTokenFailure(1)"), messages(1));
        assertEquals(0, VALDARIXPlug.serverLoginStateStatic());
        // A guest login still works after the refused token.
        loginGuest();
    }

    private static void keepToken(String token) {
        // This preferences key alone is enough for state 2, as gameDataRefusedUnlessStateIsOne
        // shows.
        SharedPreferencesUtil.getInstance().setString(Sdk.getAppContext(), "dbt_login_token", token);
    }

    @Test
    public void cancelLoginResendsTheLastLoginAndUnregisterEndsTheAccount() throws Exception {
        loginGuest();
        LoginProcessor.getInstance().cancelLogin();
        // Cancelling after a completed login resends the last result, 1, rather than a failure.
        assertEquals(List.of(RESULT + "(1)"), messages(1));

        List<String> calls = new ArrayList<>();
        String token = AccountProcessor.getInstance().getToken();
        LoginProcessor.getInstance().unregister((LoginCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {LoginCallback.class}, (p, m, a) -> {
                    calls.add(m.getName() + (a == null ? "" : a[0]));
                    // Records each callback's name with its first argument; boolean methods get
                    // false because a null returned for a primitive return type cannot be unboxed.
                    return m.getReturnType() == boolean.class ? false : null;
                }));
        idleUntil(() -> calls.size() == 2);
        // Unregister reports result 1 first, then logout true; the wait above ends at exactly two
        // calls.
        assertEquals(List.of("onUnregisterResult1", "onLogoutResulttrue"), calls);
        assertEquals(0, VALDARIXPlug.serverLoginStateStatic());
        keepToken(token);
        VALDARIXPlug.loginLastMode();
        // The token kept from before the unregister is refused afterwards.
        assertEquals(List.of("GameConfig.OnLoginTokenFailure(1)"), messages(1));
    }

    @Test
    public void facebookLoginReachesTheAdapterThroughActivityResults() throws Exception {
        SdkBridge.login("5");
        // Login type "5" waits for an activity result; a cancelled result answers 0.
        VALDARIXPlug.onActivityResult(64206, Activity.RESULT_CANCELED, null);
        assertEquals(List.of(RESULT + "(0)"), messages(1));

        AccessToken.setCurrentAccessToken(new AccessToken("fb-token"));
        SdkBridge.login("5");
        VALDARIXPlug.onActivityResult(64206, Activity.RESULT_OK, null);
        // A token with no current profile still fails with 0.
        assertEquals(List.of(RESULT + "(0)"), messages(1));

        Profile.setCurrentProfile(new Profile("fb-42", "Fb Player"));
        SdkBridge.login("5");
        VALDARIXPlug.onActivityResult(64206, Activity.RESULT_OK, null);
        // Only with both the token and the profile set does the login succeed.
        assertEquals(List.of(RESULT + "(1)"), messages(1));
        String info = VALDARIXPlug.getLoginUserInfo();
        // This path gives type=7, and the openId is the profile's id.
        assertTrue(info, info.contains("type=7") && info.contains("openId=fb-42"));
    }

    @Test
    public void secondLoginWhileOneRunsAndUnknownTypeAreDropped() throws Exception {
        // both are refused at once, with no request and no answer
        VALDARIXPlug.loginGuest();
        VALDARIXPlug.loginGuest();
        // The two back-to-back guest logins yield a single result.
        assertEquals(List.of(RESULT + "(1)"), messages(1));
        VALDARIXPlug.clearUserData();
        SdkBridge.login("42");
        // An unknown login type "42" sends nothing.
        assertEquals(List.of(), messages(0));
        loginGuest();
    }

    @Test
    public void gameDataRefusedUnlessStateIsOne() throws Exception {
        VALDARIXPlug.accountQuickLoadTotalGameSaveInfo();
        VALDARIXPlug.accountQuickSaveTotalGameInfo("x");
        assertEquals(List.of("GameConfig.OnFailedAccountGetTotalGameInfo(TotalGameData)",
                "GameConfig.OnCompletePushArchiveToAccount(0)"), messages(2));
        // a token without user info (as after a restart) is state 2, and still refused
        SharedPreferencesUtil.getInstance().setString(Sdk.getAppContext(), "dbt_login_token", "kept");
        // State 2 comes from the token alone, with no login call made.
        assertEquals(2, VALDARIXPlug.serverLoginStateStatic());
        VALDARIXPlug.accountQuickLoadTotalGameSaveInfo();
        assertEquals(List.of("GameConfig.OnFailedAccountGetTotalGameInfo(TotalGameData)"), messages(1));
    }

    @Test
    public void missingStringResourceReadsEmpty() {
        // An unknown resource name reads as an empty string, and a known one as its English text.
        assertEquals("", AccountUtils.getInstance().getStringByName("no_such_string"));
        assertEquals("Network error, please try again", AccountUtils.getInstance().getStringByName("jh_net_error_code"));
    }
}
