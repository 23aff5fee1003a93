/*
 * Static relays that hand each rewarded video event to a RewardedVideoSmashListener by calling its
 * matching method with the same error or availability flag. Every method takes a Map it never
 * reads. Unlike the banner and interstitial relays, this set also covers availability, start, end
 * and reward events.
 */
package app.ads;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.RewardedVideoSmashListener;

import java.util.Map;

/**
 * Holds no state, and a null listener makes any method throw NullPointerException.
 */
public abstract class RewardedVideoAdCallbacks {
    public static void notifyRewardedClicked(RewardedVideoSmashListener listener, Map smash) {
        listener.onRewardedVideoAdClicked();
    }

    public static void notifyRewardedClosed(RewardedVideoSmashListener listener, Map smash) {
        listener.onRewardedVideoAdClosed();
    }

    public static void notifyRewardedEnded(RewardedVideoSmashListener listener, Map smash) {
        listener.onRewardedVideoAdEnded();
    }

    public static void notifyRewardedOpened(RewardedVideoSmashListener listener, Map smash) {
        listener.onRewardedVideoAdOpened();
    }

    public static void notifyRewardedRewarded(RewardedVideoSmashListener listener, Map smash) {
        listener.onRewardedVideoAdRewarded();
    }

    public static void notifyRewardedShowFailed(RewardedVideoSmashListener listener, IronSourceError error, Map smash) {
        listener.onRewardedVideoAdShowFailed(error);
    }

    public static void notifyRewardedStarted(RewardedVideoSmashListener listener, Map smash) {
        listener.onRewardedVideoAdStarted();
    }

    public static void notifyRewardedVisible(RewardedVideoSmashListener listener, Map smash) {
        listener.onRewardedVideoAdVisible();
    }

    /**
     * The availability flag is forwarded unchanged, so both true and false reach the same listener
     * method.
     */
    public static void notifyRewardedAvailabilityChanged(RewardedVideoSmashListener listener, boolean availability, Map smash) {
        listener.onRewardedVideoAvailabilityChanged(availability);
    }

    public static void notifyRewardedInitFailed(RewardedVideoSmashListener listener, IronSourceError error, Map smash) {
        listener.onRewardedVideoInitFailed(error);
    }

    public static void notifyRewardedInitSuccess(RewardedVideoSmashListener listener, Map smash) {
        listener.onRewardedVideoInitSuccess();
    }

    public static void notifyRewardedLoadFailed(RewardedVideoSmashListener listener, IronSourceError error, Map smash) {
        listener.onRewardedVideoLoadFailed(error);
    }

    /**
     * Calls onRewardedVideoLoadSuccess, so the relay name and the listener method name differ in
     * their suffix.
     */
    public static void notifyRewardedLoadSucceeded(RewardedVideoSmashListener listener, Map smash) {
        listener.onRewardedVideoLoadSuccess();
    }
}
