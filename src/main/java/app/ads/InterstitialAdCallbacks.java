/*
 * Static relays that hand each interstitial event, from init through load, show, visibility and
 * clicks, to an InterstitialSmashListener by calling its matching method. Each method also takes a
 * Map that it ignores, so only the listener and any IronSourceError decide what happens.
 */
package app.ads;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialSmashListener;

import java.util.Map;

/**
 * Keeps no instance state, and a null listener makes any of these methods throw
 * NullPointerException.
 */
public abstract class InterstitialAdCallbacks {
    public static void notifyInterstitialClicked(InterstitialSmashListener listener, Map smash) {
        listener.onInterstitialAdClicked();
    }

    public static void notifyInterstitialClosed(InterstitialSmashListener listener, Map smash) {
        listener.onInterstitialAdClosed();
    }

    public static void notifyInterstitialLoadFailed(InterstitialSmashListener listener, IronSourceError error, Map smash) {
        listener.onInterstitialAdLoadFailed(error);
    }

    public static void notifyInterstitialOpened(InterstitialSmashListener listener, Map smash) {
        listener.onInterstitialAdOpened();
    }

    public static void notifyInterstitialReady(InterstitialSmashListener listener, Map smash) {
        listener.onInterstitialAdReady();
    }

    /**
     * The error object is forwarded as is; this class adds no code or message of its own to load,
     * show or init failures.
     */
    public static void notifyInterstitialShowFailed(InterstitialSmashListener listener, IronSourceError error, Map smash) {
        listener.onInterstitialAdShowFailed(error);
    }

    public static void notifyInterstitialShowSucceeded(InterstitialSmashListener listener, Map smash) {
        listener.onInterstitialAdShowSucceeded();
    }

    public static void notifyInterstitialVisible(InterstitialSmashListener listener, Map smash) {
        listener.onInterstitialAdVisible();
    }

    public static void notifyInterstitialInitFailed(InterstitialSmashListener listener, IronSourceError error, Map smash) {
        listener.onInterstitialInitFailed(error);
    }

    public static void notifyInterstitialInitSuccess(InterstitialSmashListener listener, Map smash) {
        listener.onInterstitialInitSuccess();
    }
}
