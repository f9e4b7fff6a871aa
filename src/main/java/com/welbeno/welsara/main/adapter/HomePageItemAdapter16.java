/*
 * Supplies the cells of one horizontally sliced home-page section, each showing a comic cover, an
 * update badge, the title and a reading-progress line. Style and data come from a
 * HomePageItemSection: updateParams stores them, loadComics pushes the comic list into the
 * adapter, and refreshParams repeats both only when the section's data changed. Cell size is fixed
 * in the constructor, and exposure reports send the section once plus a batch record of the
 * exposed items.
 */
package com.welbeno.welsara.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.ComicReportManager;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.main.bean.HomeDataComicInfo;
import com.welbeno.welsara.main.bean.HomePageItemBean;
import com.welbeno.welsara.main.helper.PlaceholderConfig;
import com.welbeno.welsara.report.ExposureAdapter;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.MulItem;
import com.cytatro.pad.PadUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class HomePageItemAdapter16 extends ExposureAdapter<HomePageItemBean> {

    private PlaceholderConfig styleConfig;

    private int itemWidth;
    private int itemHeight;

    private HomePageItemSection paramsHolder;
    private HomeDataComicInfo dataInfo;

    public HomePageItemAdapter16(Context context, HomePageItemSection section) {
        super(context);
        // updateParams must run before the size math because styleConfig comes from the section.
        updateParams(section);
        // The screen metric minus the left margin and span-ratio spacings is divided by the span
        // ratio; on a phone (2.5) with 1080, margin 30 and spacing 20: (1080 - 30 - 50) / 2.5 =
        // 400.
        itemWidth = (int) ((ScreenNotchHelper.getInstance().getScreenHeight() - styleConfig.getMarginLeft() - styleConfig.getSpacing() * getSpanRatio()) / getSpanRatio());
        itemHeight = (int) (itemWidth / styleConfig.getAspectRatio());
        loadComics();
    }

    /**
     * Calls setLayoutParams only when the size differs, so rebinding a cell that already has the
     * right size requests no layout; the view must already have layout params.
     */
    private void setImageSize(SimpleDraweeView mSdvImage, int mStyleItemWidth, int mStyleItemHeight) {
        ViewGroup.LayoutParams params = mSdvImage.getLayoutParams();
        if (params.width != mStyleItemWidth || params.height != mStyleItemHeight) {
            params.width = mStyleItemWidth;
            params.height = mStyleItemHeight;
            mSdvImage.setLayoutParams(params);
        }
    }


    private void bindItem(ViewHolder holder, HomePageItemBean itemBean) {
        if (holder == null || itemBean == null) return;
        itemBean.setConfig(dataInfo.getConfig());
        SimpleDraweeView sdvImage = holder.findView(R.id.iv_comic);
        setImageSize(sdvImage, itemWidth, itemHeight);
        ComicCoverHelper.loadCover(sdvImage, itemWidth, itemHeight, itemBean.getComic_id(), itemBean.getComicCoverABInfoBean())
                .aspectRatio(styleConfig.getAspectRatio()).show();
        ImageView tvComicSignal = holder.findView(R.id.ivType);
        tvComicSignal.setVisibility(itemBean.isUpdate() ? View.VISIBLE : View.GONE);

        TextView mTvComicName = holder.findView(R.id.tv_comic_name);
        // A zero colour resource or non-positive size leaves the layout's own value; the config's
        // radius value is what sets the title text size here.
        if (styleConfig.getColorRes() != 0) {
            mTvComicName.setTextColor(holder.getColor(styleConfig.getColorRes()));
        }
        if (styleConfig.getRadius() > 0) {
            mTvComicName.setTextSize(styleConfig.getRadius());
        }

        // The config's loading-visible flag chooses between a bold-medium and a normal title
        // weight.
        if (styleConfig.isLoadingVisible()) {
            ComicUtils.setBoldMedium(mTvComicName);
        } else {
            ComicUtils.setNormalWeight(mTvComicName);
        }
        mTvComicName.setText(itemBean.getComic_name());

        TextView mTvChapter = holder.getView(R.id.tv_chapter);
        if (styleConfig.getBorderColorRes() != 0) {
            mTvChapter.setTextColor(holder.getColor(styleConfig.getBorderColorRes()));
        }
        if (styleConfig.getTextSize() > 0) {
            mTvChapter.setTextSize(styleConfig.getTextSize());
        }
        mTvChapter.setText(itemBean.getReadRate());

        HomeItemClickBinder.bindClickListener(this, holder.itemView, 2, dataInfo, itemBean);

    }

    private void loadComics() {

        // Without data or with a null list the adapter keeps whatever items it already had.
        if (dataInfo == null || dataInfo.getComicInfoList() == null)
            return;
        setItems(dataInfo.getComicInfoList());
    }

    @Override
    public void reportExposure(List<HomePageItemBean> list) {
        if (dataInfo == null) {
            return;
        }
        // The section is reported once, wrapped as a one-item list, under the channel name; the
        // exposed items are then reported together with getBhv_data() and the screen name.
        ComicReportManager.getInstance().submitSectionReport(Arrays.asList(new MulItem[]{paramsHolder}), dataInfo.getChannelName());
        ComicReportManager.getInstance().reportBatchExposure(list, dataInfo.getBhv_data(), dataInfo.getScreenName());
    }

    /**
     * Returns true only when the section was adopted. The first non-null section is always
     * adopted; later ones are skipped when their item data equals the current one by
     * Objects.equals, so null on both sides counts as equal. A section with null item data still
     * replaces the config but keeps the previous dataInfo.
     */
    public boolean updateParams(HomePageItemSection itemSection) {
        if (itemSection == null) {
            return false;
        }
        if (this.paramsHolder != null && Objects.equals(itemSection.getItemData(), this.paramsHolder.getItemData())) {
            // 数据不发生修改
            return false;
        }
        this.paramsHolder = itemSection;
        styleConfig = itemSection.getConfig();
        if (itemSection.getItemData() != null) {
            dataInfo = itemSection.getItemData();
        }
        return true;
    }

    public void refreshParams(HomePageItemSection itemSection) {
        if (updateParams(itemSection)) {
            loadComics();
        }
    }

    /**
     * Number of cell slots the width is split into: 3.5 on a pad, 2.5 otherwise.
     */
    private float getSpanRatio() {
        return PadUtils.isPad() ? 3.5f : 2.5f;
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_home_page_style_16;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindItem(ViewHolder holder, HomePageItemBean item, int position) {
        if (item != null) {
            bindItem(holder, item);
        }
    }
}
