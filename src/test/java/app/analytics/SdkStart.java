package app.analytics;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.unity3d.player.SDKID;

import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;

import app.config.AppInfo;
import app.config.Sdk;
import app.device2.StatisticHelper;
import gameserver.GameServer;
import online.torranor.ConfigListener;
import online.torranor.OnlineConfigClient;
import online.torranor.OnlineConfigManager;
import testsupport.Services;

/**
 * The SDK start as GameApplication.initSDK makes it (all nine urls), once per sandbox, against the
 * stand-in server; an earlier Sdk.init of another test without the config url is made again in full.
 */
public final class SdkStart {
    /** The remote-config results the listener was told of. */
    public static final List<Integer> results = new CopyOnWriteArrayList<>();

    public static Application start() {
        GameServer.start();
        if (!Sdk.isInitialized() || TextUtils.isEmpty(Sdk.getInfo().getConfigUrl())) {
            Application app = Sdk.isInitialized() ? (Application) Sdk.getAppContext() : RuntimeEnvironment.getApplication();
            app.getSharedPreferences("APP_PARAM", Context.MODE_PRIVATE).edit()
                    .putString("UATT_CONFIG", "{\"uatt_k\":\"uatt_v\"}").commit();
            String d = "-" + SDKID.domainGroup + "." + SDKID.domainName;
            String nds = "https://event" + d + ":8607", login = "https://login" + d + ":8603";
            String cloud = "https://cloudarchive" + d + ":8637";
            AppInfo info = new AppInfo.AppInfoBuilder().setConfigUrl("https://config" + d + ":8608")
                    .setEventStatHost(nds).setUserStatHost(nds).setPayHostUrl("https://payverify" + d + ":8640")
                    .setRankUserLoginHostUrl(login).setLoginHostUrl(login).setUattHostUrl(cloud).setCloudArchiveHostUrl(cloud)
                    .setCdnArchiveUrl("https://cdn-archive" + d).setFeedbackHostUrl("https://feedback" + d + ":8611").build();
            Sdk.init(new Sdk.ConfigBuilder().setAppContext(app).setInfo(info).setAppId(SDKID.DBTId)
                    .setDebugEnabled(true).build());
        }
        if (OnlineConfigClient.callback == null) {
            OnlineConfigManager.init(new OnlineConfigManager.ConfigCallback().setListener(LISTENER));
            OnlineConfigManager.getInstance().startRefresh();
        } else if (OnlineConfigClient.callback.getListener() != LISTENER) {
            // started by another test (or the application): hear its results too
            ConfigListener other = OnlineConfigClient.callback.getListener();
            OnlineConfigClient.callback.setListener(LISTENER);
            next = other;
        }
        if (StatisticsAgent.getInstance().agent == null) {
            StatisticHelper.init();
        }
        Services.await(() -> OnlineConfigClient.getInstance().loaded);
        return (Application) Sdk.getAppContext();
    }

    private static ConfigListener next;
    private static final ConfigListener LISTENER = result -> {
        results.add(result);
        if (next != null) {
            next.onResult(result);
        }
    };

    /**
     * Lets the replies in flight land before a test ends: Robolectric empties the main looper between
     * tests, and a lost Volley delivery would leave a sender waiting for ever.
     */
    public static void drain() {
        for (int i = 0; i < 75; i++) {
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
        Services.await(task::isDone);
        return task.get();
    }
}
