/*
 * Runs the forgot-password screen: the user types a phone number, which is checked and posted to
 * the SMS-send endpoint, and a success status opens VerificCodeLoginActivity with that number.
 * `start` launches the screen for result with request code 1001. `onActivityResult` waits for that
 * same code with RESULT_OK, then passes RESULT_OK back to the caller and closes. `initParams` must
 * inflate and bind the views before the toolbar, background image and soft-input setup touch them.
 * The text watcher turns the send button and delete icon on or off as the field empties or fills.
 */
package com.welbeno.welsara.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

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
import com.welbeno.welsara.icartoon.utils.AdViewUtils;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.utils.AesCipher;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.cytatro.utils.softinput.KeyboardUtils;
import com.cytatro.utils.softinput.SoftInputAdjuster;
import com.cytatro.utils.statusbar.StatusBarUtils;

import org.json.JSONObject;

import app.api.ApiUrls;
import app.api.AppConstants;

/**
 * Description:忘记密码页面
 */
public class ForgetPasswordActivity extends SwipeBackActivity implements ScreenAutoTracker {
    @BindView(R.id.sdv_image)
    SimpleDraweeView sdvImage;
    @BindView(R.id.tool_bar)
    MyToolBar toolBar;
    @BindView(R.id.et_phone)
    AppCompatEditText etPhone;
    @BindView(R.id.iv_del)
    ImageView ivDel;
    @BindView(R.id.tv_action)
    TextView tvAction;
    @BindView(R.id.layout_content)
    View layoutContent;
    private SoftInputAdjuster softInputHelper;
    /**
     * Stays 0 when the launching intent has no jump-type extra; it is passed to
     * VerificCodeLoginActivity unchanged.
     */
    private int jumpType = 0;
    private int hashCodeExtra;
    /**
     * Captured when a send starts, so the response callback forwards the number that was sent even
     * if the field changes while the request is in flight.
     */
    private String phoneNumber;

    private void initSoftInput() {
        if (softInputHelper == null) {
            softInputHelper = new SoftInputAdjuster(this);
        }
        // Deferred with post until tvAction has been laid out; the null checks cover a runnable
        // that runs after onDestroy has released the helper or the views were unbound.
        tvAction.post(() -> {
            if (softInputHelper != null && tvAction != null) {
                softInputHelper.translateAboveView(layoutContent, tvAction);
            }
        });
    }

    /**
     * 读取intent参数
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        // Each extra is read only when present, so a missing one keeps its default.
        if (intent.hasExtra("intent_login_jump_type")) {
            jumpType = intent.getIntExtra("intent_login_jump_type", 0);
        }
        if (intent.hasExtra("INTENT_KEY_HASHCODE")) {
            this.hashCodeExtra = intent.getIntExtra("INTENT_KEY_HASHCODE", 0);
        }
    }

    private void initToolBar() {
        int colorWhite = ContextCompat.getColor(this, R.color.colorWhite);
        toolBar.setBackgroundResource(R.color.transparent);
        toolBar.setNavigationIcon(R.mipmap.svg_back);
        toolBar.setTitle(R.string.msg_reset_password);
        toolBar.setTitleTextColor(colorWhite);
    }


    /**
     * Covers both IME actions, which arrive with a null event, and a hardware Enter key, which
     * arrives as a down/up pair.
     */
    @OnEditorAction(R.id.et_phone)
    public boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {
        if (keyCode == EditorInfo.IME_ACTION_SEARCH
                || keyCode == EditorInfo.IME_ACTION_DONE
                || keyCode == EditorInfo.IME_ACTION_GO || keyCode == EditorInfo.IME_ACTION_SEND
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // Sending only on a null event or ACTION_DOWN means one Enter press fires a single
            // request, while returning true still consumes the key-up.
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                sendSmsCode();
            }
            return true;
        }
        return false;
    }

    private void sendSmsCode() {
        // Trimmed before validation, so " 13800000000 " is checked and sent without its spaces; an
        // empty or invalid number stops here with a toast.
        phoneNumber = etPhone.getText().toString().trim();
        if (!ToastHelper.getInstance().isMobileNumber(phoneNumber)) {
            ToastHelper.getInstance().showToast(R.string.msg_input_right_tel);
            return;
        }

        // The waiting dialog opened here is dismissed in both callbacks, except when the activity
        // is already gone.
        showWaitingDialog(true, getString(R.string.msg_waiting));
        // The mobile number goes through AesCipher.encryptIfPossible, and countryCode and imgCode
        // are sent empty; the request is tagged with this activity.
        CanOkHttp.getInstance()
                .url(ApiUrls.buildSecureUrl("userapi/user/v1/sendsms"))
                .setCacheType(0)
                .setTag(activity)
                .add("mobile", AesCipher.encryptIfPossible(phoneNumber))
                .add("service", AppConstants.sharedStringLowerN)
                .add("countryCode", "")
                .add("imgCode", "")
                .add("refresh", "0")
                .post()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onFailure(int i, int errCode, String msg) {
                        super.onFailure(i, errCode, msg);
                        // Returns without touching the UI once the activity is null or finishing.
                        if (isActivityUnavailable()) {
                            return;
                        }
                        dismissWaitingDialog();
                        // A first argument of 2 shows the network-error toast; any other failure
                        // shows the generic send-failed toast.
                        if (i == 2) {
                            ToastHelper.getInstance().showToast(R.string.msg_network_error);
                        } else {
                            ToastHelper.getInstance().showToast(R.string.msg_send_failed);
                        }
                    }

                    @Override
                    public void onResponse(Object obj) {
                        super.onResponse(obj);
                        if (!AdViewUtils.isAlive(activity)) {
                            return;
                        }
                        dismissWaitingDialog();

                        // A response that cannot be parsed into a ResultBean is treated as a send
                        // failure.
                        ResultBean resultBean = ChannelUtils.parseResultBean(obj);
                        if (resultBean == null) {
                            ToastHelper.getInstance().showToast(R.string.msg_send_failed);
                            return;
                        }

                        switch (resultBean.status) {
                            // Status 0 is the only path that moves on to the verification-code
                            // screen.
                            case 0:
                                ToastHelper.getInstance().showToast(R.string.msg_send_success);
                                VerificCodeLoginActivity.start(activity,
                                        jumpType, phoneNumber, true, hashCodeExtra);
                                break;
                            // 1031 and 1028 share a branch, but only 1028 shows the server
                            // message; 1031 finishes with no toast.
                            case 1031:
                            case 1028:
                                if (!TextUtils.isEmpty(resultBean.msg) && resultBean.status == 1028) {
                                    ToastHelper.getInstance().showToastMsg(resultBean.msg);
                                }
                                break;
                            default:
                                // Any other status shows the server message, and an empty message
                                // shows nothing.
                                if (!TextUtils.isEmpty(resultBean.msg)) {
                                    ToastHelper.getInstance().showToastMsg(resultBean.msg);
                                }
                                break;
                        }
                    }
                });
    }

    @OnTextChanged(value = R.id.et_phone, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Whitespace-only input such as "   " counts as empty, which hides the delete icon and
        // makes the send button unclickable.
        if (TextUtils.isEmpty(s.toString().trim())) {
            ivDel.setVisibility(View.GONE);
            tvAction.setClickable(false);
            tvAction.setSelected(false);
        } else {
            ivDel.setVisibility(View.VISIBLE);
            tvAction.setClickable(true);
            tvAction.setSelected(true);
        }
    }


    private boolean isActivityUnavailable(){
        return activity == null || this.activity.isFinishing();
    }

    @OnClick({R.id.iv_del, R.id.tv_action})
    public void onViewClicked(View view) {
        // The clicked view is handed to ChannelUtils.disableViewForSecond before the click is
        // dispatched.
        ChannelUtils.disableViewForSecond(view);
        switch (view.getId()) {
            case R.id.iv_del:
                // Clearing the text fires onTextChanged, which then hides the delete icon and
                // disables the send button.
                etPhone.setText("");
                break;
            case R.id.tv_action:
                sendSmsCode();
                break;
            default:
                break;
        }
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        super.initParams(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up the views
        // inside it.
        setContentView(R.layout.activity_login_forget_psw);
        ButterKnife.bind(this);
        readIntentExtras();
        ImageLoader.getInstance().setResourceImage(sdvImage, R.drawable.ic_login_bg);
        adjustToolBarMargin();
        initToolBar();
        initSoftInput();
    }

    @Override
    public JSONObject getTrackProperties() {
        // Any failure while filling in screen_name is printed and an empty object is returned.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("screen_name", getScreenName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 1001 is the request code used by start, so success from the screen it launches
            // closes this one too; other codes are ignored.
            switch (requestCode) {
                case 1001:
                    setResult(Activity.RESULT_OK);
                    ChannelUtils.finishSlideRight(activity);
                    break;
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        StatusBarUtils.applyStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent),
                ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        // The second flag depends on DataSourceManager.isStyleFirst.
        StatusBarUtils.setStatusBarFlags(this, true, !DataSourceManager.getInstance().isStyleFirst());
    }

    @Override
    protected void onDestroy() {
        // Releasing and nulling the helper makes any still-pending runnable from initSoftInput
        // skip its work.
        if (softInputHelper != null) {
            softInputHelper.release();
            softInputHelper = null;
        }
        super.onDestroy();
    }

    /**
     * The extra keys written here must match the ones readIntentExtras checks. Contexts that are
     * not a FragmentActivity skip hiding the keyboard.
     */
    public static void start(Context context, int jumpType, int hashCode) {
        // 先收起已弹出的软键盘
        if (context instanceof FragmentActivity) {
            KeyboardUtils.hideSoftInput(((FragmentActivity) context));
        }
        Intent intent = new Intent(context, ForgetPasswordActivity.class);
        intent.putExtra("intent_login_jump_type", jumpType);
        intent.putExtra("INTENT_KEY_HASHCODE", hashCode);
        // Request code 1001 is the value onActivityResult of the launching activity has to check.
        ChannelUtils.startActivityForResult(null,context, intent, 1001);
    }

    /**
     * 调整标题栏位置，避开状态栏
     */
    private void adjustToolBarMargin() {
        // The cast assumes the toolbar's parent is a FrameLayout. A top margin equal to the
        // status-bar height pushes the toolbar below the status bar.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) toolBar.getLayoutParams();
        lp.setMargins(0, getStatusBarHeight(), 0, 0);
        toolBar.setLayoutParams(lp);
    }

    public String getScreenName() {
        return getString(R.string.ForgetPassword);
    }
}
