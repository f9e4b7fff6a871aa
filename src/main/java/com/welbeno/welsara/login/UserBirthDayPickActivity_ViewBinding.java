/*
 * Finds the birthday screen's seven views by id under a root view and assigns them to the
 * activity's fields, throwing when an id is missing or a view has an unexpected type. No listeners
 * are attached here, since the activity sets its own click and selection listeners. unbind nulls
 * the fields and may run only once.
 */
package com.welbeno.welsara.login;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.login.view.BitmapScrollPicker;
import com.welbeno.welsara.login.view.ConstellationScrollPicker;

public class UserBirthDayPickActivity_ViewBinding implements Unbinder {
  private UserBirthDayPickActivity target;

  @UiThread
  public UserBirthDayPickActivity_ViewBinding(UserBirthDayPickActivity target) {
    // Searches from the window's decor view, so every id must exist in the activity's inflated
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserBirthDayPickActivity_ViewBinding(UserBirthDayPickActivity target, View source) {
    this.target = target;

    target.tvSkip = Utils.findRequiredViewAsType(source, R.id.tv_skip, "field 'tvSkip'", TextView.class);
    target.tv_save = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tv_save'", TextView.class);
    target.pickerShengXiao = Utils.findRequiredViewAsType(source, R.id.picker_sheng_xiao, "field 'pickerShengXiao'", BitmapScrollPicker.class);
    target.pickerYear = Utils.findRequiredViewAsType(source, R.id.picker_year, "field 'pickerYear'", ConstellationScrollPicker.class);
    target.picker_month = Utils.findRequiredViewAsType(source, R.id.picker_month, "field 'picker_month'", ConstellationScrollPicker.class);
    target.picker_day = Utils.findRequiredViewAsType(source, R.id.picker_day, "field 'picker_day'", ConstellationScrollPicker.class);
    target.rl_selector_root = Utils.findRequiredViewAsType(source, R.id.rl_selector_root, "field 'rl_selector_root'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    UserBirthDayPickActivity target = this.target;
    // A second call to unbind fails here; this.target is cleared next so the check works.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the activity's fields are cleared; listeners the activity attached itself stay on the
    // views.
    target.tvSkip = null;
    target.tv_save = null;
    target.pickerShengXiao = null;
    target.pickerYear = null;
    target.picker_month = null;
    target.picker_day = null;
    target.rl_selector_root = null;
  }
}
