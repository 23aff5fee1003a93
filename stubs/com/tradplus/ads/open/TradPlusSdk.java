// Stand-in for the TradPlus ad-mediation SDK: init and the GDPR data-collection level; serves no ads that pay.
package com.tradplus.ads.open;

import android.content.Context;
import android.util.Log;

public class TradPlusSdk {
    /** How many times initSdk ran, the app id it was given, and the GDPR level (-1 until set). */
    public static int initCount;
    public static String appId;
    public static int gdprDataCollection = -1;

    public static void initSdk(Context context, String tpAppId) {
        initCount++;
        appId = tpAppId;
        Log.i("TradPlusSdk", "initSdk " + tpAppId + " (gdpr " + gdprDataCollection + ")");
    }

    public static boolean isInit() {
        return initCount > 0;
    }

    /** 0 allows data collection, 1 refuses it. */
    public static void setGDPRDataCollection(Context context, int level) {
        gdprDataCollection = level;
    }
}
