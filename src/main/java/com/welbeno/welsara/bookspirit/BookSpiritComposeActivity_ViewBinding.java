/*
 * Binds the compose screen's views from a root view into the activity's fields and wires five of
 * them to its onClick handler. Each lookup fails at once if an id is missing, and clickable views
 * are cast to their field types. References to the clickable views are kept so that unbind can
 * detach their listeners; unbind then nulls every field and can only run once.
 */
package com.welbeno.welsara.bookspirit;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.bookspirit.component.BookSpiritComposeView;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BookSpiritComposeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value is how a second unbind call is detected.
   */
  private BookSpiritComposeActivity target;

  /**
   * Clickable views kept only so that unbind can remove their listeners.
   */
  private View imgComposeView;

  private View leftView;

  private View rightView;

  private View guideView3;

  private View imgTipView;

  @UiThread
  public BookSpiritComposeActivity_ViewBinding(BookSpiritComposeActivity target) {
    // With no explicit root, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookSpiritComposeActivity_ViewBinding(final BookSpiritComposeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and its variants throw if the id is absent; the quoted text names the field
    // or method for the error message.
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolBar'", MyToolBar.class);
    target.llCallCount = Utils.findRequiredView(source, R.id.llCallCount, "field 'llCallCount'");
    target.rl_toolbar = Utils.findRequiredView(source, R.id.rl_toolbar, "field 'rl_toolbar'");
    view = Utils.findRequiredView(source, R.id.imgCompose, "field 'imgCompose' and method 'onClick'");
    target.imgCompose = Utils.castView(view, R.id.imgCompose, "field 'imgCompose'", ImageView.class);
    imgComposeView = view;
    // Debouncing filters rapid repeat clicks; each clickable view forwards to target.onClick,
    // which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvCallCount = Utils.findRequiredViewAsType(source, R.id.tvCallCount, "field 'tvCallCount'", TextView.class);
    target.tvComposeTip = Utils.findRequiredViewAsType(source, R.id.tvComposeTip, "field 'tvComposeTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bookSpiritComposeLeft, "field 'bookSpiritComposeLeft' and method 'onClick'");
    target.bookSpiritComposeLeft = Utils.castView(view, R.id.bookSpiritComposeLeft, "field 'bookSpiritComposeLeft'", BookSpiritComposeView.class);
    leftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.bookSpiritComposeLeft1 = Utils.findRequiredViewAsType(source, R.id.bookSpiritComposeLeft1, "field 'bookSpiritComposeLeft1'", BookSpiritComposeView.class);
    view = Utils.findRequiredView(source, R.id.bookSpiritComposeRight, "field 'bookSpiritComposeRight' and method 'onClick'");
    target.bookSpiritComposeRight = Utils.castView(view, R.id.bookSpiritComposeRight, "field 'bookSpiritComposeRight'", BookSpiritComposeView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.bookSpiritComposeRight1 = Utils.findRequiredViewAsType(source, R.id.bookSpiritComposeRight1, "field 'bookSpiritComposeRight1'", BookSpiritComposeView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.vGuide1 = Utils.findRequiredView(source, R.id.vGuide1, "field 'vGuide1'");
    target.vGuide2 = Utils.findRequiredView(source, R.id.vGuide2, "field 'vGuide2'");
    view = Utils.findRequiredView(source, R.id.vGuide3, "field 'vGuide3' and method 'onClick'");
    target.vGuide3 = view;
    guideView3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // imgTip has no field and is bound only for its click; the reference is stored solely for
    // unbind.
    view = Utils.findRequiredView(source, R.id.imgTip, "method 'onClick'");
    imgTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BookSpiritComposeActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.llCallCount = null;
    target.rl_toolbar = null;
    target.imgCompose = null;
    target.refreshLayout = null;
    target.tvCallCount = null;
    target.tvComposeTip = null;
    target.bookSpiritComposeLeft = null;
    target.bookSpiritComposeLeft1 = null;
    target.bookSpiritComposeRight = null;
    target.bookSpiritComposeRight1 = null;
    target.recycler = null;
    target.vGuide1 = null;
    target.vGuide2 = null;
    target.vGuide3 = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listeners.
    imgComposeView.setOnClickListener(null);
    imgComposeView = null;
    leftView.setOnClickListener(null);
    leftView = null;
    rightView.setOnClickListener(null);
    rightView = null;
    guideView3.setOnClickListener(null);
    guideView3 = null;
    imgTipView.setOnClickListener(null);
    imgTipView = null;
  }
}
