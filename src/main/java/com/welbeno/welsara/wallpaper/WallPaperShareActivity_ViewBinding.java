/*
 * Connects the activity's annotated fields to views in its layout and routes clicks on seven views
 * to its onClick. The constructor looks up each view by id and stores it in the target's field or
 * in a private field, then attaches a debouncing click listener. unbind reverses this by nulling
 * the target's fields and removing every listener. It can run only once, since it clears target
 * and throws on a second call.
 */
package com.welbeno.welsara.wallpaper;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.other.ShareView;
import com.facebook.drawee.view.SimpleDraweeView;

public class WallPaperShareActivity_ViewBinding implements Unbinder {

  /**
   * The bound activity. unbind clears it, and its null value also marks that the bindings were
   * already removed.
   */
  private WallPaperShareActivity target;

  /**
   * These fields are kept so unbind can remove the click listeners it set; imgBack and the share
   * buttons have no field in the activity.
   */
  private View itemImageView;
  private View imgBackView;
  private View wechatView;
  private View wechatCircleView;
  private View qqView;
  private View qqZoneView;
  private View weiboView;

  @UiThread
  public WallPaperShareActivity_ViewBinding(WallPaperShareActivity target) {
    // Searches the activity's decor view, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WallPaperShareActivity_ViewBinding(final WallPaperShareActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the message names the field
    // and method that need it.
    view = Utils.findRequiredView(source, R.id.item_image, "field 'item_image' and method 'onClick'");
    target.item_image = Utils.castView(view, R.id.item_image, "field 'item_image'", SimpleDraweeView.class);
    itemImageView = view;
    // ButterKnife's debouncing listener ignores further clicks until it re-enables itself on a
    // later main-thread pass, so a rapid double tap does not start two shares.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    target.shareView = Utils.findRequiredViewAsType(source, R.id.shareView, "field 'shareView'", ShareView.class);
    // Kept as a plain View; the activity casts its layout params itself in adjustContentMargin.
    target.llContent = Utils.findRequiredView(source, R.id.llContent, "field 'llContent'");
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'onClick'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_wchat, "method 'onClick'");
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_wchat_circle, "method 'onClick'");
    wechatCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_qq, "method 'onClick'");
    qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_qq_zone, "method 'onClick'");
    qqZoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_share_weibo, "method 'onClick'");
    weiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    WallPaperShareActivity target = this.target;
    // A second unbind fails at once instead of dereferencing views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item_image = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.shareView = null;
    target.llContent = null;

    itemImageView.setOnClickListener(null);
    itemImageView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
    wechatCircleView.setOnClickListener(null);
    wechatCircleView = null;
    qqView.setOnClickListener(null);
    qqView = null;
    qqZoneView.setOnClickListener(null);
    qqZoneView = null;
    weiboView.setOnClickListener(null);
    weiboView = null;
  }
}
