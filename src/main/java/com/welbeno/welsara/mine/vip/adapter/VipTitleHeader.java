/*
 * Header row showing a text title that can be set before or after binding. setTitle stores the
 * text and writes it at once if bind has already captured the title view. bind replays the stored
 * title onto the freshly bound view.
 */
package com.welbeno.welsara.mine.vip.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.cytatro.adapter.DefaultMulItem;
import com.cytatro.adapter.ViewHolder;

import com.cytatro.utils.DensityUtils;

public class VipTitleHeader extends DefaultMulItem {
    private String title;
    private TextView titleView;

    private void showTitle(String title) {
        // A null or empty title is skipped, so the view keeps whatever text it already had.
        if (titleView == null || TextUtils.isEmpty(title)) return;
        titleView.setText(title);
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        if (holder == null) return;
        titleView = holder.getView(R.id.tv_title);
        setTitle(title);
    }

    @Override
    public int getItemType() {
        return R.layout.item_shield_header;
    }

    public void setTitle(String title) {
        this.title = title;
        showTitle(title);
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    @Override
    public int getBottom() {
        return DensityUtils.dp(10.0F);
    }
}
