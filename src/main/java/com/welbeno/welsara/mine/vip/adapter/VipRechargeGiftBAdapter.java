/*
 * Binds recharge gift rows with an icon, a description and a status text, using a caller-supplied
 * layout when one is given. A layoutRes of 0, which the one-argument constructor leaves, selects
 * the item_recharge_vip_gift_b layout.
 */
package com.welbeno.welsara.mine.vip.adapter;

import android.content.Context;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.mine.vip.bean.RechargeVipGiftBean;
import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;

public class VipRechargeGiftBAdapter extends CommonAdapter<RechargeVipGiftBean> {
    private int layoutRes;

    public VipRechargeGiftBAdapter(Context context) {
      super(context);
    }

    public VipRechargeGiftBAdapter(Context context, int layoutRes) {
        super(context);
        this.layoutRes = layoutRes;
    }

    @Override
    protected int getLayoutRes(int viewType) {
        if (layoutRes != 0) {
            return layoutRes;
        }
        return R.layout.item_recharge_vip_gift_b;
    }

    @Override
    public void onBindItem(ViewHolder holder, RechargeVipGiftBean itemBean, int itemPosition) {
        SimpleDraweeView imageView = (SimpleDraweeView) holder.findView(R.id.image);
        // The icon is requested at the image view's measured width and height.
        ImageLoader.getInstance().setImage(imageView, itemBean.icon_url, imageView.getMeasuredWidth(), imageView.getMeasuredHeight());
        ((TextView) holder.findView(R.id.tvGiftDesc)).setText(itemBean.bottom_desc);
        ((TextView) holder.findView(R.id.tvStatus)).setText(itemBean.get_desc);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the gift bean's hashCode, so equal beans share an id.
        return getItem(position).hashCode();
    }
}
