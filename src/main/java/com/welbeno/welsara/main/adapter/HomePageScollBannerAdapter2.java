/*
 * Fills a scrolling banner with full-width comic covers whose height follows the section's
 * placeholder aspect ratio. The constructor looks up the placeholder config for the section's
 * display type and computes one item size, which every page reuses. Each bind applies that size to
 * the image view, loads the cover with the same ratio and attaches the read click using the shared
 * section info.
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

public class HomePageScollBannerAdapter2 extends BaseBannerAdapter<HomePageItemBean> {

    private Context context;
    private HomeDataComicInfo dataInfo;

    private PlaceholderConfig config;

    private int itemWidth;
    private int itemHeight;


    public HomePageScollBannerAdapter2(Context context, HomeDataComicInfo dataInfo) {
        this.context = context;
        this.dataInfo = dataInfo;
        // The config must be fetched before the size is computed, because the height depends on
        // its aspect ratio.
        config = VideoPlayerCache.getInstance().getConfig(dataInfo.getDisplay_type(), 1);
        // Width is the value returned by getScreenHeight minus 28dp. Height divides that width by
        // the aspect ratio; for example, 1000px with a ratio of 2.0 gives 500px.
        itemWidth = ScreenNotchHelper.getInstance().getScreenHeight() - com.cytatro.utils.DensityUtils.dpToPx(28.0F);
        itemHeight = (int) (itemWidth / config.getAspectRatio());
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_image;
    }

    /**
     * There are three cases: with no params, new ones are created at the given size; when the
     * params already match, nothing happens, so no extra layout request is made; otherwise width
     * and height are overwritten and reapplied.
     */
    private void setViewSize(SimpleDraweeView coverImg, int itemWidth, int itemHeight) {
        ViewGroup.LayoutParams layoutParams = coverImg.getLayoutParams();
        if (layoutParams == null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(itemWidth, itemHeight);
            coverImg.setLayoutParams(params);
            return;
        }
        if (layoutParams.width == itemWidth && layoutParams.height == itemHeight) {
            return;
        }
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        coverImg.setLayoutParams(layoutParams);
    }


    @Override
    protected void bindData(BaseViewHolder<HomePageItemBean> holder, HomePageItemBean data, int position, int pageSize) {
        SimpleDraweeView coverImg = (SimpleDraweeView) holder.findViewById(R.id.image);
        setViewSize(coverImg, itemWidth, itemHeight);

        // The request is given the same aspect ratio as the layout, so the loaded image matches
        // the view's proportions.
        ComicCoverHelper.createRequestWithInfo(coverImg, itemWidth, itemHeight, data.getComic_id(), data.getComicCoverABInfoBean())
                .setAspectRatio(config.getAspectRatio()).withPlaceholder().withFade().load();

        ComicUtils.bindReadSheetClick(context, coverImg, data, dataInfo);

    }
}
