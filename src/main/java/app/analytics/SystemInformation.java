/*
 * Process-wide singleton holding the app version, a fixed map of device attributes and network
 * state. The app version and device map are taken once at construction. The network-permission
 * check also happens only then. Network type is cached, and refreshNetworkType reloads it only
 * when isNetworkCheckDue says more than 30 seconds have passed since the last reload. Without the
 * permission, both network queries return their "no network" answers without calling the system.
 */
package app.analytics;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.device.DeviceInfoHolder;
import util.Log2;
import util.PermissionResults;

public class SystemInformation {
    /**
     * Created lazily under lock, so only the first caller's context is used and later contexts are
     * ignored.
     */
    public static SystemInformation sharedInstance = null;
    public static final Object lock = new Object();

    public final Map deviceInfo;
    public final Context appContext;
    public final boolean hasNetworkPermission;
    /**
     * 0 means no check has happened yet.
     */
    public long lastNetworkCheck; // epoch millis

    /**
     * Stays null if the package lookup fails.
     */
    public String appVersion;
    /**
     * Holds "NULL" until the first refresh replaces it.
     */
    public String networkType = "NULL";

    public SystemInformation(Context context) {
        this.appContext = context.getApplicationContext();
        // Checked only here, so a permission granted later is not noticed by this instance.
        hasNetworkPermission = hasPermission(appContext, Manifest.permission.ACCESS_NETWORK_STATE);
        try {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            this.appVersion = pm.getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            Log2.warn("NDStatistic.SystemInformation", "Exception occurred in getting app version");
        }
        deviceInfo = collectDeviceInfo(context);

    }

    public static SystemInformation getInstance(Context context) {
        synchronized (lock) {
            if (sharedInstance == null){
                sharedInstance = new SystemInformation(context);
            }
            return sharedInstance;
        }
    }

    public final Map collectDeviceInfo(Context ctx) {
        Map info = new HashMap();
        //phone attributes
        info.put("_os_ver", new StringBuilder().append(Build.VERSION.SDK_INT).toString());
        String mfr = Build.MANUFACTURER;
        info.put("_mfr", mfr!= null ? mfr : "UNKNOWN");
        String model = Build.MODEL;
        info.put("_dev_model", model != null ? model : "UNKNOWN");
        String brand = Build.BRAND;
        info.put("_brand", brand != null ? brand : "UNKNOWN");
        //screen dimensions
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        info.put("_scr_height", dm.heightPixels);
        info.put("_scr_width", dm.widthPixels);
        String carrier = DeviceInfoHolder.getInstance().getOperator(ctx);
        // A null or empty carrier is stored as "UNKNOWN", so the key is always present.
        if(!TextUtils.isEmpty(carrier)) {
            info.put("_carrier", carrier);
        } else {
            info.put("_carrier", "UNKNOWN");
        }
        // Callers get a read-only view, so the map cannot be changed after construction.
        return Collections.unmodifiableMap(info);
    }


    public boolean isNetworkConnected(){
        if (!hasNetworkPermission) return false;

        try {
            ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when no network is active, which counts as not
            // connected.
            return (ni != null && ni.isConnected());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isNetworkCheckDue() {
        long now = System.currentTimeMillis();
        boolean recheck = false;
        // The first call starts the clock and always reports a check as due.
        if (lastNetworkCheck == 0) {
            lastNetworkCheck = now;
            return true;
        }
        long diff = now - lastNetworkCheck;
        // The seconds come from integer division. A gap of 30,999 ms gives 30 and is not due,
        // while 31,000 ms gives 31 and is due. A negative gap, from the clock moving back, also
        // forces a recheck.
        if( diff < 0 || (diff/1000)>30) recheck = true;
        // The timestamp moves forward only when a check is due, so the 30 seconds count from the
        // last reload.
        if(recheck) lastNetworkCheck = now;

        return recheck;

    }

    public boolean hasPermission(Context context, String permission) {
        Class ccContext;
        //try to find compatibility class
        try {
            // Looks up the support-library class by name first, so the code still runs when that
            // library is absent.
            ccContext = Class.forName("android.support.v4.content.ContextCompat");
        } catch (Exception e) {
            ccContext = null;
        }
        if (ccContext == null) {
            // fall back to the androidx ContextCompat
            try {
                ccContext = ContextCompat.class;
            } catch (Exception e) {
                ccContext = null;
            }
        }

        //assume permission if compat class is not found
        if (ccContext == null) {
            // If no compat class is found, the permission is treated as granted.
            return true;
        }

        try {
            Object permissionCheck = ccContext.getMethod("checkSelfPermission", Context.class, String.class)
                .invoke(null, context, permission);
            // The reflective result is turned into a code by PermissionResults.toCode, and
            // anything other than PERMISSION_GRANTED logs the manifest line to add.
            if(PermissionResults.toCode(permissionCheck) != PackageManager.PERMISSION_GRANTED) {
                Log2.error("NDStatistic.SystemInformation", "You can fix this by adding the following to your AndroidManifest.xml file:\n" +
                    "<uses-permission android:name=\"" + permission + "\" />");
                return false;
            }
            else {
                return true;
            }
        } catch (Exception ee) {
            Log2.error("NDStatistic.SystemInformation", ee.toString());
            // Any failure while calling the method reflectively is logged and treated as granted.
            return true;
        }
    }

    public String getAppVersion() {
        return appVersion;
    }

    public Map getDeviceInfo() {
        return deviceInfo;
    }

    public String refreshNetworkType(){
        if (!hasNetworkPermission) return "NULL";
        // The assignment inside the ternary updates the cache only when a check is due; otherwise
        // the last value is returned.
        return isNetworkCheckDue()
            ? (networkType = DeviceInfoHolder.getInstance().getNetworkType(appContext)) : networkType;
    }

}
