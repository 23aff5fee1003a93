// Stand-in for Pangle's ad screen: shows an ad as a full-screen view over the activity; a tap on it
// is a click, its Close button ends the ad.
package com.bytedance.sdk.openadsdk.core;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class AdScreen {
    public static final String AD_TAG = "pangle_ad";
    public static final String CLOSE_TAG = "pangle_ad_close";

    private AdScreen() {
    }

    public static void show(Activity activity, String text, Runnable onClick, Runnable onClose) {
        FrameLayout screen = new FrameLayout(activity);
        screen.setTag(AD_TAG);
        screen.setBackgroundColor(Color.DKGRAY);
        screen.setOnClickListener(v -> onClick.run());
        TextView label = new TextView(activity);
        label.setText(text);
        label.setTextColor(Color.WHITE);
        screen.addView(label, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        Button close = new Button(activity);
        close.setText("Close");
        close.setTag(CLOSE_TAG);
        close.setOnClickListener(v -> {
            ((ViewGroup) screen.getParent()).removeView(screen);
            onClose.run();
        });
        screen.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        activity.addContentView(screen, new ViewGroup.LayoutParams(-1, -1));
    }
}
