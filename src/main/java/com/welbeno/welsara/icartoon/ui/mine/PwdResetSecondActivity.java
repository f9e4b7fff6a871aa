/*
 * Runs the second step of the password flow in one of three modes read from the launch intent: 0
 * reset, 1 change with the old password, 2 set. initParams binds the views and picks the title,
 * and shows the old-password field, according to mode. The complete button and the Done key on the
 * confirmation field both route to submitNewPassword or submitOldPasswordChange. Those validate
 * input locally, then resetPassword or requestChangePassword post to the server and handle the
 * reply in callbacks that first check the screen is still alive. A change count and a timestamp
 * kept in SetConfigBean limit how many changes are tried within a 24-hour window.
 */
package com.welbeno.welsara.icartoon.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.alibaba.fastjson.JSON;
import com.canyinghao.candialog.CanBaseDialog;
import com.canyinghao.candialog.CanDialogInterface;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.base.SwipeBackActivity;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.ResultBean;
import com.welbeno.welsara.icartoon.model.SetConfigBean;
import com.welbeno.welsara.icartoon.model.UserMkxqBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.AesCipher;
import com.welbeno.welsara.icartoon.view.dialog.CustomDialog;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;

import org.greenrobot.eventbus.EventBus;

import app.api.ApiUrls;

/**
 * 重置密码二
 */
public class PwdResetSecondActivity extends SwipeBackActivity {

    @BindView(R.id.tool_bar) MyToolBar toolBar;
    @BindView(R.id.et_user_pwd) EditText etUserPwd;
    @BindView(R.id.fl_user_pwd) FrameLayout flUserPwd;
    @BindView(R.id.et_user_pwd_confirm) EditText etUserPwdConfirm;
    @BindView(R.id.fl_user_pwd_confirm) FrameLayout flUserPwdConfirm;
    @BindView(R.id.iv_hint) ImageView ivHint;
    @BindView(R.id.complete_btn) TextView completeBtn;
    @BindView(R.id.set_password_eye) ImageView setPasswordEye;
    @BindView(R.id.set_confirm_password_eye) ImageView setConfirmPasswordEye;
    @BindView(R.id.et_user_old_pwd) EditText etUserOldPwd;
    @BindView(R.id.set_old_password_eye) ImageView setOldPasswordEye;
    @BindView(R.id.fl_user_old_pwd) FrameLayout flUserOldPwd;
    /**
     * User record passed in through the intent_bean extra. Only the change path reads it, and that
     * path falls back to UserManager's stored bean when this field or its user is null.
     */
    UserMkxqBean userBean;
    /**
     * Stays 0 when the intent has no intent_goto extra, so the screen defaults to reset mode.
     */
    int mode;// 0重置密码 1修改密码 2设置密码
    @Override
    public void initParams(Bundle bundle) {
        super.initParams(bundle);
        setContentView(R.layout.activity_pwd_reset_second);
        // Must run after setContentView so the layout's views exist; it fills the @BindView fields
        // and wires the click and editor handlers through the generated binding class.
        ButterKnife.bind(this);
        toolBar.setTextCenter(getString(R.string.msg_reset_password));
        Intent intent =getIntent();
        if(intent.hasExtra("intent_goto")){
            mode = intent.getIntExtra("intent_goto",0);
        }
        if(intent.hasExtra("intent_bean")){
            userBean = (UserMkxqBean) intent.getSerializableExtra("intent_bean");
        }
        if (mode == 0) {
            toolBar.setTextCenter(R.string.msg_reset_password);
        } else if (mode == 1) {
            toolBar.setTextCenter(R.string.account_modify_password);
            // Only change mode makes the old-password field visible; the other modes leave it as
            // the layout defines it.
            flUserOldPwd.setVisibility(View.VISIBLE);
        } else if (mode == 2) {
            toolBar.setTextCenter(R.string.msg_set_password);
        }
    }

    @OnClick({R.id.complete_btn,R.id.set_password_eye,R.id.set_confirm_password_eye,R.id.set_old_password_eye})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.complete_btn:
                // Modes 0 and 2 share the new-password submission; any other mode value makes the
                // button do nothing.
                if (mode == 0)
                    submitNewPassword();
                else if (mode == 1)
                    submitOldPasswordChange();
                else if (mode == 2)
                    submitNewPassword();
                break;
            case R.id.set_password_eye:
                // Toggles by comparing the whole input type to the visible-password variation. The
                // masked state is written as the password variation plus the text class, so it
                // never equals that value and the next tap reveals the text again.
                if (etUserPwd.getInputType() != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    setPasswordEye.setImageResource(R.mipmap.ic_login_visible);
                    etUserPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    setPasswordEye.setImageResource(R.mipmap.ic_login_invisible);
                    etUserPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                // Moving the cursor back to the end after the input type switch keeps further
                // typing appended to the existing text.
                Editable pwdText = etUserPwd.getText();
                Selection.setSelection(pwdText, pwdText.length());
                break;
            case R.id.set_confirm_password_eye:
                if (etUserPwdConfirm.getInputType() != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    setConfirmPasswordEye.setImageResource(R.mipmap.ic_login_visible);
                    etUserPwdConfirm.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    setConfirmPasswordEye.setImageResource(R.mipmap.ic_login_invisible);
                    etUserPwdConfirm.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                Editable confirmPwdText = etUserPwdConfirm.getText();
                Selection.setSelection(confirmPwdText, confirmPwdText.length());
                break;
            case R.id.set_old_password_eye:
                if (etUserOldPwd.getInputType() != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    setOldPasswordEye.setImageResource(R.mipmap.ic_login_visible);
                    etUserOldPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    setOldPasswordEye.setImageResource(R.mipmap.ic_login_invisible);
                    etUserOldPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                Editable oldPwdText = etUserOldPwd.getText();
                Selection.setSelection(oldPwdText, oldPwdText.length());
                break;
        }
    }

    /**
     * 提交新密码
     */
    private void submitNewPassword() {
        // Checks run in this order and stop at the first failure, each with its own toast: empty
        // password, empty confirmation, mismatch, under six characters after trimming, then the
        // complexity rule. For example "abc12" typed twice passes the match check but fails on
        // length.
        String pwd = etUserPwd.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            ToastHelper.getInstance().showToast(R.string.account_input_password);
            // Only this first check returns focus to a field; later failures leave focus where it
            // is.
            etUserPwd.requestFocus();
            return;
        }
        String pwdConfirm = etUserPwdConfirm.getText().toString().trim();
        if (TextUtils.isEmpty(pwdConfirm)) {
            ToastHelper.getInstance().showToast(R.string.account_reinput_password);

            return;
        }
        if (!pwd.equals(pwdConfirm)) {
            ToastHelper.getInstance().showToast(R.string.msg_password_diffrent);

            return;
        }
        if (pwd.length() < 6 || pwdConfirm.length() < 6) {
            ToastHelper.getInstance().showToast(R.string.msg_password_length_wrong);

            return;
        }

        if(!ToastHelper.getInstance().isPasswordComplex(pwd)){
            ToastHelper.getInstance().showToast(R.string.msg_password_simple_remind);
            return;
        }

        // The stored token, not an old password, identifies the account for this request.
        resetPassword(SetConfigBean.getMkxqToken(activity), pwd);
    }

    /**
     * 重置密码 核心方法
     */
    private void resetPassword(String token, String pwd) {
        // The waiting dialog stays up until one of the two callbacks dismisses it.
        showWaitingDialog(true, getString(R.string.msg_waiting));
        CanOkHttp.getInstance().url(ApiUrls.buildSecureUrl("userapi/account/v1/resetpwd")).setCacheType(0).setTag(activity)
                .add("token", token).add("openid", UserManager.getInstance().getOpenid()).add("pwd",AesCipher.encryptIfPossible(pwd))
                .post().setCallBack(new CanSimpleCallBack() {
            @Override
            public void onFailure(int netCode, int code, String msg) {
                super.onFailure(netCode, code, msg);
                // Callbacks can arrive after the screen is closing or unbound. The finishing check
                // and the toolBar null check, which unbind causes, keep them away from dead views.
                if(activity!=null&&!activity.isFinishing()){
                    if(toolBar!=null){
                        dismissWaitingDialog();
                        // netCode 2 gets the network-error message; any other failure gets the set
                        // or modify failure text, chosen by mode.
                        if (netCode == 2) {
                            ToastHelper.getInstance().showToast(R.string.msg_network_error);

                        } else if (mode == 2) {
                            ToastHelper.getInstance().showToast(R.string.msg_set_failed);
                        } else {
                            ToastHelper.getInstance().showToast(R.string.msg_modify_failed);
                        }
                    }
                }

            }

            @Override
            public void onResponse(Object object) {
                super.onResponse(object);
                if(activity!=null&&!activity.isFinishing()){
                    if(toolBar!=null) {
                        dismissWaitingDialog();
                        ResultBean bean = ComicUtils.parseResultBean(object);
                        if (bean != null) {
                            // Status 0 is success. In set mode the returned data is parsed into
                            // the user bean and saved, listeners are told through EventBus, and
                            // UserAccountActivity is brought back with SINGLE_TOP plus CLEAR_TOP,
                            // so the screens above it are removed instead of a new copy being
                            // stacked.
                            if (bean.status == 0) {
                                if(mode == 2){
                                    UserMkxqBean userMkxqBean = null;
                                    // A parse failure is only logged; the success toast, event and
                                    // navigation still happen, just without saving the bean.
                                    try {
                                        userMkxqBean = JSON.parseObject(bean.data,UserMkxqBean.class);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if(userMkxqBean!=null){
                                        UserManager.getInstance().saveMkxqBean(userMkxqBean);
                                    }
                                    ToastHelper.getInstance().showToast(R.string.msg_set_success);
                                    EventBus.getDefault().post(new Intent("ACTION_MKXQ_PWD_SETED"));
                                    Intent intent = new Intent(activity, UserAccountActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    ComicUtils.startActivity(null, activity, intent);
                                }else{
                                    ToastHelper.getInstance().showToast(R.string.msg_modify_success);
                                }
                                return;
                            }else if(!TextUtils.isEmpty(bean.msg)){
                                ToastHelper.getInstance().showToastText(bean.msg);
                                if(mode == 2){
                                    showVerifyFirstDialog();
                                }
                                return;
                            }
                        }
                        // Reached for a reply that could not be parsed or a nonzero status without
                        // a message.
                        if (mode == 2) {
                            ToastHelper.getInstance().showToast(R.string.msg_set_failed);
                            showVerifyFirstDialog();
                        } else {
                            ToastHelper.getInstance().showToast(R.string.msg_modify_failed);

                        }}
                }

            }
        });
    }
    /**
     * 修改密码
     */
    private void submitOldPasswordChange() {
        // Validates the old password first, then the new pair through checkNewPassword, then
        // rejects a new password equal to the old one before anything is sent.
        String oldPwd = etUserOldPwd.getText().toString().trim();
        if (TextUtils.isEmpty(oldPwd)) {
            ToastHelper.getInstance().showToast(R.string.account_input_old_password);
            return;
        }
        String newPwd = etUserPwd.getText().toString().trim();
        String newPwdConfirm = etUserPwdConfirm.getText().toString().trim();
        if(checkNewPassword(newPwd,newPwdConfirm)){
            if (oldPwd.equals(newPwd)) {
                // The mismatch message is reused here for the case where the old and new passwords
                // are equal.
                ToastHelper.getInstance().showToast(R.string.msg_password_diffrent);
                return;
            }
            // The uid comes from the intent bean when it carries a user, otherwise from
            // UserManager's stored bean.
            if(userBean!=null&&userBean.user!=null){
               requestChangePassword(oldPwd,newPwd,String.valueOf(userBean.user.uid));
            }else{
                userBean = UserManager.getInstance().getMkxqBean();
                requestChangePassword(oldPwd,newPwd,String.valueOf(userBean.user.uid));
            }
        }
    }

    /**
     * Offers to start PwdResetFirstActivity in mode 0 with request code 110; the cancel button
     * only closes the dialog.
     */
    private void showVerifyFirstDialog() {

        new CustomDialog.Builder(activity).setMessageRes(R.string.msg_verify_first).
                setPositiveButton(R.string.msg_verifycation,true, new CanDialogInterface.OnClickListener() {
                    @Override
                    public void onClick(CanBaseDialog dialog, int which, CharSequence clickedButtonText, boolean[] checkBoxStatus) {
                        ComicUtils.startActivityForResult(null, activity,new Intent(activity,PwdResetFirstActivity.class).putExtra("intent_goto",0),110);
                    }
                }).
                setNegativeButton(R.string.opr_cancel,true, null).show();
    }
    /**
     * 提交更新
     */
    private void requestChangePassword(String oldPwd,String newPwd,String uid){
        // The local limit is checked before the waiting dialog and request, so a locked user
        // triggers no network call.
        if(!canChangePwdToday()){
            ToastHelper.getInstance().showToast(R.string.msg_password_locked);
            return;
        }
        showWaitingDialog(true, getString(R.string.msg_waiting));
        // Identifies the account by uid rather than by token and openid as resetPassword does.
        CanOkHttp.getInstance().url(ApiUrls.buildSecureUrl("userapi/account/v1/changepwd")).setCacheType(0).setTag(activity)
                .add("opwd",oldPwd).add("pwd", newPwd).add("uid",uid)
                .post().setCallBack(new CanSimpleCallBack() {
            @Override
            public void onFailure(int netCode, int code, String msg) {
                super.onFailure(netCode, code, msg);
                if(activity!=null&&!activity.isFinishing()){
                    if(toolBar!=null){
                        dismissWaitingDialog();
                        if (netCode == 2) {
                            ToastHelper.getInstance().showToast(R.string.msg_network_error);

                        } else {
                            ToastHelper.getInstance().showToast(R.string.msg_modify_failed);
                        }
                    }
                }

            }

            @Override
            public void onResponse(Object object) {
                super.onResponse(object);
                if(activity!=null&&!activity.isFinishing()){
                    if(toolBar!=null){
                        dismissWaitingDialog();
                        ResultBean bean = ComicUtils.parseResultBean(object);
                        if(bean!=null){
                            // Success shows a toast and closes the screen. A nonzero status shows
                            // the server message if present, and any reply without a usable
                            // message falls through to the generic failure toast.
                            if(bean.status == 0){
                                ToastHelper.getInstance().showToast(R.string.msg_modify_success);
                                finish();
                                return;
                            }else {
                                // Only status 1015 counts toward the local change limit, and it is
                                // recorded before the message is shown.
                                if(bean.status == 1015){
                                    updateChangePwdRecord();
                                }
                                if(!TextUtils.isEmpty(bean.msg)){
                                    ToastHelper.getInstance().showToastText(bean.msg);
                                    return;
                                }
                            }
                        }

                        ToastHelper.getInstance().showToast(R.string.msg_modify_failed);
                    }
                }

            }
        });
    }

    /**
     * Applies the same checks in the same order as submitNewPassword, returning false after the
     * first failed rule's toast and true when all pass. Unlike that method it prompts for a new
     * password on the first check and moves no focus.
     */
    private boolean checkNewPassword(String newPwd, String newPwdConfirm) {
        if(TextUtils.isEmpty(newPwd)){
            ToastHelper.getInstance().showToast(R.string.account_input_new_password);
            return false;
        }
        if(TextUtils.isEmpty(newPwdConfirm)){
            ToastHelper.getInstance().showToast(R.string.account_reinput_password);
            return false;
        }
        if (!newPwd.equals(newPwdConfirm)) {
            ToastHelper.getInstance().showToast(R.string.msg_password_diffrent);
            return false;
        }
        if (newPwd.length() < 6 || newPwdConfirm.length() < 6) {
            ToastHelper.getInstance().showToast(R.string.msg_password_length_wrong);
            return false;
        }
        if(!ToastHelper.getInstance().isPasswordComplex(newPwd)){
            ToastHelper.getInstance().showToast(R.string.msg_password_simple_remind);
            return false;
        }
        return true;
    }
    /**
     * 更新修改密码记录
     */
    private void updateChangePwdRecord(){
        // The first 1015 reply, seen while the count is 0, stamps the window start in seconds and
        // sets the count to 1. Later replies raise it but never past 3: counts go 0→1→2→3, and a
        // fourth reply leaves 3.
        int num =SetConfigBean.getChangePwdNum(activity);
        if(num==0){
            long time =System.currentTimeMillis()/1000;
            SetConfigBean.putChangePwdTime(activity,time);
            SetConfigBean.putChangePwdNum(activity,1);
        }else{
            num ++;
            if(num<=3){
                SetConfigBean.putChangePwdNum(activity,num);
            }
        }
    }
    /**
     * 24小时内修改次数未达3次时可修改密码
     */
    private boolean canChangePwdToday() {
        // Times are epoch seconds. If more than 86400 seconds have passed since the window start,
        // the count is reset to 0 and changing is allowed; the start time itself is renewed only
        // by the next 1015 reply.
        long now = System.currentTimeMillis()/1000;
        long recordTime = SetConfigBean.getChangePwdTime(activity);
        if(now -recordTime>24*3600){
            SetConfigBean.putChangePwdNum(activity,0);
            return true;
        }
        int num = SetConfigBean.getChangePwdNum(activity);
        // Inside the window only a count of exactly 3 blocks, for example after three 1015 replies
        // within one hour.
        return num!=3;
    }
    @OnEditorAction(R.id.et_user_pwd_confirm)
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Fires on the IME Done action or an Enter key. For key events only the down action
        // submits, so the matching up event does not submit a second time, and returning true
        // consumes both.
        if(actionId == EditorInfo.IME_ACTION_DONE || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER){
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                if (mode == 0)
                    submitNewPassword();
                else if (mode == 1)
                    submitOldPasswordChange();
                else if (mode == 2)
                    submitNewPassword();
            }
            return true;
        } else {
            return false;
        }
    }
}
