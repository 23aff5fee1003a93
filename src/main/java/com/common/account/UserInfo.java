/*
 * Holds profile fields for a signed-in account: ids, names, contact details, location, the account
 * type and an ext string. Every field starts empty or zero, except type, which starts as QQ, and
 * country, which starts as "CN". toString(Context) adds the app version, package name, platform
 * "A" and device id from DeviceInfo. It returns a HashMap's text form, not JSON, and its key order
 * is not fixed.
 */
package com.common.account;

import android.content.Context;

import androidx.annotation.Keep;

import java.util.HashMap;
import java.util.Map;

import app.config.Sdk;
import app.device2.DeviceInfo;

@Keep
public class UserInfo {

    /**
     * The ordinal is what toString sends, so reordering or inserting constants changes the number
     * sent for existing types; for example TOURIST is 0, QQ is 1 and EMAIL is 12.
     */
    public enum AccountType {
        TOURIST,
        QQ,
        WECHAT,
        SINA,
        SDK,
        PHONE,
        APP,
        FACEBOOK,
        GOOGLE,
        LINE,
        ALIPAY,
        GOOGLE_GAME_SERVICE,
        EMAIL
    }

    public String userId = "";
    public String userName = "";
    public String password = "";

    public String nickName = "";
    public String icon = "";

    public String phone = "";
    public String email = "";
    public int age = 0;
    public int gender = 0;

    /**
     * Left unset, toString reports type 1.
     */
    public AccountType type = AccountType.QQ;   //登录账号类型
    public String openId = "";
    public String unionId = "";

    public int qq_vipLevel = 0;
    public int qq_yellowVipLevel = 0;
    public String city = "";
    public String province = "";
    public String country = "CN";
    public Double lon = 0d;
    public Double lat = 0d;

    public String ext = "";

    public String toString(Context context) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", userId);
        map.put("userName", userName);
        map.put("password", password);
        map.put("nickName", nickName);
        map.put("icon", icon);
        map.put("phone", phone);
        map.put("age", age);
        map.put("gender", gender);
        map.put("email", email);
        map.put("type", type.ordinal());
        map.put("openId", openId);
        map.put("unionId", unionId);
        map.put("qq_vipLevel", qq_vipLevel);
        map.put("qq_yellowVipLevel", qq_yellowVipLevel);
        map.put("city", city);
        map.put("province", province);
        map.put("country", country);
        map.put("lon", lon);
        map.put("lat", lat);
        map.put("app_version", DeviceInfo.getVersionName(context));
        map.put("app_name", "");
        map.put("pkg_name", DeviceInfo.getPackageName(context));
        map.put("plat", "A");
        map.put("ext", ext);
        // The device id uses Sdk.getAppContext() rather than the context argument. A null id
        // becomes "", so the deviceId key is always present.
        String uuid = DeviceInfo.getDeviceUuid(Sdk.getAppContext());
        if (uuid == null) {
            uuid = "";
        }
        map.put("deviceId", uuid); // 设备唯一标识
        // The output has the form {key=value, ...} with unquoted strings, so values containing
        // commas or equals signs cannot be split back out reliably.
        return map.toString();
    }
}
