/*
 * Binds the tip dialog's flContent field and clears it on unbind. The one-argument constructor
 * passes the dialog itself as the view to search, so the id must be in the dialog's own hierarchy.
 * A missing id fails with the field name, and a second unbind throws.
 */
package com.welbeno.welsara.icartoon.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class ComicDataSourceStyleChangeTipDialog_ViewBinding implements Unbinder {

  private ComicDataSourceStyleChangeTipDialog target;

  @UiThread
  public ComicDataSourceStyleChangeTipDialog_ViewBinding(ComicDataSourceStyleChangeTipDialog target) {
    this(target, target);
  }

  @UiThread
  public ComicDataSourceStyleChangeTipDialog_ViewBinding(ComicDataSourceStyleChangeTipDialog target, View source) {
    this.target = target;

    target.flContent = Utils.findRequiredView(source, R.id.flContent, "field 'flContent'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ComicDataSourceStyleChangeTipDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flContent = null;
  }
}
