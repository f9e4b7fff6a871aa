/*
 * Each banner page shows a fixed-size image and a reason tag, and a click reports the banner and
 * opens the wallpaper screen. The pixel size is worked out once in the constructor. bindData then
 * applies that size to every page's image view and also passes it to the image loader. Clicks
 * depend on the response given at construction: it supplies both the report context and the
 * section id, and a null response makes clicks do nothing.
 */
package com.welbeno.welsara.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.report.WallpaperReportUtils;
import com.welbeno.welsara.main.bean.HomeWallpaperBannerItem;
import com.welbeno.welsara.main.bean.HomeWallpaperBannerResponse;
import com.welbeno.welsara.utils.ImageLoader;
import com.welbeno.welsara.wallpaper.WallPaperActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.pad.PadUtils;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import app.click.ClickCallback;
import app.click.DebouncedClickListener;
import com.cytatro.utils.DensityUtils;

/**
 * @Desc list样式的banner适配器
 */
public class HomeWallpaperBannerItemView2 extends BaseBannerAdapter<HomeWallpaperBannerItem> {

  /**
   * Shared by every page: it is passed to the click report and supplies the section id for the
   * wallpaper screen.
   */
  private HomeWallpaperBannerResponse response;

  private Context context;
  private int itemWidth;
  private int itemHeight;

  public HomeWallpaperBannerItemView2(Context context, HomeWallpaperBannerResponse response) {
    this.context = context;
    this.response = response;
    calculateItemSize();
  }

  /**
   * Runs once, so every page gets the same box. On a pad the box is 282dp wide with a 388:282
   * height ratio. On a phone it is 240dp wide with a 345:250 ratio; for example, 720px wide gives
   * (int)(720*345/250) = 993px high.
   */
  private void calculateItemSize() {
    if (PadUtils.isPad()) {
      itemWidth = DensityUtils.dp2px(282f);
      itemHeight = (int) (itemWidth * 388f / 282f);
    } else {
      itemWidth = DensityUtils.dp2px(240f);
      itemHeight = (int) (itemWidth * 345f / 250f);
    }
  }

  /**
   * The cast expects the image to sit in a RelativeLayout. When the view has no params yet, new
   * ones are made so the fixed size can still be applied.
   */
  private void applyItemSize(SimpleDraweeView sdvImage) {
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sdvImage.getLayoutParams();
    if (layoutParams == null) {
      layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    layoutParams.width = itemWidth;
    layoutParams.height = itemHeight;
    sdvImage.setLayoutParams(layoutParams);
  }

  @Override
  protected void bindData(BaseViewHolder<HomeWallpaperBannerItem> holder, final HomeWallpaperBannerItem item, int position, int pageSize) {
    SimpleDraweeView sdvImage = holder.findViewById(R.id.sdv_image);
    applyItemSize(sdvImage);
    TextView tvWallpaperTag = holder.findViewById(R.id.tv_wallpaper_tag);
    RelativeLayout rlWallpaperTag = holder.findViewById(R.id.rl_wallpaper_tag);

    // The same width and height are given to the loader as the target size, so the request matches
    // the box the view was just given.
    ImageLoader.getInstance().setImage(sdvImage, item.getImg_url(), itemWidth, itemHeight);

    tvWallpaperTag.setText(item.getReason());
    // INVISIBLE rather than GONE keeps the tag's space, so pages with and without a reason lay out
    // the same way.
    rlWallpaperTag.setVisibility(TextUtils.isEmpty(item.getReason()) ? View.INVISIBLE : View.VISIBLE);
    sdvImage.setOnClickListener(new DebouncedClickListener(new ClickCallback() {
      @Override
      public void onClick(View v) {
        // The report is sent before the screen is opened; without a response neither happens.
        if (response != null) {
          WallpaperReportUtils.reportBannerWallpaperClick(response, item);
          WallPaperActivity.startActivity(v.getContext(), item.getWallpaper_list_id(), response.getSection_id());
        }
      }
    }));
  }

  @Override
  public int getLayoutId(int position) {
    // Every page uses the same layout, whatever its position.
    return R.layout.item_home_wallpaper_banner_item;
  }
}
