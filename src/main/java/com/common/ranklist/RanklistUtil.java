/*
 * Entry point for ranking calls. Each public method logs its arguments, hands them to
 * RanklistNetUtil with a NetCallback, and turns the typed reply into an IRanklistCallback result.
 * On success the three query methods pass the relevant list serialized as a JSON string, while
 * addRankData passes the server's message. On any failure the caller gets code -1 with the
 * message, and the underlying code appears only in the debug log. The single instance holds no
 * state, so its methods may be called in any order.
 */
package com.common.ranklist;

import androidx.annotation.Keep;

import app.config.Sdk;
import app.security.SdkLogger;

import com.google.gson.Gson;

@Keep
class RanklistUtil {
    // 使用volatile关键字保其可见性,保证其有序性
    private volatile static RanklistUtil instance = null;

    private RanklistUtil() {
    }

    public static RanklistUtil getInstance() {
        // 实例为null时才进入到同步代码块里，减少同步操作
        if (instance == null) {
            synchronized (RanklistUtil.class) {
                // Second check inside the lock: two threads can both pass the first check, and
                // only the first one to take the lock may create the instance.
                if (instance == null) {
                    instance = new RanklistUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Passes the tag [ranklist], which the two-argument form prefixes again, so these lines appear
     * under [ranklist][ranklist].
     */
    public static void log(String message) {
        log("[ranklist]", message);
    }

    /**
     * Writes only when Sdk.isDebugEnabled() is true, although callers still build the message
     * string first. The tag is prefixed with [ranklist], e.g. tag Net becomes [ranklist]Net.
     */
    public static void log(String tag, String message) {
        if (Sdk.isDebugEnabled()) {
            SdkLogger.debug("[ranklist]" + tag, message);
        }
    }

    /**
     * callback must not be null, because both paths call it without a check. The result is the
     * JSON of rankParams rather than of the whole response, so an absent list reaches the caller
     * as the text null.
     */
    public void queryRank(String gameId, String area, IRanklistCallback callback) {
        // 1-请求日志
        log("queryRank---gameId:" + gameId + ",area:" + area);
        // 2-请求网路
        RanklistNetUtil.queryRankParam(gameId, area, new NetCallback<QueryRankResponse>() {
            @Override
            public void onSuccess(QueryRankResponse queryRankResponse) {
                // 2.1-返回日志
                log("queryRank---onSuccess---out:" + queryRankResponse.toString());
                // 2.3-返回业务结果
                callback.onSuccess(new Gson().toJson(queryRankResponse.getRankParams()));
            }

            // The network or server code is logged but replaced with -1, so callers cannot tell
            // NET_ERR apart from a code the server sent.
            @Override
            public void onFailed(String code, String msg) {
                // 2.2-返回日志
                log("queryRank---onFailed---code:" + code + ",errorMsg:" + msg);
                // 2.4-返回业务结果
                callback.onFail("-1", msg);
            }
        });
    }

    /**
     * rankProp arrives as a String and is passed on unchanged to RanklistNetUtil.addRankData.
     * Unlike the query methods, success delivers rankResponse.getMsg() rather than a JSON
     * document.
     */
    public void addRankData(String gameId, String rankProp, String userId,
                            String area, String rankPropertyName, String customName, int timeSection,
                            IRanklistCallback callback) {
        // 1-请求日志
        log("addRankData---gameId:" + gameId + ",rankProp:" + rankProp + ",userId:" + userId + ",area:" + area
                + ",rankPropertyName:" + rankPropertyName + ",customName:" + customName + ",timeSection:" + timeSection);
        // 2-请求网路
        RanklistNetUtil.addRankData(gameId, rankProp, userId, area, rankPropertyName, customName, timeSection, new NetCallback<NetResultBean>() {
            // Parsed as the base NetResultBean, so only its fields are read from the reply.
            @Override
            public void onSuccess(NetResultBean rankResponse) {
                // 2.1-返回日志
                log("addRankData---onSuccess---out:" + rankResponse.toString());
                // 2.3-返回业务结果
                callback.onSuccess(rankResponse.getMsg());
            }

            @Override
            public void onFailed(String code, String msg) {
                // 2.2-返回日志
                log("addRankData---onFailed---code:" + code + ",errorMsg:" + msg);
                // 2.4-返回业务结果
                callback.onFail("-1", msg);
            }
        });
    }

    /**
     * Arguments are forwarded in this order to RanklistNetUtil.queryRankList. Several neighbours
     * share a type, such as rank and size, so swapped arguments still compile.
     */
    public void queryRankList(String gameId, String userId, String customName, int rank,
                              int size, int timeSection, String rankPropertyName, String area,
                              IRanklistCallback callback) {
        // 1-请求日志
        log("queryRankList---gameId:" + gameId + ",userId:" + userId + ",customName:" + customName + ",rank:" + rank + ",size:" + size + ",timeSection:" + timeSection + ",rankPropertyName:" + rankPropertyName + ",area:" + area);
        // 2-请求网路
        RanklistNetUtil.queryRankList(gameId, userId, customName, rank, size, timeSection, rankPropertyName, area, new NetCallback<QueryRankListResponse>() {
            // Only srList reaches the caller, as a JSON array string, e.g. [] for an empty list or
            // null when the list is absent.
            @Override
            public void onSuccess(QueryRankListResponse rankResponse) {
                // 2.1-返回日志
                log("queryRankList---onSuccess---out:" + rankResponse.toString());
                // 2.3-返回业务结果
                callback.onSuccess(new Gson().toJson(rankResponse.getSrList()));
            }

            @Override
            public void onFailed(String code, String msg) {
                // 2.2-返回日志
                log("queryRankList---onFailed---code:" + code + ",errorMsg:" + msg);
                // 2.4-返回业务结果
                callback.onFail("-1", msg);
            }
        });
    }

    /**
     * Same flow as queryRankList but without rank and size. The reply uses the same
     * QueryRankListResponse type, so callers receive items in the same format.
     */
    public void queryUserRankList(String gameId, String userId, String customName, int timeSection,
                                  String rankPropertyName, String area, IRanklistCallback callback) {
        // 1-请求日志
        log("queryUserRankList---gameId:" + gameId + ",userId:" + userId + ",customName:" + customName + ",timeSection:" + timeSection + ",rankPropertyName:" + rankPropertyName + ",area:" + area);
        // 2-请求网路
        RanklistNetUtil.queryUserRankList(gameId, userId, customName, timeSection, rankPropertyName, area, new NetCallback<QueryRankListResponse>() {
            @Override
            public void onSuccess(QueryRankListResponse rankResponse) {
                // 2.1-返回日志
                log("queryUserRankList---onSuccess---out:" + rankResponse.toString());
                // 2.3-返回业务结果
                callback.onSuccess(new Gson().toJson(rankResponse.getSrList()));
            }

            @Override
            public void onFailed(String code, String msg) {
                // 2.2-返回日志
                log("queryUserRankList---onFailed---code:" + code + ",errorMsg:" + msg);
                // 2.4-返回业务结果
                callback.onFail("-1", msg);
            }
        });
    }
}
