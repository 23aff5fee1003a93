/*
 * Builds the request objects for leaderboard calls and hands each one to RequestSender with a host
 * URL, a fixed path and a Gson response type: adding a ranking record, fetching ranking
 * parameters, fetching a page of a ranking, and fetching one user's ranking. Every call first
 * needs getUserLoginHostUrl, which requires an initialized Sdk with a non-blank rank host URL.
 * Configuration problems throw straight to the caller, while JSON and network outcomes go to the
 * NetCallback.
 */
package com.common.ranklist;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

import app.config.AppInfo;
import app.config.Sdk;

abstract class RanklistNetUtil {
    public static void addRankData(String gameId,String rankProp,String userId,String area,String rankPropertyName,String customName,int timeSection,NetCallback callback){
        AddRankDataRequest request = new AddRankDataRequest();
        request.setGameId(gameId);

        // The anonymous TypeToken subclass keeps the generic Map<String,Object> type, so Gson
        // parses rankProp into a map. With this type, Gson reads JSON numbers as Double:
        // '{"score":10}' gives score 10.0.
        Type typeOfHashMap = new TypeToken<Map<String,Object>>(){}.getType();

        try {
            // A null or empty rankProp skips parsing and leaves the request's rankProp unset, so
            // the record is still sent.
            if (!TextUtils.isEmpty(rankProp)) {
                request.setRankProp(new Gson().fromJson(rankProp, typeOfHashMap));
            }
        }catch (Exception e){
            // Malformed JSON is reported through the callback with code "-1", and the early return
            // means no request is sent.
            callback.onFailed("-1","json解析错误, rankProp must be json, exception:"+e.getMessage());
            return;
        }

        request.setUserId(userId);
        request.setArea(area);
        request.setRankPropertyName(rankPropertyName);
        request.setCustomName(customName);
        request.setTimeSection(timeSection);

        // The host is resolved only after the request is built, so a missing configuration throws
        // here instead of reaching the callback.
        RequestSender.send(request, getUserLoginHostUrl(), "/UserPropServ/userProp/addRankData.do", new TypeToken<NetResultBean>(){}.getType(),callback);
    }

    private static String getUserLoginHostUrl() {
        // The checks run in this order, and the first one that fails stops the call with a
        // RuntimeException.
        if (!Sdk.isInitialized()) {
            throw new RuntimeException("CommonSdk must be initialized first. Please call CommonSdk.init() before using RanklistNetUtil.");
        }

        AppInfo hostConfig = Sdk.getInfo();
        if (hostConfig == null) {
            throw new RuntimeException("HostConfig cannot be null. Please set HostConfig in CommonSdk initialization.");
        }

        String userLoginHostUrl = hostConfig.getRankUserLoginHostUrl();
        // A URL made only of whitespace is rejected here as well, because trim() reduces it to
        // empty.
        if (userLoginHostUrl == null || userLoginHostUrl.trim().isEmpty()) {
            throw new RuntimeException("UserLoginHostUrl cannot be null or empty. Please set userLoginHostUrl in HostConfig.");
        }

        return userLoginHostUrl;
    }

    public static void queryRankParam(String gameId,String area,NetCallback callback){
        QueryRankRequest request = new QueryRankRequest();
        request.setGameId(gameId);
        request.setArea(area);

        RequestSender.send(request, getUserLoginHostUrl(), "/UserPropServ/rank/getRankParam", new TypeToken<QueryRankResponse>(){}.getType(),callback);
    }

    public static void queryRankList(String gameId,String userId,String customName,int rank,int size,int timeSection,String rankPropertyName,String area,NetCallback callback){
        QueryRankListRequest request = new QueryRankListRequest();
        request.setGameId(gameId);
        request.setUserId(userId);
        request.setCustomName(customName);
        request.setRank(rank);
        request.setSize(size);
        request.setTimeSection(timeSection);
        request.setRankPropertyName(rankPropertyName);
        request.setArea(area);
        // Both list queries add the app id from Sdk, but addRankData and queryRankParam do not.
        request.setAppId(Sdk.getAppId());

        RequestSender.send(request, getUserLoginHostUrl(), "/UserPropServ/userProp/queryRankList.do", new TypeToken<QueryRankListResponse>(){}.getType(),callback);
    }

    public static void queryUserRankList(String gameId,String userId,String customName,int timeSection,String rankPropertyName,String area,NetCallback callback){
        QueryUserRankListRequest request = new QueryUserRankListRequest();
        request.setGameId(gameId);
        request.setUserId(userId);
        request.setCustomName(customName);
        request.setTimeSection(timeSection);
        request.setRankPropertyName(rankPropertyName);
        request.setArea(area);
        request.setAppId(Sdk.getAppId());

        // The response is parsed with the same QueryRankListResponse type that queryRankList uses.
        RequestSender.send(request, getUserLoginHostUrl(), "/UserPropServ/userProp/queryUserRankList.do", new TypeToken<QueryRankListResponse>(){}.getType(),callback);
    }
}
