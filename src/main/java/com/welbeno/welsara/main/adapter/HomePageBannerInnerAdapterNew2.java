/*
 * Binds banner pages that show one comic cover spanning the full screen metric, with no blurred
 * background. Size and style config are computed once in the constructor from the section's
 * display type; each bind sets the view's layout size, loads the cover at that size and attaches
 * the read-sheet click handler.
 */
package com.welbeno.welsara.main.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.main.bean.HomeDataComicInfo;
import com.welbeno.welsara.main.bean.HomePageItemBean;
import com.welbeno.welsara.main.helper.PlaceholderConfig;
import com.welbeno.welsara.main.helper.VideoPlayerCache;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

public class HomePageBannerInnerAdapterNew2 extends BaseBannerAdapter<HomePageItemBean> {

    private Context context;
    private PlaceholderConfig styleConfig;
    private int imageWidth;
    private int imageHeight;
    private HomeDataComicInfo comicInfo;

    public HomePageBannerInnerAdapterNew2(Context context, HomeDataComicInfo info) {
        this.comicInfo = info;
        this.context = context;
        styleConfig = VideoPlayerCache.getInstance().getConfig(info.getDisplay_type(), 1);
        imageWidth = ScreenNotchHelper.getInstance().getScreenHeight();
        // Height follows the config's aspect ratio: a width of 1080 with ratio 0.75 gives 1440.
        imageHeight = (int) (imageWidth / styleConfig.getAspectRatio());
    }

    /**
     * No cast is needed, so any parent's layout params work; missing params are replaced by a
     * WRAP_CONTENT set before the fixed size is applied.
     */
    private void setCoverSize(SimpleDraweeView mSdvImage) {
        ViewGroup.LayoutParams params = mSdvImage.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.width = imageWidth;
        params.height = imageHeight;
        mSdvImage.setLayoutParams(params);
    }

    @Override
    protected void bindData(BaseViewHolder<HomePageItemBean> holder, HomePageItemBean itemBean, int position, int pageSize) {
        SimpleDraweeView mSdvImage = holder.findViewById(R.id.sdv_image);

        setCoverSize(mSdvImage);
        // The requested decode size matches the layout size set just above.
        ComicCoverHelper.loadCover(mSdvImage, imageWidth, imageHeight, itemBean.getComic_id(), itemBean.getComicCoverABInfoBean())
                .build().withOptions().aspectRatio(styleConfig.getAspectRatio()).show();
        ComicUtils.bindReadSheetClick(context, mSdvImage, itemBean, comicInfo);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_home_page_banner_inner_item;
    }
}
