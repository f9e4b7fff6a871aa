/*
 * Binds one purchased-comic record into a list row built from the item_list_mine_history layout,
 * the same layout ComicHistoryItem uses. The record is fixed at construction. Each bind call finds
 * the row's views, loads the cover through ComicCoverHelper, and fills the title and two subtitle
 * lines from the record. It also sets the visibility of the selection image, the right-side action
 * and the video mark.
 */
package com.welbeno.welsara.shelevs.component.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.BuyComicHistoryBean;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.StatefulItem;

/**
 * 已购记录 item
 */
public class BuyHistoryItem extends StatefulItem {

    private BuyComicHistoryBean historyBean;

    public BuyHistoryItem(BuyComicHistoryBean historyBean) {
        this.historyBean = historyBean;
    }

    @Override
    public int getItemType() {
        return R.layout.item_list_mine_history;
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        ImageView selectImage = (ImageView) holder.findView(R.id.item_select_image);
        SimpleDraweeView ivImage = (SimpleDraweeView) holder.findView(R.id.iv_item_image);
        TextView tvTitle = (TextView) holder.findView(R.id.tv_title);
        TextView rightAction = (TextView) holder.findView(R.id.tv_right_action);
        TextView tvSubTitle1 = (TextView) holder.findView(R.id.tv_sub_title_1);
        TextView tvSubTitle2 = (TextView) holder.findView(R.id.tv_sub_title_2);
        // Only the top padding is replaced, with the dimen_28 pixel size; left, right and bottom
        // keep their current values.
        tvTitle.setPadding(tvTitle.getPaddingLeft(), tvTitle.getResources().getDimensionPixelSize(R.dimen.dimen_28), tvTitle.getPaddingRight(), tvTitle.getPaddingBottom());
        ComicCoverHelper.createRequestForViewWithInfo(ivImage, historyBean.comic_id, historyBean.getComicCoverABInfoBean()).withDefaultOptions().load();
        tvTitle.setText(historyBean.comic_name);
        // Both subtitles format record values into string resources: the first shows the latest
        // chapter, the second the purchased chapter count.
        tvSubTitle1.setText(tvSubTitle1.getResources().getString(R.string.new_chapter_str, historyBean.latest_chapter));
        tvSubTitle2.setText(tvSubTitle2.getResources().getString(R.string.buy_record_num, historyBean.chapters_count));
        // The selection image of the shared layout is hidden on every bind, while the right action
        // is shown with the buy_look label.
        selectImage.setVisibility(View.GONE);
        rightAction.setVisibility(View.VISIBLE);
        rightAction.setText(R.string.buy_look);

        holder.findView(R.id.vVideoMark).setVisibility(historyBean.isVideoComic() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    public BuyComicHistoryBean getHistoryBean() {
        return historyBean;
    }
}
