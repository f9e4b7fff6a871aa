/*
 * Shows the password page for leaving teenager mode. The typed password is checked through
 * TeenagerModelApi, and if it matches, the fragment asks the API to switch the mode status off
 * before reporting to the host listener. The fragment is the ResultCallback for both requests, so
 * onSuccess works in two steps. A result equal to the typed password starts
 * updateModelStatus(false). Any other result is treated as the end of that update and shows the
 * success toast. The host must call setTeenagerSettingCallBack before any click or result, because
 * settingCallBack is used without a null check.
 */
package com.welbeno.welsara.teenager.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.base.BaseFragment;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.teenager.TeenagerSettingActivity;
import com.welbeno.welsara.teenager.presenter.TeenagerModelApi;
import com.welbeno.welsara.teenager.presenter.TeenagerModelListener;
import com.welbeno.welsara.teenager.view.TeenagerPassWordCallBack;
import com.welbeno.welsara.teenager.view.TeenagerPassWordView;
import statistics.TeenagerStatistics;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.utils.TextHelper;

import java.util.Objects;

public class ExitTeenagerModelFragment extends BaseFragment implements View.OnClickListener, ResultCallback<Object> {
    TextView tvNextBtn;
    TeenagerPassWordView vPassWord;
    private int targetPage;
    private TeenagerModelListener settingCallBack;
    /**
     * Reacts to every change in the password view. The next button becomes clickable with the
     * solid background only while the view reports that all input is filled. Otherwise it stays
     * unclickable with the translucent background.
     */
    private final TeenagerPassWordCallBack callBack = new TeenagerPassWordCallBack() {
        @Override
        public void onPassWordChanged(String inputString, boolean isAllInput) {
            if (isAllInput) {
                tvNextBtn.setClickable(true);
                tvNextBtn.setBackground(ResourceUtils.getDrawable(R.drawable.shape_corner_46_ff8576));
            } else {
                tvNextBtn.setClickable(false);
                tvNextBtn.setBackground(ResourceUtils.getDrawable(R.drawable.shape_corner_46_4dff8576));
            }
        }
    };

    public static ExitTeenagerModelFragment newInstance() {
        return new ExitTeenagerModelFragment();
    }

    @Override
    public String getScreenName() {
        return ResourceUtils.getString(R.string.teenager_exit_sure_pwd);
    }

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    public void initView(Bundle bundle) {
        setContentView(R.layout.fragment_teenager_model_exit);
        findViewById(R.id.tv_next_btn).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_change_pass_word).setOnClickListener(this);
        findViewById(R.id.tv_find_pass_word).setOnClickListener(this);
        tvNextBtn = (TextView) findViewById(R.id.tv_next_btn);
        vPassWord = (TeenagerPassWordView) findViewById(R.id.v_pass_word);
        vPassWord.setTeenagerPassWordCallBack(callBack);
        vPassWord.attachActivity(getActivity());
        // Called directly with empty input so that the next button starts disabled before the user
        // types anything.
        callBack.onPassWordChanged("", false);
        TeenagerStatistics.trackExitPageShow(getScreenName());
    }

    @Override
    public void initListener(Bundle bundle) {

    }

    @Override
    public void onClick(View v) {
        // Disables the tapped view for a moment so that quick repeated taps are not dispatched
        // twice.
        ChannelUtils.disableViewBriefly(v);
        if (R.id.iv_back == v.getId()) {//返回
            // Back checks nothing. It only calls onPassWordSuccess, and the host decides where to
            // go.
            settingCallBack.onPassWordSuccess();
        } else if (R.id.tv_change_pass_word == v.getId()) {//去更改密码
            TeenagerSettingActivity.start(getActivity(), 6);
            TeenagerStatistics.trackExitPageClick(getScreenName(), TextHelper.getTextOf(v));
        } else if (R.id.tv_find_pass_word == v.getId()) {//去找回密码
            TeenagerSettingActivity.start(getActivity(), 5);
            TeenagerStatistics.trackExitPageClick(getScreenName(), TextHelper.getTextOf(v));
        } else if (R.id.tv_next_btn == v.getId()) {//下一步
            // The check runs asynchronously, and its outcome comes back to onSuccess or onFail on
            // this fragment.
            TeenagerModelApi.verifyPassword(vPassWord.getPassWord(), ExitTeenagerModelFragment.this);
            TeenagerStatistics.trackExitPageClick(getScreenName(), TextHelper.getTextOf(v));
        }
    }

    @Override
    public void onSuccess(Object object) {
        if (Objects.equals(object, vPassWord.getPassWord())) {
            TeenagerModelApi.updateModelStatus(false, this);
            return;
        }
        ToastHelper.getInstance().showToast(R.string.teenager_exit_success);
        // A targetPage of 4 selects onOpen. Any other value selects onClose, including the default
        // 0 when setTargetPage was never called.
        if (targetPage == 4)
            settingCallBack.onOpen();
        else
            settingCallBack.onClose();
    }

    @Override
    public void onFail(Throwable throwable) {
        vPassWord.hideKeyboard();
        // A failure whose message equals the typed password is ignored after the keyboard is
        // hidden. Any other failure shows the exit-failure toast.
        if (Objects.equals(throwable.getMessage(), vPassWord.getPassWord())) {
            return;
        }
        ToastHelper.getInstance().showToast(R.string.teenager_exit_fail);
    }

    public void setTargetPage(int targetPage) {
        this.targetPage = targetPage;
    }

    public void setTeenagerSettingCallBack(TeenagerModelListener settingCallBack) {
        this.settingCallBack = settingCallBack;
    }

}
