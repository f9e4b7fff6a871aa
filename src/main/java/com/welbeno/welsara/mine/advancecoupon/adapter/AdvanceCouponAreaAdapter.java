/*
 * Binds each area item into a card showing the comic cover, loaded by comic id, the comic name and
 * a star-level label.
 */
package com.welbeno.welsara.mine.advancecoupon.adapter;

import android.content.Context;
import android.widget.TextView;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.mine.advancecoupon.bean.AdvanceCouponAreaItemBean;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;

public class AdvanceCouponAreaAdapter extends CommonAdapter<AdvanceCouponAreaItemBean> {

  public AdvanceCouponAreaAdapter(Context context) {
    super(context);
  }

  @Override
  protected int getLayoutRes(int i) {
    return R.layout.item_advance_coupon_card;
  }

  @Override
  public void onBindItem(ViewHolder holder, AdvanceCouponAreaItemBean itemBean, int position) {
    SimpleDraweeView simpleDraweeView = (SimpleDraweeView) holder.findView(R.id.imgAdvanceCoupon);

    ComicCoverHelper.createRequestForViewWithInfo(simpleDraweeView, itemBean.comic_id + "", null).load();

    ((TextView) holder.findView(R.id.tvAdvanceName)).setText(itemBean.comic_name);
    TextView tvAdvanceLevel = (TextView) holder.findView(R.id.tvAdvanceLevel);

    // stars must be non-null. With zero or one entry, the single-level string uses the star field.
    // Otherwise the first and last entries form a range, for example stars [3,4,5] gives level_2
    // with 3 and 5.
    if (itemBean.stars.size() <= 1) {
      tvAdvanceLevel.setText(App.getInstance().getString(R.string.advance_coupon_level_1, itemBean.star));
    } else {
      tvAdvanceLevel.setText(App.getInstance().getString(R.string.advance_coupon_level_2, itemBean.stars.get(0), itemBean.stars.get(itemBean.stars.size() - 1)));
    }
  }

}
