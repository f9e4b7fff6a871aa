/*
 * Binds the screenshot share dialog. It stores the preview image view straight into the dialog's
 * image field and routes clicks on five share icons to the dialog's onClick, which picks the
 * channel by view id. The icon views are kept here only so unbind can remove their listeners.
 * unbind also clears the dialog's image field and may run only once.
 */
package com.welbeno.welsara.icartoon.ui.read.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ReadScreenShotShareDialog_ViewBinding implements Unbinder {
  private ReadScreenShotShareDialog target;

  private View imgQq;

  private View imgQqz;

  private View imgQuan;

  private View imgWeibo;

  private View imgWeixin;

  @UiThread
  public ReadScreenShotShareDialog_ViewBinding(ReadScreenShotShareDialog target) {
    // Searches the dialog window's decor view, so the window needs its content before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReadScreenShotShareDialog_ViewBinding(final ReadScreenShotShareDialog target, View source) {
    this.target = target;

    View view;
    // Throws if R.id.image is missing or is not a SimpleDraweeView; showScreenshot later loads the
    // preview into this field.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
    // Each icon gets its own debounced listener, but all of them end in the same onClick.
    view = Utils.findRequiredView(source, R.id.imgQq, "method 'onClick'");
    imgQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgQqz, "method 'onClick'");
    imgQqz = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgQuan, "method 'onClick'");
    imgQuan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgWeibo, "method 'onClick'");
    imgWeibo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgWeixin, "method 'onClick'");
    imgWeixin = view;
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
    // The local copy lets the field be cleared first while the old dialog can still be reached to
    // clear its image field.
    ReadScreenShotShareDialog target = this.target;
    // Only one unbind is allowed; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;

    imgQq.setOnClickListener(null);
    imgQq = null;
    imgQqz.setOnClickListener(null);
    imgQqz = null;
    imgQuan.setOnClickListener(null);
    imgQuan = null;
    imgWeibo.setOnClickListener(null);
    imgWeibo = null;
    imgWeixin.setOnClickListener(null);
    imgWeixin = null;
  }
}
