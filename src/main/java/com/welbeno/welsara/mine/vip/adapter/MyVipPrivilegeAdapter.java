/*
 * Binds VIP privilege cells with a square 35dp icon and a title. It extends the exposure adapter
 * but overrides reportExposure with an empty body, so these items send no exposure reports.
 */
package com.welbeno.welsara.mine.vip.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.report.ExposureAdapter;
import com.welbeno.welsara.utils.ImageLoader;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.utils.DensityUtils;

import java.util.List;

/**
 * 会员增值-会员权益
 */
public class MyVipPrivilegeAdapter extends ExposureAdapter<XnOpOposInfo> {

    /**
     * Stays 0 until the first bind, which uses 0 as the sign that the size has not been computed
     * yet.
     */
    private int iconSize;

    @Override
    protected int getLayoutRes(int type) {
        return R.layout.item_my_vip_privilege;
    }

    @Override
    public void convert(ViewHolder holder, XnOpOposInfo item, int position) {
        if (null == holder || null == item) {
            return;
        }
        SimpleDraweeView iconImage = holder.getView(R.id.iconPrivilege);

        // Sizes the view before loading so the image request uses the same pixel size.
        updateIconSize(iconImage);

        ImageLoader.getInstance().setImage(iconImage, item.getMgResourceVO().getUrl(), iconSize, iconSize);
        TextView textView = holder.getView(R.id.tvPrivilegeName);
        textView.setText(item.getTitle());
    }

    /**
     * Layout params are rewritten only when they differ from the target, so a recycled view that
     * is already sized does not trigger another layout request; the view is assumed to have layout
     * params from inflation.
     */
    private void updateIconSize(SimpleDraweeView iconImage) {
        if (iconSize == 0) {
            iconSize = DensityUtils.dpToPx(35);
        }
        ViewGroup.LayoutParams layoutParams = iconImage.getLayoutParams();
        if (layoutParams.width != iconSize || layoutParams.height != iconSize) {
            layoutParams.width = iconSize;
            layoutParams.height = iconSize;
            iconImage.setLayoutParams(layoutParams);
        }
    }

    /**
     * The empty override replaces the base class's exposure reporting for this list.
     */
    @Override
    public void reportExposure(List<XnOpOposInfo> items) {
        //不上报曝光
    }

    public MyVipPrivilegeAdapter(Context context) {
        super(context);
    }

    public MyVipPrivilegeAdapter(Context context, List<XnOpOposInfo> items) {
        super(context, items);
    }
}
