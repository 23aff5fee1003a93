package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import app.config.AppInfo;
import app.config.Sdk;
import cloud.zenvador.CloudArchiveAgent;

import com.unity3d.player.SDKID;
import gameserver.GameServer;

/** Runs the main looper (where Volley delivers) until a reply lands. */
public final class Services {
    /** Sets the Sdk and the cloud archive agent up as GameApplication.initSDK does (other tests may have set them otherwise). */
    public static GameServer server() {
        String d = "-" + SDKID.domainGroup + "." + SDKID.domainName;
        String nds = "https://event" + d + ":8607", login = "https://login" + d + ":8603", cloud = "https://cloudarchive" + d + ":8637";
        Application app = RuntimeEnvironment.getApplication();
        Sdk.init(new Sdk.ConfigBuilder().setAppContext(app).setAppId(SDKID.DBTId).setDebugEnabled(true)
                .setInfo(new AppInfo.AppInfoBuilder().setAppId("https://config" + d + ":8608").setAppVersion(nds).setChannel(nds)
                        .setOsVersion("https://payverify" + d + ":8640").setProduct(login).setNetworkType(login).setModel(cloud)
                        .setBrand(cloud).setManufacturer("https://cdn-archive" + d).setNetwork("https://feedback" + d + ":8611").build()).build());
        CloudArchiveAgent.getInstance().init(app, cloud, "https://cdn-archive" + d, Sdk.getAppId());
        return GameServer.start();
    }

    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no reply in time");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
