/*
 * Holds a reply that lists ranking definitions: NetResultBean's code and message plus rankParams.
 * Each item describes one ranking by id, game, name, sort, property name, time section, area,
 * custom name and team. RanklistUtil.queryRank logs the whole object through toString but hands
 * its caller only rankParams, re-serialized with Gson. As a result the code and message never
 * reach that caller.
 */
package com.common.ranklist;

import androidx.annotation.Keep;

import java.util.List;

@Keep
class QueryRankResponse extends NetResultBean {
    /**
     * Null when the reply lacks the list; Gson then turns it into the text null for the caller.
     */
    private List<RankItem> rankParams;

    public QueryRankResponse() {
    }

    public List<RankItem> getRankParams() {
        return this.rankParams;
    }

    public void setRankParams(List<RankItem> rankParams) {
        this.rankParams = rankParams;
    }

    @Override
    public String toString() {
        return "QueryRankResponse{code='" + getCode() + '\'' + ", msg='" + getMsg() + '\'' + ", rankParams=" + this.rankParams + '}';
    }

    /**
     * Shares the simple name RankItem with QueryRankListResponse.RankItem but has different
     * fields, so refer to it through its outer class wherever both are in use.
     */
    @Keep
    public static class RankItem {
        private String area;
        private String customName;
        private String gameId;
        /**
         * id, sort, team and timeSection are ints and read 0 when the reply omits them, so a real
         * 0 cannot be told apart from an absent value.
         */
        private int id;
        private String rankName;
        private String rankPropertyName;
        private int sort;
        private int team;
        private int timeSection;

        public String getArea() {
            return this.area;
        }

        public String getCustomName() {
            return this.customName;
        }

        public String getGameId() {
            return this.gameId;
        }

        public int getId() {
            return this.id;
        }

        public String getRankName() {
            return this.rankName;
        }

        public String getRankPropertyName() {
            return this.rankPropertyName;
        }

        public int getSort() {
            return this.sort;
        }

        public int getTeam() {
            return this.team;
        }

        public int getTimeSection() {
            return this.timeSection;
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

        public void setId(int id) {
            this.id = id;
        }

        public void setRankName(String rankName) {
            this.rankName = rankName;
        }

        public void setRankPropertyName(String rankPropertyName) {
            this.rankPropertyName = rankPropertyName;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setTeam(int team) {
            this.team = team;
        }

        public void setTimeSection(int timeSection) {
            this.timeSection = timeSection;
        }

        @Override
        public String toString() {
            return "RankItem{id=" + this.id + ", gameId='" + this.gameId + '\'' + ", rankName='" + this.rankName + '\'' + ", sort=" + this.sort + ", rankPropertyName='" + this.rankPropertyName + '\'' + ", timeSection=" + this.timeSection + ", area='" + this.area + '\'' + ", customName='" + this.customName + '\'' + ", team=" + this.team + '}';
        }
    }
}
