/*
 * Renders a home-page ranking section: a tabbed ViewPager with one MiniRankView per non-null rank,
 * a blurred background cover taken from the first comic of the selected rank, and a "more" link
 * that opens RankActivity on the current tab. bind runs in a fixed order: it finds the views,
 * sizes them, applies the theme, attaches listeners and then sets up the pager. The pager's tag
 * holds the HomeDataComicInfo it was last built for. A recycled view showing the same instance
 * keeps its adapter and page and only refreshes the adapter position. currentPage is shared state:
 * the page listener writes it, and the cover, the current tab title, getCurrentPosition and
 * getColumnCount all read it.
 */
package com.welbeno.welsara.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.welbeno.welsara.R;
import com.welbeno.welsara.common.PagerSlidingTabStrip;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.model.ComicInfoBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.ComicReportManager;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.main.bean.HomeDataComicInfo;
import com.welbeno.welsara.main.bean.RankInfo;
import com.welbeno.welsara.rank.RankActivity;
import com.welbeno.welsara.utils.BlurColorPostprocessor;
import com.welbeno.welsara.utils.ImageLoader;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.base.BasePagerViewAdapter;
import com.cytatro.widget.CustomViewPager;
import com.cytatro.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class HomePageMiniRank extends HomeItemBase {
    private HomeDataComicInfo comicInfo;
    private BasePagerViewAdapter pagerAdapter;
    private Context context;
    private SimpleDraweeView coverView;
    private TextView moreView;
    private CustomViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private int viewPagerHeight, coverHeight;
    private List<View> tabViews;

    /**
     * Index among the non-null ranks of the page currently selected; it survives rebinds of the
     * same data.
     */
    private int currentPage = 0;
    private int position;// 记录在adapter当中的位置
    private String referrer;

    private BlurColorPostprocessor blurTransform; // 封面模糊

    public HomePageMiniRank(HomeDataComicInfo someStyleItem) {
        this.comicInfo = someStyleItem;
        // Report referrer built from the channel name, e.g. channel "Hot" gives "main-Hot".
        referrer = String.format("main-%s", someStyleItem.getChannelName());
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    @Override
    public HomeDataComicInfo getItemData() {
        return comicInfo;
    }

    @Override
    public String getKey() {
        return comicInfo != null ? comicInfo.getSection_id() : null;
    }

    @Override
    public int getItemType() {
        return R.layout.item_home_page_mini_rank;
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        // Without any rank data the views are left exactly as they were and nothing is built.
        if (comicInfo == null || comicInfo.rank_info == null || comicInfo.rank_info.isEmpty()){
            return;
        }
        this.position = position;
        this.context = holder.itemView.getContext();
        // Needs the context assigned on the line above, so it must stay after it.
        ensureBlurTransform();
        bindViews(holder);
        adjustCoverHeight();
        // Runs before setupViewPager, so on a first bind the tag does not match yet and the cover
        // is loaded for page 0, the page setupViewPager will select.
        applyTheme();
        adjustViewPagerHeight();
        setListeners();
        setupViewPager();
    }

    private void buildRankViews(List<View> tabViews, List<CharSequence> titles) {
        if (comicInfo == null || comicInfo.rank_info == null || comicInfo.rank_info.isEmpty()) {
            return;
        }
        // Null ranks are skipped, so titles and views stay paired and page indices count only
        // non-null ranks, the same counting updateCover uses.
        for (RankInfo rankInfo : comicInfo.rank_info) {
            if (rankInfo == null) {
                continue;
            }
            titles.add(rankInfo.rank_name);
            MiniRankView rankView = new MiniRankView(context);
            // Trims the shared bean's list in place to its first six comics, e.g. 10 entries
            // become 6, and the trim persists for later builds.
            if (rankInfo.rank_info != null && rankInfo.rank_info.size() > 6) {
                rankInfo.rank_info = rankInfo.rank_info.subList(0, 6);
            }
            rankView.setRankData(rankInfo, comicInfo);
            rankView.setPositionOfAdapter(position);
            tabViews.add(rankView);
        }
    }

    private void bindViews(ViewHolder holder) {
        viewPager = (CustomViewPager) holder.findView(R.id.viewPager);
        tabStrip = (PagerSlidingTabStrip) holder.findView(R.id.tab_pager);
        coverView = (SimpleDraweeView) holder.findView(R.id.iv_cover);
        moreView = (TextView) holder.findView(R.id.tv_more);
    }

    private void setListeners() {
        // Reports the click with the section and channel, then opens the full ranking screen on
        // the selected tab.
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);
                ReportHelper.getInstance().report(
                        ReportParams.create().setTname(Tname.channel_changeMore)
                                .setContent(moreView.getText().toString())
                                .setLocation(String.format("%s-更多", comicInfo.getSection_name()))
                                .setReferrer(referrer)
                                .setSectionName(comicInfo.getSection_name())
                                .setChannelName(comicInfo.getChannelName())
                                .build()
                );
                RankActivity.start(v.getContext(), currentTabTitle());
            }
        });
        // Clears listeners left by earlier binds of this recycled pager, so one page change does
        // not trigger several reports.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentPage = position;
                // The second style shows a fixed image set in applyTheme, so only the default
                // style swaps the cover per page.
                if (!DataSourceManager.getInstance().isStyleSecond()) {
                    updateCover(position);
                }
                ReportHelper.getInstance().report(
                        ReportParams.create().setTname(Tname.main_button_click)
                                .setContent(pageTitleAt(position))
                                .setLocation(reportTitleAt(position))
                                .setReferrer(referrer)
                                .build()
                );
                // Re-reports item exposure for this section after each page change.
                ComicReportManager.getInstance().reportAdapterItemExpose(HomePageMiniRank.this);
            }

        });
    }

    private void setupViewPager() {
        Object tag = viewPager.getTag();
        // Compares the instance by identity: the pager is rebuilt unless it was last built for
        // this exact HomeDataComicInfo.
        if (!(tag instanceof HomeDataComicInfo && getItemData() == tag)) {
            tabViews = new ArrayList<>();
            List<CharSequence> titles = new ArrayList<>();
            buildRankViews(tabViews, titles);
            pagerAdapter = new MiniPagerAdapter(tabViews, titles);
            viewPager.setAdapter(pagerAdapter);
            // New data always starts on the first tab.
            currentPage = 0;
            viewPager.setCurrentItem(0);
            viewPager.setTag(getItemData());
        } else {
            // Same data: the page is restored, and the adapter position is pushed to every rank
            // view because this section may now sit at a different position.
            viewPager.setCurrentItem(currentPage);
            updateTabPositions();
        }
        // The tab strip is bound in both branches so its selection matches currentPage.
        tabStrip.setViewPager(viewPager, currentPage);
    }

    private void updateCover(int page) {
        // The size check is against the raw list, but the loop counts only non-null entries; e.g.
        // for [A, null, B] and page 1 the loop stops at B, and if nulls leave too few entries
        // nothing is found and the method returns.
        if (comicInfo == null || comicInfo.rank_info == null || comicInfo.rank_info.size() <= page) {
            return;
        }
        RankInfo curRankInfo = null;
        int index = -1;
        for (RankInfo rankInfo : comicInfo.rank_info) {
            if (rankInfo != null && ++index == page) {
                curRankInfo = rankInfo;
                break;
            }
        }
        if (curRankInfo == null) {
            return;
        }
        List<ComicInfoBean> comicList = curRankInfo.rank_info;
        if (comicList == null || comicList.isEmpty()) {
            return;
        }
        // The first comic of the rank supplies the cover, loaded at full screen width by
        // coverHeight with the blur postprocessor.
        ComicInfoBean info = comicList.get(0);
        ensureBlurTransform();
        ComicCoverHelper.createRequestWithInfo(coverView, ScreenNotchHelper.getInstance().getScreenWidth(), coverHeight, info.getComic_id(), info.getComicCoverABInfoBean())
                .setPostprocessor(blurTransform).applyDefaults().prepare().load();
    }

    private void adjustCoverHeight() {
        ViewGroup.LayoutParams layoutParams = coverView.getLayoutParams();
        // Recomputes when the layout height differs from the cached value or none has been cached
        // yet, fixing the cover at 374dp.
        if (layoutParams.height != coverHeight || coverHeight == 0) {
            coverHeight = DensityUtils.dpToPx(374);
            layoutParams.height = coverHeight;
            coverView.setLayoutParams(layoutParams);
        }
    }

    private void updateTabPositions() {
        if (tabViews == null || tabViews.isEmpty()) {
            return;
        }
        for (View view : tabViews) {
            if (view instanceof MiniRankView) {
                ((MiniRankView) view).setPositionOfAdapter(position);
            }
        }
    }

    private void applyTheme() {
        // The second style uses a fixed resource image with pink text colours; the default style
        // uses grey and white text and loads the cover from rank data.
        if (DataSourceManager.getInstance().isStyleSecond()) {
            ImageLoader.getInstance().setResourceImageSized(coverView, R.mipmap.ic_home_page_rank, ScreenNotchHelper.getInstance().getScreenWidth(), coverHeight);
            moreView.setTextColor(ContextCompat.getColor(moreView.getContext(), R.color.color_FF99B0));
            tabStrip.setSelectedTextColorResource(R.color.color_F1687B);
            tabStrip.setTextColorResource(R.color.color_FF99B0);
        } else {
            moreView.setTextColor(ContextCompat.getColor(moreView.getContext(), R.color.color_A9A9B2));
            tabStrip.setSelectedTextColorResource(R.color.colorWhite);
            tabStrip.setTextColorResource(R.color.color_A9A9B2);
            // If the pager was already built for this data, the cover follows the current page;
            // otherwise page 0, the page a rebuild will select.
            updateCover(viewPager.getTag() == getItemData() ? currentPage : 0);
        }
    }

    private void adjustViewPagerHeight() {
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        // Same caching rule as the cover, fixing the pager at 323dp.
        if (layoutParams.height != viewPagerHeight || viewPagerHeight == 0) {
            viewPagerHeight = DensityUtils.dpToPx(323);
            layoutParams.height = viewPagerHeight;
            viewPager.setLayoutParams(layoutParams);
        }
    }

    private void ensureBlurTransform() {
        if (blurTransform == null) {
            // Created once and reused for every cover load of this section.
            blurTransform = new BlurColorPostprocessor(ContextCompat.getColor(context, R.color.color_BF343434), 30);
        }
    }

    private String currentTabTitle() {
        if (pagerAdapter != null) {
            // getColumnCount returns currentPage, so this is the selected tab's title; with no
            // adapter or an empty title the result is an empty string.
            CharSequence pageTitle = pagerAdapter.getPageTitle(getColumnCount());
            if (!TextUtils.isEmpty(pageTitle)) {
                return pageTitle.toString();
            }
        }
        return "";
    }

    @Override
    public int getCurrentPosition() {
        return currentPage;
    }

    private String pageTitleAt(int position) {
        // Returns null when the pager has not been set up yet.
        return pagerAdapter != null ? pagerAdapter.getPageTitle(position).toString() : null;
    }

    private String reportTitleAt(int position) {
        // Location label in the form "section-tab", e.g. section "Rank" and tab "Weekly" give
        // "Rank-Weekly".
        return comicInfo != null ? String.format("%s-%s", comicInfo.getSection_name(), pageTitleAt(position)) : null;
    }

    /**
     * Supplies tab views to PagerSlidingTabStrip: the selected tab uses the sans-serif layout and
     * a highlight colour, other tabs use the plain layout, and both follow the current style.
     */
    private class MiniPagerAdapter extends BasePagerViewAdapter implements PagerSlidingTabStrip.PageTabProvider {
        public MiniPagerAdapter(List<View> tabViews, List<CharSequence> titles) {
            super(tabViews, titles);
        }

        private void setTabSelectStyle(TextView tab) {
            if (DataSourceManager.getInstance().isStyleSecond()) {
                tab.setTextColor(ContextCompat.getColor(context, R.color.color_F1687B));
            } else {
                tab.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
            }
        }

        private void setTabStyle(TextView tab) {
            if (DataSourceManager.getInstance().isStyleSecond()) {
                tab.setTextColor(ContextCompat.getColor(context, R.color.color_FF99B0));
            } else {
                tab.setTextColor(ContextCompat.getColor(context, R.color.color_A9A9B2));
            }
        }

        @Override
        public View getPageSelectTab(int position) {
            // A new view is inflated on every call; none are cached.
            TextView tab = (TextView) View.inflate(context, R.layout.layout_tab_text_sans_serif, null);
            tab.setText(getPageTitle(position));
            setTabSelectStyle(tab);
            return tab;
        }

        @Override
        public View getPageTab(int position) {
            TextView tab = (TextView) View.inflate(context, R.layout.layout_tab_text, null);
            tab.setText(getPageTitle(position));
            setTabStyle(tab);
            return tab;
        }
    }

    @Override
    public int getColumnCount() {
        return currentPage;
    }
}
