/*
 * Shows one home-page rank list as a three-column grid and turns taps on its comics into reports
 * and navigation. Each constructor sets up the grid layout and spacing through initDecorations.
 * setRankData then installs a new MiniRankAdapter over the rank's rank_info list, together with a
 * click listener. A tapped comic is reported through reportItemClick first. It is then opened as a
 * web page when it carries a URL, or otherwise in a ReadBottomSheet. The position stored by
 * setPositionOfAdapter is read at click time, so it should be set before the user can tap.
 */
package com.welbeno.welsara.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.canyinghao.canrecyclerview.GridLayoutManagerFix;
import com.welbeno.welsara.dialog.NoNetworkDialog;
import com.welbeno.welsara.floatlayer.ReadBottomSheet;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.ComicInfoBean;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.ComicReportManager;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.report.bean.ExposureJson;
import com.welbeno.welsara.main.bean.HomeDataComicInfo;
import com.welbeno.welsara.main.bean.RankInfo;
import com.welbeno.welsara.main.bean.ReadRelateBean;
import com.welbeno.welsara.main.helper.HomePageLoader;
import com.cytatro.utils.ActivityUtils;
import com.cytatro.utils.SingletonCache;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.HorizontalItemDecoration;
import com.cytatro.widget.recyclerView.decoration.VerticalItemDecoration;

import com.cytatro.utils.DensityUtils;
import com.cytatro.adapter.OnItemClickListener;

/**
 * 首页榜单的小视图
 */
public class MiniRankView extends RecyclerView {

    /**
     * Position of this view in the outer home adapter. It goes into the read bean in place of the
     * item index inside the grid, and stays 0 until setPositionOfAdapter is called.
     */
    private int position;

    public MiniRankView(@NonNull Context context) {
        super(context);
        initDecorations(context);
    }

    /**
     * Builds one set of report params for a tapped comic and sends two reports: a list report over
     * the rank's whole rank_info list, and an AB-test click for the single comic with an empty
     * second argument.
     */
    private void reportItemClick(HomeDataComicInfo homeDataComicInfo, ComicInfoBean comicInfoBean,
            RankInfo rankInfo) {
        // Section names join section and rank as "section-rank". The position info joins the
        // section id, the fixed 12 and the section position with underscores, so section id 5 at
        // position 3 gives "5_12_3".
        ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder()
                .channelName(homeDataComicInfo.getChannelName())
                .comicId(comicInfoBean.comic_id)
                .tname(Tname.comic_click)
                //栏目的channel名称
                .channelName(homeDataComicInfo.getChannelName())
                //栏目名称
                .sectionName(String.format("%s-%s", homeDataComicInfo.getSection_name(), rankInfo.rank_name))
                //栏目id
                .sectionId(homeDataComicInfo.getSection_id())
                //section_type
                .sectionType(homeDataComicInfo.getSectionType())
                // 栏目id_12_栏目在频道中位置
                .sectionPositionInfo(String.format("%s_%s_%s", homeDataComicInfo.getSection_id(),
                        12, homeDataComicInfo.getSectionPosition()));
        // The exposure JSON starts from the section config and carries the same combined
        // section-rank name. It is then serialized with fastjson into the builder below.
        ExposureJson exposureJson = ExposureJson.create()
                .setExposureJson(homeDataComicInfo.getConfig())
                .setSectionName(
                        String.format("%s-%s", homeDataComicInfo.getSection_name(),
                                rankInfo.rank_name));
        builder
                .templateId(homeDataComicInfo.getTemplateId())
                .moduleId(homeDataComicInfo.getModuleId())
                .sectionPosition(homeDataComicInfo.getSectionPosition())
                .exposureJson(JSON.toJSONString(exposureJson));
        ComicReportManager.getInstance()
                .reportComicListIds(builder, rankInfo.rank_info);
        ComicReportManager.getInstance().reportAbTestClick(comicInfoBean, "");
    }

    public MiniRankView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initDecorations(context);
    }

    public MiniRankView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDecorations(context);
    }

    public void initDecorations(Context context) {
        int largeInterval = DensityUtils.dp2px(15);
        int smallInterval = DensityUtils.dp2px(6);
        // Each call adds two decorations to those already attached; the constructors call it once
        // per instance. Both decorations use color 0, so they only contribute offsets.
        setLayoutManager(new GridLayoutManagerFix(context, 3));
        addItemDecoration(new HorizontalItemDecoration.Builder(context)
                .color(0)
                .showLastDivider()
                .offsetProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
                    @Override
                    public int[] getOffsets(int position, RecyclerView parent) {
                        // Every position gets the same pair, small then large, so this spacing
                        // does not depend on the item index. The vertical decoration below uses
                        // the pair in the opposite order.
                        return new int[]{smallInterval, largeInterval};
                    }
                })
                .build());
        addItemDecoration(new VerticalItemDecoration.Builder(context)
                .color(0)
                .showLastDivider()
                .offsetProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
                    @Override
                    public int[] getOffsets(int position, RecyclerView parent) {
                        return new int[]{largeInterval, smallInterval};
                    }
                })
                .build());
    }

    /**
     * Stores the outer adapter position that is used when the read bean is built on click; it does
     * not affect layout.
     */
    public void setPositionOfAdapter(int position) {
        this.position = position;
    }

    /**
     * A null rankInfo returns early and leaves any earlier adapter and listener in place.
     * Otherwise every call replaces the adapter, so the grid's contents are rebuilt from scratch.
     */
    public void setRankData(RankInfo rankInfo, HomeDataComicInfo homeDataComicInfo) {
        if (rankInfo == null) {
            return;
        }
        MiniRankAdapter adapter = new MiniRankAdapter(getContext(), rankInfo.rank_info);
        // Stable ids must be enabled before setAdapter, because RecyclerView rejects this change
        // once the adapter has registered observers.
        adapter.setHasStableIds(true);
        setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                // The tapped view is disabled briefly to absorb repeated taps before any other
                // check runs.
                ComicUtils.disableViewBriefly(view);
                // The offline dialog is shown only when the context is an Activity. In any other
                // context an offline tap falls through to reporting and navigation.
                if (!ToastHelper.getInstance().isNetworkAvailable() && getContext() instanceof Activity) {
                    new NoNetworkDialog(getContext()).show();
                    return;
                }
                // Objects that are not ComicInfoBean are ignored, for reporting as well as for
                // navigation.
                if (o instanceof ComicInfoBean) {
                    // 只处理漫画
                    ComicInfoBean comicInfoBean = (ComicInfoBean) o;
                    // Reporting happens before navigation, so a tap is reported even if no screen
                    // opens.
                    reportItemClick(homeDataComicInfo, comicInfoBean, rankInfo);

                    // A non-empty URL takes priority and opens a web page; only comics without a
                    // URL open the reading sheet.
                    if (!TextUtils.isEmpty(comicInfoBean.getUrl())) {
                        WebActivity.startActivity(view.getContext(), view, comicInfoBean.getUrl());
                    } else {
                        Activity activity = ActivityUtils.getActivity(view.getContext());
                        // When the context resolves to no FragmentActivity, the tap does nothing
                        // further, although it has already been reported.
                        if (activity instanceof FragmentActivity) {
                            // Uses the view's stored outer position, not the listener's position
                            // parameter, which is the index inside the grid.
                            ReadRelateBean readRelateBean = SingletonCache.get(HomePageLoader.class)
                                    .getOrCreateReadBean(
                                            comicInfoBean.getComic_id(),
                                            comicInfoBean.getComic_name(),
                                            homeDataComicInfo.getSection_id(),
                                            MiniRankView.this.position, false);
                            readRelateBean.parent_section_name = homeDataComicInfo.getSection_name();
                            readRelateBean.mXnTraceInfoBean = homeDataComicInfo.mXnTraceInfoBean;
                            readRelateBean.channelName = homeDataComicInfo.getChannelName();
                            // Only a positive recommend level overwrites the bean's value. Zero or
                            // a negative value keeps whatever the loader's bean already holds.
                            if (homeDataComicInfo.recommend_level > 0) {
                                readRelateBean.recommend_level = homeDataComicInfo.recommend_level;
                            }

                            // The sheet gets a fixed referrer and channel id 8888, together with
                            // the section's channel name, id and order.
                            ReadBottomSheet.getInstance(
                                    comicInfoBean.getComic_id(),
                                    comicInfoBean.getComic_name())
                                    .setReadReferrer("main-浮层")
                                    .setChannelName(homeDataComicInfo.getChannelName())
                                    .setSectionId(homeDataComicInfo.getSection_id())
                                    .setChannelId(8888)
                                    .setSectionOrder(homeDataComicInfo.getSectionPosition())
                                    .show(view.getContext());
                        }
                    }
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                // Returning false leaves long clicks unconsumed.
                return false;
            }
        });
    }

}
