/*
 * Request bean for a ranking list query. It names the ranking by game, area, property name, custom
 * name and time section, gives the user, and adds the int values rank and size. Gson writes
 * fields, not accessors, so each field name is the key that appears in the serialized JSON.
 */
package com.common.ranklist;

import androidx.annotation.Keep;

@Keep
class QueryRankListRequest {
    private String area;
    private String customName;
    /**
     * This field is read and written only through getAppId and setAppId, but Gson emits it under
     * the field name dbtId. Renaming the field changes the key that is sent, while renaming the
     * accessors does not.
     */
    private String dbtId;
    private String gameId;
    /**
     * rank and size are plain ints, so each goes out as 0 when it was never set.
     */
    private int rank;
    private String rankPropertyName;
    private int size;
    private int timeSection;
    private String userId;

    public QueryRankListRequest() {
    }

    public String getAppId() {
        return this.dbtId;
    }

    public String getArea() {
        return this.area;
    }

    public String getCustomName() {
        return this.customName;
    }

    public String getGameId() {
        return this.gameId;
    }

    public int getRank() {
        return this.rank;
    }

    public String getRankPropertyName() {
        return this.rankPropertyName;
    }

    public int getSize() {
        return this.size;
    }

    public int getTimeSection() {
        return this.timeSection;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setAppId(String dbtId) {
        this.dbtId = dbtId;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setRankPropertyName(String rankPropertyName) {
        this.rankPropertyName = rankPropertyName;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setTimeSection(int timeSection) {
        this.timeSection = timeSection;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
