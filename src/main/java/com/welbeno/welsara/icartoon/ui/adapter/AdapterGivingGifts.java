/*
 * Shows a grid of gifts with a name, a price and an image, and lets at most one gift hold a
 * nonzero count. Tapping a gift raises its count by one, up to 99, and resets every other gift's
 * count to 0. The adapter then refreshes the list and reports the new count through
 * GiftNumberListener. The counts live in each bean's giftNumber, so the list from getList is the
 * shared state that setView reads back to choose the badge and the background.
 */
package com.welbeno.welsara.icartoon.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.canyinghao.canadapter.CanHolderHelper;
import com.canyinghao.canadapter.CanRVAdapter;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.GivingGiftsBean;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import app.api.AppConstants;

/**
 * 打赏礼物列表适配器
 */
public class AdapterGivingGifts extends CanRVAdapter<GivingGiftsBean> {

    /**
     * Receives the tapped gift's new count. It may stay null, and taps still change the counts.
     */
    private GiftNumberListener listener;
    private final int coverWidth;
    private final int coverHeight;

    public AdapterGivingGifts(RecyclerView rv) {
        super(rv, R.layout.item_gift_list);
        // Image requests are sized to a square of 65 dp in pixels, so the height reuses the width.
        this.coverWidth = ToastHelper.getInstance().dp2px(65);
        this.coverHeight = coverWidth;
    }

    @Override
    protected void setItemListener(CanHolderHelper cc) {
    }

    @Override
    protected void setView(CanHolderHelper cc, int position, final GivingGiftsBean item) {

        cc.setText(R.id.tv_gift_name, item.Gname);
        cc.setText(R.id.tv_gold_price, "" + item.Gprice);

        final SimpleDraweeView iv_cover = (SimpleDraweeView) cc.getView(R.id.iv_item);

        // The image URL is built from the gift id only when the global template is non-empty;
        // otherwise no image is requested for this row.
        if (!TextUtils.isEmpty(AppConstants.giftImageUrlTemplate)) {
            ChannelUtils.loadImageSized(iv_cover, ChannelUtils.buildUrlWithId(ChannelUtils.formatComicId(String.valueOf(item.Gid))), coverWidth, coverHeight);
        }

        View root_view = cc.getView(R.id.root_view);
        ViewGroup.LayoutParams layoutParams = root_view.getLayoutParams();
        // Every item is forced to 90 by 98 dp, whatever size the layout file gives.
        layoutParams.width = ToastHelper.getInstance().dp2px(90);
        layoutParams.height = ToastHelper.getInstance().dp2px(98);
        root_view.setLayoutParams(layoutParams);

        final TextView tv_choose_gift_number = cc.getTextView(R.id.tv_choose_gift_number);

        // A count of 0 means the gift is not chosen: the badge is hidden while keeping its space,
        // and the plain background is used. Any other count shows the badge and the selected
        // background.
        if (item.giftNumber == 0) {
            tv_choose_gift_number.setVisibility(View.INVISIBLE);
            cc.getView(R.id.ll_item).setBackgroundDrawable(this.mContext.getResources().getDrawable(R.drawable.shape_item_gift_bg));
        } else {
            tv_choose_gift_number.setVisibility(View.VISIBLE);
            cc.getView(R.id.ll_item).setBackgroundDrawable(this.mContext.getResources().getDrawable(R.drawable.shape_item_gift_selected_bg));
        }

        tv_choose_gift_number.setText(String.valueOf(item.giftNumber));

        root_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Walks the whole list and matches by Gid instead of using the position. Example:
                // with A at count 2 and B at count 1, tapping A makes A 3 and B 0. When A is
                // already at 99, A stays unchanged and the listener is not called, but every other
                // gift is still reset.
                List<GivingGiftsBean> list = getList();
                for (int i = 0; i < list.size(); i++) {
                    GivingGiftsBean giftsBean = list.get(i);
                    if (item.Gid == giftsBean.Gid) {
                        if (giftsBean.giftNumber < 99) {
                            giftsBean.giftNumber += 1;
                            notifyDataSetChanged();
                            // Passes the updated count and the bound item, which is the same gift
                            // as giftsBean by id.
                            if (listener != null)
                                listener.onNumberChanged(giftsBean.giftNumber, item);
                        }

                    } else {
                        giftsBean.giftNumber = 0;
                        notifyDataSetChanged();
                    }
                }
            }
        });
    }

    public interface GiftNumberListener {
        void onNumberChanged(int number, GivingGiftsBean Gid);
    }

    public void setListener(GiftNumberListener listener) {
        this.listener = listener;
    }
}
