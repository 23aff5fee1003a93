package app.analytics;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.unity3d.player.SDKID;

import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import app.config.AppInfo;
import app.config.Sdk;
import app.device2.StatisticHelper;
import gameserver.GameServer;
import online.torranor.OnlineConfigManager;

/** The SDK start as GameApplication.initSDK makes it, once per sandbox, against the stand-in server. */
public final class SdkStart {
    /** The remote-config results the listener was told of. */
    public static final List<Integer> results = new CopyOnWriteArrayList<>();

    public static Application start() {
        GameServer.start();
        if (!Sdk.isInitialized()) {
            Application app = RuntimeEnvironment.getApplication();
            app.getSharedPreferences("APP_PARAM", Context.MODE_PRIVATE).edit()
                    .putString("UATT_CONFIG", "{\"uatt_k\":\"uatt_v\"}").commit();
            String d = SDKID.domainGroup + "." + SDKID.domainName;
            String nds = "https://event-" + d + ":8607";
            AppInfo info = new AppInfo.AppInfoBuilder().setAppId("https://config-" + d + ":8608")
                    .setAppVersion(nds).setChannel(nds).build();
            Sdk.init(new Sdk.ConfigBuilder().setAppContext(app).setInfo(info).setAppId(SDKID.DBTId)
                    .setDebugEnabled(true).build());
            OnlineConfigManager.init(new OnlineConfigManager.ConfigCallback().setListener(results::add));
            OnlineConfigManager.getInstance().startRefresh();
            StatisticHelper.init();
        }
        return (Application) Sdk.getAppContext();
    }

    /** Runs the main looper until cond holds (Volley answers on it). */
    public static void await(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 20000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            idle(20);
        }
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs a blocking call on another thread while the main looper runs. */
    public static <T> T background(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        await(task::isDone);
        return task.get();
    }
}
