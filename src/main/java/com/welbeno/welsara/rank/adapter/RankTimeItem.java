/*
 * Shows the list's update time, converting a timestamp in seconds into month, day, weekday and
 * time text through a string resource.
 */
package com.welbeno.welsara.rank.adapter;

import com.welbeno.welsara.R;
import com.cytatro.adapter.DefaultMulItem;
import com.cytatro.adapter.ViewHolder;
import utils.DateUtils2;

import java.util.Date;

/**
 * @desc:排行时间
 */
public class RankTimeItem extends DefaultMulItem {
    private long updateTime;

    public RankTimeItem() {
    }

    public RankTimeItem(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        // A zero or negative time leaves the text view unchanged.
        if (updateTime <= 0) return;
        // updateTime is in seconds
        Date date = new Date(updateTime * 1000L);
        String weekDay = DateUtils2.formatWeekDay(date);
        String dayTime = DateUtils2.formatDate(date);
        String yearTime = DateUtils2.formatTime(date);
        // Only the second and third dash-separated fields of the formatted date are used; a date
        // string with fewer than three parts would throw here.
        String[] split = dayTime.split("-");
        holder.setText(R.id.tv_update_time, holder.getResources().getString(R.string.ism_UpdateTime, split[1]
                , split[2], weekDay, yearTime));
    }


    @Override
    public int getItemType() {
        // The layout id doubles as the item type for the multi-type adapter.
        return R.layout.ism_item_rank_time;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
