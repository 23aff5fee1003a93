// Stand-in for Pangle's banner size: width and height in dp, fixed or adaptive to the screen.
package com.bytedance.sdk.openadsdk.api.banner;

import android.content.Context;
import android.util.DisplayMetrics;

public class PAGBannerSize {
    public static final PAGBannerSize BANNER_W_320_H_50 = new PAGBannerSize(320, 50);
    public static final PAGBannerSize BANNER_W_728_H_90 = new PAGBannerSize(728, 90);
    public static final PAGBannerSize BANNER_W_300_H_250 = new PAGBannerSize(300, 250);

    private final int width;
    private final int height;

    public PAGBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static PAGBannerSize getInlineAdaptiveBannerAdSize(int width, int maxHeight) {
        return new PAGBannerSize(width, maxHeight);
    }

    /** Inline: as tall as the screen in the current orientation allows. */
    public static PAGBannerSize getCurrentOrientationInlineAdaptiveBannerAdSize(Context context, int width) {
        return new PAGBannerSize(width, screenHeightDp(context));
    }

    /** Anchored: a tenth of the screen height, kept between 50 and 90 dp. */
    public static PAGBannerSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new PAGBannerSize(width, Math.max(50, Math.min(90, screenHeightDp(context) / 10)));
    }

    private static int screenHeightDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (metrics.heightPixels / metrics.density);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
