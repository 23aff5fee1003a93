/*
 * Static relays that hand each banner lifecycle event to a BannerSmashListener by calling its
 * matching method, passing any error, view or layout params straight through. Every method takes a
 * Map it never reads, so that argument has no effect on dispatch.
 */
package app.ads;

import android.view.View;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerSmashListener;

import java.util.Map;

/**
 * Holds only static members, and none of them check the listener, so a null listener makes any
 * method throw NullPointerException.
 */
public abstract class BannerAdCallbacks {
    public static void notifyBannerClicked(BannerSmashListener listener, Map smash) {
        listener.onBannerAdClicked();
    }

    public static void notifyBannerLeftApplication(BannerSmashListener listener, Map smash) {
        listener.onBannerAdLeftApplication();
    }

    public static void notifyBannerLoadFailed(BannerSmashListener listener, IronSourceError error, Map smash) {
        listener.onBannerAdLoadFailed(error);
    }

    /**
     * The loaded view and its layout params go to the listener as given, and the listener decides
     * where the view is placed.
     */
    public static void notifyBannerLoaded(BannerSmashListener listener, View view, FrameLayout.LayoutParams lp, Map smash) {
        listener.onBannerAdLoaded(view, lp);
    }

    public static void notifyBannerScreenDismissed(BannerSmashListener listener, Map smash) {
        listener.onBannerAdScreenDismissed();
    }

    public static void notifyBannerScreenPresented(BannerSmashListener listener, Map smash) {
        listener.onBannerAdScreenPresented();
    }

    public static void notifyBannerShown(BannerSmashListener listener, Map smash) {
        listener.onBannerAdShown();
    }

    public static void notifyBannerInitFailed(BannerSmashListener listener, IronSourceError error, Map smash) {
        listener.onBannerInitFailed(error);
    }

    public static void notifyBannerInitSuccess(BannerSmashListener listener, Map smash) {
        listener.onBannerInitSuccess();
    }
}
