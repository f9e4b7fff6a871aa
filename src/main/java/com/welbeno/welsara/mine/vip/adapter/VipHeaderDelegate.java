/*
 * Renders the header item of the user's VIP page: the avatar with its pendant, the user name, a
 * VIP badge, diamond and gold expiry lines, and an action button that shakes each time it is
 * bound. Everything except the expiry lines is read from UserManager at bind time; the expiry
 * lines use the VipUserInfo given through setUserInfo. The setters only store their value, which
 * takes effect on the next bind. Clicks lead to login or, for logged-in users pressing the action
 * button, to the VIP recharge screen with the stored source page info.
 */
package com.welbeno.welsara.mine.vip.adapter;

import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.login.LoginDialogFragment;
import com.welbeno.welsara.mine.vip.RechargeVIPBActivity;
import com.welbeno.welsara.mine.vip.ReportUtils;
import com.welbeno.welsara.mine.vip.bean.VipUserInfo;
import com.welbeno.welsara.mine.vip.bean.VipUserInfoHelper;
import com.welbeno.welsara.widget.SaManUserAvatarView;
import com.welbeno.pay.bean.SourcePageInfo;
import com.cytatro.adapter.DefaultMulItem;
import com.cytatro.adapter.ViewHolder;

public class VipHeaderDelegate extends DefaultMulItem implements View.OnClickListener {
    /**
     * Passed unchanged to VipUserInfoHelper for the two expiry lines; it is not used for the name
     * or avatar.
     */
    private VipUserInfo userInfo;
    private SourcePageInfo pageInfo;

    /**
     * Logged-out users see the login-and-open wording; logged-in users get one of two labels
     * depending on whether they hold valid VIP.
     */
    private void setActionText(TextView actionTv) {
        if (UserManager.getInstance().isLoggedIn()) {
            actionTv.setText(UserManager.getInstance().isValidVip() ? R.string.wallet_vip_bt2 : R.string.wallet_vip_bt1);
        } else {
            actionTv.setText(R.string.login_open);
        }
    }

    private void setVipIcon(ImageView ivVipFlag) {
        // Diamond status is checked first, so a user who is both diamond and gold VIP gets the
        // diamond icon.
        ivVipFlag.setImageResource(UserManager.getInstance().isDiamondsVip() ? R.mipmap.ic_vip_diamond : (UserManager.getInstance().isGoldVip() ? R.mipmap.ic_vip_gold : R.mipmap.ic_vip_none));
    }

    private void bindUserInfo(SaManUserAvatarView ivHead, TextView tvUserName) {
        if (!UserManager.getInstance().isLoggedIn()) {
            // The name acts as a login link only in this branch; the logged-in branch clears the
            // listener.
            tvUserName.setText(R.string.txt_login_action);
            tvUserName.setOnClickListener(this);
        } else {
            tvUserName.setText(UserManager.getInstance().getUserName());
            tvUserName.setOnClickListener(null);
        }
        // The avatar uses the unlogged-in drawable as the fallback resource passed to
        // getHeadPicUrl.
        String headPic = UserManager.getInstance().getHeadPicUrl(UserManager.getInstance().getUid(), R.drawable.icon_user_head_unlogin, true);
        String pendant = UserManager.getInstance().getPendant();
        String pendantUrl = !TextUtils.isEmpty(pendant) ? UserManager.buildPendantUrl(pendant) : UserManager.getInstance().getPendantUrl();
        ivHead.setAvatar(headPic, pendantUrl);
    }

    /**
     * Rotates the view through 0, -5, 0, 5 and back to 0 degrees over 500 ms. A repeat count of 3
     * plays the animation four times, about 2 seconds, and it restarts on every bind.
     */
    private void shakeView(View view) {
        ObjectAnimator shakeAnimator = ObjectAnimator.ofFloat(view, "rotation", 0f, -5f, 0f, 5f, 0);
        shakeAnimator.setInterpolator(new LinearInterpolator());
        shakeAnimator.setDuration(500);
        shakeAnimator.setRepeatCount(3);
        shakeAnimator.start();
    }

    @Override
    public void bind(ViewHolder viewHolder, int position) {
        if (viewHolder == null) {
            return;
        }
        SaManUserAvatarView ivHead = (SaManUserAvatarView) viewHolder.getView(R.id.iv_head);
        // The avatar listener is set unconditionally, so avatar clicks open login even for a
        // logged-in user.
        ivHead.setOnClickListener(this);
        TextView tvUserName = (TextView) viewHolder.getView(R.id.tv_user_name);
        ImageView ivVipFlag = (ImageView) viewHolder.getView(R.id.iv_vip_flag);
        TextView tvDiamondVipTime = (TextView) viewHolder.getView(R.id.tv_diamond_vip_time);
        TextView tvGoldVipTime = (TextView) viewHolder.getView(R.id.tv_gold_vip_time);
        TextView tvAction = (TextView) viewHolder.getView(R.id.tv_action);
        setActionText(tvAction);
        shakeView(tvAction);
        tvAction.setOnClickListener(this);
        bindUserInfo(ivHead, tvUserName);
        setVipIcon(ivVipFlag);
        VipUserInfoHelper.setUserVipTime(tvDiamondVipTime, tvGoldVipTime, userInfo);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_head:
            case R.id.tv_user_name:
                // The report label is fixed for both the avatar and the name.
                ReportUtils.reportVipCardClick("MyVip", "点我登录");
                LoginDialogFragment.start(view.getContext(), 6);
                break;
            case R.id.tv_action:
                if (view instanceof TextView) {
                    ReportUtils.reportVipCardClick("MyVip", ((TextView) view).getText().toString());
                }
                // The action button shows login first for logged-out users and opens recharge only
                // once they are logged in.
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginDialogFragment.start(view.getContext(), 6);
                } else {
                    RechargeVIPBActivity.startActivity(view.getContext(), pageInfo, false, true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    @Override
    public int getItemType() {
        return R.layout.layout_my_vip_header;
    }

    public void setPageInfo(SourcePageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public void setUserInfo(VipUserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
