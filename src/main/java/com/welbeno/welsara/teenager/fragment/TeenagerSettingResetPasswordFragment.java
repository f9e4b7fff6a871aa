/*
 * Walks the user through changing a teenager-mode password across three screens, tracked in
 * set_step. First the user enters the current password, which TeenagerModelApi.verifyPassword
 * checks; then a new one; then the new one again. Every screen reuses the same
 * TeenagerPassWordView, so each step method rewrites the titles, hint and button text and clears
 * the input. Both requests report back to this fragment's onSuccess and onFail, which tell them
 * apart by comparing the returned value with the stored passwords. The next button is enabled only
 * while the password view reports a complete entry.
 */
package com.welbeno.welsara.teenager.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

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
 * 修改密码的页面
 */
public class TeenagerSettingResetPasswordFragment extends BaseFragment implements View.OnClickListener,
        ResultCallback<Object> {

    /**
     * Message id posted from initView; handleMessage answers it by attaching the password view to
     * the host activity.
     */
    private static final int msg_initSoftInputHelper = 1;
    private static final int step_first = 1;
    private static final int step_second = 2;
    private static final int step_third = 3;
    @BindView(R.id.v_pass_word)
    TeenagerPassWordView vPassWord;
    @BindView(R.id.tv_next_btn)
    TextView tvNextBtn;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_title_2)
    TextView tv_title_2;
    @BindView(R.id.tv_hint)
    TextView tv_hint;
    @BindView(R.id.iv_back)
    View iv_back;
    @BindView(R.id.tv_find_pass_word)
    TextView tv_find_pass_word;
    /**
     * Current screen, one of step_first, step_second or step_third; onClick reads it to decide
     * what back and next do.
     */
    private int set_step = step_first;
    /**
     * confirmPassword holds the current password sent for verification, firstPassword the new one
     * from step two, and secondPassword its repeat from step three; stepFirst resets all three to
     * empty.
     */
    private String confirmPassword = "";
    private String firstPassword = "";
    private String secondPassword = "";
    private TeenagerModelListener settingCallBack;

    /**
     * Greys out and disables the next button until the password view reports its entry complete,
     * so no step can act on a partial password.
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

    /**
     * Must be set before the user taps back on the first screen or finishes the reset, because
     * both paths call the listener directly.
     */
    public void setTeenagerSettingCallBack(TeenagerModelListener teenagerSettingCallBack) {
        settingCallBack = teenagerSettingCallBack;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public boolean handleMessage(@NonNull @NonNullParam Message msg) {
        if (msg_initSoftInputHelper == msg.what) {
            // Handled here rather than inline in initView; any other message falls through to
            // BaseFragment.
            vPassWord.attachActivity(getActivity());
            return true;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_teenager_setting_reset_password);
        findViews();
        sendEmptyMessage(msg_initSoftInputHelper);
        tvNextBtn.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        vPassWord.setTeenagerPassWordCallBack(callBack);
        // Called once by hand so the button starts disabled, with the faded background, before any
        // input arrives.
        callBack.onPassWordChanged("", false);
        stepFirst();
    }

    @Override
    public void initListener(Bundle savedInstanceState) {

    }

    private void findViews() {
        iv_back.setOnClickListener(this);
        tvNextBtn.setOnClickListener(this);
        tv_find_pass_word.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ComicUtils.disableViewBriefly(v);
        // Back walks the steps in reverse: step three returns to two, two returns to one, and on
        // the first screen the listener's onPassWordSuccess is called to leave.
        if (R.id.iv_back == v.getId()) {
            if (step_third == set_step) {
                stepSecond();
                return;
            } else if (step_second == set_step) {
                stepFirst();
                return;
            } else if (step_first == set_step) {
                settingCallBack.onPassWordSuccess();
            }
            return;
        }
        // Next on step one verifies the current password, on step two moves to the repeat screen,
        // and on step three saves the new password if both entries match.
        if (R.id.tv_next_btn == v.getId()) {
            if (step_first == set_step) {
                confirmTeenagerPwd();
            } else if (step_second == set_step) {
                stepThird();
            } else if (step_third == set_step) {
                setTeenagerPwd();
            }
            return;
        }
        if (R.id.tv_find_pass_word == v.getId()) {
            // Opens TeenagerSettingActivity with 5; the current step is left unchanged.
            TeenagerSettingActivity.start(getActivity(), 5);
        }
    }

    private void stepFirst() {
        // Returning to the first screen discards every entered password, so the flow restarts from
        // verification.
        confirmPassword = "";
        firstPassword = "";
        secondPassword = "";
        set_step = step_first;
        tv_title_2.setVisibility(View.GONE);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.account_modify_password);
        tv_hint.setVisibility(View.VISIBLE);
        tv_hint.setText(R.string.teenager_reset_password_title);
        tvNextBtn.setText(R.string.confirm);
        tv_find_pass_word.setVisibility(View.VISIBLE);
        vPassWord.clearPassWord();
    }


    /**
     * Reached either after verification succeeds or by going back from step three; the keyboard is
     * shown again because confirmTeenagerPwd hid it before the request.
     */
    private void stepSecond() {
        set_step = step_second;
        tv_title_2.setVisibility(View.VISIBLE);
        tv_title_2.setText(R.string.account_input_new_password);
        tv_title.setVisibility(View.GONE);
        tv_hint.setVisibility(View.GONE);
        tv_find_pass_word.setVisibility(View.INVISIBLE);
        tvNextBtn.setText(R.string.hint_next_step);
        vPassWord.showKeyboard();
        vPassWord.clearPassWord();
    }

    private void stepThird() {
        // The entry is read before clearPassWord empties the view; swapping the two would store an
        // empty new password.
        firstPassword = vPassWord.getPassWord();
        set_step = step_third;
        tv_title_2.setVisibility(View.VISIBLE);
        tv_title_2.setText(R.string.teenager_password_new_pwd);
        tv_title.setVisibility(View.GONE);
        tv_hint.setVisibility(View.GONE);
        tv_find_pass_word.setVisibility(View.INVISIBLE);
        tvNextBtn.setText(R.string.account_confirm);
        vPassWord.clearPassWord();
    }

    private void confirmTeenagerPwd() {
        // Stored so that onSuccess can recognise the verification result by comparing it with this
        // value.
        confirmPassword = vPassWord.getPassWord();
        vPassWord.hideKeyboard();
        TeenagerModelApi.verifyPassword(confirmPassword, this);
    }

    private void setTeenagerPwd() {
        vPassWord.hideKeyboard();
        secondPassword = vPassWord.getPassWord();
        // Example: new password 1234 followed by 1243 shows the mismatch toast and stays on step
        // three without sending a request.
        if (!Objects.equals(firstPassword, secondPassword)) {
            vPassWord.hideKeyboard();
            ToastHelper.getInstance().showToast(R.string.teenager_reset_password_different);
            return;
        }
        TeenagerModelApi.setPassword(secondPassword, this);
    }


    @Override
    public void onSuccess(Object pwd) {
        // The returned value picks the branch. A value equal to the new password means the save
        // succeeded, and the listener's onOpen runs. A value equal to the current password means
        // verification passed. Example: with current 1111 and new 2222, a result of 1111 moves to
        // step two, and a later 2222 ends the flow.
        if (Objects.equals(pwd, secondPassword)) {
            ToastHelper.getInstance().showToast(R.string.teenager_reset_password_success);
            settingCallBack.onOpen();
        } else if (Objects.equals(pwd, confirmPassword)) {
            // Cleared so that a later result can no longer match it and re-enter step two.
            confirmPassword = "";
            stepSecond();
        }
    }

    @Override
    public void onFail(Throwable error) {
        // A failed check has shown its own message; a failed save of the new password says so.
        if (step_third == set_step) {
            ToastHelper.getInstance().showToast(R.string.teenager_set_password_fail);
        }
    }

    /**
     * Returns a fragment with no arguments; setTeenagerSettingCallBack still has to be called
     * before use.
     */
    public static TeenagerSettingResetPasswordFragment newInstance() {
        return new TeenagerSettingResetPasswordFragment();
    }
}
