/*
 * Renders the rank header row: an update-time text and a sub-rank label that hands the full
 * sub-rank list to a listener when tapped. Its state comes from setRankTypeBean and setUpdateTime,
 * and bind reads it each time the row is drawn, so those setters must run before the row is bound
 * for their values to appear.
 */
package com.welbeno.welsara.rank.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.RankTypeBean;
import com.cytatro.adapter.DefaultMulItem;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.utils.CollectionUtils;

import java.util.List;

public class RankTimeAdapter extends DefaultMulItem {
    private RankTypeBean rankTypeBean;
    /**
     * Taken from the bean in setRankTypeBean; its refresh unit is the label text shown in bind.
     */
    private RankTypeBean.SubRankType currentSubRankType;
    private List<RankTypeBean.SubRankType> subRankTypes;
    private String updateTime;
    private OnSubRankTypeClickListener clickListener;

    @Override
    public int getItemType() {
        return R.layout.ism_item_rank_time_b;
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        TextView tvUpdateTime = (TextView) holder.findView(R.id.tv_update_time);
        // Cleared first so a reused view never keeps an earlier row's time when updateTime is null
        // or empty.
        tvUpdateTime.setText("");
        if (!TextUtils.isEmpty(updateTime)) {
            tvUpdateTime.setText(updateTime);
        }
        TextView tvRankType = (TextView) holder.findView(R.id.tvRankType);
        // The label needs a refresh unit and at least two sub-ranks: with exactly one sub-rank
        // there is nothing to switch to, so size 1 falls to the else branch and hides it.
        if (currentSubRankType != null
                && !TextUtils.isEmpty(currentSubRankType.getRefresh_unit())
                && CollectionUtils.isListNotEmpty(subRankTypes)
                && subRankTypes.size() > 1) {
            tvRankType.setVisibility(View.VISIBLE);
            tvRankType.setText(currentSubRankType.getRefresh_unit());
            tvRankType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // Passes the whole list rather than one choice; picking the new sub-rank
                        // is left to the listener.
                        clickListener.onSubRankTypeSelected(subRankTypes);
                    }
                }
            });
        } else {
            tvRankType.setVisibility(View.GONE);
        }

    }

    /**
     * A null bean leaves currentSubRankType and subRankTypes holding their previous values.
     */
    public void setRankTypeBean(RankTypeBean rankTypeBean) {
        this.rankTypeBean = rankTypeBean;
        if (rankTypeBean != null) {
            this.currentSubRankType = rankTypeBean.getCurrentSubRankType();
            this.subRankTypes = rankTypeBean.getSub_lb();
        }
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setOnSubRankTypeClickListener(OnSubRankTypeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public interface OnSubRankTypeClickListener {
        void onSubRankTypeSelected(List<RankTypeBean.SubRankType> subRankTypes);
    }
}
