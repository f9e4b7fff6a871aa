/*
 * Fills one row per purchased cartoon chapter with its first cover, a combined "title name" line,
 * a price tag and the unlock date. Diamond purchases show the real price next to a diamond icon,
 * and every other purchase shows the free icon.
 */
package com.welbeno.welsara.icartoon.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.helper.DateHelper;
import com.welbeno.welsara.shelevs.cartoon_video.bean.BuyRecordCartoonChapterBean;
import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.utils.DensityUtils;

public class MineBuyCartoonChildAdapter extends CommonAdapter<BuyRecordCartoonChapterBean> {

    /**
     * Cover sizes are converted from dp once per adapter and reused for every row.
     */
    private int coverWidth = DensityUtils.dp2px(130.0F);
    private int coverHeight = DensityUtils.dp2px(80.0F);

    public MineBuyCartoonChildAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes(int type) {
        return R.layout.item_list_mine_buy_child_history;
    }

    @Override
    public void onBindItem(ViewHolder holder, BuyRecordCartoonChapterBean data, int position) {
        // Rows with a null holder or null data are left unbound.
        if (holder == null || data == null) return;
        SimpleDraweeView comicImage = (SimpleDraweeView) holder.findView(R.id.iv_item_image);
        TextView titleView = (TextView) holder.findView(R.id.tv_title);
        TextView buyTypeView = (TextView) holder.findView(R.id.tv_tag_1);
        TextView comicUpdateView = (TextView) holder.findView(R.id.tv_time);
        // Only the first cover is used, so chapter_covers_list must be non-empty or get(0) throws.
        ImageLoader.getInstance().setImage(comicImage, data.chapter_covers_list.get(0), coverWidth, coverHeight);
        // The title and name are joined with one space, for example "Vol 3" and "Start" give "Vol
        // 3 Start".
        titleView.setText(String.format("%s %s", data.chapter_title, data.chapter_name));
        if (data.isBuyDiamonds()) {
            buyTypeView.setText(String.valueOf(data.real_price));
            buyTypeView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.icon_shelves_diamonds, 0, 0, 0);
        } else {
            buyTypeView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.icon_shelves_free, 0, 0, 0);
        }
        // unlock_time is in seconds; multiplying by 1000L converts it to milliseconds in long
        // arithmetic, since a value like 1,700,000,000 times 1000 would overflow an int.
        comicUpdateView.setText(DateHelper.getInstance().formatDate(data.unlock_time * 1000L));
    }

}
