/*
 * Binds ReadActivity's layout views to its fields by id, and clears them on unbind. Every lookup
 * is required and the decor view is searched at once, so construction must come after the
 * activity's content view is set; the two-argument form takes an explicit root instead. After
 * unbind the fields are null, and a second unbind throws.
 */
package com.welbeno.welsara.icartoon.ui.read;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.canyinghao.canrecyclerview.CanScaleRecyclerView;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.other.ShareView;
import com.welbeno.welsara.widget.TextRefreshHeader;
import com.scwang.smartrefresh.horizontal.SmartRefreshHorizontal;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.cytatro.widget.recyclerView.RecyclerViewPager;

public class ReadActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind reads and clears it, so the check there
   * catches a second call.
   */
  private ReadActivity target;

  @UiThread
  public ReadActivity_ViewBinding(ReadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReadActivity_ViewBinding(ReadActivity target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", FrameLayout.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SmartRefreshLayout.class);
    target.scaleRecycler = Utils.findRequiredViewAsType(source, R.id.can_content_view, "field 'scaleRecycler'", CanScaleRecyclerView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.refresh_header, "field 'header'", TextRefreshHeader.class);
    target.footer = Utils.findRequiredViewAsType(source, R.id.refresh_footer, "field 'footer'", ClassicsFooter.class);
    target.mRefreshViewPager = Utils.findRequiredViewAsType(source, R.id.refreshViewPager, "field 'mRefreshViewPager'", SmartRefreshHorizontal.class);
    // The pager id here is view_pager, unlike the viewPager id used by the quick-read screen, so
    // the two layouts are not interchangeable.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", RecyclerViewPager.class);
    target.viewPagerFooter = Utils.findRequiredViewAsType(source, R.id.viewPagerFooter, "field 'viewPagerFooter'", ClassicsFooter.class);
    // The controller view is cast to ReadController, so the layout must use that class or
    // construction fails.
    target.controller = Utils.findRequiredViewAsType(source, R.id.controller, "field 'controller'", ReadController.class);
    target.readShareView = Utils.findRequiredViewAsType(source, R.id.readShareView, "field 'readShareView'", ShareView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the views and their context be released once the activity is gone,
    // and turns any late use into a NullPointerException.
    target.rootView = null;
    target.mRefresh = null;
    target.scaleRecycler = null;
    target.header = null;
    target.footer = null;
    target.mRefreshViewPager = null;
    target.viewPager = null;
    target.viewPagerFooter = null;
    target.controller = null;
    target.readShareView = null;
  }
}
