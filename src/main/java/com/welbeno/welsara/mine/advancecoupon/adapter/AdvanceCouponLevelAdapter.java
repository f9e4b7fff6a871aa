/*
 * Lists coupon levels and colors the selected one differently. The first item is the selection
 * until setSelectedLevel picks another.
 */
package com.welbeno.welsara.mine.advancecoupon.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welbeno.welsara.R;
import com.welbeno.welsara.mine.advancecoupon.bean.AdvanceCouponLevel;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.utils.CollectionUtils;

public class AdvanceCouponLevelAdapter extends CommonAdapter<AdvanceCouponLevel> {

  public AdvanceCouponLevelAdapter(Context context) {
    super(context);
  }

  @Override
  protected int getLayoutRes(int i) {
    return R.layout.item_advance_coupon_level;
  }

  private AdvanceCouponLevel selectedLevel;

  /**
   * Once set, the selection is kept even if it is no longer in the items. It defaults to the first
   * item only while it is null.
   */
  private AdvanceCouponLevel getSelectedLevel() {
    if (selectedLevel != null) return selectedLevel;
    if (CollectionUtils.isListNotEmpty(getItems()))
      selectedLevel = getItems().get(0);
    return selectedLevel;
  }

  private boolean isSelected(AdvanceCouponLevel level) {
    // Levels match by levelName through TextUtils.equals, which also accepts two null names as
    // equal.
    return getSelectedLevel() != null && level != null && TextUtils.equals(getSelectedLevel().levelName, level.levelName);
  }

  @Override
  public void onBindItem(ViewHolder holder, AdvanceCouponLevel level, int position) {
    TextView textView = (TextView) holder.findView(R.id.tvLevel);
    textView.setText(level.levelName);
    textView.setTextColor(ContextCompat.getColor(holder.getActivity(), isSelected(level) ? R.color.color_FFE8BE : R.color.color_FCAD8A));
  }

  /**
   * Passing null makes the next bind fall back to the first item again.
   */
  public void setSelectedLevel(AdvanceCouponLevel level) {
    this.selectedLevel = level;
    notifyDataSetChanged();
  }
}
