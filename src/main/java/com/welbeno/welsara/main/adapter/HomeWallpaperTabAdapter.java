/*
 * A staggered home wallpaper feed whose rows are chosen by each item's view type: 1 is a banner, 2
 * a title, 3 a long tile, and anything else a short-tile layout. getItemViewType returns layout
 * resource ids as view types, and onBindItem dispatches on the same numbers. The banner and title
 * rows are forced to full span. bindBanner stores its holder, item and page list in fields so
 * setBannerAutoPlay, onExposure and the page-change callback can reach them later. A page change
 * reports exposure and reloads the blurred background for that page.
 */
package com.welbeno.welsara.main.adapter;

import android.graphics.BitmapFactory;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager2.widget.ViewPager2;

import com.welbeno.welsara.R;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.utils.DrawableUtils;
import com.welbeno.welsara.icartoon.utils.report.WallpaperReportUtils;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.icartoon.view.bannerviewpager.BannerViewPagerNew;
import com.welbeno.welsara.icartoon.view.bannerviewpager.ScaleTranslationYTransformer;
import com.welbeno.welsara.main.bean.HomeWallpaperBannerItem;
import com.welbeno.welsara.main.bean.HomeWallpaperItem;
import com.welbeno.welsara.report.ExposureStaggeredAdapter;
import com.welbeno.welsara.utils.ImageLoader;
import com.welbeno.welsara.utils.PaletteBlurPostprocessor;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.pad.PadUtils;
import com.cytatro.utils.CollectionUtils;

import java.util.List;

import com.cytatro.utils.DensityUtils;

/**
 * 首页分类壁纸列表适配器
 */
public class HomeWallpaperTabAdapter extends ExposureStaggeredAdapter<HomeWallpaperItem> {

  //分类瀑布流列表的比例
  private float aspectRatio = 1.38f;
  /**
   * Set when setBannerAutoPlay finds a holder but no view pager in it. updateBanner retries auto
   * play after new data only while this is true and autoPlayEnabled is on.
   */
  private boolean pendingAutoPlay;
  /**
   * The last bound banner holder; only one is kept, so a second banner row would replace it.
   */
  private ViewHolder bannerHolder;
  /**
   * Pages of the current banner, replaced by updateBanner. Readers index it with safeGet, so an
   * out-of-range position gives null.
   */
  private List<HomeWallpaperBannerItem> bannerItemList;
  /**
   * Read by the page callback at event time rather than captured, so reports use the latest banner
   * item even though the callback is registered once.
   */
  private HomeWallpaperItem bannerItem;
  /**
   * Remembers which banner view already has the page callback, so rebinding the same view does not
   * stack duplicate callbacks.
   */
  private BannerViewPagerNew callbackBanner;
  /**
   * One postprocessor instance is shared by every banner background load.
   */
  private BasePostprocessor postprocessor;
  /**
   * Number of columns; tile width is split by it.
   */
  private int spanCount = 2;
  private boolean autoPlayEnabled = false;

  public HomeWallpaperTabAdapter(Context context,int spanCount) {
    super(context);
    this.postprocessor = new PaletteBlurPostprocessor();
    this.spanCount = spanCount;
  }

  private void bindTile(ViewHolder holder, HomeWallpaperItem item) {

    SimpleDraweeView draweeView = (SimpleDraweeView) holder.getView(R.id.home_image);
    TextView tvUniqueTag = (TextView) holder.getView(R.id.tv_unique_tag);
    TextView tvWallpaperFeature = (TextView) holder.getView(R.id.tv_wallpaper_introduce);
    TextView tvWallpaperName = (TextView) holder.getView(R.id.tv_wallpaper_title);
    LinearLayout llWallpaperTag = (LinearLayout) holder.getView(R.id.ll_unique_tag);

    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) draweeView.getLayoutParams();

    // Uses screen height, with integer division before the float conversion. For example, a height
    // of 2340 with 2 columns gives (2340-75)/2 = 1132, and the default height is 3*1132/4 = 849.
    float width = (ScreenNotchHelper.getInstance().getScreenHeight() - 75) / spanCount;
    float height = 3f * width / 4f;
    // Reset to CENTER_CROP on every bind, so a recycled view left in FIT_XY by an earlier item
    // goes back to cropping.
    draweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);

    // A positive displayScale makes the height width/displayScale, with the image stretched to
    // fill. For example, 0.75 gives scale 75 and 1132/75*100 ≈ 1509. Zero or less keeps the 3:4
    // box.
    float scale = item.getWallpaperBean().displayScale * 100;
    if (scale >0){
      height = width / scale * 100;
      draweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
    }
    layoutParams.width = (int) width;
    layoutParams.height = (int) height;
    draweeView.setLayoutParams(layoutParams);
    //加载图片
    ImageLoader.getInstance().setImage(draweeView, item.getImgUrl(), (int) width, (int) height);

    String fontWesition = item.getWallpaperBean().getFirstWallpaperTag();
    tvUniqueTag.setVisibility(!TextUtils.isEmpty(fontWesition) ? View.VISIBLE : View.GONE);
    tvUniqueTag.setText(fontWesition);

    String feature = item.getWallpaperBean().wallpaperFeature;
    String title = item.getWallpaperBean().wallpaperName;
    tvWallpaperFeature.setText(feature);
    tvWallpaperName.setText(title);

    // Title, feature and the tag container are shown only when both texts are non-empty. If either
    // is empty, all three are hidden.
    if(TextUtils.isEmpty(feature)||TextUtils.isEmpty(title)){
      tvWallpaperFeature.setVisibility(View.GONE);
      tvWallpaperName.setVisibility(View.GONE);
      llWallpaperTag.setVisibility(View.GONE);
    }else {
      tvWallpaperFeature.setVisibility(View.VISIBLE);
      tvWallpaperName.setVisibility(View.VISIBLE);
      llWallpaperTag.setVisibility(View.VISIBLE);
    }
  }

  private void bindBanner(ViewHolder holder,final HomeWallpaperItem item,int position) {
    // Kept so setBannerAutoPlay and onExposure can find the banner after binding.
    bannerHolder = holder;
    final SimpleDraweeView sdvImage = holder.getView(R.id.item_background);
    RelativeLayout rlWallpaperBannerRoot = holder.getView(R.id.rl_wallpaper_banner_rot);
    final BannerViewPagerNew banner = (BannerViewPagerNew) holder.getView(R.id.ultra_viewpager);

    // Full span makes the banner cover every column of the staggered grid.
    StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    params.setFullSpan(true);
    rlWallpaperBannerRoot.setLayoutParams(params);
    boolean hasTheSame = false;
    // The tag holds the item this banner was last set up for. An identical reference skips setup,
    // so a rebind does not reset the adapter, data or current page.
    Object itemBanner = banner.getTag();
    if (itemBanner instanceof HomeWallpaperItem) {
      hasTheSame = (item == (HomeWallpaperItem) itemBanner);
    }
    if (!hasTheSame) {
      // The off-screen limit is 8 on both; the reveal width and page margin are larger on a pad.
      if(PadUtils.isPad()){
        banner.getBannerViewPager().setOffScreenPageLimit(8).setRevealWidth(DensityUtils.dp2px(205)).setPageMargin(DensityUtils.dp2px(18));
      }else {
        banner.getBannerViewPager().setOffScreenPageLimit(8).setRevealWidth(DensityUtils.dp2px(51)).setPageMargin(DensityUtils.dp2px(9));
      }
      banner.setAdapter(new HomeWallpaperBannerItemView2(getActivity(), item.getHomeWallpaperBannerResponse()));

      // Indicator dots are spaced 5dp apart.
      configureIndicator(getActivity(), banner, R.drawable.banner_indicator_focus, R.drawable.banner_indicator_nornal, 5);
      //滚动图banner滚动监听
      bannerItem = item;
      if (callbackBanner != banner) {
        callbackBanner = banner;
        banner.addOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
          @Override
          public void onPageSelected(int position) {
            super.onPageSelected(position);
            //壁纸列表滚动事件上报
            WallpaperReportUtils.reportBannerWallpaperExposure(bannerItem, CollectionUtils.safeGet(bannerItemList, position));
            loadBannerImage(position, sdvImage);
          }
        });
      }

      // These are the full-span params set just above; only their height is raised, to 464dp.
      ViewGroup.LayoutParams layoutParams = rlWallpaperBannerRoot.getLayoutParams();
      layoutParams.height = DensityUtils.dp2px(464f);
      rlWallpaperBannerRoot.setLayoutParams(layoutParams);

      // Must follow the root height change, because the background height is derived from it.
      adjustBannerHeight(sdvImage, layoutParams);
      //更新banner数据
      updateBanner(banner, sdvImage, item);
      // Applies the auto-play state stored earlier, since the request may come before the banner
      // exists.
      setBannerAutoPlay(autoPlayEnabled);
    }
    // Tagged last, so the next bind with the same item skips all the setup above.
    banner.setTag(item);
  }

  private void bindTitle(ViewHolder holder, HomeWallpaperItem item, int position) {
    LinearLayout llWallpaperBannerRoot = holder.getView(R.id.ll_wallpaper_banner_root);
    StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    params.setFullSpan(true);
    llWallpaperBannerRoot.setLayoutParams(params);
  }

  /**
   * 加载banner的图片
   *
   * @param position 角标
   * @param itemView 图片控件
   */
  private void loadBannerImage(int position, SimpleDraweeView itemView) {
    // An out-of-range position returns without loading. The size passed is the view's current
    // size, which is 0 before its first layout.
    HomeWallpaperBannerItem bannerItem = CollectionUtils.safeGet(bannerItemList, position);
    if (bannerItem == null) return;
    String imgUrl = bannerItem.getImg_url();
    ImageLoader.getInstance().loadImageWithPost(postprocessor, itemView, imgUrl, itemView.getWidth(), itemView.getHeight());
  }

  /**
   * 调整banner的高度
   *
   * @param sdvBackground  banner图片控件
   * @param layoutParams banner对应父控件的宽高
   */
  private void adjustBannerHeight(SimpleDraweeView sdvBackground, ViewGroup.LayoutParams layoutParams) {
    ViewGroup.LayoutParams parmas = sdvBackground.getLayoutParams();
    int screenHeight = ScreenNotchHelper.getInstance().getScreenHeight();
    //按背景整体高度计算需要减去的偏移量
    int offset = (int) ((int) (screenHeight * 250 / 375 * aspectRatio) * 0.25 / 3);
    parmas.height = layoutParams.height - offset;
    sdvBackground.setLayoutParams(parmas);
  }

  /**
   * 更新banner需要展示的数据
   *
   * @param banner               banner组件对象
   * @param sdvBackground        banner图片控件
   * @param wallpaperBannerItems banner数据
   */
  private void updateBanner(final BannerViewPagerNew banner, SimpleDraweeView sdvBackground,
                            HomeWallpaperItem wallpaperBannerItems) {
    // Nothing changes when the item, its response or the banner is missing.
    if (wallpaperBannerItems == null || wallpaperBannerItems.getHomeWallpaperBannerResponse() == null || banner == null)
      return;
    // The field is replaced even when the pages turn out unchanged, so later index lookups use
    // this list.
    bannerItemList = wallpaperBannerItems.getHomeWallpaperBannerResponse().getWallpaper_info();
    // The current banner item resets to the first page, or null for an empty list.
    wallpaperBannerItems.setCurrentBannerItem(CollectionUtils.safeGet(bannerItemList, 0));

    List data = banner.getData();
    boolean dataChange = true;
    // Same size with every element equal by equals() means nothing changed. setData is then
    // skipped and the current page is kept.
    if (data != null && !data.isEmpty() && data.size() == bannerItemList.size()) {
      dataChange = false;
      for (int i = 0; i < bannerItemList.size(); i++) {
        if (!bannerItemList.get(i).equals(data.get(i))) {
          dataChange = true;
          break;
        }
      }
    }
    if (dataChange) {

      // The first page's background is loaded here only when the second style is off.
      if(!DataSourceManager.getInstance().isStyleSecond()){
        loadBannerImage(0, sdvBackground);
      }
      banner.setData(bannerItemList);

      if (pendingAutoPlay && autoPlayEnabled) {
        setBannerAutoPlay(true);
      }
    }

    //设置viewPager滑动样式
    banner.getBannerViewPager().setPageTransformer(new ScaleTranslationYTransformer());
  }

  /**
   * 设置横幅的下标控件
   * @param focusResId     选中下标对于的图片
   * @param notCurrentResId 未选中下标对于的图片
   */
  private void configureIndicator(Context context, BannerViewPagerNew banner, @DrawableRes int focusResId
      , @DrawableRes int notCurrentResId, int dp) {
    // 0 is View.VISIBLE. Both indicator bitmaps are decoded anew on each call.
    banner.setIndicatorVisibility(0).setIndicatorSelectedImage(BitmapFactory.decodeResource(context.getResources(), focusResId))
        .setIndicatorNormalImage(BitmapFactory.decodeResource(context.getResources(), notCurrentResId)).setIndicatorSpace(DensityUtils.dp2px(dp))
        .setIndicatorGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM).setIndicatorMargins(0, 0, 0, DensityUtils.dp2px(20f));
  }


  /**
   * 设置横幅是否自动轮播
   *
   * @param placeExposure 是否显示/用户可见
   */
  public void setBannerAutoPlay(boolean placeExposure) {
    // Stored first so a banner bound later picks it up in bindBanner.
    autoPlayEnabled = placeExposure;
    if (bannerHolder != null) {
      BannerViewPagerNew banner = (BannerViewPagerNew) bannerHolder.getView(R.id.ultra_viewpager);
      if (banner != null) {
        pendingAutoPlay = false;
        banner.setUserVisibleAutoPlay(placeExposure);
      } else {
        // No view pager was found, so the request is marked to be retried by updateBanner.
        pendingAutoPlay = true;
      }
    }
  }

  @Override
  public void onExposure(List<HomeWallpaperItem> exposuredList) {
    if (CollectionUtils.isListNotEmpty(exposuredList)) {
      HomeWallpaperItem wallpaperBannerItem = exposuredList.get(0);
      // Only when the first exposed item is the banner: the page showing at that moment is
      // attached to it before the report.
      if (wallpaperBannerItem != null && 1 == wallpaperBannerItem.getItemViewType() && bannerHolder != null) {
        BannerViewPagerNew banner = (BannerViewPagerNew) bannerHolder.getView(R.id.ultra_viewpager);
        if (banner != null && banner.getBannerViewPager() != null) {
          wallpaperBannerItem.setCurrentBannerItem(CollectionUtils.safeGet(bannerItemList, banner.getBannerViewPager().getCurrentItem()));
        }
      }
    }
    // The whole exposed list is reported, banner or not.
    WallpaperReportUtils.reportHomeWallpaperListExposure(exposuredList);
  }

  @Override
  public int getItemViewType(int position) {
    HomeWallpaperItem item = getItem(position);
    if (item == null) {
      // A null item falls back to the base view type.
      return super.getItemViewType(position);
    }
    if (1 == item.getItemViewType()) {
      // Layout resource ids double as view type values.
      return R.layout.item_home_wallpaper_banner;
    } else if (2 == item.getItemViewType()) {
      return R.layout.item_home_wallpaper_title;
    } else if (3 == item.getItemViewType()) {
      return R.layout.item_home_wallpaper_long;
    } else {
      return R.layout.item_home_wallpaper_short;
    }
  }

  @Override
  public void onBindItem(ViewHolder holder, HomeWallpaperItem item, int position) {
    if (item == null) {
      return;
    }
    switch (item.getItemViewType()) {
      case 3:
        bindLongItem(holder, item, position);
        break;
      case 1:
        bindBanner(holder, item, position);
        break;
      case 2:
        bindTitle(holder, item, position);
        break;
      default:
        break;
    }
  }

  private void bindShortItem(ViewHolder holder, final HomeWallpaperItem item, int position) {
    bindTile(holder, item);
  }

  private void bindLongItem(ViewHolder holder, HomeWallpaperItem item, int position) {
    bindTile(holder, item);
  }
}
