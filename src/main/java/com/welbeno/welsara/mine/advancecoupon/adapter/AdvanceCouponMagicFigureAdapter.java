/*
 * Draws a row of figure icons: type 2 gets the must-hit icon and any other value gets the
 * re-pumping icon.
 */
package com.welbeno.welsara.mine.advancecoupon.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.mine.advancecoupon.bean.AdvanceCouponMagicFigureResult;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;

public class AdvanceCouponMagicFigureAdapter extends CommonAdapter<AdvanceCouponMagicFigureResult.AdvanceCouponMagicFigure> {

  public AdvanceCouponMagicFigureAdapter(Context context) {
    super(context);
  }

  @Override
  protected int getLayoutRes(int i) {
    return R.layout.item_advance_coupon_magic_figure;
  }


  @Override
  public void onBindItem(ViewHolder holder, AdvanceCouponMagicFigureResult.AdvanceCouponMagicFigure figure, int position) {
    ImageView imgStar = (ImageView) holder.findView(R.id.imgMagicFigure);
    imgStar.setImageResource(figure.magicFigureType == 2 ? R.mipmap.icon_advance_magic_figure_must_hit : R.mipmap.icon_advance_magic_figure_re_pumping);
    ImageView imgDivider = (ImageView) holder.findView(R.id.imgDivider);
    // Hides the divider on the last item, so separators appear only between icons. For 3 items,
    // positions 0 and 1 show it and position 2 does not. INVISIBLE keeps the space it takes in the
    // layout.
    imgDivider.setVisibility(position == getItems().size() - 1 ? View.INVISIBLE : View.VISIBLE);
  }
}
