/*
 * Wires the views of CallBookSpiritActivity's layout into its fields and sends clicks on four
 * views to the activity's single onClick method; unbind undoes both. The two-argument constructor
 * looks each id up under the source view and throws if a required view is absent. It keeps the
 * four clickable views in its own fields so unbind can detach their listeners. The one-argument
 * constructor uses the window's decor view as the source, and unbind may run only once.
 */
package com.welbeno.welsara.bookspirit;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.bookspirit.component.BookSpiritView;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.facebook.drawee.view.SimpleDraweeView;

public class CallBookSpiritActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards is how a second unbind is detected.
   */
  private CallBookSpiritActivity target;

  /**
   * Kept only so unbind can remove the listener; for imgTip and imgCallBookSpirit1 these fields
   * are the sole references, since the activity has no field for them.
   */
  private View imgCallBookSpiritView;

  private View llGuideView;

  private View imgTipView;

  private View imgCallBookSpirit1View;

  @UiThread
  public CallBookSpiritActivity_ViewBinding(CallBookSpiritActivity target) {
    // The layout must already be set on the window, or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CallBookSpiritActivity_ViewBinding(final CallBookSpiritActivity target, View source) {
    this.target = target;

    View view;
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolBar'", MyToolBar.class);
    target.tvCallCount = Utils.findRequiredViewAsType(source, R.id.tvCallCount, "field 'tvCallCount'", TextView.class);
    target.bookSpiritView = Utils.findRequiredViewAsType(source, R.id.bookSpiritView, "field 'bookSpiritView'", BookSpiritView.class);
    // Lookup and cast are split so the same view can be cast into the field and also receive the
    // listener; the description string only feeds the error message.
    view = Utils.findRequiredView(source, R.id.imgCallBookSpirit, "field 'imgCallBookSpirit' and method 'onClick'");
    target.imgCallBookSpirit = Utils.castView(view, R.id.imgCallBookSpirit, "field 'imgCallBookSpirit'", ImageView.class);
    imgCallBookSpiritView = view;
    // DebouncingOnClickListener drops a repeat click that comes right after another, so a quick
    // double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners call the same onClick, so the activity must tell the clicks apart by
        // the view it is given.
        target.onClick(p0);
      }
    });
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.imgHead, "field 'imgHead'", SimpleDraweeView.class);
    target.imgHead1 = Utils.findRequiredViewAsType(source, R.id.imgHead1, "field 'imgHead1'", SimpleDraweeView.class);
    target.imgHead3 = Utils.findRequiredViewAsType(source, R.id.imgHead3, "field 'imgHead3'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.llGuide, "field 'llGuide' and method 'onClick'");
    target.llGuide = view;
    llGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Stored as plain View, with no cast, so any view type in the layout fits.
    target.vCallCount = Utils.findRequiredView(source, R.id.vCallCount, "field 'vCallCount'");
    target.tvTip = Utils.findRequiredView(source, R.id.tvTip, "field 'tvTip'");
    // Bound only for its click, with no field on the activity.
    view = Utils.findRequiredView(source, R.id.imgTip, "method 'onClick'");
    imgTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgCallBookSpirit1, "method 'onClick'");
    imgCallBookSpirit1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CallBookSpiritActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a repeated unbind hits the exception above instead of nulling
    // twice.
    this.target = null;

    target.mToolBar = null;
    target.tvCallCount = null;
    target.bookSpiritView = null;
    target.imgCallBookSpirit = null;
    target.imgHead = null;
    target.imgHead1 = null;
    target.imgHead3 = null;
    target.llGuide = null;
    target.vCallCount = null;
    target.tvTip = null;

    // Removing the listener drops the view's reference to the anonymous listener, which captures
    // the activity.
    imgCallBookSpiritView.setOnClickListener(null);
    imgCallBookSpiritView = null;
    llGuideView.setOnClickListener(null);
    llGuideView = null;
    imgTipView.setOnClickListener(null);
    imgTipView = null;
    imgCallBookSpirit1View.setOnClickListener(null);
    imgCallBookSpirit1View = null;
  }
}
