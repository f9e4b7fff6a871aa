/*
 * Binds TaskActivity's toolbar, tab strip, pager, status bar and two counter text views from its
 * layout, and routes clicks on four views to the activity's onViewClicked through ButterKnife
 * debouncing listeners. The one-argument constructor roots the lookup at the window's decor view.
 * unbind clears the activity's fields and detaches the listeners. The four private view fields
 * exist only so unbind can reach the views that carry those listeners.
 */
package com.welbeno.welsara.task;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.common.PagerSlidingTabStrip;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;

public class TaskActivity_ViewBinding implements Unbinder {

  private TaskActivity target;

  private View viewGoldNum;

  private View viewTitleTicket;

  private View viewLayoutTicket;

  private View viewTitleGold;

  @UiThread
  public TaskActivity_ViewBinding(TaskActivity target) {
    // The activity's content must already be in the window, or the required lookups below find
    // nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  @CallSuper
  @Override
  public void unbind() {
    TaskActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first makes any second call fail at the null check above.
    this.target = null;

    target.mTabStrip = null;
    target.mViewPager = null;
    target.mStatusBar = null;
    target.toolBar = null;
    target.tvTicketNum = null;
    target.tvGoldNum = null;

    // Removing the listeners drops the anonymous classes, each of which holds the activity
    // captured as target.
    viewGoldNum.setOnClickListener(null);
    viewGoldNum = null;
    viewTitleTicket.setOnClickListener(null);
    viewTitleTicket = null;
    viewLayoutTicket.setOnClickListener(null);
    viewLayoutTicket = null;
    viewTitleGold.setOnClickListener(null);
    viewTitleGold = null;
  }

  @UiThread
  public TaskActivity_ViewBinding(final TaskActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the field when the id is absent or
    // the view has the wrong type.
    target.mTabStrip = Utils.findRequiredViewAsType(source, R.id.tabStrip, "field 'mTabStrip'", PagerSlidingTabStrip.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBar'");
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", MyToolBar.class);
    target.tvTicketNum = Utils.findRequiredViewAsType(source, R.id.tv_ticket_num, "field 'tvTicketNum'", TextView.class);
    // The gold counter is both a field and a click target. It is looked up once as a plain View
    // and then cast, so the field and the listener's view are the same instance.
    view = Utils.findRequiredView(source, R.id.tv_gold_num, "field 'tvGoldNum' and method 'onViewClicked'");
    target.tvGoldNum = Utils.castView(view, R.id.tv_gold_num, "field 'tvGoldNum'", TextView.class);
    viewGoldNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The remaining three views are click targets only, so they are kept solely in this class's
    // fields.
    view = Utils.findRequiredView(source, R.id.tv_title_ticket, "method 'onViewClicked'");
    viewTitleTicket = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_ticket, "method 'onViewClicked'");
    viewLayoutTicket = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title_gold, "method 'onViewClicked'");
    viewTitleGold = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }
}
