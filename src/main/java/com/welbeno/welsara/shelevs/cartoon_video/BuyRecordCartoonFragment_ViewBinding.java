/*
 * Looks up the fragment's four view fields by id in the given root view when constructed, and sets
 * them back to null on unbind. Each lookup uses findRequiredViewAsType, so every id must be
 * present with the matching type.
 */
package com.welbeno.welsara.shelevs.cartoon_video;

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

public class BuyRecordCartoonFragment_ViewBinding implements Unbinder {
  private BuyRecordCartoonFragment target;

  @UiThread
  public BuyRecordCartoonFragment_ViewBinding(BuyRecordCartoonFragment target, View source) {
    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recycler'", CanNestRecyclerViewEmpty.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressLoadingView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.recordLoginHintView = Utils.findRequiredViewAsType(source, R.id.recordLoginHintView, "field 'recordLoginHintView'", RecordLoginHintView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyRecordCartoonFragment target = this.target;
    // A second unbind on the same binding throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so only the first call passes
    // the check above.
    this.target = null;

    target.recycler = null;
    target.loadingView = null;
    target.mRefreshLayout = null;
    target.recordLoginHintView = null;
  }
}
