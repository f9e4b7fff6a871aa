/*
 * Guards the time-limit and night-limit pages of teenager mode behind the password. On a verified
 * match it does four things: it records the unlock time, resets the running time limit when
 * needed, posts an event that resumes the time check, and calls onOpen on the host listener.
 * targetPage, set once by newInstance, picks the hint text, the screen name used in statistics and
 * which unlock time is saved. Only the values 8 and 9 are handled. Any other value gives an empty
 * screen name, no hint and no saved unlock. The host must set the listener before a successful
 * check arrives.
 */
package com.welbeno.welsara.teenager.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.base.BaseFragment;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.teenager.TeenagerModeHelper;
import com.welbeno.welsara.teenager.TeenagerPage;
import com.welbeno.welsara.teenager.TeenagerSettingActivity;
import com.welbeno.welsara.teenager.presenter.TeenagerModelApi;
import com.welbeno.welsara.teenager.presenter.TeenagerModelListener;
import com.welbeno.welsara.teenager.presenter.TeenagerTimeLimit;
import com.welbeno.welsara.teenager.view.TeenagerPassWordCallBack;
import com.welbeno.welsara.teenager.view.TeenagerPassWordView;
import app.api.AppConstants;
import statistics.TeenagerStatistics;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.utils.ServiceLocator;
import com.cytatro.utils.TextHelper;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * Desc：青少年密码管理界面的密码校验界面
 */
public class LimitTeenagerModelFragment extends BaseFragment implements View.OnClickListener, ResultCallback<Object> {

    /**
     * Assigned directly on the new instance by newInstance. No other code in this class writes it.
     */
    @TeenagerPage
    private int targetPage;
    TeenagerPassWordView vPassWord;
    TextView tvNextBtn;
    TextView tv_hint;
    private TeenagerModelListener settingCallBack;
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

    public static LimitTeenagerModelFragment newInstance(@TeenagerPage int targetPage) {
        LimitTeenagerModelFragment instance = new LimitTeenagerModelFragment();
        instance.targetPage = targetPage;
        return instance;
    }

    @Override
    public String getScreenName() {
        if (targetPage == 8)
            return ResourceUtils.getString(R.string.teenager_enter_time_limit);
        if (targetPage == 9)
            return ResourceUtils.getString(R.string.teenager_enter_night_limit);
        return "";
    }

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    public void initView(Bundle bundle) {
        setContentView(R.layout.fragment_teenager_model_limit);
        findViewById(R.id.tv_next_btn).setOnClickListener(this);
        findViewById(R.id.tv_find_pass_word).setOnClickListener(this);
        tvNextBtn = (TextView) findViewById(R.id.tv_next_btn);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        vPassWord = (TeenagerPassWordView) findViewById(R.id.v_pass_word);
        vPassWord.setTeenagerPassWordCallBack(callBack);
        vPassWord.attachActivity(getActivity());
        callBack.onPassWordChanged("", false);
        initHintContent();
        TeenagerStatistics.trackLimitPageShow(getScreenName());
    }

    @Override
    public void initListener(Bundle bundle) {

    }

    @Override
    public void onClick(View view) {
        ChannelUtils.disableViewBriefly(view);
        // Every click is tracked before the id dispatch, including taps on the next button.
        TeenagerStatistics.trackLimitPageClick(getScreenName(), TextHelper.getTextOf(view));
        if (R.id.tv_find_pass_word == view.getId()) {//去找回密码页面
            TeenagerSettingActivity.start(getActivity(), 5);
        } else if (R.id.tv_next_btn == view.getId()) {
            // The check is asynchronous, and its outcome returns to onSuccess or onFail here.
            TeenagerModelApi.verifyPassword(getNowPwd(), this);
        }
    }

    @Override
    public void onSuccess(Object object) {
        // Success counts only when the returned value equals the password now in the view. Any
        // other value is routed to onFail(null), which shows the failure toast.
        if (Objects.equals(getNowPwd(), object)) {
            if (9 == targetPage)
                TeenagerModeHelper.saveUnlockNightLimitTime();
            if (8 == targetPage) {
                TeenagerModeHelper.saveUnlockTimeLimitTime();
                getTeenagerModelTimeRecorder().resetTimeLimit();
            }
            // TeenagerModelStreamDataFragment.onCanBus receives this action and reschedules the
            // time check.
            EventBus.getDefault().post(new Intent("action_goon_check_teenager_time"));
            settingCallBack.onOpen();
            return;
        }
        // Passes null on purpose, so onFail skips the message comparison and always shows the
        // toast.
        onFail(null);
    }

    @Override
    public void onFail(Throwable throwable) {
        vPassWord.hideKeyboard();
        // The null check is needed because onSuccess calls this method with null.
        if (throwable != null && Objects.equals(throwable.getMessage(), getNowPwd())) {
            return;
        }
        ToastHelper.getInstance().showToast(R.string.teenager_enter_password_fail);
    }

    //初始化动态文案的内容
    private void initHintContent() {
        if (8 == targetPage) {
            // Integer division turns seconds into whole minutes. For example, 2400 gives "40", and
            // 2430 also gives "40".
            String min = String.valueOf(AppConstants.teenagerTimeLimitSeconds / 60);
            String string = ResourceUtils.getString(R.string.teenager_40_min_limit);
            String format = String.format(string, min);
            tv_hint.setText(format);
            return;
        }
        if (9 == targetPage) {
            String startTime = AppConstants.quietStartTime;
            String endTime = AppConstants.quietEndTime;
            // Keeps everything before the last colon, so "22:00" becomes "22" and "06:00:00"
            // becomes "06:00". A value with no colon makes substring(0, -1) throw.
            String hourStart = startTime.substring(0, startTime.lastIndexOf(":"));
            String hourEnd = endTime.substring(0, endTime.lastIndexOf(":"));
            String string = ResourceUtils.getString(R.string.teenager_night_limit);
            String format = String.format(string, hourStart, hourEnd);
            tv_hint.setText(format);
        }
    }

    /**
     * Returns "" before the view exists, so the comparisons in onSuccess and onFail never touch a
     * null view.
     */
    private String getNowPwd() {
        return vPassWord != null ? vPassWord.getPassWord() : "";
    }


    public void setTeenagerSettingCallBack(TeenagerModelListener settingCallBack) {
        this.settingCallBack = settingCallBack;
    }

    /**
     * Looked up from ServiceLocator on every call, never cached.
     */
    public TeenagerTimeLimit getTeenagerModelTimeRecorder() {
        return ServiceLocator.get(TeenagerTimeLimit.class);
    }
}
