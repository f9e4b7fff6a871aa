/*
 * Binds the main fragment's status bar, tab strip, pager, search area, toolbar, floating bar and
 * several icons. Five of the views are also wired to the fragment's onViewClicked. The constructor
 * stores each clickable view in a field of its own so that unbind can later remove its listener.
 * unbind then nulls every field, and a second call throws.
 */
package com.welbeno.welsara.main;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.common.PagerSlidingTabStrip2;
import com.welbeno.welsara.common.textbannerlibrary.TextBannerView;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  /**
   * Kept only so unbind can detach the click listener; the other four view fields below serve the
   * same purpose.
   */
  private View genderView;

  private View tabMoreView;

  private View flSearchView;

  private View rankView;

  private View classifyView;

  @UiThread
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    // Bound as a plain View, so no type check is made on the status bar.
    target.mStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBar'");
    View view;
    // The description string is used only in the exception message when the id is missing.
    view = Utils.findRequiredView(source, R.id.iv_gender, "field 'ivGender' and method 'onViewClicked'");
    // castView throws IllegalStateException when the found view is not an ImageView.
    target.ivGender = Utils.castView(view, R.id.iv_gender, "field 'ivGender'", ImageView.class);
    genderView = view;
    // DebouncingOnClickListener ignores a click that comes before clicks are re-enabled after the
    // last one. The flag is shared by all such listeners, so quick taps on different views also
    // count as repeats.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five click listeners call the same method, which tells the views apart by the view
        // passed in.
        target.onViewClicked(v);
      }
    });
    target.mTabStrip = Utils.findRequiredViewAsType(source, R.id.tab_pager, "field 'mTabStrip'", PagerSlidingTabStrip2.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_tab_more, "field 'ivTabMore' and method 'onViewClicked'");
    target.ivTabMore = Utils.castView(view, R.id.iv_tab_more, "field 'ivTabMore'", ImageView.class);
    tabMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tb_search_hint = Utils.findRequiredViewAsType(source, R.id.tb_search_hint, "field 'tb_search_hint'", TextBannerView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager2.class);
    target.llMainUpToolBar = Utils.findRequiredView(source, R.id.ll_main_up_tool_bar, "field 'llMainUpToolBar'");
    view = Utils.findRequiredView(source, R.id.fl_search, "field 'flSearch' and method 'onViewClicked'");
    // The search container is stored as a plain View with no cast, unlike the icons.
    target.flSearch = view;
    flSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_rank, "field 'mRankView' and method 'onViewClicked'");
    target.mRankView = Utils.castView(view, R.id.iv_rank, "field 'mRankView'", ImageView.class);
    rankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_classify, "field 'mClassifyView' and method 'onViewClicked'");
    target.mClassifyView = Utils.castView(view, R.id.iv_classify, "field 'mClassifyView'", ImageView.class);
    classifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The floating bar must be a HomeRBFloatingView, or binding throws.
    target.v_home_rb_float_bar = Utils.findRequiredViewAsType(source, R.id.v_home_rb_float_bar, "field 'v_home_rb_float_bar'", HomeRBFloatingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    // Calling unbind twice throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusBar = null;
    target.ivGender = null;
    target.mTabStrip = null;
    target.ivSearch = null;
    target.ivTabMore = null;
    target.tb_search_hint = null;
    target.viewPager = null;
    target.llMainUpToolBar = null;
    target.flSearch = null;
    target.mRankView = null;
    target.mClassifyView = null;
    target.v_home_rb_float_bar = null;

    // Listeners are removed before the view references are dropped, so the views no longer call
    // into the fragment.
    genderView.setOnClickListener(null);
    genderView = null;
    tabMoreView.setOnClickListener(null);
    tabMoreView = null;
    flSearchView.setOnClickListener(null);
    flSearchView = null;
    rankView.setOnClickListener(null);
    rankView = null;
    classifyView.setOnClickListener(null);
    classifyView = null;
  }
}
