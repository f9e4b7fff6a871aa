/*
 * Binds home-page banner pages that each show a comic cover twice: a full-size blurred background
 * and a smaller sharp foreground image inset from both sides. All sizes and the style config are
 * computed once in the constructor from the screen metric, the optional banner height and the
 * section's display type, and every bind reuses them. Each bind first forces both views' layout
 * size, then starts the two cover requests, then attaches the click handler.
 */
package com.welbeno.welsara.main.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.main.bean.HomeDataComicInfo;
import com.welbeno.welsara.main.bean.HomePageItemBean;
import com.welbeno.welsara.main.helper.PlaceholderConfig;
import com.welbeno.welsara.main.helper.VideoPlayerCache;
import com.welbeno.welsara.utils.PaletteBlurPostprocessor;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import com.cytatro.utils.DensityUtils;

public class HomePageBannerAdapterNew2 extends BaseBannerAdapter<HomePageItemBean> {

    private int width;
    private int height;
    /**
     * One PaletteBlurPostprocessor instance is created per adapter and shared by every background
     * request.
     */
    private BasePostprocessor postprocessor;
    private Context context;
    private PlaceholderConfig styleConfig;
    private int imageWidth;
    private int imageHeight;
    private HomeDataComicInfo comicInfo;

    public HomePageBannerAdapterNew2(Context context, HomeDataComicInfo info, int bannerHeight) {
        this.comicInfo = info;
        this.context = context;
        // The value returned by getScreenHeight() is used as the banner width here.
        width = ScreenNotchHelper.getInstance().getScreenHeight();
        // A non-positive bannerHeight falls back to a 375:324 proportion of the width; for example
        // a width of 1080 gives 1080 * 324 / 375 = 933.12, truncated to 933.
        height = bannerHeight <= 0 ? (int) (width * 324f / 375f) : bannerHeight;
        styleConfig = VideoPlayerCache.getInstance().getConfig(info.getDisplay_type(), 1);
        // The foreground is narrower than the banner by twice DensityUtils.dpToPx(18f); if that
        // returns 54, a width of 1080 becomes 972.
        imageWidth = width - DensityUtils.dpToPx(18f) * 2;
        // Height is width divided by the config's aspect ratio, so a ratio of 0.75 turns 972 into
        // 1296.
        imageHeight = (int) (imageWidth / styleConfig.getAspectRatio());
        postprocessor = new PaletteBlurPostprocessor();
    }

    /**
     * Forces the view to an exact pixel size. The cast requires the view's layout params to be
     * FrameLayout.LayoutParams; a view with no params gets a new WRAP_CONTENT set whose size is
     * then overwritten.
     */
    private void setCoverSize(SimpleDraweeView mSdvImage, int itemWidth, int itemHeight) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mSdvImage.getLayoutParams();
        if (params == null) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.width = itemWidth;
        params.height = itemHeight;
        mSdvImage.setLayoutParams(params);
    }

    @Override
    protected void bindData(BaseViewHolder<HomePageItemBean> holder, HomePageItemBean itemBean, int position, int pageSize) {
        SimpleDraweeView bg = holder.findViewById(R.id.item_background);
        SimpleDraweeView mSdvImage = holder.findViewById(R.id.sdv_image);
        setCoverSize(bg, width, height);
        setCoverSize(mSdvImage, imageWidth, imageHeight);
        ComicCoverHelper.loadCover(bg, width, height, itemBean.getComic_id(), itemBean.getComicCoverABInfoBean())
                .build().postprocessor(postprocessor).aspectRatio(styleConfig.getAspectRatio()).withOptions().show();
        // The background request uses the full banner size and the blur postprocessor; the
        // foreground request uses the inset size without blur.
        ComicCoverHelper.loadCover(mSdvImage, imageWidth, imageHeight, itemBean.getComic_id(), itemBean.getComicCoverABInfoBean())
                .build().aspectRatio(styleConfig.getAspectRatio()).withOptions().show();
        ComicUtils.bindReadSheetClick(context, mSdvImage, itemBean, comicInfo);
    }


    @Override
    public int getLayoutId(int viewType) {
        return R.layout.layout_banner_item;
    }
}
