/*
 * Connects WallPaperBuyActivity to its layout: the constructor looks up required views by id,
 * stores fifteen of them in the activity's fields and attaches click handlers to eight, all
 * calling the activity's single onClick. That onClick receives the clicked view, so it has to tell
 * the eight apart by id. unbind clears the same fields and handlers, and a second call throws.
 */
package com.welbeno.welsara.wallpaper;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.bannerviewpager.BannerViewPagerBuyWallpaper;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.purchase.intercept.RechargeDiamondView;

public class WallPaperBuyActivity_ViewBinding implements Unbinder {
  private WallPaperBuyActivity target;

  /**
   * One field per clickable view, kept so unbind can remove its listener; three of them, back,
   * read and more, have no matching activity field.
   */
  private View payOrDownloadView;

  private View packageBuyView;

  private View rechargeView;

  private View collectView;

  private View readView;

  private View backView;

  private View lookBigPicView;

  private View moreView;

  @UiThread
  public WallPaperBuyActivity_ViewBinding(WallPaperBuyActivity target) {
    // Searches from the window's decor view, so the activity's content view has to be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WallPaperBuyActivity_ViewBinding(final WallPaperBuyActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the field if the id is missing from the
    // layout, so the layout and the activity fields must stay in step.
    target.rl_top = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rl_top'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressLoadingView.class);
    target.flLoading = Utils.findRequiredView(source, R.id.flLoading, "field 'flLoading'");
    target.layoutContent = Utils.findRequiredView(source, R.id.layoutContent, "field 'layoutContent'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvChapter = Utils.findRequiredViewAsType(source, R.id.tvChapter, "field 'tvChapter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_wallpaper_pay_or_download, "field 'ivBuyOrDownload' and method 'onClick'");
    // castView checks that the found view is an ImageView; the same view object serves both the
    // field and the listener.
    target.ivBuyOrDownload = Utils.castView(view, R.id.iv_wallpaper_pay_or_download, "field 'ivBuyOrDownload'", ImageView.class);
    payOrDownloadView = view;
    // Debouncing drops rapid repeat taps, so a quick double tap on pay or download reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wallpaper_package_buy, "field 'ivPackageBuy' and method 'onClick'");
    target.ivPackageBuy = Utils.castView(view, R.id.iv_wallpaper_package_buy, "field 'ivPackageBuy'", ImageView.class);
    packageBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutRecharge, "field 'layoutRecharge' and method 'onClick'");
    // layoutRecharge is kept as a plain View, so no cast is needed.
    target.layoutRecharge = view;
    rechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three views are bound for display only and get no click handler here.
    target.rechargeDiamondView = Utils.findRequiredViewAsType(source, R.id.rechargeDiamondView, "field 'rechargeDiamondView'", RechargeDiamondView.class);
    target.bannerTopWallpaper = Utils.findRequiredViewAsType(source, R.id.banner_top_wall_paper, "field 'bannerTopWallpaper'", BannerViewPagerBuyWallpaper.class);
    target.tv_progress_num = Utils.findRequiredViewAsType(source, R.id.tv_progress_num, "field 'tv_progress_num'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgCollect, "field 'imgCollect' and method 'onClick'");
    target.imgCollect = Utils.castView(view, R.id.imgCollect, "field 'imgCollect'", ImageView.class);
    collectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgLookBigPic, "field 'imgLookBigPic' and method 'onClick'");
    target.imgLookBigPic = Utils.castView(view, R.id.imgLookBigPic, "field 'imgLookBigPic'", ImageView.class);
    lookBigPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The last three views are clickable but not stored on the activity; only their listeners are
    // attached.
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivRead, "method 'onClick'");
    readView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wallpaper_more, "method 'onClick'");
    moreView = view;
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
    WallPaperBuyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail at the check above.
    this.target = null;

    // Nulling the fields leaves the activity holding no views after unbind.
    target.rl_top = null;
    target.recyclerView = null;
    target.loadingView = null;
    target.flLoading = null;
    target.layoutContent = null;
    target.tvTitle = null;
    target.tvChapter = null;
    target.ivBuyOrDownload = null;
    target.ivPackageBuy = null;
    target.layoutRecharge = null;
    target.rechargeDiamondView = null;
    target.bannerTopWallpaper = null;
    target.tv_progress_num = null;
    target.imgCollect = null;
    target.imgLookBigPic = null;

    // Each listener is removed before its view reference is dropped, so the views stop pointing at
    // anonymous classes that capture the activity.
    payOrDownloadView.setOnClickListener(null);
    payOrDownloadView = null;
    packageBuyView.setOnClickListener(null);
    packageBuyView = null;
    rechargeView.setOnClickListener(null);
    rechargeView = null;
    collectView.setOnClickListener(null);
    collectView = null;
    lookBigPicView.setOnClickListener(null);
    lookBigPicView = null;
    backView.setOnClickListener(null);
    backView = null;
    readView.setOnClickListener(null);
    readView = null;
    moreView.setOnClickListener(null);
    moreView = null;
  }
}
