/*
 * Lists claimable VIP gifts in equal-width cells, each with an icon, a description, a claim window
 * and a receive button whose state follows the item's claim flags. The cell width is fixed in the
 * constructor and forced onto each cell's content layout at bind time. Taps on the receive button
 * are forwarded, with the item and its current index, to the listener registered through
 * setOnGiftClickListener. After a claim, removeExpiredGift drops gifts that can no longer be
 * received and refreshes the list.
 */
package com.welbeno.welsara.mine.vip.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.helper.DateHelper;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.mine.vip.bean.VipGiftListItemBean;
import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.HeaderFooterAdapter;
import com.cytatro.adapter.ViewHolder;

import java.util.Calendar;

import com.cytatro.utils.DensityUtils;

public class VipGiftListAdapter extends HeaderFooterAdapter<VipGiftListItemBean> implements View.OnClickListener {

    private OnGiftClickListener listener;
    private int itemWidth;

    public VipGiftListAdapter(Context context) {
        super(context);
        // Subtracts 22 dp on each side and splits the rest in three. With a getScreenHeight()
        // value of 1080 and a density where 44 dp is 132 px, each cell is (1080 - 132) / 3 = 316
        // px.
        itemWidth = (ScreenNotchHelper.getInstance().getScreenHeight() - DensityUtils.dp2px(22 * 2)) / 3;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_vip_gift_list;
    }

    @Override
    public void bindItem(ViewHolder holder, VipGiftListItemBean bean, int position) {
        setItemWidth(holder.findView(R.id.layoutContent));
        SimpleDraweeView imageView = (SimpleDraweeView) holder.findView(R.id.image);
        ImageLoader.getInstance().setImage(imageView, bean.icon_url, imageView.getWidth(), imageView.getHeight());
        ((TextView) holder.findView(R.id.tvGiftDesc)).setText(bean.bottom_desc);
        TextView tvTime = (TextView) holder.findView(R.id.tvGiftTime);
        bindGiftTime(tvTime, bean);
        TextView tvReceive = (TextView) holder.findView(R.id.tvReceive);
        bindReceiveButton(tvReceive, bean);
        // The bean itself is the tag, so onClick needs no position stored at bind time and still
        // finds the item after others shift.
        tvReceive.setTag(bean);
        tvReceive.setOnClickListener(this);
    }

    private void bindReceiveButton(TextView tvReceive, VipGiftListItemBean itemBean) {
        tvReceive.setEnabled(!itemBean.current_cannot_get);
        // A gift that can be claimed at most once always reads receive now, even while disabled. A
        // repeat gift reads tomorrow while blocked today and daily otherwise.
        if (itemBean.total_can_get_num <= 1) {
            tvReceive.setText(R.string.vip_gift_receive_now);
        } else {
            tvReceive.setText(itemBean.current_cannot_get ? R.string.vip_gift_receive_tomorrow : R.string.vip_gift_receive_daily);
        }
    }

    private void bindGiftTime(TextView tvTime, VipGiftListItemBean itemBean) {
        // Cleared first so that, if formatting throws, a recycled view shows no time rather than
        // another gift's window.
        tvTime.setText("");
        try {
            // Start and end times are multiplied by 1000L to get millisecond dates; the long
            // literal makes the product a long even if the fields are int.
            String receiveTime = String.format(App.getInstance().getString(R.string.vip_gift_receive_time),
                    DateHelper.getInstance().formatDotDate(itemBean.can_get_start_time * 1000L),
                    DateHelper.getInstance().formatDotDate(itemBean.can_get_end_time * 1000L));
            tvTime.setText(receiveTime);
        } catch (Exception ignore) {
        }
    }

    private void setItemWidth(View layoutContent) {
        // The cast requires the content view's layout params to be FrameLayout params; any other
        // kind makes this throw ClassCastException.
        FrameLayout.LayoutParams rlp = (FrameLayout.LayoutParams) layoutContent.getLayoutParams();
        rlp.width = itemWidth;
        layoutContent.setLayoutParams(rlp);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            Object tag = v.getTag();
            if (tag instanceof VipGiftListItemBean) {
                VipGiftListItemBean itemBean = (VipGiftListItemBean) tag;
                // indexOf searches the current data list with equals, so it gives -1 if the item
                // was removed after binding.
                listener.onGiftClick(itemBean, getDataList().indexOf(itemBean));
            }
        }
    }

    /**
     * Call after a claim attempt. Nothing happens unless the item is blocked for now. A single-use
     * gift is then removed outright. A repeat gift is removed only if the same time tomorrow is
     * already past its end time, so no later day is left to claim it.
     */
    public void removeExpiredGift(VipGiftListItemBean itemBean) {
        if (itemBean.current_cannot_get) {
            if (itemBean.total_can_get_num <= 1) {
                getDataList().remove(itemBean);
                notifyDataSetChanged();
            } else {
                Calendar instance = Calendar.getInstance();
                instance.add(Calendar.DAY_OF_YEAR, 1);
                if (instance.getTimeInMillis() > itemBean.can_get_end_time * 1000L) {
                    getDataList().remove(itemBean);
                }
                notifyDataSetChanged();
            }
        }
    }

    public interface OnGiftClickListener {
        void onGiftClick(VipGiftListItemBean itemBean, int position);
    }

    public void setOnGiftClickListener(OnGiftClickListener listener) {
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the item's hashCode, so equal items share an id.
        return getItem(position).hashCode();
    }
}
