/*
 * Lets the user type a new password twice and sends it, together with a login token, to the
 * account reset endpoint. initParams sets the layout, binds the views, reads the token and the
 * skip flag from the intent, and sets up the toolbar and the soft-input adjuster. Text changes in
 * either field show or hide that field's delete and eye icons and enable tvAction. Tapping
 * tvAction or pressing an IME action key runs checkAndSubmit, which validates the input and calls
 * resetPassword. The network callback saves the returned user bean and closes the screen with
 * RESULT_OK. Several failure paths, and the skip label, also finish with RESULT_OK.
 */
package com.welbeno.welsara.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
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

import com.alibaba.fastjson.JSON;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.welbeno.welsara.R;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.base.SwipeBackActivity;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.ResultBean;
import com.welbeno.welsara.icartoon.model.SetConfigBean;
import com.welbeno.welsara.icartoon.model.UserMkxqBean;
import com.welbeno.welsara.icartoon.utils.AdViewUtils;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.utils.AesCipher;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.inteface.ChineseCharFilter;
import com.cytatro.utils.softinput.SoftInputAdjuster;
import com.cytatro.utils.statusbar.StatusBarUtils;

import app.api.ApiUrls;

public class SetPasswordActivity extends SwipeBackActivity {

  @BindView(R.id.sdv_image)
  SimpleDraweeView sdvImage;
  @BindView(R.id.tool_bar)
  MyToolBar toolBar;
  @BindView(R.id.et_password)
  AppCompatEditText etPassword;
  @BindView(R.id.iv_del_psw)
  ImageView ivDelPsw;
  @BindView(R.id.iv_del_psw_second)
  ImageView ivDelPswSecond;
  @BindView(R.id.iv_psw_eye)
  ImageView ivPswEye;
  @BindView(R.id.et_password_second)
  AppCompatEditText etPasswordSecond;
  @BindView(R.id.iv_psw_eye_second)
  ImageView ivPswEyeSecond;
  @BindView(R.id.tv_action)
  TextView tvAction;
  @BindView(R.id.layout_content)
  View layoutContent;
  /**
   * Comes from the intent, or from SetConfigBean when the intent's token is missing or empty. If
   * it is still empty, submitting closes the screen without sending any request.
   */
  private String loginToken;
  private SoftInputAdjuster softInputHelper;
  /**
   * False unless the intent carries true. When true, initToolBar sets no right-hand skip label.
   */
  private boolean skipEnabled;

  /**
   * Creates the adjuster once and attaches it in a post to tvAction, so attachViews runs after the
   * views are laid out. The null checks cover the case where onDestroy has already released the
   * helper before the posted runnable runs.
   */
  private void initSoftInput() {
    if (softInputHelper == null) {
      softInputHelper = new SoftInputAdjuster(this);
    }
    tvAction.post(new Runnable() {
      @Override
      public void run() {
        if (softInputHelper != null && tvAction != null) {
          softInputHelper.attachViews(layoutContent, tvAction);
        }
      }
    });
  }

  /**
   * Any input type other than 144, including the layout's initial one, counts as hidden, so the
   * first tap always reveals the text. The soft keyboard is shown in both branches.
   */
  private void togglePasswordVisibility(EditText passwordEdit, ImageView eye) {
    if (passwordEdit == null) {
      return;
    }
    // 144 = visible password, 129 = hidden password
    if (passwordEdit.getInputType() != 144) {
      eye.setImageResource(R.mipmap.ic_login_visible);
      passwordEdit.setInputType(144);
      ChannelUtils.showSoftInput(activity, passwordEdit);
    } else {
      eye.setImageResource(R.mipmap.ic_login_invisible);
      passwordEdit.setInputType(129);
      ChannelUtils.showSoftInput(activity, passwordEdit);
    }
    // Puts the caret back at the end of the text after the input type changes, so typing continues
    // from the end.
    Editable text = passwordEdit.getText();
    Selection.setSelection(text, text.length());
  }

  /**
   * Both extras are guarded with hasExtra. Example: startSetPassword(context, null) writes a null
   * token, the extra is present but empty, and the token is taken from SetConfigBean instead.
   */
  private void initIntentData() {
    Intent intent = getIntent();
    if (intent.hasExtra("intent_login_token")) {
      loginToken = intent.getStringExtra("intent_login_token");
    }
    if (intent.hasExtra("intent_key_skip")) {
      skipEnabled = intent.getBooleanExtra("intent_key_skip", false);
    }
    if (TextUtils.isEmpty(loginToken)) {
      loginToken = SetConfigBean.getMkxqToken(activity);
    }
  }

  private void initToolBar() {
    int whiteColor = ContextCompat.getColor(this, R.color.colorWhite);
    toolBar.setBackgroundResource(R.color.transparent);
    toolBar.setNavigationIcon(R.mipmap.svg_back);
    toolBar.setTitle(R.string.msg_set_password);
    toolBar.setTitleTextColor(whiteColor);
    // The label is set only when skipEnabled is false. The click handler that finishes the screen
    // is added in initViews.
    if (!skipEnabled) {
      toolBar.setTextRight(getString(R.string.adv_skip));
    }
  }

  /**
   * Shows a waiting dialog, then posts the token and the password as passed through
   * AesCipher.encryptIfPossible. Every callback path dismisses the dialog only when the activity
   * is still present.
   */
  private void resetPassword(String password) {
    showWaitingDialog(true, getString(R.string.msg_waiting));
    CanOkHttp.getInstance().url(ApiUrls.buildSecureUrl("userapi/account/v1/resetpwd"))
        .setCacheType(0).setTag(activity).add("token", loginToken)
        .add("pwd", AesCipher.encryptIfPossible(password)).post()
        .setCallBack(new CanSimpleCallBack() {
          @Override
          public void onFailure(int code, int state, String message) {
            super.onFailure(code, state, message);
            Activity currentActivity = activity;
            if (currentActivity != null && !currentActivity.isFinishing() && toolBar != null) {
              dismissWaitingDialog();
              // Code 2 shows a network-error toast and leaves the screen open so the user can
              // retry. Any other failure code shows a failure toast and finishes with RESULT_OK.
              if (code == 2) {
                ToastHelper.getInstance().showToast(R.string.msg_network_error);
              } else {
                ToastHelper.getInstance().showToast(R.string.msg_set_failed_remind);
                setResult(Activity.RESULT_OK);
                finish();
              }
            }
          }

          @Override
          public void onResponse(Object o) {
            super.onResponse(o);
            // Returns without touching UI if the activity is gone by the time the response
            // arrives.
            if (!AdViewUtils.isActivityAlive(activity)) {
              return;
            }
            dismissWaitingDialog();
            ResultBean result = ChannelUtils.parseResultBean(o);
            if (result != null) {
              // Status 0 counts as success even if the data fails to parse. In that case the bean
              // is simply not saved, but the success toast and finish still happen.
              if (result.status == 0) {
                UserMkxqBean bean = null;
                try {
                  bean = JSON.parseObject(result.data, UserMkxqBean.class);
                } catch (Exception e) {
                  e.printStackTrace();
                }
                if (bean != null) {
                  UserManager.getInstance().saveMkxqBean(bean);
                }
                ToastHelper.getInstance().showToast(R.string.msg_set_success);
                setResult(Activity.RESULT_OK);
                finish();
                return;
              }
              // A non-zero status with a server message shows that message and keeps the screen
              // open. A null result, or one with no message, falls through to the generic failure
              // toast and finish below.
              if (!TextUtils.isEmpty(result.msg)) {
                ToastHelper.getInstance().showMessage(result.msg);
                return;
              }
            }
            ToastHelper.getInstance().showToast(R.string.msg_set_failed_remind);
            setResult(Activity.RESULT_OK);
            finish();
          }
        });
  }

  @OnClick({R.id.iv_del_psw, R.id.iv_del_psw_second, R.id.iv_psw_eye, R.id.iv_psw_eye_second, R.id.tv_action})
  public void onViewClicked(View view) {
    ChannelUtils.disableViewForSecond(view);
    switch (view.getId()) {
      case R.id.iv_del_psw:
        etPassword.setText("");
        break;
      case R.id.iv_del_psw_second:
        etPasswordSecond.setText("");
        break;
      case R.id.iv_psw_eye:
        togglePasswordVisibility(etPassword, ivPswEye);
        break;
      case R.id.iv_psw_eye_second:
        togglePasswordVisibility(etPasswordSecond, ivPswEyeSecond);
        break;
      case R.id.tv_action:
        checkAndSubmit();
        break;
      default:
        break;
    }
  }

  /**
   * Checks run in order, and the first failure shows its toast and returns: first field empty,
   * second field empty, fields differ, then too short or rejected by isPasswordStrong. Both values
   * are trimmed, so " abcd1234 " and "abcd1234" match, and the trimmed text is what gets sent. A
   * 7-character value fails the length check.
   */
  private void checkAndSubmit() {
    String pawStr = etPassword.getText().toString().trim();
    if (TextUtils.isEmpty(pawStr)) {
      ToastHelper.getInstance().showToast(R.string.account_input_password);
      // Only the empty first field gets focus. The other failures just show their toast.
      etPassword.requestFocus();
      return;
    }
    String pawSecondStr = etPasswordSecond.getText().toString().trim();
    if (TextUtils.isEmpty(pawSecondStr)) {
      ToastHelper.getInstance().showToast(R.string.account_reinput_password);
      return;
    }
    if (!pawStr.equals(pawSecondStr)) {
      ToastHelper.getInstance().showToast(R.string.msg_password_diffrent);
      return;
    }
    if (pawStr.length() < 8 || !ToastHelper.getInstance().isPasswordStrong(pawStr)) {
      ToastHelper.getInstance().showToast(R.string.msg_password_simple_remind);
      return;
    }

    // With no token there is nothing to authorize the reset, so the screen shows the failure toast
    // and closes with RESULT_OK without a request.
    if (!TextUtils.isEmpty(loginToken)) {
      resetPassword(pawStr);
    } else {
      ToastHelper.getInstance().showToast(R.string.msg_set_failed_remind);
      setResult(Activity.RESULT_OK);
      finish();
    }
  }

  /**
   * Each watcher sets tvAction's state from its own field alone, so the field edited last decides.
   * For example, clearing the second field disables tvAction even if the first field is filled.
   * The IME path still reaches checkAndSubmit, which re-validates.
   */
  @OnTextChanged(value = R.id.et_password, callback = OnTextChanged.Callback.TEXT_CHANGED)
  public void onPhoneTextChanged(CharSequence s, int start, int before, int count) {
    if (TextUtils.isEmpty(s.toString().trim())) {
      ivDelPsw.setVisibility(View.GONE);
      ivPswEye.setVisibility(View.GONE);
      tvAction.setSelected(false);
      tvAction.setClickable(false);
    } else {
      ivDelPsw.setVisibility(View.VISIBLE);
      ivPswEye.setVisibility(View.VISIBLE);
      tvAction.setSelected(true);
      tvAction.setClickable(true);
    }
  }

  @OnTextChanged(value = R.id.et_password_second, callback = OnTextChanged.Callback.TEXT_CHANGED)
  public void onPasswordTextChanged(CharSequence s, int start, int before, int count) {
    if (TextUtils.isEmpty(s.toString().trim())) {
      ivDelPswSecond.setVisibility(View.GONE);
      ivPswEyeSecond.setVisibility(View.GONE);
      tvAction.setSelected(false);
      tvAction.setClickable(false);
    } else {
      ivDelPswSecond.setVisibility(View.VISIBLE);
      ivPswEyeSecond.setVisibility(View.VISIBLE);
      tvAction.setSelected(true);
      tvAction.setClickable(true);
    }
  }

  @OnEditorAction(value = {R.id.et_password, R.id.et_password_second})
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // Accepts four IME actions or an Enter key event. For a key event, only ACTION_DOWN submits,
    // so an Enter press submits once. Both down and up return true, so the up event is consumed as
    // well.
    if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH
        || actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_GO
        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
      if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
        checkAndSubmit();
      }
      return true;
    }
    return false;
  }

  /**
   * Casts to FrameLayout.LayoutParams, so this requires the toolbar's parent to be a FrameLayout.
   * The top margin equals the status bar height, which keeps the toolbar below the transparent
   * status bar.
   */
  private void adjustToolBarMargin() {
    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) toolBar.getLayoutParams();
    layoutParams.setMargins(0, getStatusBarHeight(), 0, 0);
    toolBar.setLayoutParams(layoutParams);
  }

  public static void startSetPassword(Context context, String loginToken) {
    startSetPasswordWithSkip(context, loginToken, false);
  }

  /**
   * Both extras are always written, and the activity is started with request code 1001, so the
   * caller receives the RESULT_OK values set on this screen's exit paths.
   */
  public static void startSetPasswordWithSkip(Context context, String loginToken, boolean skipEnabled) {
    Intent intent = new Intent(context, SetPasswordActivity.class);
    intent.putExtra("intent_login_token", loginToken);
    intent.putExtra("intent_key_skip", skipEnabled);
    ChannelUtils.startActivityForResult(null, context, intent, 1001);
  }

  @Override
  public void initViews(Bundle bundle) {
    super.initViews(bundle);
    // Skipping finishes with RESULT_OK, the same result as a successful reset.
    toolBar.textRight.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        setResult(RESULT_OK);
        finish();
      }
    });
    // Both password fields get the same filter, with filtering always switched on.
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
  }

  @Override
  public void initParams(Bundle bundle) {
    super.initParams(bundle);
    // Order matters. setContentView must come before bind. bind must come before any field is
    // used. initIntentData must run before initToolBar, which reads skipEnabled.
    setContentView(R.layout.activity_set_password);
    ButterKnife.bind(this);
    initIntentData();
    adjustToolBarMargin();
    initToolBar();
    ImageLoader.getInstance().setResourceImage(sdvImage, R.drawable.ic_login_bg);
    initSoftInput();
    etPassword.requestFocus();
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Applied on attach, when the window exists. The light or dark flag depends on
    // DataSourceManager's style setting.
    StatusBarUtils.applyStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent),
        ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
    StatusBarUtils.setStatusBarFlags(this, true,
        !DataSourceManager.getInstance().isStyleSecond());
  }

  @Override
  protected void onDestroy() {
    // Releases the adjuster and nulls it, so a runnable posted late by initSoftInput finds null
    // and does nothing.
    if (softInputHelper != null) {
      softInputHelper.release();
      softInputHelper = null;
    }
    super.onDestroy();
  }
}
