/*
 * Edits one field of the signed-in user's profile, either the nickname or the signature, chosen by
 * the intent_goto extra and seeded from the UserBean in intent_bean. Text watchers on the two edit
 * boxes clean up input as it is typed. The nickname is filtered to CJK ideographs, letters, digits
 * and underscore, then capped by a weighted length. The signature is trimmed and its remaining
 * count is shown. The toolbar's right-hand save button posts the value to the user-info endpoint;
 * on success it updates the app-wide user, completes a task, posts ACTION_EDT_USER_INFO on
 * EventBus and closes the screen.
 */
package com.raldazo.icartoon.ui.mine;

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

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.welbeno.welsara.R;
import com.welbeno.welsara.task.TaskManager;
import com.cytatro.utils.statusbar.StatusBarUtils;
import com.raldazo.icartoon.App;
import com.raldazo.icartoon.api.ApiUrls;
import com.raldazo.icartoon.base.SwipeBackActivity;
import com.raldazo.icartoon.common.logic.UserManager;
import com.raldazo.icartoon.helper.PhoneHelper;
import com.raldazo.icartoon.model.ResultBean;
import com.raldazo.icartoon.model.UserBean;
import com.raldazo.icartoon.utils.AppUtils;
import com.raldazo.icartoon.utils.report.ReportManager;
import com.raldazo.icartoon.utils.SharedPrefUtils;
import com.raldazo.icartoon.view.toolbar.MyToolBar;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class UserAccountEdtActivity extends SwipeBackActivity {

    @BindView(R.id.view_status_bar)
    View mStatusBar;
    @BindView(R.id.tool_bar)
    MyToolBar toolBar;

    @BindView(R.id.et_nickname)
    EditText mEtNickname;//昵称

    @BindView(R.id.rl_et_nickname)
    RelativeLayout rlEtNickname;

    @BindView(R.id.et_signed)
    EditText etSigned;//签名

    @BindView(R.id.tv_signed_num)
    TextView tvSignedNum;

    @BindView(R.id.rl_et_signed)
    RelativeLayout rlEtSigned;

    /**
     * Profile being edited; stays null when the intent has no intent_bean, in which case the boxes
     * start empty and either save path shows a failure toast and closes the screen.
     */
    UserBean user;

    /**
     * Any value other than 0 selects the signature layout and the signature save path.
     */
    int editMode = 0;//0 ：nickname   1： sign

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-applied each time the window attaches; the status-bar mode's last argument follows
        // the night-mode flag from UserManager.
        StatusBarUtils.setColor(this, ContextCompat.getColor(this, R.color.transparent), ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        StatusBarUtils.setStatusBarMode(this, true, !UserManager.getInstance().isNightMode());
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_user_account_edt);
        // Binding attaches the text watchers, so the setText calls below already run
        // onNickNameTextChanged or onSignedTextChanged. For the nickname this filters the starting
        // value and, when it fits the limit, stores it under the nickName preference.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if(intent.hasExtra("intent_goto")){
            editMode = intent.getIntExtra("intent_goto", 0);
        }
        if(intent.hasExtra("intent_bean")){
            user = (UserBean) intent.getSerializableExtra("intent_bean");
        }

        if (editMode == 0) {
            rlEtNickname.setVisibility(View.VISIBLE);
            toolBar.setTextCenter(R.string.account_name);
            if (user != null) {
                mEtNickname.setText(user.Uname);
                // The cursor goes to the trimmed length, which can exceed the filtered text. For
                // example, 'a b' trims to length 3 but the watcher leaves 'ab', so setSelection(3)
                // throws and setCursorSafely falls back to 2.
                setCursorSafely(mEtNickname, user.Uname.trim().length());
            }
        } else {
            rlEtSigned.setVisibility(View.VISIBLE);
            toolBar.setTextCenter(R.string.msg_personalized_signature);
            if (user != null) {
                int length = 0;
                // A null or empty signature shows empty text with the cursor at 0.
                if (!TextUtils.isEmpty(user.Usign)) {
                    length = user.Usign.trim().length();
                    etSigned.setText(user.Usign);
                } else {
                    etSigned.setText("");
                }
                setCursorSafely(etSigned, length);
            }
        }
        toolBar.setTextRight(getString(R.string.save));
        setStatusBarStyle(mStatusBar);
        initToolBar(toolBar);
    }
    /**
     * Strips leading and trailing whitespace as soon as it appears: setText re-enters this handler
     * with the trimmed text, which then takes the else branch. For example, typing ' hi' becomes
     * 'hi' and the counter shows 30 - 2 = 28.
     */
    @OnTextChanged(value = R.id.et_signed,callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onSignedTextChanged(Editable s){
        String s_ = s.toString();
        if(s_.length() != s_.trim().length()){
            s_ = s_.trim();
            etSigned.setText(s_);
            setCursorSafely(etSigned,s_.length());
            tvSignedNum.setText(getString(R.string.msg_sign_num,30 - s_.length()));
        }else{
            tvSignedNum.setText(getString(R.string.msg_sign_num,30 - s.length()));
        }
    }

    @OnTextChanged(value = R.id.et_nickname,callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onNickNameTextChanged(Editable s){
        // Allows only CJK unified ideographs U+4E00 to U+9FA5, underscore, ASCII letters and
        // digits, and needs at least one character.
        Pattern p = Pattern.compile("^[\\u4e00-\\u9fa5_a-zA-Z0-9]+$");
        String s_ = s.toString();
        Matcher m = p.matcher(s_);
        // The length check keeps empty text out of this branch: empty never matches '+', and
        // rewriting it with setText would re-enter this handler endlessly.
        if(!m.matches() && s_.length() != 0){
          // Removes every disallowed character, and setText re-runs this watcher with text that
          // matches or is empty. The cursor stays after the kept characters before it.
          int selEnd = Math.max(0, Math.min(Selection.getSelectionEnd(s), s_.length()));
          String disallowed = "[^\\u4e00-\\u9fa5_a-zA-Z0-9]";
          // For example, 'ab!c' with the cursor after 'c' keeps 'abc' before the cursor, so the
          // cursor ends at 3.
          String head = s_.substring(0, selEnd).replaceAll(disallowed, "");
          s_ = s_.replaceAll(disallowed, "");
          mEtNickname.setText(s_);
          setCursorSafely(mEtNickname,head.length());
        }
        // Runs on every change, including the re-entrant call from setText above, so the outer
        // call checks text that is already filtered.
        limitNickName();
    }

    // ASCII characters count as 1, others as 2; reverts to the last saved nickname when over 20
    private void limitNickName() {
        Editable editable = mEtNickname.getText();
        String charSequence = editable.toString().trim();
        // Captured before any revert so the cursor can be restored, clamped to the reverted text's
        // length.
        int selEndIndex = Selection.getSelectionEnd(editable);
        int len = 0;
        for (int i = 0; i < charSequence.length(); i++) {
            char tempChar = charSequence.charAt(i);
            // The range runs from code 32 to 'z' inclusive, so '{', '|', '}' and '~' also weigh 2.
            // Ten ideographs weigh exactly 20 and are kept, while 'ab' plus ten ideographs weighs
            // 22 and is reverted.
            if (tempChar >= 32 && tempChar <= 'z') {
                len++;
            } else {
                len+=2;
            }
        }
        if (len > 20) {
            // Reverting fires the watcher again with the stored value, which passed this check
            // when it was stored, so it is accepted and stored once more. If nothing was stored
            // yet, the box is cleared.
            mEtNickname.setText(SharedPrefUtils.getString("nickName", "",this));
            Editable newEditable = mEtNickname.getText();
            int newLen = newEditable.length();
            if (selEndIndex > newLen) {
                selEndIndex = newEditable.length();
            }
                mEtNickname.setSelection(selEndIndex);
        }else{
            // Each accepted value overwrites the preference, so it holds the last nickname that
            // fit the limit.
            SharedPrefUtils.putString("nickName", charSequence,this);
        }
    }


    @Override
    public void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        // Both values are trimmed before sending; the nickname must be non-blank, while the
        // signature is sent even when empty.
        toolBar.tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideSoftInput(v);
                if (editMode == 0) {
                    if (checkNickname()) {
                        updateNickname(mEtNickname.getText().toString().trim());
                    }
                } else {
                    updateSignature(etSigned.getText().toString().trim());
                }
            }
        });
    }

    /**
     * Failure responses leave the screen open so the nickname can be corrected; only success
     * closes it.
     */
    private void updateNickname(final String nickname) {
        if (user == null) {
            PhoneHelper.getInstance().showToast(R.string.msg_modify_failed);
            AppUtils.finishActivity(this);
            return;
        }
        showProgressDialog("");
        // The request identifies the user by openid, udid, uid and type, and action names which
        // profile field the value replaces.
        CanOkHttp.getInstance().url(ApiUrls.getUrl(ApiUrls.UrlKey.smh_setuserinfo)).setCacheType(0).setTag(context)
                .add("openid", user.openid).add("udid", AppUtils.getUdid()).add("uid", AppUtils.getUid(user))
                .add("type", user.type).add("action", "nickname").add("value", nickname).post()
                .setCallBack(new CanSimpleCallBack(){
                    @Override
                    public void onResponse(Object json) {
                        super.onResponse(json);
                        // Callbacks that arrive after the activity is finishing or unbound, when
                        // unbind has set toolBar to null, return early without touching views.
                        if (context == null || context.isFinishing() || toolBar == null) {
                            return;
                        }
                        dismissProgressDialog();
                        ResultBean resultBean = AppUtils.parseResult(json);
                        if (resultBean != null) {
                            // Status 0 is success; any other status shows the server's message if
                            // there is one, otherwise a generic failure toast.
                            boolean isSuccess = resultBean.status == 0;
                            if (isSuccess) {
                                user.Uname = nickname;
                                App.getInstance().setUserBean(user);
                                PhoneHelper.getInstance().showToast(R.string.msg_modify_success);
                                // Passes 1 to TaskManager for the nickname; updateSignature passes
                                // 2.
                                onUserInfoChanged(1, user);
                                EventBus.getDefault().post(new Intent("ACTION_EDT_USER_INFO"));
                                AppUtils.finishActivity(UserAccountEdtActivity.this);
                                ReportManager.getInstance().reportEvent("昵称设置成功","UserAccount",nickname);
                                return;
                            }
                            if (!TextUtils.isEmpty(resultBean.msg)) {
                                PhoneHelper.getInstance().showToast(resultBean.msg);
                                return;
                            }
                        }
                        PhoneHelper.getInstance().showToast(R.string.msg_modify_failed);
                    }

                    @Override
                    public void onFailure(int statusCode, int errorNo, String strMsg) {
                        super.onFailure(statusCode, errorNo, strMsg);
                        if (context == null || context.isFinishing() || toolBar == null) {
                            return;
                        }
                        dismissProgressDialog();
                        PhoneHelper.getInstance().showToast(R.string.msg_modify_failed);
                    }
                });
    }

    private boolean checkNickname() {
        if (TextUtils.isEmpty(mEtNickname.getText().toString().trim())) {
            PhoneHelper.getInstance().showToast(R.string.msg_input_name);
            return false;
        } else {
            return true;
        }
    }


    /**
     * Unlike updateNickname, every outcome here finishes the activity, including server errors and
     * network failures.
     */
    private void updateSignature(final String signature) {
        if (user == null) {
            PhoneHelper.getInstance().showToast(R.string.msg_modify_failed);
            AppUtils.finishActivity(this);
            return;
        }
        showProgressDialog("");
        CanOkHttp.getInstance().url(ApiUrls.getUrl(ApiUrls.UrlKey.smh_setuserinfo)).setCacheType(0).setTag(context)
                .add("openid", user.openid).add("udid", AppUtils.getUdid()).add("uid", AppUtils.getUid(user))
                .add("type", user.type).add("action", "signature").add("value", signature).post()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onResponse(Object json) {
                        super.onResponse(json);
                        if (context == null || context.isFinishing() || toolBar == null) {
                            return;
                        }
                        dismissProgressDialog();
                        ResultBean resultBean = AppUtils.parseResult(json);
                        if (resultBean != null) {
                            boolean isSuccess = resultBean.status == 0;
                            if (isSuccess) {
                                user.Usign = signature;
                                App.getInstance().setUserBean(user);
                                PhoneHelper.getInstance().showToast(R.string.msg_modify_success);
                                onUserInfoChanged(2, user);
                                EventBus.getDefault().post(new Intent("ACTION_EDT_USER_INFO"));
                                AppUtils.finishActivity(UserAccountEdtActivity.this);
                                ReportManager.getInstance().reportEvent("签名设置成功","UserAccount",signature);
                                return;
                            }
                            if (!TextUtils.isEmpty(resultBean.msg)) {
                                PhoneHelper.getInstance().showToast(resultBean.msg);
                                AppUtils.finishActivity(UserAccountEdtActivity.this);
                                return;
                            }
                        }
                        PhoneHelper.getInstance().showToast(R.string.msg_modify_failed);
                        AppUtils.finishActivity(UserAccountEdtActivity.this);
                    }

                    @Override
                    public void onFailure(int statusCode, int errorNo, String strMsg) {
                        super.onFailure(statusCode, errorNo, strMsg);
                        if (context == null || context.isFinishing() || toolBar == null) {
                            return;
                        }
                        dismissProgressDialog();
                        PhoneHelper.getInstance().showToast(R.string.msg_modify_failed);
                        AppUtils.finishActivity(UserAccountEdtActivity.this);
                    }
                });
    }

    private boolean checkSignature() {
        if (TextUtils.isEmpty(etSigned.getText().toString().trim())) {
            PhoneHelper.getInstance().showToast(R.string.msg_input_signture);
            return false;
        } else {
            return true;
        }
    }


    /**
     * Tries the position and, on IndexOutOfBoundsException, retries one lower. For example,
     * position 5 on 3 characters fails at 5 and 4, then succeeds at 3. Once the decremented
     * position reaches 0, it stops without another try.
     */
    private void setCursorSafely(EditText editText, int position) {
        try {
            editText.setSelection(position);
        } catch (IndexOutOfBoundsException e) {
            position--;
            if (position > 0) {
                setCursorSafely(editText, position);
            }
            e.printStackTrace();
        }
    }

    private void onUserInfoChanged(int type, UserBean userBean) {
        TaskManager.getInstance().completeTask(type);
    }
}
