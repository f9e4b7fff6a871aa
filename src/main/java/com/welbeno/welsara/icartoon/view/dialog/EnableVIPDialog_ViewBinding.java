/*
 * Looks up EnableVIPDialog's seven views by id and stores them in its fields, sending only the
 * cancel button's taps to onClick through a debounced listener. The one-argument constructor
 * searches the window's decor view. unbind() clears the fields and the listener, and throws if
 * called a second time.
 */
package com.welbeno.welsara.icartoon.view.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class EnableVIPDialog_ViewBinding implements Unbinder {
  private EnableVIPDialog target;

  /**
   * The only view given a listener here, kept so unbind() can remove it.
   */
  private View cancelView;

  @UiThread
  public EnableVIPDialog_ViewBinding(EnableVIPDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EnableVIPDialog_ViewBinding(final EnableVIPDialog target, View source) {
    this.target = target;

    View view;
    target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mTvMessage'", TextView.class);
    target.mTvSubMessage = Utils.findRequiredViewAsType(source, R.id.tv_sub_message, "field 'mTvSubMessage'", TextView.class);
    target.mTvSubChildMessage0 = Utils.findRequiredViewAsType(source, R.id.tv_sub_child_message_0, "field 'mTvSubChildMessage0'", TextView.class);
    target.mTvSubChildMessage1 = Utils.findRequiredViewAsType(source, R.id.tv_sub_child_message_1, "field 'mTvSubChildMessage1'", TextView.class);
    // The cancel view is both stored in a field and wired to onClick.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onClick'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The action view gets no listener here; the dialog sets one through setActionListener.
    target.mTvAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'mTvAction'", TextView.class);
    target.mTvSingle = Utils.findRequiredViewAsType(source, R.id.tv_single, "field 'mTvSingle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EnableVIPDialog target = this.target;
    // Clearing target first means a second unbind() fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMessage = null;
    target.mTvSubMessage = null;
    target.mTvSubChildMessage0 = null;
    target.mTvSubChildMessage1 = null;
    target.mTvCancel = null;
    target.mTvAction = null;
    target.mTvSingle = null;

    // Removing the listener drops its reference to the dialog.
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
