/*
 * Collects device and app facts: lenient number and string conversion, a device UUID, install and
 * first-play times, calendar-day counts, locale, time zone and version name, plus JSON-to-map
 * parsing. Three values are persisted through SharedPreferencesUtil on first use and read back
 * afterwards: the device UUID, the first-play seconds and the install version. Static fields keep
 * in-memory copies of them. getDaysSinceFirstPlay feeds getFirstPlayTime into daysBetween.
 * getInstallVersion relies on getVersionName, whose cache fills on the first successful lookup.
 */
package app.device2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import com.common.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import support.DateUtils;
import util.Log2;

import app.device.DeviceInfoHolder;

public abstract class DeviceInfo {

    /**
     * Null, the empty string and the text "null" give 0. Strings are parsed strictly, so "12"
     * gives 12 but "1.5" throws NumberFormatException. A Number is truncated, so 3.9 gives 3.
     */
    public static int toInt(Object t) {
        if (t == null) {
            return 0;
        }
        if ("".equals(t)) {
            return 0;
        }
        if ("null".equals(t)) {
            return 0;
        }
        if (t instanceof String) {
            return Integer.parseInt((String) t);
        } else if (t instanceof Number) {
            return ((Number) t).intValue();
        }
        return Integer.parseInt(t.toString());
    }

    /**
     * Same rules as toInt, but any parse failure falls back to defvalue, so "abc" with default 5
     * returns 5.
     */
    public static int toIntOrDefault(Object t, int defvalue) {
        if (t == null) {
            return defvalue;
        }
        try {
            if ("".equals(t)) {
                return defvalue;
            }
            if ("null".equals(t)) {
                return defvalue;
            }
            return toInt(t);
        } catch (Exception e) {
            return defvalue;
        }
    }

    /**
     * Null stays null, a Date is formatted with DateUtils.Formatter, and anything else uses
     * toString.
     */
    public static String toStr(Object t) {
        if (t == null) {
            return null;
        }
        if (t instanceof String) {
            return (String) t;
        } else if (t instanceof Date) {
            return DateUtils.Formatter.format((Date) t);
        }
        return t.toString();
    }

    /**
     * In-memory copies that start empty and are overwritten by their getters on each call that
     * reaches the assignment.
     */
    private static String sDeviceIdCache = "";
    private static String sVersionNameCache = "";
    private static String sInstallVersionCache = "";

    /**
     * Both getDeviceId and getImei return the Android ID from DeviceInfoHolder.
     */
    public static String getDeviceId(Context context) {
        return DeviceInfoHolder.getInstance().getAndroidId(context);
    }

    public static String getImei(Context context) {
        return DeviceInfoHolder.getInstance().getAndroidId(context);
    }

    /**
     * 获取包名
     *
     * @param context 上下文
     * @return 包名
     */
    public static String getPackageName(Context context) {
        return context.getApplicationInfo().packageName;
    }

    /**
     * A stored id in preferences always wins. Otherwise one is derived and then stored, so later
     * calls return the same value across restarts.
     */
    public static String getDeviceUuid(Context context) {
        String deviceId = SharedPreferencesUtil.getInstance().getString(context, "NDS_DBT_DEVICE_ID", "");
        if (!TextUtils.isEmpty(deviceId)) {
            sDeviceIdCache = deviceId;
        } else {
            byte[] devIDByte;
            String imeiStr = DeviceInfo.getImei(context);
            if (imeiStr != null) {
                try {
                    // A name-based UUID from the ID's UTF-8 bytes means the same ID always yields
                    // the same UUID; the excluded constant skips derivation.
                    if (!"9774d56d682e549c".equals(imeiStr)) {
                        devIDByte = imeiStr.getBytes("UTF-8");
                        deviceId = UUID.nameUUIDFromBytes(devIDByte).toString();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Reached when the ID is null, equals the excluded constant, or encoding threw; a
            // random UUID is used instead.
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString();
            }
            sDeviceIdCache = deviceId;
            SharedPreferencesUtil.getInstance().setString(context, "NDS_DBT_DEVICE_ID", deviceId);
        }
        return sDeviceIdCache;
    }

    /**
     * Returns the package manager's first-install time in milliseconds, or 0 when the lookup
     * throws.
     */
    public static long getFirstInstallTime(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            long firstInstallTime = packInfo.firstInstallTime;
            if (String.valueOf(firstInstallTime).length() > 13 || firstInstallTime <= 0) {
                new Throwable("获取获取首次安装时间异常：" + firstInstallTime);
            }
            return firstInstallTime;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0L;
    }

    private static long firstPlayTimeCache = 0L;

    /**
     * Stored in preferences as whole seconds in an int and cached here in milliseconds. Once the
     * field is non-zero, preferences are no longer read.
     */
    public static long getFirstPlayTime(Context context) {
        if (firstPlayTimeCache == 0L) {
            firstPlayTimeCache = SharedPreferencesUtil.getInstance().getInt(context, "user_fristPlayTime", 0) * 1000L;
            if (firstPlayTimeCache == 0L) {
                // Now is truncated to whole seconds so the cached and stored values agree, e.g.
                // 5123 ms becomes 5000 ms and 5 is stored.
                firstPlayTimeCache = System.currentTimeMillis() / 1000 * 1000L;
                SharedPreferencesUtil.getInstance().setInt(context, "user_fristPlayTime", (int) (firstPlayTimeCache/1000));
            }
        }
        return firstPlayTimeCache;
    }

    /**
     * Returns the version name seen on the first call, even after app updates, because the stored
     * value is only written while empty.
     */
    public static String getInstallVersion(Context context) {
        String installVersion = SharedPreferencesUtil.getInstance().getString(context, "NDS_APP_INSTALL_VERSION", "");
        if (TextUtils.isEmpty(installVersion)) {
            sInstallVersionCache = getVersionName(context);
            SharedPreferencesUtil.getInstance().setString(context, "NDS_APP_INSTALL_VERSION", sInstallVersionCache);
        } else {
            sInstallVersionCache = installVersion;
        }
        return sInstallVersionCache;
    }

    /**
     * Counts calendar-day boundaries in GMT+8, not 24-hour spans, and argument order does not
     * matter: 23:00 and 01:00 on the next day give 1.
     */
    public static int daysBetween(long before, long after) {
        Date date1;
        Date date2;
        if (before > after) {
            date1 = new Date(before);
            date2 = new Date(after);
        } else {
            date1 = new Date(after);
            date2 = new Date(before);
        }

        Calendar d1 = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"), Locale.CHINA);
        d1.setTime(date1);

        Calendar d2 = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"), Locale.CHINA);
        d2.setTime(date2);

        int before_day = d2.get(Calendar.DAY_OF_YEAR);
        int after_day = d1.get(Calendar.DAY_OF_YEAR);
        int before_year = d2.get(Calendar.YEAR);
        int after_year = d1.get(Calendar.YEAR);

        // 不同年
        if (before_year != after_year) {
            // Adds the length of each year from the earlier year up to the later one, excluding
            // the later one. From day 365 of a 365-day year to day 1 of the next: 1 - 365 + 365 =
            // 1.
            int year_gap = 0;
            for (int i = before_year; i < after_year; i++) {
                // 闰年
                if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0) {
                    year_gap += 366;
                    // 不是闰年
                } else {
                    year_gap += 365;
                }
            }
            // 不同年的话天数
            return after_day - before_day + year_gap;
        } else {
            // 同年日求差
            System.out.println("判断day2 - day1 : " + (after_day - before_day));
            return after_day - before_day;
        }
    }


    /**
     * Numbering starts at 1, so a first play earlier on the same calendar day gives 0 + 1 = 1. A
     * negative first-play time falls through to 0.
     */
    public static int getDaysSinceFirstPlay(Context context) {
        long firstPlayTime = getFirstPlayTime(context);
        long nowTime = System.currentTimeMillis();
        if (firstPlayTime == 0) {
            // 没初始化，返回默认为第一天
            return 1;
        } else if (firstPlayTime > 0) {
            return DeviceInfo.daysBetween(firstPlayTime, nowTime) + 1;
        }

        return 0;
    }


    public static Locale getLocale(Context context) {
        Locale locale;
        // On API 24 and later, the first entry of the default locale list is taken.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        return locale;
    }


    public static String getLanguageTag(Context context) {
        return getLocale(context).toLanguageTag();
    }

    public static String getOaid() {
        return DeviceInfoHolder.getInstance().getOaid();
    }

    /**
     * Short name of the zone's standard time; passing false means daylight time is not reflected.
     */
    public static String getTimeZoneName(Context context) {
        TimeZone systemDefault = TimeZone.getDefault();
        return systemDefault.getDisplayName(false, TimeZone.SHORT);
    }

    /**
     * @return hours
     */
    public static float getTimeZoneOffsetHours() {
        // The raw offset ignores daylight saving. Going through minutes keeps half-hour zones:
        // 19800000 ms gives 330 minutes and 5.5 hours.
        TimeZone systemDefault = TimeZone.getDefault();
        int rawOffset = systemDefault.getRawOffset();
        long minutes = TimeUnit.MINUTES.convert(rawOffset, TimeUnit.MILLISECONDS);
        return minutes * 1f / 60f;
    }

    public static String getVersionName(Context context) {
        // The cache fills only after a successful lookup. A missing package or null versionName
        // leaves it empty, so the next call retries.
        if (TextUtils.isEmpty(sVersionNameCache)) {
            PackageManager manager = context.getPackageManager();
            String versionName = "";

            try {
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                versionName = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            sVersionNameCache = versionName;
        }

        return sVersionNameCache;
    }


    /**
     * Returns null for empty input or unparsable JSON (the failure is logged). Gson's default
     * turns untyped JSON numbers into Double, so 3 comes back as 3.0.
     */
    public static Map parseJsonMap(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        Map map = null;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<Map<String, Object>>() {
            }.getType();
            map = gson.fromJson(result, type);
        } catch (Exception e) {
            Log2.log("ExtraUtils", "JSON转ObjectMap失败: " + e.getMessage());
        }

        return map;
    }
}
