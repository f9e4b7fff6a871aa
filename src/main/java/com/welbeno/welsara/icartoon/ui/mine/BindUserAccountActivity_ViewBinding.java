/*
 * Binds the views of BindUserAccountActivity by id and wires five row layouts (phone, star,
 * weixin, sina and qq accounts) to a single click handler. Each row gets a debouncing listener
 * that passes the clicked view to target.onClick, so onClick must tell the rows apart by the view
 * it receives. unbind clears the fields and detaches those five listeners, and can run only once.
 */
package com.welbeno.welsara.icartoon.ui.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.other.ShareView;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;

public class BindUserAccountActivity_ViewBinding implements Unbinder {
  private BindUserAccountActivity target;

  /**
   * Holds the clicked row view separately from the target field, so unbind can still remove its
   * listener after the target's fields are cleared. The same holds for the four fields below.
   */
  private View llPhoneView;

  private View llStarAccountView;

  private View llWeixinAccountView;

  private View llSinaAccountView;

  private View llQqAccountView;

  @UiThread
  public BindUserAccountActivity_ViewBinding(BindUserAccountActivity target) {
    // Uses the window's decor view as the lookup root, so the layout must already be set on the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindUserAccountActivity_ViewBinding(final BindUserAccountActivity target, View source) {
    this.target = target;

    target.mStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBar'");
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", MyToolBar.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    // view is reused for each clickable row. It is looked up once, cast into the target field,
    // kept for unbind and then given its listener.
    View view;
    // The error message names both the field and the onClick method, since this id feeds both.
    view = Utils.findRequiredView(source, R.id.ll_phone, "field 'llPhone' and method 'onClick'");
    target.llPhone = Utils.castView(view, R.id.ll_phone, "field 'llPhone'", LinearLayout.class);
    llPhoneView = view;
    // DebouncingOnClickListener drops a click that comes too soon after another, and passes the
    // rest to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvStarAccount = Utils.findRequiredViewAsType(source, R.id.tv_star_account, "field 'tvStarAccount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_star_account, "field 'llStarAccount' and method 'onClick'");
    target.llStarAccount = Utils.castView(view, R.id.ll_star_account, "field 'llStarAccount'", LinearLayout.class);
    llStarAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvWeixinAccount = Utils.findRequiredViewAsType(source, R.id.tv_weixin_account, "field 'tvWeixinAccount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_weixin_account, "field 'llWeixinAccount' and method 'onClick'");
    target.llWeixinAccount = Utils.castView(view, R.id.ll_weixin_account, "field 'llWeixinAccount'", LinearLayout.class);
    llWeixinAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvSinaAccount = Utils.findRequiredViewAsType(source, R.id.tv_sina_account, "field 'tvSinaAccount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_sina_account, "field 'llSinaAccount' and method 'onClick'");
    target.llSinaAccount = Utils.castView(view, R.id.ll_sina_account, "field 'llSinaAccount'", LinearLayout.class);
    llSinaAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvQqAccount = Utils.findRequiredViewAsType(source, R.id.tv_qq_account, "field 'tvQqAccount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_qq_account, "field 'llQqAccount' and method 'onClick'");
    target.llQqAccount = Utils.castView(view, R.id.ll_qq_account, "field 'llQqAccount'", LinearLayout.class);
    llQqAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.shareView = Utils.findRequiredViewAsType(source, R.id.shareView, "field 'shareView'", ShareView.class);
    // The field named loadingViewZY is bound to the view with id loadingView.
    target.loadingViewZY = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingViewZY'", ProgressLoadingView.class);
    target.llBindAccount = Utils.findRequiredViewAsType(source, R.id.ll_bind_account, "field 'llBindAccount'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindUserAccountActivity target = this.target;
    // A second unbind fails here, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusBar = null;
    target.toolBar = null;
    target.tvPhone = null;
    target.llPhone = null;
    target.tvStarAccount = null;
    target.llStarAccount = null;
    target.tvWeixinAccount = null;
    target.llWeixinAccount = null;
    target.tvSinaAccount = null;
    target.llSinaAccount = null;
    target.tvQqAccount = null;
    target.llQqAccount = null;
    target.shareView = null;
    target.loadingViewZY = null;
    target.llBindAccount = null;

    // Removes each row's listener so the rows no longer hold the inner classes that point back to
    // the activity, then drops the reference.
    llPhoneView.setOnClickListener(null);
    llPhoneView = null;
    llStarAccountView.setOnClickListener(null);
    llStarAccountView = null;
    llWeixinAccountView.setOnClickListener(null);
    llWeixinAccountView = null;
    llSinaAccountView.setOnClickListener(null);
    llSinaAccountView = null;
    llQqAccountView.setOnClickListener(null);
    llQqAccountView = null;
  }
}
