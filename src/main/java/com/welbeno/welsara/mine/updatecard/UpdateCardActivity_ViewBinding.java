/*
 * Binds the views of the UpdateCardActivity layout to the activity's fields and later releases
 * them. The one-argument constructor searches the window's decor view, and the two-argument
 * constructor looks up each id under the given root view. ButterKnife's required lookups throw if
 * an id is absent or the view has the wrong class. unbind is meant to run once after binding: it
 * drops the held activity and nulls every bound field, and a second call throws.
 */
package com.welbeno.welsara.mine.updatecard;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.mine.vip.component.VipPageComicLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class UpdateCardActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity only between construction and unbind; null afterwards marks the binding as
   * cleared.
   */
  private UpdateCardActivity target;

  @UiThread
  public UpdateCardActivity_ViewBinding(UpdateCardActivity target) {
    // Uses the decor view as the root, so the activity's content must already be set or every
    // required lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateCardActivity_ViewBinding(UpdateCardActivity target, View source) {
    this.target = target;

    // The status bar and the toolbar line are bound as plain View and need no cast; the typed
    // lookups below also check the class, and the quoted field name appears in the exception
    // message when a lookup fails.
    target.mStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBar'");
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolBar'", MyToolBar.class);
    target.mToolBarLine = Utils.findRequiredView(source, R.id.tool_bar_line, "field 'mToolBarLine'");
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", NestedScrollView.class);
    target.mInviteRecordLayout = Utils.findRequiredViewAsType(source, R.id.update_cart_my_record, "field 'mInviteRecordLayout'", RelativeLayout.class);
    target.mInviteSuccessNumView = Utils.findRequiredViewAsType(source, R.id.invite_success_num, "field 'mInviteSuccessNumView'", TextView.class);
    target.mReceiveCardNumView = Utils.findRequiredViewAsType(source, R.id.receive_card_num, "field 'mReceiveCardNumView'", TextView.class);
    target.mGoToReceiveCardView = Utils.findRequiredViewAsType(source, R.id.go_to_receive_card, "field 'mGoToReceiveCardView'", TextView.class);
    target.mDesDetailView1 = Utils.findRequiredViewAsType(source, R.id.des_detail_1, "field 'mDesDetailView1'", TextView.class);
    target.mDesDetailView2 = Utils.findRequiredViewAsType(source, R.id.des_detail_2, "field 'mDesDetailView2'", TextView.class);
    target.mDesDetailView3 = Utils.findRequiredViewAsType(source, R.id.des_detail_3, "field 'mDesDetailView3'", TextView.class);
    target.mDesDetailView4 = Utils.findRequiredViewAsType(source, R.id.des_detail_4, "field 'mDesDetailView4'", TextView.class);
    target.mInviteActionView = Utils.findRequiredViewAsType(source, R.id.invite_action, "field 'mInviteActionView'", TextView.class);
    target.mBottomInviteActionView = Utils.findRequiredViewAsType(source, R.id.bottom_invite_action, "field 'mBottomInviteActionView'", TextView.class);
    target.mComicLayout = Utils.findRequiredViewAsType(source, R.id.update_card_comic_layout, "field 'mComicLayout'", VipPageComicLayout.class);
    // Every field assigned here has a matching null assignment in unbind; a field added to one
    // list must also be added to the other.
    target.iv_top_bg = Utils.findRequiredViewAsType(source, R.id.iv_top_bg, "field 'iv_top_bg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateCardActivity target = this.target;
    // A second unbind, or an unbind after a failed clear, ends here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later call is stopped by the check above.
    this.target = null;

    // Drops the binding's references into the view tree; after this the activity must not use any
    // of these fields until it is bound again.
    target.mStatusBar = null;
    target.mToolBar = null;
    target.mToolBarLine = null;
    target.mRefreshLayout = null;
    target.mScrollView = null;
    target.mInviteRecordLayout = null;
    target.mInviteSuccessNumView = null;
    target.mReceiveCardNumView = null;
    target.mGoToReceiveCardView = null;
    target.mDesDetailView1 = null;
    target.mDesDetailView2 = null;
    target.mDesDetailView3 = null;
    target.mDesDetailView4 = null;
    target.mInviteActionView = null;
    target.mBottomInviteActionView = null;
    target.mComicLayout = null;
    target.iv_top_bg = null;
  }
}
