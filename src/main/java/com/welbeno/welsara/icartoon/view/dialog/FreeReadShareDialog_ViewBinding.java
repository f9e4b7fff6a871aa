/*
 * Looks up FreeReadShareDialog's eight views by id and stores them in its fields. Taps on OK and
 * close go to onViewClicked through debounced listeners. The one-argument constructor searches the
 * dialog itself as the view root. unbind() clears the fields and both listeners, and throws if
 * called a second time.
 */
package com.welbeno.welsara.icartoon.view.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class FreeReadShareDialog_ViewBinding implements Unbinder {
  private FreeReadShareDialog target;

  /**
   * The two clickable views are kept so unbind() can remove their listeners.
   */
  private View okView;

  private View closeView;

  @UiThread
  public FreeReadShareDialog_ViewBinding(FreeReadShareDialog target) {
    // The dialog is passed as both target and source, so lookups search within the dialog's own
    // view tree.
    this(target, target);
  }

  @UiThread
  public FreeReadShareDialog_ViewBinding(final FreeReadShareDialog target, View source) {
    this.target = target;

    View view;
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", SimpleDraweeView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvChapter = Utils.findRequiredViewAsType(source, R.id.tv_chapter, "field 'mTvChapter'", TextView.class);
    // OK is both stored in a field and wired to onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'mTvOk' and method 'onViewClicked'");
    target.mTvOk = Utils.castView(view, R.id.tv_ok, "field 'mTvOk'", TextView.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The panel and card are only looked up and stored; they get no listener.
    target.mParentPanel = Utils.findRequiredViewAsType(source, R.id.parentPanel, "field 'mParentPanel'", LinearLayout.class);
    target.mCard = Utils.findRequiredViewAsType(source, R.id.card, "field 'mCard'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onViewClicked'");
    target.mIvClose = Utils.castView(view, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    closeView = view;
    // Debouncing drops repeated quick taps, so one tap starts the share page only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeReadShareDialog target = this.target;
    // Clearing target first means a second unbind() fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mIvIcon = null;
    target.mTvTitle = null;
    target.mTvChapter = null;
    target.mTvOk = null;
    target.mParentPanel = null;
    target.mCard = null;
    target.mIvClose = null;

    // Removing the listeners drops their references to the dialog.
    okView.setOnClickListener(null);
    okView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
