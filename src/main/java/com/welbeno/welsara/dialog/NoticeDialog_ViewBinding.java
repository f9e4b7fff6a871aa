/*
 * Links NoticeDialog's title, tvContent and lsvContent fields to views found in a source view, and
 * routes clicks on the close and root views to onViewClicked. Both click listeners are
 * DebouncingOnClickListener instances, which filter rapid repeat clicks. unbind undoes all of this
 * once; a second call throws.
 */
package com.welbeno.welsara.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.other.LimitScrollView;

public class NoticeDialog_ViewBinding implements Unbinder {
  private NoticeDialog target;

  private View closeView;

  private View rootView;

  @UiThread
  public NoticeDialog_ViewBinding(NoticeDialog target) {
    // Searches the dialog itself as the view tree.
    this(target, target);
  }

  @UiThread
  public NoticeDialog_ViewBinding(final NoticeDialog target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is absent or has another type; the quoted text names the
    // field in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.lsvContent = Utils.findRequiredViewAsType(source, R.id.lsv_content, "field 'lsvContent'", LimitScrollView.class);
    view = Utils.findRequiredView(source, R.id.close, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // Root clicks share the close handler, so either view closes the dialog.
    view = Utils.findRequiredView(source, R.id.root, "method 'onViewClicked'");
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeDialog target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the fields and detaches both listeners so nothing keeps the dialog referenced.
    target.title = null;
    target.tvContent = null;
    target.lsvContent = null;

    closeView.setOnClickListener(null);
    closeView = null;
    rootView.setOnClickListener(null);
    rootView = null;
  }
}
