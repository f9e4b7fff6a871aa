/*
 * Fills a banner with comic covers at a fixed width, 282dp on pads and 240dp elsewhere, and a
 * height taken from the section's placeholder aspect ratio. The constructor resolves the
 * placeholder config and computes the size once. Each bind then sets two corner icons by the data
 * source's style flag, resizes the cover, loads it at that size and ratio, and attaches the read
 * click with the shared section info.
 */
package com.welbeno.welsara.main.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welbeno.welsara.R;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.main.bean.HomeDataComicInfo;
import com.welbeno.welsara.main.bean.HomePageItemBean;
import com.welbeno.welsara.main.helper.PlaceholderConfig;
import com.welbeno.welsara.main.helper.VideoPlayerCache;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.pad.PadUtils;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

public class HomePageVBannerAdapterNew2 extends BaseBannerAdapter<HomePageItemBean> {

    private int itemWidth;
    private int itemHeight;
    private HomeDataComicInfo dataInfo;
    private Context context;

    private PlaceholderConfig config;


    public HomePageVBannerAdapterNew2(Context context, HomeDataComicInfo dataInfo) {
        this.dataInfo = dataInfo;
        this.context = context;
        // computeSize divides by this config's aspect ratio, so the config has to be fetched
        // before the size is computed.
        config = VideoPlayerCache.getInstance().getConfig(dataInfo.getDisplay_type(), 1);
        computeSize();
    }

    private void computeSize() {
        if (PadUtils.isPad()) {
            itemWidth = com.cytatro.utils.DensityUtils.dpToPx(282.0F);
        } else {
            itemWidth = com.cytatro.utils.DensityUtils.dpToPx(240.0F);
        }
        // For example, 240dp with a ratio of 0.75 gives a height of 320dp, cast down to whole
        // pixels.
        itemHeight = (int) (itemWidth / config.getAspectRatio());
    }

    /**
     * Both icons follow the single flag, so they are always both shown or both hidden.
     */
    private void setIconVisibility(ImageView leffIcon, ImageView rightIcon, boolean leftVisibility) {
        leffIcon.setVisibility(leftVisibility ? View.VISIBLE : View.GONE);
        rightIcon.setVisibility(leftVisibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Unlike the other banner adapters, this method reapplies the params on every bind even when
     * the size is unchanged. Missing params are replaced by a new RelativeLayout set before the
     * size is written.
     */
    private void setImageSize(SimpleDraweeView coverImg) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coverImg.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        coverImg.setLayoutParams(layoutParams);
    }


    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_home_banner_image_corner_item;
    }


    @Override
    protected void bindData(BaseViewHolder<HomePageItemBean> holder, HomePageItemBean data, int position, int pageSize) {
        SimpleDraweeView cover = (SimpleDraweeView) holder.findViewById(R.id.sdv_image);

        // The icons are shown only when isStyleSecond returns true, and the check runs on every
        // bind, so recycled pages follow the current style.
        setIconVisibility((ImageView) holder.findViewById(R.id.left_icon), (ImageView) holder.findViewById(R.id.right_icon),
                DataSourceManager.getInstance().isStyleSecond());

        // The view is resized before the request is made, so the image is requested at the size
        // the view will have.
        setImageSize(cover);
        ComicCoverHelper.createRequestWithInfo(cover, itemWidth, itemHeight, data.getComic_id(), data.getComicCoverABInfoBean())
                .setAspectRatio(config.getAspectRatio()).withPlaceholder().withFade().load();
        ComicUtils.bindReadSheetClick(context, cover, data, dataInfo);
    }
}
