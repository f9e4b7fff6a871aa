/*
 * Assigns the fragment's annotated fields from views found under the given root. It routes the
 * edit text's editor actions and text changes, and the clear icon's clicks, to the fragment's
 * handlers. The edit text, its watcher and the clear view are kept so that unbind can detach
 * exactly the listeners added here. unbind nulls the fragment's fields, and a second call throws
 * IllegalStateException.
 */
package com.welbeno.welsara.mine.chasing.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;

public class ChasingSearchFragment_ViewBinding implements Unbinder {
  private ChasingSearchFragment target;

  private View editTextView;
  private TextWatcher editTextWatcher;
  private View clearView;

  @UiThread
  public ChasingSearchFragment_ViewBinding(ChasingSearchFragment target, View source) {
    this.target = target;

    target.canContentView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'canContentView'", RecyclerView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressLoadingView.class);
    View view;
    // One lookup serves the field and both handlers, so the description string names all three for
    // the missing-view error.
    view = Utils.findRequiredView(source, R.id.editText, "field 'editText', method 'onEditorAction', and method 'onTextChanged'");
    target.editText = Utils.castView(view, R.id.editText, "field 'editText'", AppCompatEditText.class);
    editTextView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.onEditorAction(p0, p1, p2);
      }
    });
    // Only onTextChanged forwards to the fragment; the before and after callbacks stay empty.
    editTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s, start, before, count);
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(editTextWatcher);
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'iv_clear' and method 'onClick'");
    target.iv_clear = view;
    clearView = view;
    // The debouncing listener drops clicks that follow another one too quickly, so a fast double
    // tap clears only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChasingSearchFragment target = this.target;
    // A cleared target marks an earlier unbind; failing here stops listeners from being detached
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.canContentView = null;
    target.loadingView = null;
    target.editText = null;
    target.iv_clear = null;

    ((TextView) editTextView).setOnEditorActionListener(null);
    ((TextView) editTextView).removeTextChangedListener(editTextWatcher);
    // The watcher reference is needed for removeTextChangedListener, so it is nulled only after
    // removal.
    editTextWatcher = null;
    editTextView = null;
    clearView.setOnClickListener(null);
    clearView = null;
  }
}
