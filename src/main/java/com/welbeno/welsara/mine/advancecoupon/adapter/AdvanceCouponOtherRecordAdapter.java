/*
 * Shows other users' coupon hits. Each row has the avatar looked up by uid with a pendant, the
 * name, the comic name, the star level and a relative time.
 */
package com.welbeno.welsara.mine.advancecoupon.adapter;

import android.content.Context;
import android.widget.TextView;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.DateHelper;
import com.welbeno.welsara.mine.advancecoupon.bean.AdvanceCouponOtherRecord;
import com.welbeno.welsara.widget.SaManUserAvatarView;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;

public class AdvanceCouponOtherRecordAdapter extends CommonAdapter<AdvanceCouponOtherRecord> {

  public AdvanceCouponOtherRecordAdapter(Context context) {
    super(context);
  }

  @Override
  protected int getLayoutRes(int i) {
    return R.layout.item_advance_coupon_other_record;
  }

  @Override
  public void onBindItem(ViewHolder holder, AdvanceCouponOtherRecord itemBean, int position) {
    // A null item leaves the recycled row showing its previous data. createdTime is multiplied by
    // 1000L to convert seconds to milliseconds. The L suffix makes the product a long, so an int
    // value above about 2,147,483 seconds does not overflow.
    if (itemBean == null) return;
    ((SaManUserAvatarView) holder.findView(R.id.image))
            .setAvatarAndPendant(UserManager.getInstance().getHeadPicFor(itemBean.uid),
                    UserManager.buildPendantUrl(itemBean.pendant));
    ((TextView) holder.findView(R.id.tvName)).setText(itemBean.name);
    ((TextView) holder.findView(R.id.tvCouponName)).setText(App.getInstance().getString(R.string.advance_coupon_hit_target, itemBean.comicName));
    ((TextView) holder.findView(R.id.tvStar)).setText(App.getInstance().getString(R.string.advance_coupon_level_1, itemBean.star));
    ((TextView) holder.findView(R.id.tvTime)).setText(DateHelper.getInstance().formatTimeAgo(itemBean.createdTime * 1000L));
  }
}
