/*
 * Shows the forgotten-password page of teenager mode, which has two actions. Back reports
 * onPassWordSuccess to the host listener, and the go button opens the user feedback screen.
 */
package com.welbeno.welsara.teenager.fragment;

import android.os.Bundle;
import android.view.View;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.base.BaseFragment;
import com.welbeno.welsara.icartoon.ui.mine.UserFeedBackActivity;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.teenager.presenter.TeenagerModelListener;

public class FindTeenagerPasswordFragment extends BaseFragment implements View.OnClickListener {
    private TeenagerModelListener callBack;

    public static FindTeenagerPasswordFragment newInstance() {
        return new FindTeenagerPasswordFragment();
    }

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    public void initView(Bundle bundle) {
        setContentView(R.layout.fragment_teenager_find_password);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.go_btn).setOnClickListener(this);
    }

    @Override
    public void initListener(Bundle bundle) {

    }

    @Override
    public void onClick(View v) {
        // Briefly disables the tapped view before dispatching by id, so that double taps are
        // ignored.
        ChannelUtils.disableViewBriefly(v);
        if (R.id.iv_back == v.getId()) {//返回
            callBack.onPassWordSuccess();
        } else if (R.id.go_btn == v.getId()) {//去反馈
            UserFeedBackActivity.startActivity(getActivity());
        }
    }

    /**
     * Must be set before back is tapped, because callBack is called without a null check.
     */
    public void setCallBack(TeenagerModelListener callBack) {
        this.callBack = callBack;
    }
}
