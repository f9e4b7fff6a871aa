/*
 * Lists VIP purchase history under a header describing the user's VIP status. A VIP user sees the
 * expiry date formatted as yyyy/MM/dd, wrapped first in date_to_expire and then in mine_vip_str,
 * and anyone else sees the not-VIP string. Each row shows the content, the formatted buy time and
 * the change.
 */
package com.welbeno.welsara.mine.accountrecord.component;

import androidx.recyclerview.widget.RecyclerView;

import com.canyinghao.canadapter.CanHolderHelper;
import com.canyinghao.canadapter.CanRVHeaderFooterAdapter;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.model.VipDetailRecordBean;

import utils.DateUtils2;
import utils.DateUtils3;

public class VipRecordAdapter extends CanRVHeaderFooterAdapter<VipDetailRecordBean.VipDetail, UserBean, Object> {

    public VipRecordAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_record_common_layout, R.layout.item_record_common_header_layout, 0);
    }

    @Override
    protected void setHeaderView(CanHolderHelper item, int position, UserBean userBean) {
        // A null user returns before any text is set, so the header keeps what the layout or an
        // earlier bind put there.
        if (userBean == null) {
            return;
        }
        String vip;
        // checkUserVip decides the branch, and Uviptime is read only for VIP users.
        if (userBean.checkUserVip()) {
            vip = mContext.getString(R.string.mine_vip_str, mContext.getString(R.string.date_to_expire, DateUtils2.formatWithPattern(userBean.Uviptime, "yyyy/MM/dd")));
        } else {
            vip = mContext.getString(R.string.vip_info_not_vip);
        }
        item.setText(R.id.item_record_common_header, vip);
    }

    @Override
    protected void setChildView(CanHolderHelper item, int position, VipDetailRecordBean.VipDetail vipDetail) {
        item.setText(R.id.item_title, vipDetail.Lcontent);
        item.setText(R.id.item_time, DateUtils3.formatDate(vipDetail.buytime, DateUtils3.getDateFormat()));
        item.setText(R.id.item_right, vipDetail.change);
    }

    @Override
    protected void setFooterView(CanHolderHelper canHolderHelper, int i, Object o) {

    }
}
