/*
 * Binds QuickReadActivity's view fields to views found by id, and releases them again. The
 * one-argument constructor searches the activity window's decor view, while the two-argument one
 * searches a given root, so the same bindings work on another view tree. unbind may be called
 * once; afterwards the activity's view fields are null.
 */
package com.welbeno.welsara.icartoon.ui.read;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.ui.read.widget.QuickReadComicDescView;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.scwang.smartrefresh.horizontal.SmartRefreshHorizontal;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.cytatro.widget.recyclerView.RecyclerViewPager;

public class QuickReadActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only until unbind; null afterwards marks the bindings as cleared.
   */
  private QuickReadActivity target;

  @UiThread
  public QuickReadActivity_ViewBinding(QuickReadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuickReadActivity_ViewBinding(QuickReadActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing from source or the view
    // has another type, so layout ids must stay in step with these fields.
    target.mRefreshViewPager = Utils.findRequiredViewAsType(source, R.id.refreshViewPager, "field 'mRefreshViewPager'", SmartRefreshHorizontal.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", RecyclerViewPager.class);
    target.viewPagerFooter = Utils.findRequiredViewAsType(source, R.id.viewPagerFooter, "field 'viewPagerFooter'", ClassicsFooter.class);
    // This field is filled from the quickReadBottomView id, not from an id matching its own name.
    target.quickReadComicDescView = Utils.findRequiredViewAsType(source, R.id.quickReadBottomView, "field 'quickReadComicDescView'", QuickReadComicDescView.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressLoadingView.class);
    // viewGuide is bound as a plain View, with no type check.
    target.viewGuide = Utils.findRequiredView(source, R.id.viewGuide, "field 'viewGuide'");
    target.vs_read_chapter_slide = Utils.findRequiredViewAsType(source, R.id.vs_read_chapter_slide, "field 'vs_read_chapter_slide'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuickReadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshViewPager = null;
    target.viewPager = null;
    target.viewPagerFooter = null;
    target.quickReadComicDescView = null;
    target.mDrawerLayout = null;
    target.loadingView = null;
    target.viewGuide = null;
    target.vs_read_chapter_slide = null;
  }
}
