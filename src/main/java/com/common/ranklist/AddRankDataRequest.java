/*
 * Request bean for adding a ranking entry. It names the game, user, area, ranking property name,
 * custom name and time section, and carries a map of ranking properties. Gson serializes fields
 * rather than accessors, so when RequestSender.toParams serializes a bean like this one, these
 * field names become the JSON keys.
 */
package com.common.ranklist;

import androidx.annotation.Keep;

import java.util.Map;

@Keep
class AddRankDataRequest {
    private String area;
    private String customName;
    private String gameId;
    /**
     * Values are typed Object, so Gson writes each one by its runtime type. The default Gson
     * instance leaves a null map out of the JSON.
     */
    private Map<String, Object> rankProp;
    private String rankPropertyName;
    /**
     * An unset int goes out as 0, while the default Gson instance omits an unset String field.
     */
    private int timeSection;
    private String userId;

    public AddRankDataRequest() {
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

    public Map<String, Object> getRankProp() {
        return this.rankProp;
    }

    public String getRankPropertyName() {
        return this.rankPropertyName;
    }

    public int getTimeSection() {
        return this.timeSection;
    }

    public String getUserId() {
        return this.userId;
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

    public void setRankProp(Map<String, Object> rankProp) {
        this.rankProp = rankProp;
    }

    public void setRankPropertyName(String rankPropertyName) {
        this.rankPropertyName = rankPropertyName;
    }

    public void setTimeSection(int timeSection) {
        this.timeSection = timeSection;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
