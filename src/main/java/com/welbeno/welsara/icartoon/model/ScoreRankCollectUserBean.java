/*
 * Collect and rating counts for a comic, plus its top users. RanklistBean holds the collect count,
 * an overall rating count and a count for each score from 1 to 5.
 */
package com.welbeno.welsara.icartoon.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class ScoreRankCollectUserBean implements Serializable {

    public RanklistBean ranklist;
    public List<TopuserBean> topuser;

    public static class RanklistBean implements Serializable {

        public long shoucang;
        public long pingfen_all;
        public long pingfen_5;
        public long pingfen_3;
        public long pingfen_1;
        public long pingfen_4;
        public long pingfen_2;
    }

    public static class TopuserBean implements Serializable {

        /**
         * fastjson maps the JSON key "Uid" to this field, so the Java name can differ from the
         * payload.
         */
        @JSONField(name = "Uid")
        public String LUid;
    }
}
