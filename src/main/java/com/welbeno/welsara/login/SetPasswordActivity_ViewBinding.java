/*
 * Looks up the password screen's views by id under a root view, stores them in the activity's
 * fields, and connects each interactive one to an activity method. Both password fields forward
 * editor actions to onEditorAction. The first field's text changes go to onPhoneTextChanged and
 * the second's to onPasswordTextChanged. The two clear icons, the two eye icons and the action
 * text all forward clicks to the single onViewClicked. The interactive views and both watchers are
 * also kept in this object's own fields, because unbind nulls the activity's fields first and
 * still needs the views to detach the listeners.
 */
package com.welbeno.welsara.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.facebook.drawee.view.SimpleDraweeView;

public class SetPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null here is how unbind detects that it was
   * already called.
   */
  private SetPasswordActivity target;

  /**
   * Held apart from target.etPassword so its listeners can still be removed after unbind has
   * nulled the activity field.
   */
  private View etPasswordView;

  /**
   * removeTextChangedListener in unbind needs this exact instance, so it is stored here rather
   * than created again.
   */
  private TextWatcher passwordTextWatcher;

  private View ivDelPswView;

  private View ivPswEyeView;

  private View etPasswordSecondView;

  private TextWatcher passwordSecondTextWatcher;

  private View ivDelPswSecondView;

  private View ivPswEyeSecondView;

  private View tvActionView;

  @UiThread
  public SetPasswordActivity_ViewBinding(SetPasswordActivity target) {
    // Uses the window's decor view as the search root, so every id below must exist somewhere in
    // the activity's inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetPasswordActivity_ViewBinding(final SetPasswordActivity target, View source) {
    this.target = target;

    target.sdvImage = Utils.findRequiredViewAsType(source, R.id.sdv_image, "field 'sdvImage'", SimpleDraweeView.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", MyToolBar.class);
    // findRequiredView throws when the id is absent; the description string only names the field
    // and methods in that error message.
    View activityView = Utils.findRequiredView(source, R.id.et_password, "field 'etPassword', method 'onEditorAction', and method 'onPhoneTextChanged'");
    // castView throws if the found view is not an AppCompatEditText, so a layout type change fails
    // here instead of at first use.
    target.etPassword = Utils.castView(activityView, R.id.et_password, "field 'etPassword'", AppCompatEditText.class);
    etPasswordView = activityView;
    ((TextView) activityView).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // The activity's return value is passed straight back, so returning true there consumes
        // the editor action.
        return target.onEditorAction(p0, p1, p2);
      }
    });
    // Only onTextChanged forwards to the activity; the before and after callbacks do nothing.
    passwordTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onPhoneTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) activityView).addTextChangedListener(passwordTextWatcher);
    // activityView is reused for each lookup; the per-view fields keep the references that unbind
    // needs.
    activityView = Utils.findRequiredView(source, R.id.iv_del_psw, "field 'ivDelPsw' and method 'onViewClicked'");
    target.ivDelPsw = Utils.castView(activityView, R.id.iv_del_psw, "field 'ivDelPsw'", ImageView.class);
    ivDelPswView = activityView;
    // DebouncingOnClickListener filters rapid repeat taps before doClick runs; all five clickable
    // views call the same onViewClicked, so the view passed in is the only thing that tells them
    // apart.
    activityView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    activityView = Utils.findRequiredView(source, R.id.iv_psw_eye, "field 'ivPswEye' and method 'onViewClicked'");
    target.ivPswEye = Utils.castView(activityView, R.id.iv_psw_eye, "field 'ivPswEye'", ImageView.class);
    ivPswEyeView = activityView;
    activityView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Wired the same way as the first password field, except that text changes go to
    // onPasswordTextChanged.
    activityView = Utils.findRequiredView(source, R.id.et_password_second, "field 'etPasswordSecond', method 'onEditorAction', and method 'onPasswordTextChanged'");
    target.etPasswordSecond = Utils.castView(activityView, R.id.et_password_second, "field 'etPasswordSecond'", AppCompatEditText.class);
    etPasswordSecondView = activityView;
    ((TextView) activityView).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.onEditorAction(p0, p1, p2);
      }
    });
    passwordSecondTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onPasswordTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) activityView).addTextChangedListener(passwordSecondTextWatcher);
    activityView = Utils.findRequiredView(source, R.id.iv_del_psw_second, "field 'ivDelPswSecond' and method 'onViewClicked'");
    target.ivDelPswSecond = Utils.castView(activityView, R.id.iv_del_psw_second, "field 'ivDelPswSecond'", ImageView.class);
    ivDelPswSecondView = activityView;
    activityView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    activityView = Utils.findRequiredView(source, R.id.iv_psw_eye_second, "field 'ivPswEyeSecond' and method 'onViewClicked'");
    target.ivPswEyeSecond = Utils.castView(activityView, R.id.iv_psw_eye_second, "field 'ivPswEyeSecond'", ImageView.class);
    ivPswEyeSecondView = activityView;
    activityView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound as a plain View with no listener and no kept reference, so unbind only nulls the
    // activity field.
    target.layoutContent = Utils.findRequiredView(source, R.id.layout_content, "field 'layoutContent'");
    activityView = Utils.findRequiredView(source, R.id.tv_action, "field 'tvAction' and method 'onViewClicked'");
    target.tvAction = Utils.castView(activityView, R.id.tv_action, "field 'tvAction'", TextView.class);
    tvActionView = activityView;
    activityView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    SetPasswordActivity target = this.target;
    // A second call to unbind fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity fields are nulled first; the views held locally below remain usable for
    // removing listeners.
    target.sdvImage = null;
    target.toolBar = null;
    target.etPassword = null;
    target.ivDelPsw = null;
    target.ivPswEye = null;
    target.etPasswordSecond = null;
    target.ivDelPswSecond = null;
    target.ivPswEyeSecond = null;
    target.layoutContent = null;
    target.tvAction = null;

    ((TextView) etPasswordView).setOnEditorActionListener(null);
    ((TextView) etPasswordView).removeTextChangedListener(passwordTextWatcher);
    passwordTextWatcher = null;
    etPasswordView = null;
    // Clearing the click listener drops the anonymous listener, which holds the activity through
    // the final target parameter.
    ivDelPswView.setOnClickListener(null);
    ivDelPswView = null;
    ivPswEyeView.setOnClickListener(null);
    ivPswEyeView = null;
    ((TextView) etPasswordSecondView).setOnEditorActionListener(null);
    ((TextView) etPasswordSecondView).removeTextChangedListener(passwordSecondTextWatcher);
    passwordSecondTextWatcher = null;
    etPasswordSecondView = null;
    ivDelPswSecondView.setOnClickListener(null);
    ivDelPswSecondView = null;
    ivPswEyeSecondView.setOnClickListener(null);
    ivPswEyeSecondView = null;
    tvActionView.setOnClickListener(null);
    tvActionView = null;
  }
}
