/*
 * Shows each VIP pendant drawn over a fixed sample avatar from app resources, with the pendant's
 * name below it.
 */
package com.welbeno.welsara.mine.vip.adapter;

import android.content.Context;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.mine.vip.bean.PendantBean;
import com.welbeno.welsara.widget.SaManUserAvatarView;
import com.facebook.common.util.UriUtil;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;

import java.util.List;

public class MyVipPendantAdapter extends CommonAdapter<PendantBean> {

    @Override
    protected int getLayoutRes(int type) {
        return R.layout.layout_item_vip_pendant;
    }

    @Override
    public void convert(ViewHolder holder, PendantBean item, int position) {
        if (null == holder || null == item) {
            return;
        }
        SaManUserAvatarView ivHead = holder.getView(R.id.ivHead);
        // The avatar is always the same bundled mipmap turned into a resource URI string; only the
        // pendant layer changes, with its URL built by UserManager from the item's pendant path.
        ivHead.setAvatarWithPendant(UriUtil.getUriForResourceId(R.mipmap.book_spirit_head3).toString(), UserManager.buildPendantUrl(item.getPendant_url()));
        TextView tvName = holder.getView(R.id.tvName);
        tvName.setText(item.getPendant_name());
    }

    public MyVipPendantAdapter(Context context) {
        super(context);
    }

    public MyVipPendantAdapter(Context context, List<PendantBean> items) {
        super(context, items);
    }
}
