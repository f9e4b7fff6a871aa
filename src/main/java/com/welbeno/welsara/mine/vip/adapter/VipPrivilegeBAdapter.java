/*
 * Shows a privilege grid whose content comes either from operation-position data or from built-in
 * default lists. setXnOpPrivileges converts and stores the gold and diamond lists without touching
 * the shown items, so it must run before showPrivileges for that data to appear. showPrivileges
 * then picks the gold or diamond set, falls back to the VipPrivilegeList defaults when the stored
 * list is empty or null, and rebinds.
 */
package com.welbeno.welsara.mine.vip.adapter;

import android.content.Context;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.mine.vip.bean.VipPrivilegeBean;
import com.welbeno.welsara.utils.ImageLoader;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.utils.CollectionUtils;

import java.util.List;

public class VipPrivilegeBAdapter extends CommonAdapter<VipPrivilegeBean> {
    private List<VipPrivilegeBean> goldPrivileges = null;
    private List<VipPrivilegeBean> diamondPrivileges = null;

    public VipPrivilegeBAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_vip_privilege_b;
    }

    @Override
    public void onBindItem(ViewHolder holder, VipPrivilegeBean itemBean, int itemPosition) {
        if (holder == null || itemBean == null) {
            return;
        }
        TextView textView = (TextView) holder.getView(R.id.item_text);
        SimpleDraweeView ivTag = (SimpleDraweeView) holder.getView(R.id.iv_tag);
        // Items without operation info are built in and use a string resource and a local icon.
        // Converted items carry a name string and a remote image URL instead.
        if (itemBean.getDataSourceXnOpOposInfo() == null) {
            textView.setText(itemBean.getNameRes());
            ImageLoader.getInstance().setResourceImage(ivTag, itemBean.getIconRes());
        } else {
            textView.setText(itemBean.getNameStr());
            ImageLoader.getInstance().setImage(ivTag, itemBean.getImgUrl(), ivTag.getWidth(), ivTag.getHeight());
        }
    }

    public void showPrivileges(boolean forGold) {
        if (forGold) {
            // Calling again with the other flag swaps the whole item list rather than filtering
            // it.
            setItems(CollectionUtils.isListNotEmpty(goldPrivileges) ? goldPrivileges : VipPrivilegeList.getTertiaryPrivileges());
        } else {
            setItems(CollectionUtils.isListNotEmpty(diamondPrivileges) ? diamondPrivileges : VipPrivilegeList.getSecondaryPrivileges());
        }
        notifyDataSetChanged();
    }

    public void setXnOpPrivileges(List<XnOpOposInfo> goldList, List<XnOpOposInfo> diamondList) {
        goldPrivileges = VipPrivilegeBean.transFromXnOpOposInfoList(goldList);
        diamondPrivileges = VipPrivilegeBean.transFromXnOpOposInfoList(diamondList);
    }
}
