/*
 * Binds the activity's views by id and routes clicks on the refuse and action views to
 * onViewClicked, then undoes all of it in unbind. Each required lookup throws when the id is
 * missing or the view is of the wrong type, and unbind may run only once.
 */
package com.welbeno.welsara.purchase;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class ReceiveTicketByAdActivity_ViewBinding implements Unbinder {
  private ReceiveTicketByAdActivity target;

  private View refuseClickView;

  private View actionClickView;

  @UiThread
  public ReceiveTicketByAdActivity_ViewBinding(ReceiveTicketByAdActivity target) {
    // The single-argument form searches the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReceiveTicketByAdActivity_ViewBinding(final ReceiveTicketByAdActivity target, View source) {
    this.target = target;

    target.mRootLayout = Utils.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'");
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
    target.mCenterTitleView = Utils.findRequiredViewAsType(source, R.id.tv_center_title, "field 'mCenterTitleView'", TextView.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContentView'", TextView.class);
    target.mContentDesView = Utils.findRequiredViewAsType(source, R.id.content_des, "field 'mContentDesView'", TextView.class);
    View view;
    // The message names both the field and the method, so a missing view reports which binding
    // needed it.
    view = Utils.findRequiredView(source, R.id.refuse, "field 'mRefuseView' and method 'onViewClicked'");
    target.mRefuseView = Utils.castView(view, R.id.refuse, "field 'mRefuseView'", TextView.class);
    // Kept so unbind can clear its click listener.
    refuseClickView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_view, "field 'mActionView' and method 'onViewClicked'");
    target.mActionView = Utils.castView(view, R.id.action_view, "field 'mActionView'", TextView.class);
    actionClickView = view;
    // Both listeners call the same onViewClicked, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReceiveTicketByAdActivity target = this.target;
    // Nulling target first makes a second unbind throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLayout = null;
    target.mToolbar = null;
    target.mCenterTitleView = null;
    target.mContentView = null;
    target.mContentDesView = null;
    target.mRefuseView = null;
    target.mActionView = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listeners.
    refuseClickView.setOnClickListener(null);
    refuseClickView = null;
    actionClickView.setOnClickListener(null);
    actionClickView = null;
  }
}
