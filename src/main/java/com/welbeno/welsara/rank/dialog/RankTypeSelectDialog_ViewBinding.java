/*
 * Connects RankTypeSelectDialog's list field and cancel click to views found under a root view,
 * and undoes both in unbind. The one-argument constructor uses the dialog window's decor view as
 * that root. Cancel clicks go through ButterKnife's debouncing listener, which ignores rapid
 * repeat taps.
 */
package com.welbeno.welsara.rank.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.cytatro.widget.recyclerView.MaxHeightRecyclerView;

public class RankTypeSelectDialog_ViewBinding implements Unbinder {
  private RankTypeSelectDialog target;

  private View cancelView;

  @UiThread
  public RankTypeSelectDialog_ViewBinding(RankTypeSelectDialog dialog) {
    this(dialog, dialog.getWindow().getDecorView());
  }

  @UiThread
  public RankTypeSelectDialog_ViewBinding(final RankTypeSelectDialog target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or it is not of the expected type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", MaxHeightRecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tvCancel, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RankTypeSelectDialog target = this.target;
    // A second unbind throws, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    // Removing the listener drops its reference to the dialog before the view reference is
    // cleared.
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
