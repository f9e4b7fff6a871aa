/*
 * Dialog that shows the user's gold and diamond VIP expiry dates, or a no-VIP message for each,
 * and closes from its confirm button. ButterKnife binds the views in bindViews, and the
 * constructor fills them from the given user info.
 */
package com.welbeno.welsara.mine.vip;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.mine.vip.bean.VipUserInfo;
import com.cytatro.dialog.BaseGeneralDialog;

import utils.DateUtils2;

/**
 * 关于VIP类型变更的公告
 */
public class VipTypeAnnouncementDialog extends BaseGeneralDialog implements View.OnClickListener {
    @BindView(R.id.tv_diamond_time)
    TextView tvDiamondTime;
    @BindView(R.id.tv_gold_time)
    TextView tvGoldTime;
    @BindView(R.id.tv_sure_btn)
    TextView tv_sure_btn;

    /**
     * userInfo must be non-null, and the bound TextViews must already be set when initExpireTimes
     * runs.
     */
    public VipTypeAnnouncementDialog(@NonNull Context context, VipUserInfo userInfo) {
        super(context);
        initExpireTimes(userInfo);
    }

    /**
     * Gold uses isValidGoldVip and diamond uses isDiamondsVip; each expiry is formatted as
     * yyyy-MM-dd into vip_expire_time. Only the confirm button gets this listener, so onClick
     * always means dismiss.
     */
    private void initExpireTimes(VipUserInfo userInfo) {
        if (userInfo.isValidGoldVip()) {
            tvGoldTime.setText(tvGoldTime.getContext().getString(R.string.vip_expire_time,
                    DateUtils2.format(userInfo.getGold_expire_time(), "yyyy-MM-dd")));
        } else {
            tvGoldTime.setText(R.string.user_no_gold_vip);
        }
        if (userInfo.isDiamondsVip()) {
            tvDiamondTime.setText(tvDiamondTime.getContext().getString(R.string.vip_expire_time,
                    DateUtils2.format(userInfo.getDiamond_expire_time(), "yyyy-MM-dd")));
        } else {
            tvDiamondTime.setText(R.string.user_no_diamond_vip);
        }
        tv_sure_btn.setOnClickListener(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_recharge_vip_type_announcement;
    }

    @Override
    protected void bindViews(View view) {
        ButterKnife.bind(this, view);
    }

    /**
     * Content width is the full screen width.
     */
    @Override
    public int getDialogContentViewWidth() {
        return ScreenNotchHelper.getInstance().getScreenWidth();
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
