/*
 * Connects ClassifyFragment's seven view fields to views found by id in the inflated layout, and
 * clears them again. The constructor looks up each id as required and of the declared type, so a
 * missing or mistyped view fails at bind time. unbind nulls every field, which the fragment's null
 * checks on mRecyclerView and tb_search_hint rely on.
 */
package com.welbeno.welsara.classify;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.common.textbannerlibrary.TextBannerView;

public class ClassifyFragment_ViewBinding implements Unbinder {
  private ClassifyFragment target;

  @UiThread
  public ClassifyFragment_ViewBinding(ClassifyFragment target, View source) {
    // Kept so that unbind knows which fragment's fields to clear.
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRecommendBtn = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'mRecommendBtn'", TextView.class);
    target.mHotBtn = Utils.findRequiredViewAsType(source, R.id.tv_hot, "field 'mHotBtn'", TextView.class);
    target.mNewBtn = Utils.findRequiredViewAsType(source, R.id.tv_new, "field 'mNewBtn'", TextView.class);
    target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.fl_search, "field 'mSearchLayout'", FrameLayout.class);
    target.tb_search_hint = Utils.findRequiredViewAsType(source, R.id.tb_search_hint, "field 'tb_search_hint'", TextBannerView.class);
    target.mViewPager2 = Utils.findRequiredViewAsType(source, R.id.viewPager2, "field 'mViewPager2'", ViewPager2.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassifyFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRecommendBtn = null;
    target.mHotBtn = null;
    target.mNewBtn = null;
    target.mSearchLayout = null;
    target.tb_search_hint = null;
    target.mViewPager2 = null;
  }
}
