package bridge;

import android.content.Intent;

import banner.Banner;
import channel.ChannelProvider;
import core.SdkManager;

/**
 * Static facade over the SdkManager singleton; getChannel reads ChannelProvider instead.
 */
public abstract class SdkBridge {

    public static void onStart() {
        SdkManager.getInstance().onStart();
    }

    public static void onStop() {
        SdkManager.getInstance().onStop();
    }

    public static Banner getBanner() {
        return null;
    }

    /**
     * Arguments pass through unchanged, so the codes keep the caller's meaning.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        SdkManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void onDestroy() {
        SdkManager.getInstance().onDestroy();
    }

    public static void reportEvent(String eventname) {
        SdkManager.getInstance().reportEvent(eventname);
    }

    public static String getChannel() {
        return ChannelProvider.getInstance().getChannel();
    }

    public static int getStatus() {
        return SdkManager.getInstance().getStatus();
    }

    public static void setProperty(String key, String value) {
        SdkManager.getInstance().setProperty(key, value);
    }

    public static void setTag(String tag) {
        SdkManager.getInstance().setTag(tag);
    }

}
