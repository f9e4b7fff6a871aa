/*
 * A header view for the auto-renewal screen that inflates its own layout into itself, binds its
 * child views with ButterKnife and fills them from the UserManager singleton. Construction ends
 * with refreshUserInfo, which sets the avatar and name and then runs setLevel and updateVipState;
 * callers can call it again to re-read user data. The auto-renewal label is written both by
 * updateVipState and by setAutoRenewalState, so for users below level 2 whichever runs last
 * decides the text.
 */
package com.welbeno.welsara.mine.vip.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.utils.ImageLoader;
import com.welbeno.welsara.widget.SaManUserAvatarView;

import utils.DateUtils2;

public class AutoRenewalHeadView extends FrameLayout {

  public AutoRenewalHeadView(@NonNull Context context) {
    this(context, null);
  }

  @BindView(R.id.avatar)
  SaManUserAvatarView avatar;
  @BindView(R.id.tvName)
  TextView tvName;
  @BindView(R.id.tvLevel)
  TextView tvLevel;
  @BindView(R.id.tvVipDate)
  TextView tvVipDate;
  @BindView(R.id.tvAutoRenewalState)
  TextView tvAutoRenewalState;

  public AutoRenewalHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Both shorter constructors end here. Inflation and binding must come before refreshUserInfo,
   * because it writes to the bound fields, which stay null until ButterKnife.bind fills them.
   */
  public AutoRenewalHeadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    LayoutInflater.from(context).inflate(R.layout.view_auto_renewal_header, this);
    ButterKnife.bind(this, this);
    refreshUserInfo();
  }

  public void refreshUserInfo() {
    String headPicCover = UserManager.getInstance().getHeadPic(R.mipmap.new_login_no);
    ImageLoader.getInstance().setPendingUrl(headPicCover);
    avatar.setUserAvatar(headPicCover, UserManager.getInstance().getPendantUrl());
    tvName.setText(UserManager.getInstance().getUserName());
    setLevel(tvLevel);
    updateVipState();
  }

  private void updateVipState() {
    UserBean userBean = UserManager.getInstance().getUser();
    // With no user, this returns before touching the date or renewal label, so they keep whatever
    // the layout or an earlier call set.
    if (userBean == null) {
      return;
    }
    // level 2 is diamond VIP
    if (UserManager.getInstance().getVipLevel() != 2) {
      tvVipDate.setVisibility(GONE);
      tvAutoRenewalState.setText(R.string.auto_renewal_is_invalidate);
    } else {
      tvVipDate.setVisibility(VISIBLE);
      // Only this branch shows the date, put into the diamonds_vip_time string. The renewal label
      // is left as it was.
      tvVipDate.setText(tvVipDate.getContext().getString(R.string.diamonds_vip_time, DateUtils2.formatDate(userBean.diamondViptime, "yyyy.MM.dd")));
    }
  }


  /**
   * 设置会员等级
   *
   * @param tv_level
   */
  private void setLevel(TextView tv_level) {
    UserBean userBean = UserManager.getInstance().getUser();
    int vip = 0;
    int userLevel = 0;
    // A null user leaves vip at 0, which falls through to the hidden, non-member branch below.
    if (userBean != null) {
      vip = userBean.viplevel;
      userLevel = userBean.Ulevel;
    }
    // Levels 1 and 2 differ only in background. For example, viplevel 2 with Ulevel 5 shows the
    // diamond background and user_level_value filled with 5. Any other value hides the label and
    // sets the purchase text.
    if (vip == 1) {
      tv_level.setBackgroundResource(R.mipmap.mine_bg_gold_vip);
      tv_level.setText(App.getInstance().getString(R.string.user_level_value, userLevel));
      tv_level.setVisibility(VISIBLE);
    } else if (vip == 2) {
      tv_level.setVisibility(VISIBLE);
      tv_level.setBackgroundResource(R.mipmap.mine_bg_diamonds_vip);
      tv_level.setText(App.getInstance().getString(R.string.user_level_value, userLevel));
    } else {
      tv_level.setVisibility(GONE);
      tv_level.setBackgroundResource(R.mipmap.mine_bg_not_vip);
      tv_level.setText(App.getInstance().getString(R.string.purchase_vip));
    }
  }

  public void setAutoRenewalState(boolean validate) {
    // The null check makes this harmless before binding. true selects the validate string and
    // false the invalidate one.
    if (tvAutoRenewalState != null) {
      tvAutoRenewalState.setText(validate ? R.string.auto_renewal_is_validate : R.string.auto_renewal_is_invalidate);
    }
  }

  public void setAutoRenewalVisible(boolean visible) {
    tvAutoRenewalState.setVisibility(visible ? VISIBLE : GONE);
  }
}
