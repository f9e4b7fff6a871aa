/*
 * Binds TestNetActivity's status bar, toolbar, recycler list and hint text by ID under a root
 * view, and sends clicks on the copy button to the activity's click method through a debouncing
 * listener. unbind clears those fields, detaches the listener and can run only once.
 */
package com.welbeno.welsara.icartoon.ui.set;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;

public class TestNetActivity_ViewBinding implements Unbinder {
  private TestNetActivity target;

  /**
   * Kept only so unbind can remove the listener; the activity has no field for this button.
   */
  private View copyButtonView;

  @UiThread
  public TestNetActivity_ViewBinding(TestNetActivity target) {
    // Searches the decor view, so the activity's layout must already be set or the lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestNetActivity_ViewBinding(final TestNetActivity target, View source) {
    this.target = target;

    View view;
    target.mStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBar'");
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", MyToolBar.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerViewEmpty.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    // The description names only the method because no activity field receives this button.
    view = Utils.findRequiredView(source, R.id.btn_copy, "method 'click'");
    copyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.click(clickView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TestNetActivity target = this.target;
    // A second call throws because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusBar = null;
    target.toolBar = null;
    target.recycler = null;
    target.tvHint = null;

    // Removing the listener drops its captured reference to the activity.
    copyButtonView.setOnClickListener(null);
    copyButtonView = null;
  }
}
