/*
 * Looks up DownLoadDialog's views by id and stores them in its fields. It sends taps on download,
 * cancel and the path row to click(View) through debounced listeners. The one-argument constructor
 * searches the dialog window's decor view. unbind() clears the fields and removes the listeners,
 * and may be called only once.
 */
package com.welbeno.welsara.icartoon.view.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class DownLoadDialog_ViewBinding implements Unbinder {
  private DownLoadDialog target;

  /**
   * The clickable views are kept here so unbind() can remove their listeners.
   */
  private View downloadView;

  private View cancelView;

  private View pathView;

  @UiThread
  public DownLoadDialog_ViewBinding(DownLoadDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownLoadDialog_ViewBinding(final DownLoadDialog target, View source) {
    this.target = target;

    View view;
    // A required lookup fails immediately if the layout lacks this id or it has another type.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
    target.ivFolder = Utils.findRequiredViewAsType(source, R.id.iv_folder, "field 'ivFolder'", ImageView.class);
    target.tvPath = Utils.findRequiredViewAsType(source, R.id.tv_path, "field 'tvPath'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_download, "field 'tvDownload' and method 'click'");
    target.tvDownload = Utils.castView(view, R.id.tv_download, "field 'tvDownload'", TextView.class);
    downloadView = view;
    // Debouncing drops repeated quick taps, so one tap on download queues only one download.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'click'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // The path row has only a listener and no field in the dialog.
    view = Utils.findRequiredView(source, R.id.ll_path, "method 'click'");
    pathView = view;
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
    DownLoadDialog target = this.target;
    // A second unbind() hits this check, because target is cleared right after it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvSize = null;
    target.ivFolder = null;
    target.tvPath = null;
    target.tvDownload = null;
    target.line = null;
    target.tvCancel = null;

    // Removing listeners drops their references to the dialog so it can be collected.
    downloadView.setOnClickListener(null);
    downloadView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    pathView.setOnClickListener(null);
    pathView = null;
  }
}
