/*
 * Generated ButterKnife binding for LoginVerificationDialog. It finds four views that are only
 * fields, three that are both fields and click sources, and two that are only click sources. All
 * five click sources route to the dialog's onViewClicked, which switches on the view id. unbind
 * nulls the seven fields and detaches all five click listeners, and may run only once.
 */
package com.welbeno.welsara.icartoon.view.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class LoginVerificationDialog_ViewBinding implements Unbinder {
  private LoginVerificationDialog target;

  /**
   * These references are kept only so unbind can remove the click listeners it set.
   */
  private View tvConfirmView;

  private View rootViewClickView;

  private View ivRefreshView;

  private View cardView;

  private View ivTopView;

  @UiThread
  public LoginVerificationDialog_ViewBinding(LoginVerificationDialog target) {
    // Without an explicit root, lookups start at the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginVerificationDialog_ViewBinding(final LoginVerificationDialog target, View view) {
    this.target = target;

    target.content = Utils.findRequiredViewAsType(view, R.id.content, "field 'content'", RelativeLayout.class);
    target.ivVerification = Utils.findRequiredViewAsType(view, R.id.iv_verification, "field 'ivVerification'", SimpleDraweeView.class);
    target.tvImageError = Utils.findRequiredViewAsType(view, R.id.tv_image_error, "field 'tvImageError'", TextView.class);
    target.tvTarget = Utils.findRequiredViewAsType(view, R.id.tv_target, "field 'tvTarget'", TextView.class);
    // findRequiredView and castView are split so the same view serves both as the typed field and
    // as the click source. A missing id or a wrong type throws with the quoted description.
    View view1 = Utils.findRequiredView(view, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view1, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    tvConfirmView = view1;
    // DebouncingOnClickListener ignores a click arriving right after another one, so a quick double
    // tap on confirm is not handled twice.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    View view2 = Utils.findRequiredView(view, R.id.root_view, "field 'rootView' and method 'onViewClicked'");
    target.rootView = Utils.castView(view2, R.id.root_view, "field 'rootView'", RelativeLayout.class);
    rootViewClickView = view2;
    // root_view gets its own listener. Because card and iv_top consume their own clicks, it fires
    // only for taps outside them.
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    View view3 = Utils.findRequiredView(view, R.id.iv_refresh, "field 'ivRefresh' and method 'onViewClicked'");
    target.ivRefresh = Utils.castView(view3, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
    ivRefreshView = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // card and iv_top have no fields; only their click routing is bound.
    cardView = Utils.findRequiredView(view, R.id.card, "method 'onViewClicked'");
    cardView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    ivTopView = Utils.findRequiredView(view, R.id.iv_top, "method 'onViewClicked'");
    ivTopView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginVerificationDialog target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.ivVerification = null;
    target.tvImageError = null;
    target.tvTarget = null;
    target.tvConfirm = null;
    target.rootView = null;
    target.ivRefresh = null;

    // Removing each listener drops its reference to the dialog, which the anonymous listener
    // captured as target.
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
    rootViewClickView.setOnClickListener(null);
    rootViewClickView = null;
    ivRefreshView.setOnClickListener(null);
    ivRefreshView = null;
    cardView.setOnClickListener(null);
    cardView = null;
    ivTopView.setOnClickListener(null);
    ivTopView = null;
  }
}
