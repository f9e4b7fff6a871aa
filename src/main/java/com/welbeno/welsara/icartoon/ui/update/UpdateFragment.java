/*
 * Shows the comic update section as a tab strip over a ViewPager2, with one day page for each
 * entry in a header bean's day list. The first fetch reads the header cached under "updateheader"
 * on a pool thread and builds the tabs if that header has days. It then always asks the server for
 * a fresh header, and a good reply is cached under the same key and rebuilds the tabs. A rebuild
 * reuses an old day page when it sits at the same index with a matching argument. indexPosition
 * tracks the selected tab and feeds both the page-change reports and the screen name.
 */
package com.welbeno.welsara.icartoon.ui.update;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.cache.ACache;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.canyinghao.canokhttp.threadpool.FutureListener;
import com.canyinghao.canokhttp.threadpool.Job;
import com.canyinghao.canokhttp.threadpool.ThreadPool;
import com.welbeno.welsara.R;
import com.welbeno.welsara.common.PagerSlidingTabStrip2;
import com.welbeno.welsara.icartoon.base.BaseLazyLoadFragment;
import com.welbeno.welsara.icartoon.helper.DateHelper;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.ui.feedstream.FeedStreamFragment;
import com.welbeno.welsara.icartoon.ui.update.bean.UpdateHeaderBean;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.main.SharedRecyclerPoolProvider;
import com.welsara.business.PageInfoManager;
import com.cytatro.base.BaseFragmentAdapter2;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.RxUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

import app.api.ApiUrls;
import annotations.NonNullParam;

/**
 * @apiNote    更新
 */
public class UpdateFragment extends BaseLazyLoadFragment {

    /**
     * Created on the first rebuild only; later rebuilds hand it the refreshed fragment list.
     */
    private BaseFragmentAdapter2 mAdapter;
    /**
     * Built lazily by getFeedStreamFragment and then returned as is.
     */
    private FeedStreamFragment mFeedStreamFragment;
    @BindView(R.id.tab_pager)
    PagerSlidingTabStrip2 tabPager;
    @BindView(R.id.viewPager)
    ViewPager2 viewPager;
    @BindView(R.id.loadingView)
    ProgressLoadingView loadingView;
    /**
     * Index of the selected tab, set by selectedTabPage, by reportPageChanged and by the day
     * pages' click handler; getScreenName reads it.
     */
    private int indexPosition = 0;
    /**
     * True while a header request is in flight, so getData does not start a second one; both
     * callbacks clear it.
     */
    private boolean isGetData;

    /**
     * Only the initial capacity of the two lists; more days still fit.
     */
    private static final int MAX_TAB_NUM = 7;
    /**
     * Tab titles, index-aligned with mFragmentList because addFragments fills both in the same
     * loop.
     */
    List<String> mTabList = new ArrayList<>(MAX_TAB_NUM);
    private List<Fragment> mFragmentList = new ArrayList<>(MAX_TAB_NUM);
    /**
     * Last tab key asked for; setUpViewPager reapplies it after each rebuild, so a choice made
     * before data arrives still takes effect.
     */
    String tabPage;
    /**
     * One pool shared by every child that implements SharedRecyclerPoolProvider, made when the
     * first such child is added.
     */
    private RecyclerView.RecycledViewPool shareRecycledViewPool;

    private void addChildFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        // Children that accept a shared pool all get the same instance, so their lists can reuse
        // each other's item views.
        if (fragment instanceof SharedRecyclerPoolProvider) {
            SharedRecyclerPoolProvider recyclerPoolProvider = (SharedRecyclerPoolProvider) fragment;
            if (shareRecycledViewPool == null) {
                shareRecycledViewPool = new RecyclerView.RecycledViewPool();
            }
            recyclerPoolProvider.setShareRecyclerViewPool(shareRecycledViewPool);
        }
        mFragmentList.add(fragment);
    }

    private void addFragments(UpdateHeaderBean updateHeaderBean) {
        // A null bean or an empty day list leaves the current tabs and pages as they are.
        if (updateHeaderBean != null && CollectionUtils.isListNotEmpty(updateHeaderBean.dayBeanList)) {
            mTabList.clear();
            // The old pages are copied before the list is cleared, so getUpdateDayFragment can
            // reuse them by index.
            List<Fragment> cacheTemp = new ArrayList<>();
            if (mFragmentList != null) {
                cacheTemp.addAll(mFragmentList);
            }
            mFragmentList.clear();
            for (int i = 0; i < updateHeaderBean.dayBeanList.size(); i++) {
                UpdateHeaderBean.DayBean dayBean = updateHeaderBean.dayBeanList.get(i);
                mTabList.add(dayBean.title);
                addChildFragment(getUpdateDayFragment(cacheTemp, i, dayBean));
            }
        }
    }

    // 获取更新页面的缓存数据
    private void getCacheData() {
        // The loading state is shown before the disk read and is hidden only once some header with
        // days is applied.
        loadingView.showState(true, false, "");
        loadingView.setVisibility(View.VISIBLE);
        RxUtils.addDisposable(TAG, ThreadPool.getInstance().submit(new Job<UpdateHeaderBean>() {
            @Override
            public UpdateHeaderBean run() {
                // Runs on a pool thread; a missing cache or entry yields an empty bean, so this
                // job never hands back null.
                ACache cache = ComicUtils.getDataCache(mActivity);
                UpdateHeaderBean updateHeaderBean = null;
                if (cache != null) {
                    updateHeaderBean = (UpdateHeaderBean) cache.getAsObject("updateheader");
                }
                if (updateHeaderBean == null) {
                    updateHeaderBean = new UpdateHeaderBean();
                }
                return updateHeaderBean;
            }
        }, new FutureListener<UpdateHeaderBean>() {
            @Override
            public void onFutureDone(@Nullable UpdateHeaderBean updateHeaderBean) {
                // An empty cached header leaves the loading view up until the server replies.
                if (updateHeaderBean != null && CollectionUtils.isListNotEmpty(updateHeaderBean.dayBeanList)) {
                    setUpViewPager(updateHeaderBean);
                    loadingView.showState(false, false, "");
                    loadingView.setVisibility(View.GONE);
                }
                // The server is asked every time, whether or not the cache had days.
                getData();
            }
        }));
    }

    private void getData() {
        if (isGetData) {
            return;
        }
        isGetData = true;

        CanOkHttp.getInstance().url(ApiUrls.getRecommendUrl("updated_api/get_update_head")).setTag(mActivity)
                .add("refreshTime", DateHelper.getInstance().getEpochMinutes())
                .setCacheType(0)
                .get(1)
                .setCallBack(new JsonCallBack<BaseResult<UpdateHeaderBean>>() {

                    @Override
                    public void onFailure(int what, int code, String msg) {
                        // Clearing the flag lets the retry button start a new request.
                        isGetData = false;
                        loadingView.showState(false, true, "");
                    }

                    @Override
                    public void onSuccess(BaseResult<UpdateHeaderBean> result) {
                        isGetData = false;
                        // A reply that is ok but has no days still hides the loading view, while
                        // addFragments keeps the old tabs.
                        if (result != null && result.isOk() && result.data != null) {
                            // Stored under the key that getCacheData reads, so the next cold fetch
                            // shows this header first.
                            ComicUtils.putCacheAsync("updateheader", result.data);
                            setUpViewPager(result.data);
                            loadingView.showState(false, false, "");
                            loadingView.setVisibility(View.GONE);
                            return;
                        }
                        loadingView.showState(false, true, "");
                    }


                });

    }

    public static UpdateFragment newInstance() {
        return new UpdateFragment();
    }

    private FeedStreamFragment getFeedStreamFragment(String type) {
        // The type is used only on the first call; later calls return the first instance whatever
        // type they pass.
        if (mFeedStreamFragment == null) {
            mFeedStreamFragment = FeedStreamFragment.getInstance(type, -1, 0);
        }
        return mFeedStreamFragment;
    }

    @NonNullParam
    private Fragment getUpdateDayFragment(List<Fragment> cacheTemp, int position, UpdateHeaderBean.DayBean dayBean) {
        // Reuse happens only when the old page at this index is an UpdateComicDayFragment whose
        // "intent_other" argument equals the index; otherwise a new page is made from dayBean. A
        // reused page keeps its old day data.
        Fragment fragment = CollectionUtils.safeGet(cacheTemp, position);
        if (fragment instanceof UpdateComicDayFragment) {
            Bundle bundle = fragment.getArguments();
            if (bundle != null && bundle.getInt("intent_other", 0) == position) {
                return fragment;
            }
        }
        UpdateComicDayFragment updateComicDayFragment = UpdateComicDayFragment.newInstance(dayBean, position);
        // A click steps the selection one tab left and wraps to the last tab: with 7 tabs, index 3
        // goes to 2 and index 0 goes to 6. indexPosition changes before setCurrentItem, so
        // reportPageChanged sees no change and sends no report.
        updateComicDayFragment.setViewOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (indexPosition > 0) {
                    viewPager.setCurrentItem(--indexPosition, false);
                } else if (indexPosition == 0) {
                    indexPosition = mFragmentList.size() - 1;
                    viewPager.setCurrentItem(indexPosition, false);
                }
            }
        });
        return updateComicDayFragment;
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        // Every page selection, by swipe or by code, goes through reportPageChanged.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                reportPageChanged(position);
            }
        });
        // Retry skips the cache and requests the header again.
        loadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingView.showState(true, false, "");
                loadingView.setVisibility(View.VISIBLE);
                getData();
            }
        });
    }

    /**
     *
     * @param position 切换过的tab 的页面位置
     */
    private void reportPageChanged(int position) {
        // Selections made while not resumed, such as during setup, neither report nor update
        // indexPosition.
        if (!isResumed()) {
            return;
        }
        if (viewPager != null && viewPager.getAdapter() != null) {
            if (indexPosition != position) {
                // 页面切换
                PageInfoManager.get().onPageChanged(
                        CollectionUtils.safeGet(mFragmentList, indexPosition),
                        CollectionUtils.safeGet(mFragmentList, position)
                );
                // The old and new pages go to PageInfoManager first, then the index moves, so the
                // report below uses the new tab's screen name.
                indexPosition = position;
                ReportHelper.getInstance().report(ReportParams.obtainBuilder()
                        .RESULT_TYPE(getScreenName())
                        .NUM(true).build());
            }
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_update);
    }

    private void setViewPager() {
        // Titles are reset on every rebuild, but the pager is attached to the tab strip only once,
        // together with the adapter.
        tabPager.setTitles(mTabList);
        tabPager.setTypeface(ComicUtils.getDefaultTypeface(mActivity), Typeface.NORMAL);
        if (mAdapter == null) {
            mAdapter = new BaseFragmentAdapter2(this, mFragmentList);
            viewPager.setAdapter(mAdapter);
            tabPager.setViewPager(viewPager);
        } else {
            mAdapter.setFragments(mFragmentList);
        }
        // The limit equals the page count, so every day page falls within the offscreen limit.
        viewPager.setOffscreenPageLimit(CollectionUtils.sizeOfList(mFragmentList));
    }

    private void setUpViewPager(UpdateHeaderBean updateHeaderBean) {
        // Order matters: the lists are filled, then bound, then the stored tab key is applied
        // against the new page count.
        addFragments(updateHeaderBean);
        setViewPager();
        selectedTabPage(tabPage);
    }

    @Override
    public void fetchData() {
        // With no pages yet the cache is shown first; otherwise only the server is asked.
        if (CollectionUtils.sizeOfList(mFragmentList) == 0) {
            // 1. 先加载缓存数据
            getCacheData();
        } else {
            // 更新逻辑
            getData();
        }
    }

    @Override
    public String getScreenName() {
        String defaultRecommend = ResourceUtils.getString(R.string.update_recommend_old);
        String newRecommend = ResourceUtils.getString(R.string.update_recommend);
        String currentTabName = CollectionUtils.safeGet(mTabList, indexPosition);
        // Yields "main-更新-" plus the selected tab title; an empty title, or one equal to the
        // update_recommend string, is replaced by the update_recommend_old string.
        return String.format("main-更新-%s", (!TextUtils.equals(currentTabName, newRecommend) && !TextUtils.isEmpty(currentTabName)) ? currentTabName : defaultRecommend);
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Delivered on the main thread; only the font change action is acted on, and other intents are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {

        String action = intent.getAction();

        if ("ACTION_FONT_CHANGE".equals(action)) {

            changeFont();

        }
    }

    public void selectedTabPage(String page) {
        this.tabPage = page;
        // Without a pager or pages the key is only stored, to be applied by the next
        // setUpViewPager.
        if (viewPager != null && mFragmentList != null && !mFragmentList.isEmpty()) {
            // The last tab is the default and "update_today" picks the one before it: with 7
            // pages, "update_recommend" or any other key gives 6 and "update_today" gives 5.
            indexPosition = mFragmentList.size() - 1;
            if ("update_recommend".equals(page)) {
                indexPosition = mFragmentList.size() - 1;
            } else if ("update_today".equals(page)) {
                indexPosition = mFragmentList.size() - 2;
            }
            // indexPosition is set before setCurrentItem, so the resulting onPageSelected reports
            // nothing.
            viewPager.setCurrentItem(indexPosition, false);
        }
    }

    @Override
    public void onDestroy() {
        if (mFragmentList != null) {
            // Drops this fragment's references to its pages before the base teardown runs.
            mFragmentList.clear();
        }
        super.onDestroy();
    }


}
