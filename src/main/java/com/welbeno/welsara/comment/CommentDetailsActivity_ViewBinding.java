/*
 * Looks up the views of CommentDetailsActivity by id and assigns them to its fields: the list,
 * refresh layout, loading view, toolbar, status bar, reply row, reply input and the praise and
 * send controls. Text changes in the reply input go to the activity's onTextChanged. Clicks on the
 * praise and send views go to its onClick through ButterKnife's debouncing listener. Each wired
 * view and the watcher are kept so that unbind can null the fields, remove the watcher and clear
 * both click listeners; a second unbind throws.
 */
package com.welbeno.welsara.comment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CommentDetailsActivity_ViewBinding implements Unbinder {
  private CommentDetailsActivity target;

  private View editReplyView;

  /**
   * Kept because removeTextChangedListener needs the same watcher object that was added.
   */
  private TextWatcher replyTextWatcher;

  private View imgDianzanView;

  private View tvSendView;

  @UiThread
  public CommentDetailsActivity_ViewBinding(CommentDetailsActivity target) {
    // Searches the whole decor view, so the ids must be present in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentDetailsActivity_ViewBinding(final CommentDetailsActivity target, View source) {
    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recycler'", RecyclerViewEmpty.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SmartRefreshLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressLoadingView.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBar'", MyToolBar.class);
    target.mStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBar'");
    target.llReply = Utils.findRequiredView(source, R.id.llReply, "field 'llReply'");
    View view = Utils.findRequiredView(source, R.id.editReply, "field 'editReply' and method 'onTextChanged'");
    // castView throws with the field description if the view is not an EditText, so the layout has
    // to use that type for editReply.
    target.editReply = Utils.castView(view, R.id.editReply, "field 'editReply'", EditText.class);
    editReplyView = view;
    // Only onTextChanged is forwarded; the before and after callbacks do nothing.
    TextWatcher textWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.onTextChanged(text, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    replyTextWatcher = textWatcher;
    ((TextView) view).addTextChangedListener(textWatcher);
    // The local view is reused for each lookup; the separate view fields keep each one for unbind.
    view = Utils.findRequiredView(source, R.id.imgDianzan, "field 'imgDianzan' and method 'onClick'");
    target.imgDianzan = Utils.castView(view, R.id.imgDianzan, "field 'imgDianzan'", TextView.class);
    imgDianzanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSend, "field 'tvSend' and method 'onClick'");
    target.tvSend = Utils.castView(view, R.id.tvSend, "field 'tvSend'", TextView.class);
    tvSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentDetailsActivity target = this.target;
    // target null means the bindings were already cleared.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.recycler = null;
    target.mRefresh = null;
    target.loadingView = null;
    target.toolBar = null;
    target.mStatusBar = null;
    target.llReply = null;
    target.editReply = null;
    target.imgDianzan = null;
    target.tvSend = null;

    ((TextView) editReplyView).removeTextChangedListener(replyTextWatcher);
    // The watcher was removed through editReplyView on the line above, so both references can now
    // be dropped.
    replyTextWatcher = null;
    editReplyView = null;
    // Clearing the listeners stops clicks from reaching the activity after its fields are nulled.
    imgDianzanView.setOnClickListener(null);
    imgDianzanView = null;
    tvSendView.setOnClickListener(null);
    tvSendView = null;
  }
}
