/*
 * Reads, writes and removes single boolean, float, int, long and String values in Android
 * SharedPreferences. Most methods use the file named by SP_FILE_NAME and come in pairs: one takes
 * the caller's Context and one uses Sdk.getAppContext(). The WithTag methods use their tag
 * argument as the file name, so a value written with one tag is only visible to reads using the
 * same tag. Writes use edit().apply(), which updates the in-memory values at once and saves to
 * disk in the background. The singleton holds no state of its own.
 */
package com.common;

import android.content.Context;

import androidx.annotation.Keep;

import app.config.Sdk;

@Keep
public class SharedPreferencesUtil {
    public static final String TAG = "DBT-SharedPreferencesUtil";

    /**
     * Name of the preferences file for every method without a tag; changing it points those reads
     * and writes at a different file and leaves values in the old one behind.
     */
    private static String SP_FILE_NAME = "APP_PARAM";


    /**
     * Private so that callers go through getInstance().
     */
    private SharedPreferencesUtil() {
    }

    private static SharedPreferencesUtil instance;

    /**
     * Creates the instance on the first call and returns the same one afterwards; since it has no
     * fields, any instance would behave the same.
     */
    public static SharedPreferencesUtil getInstance() {
        if (instance == null)
            instance = new SharedPreferencesUtil();
        return instance;
    }


    public boolean getBoolean(Context context, String key, boolean defValue) {
        return context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    /**
     * Overloads without a Context dereference Sdk.getAppContext() directly, so they throw
     * NullPointerException if it returns null.
     */
    public boolean getBoolean(    String key, boolean defValue) {
        return Sdk.getAppContext().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    /**
     * Reads from the file named by tag rather than SP_FILE_NAME; for example tag "X" reads X, not
     * APP_PARAM. The primitive result is autoboxed, so the Boolean is never null.
     */
    public Boolean getBooleanWithTag(String tag, String key, boolean defValue) {
        return Sdk.getAppContext().getSharedPreferences(tag, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    /**
     * SharedPreferences throws ClassCastException if the key already holds a value of another
     * type, so each key should keep one type across the get and set methods.
     */
    public float getFloat(Context context, String key, float defValue) {
        return context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).getFloat(key, defValue);
    }

    public float getFloat( String key, float defValue) {
        return Sdk.getAppContext().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).getFloat(key, defValue);
    }

    public int getInt(Context context, String key, int defValue) {
        return context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public int getInt(  String key, int defValue) {
        return Sdk.getAppContext().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).getInt(key, defValue);
    }
    public long getLong(Context context, String key, long defValue) {
        return context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).getLong(key, defValue);
    }

    public long getLong(  String key, long defValue) {
        return Sdk.getAppContext().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).getLong(key, defValue);
    }
    /**
     * Counterpart of setLongWithTag; a missing key in that file yields defValue.
     */
    public Long getLongWithTag(String tag, String key, long defValue) {
        return Sdk.getAppContext().getSharedPreferences(tag, Context.MODE_PRIVATE).getLong(key, defValue);
    }

    /**
     * Returns defValue, which may itself be null, when the key is absent.
     */
    public String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public  String getString(  String key, String defValue) {
        return Sdk.getAppContext().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    /**
     * Removing a key that is not present leaves the file unchanged.
     */
    public void removeSharePrefParam(Context context, String key) {
        context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).edit().remove(key).apply();
    }

    public void removeSharePrefParam(String key) {
        Sdk.getAppContext().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).edit().remove(key).apply();
    }

    /**
     * apply() does not report failures; the value is visible to reads in this process right away,
     * even before it reaches disk.
     */
    public void setBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public void setBoolean( String key, boolean value) {
        Sdk.getAppContext().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    /**
     * Pairs with getBooleanWithTag; both must use the same tag to see the same value.
     */
    public void setBooleanWithTag( String tag, String key, boolean value) {
        Sdk.getAppContext().getSharedPreferences(tag, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
    public void setFloat(Context context, String key, float value) {
        context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).edit().putFloat(key, value).apply();
    }
    public void setFloat( String key, float value) {
        Sdk.getAppContext().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).edit().putFloat(key, value).apply();
    }

    public void setInt(Context context, String key, int value) {
        context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public void setInt( String key, int value) {
        Sdk.getAppContext().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public void setLong(Context context, String key, long value) {
        context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }

    public void setLong( String key, long value) {
        Sdk.getAppContext().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }

    public void setLongWithTag( String tag, String key, long value) {
        Sdk.getAppContext().getSharedPreferences(tag, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }
    /**
     * Per the SharedPreferences contract, a null value removes the key instead of storing
     * anything.
     */
    public void setString(Context context, String key, String value) {
        context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public void setString( String key, String value) {
        Sdk.getAppContext().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

}
