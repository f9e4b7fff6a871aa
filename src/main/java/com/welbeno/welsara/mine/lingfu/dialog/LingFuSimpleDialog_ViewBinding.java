/*
 * Finds the seven views of LingFuSimpleDialog inside a root view and assigns them to its fields,
 * and unbind clears them again. ButterKnife.bind(target, root) reaches this class through the
 * two-argument constructor.
 */
package com.welbeno.welsara.mine.lingfu.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class LingFuSimpleDialog_ViewBinding implements Unbinder {
  private LingFuSimpleDialog target;

  @UiThread
  public LingFuSimpleDialog_ViewBinding(LingFuSimpleDialog target) {
    // Uses the dialog window's decor view as the root, so the window must already have its
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LingFuSimpleDialog_ViewBinding(LingFuSimpleDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has the wrong class.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.rootCancel = Utils.findRequiredViewAsType(source, R.id.root_cancel, "field 'rootCancel'", RelativeLayout.class);
    target.tvAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tvAction'", TextView.class);
    target.rootAction = Utils.findRequiredViewAsType(source, R.id.root_action, "field 'rootAction'", RelativeLayout.class);
    target.llActionBtn = Utils.findRequiredViewAsType(source, R.id.ll_action_btn, "field 'llActionBtn'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LingFuSimpleDialog target = this.target;
    // A second unbind throws, because target was set to null by the first one.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tvTitle = null;
    target.tvContent = null;
    target.tvCancel = null;
    target.rootCancel = null;
    target.tvAction = null;
    target.rootAction = null;
    target.llActionBtn = null;
  }
}
