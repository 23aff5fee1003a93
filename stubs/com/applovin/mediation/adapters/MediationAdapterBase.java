// Stand-in for AppLovin MAX's base class of network adapters: logging, context, ad-view sizing and reward setup.
package com.applovin.mediation.adapters;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.parameters.MaxAdapterParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.AppLovinSdk;

public abstract class MediationAdapterBase implements MaxAdapter {
    private final AppLovinSdk sdk;
    private MaxReward reward;
    private boolean alwaysRewardUser;

    protected MediationAdapterBase(AppLovinSdk sdk) {
        this.sdk = sdk;
    }

    protected void log(String message) {
        Log.i(getClass().getSimpleName(), message);
    }

    protected Context getApplicationContext() {
        return sdk.getApplicationContext();
    }

    /** The publisher's width in dp from the local extras, else the screen width in dp. */
    protected int getAdaptiveAdViewWidth(MaxAdapterParameters parameters, Context context) {
        Object width = parameters.getLocalExtraParameters().get("adaptive_banner_width");
        if (width instanceof Integer) {
            return (Integer) width;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (metrics.widthPixels / metrics.density);
    }

    protected boolean isInlineAdaptiveAdView(MaxAdapterParameters parameters) {
        return "inline".equalsIgnoreCase(String.valueOf(parameters.getLocalExtraParameters().get("adaptive_banner_type")));
    }

    protected int getInlineAdaptiveAdViewMaximumHeight(MaxAdapterParameters parameters) {
        Object height = parameters.getLocalExtraParameters().get("inline_adaptive_banner_max_height");
        return height instanceof Integer ? (Integer) height : 0;
    }

    protected boolean isAdaptiveAdViewFormat(MaxAdFormat format, MaxAdapterParameters parameters) {
        return format == MaxAdFormat.BANNER || format == MaxAdFormat.LEADER
                || (format == MaxAdFormat.MREC && isInlineAdaptiveAdView(parameters));
    }

    /** Takes the reward that the ad unit's server parameters name. */
    protected void configureReward(MaxAdapterResponseParameters parameters) {
        Bundle server = parameters.getServerParameters();
        reward = new MaxReward(server.getString("reward_label", ""), server.getInt("reward_amount", 0));
        alwaysRewardUser = server.getBoolean("always_reward_user", false);
    }

    protected MaxReward getReward() {
        return reward;
    }

    protected boolean shouldAlwaysRewardUser() {
        return alwaysRewardUser;
    }
}
