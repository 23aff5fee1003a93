/*
 * Request bean naming a game and an area, the same two values RanklistUtil.queryRank takes.
 * Default Gson output omits either one while it is null.
 */
package com.common.ranklist;

import androidx.annotation.Keep;

@Keep
class QueryRankRequest {
    private String area;
    private String gameId;

    public QueryRankRequest() {
    }

    public String getArea() {
        return this.area;
    }

    public String getGameId() {
        return this.gameId;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }
}
