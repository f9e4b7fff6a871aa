/*
 * One rank category shown as a selectable tab. It holds a display name, the rank_type key, a
 * selection flag, a position and a list of sub-rank variants. getCurrentSubRankType finds the
 * variant whose rank_type equals this bean's own rank_type, and getSubName exposes that variant's
 * refresh_unit. The match info fields are public and also have accessors.
 */
package com.welbeno.welsara.icartoon.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.cytatro.utils.CollectionUtils;

import java.io.Serializable;
import java.util.List;

public class RankTypeBean implements Serializable {

    private static final long serialVersionUID = -7382630567325353301L;
    private String name, rank_type;

    private boolean isSelected;
    private int position;
    private List<SubRankType> sub_lb;


    public String match_info;
    public String match_info_type;

    public RankTypeBean(String name, String rank_type) {
        this.name = name;
        this.rank_type = rank_type;
    }
    public RankTypeBean(){}

    public String getMatch_info() {
        return match_info;
    }

    public void setMatch_info(String match_info) {
        this.match_info = match_info;
    }

    public String getMatch_info_type() {
        return match_info_type;
    }

    /**
     * Linear search over sub_lb that returns the first variant with an equal key. Returns null
     * when rank_type is empty, when sub_lb is null or empty, or when nothing matches. For example,
     * rank_type "b" with variants "a" and "b" returns the second.
     */
    public SubRankType getCurrentSubRankType() {
        if (!TextUtils.isEmpty(rank_type) && CollectionUtils.isListNotEmpty(sub_lb)) {
            for (SubRankType subRankType : sub_lb) {
                if (rank_type.equals(subRankType.rank_type)) {
                    return subRankType;
                }
            }
        }
        return null;
    }

    /**
     * Gives an empty string instead of null when no variant matches. A matching variant whose
     * refresh_unit is null still yields null.
     */
    public String getSubName() {
        SubRankType subRankType = getCurrentSubRankType();
        return subRankType != null ? subRankType.refresh_unit : "";
    }

    public void setMatch_info_type(String match_info_type) {
        this.match_info_type = match_info_type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public List<SubRankType> getSub_lb() {
        return sub_lb;
    }

    public void setSub_lb(List<SubRankType> sub_lb) {
        this.sub_lb = sub_lb;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRank_type() {
        return rank_type;
    }

    public void setRank_type(String rank_type) {
        this.rank_type = rank_type;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Keep
    public static class SubRankType implements Serializable {
        private static final long serialVersionUID = -134244908284191305L;
        private String rank_type, refresh_unit;

        public String getRank_type() {
            return rank_type;
        }

        public void setRank_type(String rank_type) {
            this.rank_type = rank_type;
        }

        public String getRefresh_unit() {
            return refresh_unit;
        }

        public void setRefresh_unit(String refresh_unit) {
            this.refresh_unit = refresh_unit;
        }

    }
}
