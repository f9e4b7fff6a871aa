/*
 * Binds one pendant tile: an avatar view showing a fixed local head image framed by the pendant,
 * plus the pendant name. The head image is passed as a resource URI string. The pendant address is
 * built by UserManager.buildPendantUrl from the bean's pendant URL.
 */
package com.welbeno.welsara.mine.vip.adapter;

import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.mine.vip.bean.PendantBean;
import com.welbeno.welsara.widget.SaManUserAvatarView;
import com.facebook.common.util.UriUtil;
import com.cytatro.adapter.DefaultMulItem;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.pad.PadUtils;

import com.cytatro.utils.DensityUtils;

public class VipPendantItem extends DefaultMulItem {
    private PendantBean pendant;

    public VipPendantItem(PendantBean pendant) {
        this.pendant = pendant;
    }

    @Override
    public int getSpanSize2() {
        // Pads use 6 and phones 3, matching the other VIP tiles.
        if (PadUtils.isPad()) return 6;
        return 3;
    }

    @Override
    public int getBottom() {
        return DensityUtils.dp(16.0F);
    }


    @Override
    public int getItemType() {
        return R.layout.layout_item_vip_pendant;
    }


    @Override
    public void bind(ViewHolder holder, int position) {
        if (pendant == null) return;
        SaManUserAvatarView ivHead = holder.getView(R.id.ivHead);
        String hresId = UriUtil.getUriForResourceId(R.mipmap.book_spirit_head3).toString();
        ivHead.setAvatar(hresId, UserManager.buildPendantUrl(pendant.getPendant_url()));
        TextView tvName = holder.getView(R.id.tvName);
        tvName.setText(pendant.getPendant_name());
    }

    public PendantBean getPendant() {
        return pendant;
    }

}
