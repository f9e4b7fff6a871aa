/*
 * Binds a time header above a group of received gifts, showing the receive date formatted as month
 * and day from the stored timestamp. The first row in the list gets a smaller top padding than
 * later headers.
 */
package com.welbeno.welsara.mine.vip.adapter;

import android.widget.TextView;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.helper.DateHelper;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.DataItem;

import com.cytatro.utils.DensityUtils;

public class VipGiftTimeItem extends DataItem<Long> {
    private long timestamp;
    private int spacing = 10;
    private int paddingLeft = 14;
    private int firstPaddingTop = 6;
    private int paddingTop = 16;

    /**
     * The Long is unboxed into a primitive field, so passing null throws a NullPointerException
     * here.
     */
    public VipGiftTimeItem(Long timestamp) {
        super(timestamp);
        this.timestamp = timestamp;
        spacing = DensityUtils.dp(spacing);
        paddingLeft = DensityUtils.dp(paddingLeft);
        firstPaddingTop = DensityUtils.dp(firstPaddingTop);
        paddingTop = DensityUtils.dp(paddingTop);
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    @Override
    public int getBottom() {
        return spacing;
    }


    @Override
    public int getItemType() {
        return R.layout.item_vip_gift_time;
    }


    @Override
    public void bind(ViewHolder holder, int position) {
        TextView tvTime = holder.findView(R.id.tvTime);
        tvTime.setText(App.getInstance().getString(R.string.vip_gift_receive_time_get
                , DateHelper.getInstance().formatChineseMonthDay(String.valueOf(timestamp))));
        // At position 0 the top padding is 6 dp, otherwise 16 dp. Left padding is 14 dp, and right
        // and bottom are zero.
        tvTime.setPadding(paddingLeft, position == 0 ? firstPaddingTop : paddingTop, 0, 0);
    }

    @Override
    public String getKey() {
        return null;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
