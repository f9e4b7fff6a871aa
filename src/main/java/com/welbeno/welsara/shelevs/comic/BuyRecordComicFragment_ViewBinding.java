/*
 * Connects a BuyRecordComicFragment to its layout. The constructor looks up four views by id in
 * the given root view and stores them in the fragment's fields, and unbind sets those fields back
 * to null. unbind works only once: it drops its own target reference first, so a second call
 * throws.
 */
package com.welbeno.welsara.shelevs.comic;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.canyinghao.canrecyclerview.CanNestRecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.shelevs.component.RecordLoginHintView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BuyRecordComicFragment_ViewBinding implements Unbinder {
  private BuyRecordComicFragment target;

  @UiThread
  public BuyRecordComicFragment_ViewBinding(BuyRecordComicFragment target, View source) {
    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recycler'", CanNestRecyclerViewEmpty.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressLoadingView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.recordLoginHintView = Utils.findRequiredViewAsType(source, R.id.recordLoginHintView, "field 'recordLoginHintView'", RecordLoginHintView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyRecordComicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any later call hits the check above.
    this.target = null;

    target.recycler = null;
    target.loadingView = null;
    target.mRefreshLayout = null;
    target.recordLoginHintView = null;
  }
}
