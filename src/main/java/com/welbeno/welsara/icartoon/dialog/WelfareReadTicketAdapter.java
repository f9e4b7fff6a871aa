/*
 * Binds reading-ticket items into grid cards whose size depends on the total item count: a lone
 * item gets a larger card and number label than items of a longer list. Common tickets show a
 * local card image on a transparent backdrop with the common-count label; other tickets load the
 * comic cover, padded by 2 pixels, on a colored backdrop with the exclusive-count label. The size
 * fields keep the last pixel values applied so layout params are rewritten only when a view
 * differs from them.
 */
package com.welbeno.welsara.icartoon.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welbeno.welsara.R;
import com.welbeno.welsara.mine.readticket.bean.ReadTicketBean;
import com.welbeno.welsara.utils.ImageLoader;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;

import com.cytatro.utils.DensityUtils;

public class WelfareReadTicketAdapter extends CommonAdapter<ReadTicketBean> {

    /**
     * Last card width and height in pixels applied by adjustCardSize; both start at 0.
     */
    private int cardWidth;
    private int cardHeight;
    /**
     * Last number-label height in pixels applied by adjustNumHeight; starts at 0.
     */
    private int numHeight;

    public WelfareReadTicketAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.ism_item_welfare_item;
    }

    private void adjustCardSize(SimpleDraweeView imageView){
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // Recomputes only when this view's width differs from the cached width; on the first bind
        // the cache is 0, so sizes are set. One item gives 134 by 175 dp, two or more give 106 by
        // 135 dp.
        if (layoutParams.width != cardWidth) {
            if (getItemCount() == 1) {
                cardWidth = DensityUtils.dp2px(134);
                cardHeight = DensityUtils.dp2px(175);
            } else {
                cardWidth = DensityUtils.dp2px(106);
                cardHeight = DensityUtils.dp2px(135);
            }
            layoutParams.width = cardWidth;
            layoutParams.height = cardHeight;
            imageView.setLayoutParams(layoutParams);
        }
    }

    private void adjustNumHeight(TextView view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Same caching as the card size: 44 dp when there is a single item, 36 dp otherwise. Only
        // the common-count label is resized.
        if (layoutParams.height != numHeight) {
            if (getItemCount() == 1) {
                numHeight = DensityUtils.dp2px(44);
            } else {
                numHeight = DensityUtils.dp2px(36);
            }
            layoutParams.height = numHeight;
            view.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onBindItem(ViewHolder holder, ReadTicketBean item, int position) {
        if (item == null) {
            return;
        }
        SimpleDraweeView imageView = (SimpleDraweeView) holder.findView(R.id.image);
        adjustCardSize(imageView);
        TextView tvCommonNum = (TextView) holder.findView(R.id.tvCommonNum);
        TextView tvExclusiveNum = (TextView) holder.findView(R.id.tvExclusiveNum);
        // Both labels are hidden first because a recycled holder can still show the label of the
        // item it held before.
        tvCommonNum.setVisibility(View.GONE);
        tvExclusiveNum.setVisibility(View.GONE);
        adjustNumHeight(tvCommonNum);
        FrameLayout root = (FrameLayout) holder.findView(R.id.root);
        if (item.isCommonReadTicket()) {
            imageView.setPadding(0, 0, 0, 0);
            tvCommonNum.setVisibility(View.VISIBLE);
            tvCommonNum.setText(getFormattedString(R.string.txt_common_card_num, item.getNumber()));
            //这里加载本地图
            ImageLoader.getInstance().setResourceImageSized(imageView, R.mipmap.ic_common_card, imageView.getWidth() , imageView.getHeight());
            root.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.transparent));
        } else {
            // The 2-pixel padding (pixels, not dp) lets the colored root background show around
            // the cover like a border.
            imageView.setPadding(2, 2, 2, 2);
            // Builds a cover request from this ticket's comic id and cover info and loads it into
            // the card.
            ComicCoverHelper.createRequestForViewWithInfo(imageView, item.getComic_id(), item.getComicCoverABInfoBean()).setEnabled(false).load();
            tvExclusiveNum.setVisibility(View.VISIBLE);
            tvExclusiveNum.setText(getFormattedString(R.string.txt_exclusive_card_num, item.getNumber()));
            // Exclusive tickets get the colored backdrop; common ones set transparent above, so a
            // recycled root never keeps the wrong color.
            root.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.color_3D75BB));
        }
    }
}
