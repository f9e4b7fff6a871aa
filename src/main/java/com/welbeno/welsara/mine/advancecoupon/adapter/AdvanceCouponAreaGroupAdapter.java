/*
 * Shows coupon groups as tabs with one of them selected. The selection is resolved lazily in
 * getSelectedGroup: a stored group that is no longer in the list is dropped, and an empty
 * selection falls back to the first item. Selection changes redraw the list, and expired groups
 * can be removed before the selection is read again.
 */
package com.welbeno.welsara.mine.advancecoupon.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welbeno.welsara.R;
import com.welbeno.welsara.mine.advancecoupon.bean.AdvanceCouponAreaGroupBean;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.utils.CollectionUtils;

import java.util.Iterator;

public class AdvanceCouponAreaGroupAdapter extends CommonAdapter<AdvanceCouponAreaGroupBean> {

  public AdvanceCouponAreaGroupAdapter(Context context) {
    super(context);
  }

  @Override
  protected int getLayoutRes(int i) {
    return R.layout.item_advance_coupon_channel;
  }

  /**
   * Read through getSelectedGroup so that it is revalidated against the current items before use.
   */
  private AdvanceCouponAreaGroupBean selectedGroup;

  @Override
  public void onBindItem(ViewHolder holder, AdvanceCouponAreaGroupBean item, int position) {
    TextView textView = (TextView) holder.findView(R.id.tvChannel);
    textView.setText(item.group_name);
    textView.setTextColor(ContextCompat.getColor(holder.getActivity(), isSelected(item) ? R.color.color_C65D09 : R.color.color_D29C3E));
    textView.setBackgroundResource(isSelected(item) ? R.mipmap.bg_advance_coupon_channel_checked_yes : R.mipmap.bg_advance_coupon_channel_checked_no);
  }

  private boolean isSelected(AdvanceCouponAreaGroupBean item) {
    // Compares by group_id, so a different instance with the same id is still drawn as selected.
    return getSelectedGroup() != null && item != null && getSelectedGroup().group_id == item.group_id;
  }

  /**
   * Example: items [A,B] with B selected, then the list becomes [C]. B is not contained, so the
   * field is cleared and C becomes the selection.
   */
  public AdvanceCouponAreaGroupBean getSelectedGroup() {
    if (selectedGroup != null && !getItems().contains(selectedGroup))
      selectedGroup = null;

    if (selectedGroup == null && CollectionUtils.isListNotEmpty(getItems()))
      selectedGroup = getItems().get(0);

    return selectedGroup;
  }

  public int getSelectedGroupId() {
    AdvanceCouponAreaGroupBean selectedGroup = getSelectedGroup();
    return selectedGroup == null ? 0 : selectedGroup.group_id;
  }

  public String getSelectedGroupName() {
    AdvanceCouponAreaGroupBean selectedGroup = getSelectedGroup();
    return selectedGroup == null ? "" : selectedGroup.group_name;
  }

  /**
   * Calling getSelectedGroup first refreshes the field, so the star is written to the current
   * group. It does not redraw the list.
   */
  public void setCheckedStar(int checkedStar) {
    if (getSelectedGroup() != null)
      selectedGroup.checkedStar = checkedStar;
  }

  /**
   * Removes every group whose valid_end_time, compared in milliseconds, is before now. A removed
   * selected group is replaced lazily on the next read.
   */
  public void removeExpiredGroups() {
    Iterator<AdvanceCouponAreaGroupBean> iterator = getItems().iterator();

    while (iterator.hasNext()) {
      AdvanceCouponAreaGroupBean couponAreaGroupBean = iterator.next();
      if (System.currentTimeMillis() > couponAreaGroupBean.valid_end_time) iterator.remove();
    }
    notifyDataSetChanged();
  }

  /**
   * An index past the end returns false. The index must not be negative, because get would throw.
   */
  public boolean selectByPosition(int which) {
    return getItems().size() > which && selectGroup(getItems().get(which));
  }

  public boolean selectGroup(AdvanceCouponAreaGroupBean group) {
    // Uses equals, so choosing the current group returns false and skips the redraw. The return
    // value tells the caller whether the selection changed. group must not be null.
    if (group.equals(getSelectedGroup())) {
      return false;
    } else {
      selectedGroup = group;
      notifyDataSetChanged();
      return true;
    }
  }
}
