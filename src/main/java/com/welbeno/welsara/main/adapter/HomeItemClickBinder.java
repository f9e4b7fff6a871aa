/*
 * Attaches click handling to home-page comic views. Each click checks the network, then opens the
 * item's web URL if it has one. Without a URL it opens the detail page, the reader or a read
 * bottom sheet, according to the click source. It then refreshes the adapter and reports the
 * click. The item bean travels through the view's tag, and the reader and bottom-sheet paths first
 * have fillReadRelate fill the shared read record kept by HomePageLoader.
 */
package com.welbeno.welsara.main.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welbeno.welsara.dialog.NoNetworkDialog;
import com.welbeno.welsara.floatlayer.ReadBottomSheet;
import com.welbeno.welsara.icartoon.common.logic.ComicNavigator;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.ComicReportManager;
import com.welbeno.welsara.main.bean.HomeDataComicInfo;
import com.welbeno.welsara.main.bean.HomePageItemBean;
import com.welbeno.welsara.main.bean.ReadRelateBean;
import com.welbeno.welsara.main.helper.HomePageLoader;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.SingletonCache;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class HomeItemClickBinder {

    /**
     * Source-retained only, so nothing checks the value at runtime; any other int reaches
     * bindClickListener, opens nothing, and still refreshes and reports.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ClickSource {
        int SOURCE_DETAIL = 1;
        int SOURCE_READ = 2;
        int SOURCE_BOTTOM_SHEET = 3;
    }

    /**
     * Returns without binding if the view or either bean is null, leaving any earlier listener on
     * the view in place.
     */
    public static void bindClickListener(final RecyclerView.Adapter adapter, View view, @ClickSource int clickSource, final HomeDataComicInfo dataComicInfo, HomePageItemBean comicInfo) {
        if (view == null || dataComicInfo == null || comicInfo == null) {
            return;
        }
        // The listener reads the bean back from this tag, so replacing the tag elsewhere changes
        // which item a click acts on, and a tag of another type makes the cast below throw.
        view.setTag(comicInfo);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);
                if (!ToastHelper.getInstance().isNetworkAvailable()) {
                    new NoNetworkDialog(v.getContext()).showWithAutoDismiss();
                    return;
                }
                HomePageItemBean itemBean = (HomePageItemBean) v.getTag();
                // Cleared before navigating so that the adapter refresh below redraws the item
                // without the update marker.
                itemBean.setComicUpdate("");
                // A non-empty URL wins over the click source: the page opens in WebActivity and
                // none of the three branches runs.
                if (!TextUtils.isEmpty(itemBean.getUrl())) {
                    WebActivity.startActivity(v.getContext(), v, itemBean.getUrl());
                } else {
                    if (clickSource == ClickSource.SOURCE_DETAIL) {
                        ComicNavigator.startComicDetail(v.getContext(), itemBean.getComic_id(), itemBean.getComic_name());
                    } else if (clickSource == ClickSource.SOURCE_READ) {
                        // Filled before the reader starts so the record already carries the
                        // section, trace and channel data.
                        fillReadRelate(dataComicInfo, itemBean);
                        ComicNavigator.startReadById(v.getContext(), itemBean.getComic_id());
                    } else if (clickSource == ClickSource.SOURCE_BOTTOM_SHEET) {
                        fillReadRelate(dataComicInfo, itemBean);
                        ReadBottomSheet.getInstance(itemBean.getComic_id(), itemBean.getComic_name())
                                .setReadReferrer("main-浮层")
                                .setChannelName(dataComicInfo.getChannelName())
                                .setSectionId(dataComicInfo.getSection_id())
                                .setChannelId(dataComicInfo.getChannelId())
                                .setSectionOrder(dataComicInfo.getSectionPosition())
                                .show(v.getContext());
                    }
                }
                // Only a positive index refreshes a single row; a result of 0 falls back to a full
                // refresh, and a null adapter skips both.
                if (null != adapter) {
                    final List<HomePageItemBean> comicInfos = dataComicInfo.getComicInfoList();
                    final int indexOfList = CollectionUtils.indexOfOrZero(comicInfos, itemBean);
                    if (indexOfList > 0) {
                        adapter.notifyItemChanged(indexOfList);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
                ComicReportManager.getInstance().reportComicItemClick(itemBean,dataComicInfo);
            }
        });
    }

    /**
     * Gets or creates the HomePageLoader read record for this comic, keyed with the section id and
     * adapter index, and copies the section's parent name, trace info, recommend level and channel
     * onto it; a null bean or section makes it a no-op.
     */
    private static void fillReadRelate(HomeDataComicInfo homeDataComicInfo, HomePageItemBean homePageItemBean) {
        if (homePageItemBean == null || homeDataComicInfo == null) {
            return;
        }
        HomePageLoader homePageLoader = SingletonCache.get(HomePageLoader.class);
        ReadRelateBean relateBean = homePageLoader.getOrCreateReadBean(homePageItemBean.getComic_id(), homePageItemBean.getComic_name(), homeDataComicInfo.getSection_id(), homeDataComicInfo.getIndexOfAdapter(), false);
        // Falls back to the section name when no parent section name is set.
        relateBean.parent_section_name = TextUtils.isEmpty(homeDataComicInfo.parent_section_name) ? homeDataComicInfo.getSection_name() : homeDataComicInfo.parent_section_name;
        relateBean.mXnTraceInfoBean = homeDataComicInfo.mXnTraceInfoBean;
        relateBean.recommend_level = homeDataComicInfo.recommend_level;
        relateBean.channelName = homeDataComicInfo.getChannelName();
    }

    public static void bindClickWithSource(View view, @ClickSource int clickSource, HomeDataComicInfo dataComicInfo, HomePageItemBean comicInfo) {
        bindClickListener(null, view, clickSource, dataComicInfo, comicInfo);
    }

    public static void bindBottomSheetClick(View view, HomeDataComicInfo dataComicInfo, HomePageItemBean comicInfo) {
        bindClickListener(null, view, ClickSource.SOURCE_BOTTOM_SHEET, dataComicInfo, comicInfo);
    }

}
