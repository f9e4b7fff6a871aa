/*
 * Renders one purchased-cartoon row in a multi-type list. The item holds a BuyRecordCartoonBean
 * and reports its row layout as its item type. On bind it fills the cover, the title and two
 * subtitle lines from the bean, then sets the selection image and the right-side action area to
 * fixed visibilities.
 */
package com.welbeno.welsara.shelevs.cartoon_video.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.shelevs.cartoon_video.bean.BuyRecordCartoonBean;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.StatefulItem;

public class BuyRecordCartoonItem extends StatefulItem {
    /**
     * Read on every bind. Its anim_cover_image must be non-null, or bind throws a
     * NullPointerException when it reads cover_3_4.
     */
    private BuyRecordCartoonBean bean;

    public BuyRecordCartoonItem(BuyRecordCartoonBean bean) {
        this.bean = bean;
    }


    @Override
    public int getItemType() {
        // The layout resource id is returned as the item type value.
        return R.layout.item_cartoon_buy_record;
    }

    @Override
    public void bind(ViewHolder viewHolder, int position) {
        ImageView mSelection = (ImageView) viewHolder.findView(R.id.item_select_image);
        SimpleDraweeView ivLogo = (SimpleDraweeView) viewHolder.findView(R.id.iv_item_image);
        TextView tvTitle = (TextView) viewHolder.findView(R.id.tv_title);
        RelativeLayout rlRightAction = (RelativeLayout) viewHolder.findView(R.id.rl_right_action);
        TextView tvSubTitle1 = (TextView) viewHolder.findView(R.id.tv_sub_title_1);
        TextView tvSubTitle2 = (TextView) viewHolder.findView(R.id.tv_sub_title_2);
        ComicCoverHelper.createRequestForViewWithInfo(ivLogo, bean.anim_cover_image.cover_3_4, bean.getComicCoverABInfoBean()).applyDefaults().load();
        tvTitle.setText(bean.anim_name);
        // The format string takes the latest chapter title first and its name second, in that
        // order.
        tvSubTitle1.setText(String.format(tvSubTitle1.getContext().getString(R.string.update_history_episode), bean.last_chapter_title, bean.last_chapter_name));
        tvSubTitle2.setText(tvSubTitle2.getContext().getString(R.string.buy_record_episode, bean.already_unlock_count));
        // Both visibilities are set on every bind, so a recycled view never keeps a selection
        // image or a hidden action area from an earlier row.
        mSelection.setVisibility(View.GONE);
        rlRightAction.setVisibility(View.VISIBLE);
    }

    public BuyRecordCartoonBean getBean() {
        return bean;
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }
}
