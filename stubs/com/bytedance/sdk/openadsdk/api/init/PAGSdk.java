// Stand-in for Pangle's SDK entry point: start with a config, version, bidding tokens. Serves no real ads.
package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize;
import com.bytedance.sdk.openadsdk.api.bidding.PAGBiddingRequest;
import com.bytedance.sdk.openadsdk.mediation.core.setup.AdLoadExecutor;

import java.nio.charset.StandardCharsets;

public class PAGSdk {
    public interface PAGInitCallback {
        void success();

        void fail(int code, String message);
    }

    private static volatile PAGConfig config;

    public static void init(Context context, PAGConfig pagConfig, PAGInitCallback callback) {
        if (context == null || pagConfig == null || TextUtils.isEmpty(pagConfig.getAppId())) {
            callback.fail(4000, "app id is missing");
            return;
        }
        config = pagConfig;
        callback.success();
        AdLoadExecutor.getInstance().onSdkReady();
    }

    public static boolean isInitSuccess() {
        return config != null;
    }

    /**
     * This stub always returns the same fixed string, while Pangle's SDK reports the version of
     * the SDK that is actually linked.
     */
    public static String getSDKVersion() {
        return "7.1.0.8";
    }

    /** The token carries what the request and the consent say, for the exchange to read back. */
    public static void getBiddingToken(Context context, PAGBiddingRequest request, PAGBidCallback callback) {
        PAGConfig current = config;
        if (current == null) {
            callback.onBiddingTokenFailed(new PAGBidError(4001, "sdk is not initialized"));
            return;
        }
        PAGBannerSize size = request.getBannerSize();
        String body = "app=" + current.getAppId() + ";adx=" + request.getAdxId() + ";slot=" + request.getSlotId()
                + ";size=" + (size != null ? size.getWidth() + "x" + size.getHeight() : "")
                + ";consent=" + current.getPAConsent();
        callback.onBiddingTokenCollected(Base64.encodeToString(body.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
    }
}
