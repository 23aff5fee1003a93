/*
 * Forwards debug and error messages to android.util.Log only while Sdk.isDebugEnabled() returns
 * true; otherwise the messages are dropped.
 */
package app.security;

import android.util.Log;

import app.config.Sdk;

/**
 *  全局日志记录器
 */
public abstract class SdkLogger {

    public static void debug( String tag, String message ) {
        if( Sdk.isDebugEnabled() ){
            Log.d(tag, message);
        }
    }

    public static void error(String tag, String message) {
        if( Sdk.isDebugEnabled() ){
            Log.e(tag, message);
        }
    }

    public static boolean isDebugEnabled(){
        return Sdk.isDebugEnabled();
    }

}
