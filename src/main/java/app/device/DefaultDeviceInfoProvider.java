/*
 * Implements DeviceInfoProvider by querying Android system services and Build constants for the
 * SIM operator, the Android ID, the device brand and model, and the network type. Most lookups
 * catch exceptions and return null, an empty string or the text NULL instead of throwing. The
 * Android ID is cached in a public static field shared by all instances, so once a non-empty value
 * is found, later calls skip the settings query.
 */
package app.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.config.Sdk;

import java.util.HashMap;
import java.util.Map;

public class DefaultDeviceInfoProvider implements DeviceInfoProvider {
    /**
     * Cache for getAndroidId; a null or empty value makes the next call query settings again.
     */
    public static String androidId;

    @Override
    public String getOperator(Context context) {
        // Maps the SIM's mobile country and network code to a carrier display name. The map is
        // rebuilt on every call.
        Map<String, String> operatorMap = new HashMap<String, String>() {
            {
                put("46000", "中国移动");
                put("46002", "中国移动");
                put("46007", "中国移动");
                put("46008", "中国移动");
                put("46001", "中国联通");
                put("46006", "中国联通");
                put("46009", "中国联通");
                put("46003", "中国电信");
                put("46005", "中国电信");
                put("46011", "中国电信");
                put("46004", "中国卫通");
                put("46020", "中国铁通");
            }
        };
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            String operatorNumber = telephonyManager.getSimOperator();
            // A code in the table wins; an empty or unlisted code falls back to the SIM operator
            // name the system reports.
            if (!TextUtils.isEmpty(operatorNumber) && operatorMap.containsKey(operatorNumber)) {
                return operatorMap.get(operatorNumber);
            }
            String operatorName = telephonyManager.getSimOperatorName();
            if (!TextUtils.isEmpty(operatorName)) {
                return operatorName;
            }
            // Reached when both the code lookup and the reported name give nothing.
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String getAndroidId(Context context) {
        // A cached non-empty ID is returned without touching settings.
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
        } catch (Exception e) {
            if (Sdk.isDebugEnabled()) {
                e.printStackTrace();
            }
        }
        // Normalizes a null result or a failed query to an empty string, so this method never
        // returns null.
        if (androidId == null) {
            androidId = "";
        }
        return androidId;
    }

    /**
     * The device offers no advertising id source here, so the id is empty.
     */
    @Override
    public String getOaid() {
        return "";
    }

    @Override
    public String getDeviceBrandModel() {
        // Joins four Build fields with commas in the order manufacturer, product, brand, model.
        return Build.MANUFACTURER + "," + Build.PRODUCT + "," + Build.BRAND + "," + Build.MODEL;
    }

    @Override
    public String getNetworkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        NetworkInfo networkInfo = null;
        if (connectivityManager != null) {
            networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        }
        // A connected or connecting Wi-Fi network takes priority and reports "WIFI".
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            return "WIFI";
        }
        // Without Wi-Fi, the cellular network type decides the answer.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        if (telephonyManager != null) {
            boolean isMoreThanAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
            boolean isLargerThanQApp = context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q;
            // On Android 10 or later, when the app also targets 10 or later, the generic
            // mobile_net is returned without reading the network type.
            if (isMoreThanAndroidQ && isLargerThanQApp) {
                return "mobile_net";
            }
            try {
                int nType = telephonyManager.getNetworkType();
                if (nType == TelephonyManager.NETWORK_TYPE_NR) {
                    return "5G";
                }
                // Codes not listed in the cases, such as an unknown type, fall through the switch
                // to the final NULL.
                switch (nType) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return "2G";
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return "3G";
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return "4G";
                }
            } catch (Exception e) {
                // Any failure reading the type reports NULL instead of throwing.
                return "NULL";
            }
        }
        // Also reached when the telephony service is missing.
        return "NULL";
    }
}
