/*
 * Connects StayForHighLevelPeopleDialog's layout to its annotated fields and its single onClick.
 * The constructor looks up each required view in the source view and assigns it to the dialog. It
 * also wires tv_action, tv_cancel and imgDel to onClick, which tells them apart by view id.
 * unbind() reverses this once, nulling the fields and removing the listeners.
 */
package com.welbeno.welsara.purchase.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class StayForHighLevelPeopleDialog_ViewBinding implements Unbinder {
  private StayForHighLevelPeopleDialog target;

  /**
   * The clickable views are kept so that unbind() can remove their listeners later.
   */
  private View actionView;

  private View cancelView;

  private View closeView;

  @UiThread
  public StayForHighLevelPeopleDialog_ViewBinding(StayForHighLevelPeopleDialog target) {
    // Searches the dialog window's decor view, so the dialog's layout must already be in the
    // window when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StayForHighLevelPeopleDialog_ViewBinding(final StayForHighLevelPeopleDialog target,
      View source) {
    this.target = target;

    View view;
    // If the id is missing from the layout, findRequiredView throws an exception that names the
    // described field and method, rather than leaving the field null.
    view = Utils.findRequiredView(source, R.id.tv_action, "field 'tvAction' and method 'onClick'");
    target.tvAction = Utils.castView(view, R.id.tv_action, "field 'tvAction'", TextView.class);
    actionView = view;
    // The debouncing listener drops further clicks until the main thread resets it, so a double
    // tap does not start two purchase requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvComicName = Utils.findRequiredViewAsType(source, R.id.tvComicName, "field 'tvComicName'", TextView.class);
    target.imageComic = Utils.findRequiredViewAsType(source, R.id.imageComic, "field 'imageComic'", SimpleDraweeView.class);
    target.tvCollectNum = Utils.findRequiredViewAsType(source, R.id.tvCollectNum, "field 'tvCollectNum'", TextView.class);
    target.tvCollectSymbol = Utils.findRequiredViewAsType(source, R.id.tvCollectSymbol, "field 'tvCollectSymbol'", TextView.class);
    target.tvUnlockNum = Utils.findRequiredViewAsType(source, R.id.tvUnlockNum, "field 'tvUnlockNum'", TextView.class);
    target.tvReadNum = Utils.findRequiredViewAsType(source, R.id.tvReadNum, "field 'tvReadNum'", TextView.class);
    target.viewContent = Utils.findRequiredView(source, R.id.viewContent, "field 'viewContent'");
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgDel, "method 'onClick'");
    closeView = view;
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
    StayForHighLevelPeopleDialog target = this.target;
    // A second unbind() throws instead of running twice.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tvAction = null;
    target.tvComicName = null;
    target.imageComic = null;
    target.tvCollectNum = null;
    target.tvCollectSymbol = null;
    target.tvUnlockNum = null;
    target.tvReadNum = null;
    target.viewContent = null;

    // Removing the listeners stops the views from holding a reference back to the dialog.
    actionView.setOnClickListener(null);
    actionView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
