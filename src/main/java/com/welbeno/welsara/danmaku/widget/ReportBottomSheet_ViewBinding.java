/*
 * Butter Knife view binding for ReportBottomSheet. It looks up recycler and btSubmit in the given
 * view, assigns them to the sheet's fields and routes clicks on btSubmit to the sheet's onClick;
 * unbind clears all of these.
 */
package com.welbeno.welsara.danmaku.widget;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class ReportBottomSheet_ViewBinding implements Unbinder {
  private ReportBottomSheet target;

  private View viewBtSubmit;

  @UiThread
  public ReportBottomSheet_ViewBinding(ReportBottomSheet target) {
    // When no source view is given, the dialog window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportBottomSheet_ViewBinding(final ReportBottomSheet target, View source) {
    this.target = target;

    View view;
    // Required lookups throw IllegalStateException when the id is absent or the view has a
    // different type.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btSubmit, "field 'btSubmit' and method 'onClick'");
    target.btSubmit = Utils.castView(view, R.id.btSubmit, "field 'btSubmit'", Button.class);
    viewBtSubmit = view;
    // DebouncingOnClickListener ignores a repeat click that arrives before the previous one is
    // handled, so submit is not fired twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportBottomSheet target = this.target;
    // A second call to unbind throws instead of clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.btSubmit = null;

    // The listener is removed so that the button no longer holds a reference to the sheet through
    // it.
    viewBtSubmit.setOnClickListener(null);
    viewBtSubmit = null;

  }
}
