/*
 * Connects MineFragment's view fields and click handling to an inflated layout, and later undoes
 * that. The constructor looks up views in source by id and assigns most of them to fragment
 * fields, casting where a type is given. It routes clicks on seven views to the fragment's single
 * onViewClicked. Those seven views are also kept in private fields so that unbind can strip their
 * listeners. unbind may run only once per binding, and afterwards every bound fragment field is
 * null.
 */
package com.welbeno.welsara.mine.base;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.component.BaseRefreshHeader;
import com.welbeno.welsara.mine.base.component.MineRechargeEntrance;
import com.welbeno.welsara.mine.base.component.UserAccountInfoView;
import com.welbeno.welsara.widget.SaManUserAvatarView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MineFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null value marks the binding as already
     * released.
     */
    private MineFragment target;

    /**
     * The view fields hold the clickable views only so that unbind can remove their listeners;
     * ivHornMsg has no fragment field and is reachable only through viewIvHornMsg.
     */
    private View viewIvHead;

    private View viewTvName;

    private View viewTvLoginTips;

    private View viewTvVipLevel;

    private View viewTvUserHome;

    private View viewTvVipTagTourist;

    private View viewIvHornMsg;

    @UiThread
    public MineFragment_ViewBinding(final MineFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException, built from the quoted description,
        // when the id is missing from source or the view has another type, so each of these views
        // must exist in the fragment's layout.
        target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SmartRefreshLayout.class);
        target.mRefreshHeader = Utils.findRequiredViewAsType(source, R.id.refresh_header, "field 'mRefreshHeader'", BaseRefreshHeader.class);
        target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.can_content_view, "field 'mNestedScrollView'", NestedScrollView.class);
        target.mHeaderImageView = Utils.findRequiredViewAsType(source, R.id.mine_header_image, "field 'mHeaderImageView'", ImageView.class);
        // Clickable views are first found untyped, so the same view object can both be cast into
        // the field and be given a listener.
        View view_headpic = Utils.findRequiredView(source, R.id.iv_head, "field 'mSaManUserAvatarView' and method 'onViewClicked'");
        target.mSaManUserAvatarView = Utils.castView(view_headpic, R.id.iv_head, "field 'mSaManUserAvatarView'", SaManUserAvatarView.class);
        viewIvHead = view_headpic;
        // DebouncingOnClickListener instances share one static enabled flag. A click on any of these
        // views blocks clicks on all of them until the flag is reset on the main thread.
        view_headpic.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every click reaches the same onViewClicked with the tapped view, so any per-view
                // behaviour has to be chosen from that argument.
                target.onViewClicked(v);
            }
        });
        View tv_name = Utils.findRequiredView(source, R.id.tv_name, "field 'tvName' and method 'onViewClicked'");
        target.tvName = Utils.castView(tv_name, R.id.tv_name, "field 'tvName'", TextView.class);
        viewTvName = tv_name;
        tv_name.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View tv_vip_level = Utils.findRequiredView(source, R.id.tv_vip_level, "field 'tvVipLevel' and method 'onViewClicked'");
        target.tvVipLevel = Utils.castView(tv_vip_level, R.id.tv_vip_level, "field 'tvVipLevel'", TextView.class);
        viewTvVipLevel = tv_vip_level;
        tv_vip_level.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view_tag_tourist = Utils.findRequiredView(source, R.id.tv_vip_tag_tourist, "field 'tv_vip_tag_tourist' and method 'onViewClicked'");
        target.tv_vip_tag_tourist = Utils.castView(view_tag_tourist, R.id.tv_vip_tag_tourist, "field 'tv_vip_tag_tourist'", TextView.class);
        viewTvVipTagTourist = view_tag_tourist;
        view_tag_tourist.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View tv_login_tips = Utils.findRequiredView(source, R.id.tv_login_tips, "field 'tvLoginTips' and method 'onViewClicked'");
        target.tvLoginTips = Utils.castView(tv_login_tips, R.id.tv_login_tips, "field 'tvLoginTips'", TextView.class);
        viewTvLoginTips = tv_login_tips;
        tv_login_tips.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These containers and animation views are only looked up; no listener is attached to
        // them.
        target.ll_login_tips = Utils.findRequiredViewAsType(source, R.id.ll_login_tips, "field 'll_login_tips'", RelativeLayout.class);
        target.llUsername = Utils.findRequiredViewAsType(source, R.id.ll_username, "field 'llUsername'", RelativeLayout.class);
        target.lottieView_tag_tourist = Utils.findRequiredViewAsType(source, R.id.lottieView_tag_tourist, "field 'lottieView_tag_tourist'", LottieAnimationView.class);
        target.lottieView_vip_level = Utils.findRequiredViewAsType(source, R.id.lottieView_vip_level, "field 'lottieView_vip_level'", LottieAnimationView.class);
        View view_pamper = Utils.findRequiredView(source, R.id.tv_user_home, "field 'tvUserHome' and method 'onViewClicked'");
        target.tvUserHome = Utils.castView(view_pamper, R.id.tv_user_home, "field 'tvUserHome'", TextView.class);
        viewTvUserHome = view_pamper;
        view_pamper.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mine_user_account_info = Utils.findRequiredViewAsType(source, R.id.mine_user_account_info, "field 'mine_user_account_info'", UserAccountInfoView.class);
        target.imageActivity = Utils.findRequiredViewAsType(source, R.id.imageActivity, "field 'imageActivity'", SimpleDraweeView.class);
        target.mine_recharge_entrance = Utils.findRequiredViewAsType(source, R.id.mine_recharge_entrance, "field 'mine_recharge_entrance'", MineRechargeEntrance.class);
        // No cast is applied, so rl_avatar_waiting receives a plain View of whatever layout type
        // it is.
        target.rl_avatar_waiting = Utils.findRequiredView(source, R.id.rl_avatar_waiting, "field 'rl_avatar_waiting'");
        // Only the ViewStub itself is bound; whatever it inflates later is not looked up here.
        target.view_stub_bottom = Utils.findRequiredViewAsType(source, R.id.view_stub_bottom, "field 'view_stub_bottom'", ViewStub.class);
        // This view is bound for its click alone, so the description names only the method.
        View horn_msg_view = Utils.findRequiredView(source, R.id.ivHornMsg, "method 'onViewClicked'");
        viewIvHornMsg = horn_msg_view;
        horn_msg_view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MineFragment target = this.target;
        // Reading target and nulling it up front makes a second unbind fail fast instead of
        // clearing a fragment twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the fragment from keeping the old view hierarchy reachable
        // after unbind.
        target.mRefresh = null;
        target.mRefreshHeader = null;
        target.mNestedScrollView = null;
        target.mHeaderImageView = null;
        target.mSaManUserAvatarView = null;
        target.tvName = null;
        target.tvVipLevel = null;
        target.tv_vip_tag_tourist = null;
        target.tvLoginTips = null;
        target.ll_login_tips = null;
        target.llUsername = null;
        target.lottieView_tag_tourist = null;
        target.lottieView_vip_level = null;
        target.tvUserHome = null;
        target.mine_user_account_info = null;
        target.imageActivity = null;
        target.mine_recharge_entrance = null;
        target.rl_avatar_waiting = null;
        target.view_stub_bottom = null;

        // Each listener captured target, so removing the listeners keeps the views from holding
        // the fragment; the nulls that follow release the views from this binding.
        viewIvHead.setOnClickListener(null);
        viewIvHead = null;
        viewTvName.setOnClickListener(null);
        viewTvName = null;
        viewTvVipLevel.setOnClickListener(null);
        viewTvVipLevel = null;
        viewTvVipTagTourist.setOnClickListener(null);
        viewTvVipTagTourist = null;
        viewTvLoginTips.setOnClickListener(null);
        viewTvLoginTips = null;
        viewTvUserHome.setOnClickListener(null);
        viewTvUserHome = null;
        viewIvHornMsg.setOnClickListener(null);
        viewIvHornMsg = null;
    }
}
