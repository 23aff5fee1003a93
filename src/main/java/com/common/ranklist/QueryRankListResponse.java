/*
 * Target type for a ranking list reply: NetResultBean's status plus srList, whose entries each
 * hold a user id, nickname, icon, rank and score. RanklistUtil.queryRankList and queryUserRankList
 * both parse into this type and pass srList on, re-serialized as a JSON string.
 */
package com.common.ranklist;

import androidx.annotation.Keep;

import java.util.List;

@Keep
class QueryRankListResponse extends NetResultBean {
    private List<RankItem> srList;

    public QueryRankListResponse() {
    }

    public List<RankItem> getSrList() {
        return this.srList;
    }

    public void setSrList(List<RankItem> srList) {
        this.srList = srList;
    }

    @Override
    public String toString() {
        // Prints only srList and leaves out the code and message that QueryRankResponse.toString
        // includes. RanklistUtil writes this text to its debug log on success.
        return "QueryUserRankListResponse{srList=" + this.srList + '}';
    }

    @Keep
    public static class RankItem {
        private String icon;
        private String nickName;
        private int rank;
        /**
         * score is kept as a String, so numeric comparison or sorting needs parsing first; rank is
         * an int.
         */
        private String score;
        private String userId;

        public String getIcon() {
            return this.icon;
        }

        public String getNickName() {
            return this.nickName;
        }

        public int getRank() {
            return this.rank;
        }

        public String getScore() {
            return this.score;
        }

        public String getUserId() {
            return this.userId;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        @Override
        public String toString() {
            // Quotes rank like the String fields even though it is an int, e.g. rank 3 prints as
            // rank='3'.
            return "RankItem{userId='" + this.userId + '\'' + ", score='" + this.score + '\'' + ", rank='" + this.rank + '\'' + ", icon='" + this.icon + '\'' + ", nickName='" + this.nickName + '\'' + '}';
        }
    }
}
