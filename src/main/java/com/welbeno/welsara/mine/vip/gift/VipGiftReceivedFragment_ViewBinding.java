/*
 * Binds VipGiftReceivedFragment's four view fields by id from the given root view and clears them
 * on unbind. Each lookup in the constructor requires the id to exist and the view to have the
 * expected type. unbind clears its own reference to the fragment before nulling the fields. A
 * repeated unbind therefore throws IllegalStateException.
 */
package com.welbeno.welsara.mine.vip.gift;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class VipGiftReceivedFragment_ViewBinding implements Unbinder {
  private VipGiftReceivedFragment target;

  @UiThread
  public VipGiftReceivedFragment_ViewBinding(VipGiftReceivedFragment target, View source) {
    // Kept only so unbind knows which fragment's fields to clear.
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another type, naming the
    // quoted field in the error.
    target.rootContainView = Utils.findRequiredViewAsType(source, R.id.rootContainView, "field 'rootContainView'", FrameLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ProgressLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipGiftReceivedFragment target = this.target;
    // The target is already null after the first unbind, so a second call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootContainView = null;
    target.recycler = null;
    target.refresh = null;
    target.loading = null;
  }
}
