/*
 * Sets a new teenager-mode password over two screens: enter it, then enter it again. set_step
 * records the screen, and onClick moves between the screens or, on the first screen's back, hands
 * control to the TeenagerModelListener. When both entries match, TeenagerModelApi.setPassword is
 * called. A success carrying the same value chains TeenagerModelApi.updateModelStatus(true), and
 * that call's success ends the flow by opening TeenagerSettingActivity and finishing the top
 * activity. Both requests report to the same onSuccess and onFail.
 */
package com.welbeno.welsara.teenager.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.base.BaseFragment;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.teenager.TeenagerSettingActivity;
import com.welbeno.welsara.teenager.presenter.TeenagerModelApi;
import com.welbeno.welsara.teenager.presenter.TeenagerModelListener;
import com.welbeno.welsara.teenager.view.TeenagerPassWordView;
import com.welbeno.welsara.teenager.view.TeenagerPassWordCallBack;
import com.cytatro.inteface.ResultCallback;

import annotations.NonNullParam;

import java.util.Objects;

/**
 * <p>
 * 设置密码的页面
 */
public class TeenagerSettingSetPasswordFragment extends BaseFragment implements View.OnClickListener,
        ResultCallback<Object> {

    private static final int msg_initSoftInputHelper = 1;
    private final static int step_first = 1;
    private final static int step_second = 2;
    /**
     * Either step_first or step_second; back and next in onClick branch on it.
     */
    private int set_step = step_first;
    /**
     * firstPassword is captured when leaving step one, and secondPassword when confirming on step
     * two.
     */
    private String firstPassword = "";
    private String secondPassword = "";
    @BindView(R.id.v_pass_word)
    TeenagerPassWordView vPassWord;
    @BindView(R.id.tv_next_btn)
    TextView tvNextBtn;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_hint)
    TextView tv_hint;
    @BindView(R.id.iv_back)
    View iv_back;
    private TeenagerModelListener settingCallBack;

    /**
     * Keeps the next button disabled and faded until the password view reports a full entry.
     */
    private final TeenagerPassWordCallBack callBack = new TeenagerPassWordCallBack() {

        @Override
        public void onPassWordChanged(String password, boolean isCompleted) {
            if (isCompleted) {
                tvNextBtn.setClickable(true);
                tvNextBtn.setBackground(ResourceUtils.getDrawable(R.drawable.shape_corner_46_ff8576));
            } else {
                tvNextBtn.setClickable(false);
                tvNextBtn.setBackground(ResourceUtils.getDrawable(R.drawable.shape_corner_46_4dff8576));
            }
        }
    };

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public boolean handleMessage(@NonNull @NonNullParam Message msg) {
        if (msg_initSoftInputHelper == msg.what) {
            vPassWord.attachActivity(getActivity());
            return true;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_teenager_setting_set_password);
        sendEmptyMessage(msg_initSoftInputHelper);
        tvNextBtn.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        vPassWord.setTeenagerPassWordCallBack(callBack);
        // Forced once so the button begins disabled before any typing.
        callBack.onPassWordChanged("", false);
        stepFirst();
    }

    @Override
    public void initListener(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        ComicUtils.disableViewBriefly(v);
        // Back on step two returns to step one; on step one it calls the listener's
        // onPassWordSuccess, so the listener must already be set.
        if (R.id.iv_back == v.getId()) {
            if (step_second == set_step) {
                stepFirst();
                return;
            } else if (step_first == set_step) {
                settingCallBack.onPassWordSuccess();
            }
            return;
        }
        if (R.id.tv_next_btn == v.getId()) {
            if (step_first == set_step) {
                stepSecond();
            } else if (step_second == set_step) {
                confirmPassword();
            }
        }
    }

    /**
     * Only secondPassword is reset here; firstPassword is overwritten when stepSecond reads the
     * view again.
     */
    private void stepFirst() {
        secondPassword = "";
        set_step = step_first;
        tv_title.setText(R.string.teenager_set_password_title);
        tv_hint.setText(R.string.teenager_set_password_hint1);
        tvNextBtn.setText(R.string.hint_next_step);
        vPassWord.clearPassWord();
    }


    private void stepSecond() {
        // Read before clearPassWord empties the view for the repeat entry.
        firstPassword = vPassWord.getPassWord();
        set_step = step_second;
        tv_title.setText(R.string.teenager_set_password_title1);
        tv_hint.setText(R.string.teenager_set_password_hint2);
        tvNextBtn.setText(R.string.confirm);
        vPassWord.clearPassWord();
    }

    private void confirmPassword() {
        secondPassword = vPassWord.getPassWord();
        // Example: 1234 followed by 1235 shows the mismatch toast and stays on step two with no
        // request sent.
        if (!Objects.equals(firstPassword, secondPassword)) {
            vPassWord.hideKeyboard();
            ToastHelper.getInstance().showToastText("两次输入的密码不同，请重试");
            return;
        }
        TeenagerModelApi.setPassword(secondPassword, this);
    }

    @Override
    public void onSuccess(Object pwd) {
        // A result equal to the password just saved means setPassword succeeded, so the mode is
        // switched on next. Any other value, such as the updateModelStatus result, is treated as
        // that second call's success.
        if (Objects.equals(pwd, secondPassword)) {
            TeenagerModelApi.updateModelStatus(true, this);
            return;
        }
        setPassWordSuccess();
    }

    @Override
    public void onFail(Throwable error) {
        vPassWord.hideKeyboard();
        ToastHelper.getInstance().showToastText("设置失败，请重试");
    }

    /**
     * Runs once both requests have succeeded. It opens TeenagerSettingActivity with 7 and shows
     * the success toast. It then finishes whichever activity App's callbacks report on top, if
     * there is one, and last calls the listener's onOpen.
     */
    private void setPassWordSuccess() {
        TeenagerSettingActivity.start(getActivity(), 7);
        ToastHelper.getInstance().showToast(R.string.teenager_set_password_success);
        Activity mActivity = App.getInstance().getActivityCallbacks().getTopActivity();
        if (mActivity != null) {
            mActivity.finish();
        }
        settingCallBack.onOpen();
    }

    public void setTeenagerSettingCallBack(TeenagerModelListener teenagerSettingCallBack) {
        settingCallBack = teenagerSettingCallBack;
    }

    /**
     * Creates the fragment with no arguments; the listener is set separately through
     * setTeenagerSettingCallBack.
     */
    public static TeenagerSettingSetPasswordFragment newInstance() {
        return new TeenagerSettingSetPasswordFragment();
    }
}
