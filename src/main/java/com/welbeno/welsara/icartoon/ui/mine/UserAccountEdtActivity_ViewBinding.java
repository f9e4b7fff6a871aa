/*
 * Binds UserAccountEdtActivity's views to its fields and sends each EditText's afterTextChanged to
 * onNickNameTextChanged or onSignedTextChanged. The other two TextWatcher callbacks do nothing.
 * The two-argument constructor does the work by looking views up under the given root, and the
 * one-argument form uses the window's decor view. unbind nulls every field and removes both
 * watchers. It may run only once, because a second call throws IllegalStateException.
 */
package com.welbeno.welsara.icartoon.ui.mine;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;

public class UserAccountEdtActivity_ViewBinding implements Unbinder {
  private UserAccountEdtActivity target;

  /**
   * The view and watcher are kept so that unbind can remove exactly the watcher instance added
   * here.
   */
  private View etNicknameView;

  private TextWatcher etNicknameTextWatcher;

  private View etSignedView;

  private TextWatcher etSignedTextWatcher;

  @UiThread
  public UserAccountEdtActivity_ViewBinding(UserAccountEdtActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserAccountEdtActivity_ViewBinding(final UserAccountEdtActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout, and the quoted text names the
    // field in that message.
    target.mStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBar'");
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", MyToolBar.class);
    // One lookup serves both the mEtNickname field and the watcher registration.
    view = Utils.findRequiredView(source, R.id.et_nickname, "field 'mEtNickname' and method 'onNickNameTextChanged'");
    target.mEtNickname = Utils.castView(view, R.id.et_nickname, "field 'mEtNickname'", EditText.class);
    etNicknameView = view;
    etNicknameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.onNickNameTextChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(etNicknameTextWatcher);
    target.rlEtNickname = Utils.findRequiredViewAsType(source, R.id.rl_et_nickname, "field 'rlEtNickname'", RelativeLayout.class);
    // Same pattern as the nickname field, wired to onSignedTextChanged.
    view = Utils.findRequiredView(source, R.id.et_signed, "field 'etSigned' and method 'onSignedTextChanged'");
    target.etSigned = Utils.castView(view, R.id.et_signed, "field 'etSigned'", EditText.class);
    etSignedView = view;
    etSignedTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.onSignedTextChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(etSignedTextWatcher);
    target.tvSignedNum = Utils.findRequiredViewAsType(source, R.id.tv_signed_num, "field 'tvSignedNum'", TextView.class);
    target.rlEtSigned = Utils.findRequiredViewAsType(source, R.id.rl_et_signed, "field 'rlEtSigned'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserAccountEdtActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the guard above.
    this.target = null;

    target.mStatusBar = null;
    target.toolBar = null;
    target.mEtNickname = null;
    target.rlEtNickname = null;
    target.etSigned = null;
    target.tvSignedNum = null;
    target.rlEtSigned = null;

    ((TextView) etNicknameView).removeTextChangedListener(etNicknameTextWatcher);
    // The watcher is removed before its references are dropped, so edits after unbind no longer
    // reach the activity.
    etNicknameTextWatcher = null;
    etNicknameView = null;
    ((TextView) etSignedView).removeTextChangedListener(etSignedTextWatcher);
    etSignedTextWatcher = null;
    etSignedView = null;
  }
}
