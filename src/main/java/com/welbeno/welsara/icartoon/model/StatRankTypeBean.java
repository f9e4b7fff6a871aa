/*
 * Holds a list of stat types and a list of rank types, plus one selected index into each.
 * getCurrentRankTypeBean turns the stored rank index into its entry. The two nested classes have
 * the same three fields, and their two-argument constructors leave topid null.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;
import java.util.List;

public class StatRankTypeBean implements Serializable {

    public List<StatTypeBean> stat_type;
    public List<RankTypeBean> rank_type;
    public int currentStatTypeIndex;
    public int currentRankTypeIndex;

    /**
     * rank_type must be non-null and currentRankTypeIndex must be in 0..size-1, or List.get
     * throws; the stat index has no matching accessor.
     */
    public RankTypeBean getCurrentRankTypeBean(){
        return rank_type.get(currentRankTypeIndex);
    }

    public static class StatTypeBean implements Serializable{

        public String topid;
        public String type;
        public String name;

        public StatTypeBean() {
        }

        public StatTypeBean(String type, String name) {
            this.type = type;
            this.name = name;
        }
    }

    public static class RankTypeBean implements Serializable{

        public String topid;
        public String type;
        public String name;

        public RankTypeBean() {
        }

        public RankTypeBean(String type, String name) {
            this.type = type;
            this.name = name;
        }
    }
}
