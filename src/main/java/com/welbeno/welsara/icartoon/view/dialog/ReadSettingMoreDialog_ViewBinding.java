/*
 * Binds ReadSettingMoreDialog's three switches and its auto-unlock label by id, and clears them on
 * unbind. The one-argument form searches from the dialog window's decor view. The dialog's
 * constructor reads these fields right away, so binding must finish before that code runs.
 */
package com.welbeno.welsara.icartoon.view.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class ReadSettingMoreDialog_ViewBinding implements Unbinder {
  private ReadSettingMoreDialog target;

  @UiThread
  public ReadSettingMoreDialog_ViewBinding(ReadSettingMoreDialog target) {
    // The decor view is the lookup root, so all four ids must be in the dialog's content at this
    // point.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReadSettingMoreDialog_ViewBinding(ReadSettingMoreDialog target, View source) {
    this.target = target;

    target.sbAutoBuy = Utils.findRequiredViewAsType(source, R.id.sb_auto_buy, "field 'sbAutoBuy'", SwitchCompat.class);
    target.sbChapterComment = Utils.findRequiredViewAsType(source, R.id.sb_chapter_comment, "field 'sbChapterComment'", SwitchCompat.class);
    target.sbDayNight = Utils.findRequiredViewAsType(source, R.id.sb_day_night, "field 'sbDayNight'", SwitchCompat.class);
    target.tvAutoUnlock = Utils.findRequiredViewAsType(source, R.id.tv_auto_unlock, "field 'tvAutoUnlock'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadSettingMoreDialog target = this.target;
    // A second unbind fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sbAutoBuy = null;
    target.sbChapterComment = null;
    target.sbDayNight = null;
    target.tvAutoUnlock = null;
  }
}
