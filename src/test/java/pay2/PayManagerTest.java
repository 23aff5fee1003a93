/*
 * Checks how often PayManager retries a ship-status request when every try fails with the network
 * error: 3 times on a validated network, 10 otherwise. The active network's capabilities are set
 * through Robolectric's ConnectivityManager shadow. The game server is told to fail the needed
 * number of requests, and the main looper is pumped until the callback reports.
 */
package pay2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.common.pay.callback.NetCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import app.security.NetworkMonitor;
import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayManagerTest {
    private static final String HOST = "https://payverify-game.example.test:8640";
    private static final String SHIP = "/PayServer/api/v3/order/updateShipStatus";

    /** The network check caches its answer for a second: later tests start from a fresh one. */
    @After
    public void forgetNetworkCheck() {
        NetworkMonitor.getInstance().lastCheckTime = 0;
    }

    /** Fails every try with the network error and returns how many retries were made before giving up. */
    private int retriesUntilFailure(boolean validated) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        if (validated) {
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        // This is cleared here as well because both calls run within one test. Without it, the
        // second call would reuse the first call's cached network answer.
        NetworkMonitor.getInstance().lastCheckTime = 0;

        GameServer server = GameServer.start();
        // The first try and every retry must all fail: 4 = 1 + 3 when validated, 11 = 1 + 10
        // otherwise.
        for (int i = 0; i < (validated ? 4 : 11); i++) {
            server.failNext(SHIP);
        }
        AtomicReference<String> failed = new AtomicReference<>();
        PayManager request = new PayManager(context);
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderNo", "unknown");
        request.request(HOST, SHIP, params, new NetCallback() {
            public void onSuccess(Object data) {
                failed.set("success");
            }

            public void onFailed(String code, String msg) {
                failed.set(code);
            }
        });
        // Runs up to 2000 rounds. Each round runs whatever is due; when a delayed task is waiting,
        // it moves the clock 6 s so retry delays pass. The short sleep gives other threads time to
        // answer.
        for (int i = 0; i < 2000 && failed.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            }
            Thread.sleep(10);
        }
        assertEquals("-102", failed.get());
        return request.retryCount;
    }

    @Test
    public void networkErrorRetriedThreeTimesOnValidatedNetworkElseTen() throws Exception {
        assertEquals(3, retriesUntilFailure(true));
        assertEquals(10, retriesUntilFailure(false));
    }
}
