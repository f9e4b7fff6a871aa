/*
 * Connects UserAccountInfoView's annotated fields to the views in its inflated layout and clears
 * them again on unbind. ButterKnife.bind(this) in the view reaches this class by its name, and the
 * one-argument constructor searches the view's own hierarchy. Every lookup is required, so a
 * missing id or a view of the wrong type fails at bind time rather than leaving a null field.
 * unbind may run only once.
 */
package com.welbeno.welsara.mine.base.component;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class UserAccountInfoView_ViewBinding implements Unbinder {
  private UserAccountInfoView target;

  @UiThread
  public UserAccountInfoView_ViewBinding(UserAccountInfoView target) {
    // The view is both the target and the search root, because its children were inflated into
    // itself.
    this(target, target);
  }

  @UiThread
  public UserAccountInfoView_ViewBinding(UserAccountInfoView target, View source) {
    this.target = target;

    // The quoted text only names the field in the failure message when the id is absent or the
    // type does not match.
    target.tv_count_diamonds = Utils.findRequiredViewAsType(source, R.id.tv_count_diamonds, "field 'tv_count_diamonds'", TextView.class);
    target.ll_count_diamonds = Utils.findRequiredViewAsType(source, R.id.ll_count_diamonds, "field 'll_count_diamonds'", LinearLayout.class);
    target.tv_count_coin = Utils.findRequiredViewAsType(source, R.id.tv_count_coin, "field 'tv_count_coin'", TextView.class);
    target.ll_count_coin = Utils.findRequiredViewAsType(source, R.id.ll_count_coin, "field 'll_count_coin'", LinearLayout.class);
    target.tv_count_ticket = Utils.findRequiredViewAsType(source, R.id.tv_count_ticket, "field 'tv_count_ticket'", TextView.class);
    target.ll_count_ticket = Utils.findRequiredViewAsType(source, R.id.ll_count_ticket, "field 'll_count_ticket'", LinearLayout.class);
    target.tv_count_start_coin = Utils.findRequiredViewAsType(source, R.id.tv_count_start_coin, "field "
        + "'tv_count_start_coin'", TextView.class);
    target.ll_count_start_coin = Utils.findRequiredViewAsType(source, R.id.ll_count_start_coin, "field "
        + "'ll_count_start_coin'", LinearLayout.class);
    // "more" is looked up without a type check, since its field is a plain View.
    target.more = Utils.findRequiredView(source, R.id.more, "field 'more'");
  }

  @Override
  @CallSuper
  public void unbind() {
    UserAccountInfoView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_count_diamonds = null;
    target.ll_count_diamonds = null;
    target.tv_count_coin = null;
    target.ll_count_coin = null;
    target.tv_count_ticket = null;
    target.ll_count_ticket = null;
    target.tv_count_start_coin = null;
    target.ll_count_start_coin = null;
    target.more = null;
  }
}
