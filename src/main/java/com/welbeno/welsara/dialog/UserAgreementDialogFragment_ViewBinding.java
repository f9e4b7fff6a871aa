/*
 * Connects UserAgreementDialogFragment to its layout through ButterKnife. The constructor looks up
 * two text views and two buttons in source, assigns the text views to the fragment's fields and
 * routes clicks on all four views to onViewClicked. Each view is also kept in a field so unbind
 * can remove its listener. unbind clears these references and may run only once per binding.
 */
package com.welbeno.welsara.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class UserAgreementDialogFragment_ViewBinding implements Unbinder {
  private UserAgreementDialogFragment target;

  private View viewTvUserProtocol;

  private View viewTvUserPrivacy;

  private View viewBtView;

  private View viewBtAgree;

  @UiThread
  public UserAgreementDialogFragment_ViewBinding(final UserAgreementDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is missing, so the layout must
    // contain every bound id.
    view = Utils.findRequiredView(source, R.id.tv_user_protocol, "field 'tvUserProtocol' and method 'onViewClicked'");
    target.tvUserProtocol = Utils.castView(view, R.id.tv_user_protocol, "field 'tvUserProtocol'", TextView.class);
    viewTvUserProtocol = view;
    // The debouncing listener filters rapid repeat clicks before forwarding them to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_privacy, "field 'tvUserPrivacy' and method 'onViewClicked'");
    target.tvUserPrivacy = Utils.castView(view, R.id.tv_user_privacy, "field 'tvUserPrivacy'", TextView.class);
    viewTvUserPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_view, "method 'onViewClicked'");
    viewBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_agree, "method 'onViewClicked'");
    viewBtAgree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserAgreementDialogFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUserProtocol = null;
    target.tvUserPrivacy = null;

    // Removing the listeners releases the anonymous classes, which hold a reference to target.
    viewTvUserProtocol.setOnClickListener(null);
    viewTvUserProtocol = null;
    viewTvUserPrivacy.setOnClickListener(null);
    viewTvUserPrivacy = null;
    viewBtView.setOnClickListener(null);
    viewBtView = null;
    viewBtAgree.setOnClickListener(null);
    viewBtAgree = null;
  }
}
