/*
 * Shows a notice page in the teenager settings with a go button and a back button. Go calls
 * onPassWordFail on the host listener and back calls onPassWordSuccess. The fragment holds no
 * other state.
 */
package com.welbeno.welsara.teenager.fragment;

import android.os.Bundle;
import android.view.View;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.base.BaseFragment;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.teenager.presenter.TeenagerModelListener;

public class TeenagerSettingNoticeFragment extends BaseFragment implements View.OnClickListener {

    private TeenagerModelListener callBack;

    public static TeenagerSettingNoticeFragment newInstance() {
        return new TeenagerSettingNoticeFragment();
    }

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    public void initView(Bundle bundle) {
        setContentView(R.layout.fragment_teenager_setting_notice);
        findViewById(R.id.go_btn).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void initListener(Bundle bundle) {

    }

    @Override
    public void onClick(View v) {
        // Briefly disables the tapped view so that a double tap cannot call the listener twice.
        ChannelUtils.disableViewBriefly(v);
        if (R.id.go_btn == v.getId()) {
            callBack.onPassWordFail();
        } else if (R.id.iv_back == v.getId()) {
            callBack.onPassWordSuccess();
        }
    }

    /**
     * Must be set before either button is tapped, because callBack is used without a null check.
     */
    public void setTeenagerSettingCallBack(TeenagerModelListener callBack) {
        this.callBack = callBack;
    }
}
