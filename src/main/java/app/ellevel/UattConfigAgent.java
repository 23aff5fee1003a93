/*
 * Holds one shared agent with fixed timeout and retry settings and reads a stored configuration
 * string from shared preferences. The string is logged only when debug is on.
 */
package app.ellevel;

import android.content.Context;
import android.util.Log;

import com.common.SharedPreferencesUtil;

public class UattConfigAgent
{

    private int connectTimeout;
    private boolean debug;
    private boolean enabled;
    private int initialDelay;
    private volatile boolean initialized;
    private int readTimeout;
    private int retryCount;

    /**
     * The argument is ignored, and this delegates to the private constructor that sets the
     * defaults.
     */
    public UattConfigAgent(BaseUattRequest baseuattrequest)
    {
        this();
    }

    public static UattConfigAgent getInstance()
    {
        return InstanceHolder.INSTANCE;
    }

    private void logMessage(String message)
    {
        if (debug)
        {
            Log.d("UattConfigAgent", message);
        }
    }

    public String getUattConfig(Context context)
    {
        // Reads the value under "UATT_CONFIG" and passes an empty string as the default.
        String config = SharedPreferencesUtil.getInstance().getString(context, "UATT_CONFIG", "");
        logMessage((new StringBuilder()).append("getUattConfig :").append(config).toString());
        return config;
    }

    private UattConfigAgent()
    {
        // The units of these timeouts are not set here; they are plain counts.
        connectTimeout = 10;
        readTimeout = 15;
        retryCount = 1;
        initialDelay = 0;
        initialized = false;
        enabled = true;
    }

    /**
     * The nested holder builds the instance when the holder class is first initialised, so
     * getInstance shares one object without locking.
     */
    public abstract static class InstanceHolder
    {
        public static final UattConfigAgent INSTANCE = new UattConfigAgent(null);
    }

}
