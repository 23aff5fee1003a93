/*
 * Answers two network questions through ConnectivityManager: whether the active network uses
 * Wi-Fi, cellular, VPN or Ethernet transport, and whether it is validated. Only the validation
 * answer is cached, in instance fields, for one second, so repeated checks inside that window skip
 * the system query. One shared instance comes from getInstance.
 */
package app.security;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

/**
 * 网络状态检测，网络是否可用的结果缓存1秒
 */
public class NetworkMonitor {
    public volatile static NetworkMonitor INSTANCE;
    public static Object LOCK = new Object();
    /**
     * The initial true is never returned, because lastCheckTime 0 makes the first checkValidated
     * call query the system.
     */
    public boolean lastValidated = true;
    public long lastCheckTime = 0L;

    public static NetworkMonitor getInstance() {
        if (INSTANCE == null) {
            synchronized (LOCK) {
                if (INSTANCE == null)
                    INSTANCE = new NetworkMonitor();
            }
        }
        return INSTANCE;
    }

    /**
     * No active network, null capabilities or any exception gives false; this result is not
     * cached.
     */
    public boolean hasNetwork(Context context) {
        boolean result = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager
                    .getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null) {
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ||
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    result = true;
                }
            }
        } catch (Exception ignore) {

        }
        return result;
    }

    /**
     * 在有网的情况下检查网络情况是否可用
     */
    public boolean checkValidated(Context context) {
        long currentTime = System.currentTimeMillis();
        // Example: a check at 4500 ms followed by one at 5000 ms returns the stored result without
        // querying.
        if (currentTime - lastCheckTime < 1000) {
            return lastValidated;
        }
        // The time is stored before querying, so a failed query also leaves false cached for one
        // second.
        lastCheckTime = currentTime;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager
                    .getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null) {
                String information = networkCapabilities.toString();
                // Matches the capability text produced by toString rather than asking for a single
                // capability.
                lastValidated = information.contains("VALIDATED");
                return lastValidated;
            }
        } catch (Exception ignore) {

        }
        // Reached when the active network has no capabilities or the query threw.
        lastValidated = false;
        return false;
    }
}
