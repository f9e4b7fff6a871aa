/*
 * Assigns the dialog's three TextView fields from the layout by id and clears them on unbind; a
 * missing or wrongly typed view fails at bind time.
 */
package com.welbeno.welsara.mine.vip;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class VipTypeAnnouncementDialog_ViewBinding implements Unbinder {
  private VipTypeAnnouncementDialog dialog;

  /**
   * Uses the dialog window's decor view as the root for the lookups.
   */
  @UiThread
  public VipTypeAnnouncementDialog_ViewBinding(VipTypeAnnouncementDialog dialog) {
    this(dialog, dialog.getWindow().getDecorView());
  }

  @UiThread
  public VipTypeAnnouncementDialog_ViewBinding(VipTypeAnnouncementDialog dialog, View source) {
    this.dialog = dialog;

    dialog.tvDiamondTime = Utils.findRequiredViewAsType(source, R.id.tv_diamond_time, "field 'tvDiamondTime'", TextView.class);
    dialog.tvGoldTime = Utils.findRequiredViewAsType(source, R.id.tv_gold_time, "field 'tvGoldTime'", TextView.class);
    dialog.tv_sure_btn = Utils.findRequiredViewAsType(source, R.id.tv_sure_btn, "field 'tv_sure_btn'", TextView.class);
  }

  /**
   * A second unbind throws, because the first one nulls the dialog reference.
   */
  @Override
  @CallSuper
  public void unbind() {
    VipTypeAnnouncementDialog target = dialog;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    dialog = null;

    target.tvDiamondTime = null;
    target.tvGoldTime = null;
    target.tv_sure_btn = null;
  }
}
