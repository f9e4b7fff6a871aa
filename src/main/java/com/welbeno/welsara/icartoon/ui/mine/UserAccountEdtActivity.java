/*
 * Lets the user edit either the nickname or the personalized signature, picked by the intent_goto
 * extra: 0 shows the nickname field and any other value shows the signature field. The UserBean
 * passed as intent_bean fills in the visible field. It also supplies openid, uid and type for the
 * save request. The text watchers attached by ButterKnife.bind clean the input as it is typed. The
 * nickname loses disallowed characters and is held to a weighted length of 20, using the nickName
 * preference as its last accepted value. The signature loses leading whitespace and shows 30 minus
 * its length. The right toolbar text posts the trimmed value to setuserinfo, and status 0 updates
 * the bean, notifies listeners and closes the screen.
 */
package com.welbeno.welsara.icartoon.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import app.api.ApiUrls;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.welbeno.welsara.R;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.base.SwipeBackActivity;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.ResultBean;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.task.TaskUpManager;
import com.cytatro.utils.statusbar.StatusBarUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class UserAccountEdtActivity extends SwipeBackActivity {

    @BindView(R.id.view_status_bar)
    View mStatusBar;

    @BindView(R.id.tool_bar)
    MyToolBar toolBar;

    @BindView(R.id.et_nickname)
    EditText mEtNickname;
    @BindView(R.id.rl_et_nickname)
    RelativeLayout rlEtNickname;

    @BindView(R.id.et_signed)
    EditText etSigned;
    @BindView(R.id.tv_signed_num)
    TextView tvSignedNum;
    @BindView(R.id.rl_et_signed)
    RelativeLayout rlEtSigned;

    /**
     * Stays 0 when the intent has no intent_goto extra, so nickname editing is the default mode.
     */
    int gotoType;
    /**
     * Null when the intent has no intent_bean. Both modify methods then show a failure toast and
     * close without sending a request. On a successful save this object is changed in place before
     * it goes to UserManager.
     */
    UserBean userBean;

    @Override
    public void initParams(Bundle bundle) {
        super.initParams(bundle);
        setContentView(R.layout.activity_user_account_edt);
        // Must follow setContentView so the views exist. Binding also attaches the text watchers,
        // so the setText calls below already run onNickNameTextChanged or onSignedTextChanged.
        // Those can rewrite the prefilled text and store the nickname in preferences.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent.hasExtra("intent_goto")) {
            gotoType = intent.getIntExtra("intent_goto", 0);
        }

        if (intent.hasExtra("intent_bean")) {
            userBean = (UserBean) intent.getSerializableExtra("intent_bean");
        }
        if (gotoType == 0) {//0 为用户名
            rlEtNickname.setVisibility(View.VISIBLE);
            toolBar.setTextCenter(R.string.account_name);
            if (userBean != null) {
                String name = userBean.Uname;
                mEtNickname.setText(name);
                //配置光标
                int position = userBean.Uname.trim().length();
                setSelectionSafely(mEtNickname, position);
            }
        } else {//签名
            rlEtSigned.setVisibility(View.VISIBLE);
            toolBar.setTextCenter(R.string.msg_personalized_signature);
            // Stays 0 for an empty or null signature, which puts the cursor at the start of the
            // empty field.
            int position = 0;
            if (userBean != null) {
                if (!TextUtils.isEmpty(userBean.Usign)) {
                    position = userBean.Usign.trim().length();
                    etSigned.setText(userBean.Usign);
                } else {
                    etSigned.setText("");
                }
                setSelectionSafely(etSigned, position);
            }

        }

        toolBar.setTextRight(getString(R.string.save));
        setStatusBarStyle(mStatusBar);
        setMyToolBar(toolBar);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs once the activity's window is attached. It passes a transparent colour and
        // colorBlackAlpha_85 to StatusBarUtils, and a flag that is the negation of
        // isStyleSecond().
        StatusBarUtils.applyStatusBarColor(this,
                ContextCompat.getColor(this, R.color.transparent),
                ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        StatusBarUtils.setStatusBarFlags(this, true, !DataSourceManager.getInstance().isStyleSecond());
    }

    @Override
    public void initViews(Bundle bundle) {
        super.initViews(bundle);
        toolBar.textRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Called on every click, before any validation or request.
                ComicUtils.disableViewForTwoSeconds(view);
                // Only the nickname path checks for blank input. The signature path posts the
                // trimmed text as it is, even when that text is empty.
                if (gotoType == 0) {// name
                    if (isNicknameValid()) {
                        modifyNickname(mEtNickname.getText().toString().trim());
                    }
                } else {//签名
                    modifySignature(etSigned.getText().toString().trim());
                }
            }
        });

    }

    /**
     * 设置光标位置
     *
     * @param editText edittext
     * @param position 位置
     */
    private void setSelectionSafely(EditText editText, int position) {
        // On IndexOutOfBoundsException it retries one position lower and stops when the next
        // candidate would be 0. Example: text length 3 and position 5 throws, 4 throws, then 3
        // succeeds. With position 1 on an empty field nothing is retried, and the cursor is left
        // where setText put it.
        try {
            editText.setSelection(position);
        } catch (IndexOutOfBoundsException ex) {
            final int newPosition = position - 1;
            if (newPosition > 0) {
                setSelectionSafely(editText, newPosition);
            }
            ex.printStackTrace();
        }
    }

    @OnTextChanged(value = R.id.et_nickname,
            callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onNickNameTextChanged(Editable s) {
        // Allows CJK unified ideographs, underscore, ASCII letters and digits. Spaces and
        // punctuation fail the match. The pattern is compiled anew on every change.
        Pattern verifyNickNamePattern = Pattern.compile("^[\\u4e00-\\u9fa5_a-zA-Z0-9]+$");
        String str = s.toString();
        Matcher m = verifyNickNamePattern.matcher(str);
        // Empty text skips cleaning but still goes through the length check below.
        if (!m.matches() && str.length() != 0) {
            // Every disallowed character is dropped, and setText fires this watcher again with
            // text that matches or is empty. The cursor stays after the kept characters before it.
            int selEnd = Math.max(0, Math.min(Selection.getSelectionEnd(s), str.length()));
            String disallowed = "[^\\u4e00-\\u9fa5_a-zA-Z0-9]";
            // Keeps the cursor relative to the surviving characters. Example: "a!b|c" with the
            // cursor after b (end 3) gives head "ab", so the cursor lands at 2 in "abc".
            String head = str.substring(0, selEnd).replaceAll(disallowed, "");
            str = str.replaceAll(disallowed, "");
            mEtNickname.setText(str);
            setSelectionSafely(mEtNickname, head.length());
        }
        // Runs on every pass. After a cleanup it therefore runs twice: once in the nested call
        // triggered by setText and once here.
        limitNicknameLength();
    }

    /**
     * Counts each character of the trimmed text as 1 if its code is in 32..122 and as 2 otherwise,
     * so CJK characters weigh 2. Example: "ab" plus ten CJK characters is 2 + 20 = 22, which
     * exceeds 20, so the field reverts to the stored nickname. Text at 20 or below is saved as the
     * new stored value.
     */
    private void limitNicknameLength() {
        Editable editable = mEtNickname.getText();

        String str = editable.toString().trim();
        // Read before any setText so the cursor can be put back near where it was.
        int cursorPos = Selection.getSelectionEnd(editable);

        int len = 0;
        for (int i = 0; i < str.length(); i++) {
            char _each = str.charAt(i);
            if (_each >= 32 && _each <= 122) {// 32-122 为常见英文字符 ASCALL属性
                len += 1;
            } else {
                len += 2;
            }
        }
        //超过20个字符长度，恢复上次保存的昵称
        if (len > 20) {
            // This setText re-enters onNickNameTextChanged, which stores the restored text again.
            // An empty or missing preference empties the field.
            mEtNickname.setText(PreferenceUtils.getString("nickName", "", this));
            Editable restoredText = mEtNickname.getText();
            int selection = cursorPos;
            // Clamps because the restored text may be shorter. Example: cursor at 12 with restored
            // "abc" gives selection 3.
            if (cursorPos > restoredText.length()) {
                selection = restoredText.length();
            }
            mEtNickname.setSelection(selection);

        } else {
            PreferenceUtils.putString("nickName", str, this);
        }
    }

    /**
     * Whitespace-only input counts as empty: a toast is shown and no request is sent.
     */
    private boolean isNicknameValid() {
        if (TextUtils.isEmpty(mEtNickname.getText().toString().trim())) {
            ToastHelper.getInstance().showToast(R.string.msg_input_name);
            return false;
        }

        return true;

    }

    private boolean isSignedValid() {
        if (TextUtils.isEmpty(etSigned.getText().toString().trim())) {
            ToastHelper.getInstance().showToast(R.string.msg_input_signture);
            return false;
        }

        return true;

    }

    @OnTextChanged(value = R.id.et_signed,
            callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onSignedTextChanged(Editable s) {
        String str = s.toString();
        int strLengthOld = str.length();
        int strLength = str.replaceFirst("^\\s+", "").length();
        // Leading whitespace is stripped at once. setText re-enters this watcher with the
        // stripped text, which then takes the else branch.
        if (strLengthOld != strLength) {
            // Example: "  hi" becomes "hi", and the counter shows 30 - 2 = 28.
            str = str.replaceFirst("^\\s+", "");
            etSigned.setText(str);
            setSelectionSafely(etSigned, str.length());
            tvSignedNum.setText(getString(R.string.msg_sign_num, 30 - str.length()));
        } else {
            // Counts every character, including trailing spaces, because nothing here trims the
            // end.
            tvSignedNum.setText(getString(R.string.msg_sign_num, 30 - strLengthOld));
        }


    }


    /***
     * 修改昵称
     *
     */
    private void modifyNickname(final String nickname) {
        // Without a bean there are no account fields to send, so it reports failure and closes the
        // screen.
        if (null == userBean) {
            ToastHelper.getInstance().showToast(R.string.msg_modify_failed);
            ComicUtils.finishSlideRight(this);
            return;
        }
        // The dialog is dismissed only inside the callbacks, and only while the activity is still
        // live.
        showLoadingDialog("");

        // Same endpoint and fields as the signature save. Only action and value differ, and value
        // is the trimmed nickname.
        CanOkHttp.getInstance().url(ApiUrls.getUrl("userapi/account/v1/setuserinfo"))
                .setCacheType(0).setTag(activity)
                .add("openid", userBean.openid)
                .add("udid", ComicUtils.getDeviceId())
                .add("uid", ComicUtils.getUserId(userBean))
                .add("type", userBean.type)
                .add("action", "nickname")
                .add("value", nickname)
                .post()
                .setCallBack(new CanSimpleCallBack() {

                    @Override
                    public void onFailure(int errType, int errCode, String message) {
                        super.onFailure(errType, errCode, message);

                        // unbind sets toolBar to null, so this check also skips UI work after the
                        // views are released or the activity is finishing.
                        if (null != activity && !activity.isFinishing() && null != toolBar) {
                            dismissLoadingDialog();
                            // The screen stays open after a nickname failure, so the user can edit
                            // and save again.
                            ToastHelper.getInstance().showToast(R.string.msg_modify_failed);
                        }

                    }

                    @Override
                    public void onResponse(Object response) {
                        super.onResponse(response);
                        if (null != activity && !activity.isFinishing() && null != toolBar) {
                            dismissLoadingDialog();
                            ResultBean result = ComicUtils.parseResultBean(response);

                            // Status 0 means success. The bean is changed and stored, task id 1 is
                            // sent, an Intent with action ACTION_EDT_USER_INFO is posted on the
                            // default EventBus, and then the screen closes.
                            if (result != null && (result.status == 0)) {
                                userBean.Uname = nickname;
                                UserManager.getInstance().updateUser(userBean);
                                ToastHelper.getInstance().showToast(R.string.msg_modify_success);
                                notifyTaskUpdate(1, userBean);
                                EventBus.getDefault().post(new Intent("ACTION_EDT_USER_INFO"));
                                ComicUtils.finishSlideRight(UserAccountEdtActivity.this);

                                ReportHelper.getInstance().reportEvent("昵称设置成功", "UserAccount", nickname);
                            } else {
                                // The server's message is shown when present. In either case the
                                // nickname screen stays open.
                                if (result != null && !TextUtils.isEmpty(result.msg)) {
                                    ToastHelper.getInstance().showToastText(result.msg);
                                } else {
                                    ToastHelper.getInstance().showToast(R.string.msg_modify_failed);
                                }
                            }
                        }
                    }

                });

    }

    /***
     * 修改签名
     *
     */
    private void modifySignature(final String signature) {
        // Same guard as modifyNickname: without a bean it toasts failure and closes without a
        // request.
        if (null == userBean) {
            ToastHelper.getInstance().showToast(R.string.msg_modify_failed);
            ComicUtils.finishSlideRight(this);
            return;
        }
        showLoadingDialog("");

        CanOkHttp.getInstance().url(ApiUrls.getUrl("userapi/account/v1/setuserinfo"))
                .setCacheType(0).setTag(activity)
                .add("openid", userBean.openid)
                .add("udid", ComicUtils.getDeviceId())
                .add("uid", ComicUtils.getUserId(userBean))
                .add("type", userBean.type)
                .add("action", "signature")
                .add("value", signature)
                .post()
                .setCallBack(new CanSimpleCallBack() {

                    @Override
                    public void onFailure(int errType, int errCode, String message) {
                        super.onFailure(errType, errCode, message);

                        if (null != activity && !activity.isFinishing() && null != toolBar) {
                            dismissLoadingDialog();
                            ToastHelper.getInstance().showToast(R.string.msg_modify_failed);
                            // Unlike the nickname save, a failed signature save closes the screen.
                            ComicUtils.finishSlideRight(UserAccountEdtActivity.this);
                        }

                    }

                    @Override
                    public void onResponse(Object response) {
                        super.onResponse(response);
                        if (null != activity && !activity.isFinishing() && null != toolBar) {
                            dismissLoadingDialog();
                            ResultBean result = ComicUtils.parseResultBean(response);

                            if (result != null && (result.status == 0)) {
                                userBean.Usign = signature;
                                UserManager.getInstance().updateUser(userBean);
                                ToastHelper.getInstance().showToast(R.string.msg_modify_success);
                                // Task id 2 marks the signature change, where the nickname path
                                // uses 1.
                                notifyTaskUpdate(2, userBean);
                                EventBus.getDefault().post(new Intent("ACTION_EDT_USER_INFO"));
                                ComicUtils.finishSlideRight(UserAccountEdtActivity.this);
                                ReportHelper.getInstance().reportEvent("签名设置成功", "UserAccount", signature);
                            } else {
                                if (result != null && !TextUtils.isEmpty(result.msg)) {
                                    ToastHelper.getInstance().showToastText(result.msg);
                                    // Both non-success branches close the screen after their
                                    // toast.
                                    ComicUtils.finishSlideRight(UserAccountEdtActivity.this);
                                } else {
                                    ToastHelper.getInstance().showToast(R.string.msg_modify_failed);
                                    ComicUtils.finishSlideRight(UserAccountEdtActivity.this);
                                }
                            }
                        }
                    }

                });

    }


    private void notifyTaskUpdate(int id, UserBean userBean) {
        // Only the id is forwarded to TaskUpManager.
        TaskUpManager.getInstance().fetchTaskOfOpreate(id);
    }
}
