/*
 * Binds SearchActivity's views by id and wires the editor action to onEditorAction and the clear
 * and cancel taps to click. The wired views are kept in fields so unbind can detach their
 * listeners later. unbind nulls the activity's view fields and listeners, and works only once.
 */
package com.welbeno.welsara.search;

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

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View editTextView;

  private View ivClearView;

  private View tvCancelView;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Uses the window's decor view as the root, so every bound id must exist in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted field name when an id is missing from the layout.
    // castView does the same when the view has the wrong type.
    target.mStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBar'");
    target.mHeaderLayout = Utils.findRequiredView(source, R.id.header_layout, "field 'mHeaderLayout'");
    view = Utils.findRequiredView(source, R.id.editText, "field 'editText' and method 'onEditorAction'");
    target.editText = Utils.castView(view, R.id.editText, "field 'editText'", AppCompatEditText.class);
    editTextView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return target.onEditorAction(v, actionId, event);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerViewEmpty.class);
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'click'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    ivClearView = view;
    // DebouncingOnClickListener drops clicks that follow each other very quickly, so clear and
    // cancel run once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'click'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read and nulled first, so a second call reaches the IllegalStateException
    // instead of clearing things twice.
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusBar = null;
    target.mHeaderLayout = null;
    target.editText = null;
    target.recyclerView = null;
    target.ivClear = null;
    target.tvCancel = null;

    ((TextView) editTextView).setOnEditorActionListener(null);
    editTextView = null;
    ivClearView.setOnClickListener(null);
    ivClearView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
