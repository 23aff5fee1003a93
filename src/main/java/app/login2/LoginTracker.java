/*
 * Reports login analytics events through StatisticHelper. It can send a plain named event, or a
 * start, failure or success event, and each of the last three carries the login label under
 * "name". The success event also adds the user id and, when one is present, the open id of the
 * first account in the result data.
 */
package app.login2;

import android.text.TextUtils;

import app.config.Sdk;
import app.device2.StatisticHelper;

import com.common.account.bean.LoginAccountInfo;
import com.common.account.bean.LoginDateBean;
import com.common.account.bean.LoginResultBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class LoginTracker {
    public static void trackEvent(String eventName) {
        StatisticHelper.trackEvent(Sdk.getAppContext(), eventName);
    }

    public static void trackLoginFailed(String loginLabel, String errorMessage) {
        Map<String, String> params = new HashMap<>();
        params.put("name", loginLabel);
        params.put("error_msg", errorMessage);
        StatisticHelper.trackEventMap("dbt_jh_login_failed", params);
    }

    public static void trackLoginStart(String loginLabel) {
        Map<String, String> params = new HashMap<>();
        params.put("name", loginLabel);
        StatisticHelper.trackEventMap("dbt_jh_login_start", params);
    }

    /**
     * resultBean must not be null. If its data is null, the success event is still sent, with only
     * the name.
     */
    public static void trackLoginSuccess(String loginLabel, LoginResultBean resultBean) {
        Map<String, String> params = new HashMap<>();
        params.put("name", loginLabel);
        LoginDateBean data = resultBean.getData();
        if (data != null) {
            params.put("_dbt_user_id", data.getUserId());
            List<LoginAccountInfo> accountInfoList = data.getAccountInfo();
            // Only the first account supplies the open id, and an empty open id is left out rather
            // than sent blank.
            if (accountInfoList != null && !accountInfoList.isEmpty()) {
                String openId = accountInfoList.get(0).getOpenId();
                if (!TextUtils.isEmpty(openId)) {
                    params.put("_open_id", openId);
                }
            }
        }
        StatisticHelper.trackEventMap("dbt_jh_login_success", params);
    }
}
