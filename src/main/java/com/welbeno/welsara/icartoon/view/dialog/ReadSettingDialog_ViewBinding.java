/*
 * Connects a ReadSettingDialog's annotated view fields to the views in its window and clears them
 * again later. The one-argument constructor uses the dialog window's decor view as the lookup root
 * and passes it to the two-argument constructor. That constructor fills each of the ten fields by
 * id and expected class. unbind nulls those fields so the dialog stops holding the views. A binder
 * can be unbound only once, because the second call finds target already null and throws.
 */
package com.welbeno.welsara.icartoon.view.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.ui.read.ReadPageSetView;

public class ReadSettingDialog_ViewBinding implements Unbinder {
  private ReadSettingDialog target;

  @UiThread
  public ReadSettingDialog_ViewBinding(ReadSettingDialog target) {
    // Lookups start at the decor view, so the dialog's content must already contain every id below
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReadSettingDialog_ViewBinding(ReadSettingDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another class, and puts
    // the quoted field name in the message.
    target.sbBrightness = Utils.findRequiredViewAsType(source, R.id.sb_brightness, "field 'sbBrightness'", AppCompatSeekBar.class);
    target.rpsvOrientation = Utils.findRequiredViewAsType(source, R.id.rpsv_orientation, "field 'rpsvOrientation'", ReadPageSetView.class);
    target.tab_orientation = Utils.findRequiredViewAsType(source, R.id.tab_orientation, "field 'tab_orientation'", FrameLayout.class);
    target.rpsvTurning = Utils.findRequiredViewAsType(source, R.id.rpsv_turning, "field 'rpsvTurning'", ReadPageSetView.class);
    target.rpsvReadMode = Utils.findRequiredViewAsType(source, R.id.rpsv_read_mode, "field 'rpsvReadMode'", ReadPageSetView.class);
    target.layoutPicSwitch = Utils.findRequiredViewAsType(source, R.id.layout_pic_switch, "field 'layoutPicSwitch'", LinearLayout.class);
    target.sbAutoBuy = Utils.findRequiredViewAsType(source, R.id.sb_auto_buy, "field 'sbAutoBuy'", SwitchCompat.class);
    target.tvAutoUnlock = Utils.findRequiredViewAsType(source, R.id.tv_auto_unlock, "field 'tvAutoUnlock'", TextView.class);
    target.tv_super = Utils.findRequiredViewAsType(source, R.id.tv_super, "field 'tv_super'", TextView.class);
    target.tv_ai = Utils.findRequiredViewAsType(source, R.id.tv_ai, "field 'tv_ai'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadSettingDialog target = this.target;
    // Guards against unbinding twice: the first call clears target, so any later call fails here
    // instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views are nulled through the local copy, so the binder drops
    // its own reference to the dialog.
    this.target = null;

    target.sbBrightness = null;
    target.rpsvOrientation = null;
    target.tab_orientation = null;
    target.rpsvTurning = null;
    target.rpsvReadMode = null;
    target.layoutPicSwitch = null;
    target.sbAutoBuy = null;
    target.tvAutoUnlock = null;
    target.tv_super = null;
    target.tv_ai = null;
  }
}
