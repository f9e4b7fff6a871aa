/*
 * Connects the rating screen's views to fields of ScoreActivity and its handlers, then undoes that
 * in unbind. The constructor looks up each required view by id under a root view and casts it
 * where a concrete type is needed. It forwards publish clicks to onClick through a debouncing
 * listener and edits of the description box to onTextChanged. The publish view, the description
 * view and its watcher are kept so that unbind can detach them, and unbind may run only once.
 */
package com.welbeno.welsara.score;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.draweetextview.EmojiEditText;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;

public class ScoreActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value means the bindings are already released.
   */
  private ScoreActivity target;

  private View viewTvPublish;

  private View viewEdDesc;

  private TextWatcher viewEdDescTextWatcher;

  @UiThread
  public ScoreActivity_ViewBinding(ScoreActivity target) {
    // Uses the window's decor view as the lookup root, so every id must be inside the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScoreActivity_ViewBinding(final ScoreActivity target, View source) {
    this.target = target;

    target.mStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBar'");
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", MyToolBar.class);
    target.tvScoreTip = Utils.findRequiredView(source, R.id.tvScoreTip, "field 'tvScoreTip'");
    target.llScore = Utils.findRequiredView(source, R.id.llScore, "field 'llScore'");
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tvScore, "field 'tvScore'", TextView.class);
    target.tvScoreDesc = Utils.findRequiredViewAsType(source, R.id.tvScoreDesc, "field 'tvScoreDesc'", TextView.class);
    View view;
    // The view is found without a type first because it also gets a click listener; Butterknife's
    // Utils throws if a required id is missing.
    view = Utils.findRequiredView(source, R.id.tvPublish, "field 'tvPublish' and method 'onClick'");
    target.tvPublish = Utils.castView(view, R.id.tvPublish, "field 'tvPublish'", TextView.class);
    viewTvPublish = view;
    // The debouncing listener ignores clicks that arrive before the main thread re-enables it
    // after a handled click, so rapid taps do not publish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
    view = Utils.findRequiredView(source, R.id.edDesc, "field 'edDesc' and method 'onTextChanged'");
    target.edDesc = Utils.castView(view, R.id.edDesc, "field 'edDesc'", EmojiEditText.class);
    viewEdDesc = view;
    // Only onTextChanged is forwarded; the before and after callbacks do nothing.
    viewEdDescTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(viewEdDescTextWatcher);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerViewEmpty.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScoreActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mStatusBar = null;
    target.toolBar = null;
    target.tvScoreTip = null;
    target.llScore = null;
    target.tvScore = null;
    target.tvScoreDesc = null;
    target.tvPublish = null;
    target.ratingBar = null;
    target.edDesc = null;
    target.recycler = null;

    // Removing the listener and watcher drops the views' references to the anonymous classes,
    // which hold the activity.
    viewTvPublish.setOnClickListener(null);
    viewTvPublish = null;
    ((TextView) viewEdDesc).removeTextChangedListener(viewEdDescTextWatcher);
    viewEdDescTextWatcher = null;
    viewEdDesc = null;
  }
}
