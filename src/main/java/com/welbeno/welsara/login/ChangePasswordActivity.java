/*
 * Screen where a signed-in user changes their password by entering the old one and the new one
 * twice. Binding happens in initParams. The fields, eye and delete icons and the submit button
 * then feed onViewClicked and onEditorAction, and both of these can end in submitChangePassword.
 * That method validates locally and hands off to requestChangePassword, which checks a failure
 * counter kept in SetConfigBean before posting to the changepwd endpoint. A reply with status 1015
 * adds to that counter, and three such failures within a day of the first one block further
 * attempts until the day has passed.
 */
package com.welbeno.welsara.login;

import android.content.Context;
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

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.welbeno.welsara.R;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.base.SwipeBackActivity;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.ResultBean;
import com.welbeno.welsara.icartoon.model.SetConfigBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.inteface.ChineseCharFilter;
import com.cytatro.utils.softinput.SoftInputAdjuster;
import com.cytatro.utils.statusbar.StatusBarUtils;

import app.api.ApiUrls;

/**
 * 修改密码
 */

public class ChangePasswordActivity extends SwipeBackActivity {

    @BindView(R.id.sdv_image)
    SimpleDraweeView sdvImage;
    @BindView(R.id.tool_bar)
    MyToolBar toolBar;
    @BindView(R.id.et_password)
    AppCompatEditText etPassword;
    @BindView(R.id.iv_del_psw)
    ImageView ivDelPsw;
    @BindView(R.id.iv_psw_eye)
    ImageView ivPswEye;
    @BindView(R.id.et_password_second)
    AppCompatEditText etPasswordSecond;
    @BindView(R.id.iv_del_psw_second)
    ImageView ivDelPswSecond;
    @BindView(R.id.iv_psw_eye_second)
    ImageView ivPswEyeSecond;
    @BindView(R.id.layout_content)
    View layoutContent;
    @BindView(R.id.tv_action)
    TextView tvAction;
    @BindView(R.id.et_old_password)
    AppCompatEditText etOldPassword;
    @BindView(R.id.iv_del_psw_old)
    ImageView ivDelPswOld;
    @BindView(R.id.iv_psw_eye_old)
    ImageView ivPswEyeOld;

    /**
     * Created in initSoftInputHelper, then released and nulled in onDestroy; the posted layout
     * task checks for null, so it does nothing after destruction.
     */
    private SoftInputAdjuster softInputHelper;
    /**
     * Account id read from the launching Intent; it stays null when no extra was given and is
     * still sent in the request.
     */
    private String uid;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        etPassword.addTextChangedListener(new ChineseCharFilter() {

            @Override
            protected boolean isFilterEnabled() {
                return true;
            }
        });
        etPasswordSecond.addTextChangedListener(new ChineseCharFilter() {

            @Override
            protected boolean isFilterEnabled() {
                return true;
            }
        });

        etOldPassword.addTextChangedListener(new ChineseCharFilter() {
            @Override
            protected boolean isFilterEnabled() {
                return true;
            }
        });
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        super.initParams(savedInstanceState);
        // The content view and binding come first because every following step reads the bound
        // views.
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);
        readIntentUid();
        adjustToolBarMargin();
        initToolBar();
        ImageLoader.getInstance().setResourceImage(sdvImage, R.drawable.ic_login_bg);
        initSoftInputHelper();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The status bar is made transparent, and adjustToolBarMargin offsets the toolbar by the
        // status bar's height so the toolbar is not drawn under it.
        StatusBarUtils.applyStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent),
                ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        StatusBarUtils.setStatusBarFlags(this, true, !DataSourceManager.getInstance().isStyleSecond());
    }

    @Override
    protected void onDestroy() {
        // Releases the adjuster and nulls it before super.onDestroy, so the task posted in
        // initSoftInputHelper returns early if it runs late.
        if (softInputHelper != null) {
            softInputHelper.release();
            softInputHelper = null;
        }
        super.onDestroy();
    }

    @OnEditorAction({R.id.et_password, R.id.et_password_second, R.id.et_old_password})
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Treats Done, Send, Go, Search or a hardware Enter key as a submit request from any of
        // the three fields.
        if ((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_SEND)
                || (actionId == EditorInfo.IME_ACTION_GO) || (actionId == EditorInfo.IME_ACTION_SEARCH ||
                (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
            // A hardware Enter delivers both a down and an up event. Submitting only on
            // ACTION_DOWN, or when the IME passes no event, makes one press submit once, and
            // returning true consumes both events.
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                submitChangePassword();
            }
            return true;
        }
        return false;
    }

    @OnTextChanged(R.id.et_password)
    public void onPhoneTextChanged(CharSequence s, int start, int before, int count) {
        // Text that is only spaces counts as empty. The delete and eye icons show only while this
        // field has text. The submit button's enabled look follows whichever of the three fields
        // changed last, so typing here enables it even while the old-password field is empty.
        if (TextUtils.isEmpty(s.toString().trim())) {
            ivDelPsw.setVisibility(View.GONE);
            ivPswEye.setVisibility(View.GONE);
            tvAction.setClickable(false);
            tvAction.setSelected(false);
        } else {
            ivDelPsw.setVisibility(View.VISIBLE);
            ivPswEye.setVisibility(View.VISIBLE);
            tvAction.setClickable(true);
            tvAction.setSelected(true);
        }
    }

    @OnTextChanged(R.id.et_password_second)
    public void onPasswordTextChanged(CharSequence s, int start, int before, int count) {
        // Same rule as onPhoneTextChanged, applied to the confirmation field and its icons.
        if (TextUtils.isEmpty(s.toString().trim())) {
            ivDelPswSecond.setVisibility(View.GONE);
            ivPswEyeSecond.setVisibility(View.GONE);
            tvAction.setClickable(false);
            tvAction.setSelected(false);
        } else {
            ivDelPswSecond.setVisibility(View.VISIBLE);
            ivPswEyeSecond.setVisibility(View.VISIBLE);
            tvAction.setClickable(true);
            tvAction.setSelected(true);
        }
    }

    @OnTextChanged(R.id.et_old_password)
    public void onOldPasswordTextChanged(CharSequence s, int start, int before, int count) {
        // Same rule as onPhoneTextChanged, applied to the old-password field and its icons.
        if (TextUtils.isEmpty(s.toString().trim())) {
            ivDelPswOld.setVisibility(View.GONE);
            ivPswEyeOld.setVisibility(View.GONE);
            tvAction.setClickable(false);
            tvAction.setSelected(false);
        } else {
            ivDelPswOld.setVisibility(View.VISIBLE);
            ivPswEyeOld.setVisibility(View.VISIBLE);
            tvAction.setClickable(true);
            tvAction.setSelected(true);
        }
    }

    @OnClick({R.id.iv_del_psw, R.id.iv_psw_eye, R.id.iv_del_psw_second, R.id.iv_psw_eye_second, R.id.tv_action, R.id.iv_del_psw_old, R.id.iv_psw_eye_old})
    public void onViewClicked(View view) {
        ComicUtils.disableViewForSecond(view);
        switch (view.getId()) {
            case R.id.iv_del_psw:
                // Clearing the text fires onPhoneTextChanged, which hides the icons and turns the
                // button off.
                etPassword.setText("");
                break;
            case R.id.iv_psw_eye:
                togglePasswordVisibility(etPassword, ivPswEye);
                break;
            case R.id.iv_del_psw_second:
                etPasswordSecond.setText("");
                break;
            case R.id.iv_psw_eye_second:
                togglePasswordVisibility(etPasswordSecond, ivPswEyeSecond);
                break;
            case R.id.iv_del_psw_old:
                etOldPassword.setText("");
                break;
            case R.id.iv_psw_eye_old:
                togglePasswordVisibility(etOldPassword, ivPswEyeOld);
                break;
            case R.id.tv_action:
                submitChangePassword();
                break;
        }
    }

    // 记录一次修改失败：首次失败时记下时间，次数最多累计到3
    private void recordChangePwdAttempt() {
        // Example: the count goes 0→1 (storing the current time in seconds), then 1→2, then 2→3. A
        // fourth failure computes 4, which is not stored, so the count stays at 3 and the original
        // time is kept.
        int num = SetConfigBean.getChangePwdNum(activity);
        if (num == 0) {
            SetConfigBean.putChangePwdTime(activity, System.currentTimeMillis() / 1000L);
            SetConfigBean.putChangePwdNum(activity, 1);
        } else {
            num = num + 1;
            if (num <= 3) {
                SetConfigBean.putChangePwdNum(activity, num);
            }
        }
    }

    private void initSoftInputHelper() {
        if (softInputHelper == null) {
            softInputHelper = new SoftInputAdjuster(this);
        }
        // Posted to the button's queue so the adjustment runs after layout, when layoutContent and
        // tvAction have their positions.
        tvAction.post(new Runnable() {
            @Override
            public void run() {
                if (softInputHelper == null || tvAction == null) {
                    return;
                }
                softInputHelper.translateAboveView(layoutContent, tvAction);
            }
        });
    }

    private void submitChangePassword() {
        // Checks run in a fixed order and stop at the first failure with a toast: old password
        // present, new and confirmation valid, then new different from old.
        String oldPwd = etOldPassword.getText().toString().trim();
        if (TextUtils.isEmpty(oldPwd)) {
            ToastHelper.getInstance().showToast(R.string.account_input_old_password);
            return;
        }

        String newPwd = etPassword.getText().toString().trim();
        String confirmPwd = etPasswordSecond.getText().toString().trim();
        if (!validatePasswords(newPwd, confirmPwd)) {
            return;
        }

        // The comparison is on trimmed text, so old and new passwords that differ only in
        // surrounding spaces count as the same.
        if (oldPwd.equals(newPwd)) {
            ToastHelper.getInstance().showToast(R.string.msg_password_diffrent);
            return;
        }

        requestChangePassword(oldPwd, newPwd, uid);
    }

    // 距首次失败超过一天则重置次数；否则失败满3次时不允许修改
    private boolean checkChangePwdAllowed() {
        // Seconds since the first recorded failure. Example: a first failure at 1000 s and now at
        // 90000 s gives 89000, which is over 86400, so the count resets to 0 and the request goes
        // ahead. At 50000 s the difference is 49000, and a count of 3 blocks the request. The
        // reset keeps the stored time, and the next failure, seeing a count of 0, writes a fresh
        // one.
        long timeDiff = (System.currentTimeMillis() / 1000L) - SetConfigBean.getChangePwdTime(activity);
        if (timeDiff > 24 * 60 * 60) {
            SetConfigBean.putChangePwdNum(activity, 0);
            return true;
        } else {
            return SetConfigBean.getChangePwdNum(activity) != 3;
        }
    }

    private void requestChangePassword(String oldPwd, String newPwd, String uid) {
        // The lock check comes before the waiting dialog is shown, so a blocked attempt shows only
        // a toast.
        if (!checkChangePwdAllowed()) {
            ToastHelper.getInstance().showToast(R.string.msg_password_locked);
            return;
        }
        showWaitingDialog(true, getString(R.string.msg_waiting));
        // The request is tagged with the activity and uses cache type 0; the three values go in
        // the POST body as opwd, pwd and uid.
        CanOkHttp.getInstance()
                .url(ApiUrls.buildSecureUrl("userapi/account/v1/changepwd"))
                .setCacheType(0)
                .setTag(activity)
                .add("opwd", oldPwd)
                .add("pwd", newPwd)
                .add("uid", uid)
                .post()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onFailure(int statusCode, int errorNo, String strMsg) {
                        super.onFailure(statusCode, errorNo, strMsg);
                        // The reply can arrive after the screen is closing or unbound (unbind
                        // nulls toolBar), so the callback stops before touching the dialog or
                        // views.
                        if (activity == null || activity.isFinishing() || toolBar == null) {
                            return;
                        }
                        dismissWaitingDialog();
                        // Status code 2 gets the network-error toast; every other failure code
                        // gets the generic modify-failed message.
                        if (statusCode == 2) {
                            ToastHelper.getInstance().showToast(R.string.msg_network_error);
                        } else {
                            ToastHelper.getInstance().showToast(R.string.msg_modify_failed);
                        }
                    }

                    @Override
                    public void onResponse(Object response) {
                        super.onResponse(response);
                        if (activity == null || activity.isFinishing() || toolBar == null) {
                            return;
                        }
                        dismissWaitingDialog();
                        ResultBean result = ComicUtils.parseResultBean(response);
                        if (result != null) {
                            // Status 0 means success and closes the screen, and status 1015 counts
                            // toward the lock. For any other non-zero status the server's msg is
                            // shown when present. Otherwise, and when the reply can't be parsed,
                            // the generic failure toast is shown.
                            if (result.status == 0) {
                                ToastHelper.getInstance().showToast(R.string.msg_modify_success);
                                finish();
                                return;
                            } else if (result.status == 1015) {
                                recordChangePwdAttempt();
                            }
                            if (!TextUtils.isEmpty(result.msg)) {
                                ToastHelper.getInstance().showToastText(result.msg);
                                return;
                            }
                        }
                        ToastHelper.getInstance().showToast(R.string.msg_modify_failed);
                    }
                });
    }

    private boolean validatePasswords(String newPwd, String confirmPwd) {
        if (TextUtils.isEmpty(newPwd)) {
            ToastHelper.getInstance().showToast(R.string.account_input_new_password);
            return false;
        }
        if (TextUtils.isEmpty(confirmPwd)) {
            ToastHelper.getInstance().showToast(R.string.account_reinput_password);
            return false;
        }
        if (!newPwd.equals(confirmPwd)) {
            ToastHelper.getInstance().showToast(R.string.msg_password_diffrent);
            return false;
        }
        // Lengths are measured on the trimmed strings, so a password of 8 characters padded with
        // spaces still needs 8 characters after trimming.
        if (newPwd.length() < 8 || confirmPwd.length() < 8) {
            ToastHelper.getInstance().showToast(R.string.msg_password_length_wrong);
            return false;
        }
        if (!ToastHelper.getInstance().isPasswordComplex(newPwd)) {
            ToastHelper.getInstance().showToast(R.string.msg_password_simple_remind);
            return false;
        }
        return true;
    }

    private void togglePasswordVisibility(EditText et, ImageView iv) {
        if (et == null) {
            return;
        }
        // Only an input type exactly equal to the visible-password variation counts as shown. Any
        // other type, including the class flag combined with the password variation, is switched
        // to visible.
        if (et.getInputType() != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
            iv.setImageResource(R.mipmap.ic_login_visible);
            et.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            // setInputType can replace the field's typeface, so the custom font is applied again
            // after each switch.
            ComicUtils.applyCustomFont(activity, et);
        } else {
            iv.setImageResource(R.mipmap.ic_login_invisible);
            et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            ComicUtils.applyCustomFont(activity, et);
        }
        // Puts the cursor back at the end of the text after the input type change.
        Editable etable = et.getText();
        Selection.setSelection(etable, etable.length());
    }

    private void adjustToolBarMargin() {
        // The cast assumes the toolbar's parent is a FrameLayout. The top margin equals the status
        // bar height so the toolbar sits below the transparent status bar.
        FrameLayout.LayoutParams toolBarParams = (FrameLayout.LayoutParams) toolBar.getLayoutParams();
        toolBarParams.setMargins(0, getStatusBarHeight(), 0, 0);
        toolBar.setLayoutParams(toolBarParams);
    }

    private void initToolBar() {
        int colorWhite = ContextCompat.getColor(this, R.color.colorWhite);
        toolBar.setBackgroundResource(R.color.transparent);
        toolBar.setNavigationIcon(R.mipmap.svg_back);
        toolBar.setTitle(R.string.account_modify_password);
        toolBar.setTitleTextColor(colorWhite);
    }

    private void readIntentUid() {
        Intent intent = getIntent();
        if (intent.hasExtra("intent_key_uid")) {
            uid = intent.getStringExtra("intent_key_uid");
        }
    }

    /**
     * Passes the uid under the same extra key that readIntentUid reads. Starts the screen for a
     * result with request code 1001 through ComicUtils, with a null first argument.
     */
    public static void start(Context pContext, String pUid) {
        Intent intent = new Intent(pContext, ChangePasswordActivity.class);
        intent.putExtra("intent_key_uid", pUid);
        ComicUtils.startActivityForResult(null, pContext, intent, 1001);
    }

}
