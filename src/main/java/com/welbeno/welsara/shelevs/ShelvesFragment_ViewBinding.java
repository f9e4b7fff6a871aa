/*
 * Binds ShelvesFragment's views and title array from the inflated source view and routes
 * edit-button clicks to its click method through a debouncing listener. unbind nulls the same
 * fields and removes the listener.
 */
package com.welbeno.welsara.shelevs;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.common.PagerSlidingTabStrip2;

public class ShelvesFragment_ViewBinding implements Unbinder {
  private ShelvesFragment target;

  private View editView;

  @UiThread
  public ShelvesFragment_ViewBinding(final ShelvesFragment target, View source) {
    this.target = target;

    target.mStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBar'");
    target.mToolBarLayout = Utils.findRequiredView(source, R.id.fl_main_up_tool_bar, "field 'mToolBarLayout'");
    // The edit view is kept in a field so unbind can detach its click listener later.
    View view = Utils.findRequiredView(source, R.id.tv_edit, "field 'mEditTextView' and method 'click'");
    target.mEditTextView = Utils.castView(view, R.id.tv_edit, "field 'mEditTextView'", TextView.class);
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mTabPager = Utils.findRequiredViewAsType(source, R.id.tab_pager, "field 'mTabPager'", PagerSlidingTabStrip2.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager2.class);
    Context context = source.getContext();
    // The title array is read from resources, not from a view, using the source view's context.
    target.mTabTitleList = context.getResources().getStringArray(R.array.shelves_type);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShelvesFragment target = this.target;
    // A second unbind call throws because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusBar = null;
    target.mToolBarLayout = null;
    target.mEditTextView = null;
    target.mTabPager = null;
    target.mViewPager = null;

    // Removing the listener drops its reference to the fragment captured in the constructor.
    editView.setOnClickListener(null);
    editView = null;
  }
}
