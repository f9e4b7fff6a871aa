/*
 * Binds UserFeedBackActivity's views to its fields. The feedback text's afterTextChanged goes to
 * onSignedTextChanged, and clicks on the complete button and the five radio buttons go to
 * onClickButterKnife. All six click listeners are DebouncingOnClickListener instances. The handler
 * receives the clicked view, so one method can tell the six apart. Views are looked up under the
 * root passed to the two-argument constructor, and the one-argument form uses the decor view.
 * unbind nulls all sixteen fields, removes the watcher and each click listener, and throws
 * IllegalStateException if called a second time.
 */
package com.welbeno.welsara.icartoon.ui.mine;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;

public class UserFeedBackActivity_ViewBinding implements Unbinder {
  private UserFeedBackActivity target;

  /**
   * Stored, like the watcher, so unbind can remove that exact watcher from this view.
   */
  private View etFeedbackView;

  private TextWatcher etFeedbackTextWatcher;

  /**
   * These six view references exist only so unbind can clear their click listeners.
   */
  private View btnCompleteView;

  private View rbChapterPicturesView;

  private View rbProductBugView;

  private View rbRechargeView;

  private View rbOtherView;

  private View rbComplainView;

  @UiThread
  public UserFeedBackActivity_ViewBinding(UserFeedBackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserFeedBackActivity_ViewBinding(final UserFeedBackActivity target, View source) {
    this.target = target;

    View view;
    target.viewStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'viewStatusBar'");
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", MyToolBar.class);
    // The watcher calls onSignedTextChanged on UserFeedBackActivity, the handler declared there
    // under that name.
    view = Utils.findRequiredView(source, R.id.et_feedback, "field 'etFeedback' and method 'onSignedTextChanged'");
    target.etFeedback = Utils.castView(view, R.id.et_feedback, "field 'etFeedback'", AppCompatEditText.class);
    etFeedbackView = view;
    etFeedbackTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(etFeedbackTextWatcher);
    target.tvFeedbackNum = Utils.findRequiredViewAsType(source, R.id.tv_feedback_num, "field 'tvFeedbackNum'", TextView.class);
    target.etContact = Utils.findRequiredViewAsType(source, R.id.et_contact, "field 'etContact'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_complete, "field 'btnComplete' and method 'onClickButterKnife'");
    // Cast to TextView, so the layout view must be a TextView or a subclass of it.
    target.btnComplete = Utils.castView(view, R.id.btn_complete, "field 'btnComplete'", TextView.class);
    btnCompleteView = view;
    // ButterKnife's debounce flag is shared by every DebouncingOnClickListener. A click on any of
    // these six views ignores further clicks on all of them until the posted re-enable runs on the
    // main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickButterKnife(clicked);
      }
    });
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'nestedScrollView'", NestedScrollView.class);
    target.rlFeedback = Utils.findRequiredViewAsType(source, R.id.rl_feedback, "field 'rlFeedback'", RelativeLayout.class);
    // Each radio button gets its own listener instance, but all of them call the same handler.
    view = Utils.findRequiredView(source, R.id.rb_chapter_pictures, "field 'rb_chapter_pictures' and method 'onClickButterKnife'");
    target.rb_chapter_pictures = Utils.castView(view, R.id.rb_chapter_pictures, "field 'rb_chapter_pictures'", RadioButton.class);
    rbChapterPicturesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickButterKnife(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_product_bug, "field 'rb_product_bug' and method 'onClickButterKnife'");
    target.rb_product_bug = Utils.castView(view, R.id.rb_product_bug, "field 'rb_product_bug'", RadioButton.class);
    rbProductBugView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickButterKnife(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_recharge, "field 'rb_recharge' and method 'onClickButterKnife'");
    target.rb_recharge = Utils.castView(view, R.id.rb_recharge, "field 'rb_recharge'", RadioButton.class);
    rbRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickButterKnife(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_other, "field 'rb_other' and method 'onClickButterKnife'");
    target.rb_other = Utils.castView(view, R.id.rb_other, "field 'rb_other'", RadioButton.class);
    rbOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickButterKnife(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_complain, "field 'rb_complain' and method 'onClickButterKnife'");
    target.rb_complain = Utils.castView(view, R.id.rb_complain, "field 'rb_complain'", RadioButton.class);
    rbComplainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickButterKnife(clicked);
      }
    });
    // Plain lookups with no listeners. Each of these ids must still exist or binding throws.
    target.tvUploadCount = Utils.findRequiredViewAsType(source, R.id.tvUploadCount, "field 'tvUploadCount'", TextView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.ll_update_root = Utils.findRequiredViewAsType(source, R.id.ll_update_root, "field 'll_update_root'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserFeedBackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that a repeated unbind fails at the guard instead of touching released
    // views.
    this.target = null;

    target.viewStatusBar = null;
    target.toolBar = null;
    target.etFeedback = null;
    target.tvFeedbackNum = null;
    target.etContact = null;
    target.btnComplete = null;
    target.nestedScrollView = null;
    target.rlFeedback = null;
    target.rb_chapter_pictures = null;
    target.rb_product_bug = null;
    target.rb_recharge = null;
    target.rb_other = null;
    target.rb_complain = null;
    target.tvUploadCount = null;
    target.recycler = null;
    target.ll_update_root = null;

    ((TextView) etFeedbackView).removeTextChangedListener(etFeedbackTextWatcher);
    // Removal must come before nulling, because the stored view is needed to find the listener.
    etFeedbackTextWatcher = null;
    etFeedbackView = null;
    // Clearing each listener stops clicks after unbind from calling into the released activity.
    btnCompleteView.setOnClickListener(null);
    btnCompleteView = null;
    rbChapterPicturesView.setOnClickListener(null);
    rbChapterPicturesView = null;
    rbProductBugView.setOnClickListener(null);
    rbProductBugView = null;
    rbRechargeView.setOnClickListener(null);
    rbRechargeView = null;
    rbOtherView.setOnClickListener(null);
    rbOtherView = null;
    rbComplainView.setOnClickListener(null);
    rbComplainView = null;
  }
}
