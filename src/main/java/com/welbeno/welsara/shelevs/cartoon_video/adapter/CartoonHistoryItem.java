/*
 * Renders one watch-history row. bind loads the cover, sets the title, a last-watched line and a
 * latest-update line, and hides the selection image. It then shows or hides a time-group header
 * from the bean's timeHeaderType and finally passes the holder and bean to the inherited
 * onBindExtra. The bean is supplied at construction and returned by getBean.
 */
package com.welbeno.welsara.shelevs.cartoon_video.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.shelevs.cartoon_video.bean.CartoonNetHistoryBean;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.StatefulItem;

public class CartoonHistoryItem extends StatefulItem {
    private CartoonNetHistoryBean bean;

    public CartoonHistoryItem(CartoonNetHistoryBean bean) {
        this.bean = bean;
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    @Override
    public int getItemType() {
        return R.layout.item_list_mine_history_cartoon;
    }

    @Override
    public void bind(ViewHolder viewHolder, int position) {
        ImageView mSelection = (ImageView) viewHolder.findView(R.id.item_select_image);
        SimpleDraweeView ivLogo = (SimpleDraweeView) viewHolder.findView(R.id.iv_item_image);
        TextView tvTitle = (TextView) viewHolder.findView(R.id.tv_title);
        RelativeLayout rlRightAction = (RelativeLayout) viewHolder.findView(R.id.rl_right_action);
        TextView tvSubTitle1 = (TextView) viewHolder.findView(R.id.tv_sub_title_1);
        TextView tvSubTitle2 = (TextView) viewHolder.findView(R.id.tv_sub_title_2);
        TextView tvHeader = (TextView) viewHolder.findView(R.id.item_header);
        // The bean's anim_cover_image must be non-null, or this line throws a
        // NullPointerException.
        ComicCoverHelper.createRequestForViewWithInfo(ivLogo, bean.anim_cover_image.cover_3_4, bean.getComicCoverABInfoBean()).applyDefaults().load();
        tvTitle.setText(bean.anim_name);
        // Arguments go in order: the current chapter title, then its name. The second line uses
        // the latest chapter in the same order.
        tvSubTitle1.setText(String.format(tvSubTitle1.getContext().getString(R.string.look_history_last_episode_1), bean.current_chapter_title, bean.current_chapter_name));
        tvSubTitle2.setText(String.format(tvSubTitle2.getContext().getString(R.string.update_history_episode), bean.last_chapter_title, bean.last_chapter_name));
        mSelection.setVisibility(View.GONE);
        bindTimeHeader(tvHeader);
        bindBaseInfo(viewHolder);
    }

    /**
     * Maps 0 to today, 1 to yesterday, 2 to within a week, and any other value, for example 5, to
     * "more ahead". bindTimeHeader filters out -1 before calling this.
     */
    private String getTimeHeaderText(Context context, int timeHeaderType) {
        if (timeHeaderType == 0) {
            return context.getString(R.string.today);
        } else if (timeHeaderType == 1) {
            return context.getString(R.string.yesterday);
        } else if (timeHeaderType == 2) {
            return context.getString(R.string.in_week);
        } else {
            return context.getString(R.string.more_ahead);
        }
    }

    private void bindTimeHeader(TextView tvHeader) {
        // -1 means no time header
        if (bean.timeHeaderType != -1) {
            tvHeader.setVisibility(View.VISIBLE);
            tvHeader.setText(getTimeHeaderText(tvHeader.getContext(), bean.timeHeaderType));
        } else {
            tvHeader.setVisibility(View.GONE);
        }
    }

    /**
     * Runs last in bind, after all fields are set, and hands the bean to onBindExtra from
     * StatefulItem.
     */
    private void bindBaseInfo(ViewHolder viewHolder) {
        onBindExtra(viewHolder, bean);
    }

    public CartoonNetHistoryBean getBean() {
        return bean;
    }
}
