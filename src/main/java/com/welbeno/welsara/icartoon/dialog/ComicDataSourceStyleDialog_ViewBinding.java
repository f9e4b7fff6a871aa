/*
 * Looks up the dialog's three text buttons and three images in a source view. It stores the text
 * buttons in the dialog's fields and routes all six views to the dialog's onClick. It keeps each
 * view so that unbind can remove the listeners and clear the fields, and unbind may run only once.
 */
package com.welbeno.welsara.icartoon.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class ComicDataSourceStyleDialog_ViewBinding implements Unbinder {
  private ComicDataSourceStyleDialog target;

  private View viewBtBoy;

  private View viewBtGirl;

  private View viewBtUnknown;

  private View viewImgBoy;

  private View viewImgGirl;

  private View viewImgUnknown;

  @UiThread
  public ComicDataSourceStyleDialog_ViewBinding(ComicDataSourceStyleDialog target) {
    // Uses the window's decor view as the search root for the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ComicDataSourceStyleDialog_ViewBinding(final ComicDataSourceStyleDialog target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing; the message names the field and the method for
    // that case.
    view = Utils.findRequiredView(source, R.id.btBoy, "field 'btBoy' and method 'onClick'");
    target.btBoy = Utils.castView(view, R.id.btBoy, "field 'btBoy'", TextView.class);
    viewBtBoy = view;
    // DebouncingOnClickListener shares one enabled flag across listeners, so a burst of taps
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btGirl, "field 'btGirl' and method 'onClick'");
    target.btGirl = Utils.castView(view, R.id.btGirl, "field 'btGirl'", TextView.class);
    viewBtGirl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btUnknown, "field 'btUnknown' and method 'onClick'");
    target.btUnknown = Utils.castView(view, R.id.btUnknown, "field 'btUnknown'", TextView.class);
    viewBtUnknown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The images only get click routing; no field is assigned for them.
    view = Utils.findRequiredView(source, R.id.imgBoy, "method 'onClick'");
    viewImgBoy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgGirl, "method 'onClick'");
    viewImgGirl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgUnknown, "method 'onClick'");
    viewImgUnknown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ComicDataSourceStyleDialog target = this.target;
    // A second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btBoy = null;
    target.btGirl = null;
    target.btUnknown = null;

    // Removing the listeners means the views no longer hold a reference to the dialog.
    viewBtBoy.setOnClickListener(null);
    viewBtBoy = null;
    viewBtGirl.setOnClickListener(null);
    viewBtGirl = null;
    viewBtUnknown.setOnClickListener(null);
    viewBtUnknown = null;
    viewImgBoy.setOnClickListener(null);
    viewImgBoy = null;
    viewImgGirl.setOnClickListener(null);
    viewImgGirl = null;
    viewImgUnknown.setOnClickListener(null);
    viewImgUnknown = null;
  }
}
