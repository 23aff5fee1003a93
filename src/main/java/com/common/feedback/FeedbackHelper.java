/*
 * Static helpers that stamp device, app and locale fields onto an outgoing feedback JSON.
 * fillCommonParams writes a fixed set of keys, and it takes the lang value from getLanguageCode.
 * getLanguageCode maps the user's first locale onto a small set of codes.
 */
package com.common.feedback;

import android.content.Context;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

import app.device2.DeviceInfo;

import util.SystemUtils;

import org.json.JSONObject;

import app.config.Sdk;
import app.device.DeviceInfoHolder;

abstract class FeedbackHelper {

    public static String getLanguageCode() {
        Locale locale;
        // On API 24 and above, the first entry of the user's locale list is used; older versions
        // fall back to the default locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        String lang = locale.getLanguage();
        String result;
        // Any language containing "zh" is Chinese. A full locale string with zh_TW or zh_HK gives
        // "zh-TW", for example zh_HK gives "zh-TW" and zh_CN gives "zh".
        if (lang.contains("zh")) {
            if (locale.toString().contains("zh_TW") || locale.toString().contains("zh_HK")) {
                result = "zh-TW";
            } else {
                result = "zh";
            }
        } else if (Locale.ENGLISH.getLanguage().equals(lang) || Locale.UK.getLanguage().equals(lang) || Locale.US.getLanguage().equals(lang)) {
            result = "en";
        } else if (Locale.FRANCE.getLanguage().equals(lang) || Locale.FRENCH.getLanguage().equals(lang)) {
            result = "fr";
        } else if (Locale.ITALIAN.getLanguage().equals(lang) || Locale.ITALY.getLanguage().equals(lang)) {
            result = "it";
        } else if (Locale.GERMAN.getLanguage().equals(lang) || Locale.GERMANY.getLanguage().equals(lang) || Locale.GERMAN.getLanguage().equals(lang)) {
            result = "de";
        } else if (Locale.KOREAN.getLanguage().equals(lang) || Locale.KOREA.getLanguage().equals(lang)) {
            result = "ko";
        } else if (Locale.JAPAN.getLanguage().equals(lang) || Locale.JAPANESE.getLanguage().equals(lang)) {
            result = "ja";
        } else if ("ru".equalsIgnoreCase(lang)) {
            result = "ru";
        } else if ("es".equalsIgnoreCase(lang)) {
            result = "es";
        } else if ("pt".equalsIgnoreCase(lang)) {
            result = "pt";
        } else if ("ms".equalsIgnoreCase(lang)) {
            result = "ms";
        } else if ("in".equalsIgnoreCase(lang) || "id".equalsIgnoreCase(lang)) {
            result = "in";
        } else if ("el".equalsIgnoreCase(lang)) {
            result = "el";
        } else if ("cs".equalsIgnoreCase(lang)) {
            result = "cs";
        } else {
            // Any unlisted language, for example "vi", is sent as "other".
            result = "other";
        }

        return result;
    }

    /**
     * Puts overwrite existing keys of the same name. If any getter throws, the remaining keys are
     * skipped and params stays partly filled.
     */
    public static void fillCommonParams(JSONObject params, Context context) {
        try {
            params.put("deviceid", SystemUtils.getDeviceId());
            params.put("appid", Sdk.getAppId());
            params.put("pkgid", DeviceInfo.getPackageName(context));
            params.put("appver", DeviceInfo.getVersionName(context));
            params.put("devver", "1.1");
            params.put("devicemodel", DeviceInfoHolder.getInstance().getDeviceBrandModel());
            params.put("os", "1");
            params.put("osver", SystemUtils.getOsVersion());
            params.put("chnl", Sdk.getChannelId());
            params.put("lang", getLanguageCode());
            // The root check is sent as "1" or "0"; os, devver, version and feedsupport are
            // constant strings.
            params.put("isroot", SystemUtils.isRooted() ? "1" : "0");
            params.put("version", "1.0");
            params.put("feedsupport", "2");
            params.put("fileNames", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
