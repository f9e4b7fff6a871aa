/*
 * Binds the top VIP privilege cells: a 106dp by 115dp icon, a title and a subtitle per item. It
 * extends the exposure adapter but overrides reportExposure with an empty body, so no exposure
 * reports are sent for these items.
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
 * 会员增值-会员顶部专属权益
 */
public class MyVipTopPrivilegeAdapter extends ExposureAdapter<XnOpOposInfo> {

    /**
     * Both stay 0 until the first bind; only iconWidth is checked, and both are filled together,
     * so they are either both 0 or both set.
     */
    private int iconWidth;
    private int iconHeight;

    @Override
    protected int getLayoutRes(int type) {
        return R.layout.item_my_vip_top_privilege;
    }

    @Override
    public void convert(ViewHolder holder, XnOpOposInfo item, int position) {
        if (null == holder || null == item) {
            return;
        }
        SimpleDraweeView iconImage = holder.getView(R.id.iconPrivilege);

        // Must run before the image load because the load reads the computed width and height.
        updateIconSize(iconImage);

        ImageLoader.getInstance().setImage(iconImage, item.getMgResourceVO().getUrl(), iconWidth, iconHeight);
        TextView textView = holder.getView(R.id.tvPrivilegeName);
        textView.setText(item.getTitle());
        TextView tvPrivilegeSub = holder.getView(R.id.tvPrivilegeSub);
        tvPrivilegeSub.setText(item.getSubtitle());
    }

    /**
     * First call converts 106dp and 115dp to pixels; later calls only fix the layout params of
     * recycled views whose size differs, avoiding needless layout requests.
     */
    private void updateIconSize(SimpleDraweeView iconImage) {
        if (iconWidth == 0) {
            iconWidth = DensityUtils.dpToPx(106);
            iconHeight = DensityUtils.dpToPx(115);
        }
        ViewGroup.LayoutParams layoutParams = iconImage.getLayoutParams();
        if (layoutParams.width != iconWidth || layoutParams.height != iconHeight) {
            layoutParams.width = iconWidth;
            layoutParams.height = iconHeight;
            iconImage.setLayoutParams(layoutParams);
        }
    }

    /**
     * The empty override stops the base adapter from reporting exposure for these items.
     */
    @Override
    public void reportExposure(List<XnOpOposInfo> items) {
        //不上报曝光
    }

    public MyVipTopPrivilegeAdapter(Context context) {
        super(context);
    }

    public MyVipTopPrivilegeAdapter(Context context, List<XnOpOposInfo> items) {
        super(context, items);
    }
}
