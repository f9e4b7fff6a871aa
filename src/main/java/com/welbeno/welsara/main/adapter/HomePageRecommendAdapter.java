/*
 * Adapter for a horizontal row of recommended comics belonging to one HomeRecommendItem section,
 * which supplies the layout helper, the data and the compact-or-classic mode. The constructor
 * fixes one cover size for every item. Each bind first hides all count and tag views, then shows
 * either promotion tips or rank, category and collect-count info. A click opens a web page or a
 * ReadBottomSheet; when the section is still under the relate limit it first stores the clicked
 * comic on the section and publishes it through HomePageLoader. Exposure reports send the section
 * report and then batch item exposures.
 */
package com.welbeno.welsara.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.dialog.NoNetworkDialog;
import com.welbeno.welsara.floatlayer.ReadBottomSheet;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.ComicReportManager;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.main.bean.HomeDataComicInfo;
import com.welbeno.welsara.main.bean.HomePageItemBean;
import com.welbeno.welsara.main.helper.HomePageLoader;
import com.welbeno.welsara.main.helper.PlaceholderConfig;
import com.welbeno.welsara.report.ExposureAdapter;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.MulItem;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.utils.SingletonCache;
import app.api.AppConstants;
import com.cytatro.utils.DensityUtils;
import text.ChineseNumberUtil;

import java.util.Arrays;
import java.util.List;

public class HomePageRecommendAdapter extends ExposureAdapter<HomePageItemBean> {

    private HomeDataComicInfo comicInfo;

    private PlaceholderConfig styleHelper;
    private int itemWidth, itemHeight;
    private ResultCallback<String> firstCallback;
    private ResultCallback<String> secondCallback;
    /**
     * Source of the layout helper, the data and the compact flag; a click also writes the last
     * clicked comic into it.
     */
    private HomeRecommendItem sectionConfig;

    public HomePageRecommendAdapter(Context context, HomeRecommendItem sectionConfig) {
        super(context);
        this.sectionConfig = sectionConfig;
        this.styleHelper = sectionConfig.getLayoutHelper();
        this.comicInfo = sectionConfig.getItemData();
        // Compact mode fits 3.5 covers across the screen after a 38dp margin, e.g. 1080px minus
        // 114px at density 3 gives 966/3.5 = 276px; otherwise the width is 140dp.
        itemWidth = isCompactMode() ? (int) ((ScreenNotchHelper.getInstance().getScreenWidth() - DensityUtils.dpToPx(38)) / 3.5) : DensityUtils.dpToPx(140);
        itemHeight = (int) (itemWidth / styleHelper.getAspectRatio());
        // Items are set only when the section carries a comic list; otherwise the adapter starts
        // empty.
        if (comicInfo != null && comicInfo.getComicInfoList() != null) {
            setItems(comicInfo.getComicInfoList());
        }
    }


    /**
     * 检查是否需要准备relate逻辑
     */
    private boolean shouldPrepareRelate() {
        // Each call sets the prepare flag on the section data and the recommend flag on the
        // loader, so it must run once per click, not as a plain query.
        if (comicInfo.relateCount < AppConstants.relateCountLimit) {
            comicInfo.isRelatePrepare = true;
            SingletonCache.get(HomePageLoader.class).setRecommendFlag(true);
            return true;
        }
        SingletonCache.get(HomePageLoader.class).setRecommendFlag(false);
        comicInfo.isRelatePrepare = false;
        return false;
    }

    private void bindCover(ViewHolder holder, HomePageItemBean bean) {
        SimpleDraweeView coverView = (SimpleDraweeView) holder.findView(R.id.iv_comic_cover);
        GenericDraweeHierarchy cartoonHierarchy = coverView.getHierarchy();
        cartoonHierarchy.setPlaceholderImage(styleHelper.getPlaceholderRes());
        // Only the top two corners are rounded, using the helper's top margin as the radius, so
        // the cover joins the text block below it.
        if (cartoonHierarchy.getRoundingParams() != null) {
            cartoonHierarchy.getRoundingParams().setCornersRadii(styleHelper.getMarginTop(), styleHelper.getMarginTop(), 0, 0);
        }
        coverView.setHierarchy(cartoonHierarchy);
        // Sizes the view before the request so the load uses the fixed item size.
        adjustCoverSize(coverView);
        ComicCoverHelper.createRequestWithInfo(coverView, itemWidth, itemHeight, bean.getComic_id(), bean.getComicCoverABInfoBean())
                .setAspectRatio(styleHelper.getAspectRatio()).load();
    }

    private void bindLabel(TextView view, List<String> labelList) {
        // Shows only the first label; a null or empty list leaves the view hidden, as bindItem hid
        // it just before.
        if (labelList != null && !labelList.isEmpty()) {
            view.setVisibility(View.VISIBLE);
            view.setText(labelList.get(0));
        }
    }

    private void adjustCoverSize(SimpleDraweeView coverView) {
        ViewGroup.LayoutParams params = coverView.getLayoutParams();
        // The size is the same for every item, so the params change only the first time a recycled
        // view is seen.
        if (params.width != itemWidth) {
            params.width = itemWidth;
            params.height = itemHeight;
            coverView.setLayoutParams(params);
        }
    }

    private void bindItem(ViewHolder holder, HomePageItemBean bean) {
        if (holder == null || bean == null) {
            return;
        }
        // Copies the section config onto the bean, since bindCountInfo later reads
        // bean.getConfig().
        if (comicInfo != null) {
            bean.setConfig(comicInfo.getConfig());
        }

        bindCover(holder, bean);

        TextView comicNameView = (TextView) holder.findView(R.id.tv_comic_name);
        // A colour resource of 0 means the layout's own text colour is kept.
        if (styleHelper.getColorRes() != 0) {
            comicNameView.setTextColor(holder.getColor(styleHelper.getColorRes()));
        }
        // The helper's loading-visible flag chooses a bold-medium or a normal name weight.
        if (styleHelper.isLoadingVisible()) {
            ComicUtils.setBoldMedium(comicNameView);
        } else {
            ComicUtils.setNormalWeight(comicNameView);
        }
        comicNameView.setText(bean.getComic_name());

        TextView authorView = (TextView) holder.findView(R.id.tv_comic_human);
        TextView rankView = (TextView) holder.findView(R.id.tv_tag_rank_only);
        TextView categoryRankView = (TextView) holder.findView(R.id.tv_tag_rank);
        TextView categoryView = (TextView) holder.findView(R.id.tv_tag_classify);
        // All four views start hidden so a recycled view does not keep a tag shown for a previous
        // comic.
        authorView.setVisibility(View.GONE);
        rankView.setVisibility(View.GONE);
        categoryRankView.setVisibility(View.GONE);
        categoryView.setVisibility(View.GONE);

        if (isCompactMode()) { // 新样式
            ImageView ivType = (ImageView) holder.findView(R.id.ivType);
            ivType.setVisibility(bean.isSoleComic() ? View.VISIBLE : View.GONE);
            // Compact items never show tips; count info depends only on the section having a
            // config.
            if (comicInfo.getConfig() != null) {
                bindCountInfo(bean, authorView, rankView, categoryRankView, categoryView);
            }
        } else {
            TextView lastChapterView = (TextView) holder.findView(R.id.tv_comic_desc);
            TextView labelView = (TextView) holder.findView(R.id.tv_comic_type);
            TextView promotionView = (TextView) holder.findView(R.id.tv_tips);
            labelView.setVisibility(View.GONE);
            promotionView.setVisibility(View.GONE);

            // Drops a leading "第" from the latest chapter title, e.g. "第12话" shows as "12话"; other
            // titles are shown unchanged.
            if (!TextUtils.isEmpty(bean.getLastChapterTitle()) && bean.getLastChapterTitle().startsWith("第")) {
                lastChapterView.setText(bean.getLastChapterTitle().substring(1));
            } else {
                lastChapterView.setText(bean.getLastChapterTitle());
            }

            bindLabel(labelView, bean.getComicLabelList());

            if (comicInfo.getConfig() != null) {
                // In the classic layout, non-empty promotion tips replace the rank and count info
                // and borrow the category view's typeface.
                if (!TextUtils.isEmpty(bean.getComic_tips())) {
                    promotionView.setVisibility(View.VISIBLE);
                    promotionView.setTypeface(categoryView.getTypeface());
                    promotionView.setText(bean.getComic_tips());
                } else {
                    bindCountInfo(bean, authorView, rankView, categoryRankView, categoryView);
                }
            }

        }

        // The click listener reads the bean back from this tag, so the tag must be set for every
        // bind.
        holder.itemView.setTag(bean);
        setClickListener(holder.itemView);
    }

    private void bindCountInfo(HomePageItemBean bean, TextView authorView, TextView rankView, TextView categoryRankView, TextView categoryView) {
        // Shown only when the section config enables counts; a rank with a category shows the
        // category-rank pair, a rank alone shows the single rank tag, and no rank falls back to
        // the collect count if the bean's config also allows it.
        if (comicInfo.getConfig().isShowCountNum() ) {
            if (!TextUtils.isEmpty(bean.getComic_rank())) {
                categoryRankView.setTypeface(categoryView.getTypeface());
                rankView.setTypeface(categoryView.getTypeface());
                // Numeric ranks switch to the app's italic typeface when one is loaded; otherwise
                // both views keep the category view's typeface set above.
                if (ChineseNumberUtil.isNumber(bean.getComic_rank())) {
                    if (App.italicTypeface != null) {
                        categoryRankView.setTypeface(App.italicTypeface);
                        rankView.setTypeface(App.italicTypeface);
                    }
                }
                if (!TextUtils.isEmpty(bean.getComic_category())) {
                    categoryRankView.setVisibility(View.VISIBLE);
                    categoryView.setVisibility(View.VISIBLE);
                    categoryRankView.setText(bean.getComic_rank());
                    categoryView.setText(bean.getComic_category());
                } else {
                    rankView.setVisibility(View.VISIBLE);
                    rankView.setText(bean.getComic_rank());
                }
            } else {
                if (bean.getConfig().isShowCountNum() && !TextUtils.isEmpty(bean.getCount_num())) {
                    authorView.setVisibility(View.VISIBLE);
                    authorView.setText(authorView.getContext().getString(R.string.label_collect_num, ComicUtils.formatSum(bean.getShoucang(), 10000L)));
                }
            }
        }
    }

    @Override
    public void reportExposure(List<HomePageItemBean> showList) {
        if (comicInfo != null) {
            // The section report goes out with every batch, followed by per-item exposures with
            // the section's behaviour data and screen name.
            ComicReportManager.getInstance().submitSectionReport(Arrays.asList(new MulItem[]{sectionConfig}), comicInfo.getChannelName());
            ComicReportManager.getInstance().reportBatchExposure(showList, comicInfo.getBhv_data(), comicInfo.getScreenName());
        }
    }

    private boolean isCompactMode() {
        return sectionConfig != null && sectionConfig.isNewStyle();
    }

    private void setClickListener(View itemView) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);
                // When offline and an activity is available, a no-network dialog is shown and no
                // report is sent; with no activity the click goes on.
                if (!ToastHelper.getInstance().isNetworkAvailable() && getActivity() != null) {
                    new NoNetworkDialog(getActivity()).showWithAutoDismiss();
                    return;
                }
                HomePageItemBean bean = (HomePageItemBean) v.getTag();
                // Items with a URL open a web page; all others open the read sheet.
                if (!TextUtils.isEmpty(bean.getUrl())) {
                    WebActivity.startActivity(v.getContext(), v, bean.getUrl());
                } else {
                    // Only non-URL clicks touch relate state; when not prepared, the sheet gets -1
                    // for channel id and section order.
                    boolean isPreparedRelate = shouldPrepareRelate();
                    if (isPreparedRelate) {
                        // 保存数据
                        sectionConfig.lastClickId = bean.getComic_id();
                        sectionConfig.titleText = bean.getComic_name();
                        SingletonCache.get(HomePageLoader.class).publishRelateBean(sectionConfig, comicInfo.getChannelId());
                    }
                    ReadBottomSheet.getInstance(bean.getComic_id(), bean.getComic_name())
                            .setReadReferrer("main-浮层")
                            .setChannelName(comicInfo.getChannelName())
                            .setSectionId(comicInfo.getSection_id())
                            .setChannelId(isPreparedRelate ? comicInfo.getChannelId() : -1)
                            .setSectionOrder(isPreparedRelate ? comicInfo.getSectionPosition() : -1)
                            .show(getActivity());
                }
                // Reported for both the web and the sheet path.
                ComicReportManager.getInstance().reportComicItemClick(bean, comicInfo);
            }
        });
    }


    @Override
    protected int getLayoutRes(int viewType) {
        // Compact mode uses the scroll-28 item layout, classic mode the recommend item layout.
        return isCompactMode() ? R.layout.item_page_scoll_28 : R.layout.item_home_page_item_recommend;
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the stable id, so ids follow list order rather than comic identity.
        return position;
    }

    @Override
    public void onBindItem(ViewHolder holder, HomePageItemBean item, int position) {
        if (item != null) {
            bindItem(holder, item);
        }
    }

    public void setFirstCallback(ResultCallback<String> firstCallback) {
        this.firstCallback = firstCallback;
    }

    public void setSecondCallback(ResultCallback<String> secondCallback) {
        this.secondCallback = secondCallback;
    }

}
