/*
 * Shows one category tab's comics in a pull-to-refresh RecyclerView and pages through them through
 * the presenter. initView wires the refresh callbacks and builds the adapter, layout manager and
 * spacing decorations. fetchData, onRefresh, onLoadMore and the retry button all call
 * mPresenter.loadComics with page_size and page_num. The presenter answers through
 * getDataByNetSuccess, getRecommendSuccess, getClassifyCacheSuccess or setDataFail. page_num,
 * sortType and categoryTabBean are shared state: the loaders move page_num forward, the callbacks
 * read it to choose between replacing and appending, and a failure rolls it back. With sortType
 * "recommend", tapping a comic also fetches similar comics after a delay and inserts them after
 * the tapped row.
 */
package com.welbeno.welsara.classify;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;

import com.canyinghao.canrecyclerview.GridLayoutManagerFix;
import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpLazyLoadFragment;
import com.welbeno.welsara.classify.adapter.ClassifyComicAdapter;
import com.welbeno.welsara.classify.adapter.ClassifyComicExposureAdapter;
import com.welbeno.welsara.classify.adapter.ClassifyRecommendHeaderItem;
import com.welbeno.welsara.classify.bean.CategoryTabBean;
import com.welbeno.welsara.classify.helper.ClassifyRepository;
import com.welbeno.welsara.icartoon.model.ComicInfoBean;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.utils.report.ComicReportManager;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.SectionReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.shelevs.bean.RecommendComic;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.cytatro.utils.SingletonCache;
import com.cytatro.widget.recyclerView.decoration.HorizontalItemDecoration;
import com.cytatro.widget.recyclerView.decoration.VerticalItemDecoration;

import refresh.listener.OnLoadMoreListener;
import refresh.listener.OnRefreshListener;

import com.cytatro.utils.DensityUtils;

import com.cytatro.adapter.OnItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import callback.ResponseCallback;

/**
 * 分类列表
 */
public class ClassifyListFragment extends BaseMvpLazyLoadFragment<ClassifyListFragment, ClassfyListPresenter> implements
        OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.recyclerView)
    RecyclerView canContentView;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefresh;
    @BindView(R.id.loadingView)
    ProgressLoadingView loadingView;
    @BindView(R.id.classicsFooter)
    ClassicsFooter footer;

    /**
     * Section id returned by the last similar-comics request and sent with the next one; it starts
     * at 0.
     */
    private int sectionOrderId;

    public CategoryTabBean categoryTabBean;
    /**
     * Empty by default; any value other than "recommend" or "hot", including this empty default,
     * is titled as the newest sort in getCurrentFragmentTitles.
     */
    public String sortType = "";
    /**
     * One-based page index. onLoadMore raises it before requesting, getRecommendSuccess overwrites
     * it, and setDataFail rolls it back.
     */
    public int page_num = 1;
    /**
     * Every load sends this page size. A page shorter than it turns load more off, e.g. 12 items <
     * 18 disables it, while a null response leaves it enabled.
     */
    public int page_size = 18;

    // 第一页数据返回后是否需要回到顶部
    private boolean needScrollToTop = true;

    // 插入实时推荐后, 页面恢复可见时补一次曝光
    private boolean needAutoRecommendExposure = false;


    /**
     * Created in initView, so it is null before then; getAdapter callers such as setScreenName and
     * onResume check for that.
     */
    private ClassifyComicAdapter comicAdapter;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.ism_fragment_classify_list);
        mRefresh.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
        mRefresh.setOnRefreshListener(this);
        mRefresh.setOnLoadMoreListener(this);
        //封装adapter
        initAdapter();
        setLayoutManager();

        DensityUtils.dp2px(19.0F);
        int spaceIntervalVertical = DensityUtils.dp2px(14.0F);
        DensityUtils.dp2px(13.0F);
        int smallMarginInterval = DensityUtils.dp2px(4.0F);

        //间隔设置
        canContentView.addItemDecoration(new VerticalItemDecoration.Builder(mActivity).color(Color.TRANSPARENT).showLastDivider()
                .sizeProvider((position, recyclerView) -> {
                    // Rows whose view type is the divider layout get no spacing, and every other
                    // row gets 14dp for both sizes.
                    if (recyclerView.getAdapter().getItemViewType(position) == R.layout.item_divider) {
                        return new int[]{0, 0};
                    }
                    return new int[]{spaceIntervalVertical, spaceIntervalVertical};
                })
                .build());

        // Sizes come per item. A recommend header item supplies 0 and its own getBottom value, and
        // every other item gets 4dp and 14dp.
        canContentView.addItemDecoration(new HorizontalItemDecoration.Builder(mActivity).color(Color.TRANSPARENT).showLastDivider()
                .sizeProvider((position, recyclerView) -> {
                    if (getAdapter() != null) {
                        Object item = getAdapter().getItem(position);
                        if (item instanceof ClassifyRecommendHeaderItem) {
                            return new int[]{0, ((ClassifyRecommendHeaderItem) item).getBottom()};
                        }
                    }
                    return new int[]{smallMarginInterval, spaceIntervalVertical};
                })
                .build());

        // The adapter must already exist here, which is why initAdapter runs first in initView.
        canContentView.setAdapter(getAdapter());

        // Starts in the same state the retry handler sets before reloading, and stays visible
        // until a success callback hides it.
        loadingView.showState(true, false, "");
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    protected Class<ClassfyListPresenter> getPresenterClass() {
        return ClassfyListPresenter.class;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before initView built the adapter.
        if (comicAdapter != null) {
            comicAdapter.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // After requestRecommend has inserted items and set the flag, the next resume while
        // visible asks the adapter for exposure reporting. The flag is cleared first, so this
        // happens once per insertion.
        if (getCurrentVisibleStatus() && needAutoRecommendExposure && getAdapter() != null) {
            needAutoRecommendExposure = false;
            getAdapter().requestExposureIfNeeded();
        }
    }

    public static ClassifyListFragment newInstance(CategoryTabBean categoryTabBean, String sortType) {
        ClassifyListFragment fragment = new ClassifyListFragment();
        // Runs before initView, so the adapter is still null and the setScreenName call inside
        // does nothing; initAdapter sets the screen name again once the adapter exists.
        fragment.updateData(categoryTabBean, sortType);
        return fragment;
    }

    public void updateData(CategoryTabBean tabBean, String sortType) {
        categoryTabBean = tabBean;
        this.sortType = sortType;
        setScreenName();
    }

    /**
     * Only a changed sort resets paging to page 1. This method starts no load itself.
     */
    public void notifyDataChange(String sortType) {
        if (!TextUtils.equals(this.sortType, sortType)) {
            this.sortType = sortType;
            page_num = 1;
        }
    }

    private ClassifyComicExposureAdapter getAdapter() {
        return comicAdapter;
    }

    private void initAdapter() {
        comicAdapter = new ClassifyComicAdapter(getActivity());
        comicAdapter.setHasStableIds(true);
        comicAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public boolean onItemLongClick(ViewGroup parent, View clickView, Object data, int position) {
                return false;
            }

            @Override
            public void onItemClick(ViewGroup parent, View clickView, Object data, int position) {
                ChannelUtils.disableViewForSecond(clickView);
                if (data instanceof ComicInfoBean) {
                    ComicInfoBean comicInfoBean = (ComicInfoBean) data;
                    // 实时推荐(sortType=recommend): 点击后延迟请求相似推荐, 结果插入到此项之后
                    if ("recommend".equals(sortType) && comicInfoBean.is_forbid_recommend < 1) {
                        // requestRecommend marks the comic with is_forbid_recommend = 1, so later
                        // taps skip this branch until a failed request clears the mark.
                        requestRecommendWithDelay(clickView, position, comicInfoBean);
                    }
                    // Reporting and opening the detail page happen on every tap of a comic item,
                    // whatever the sort.
                    reportComicClick(comicInfoBean);
                    ChannelUtils.startComicDetailWithGoto(clickView, getActivity(), comicInfoBean.getComic_id(), comicInfoBean.getComic_name(), false);
                }
            }
        });
        // Runs after comicAdapter is assigned, so the screen name from an earlier updateData
        // finally reaches the adapter here.
        setScreenName();
    }

    private void requestRecommendWithDelay(View clickView, int position, ComicInfoBean comicInfoBean) {
        // position is the adapter index at tap time, and it is passed unchanged after the 500 ms
        // delay.
        clickView.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestRecommend(position, comicInfoBean);
            }
        }, 500);
    }

    private void reportComicClick(ComicInfoBean comicInfoBean) {
        if (comicInfoBean == null) {
            return;
        }
        // The same dom value and screen name go into both the section JSON and the top-level
        // report fields.
        String dom = comicInfoBean.isRecommend() ? "实时推荐" : "分类";
        String screenName = getScreenName();
        String section = SectionReportParams.obtainBuilder()
                .passthrough(comicInfoBean.getPassthrough())
                .recommendLevel(comicInfoBean.recommend_level)
                .putNonEmpty("recommend_comic_feature", comicInfoBean.recommend_comic_feature)
                .sectionId(comicInfoBean.section_id)
                .putNonEmpty("dom", dom)
                .sectionName(comicInfoBean.section_name)
                .sectionOrder(comicInfoBean.section_order)
                .screenName(screenName)
                .toJson();
        ReportHelper.getInstance().report(ReportParams.create()
                .comicId(comicInfoBean.comic_id)
                .comicName(comicInfoBean.comic_name)
                .section(section)
                .currentPage(screenName)
                .tname(Tname.comic_click)
                .dom(dom)
                .build());
        // A second click report, separate from ReportHelper, carries the comic's behaviour data.
        ComicReportManager.reportComicClick(comicInfoBean.comic_id, comicInfoBean.getBhv_data());
    }

    private void requestRecommend(int position, ComicInfoBean comicInfoBean) {
        // sortType is checked again because notifyDataChange or updateData may have changed it
        // during the 500 ms delay.
        if (comicInfoBean == null || !"recommend".equals(sortType) || getAdapter() == null) {
            return;
        }
        // Set before the network call, so repeat taps while the request runs send nothing;
        // onFailure sets it back to 0.
        comicInfoBean.is_forbid_recommend = 1;
        SingletonCache.get(ClassifyRepository.class)
                .requestRecommend(TAG, sectionOrderId, comicInfoBean.getComic_id(), comicInfoBean.getComic_name(), new ResponseCallback<List>() {
                    @Override
                    public void onSuccess(List response, int sectionId, String dom) {
                        super.onSuccess(response, sectionId, dom);
                        // Saved for the next similar-comics request even when the returned list is
                        // empty.
                        sectionOrderId = sectionId;
                        if (response != null && !response.isEmpty()) {
                            // 插入后标记需要补曝光, 补齐新插入item的曝光上报
                            needAutoRecommendExposure = true;
                            // Results go directly after the tapped row, e.g. a tap at position 3
                            // puts the first result at 4.
                            getAdapter().insertItems(position + 1, response);
                        }
                    }

                    @Override
                    public void onFailure(int code, int error, String msg) {
                        super.onFailure(code, error, msg);
                        // 请求失败时恢复未发送状态，允许后续再次重试
                        comicInfoBean.is_forbid_recommend = 0;
                    }
                });
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        // Retries with the current page_num. After setDataFail has stepped it back, this is the
        // page before the failed one, e.g. a failed page 2 retries as page 1.
        loadingView.setOnTryAgainOnClickListener(v -> {
            loadingView.showState(true, false, "");
            mPresenter.loadComics(page_size, page_num, sortType, "0", null, categoryTabBean);
        });
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The pull gesture and programmatic refreshes share one path.
        onRefresh();
    }

    public void onRefresh() {
        setScreenName();
        // 下拉刷新: 重新加载第一页, 并回到顶部
        needScrollToTop = true;
        page_num = 1;
        mPresenter.loadComics(page_size, page_num, sortType, "0", null, categoryTabBean);
    }


    //当上拉加载时
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Advanced before the request so the callbacks see the new page; setDataFail steps it back
        // if the load fails.
        page_num++;
        mPresenter.loadComics(page_size, page_num, sortType, "0", getRecommendComics(), categoryTabBean);
    }

    private List<RecommendComic> getRecommendComics() {
        return Collections.emptyList();
    }

    private void enableLoadmore(boolean enable) {
        // Both views are checked because unbind in the view binding sets them to null.
        if (mRefresh != null) {
            mRefresh.setEnableLoadMore(enable);
        }
        if (footer != null) {
            footer.setNoMoreData(!enable);
        }
    }

    public void refreshComplete() {
        if (mRefresh != null) {
            // Both indicators are finished whichever one was running.
            mRefresh.finishRefresh();
            mRefresh.finishLoadMore();
        }
    }

    private void setLayoutManager() {
        // Two columns on pads, a single column otherwise.
        if (isPad()) {
            GridLayoutManagerFix layoutManagerFix = new GridLayoutManagerFix(getActivity(), 2);
            canContentView.setLayoutManager(layoutManagerFix);
        } else {
            canContentView.setLayoutManager(new LinearLayoutManagerFix(getActivity()));
        }
    }

    private void setScreenName() {
        if (getAdapter() != null) {
            getAdapter().setScreenName(getScreenName());
        }
    }


    @Override
    public String getScreenName() {
        // For example, the tab 玄幻 with sortType "hot" gives "category-最热-玄幻", and a null tab gives
        // "category-推荐-全部".
        return String.format("%s-%s", "category", getCurrentFragmentTitles());
    }

    public String getCurrentFragmentTitles() {
        if (categoryTabBean != null) {
            String categoryTabName = categoryTabBean.getName();
            if ("recommend".equals(sortType)) {
                return String.format("推荐-%s", categoryTabName);
            } else if ("hot".equals(sortType)) {
                return String.format("最热-%s", categoryTabName);
            } else {
                return String.format("最新-%s", categoryTabName);
            }
        }
        return "推荐-全部";
    }

    @Override
    public void fetchData() {
        // Lazy-load entry point. It sends the same first-page request as a pull refresh but does
        // not update the screen name.
        page_num = 1;
        needScrollToTop = true;
        mPresenter.loadComics(page_size, page_num, sortType, "0", null, categoryTabBean);
    }

    public void getClassifyCacheSuccess(ArrayList<ComicInfoBean> response) {
        // A null cache result leaves the loading view as it is; any list, even an empty one,
        // replaces the items and scrolls to the top.
        if (response != null) {
            getAdapter().setItems(response);
            canContentView.scrollToPosition(0);
            loadingView.showState(false, false, "");
            loadingView.setVisibility(View.GONE);
            loadingView.stopLoading();
        }
    }

    public void getDataByNetSuccess(List<ComicInfoBean> response) {
        loadingView.stopLoading();
        // The no-data message is only for an empty first page; an empty later page leaves the list
        // unchanged.
        if (page_num == 1 && (response == null || response.isEmpty())) {
            loadingView.showState(false, false, getString(R.string.msg_no_data));
        } else {
            loadingView.setVisibility(View.GONE);
        }
        refreshComplete();
        // Page 1 replaces all items, even with a null response, and always scrolls to the top.
        // Later pages append only non-empty results.
        if (page_num <= 1) {
            getAdapter().setItems(response);
            canContentView.scrollToPosition(0);
        } else {
            if (response != null && !response.isEmpty()) {
                getAdapter().addItems(response);
            }
        }

        //如果没有更多数据
        enableLoadmore(!(response != null && response.size() < page_size));

    }

    // 推荐排序的数据返回: 第一页替换列表, 之后的页追加
    public void getRecommendSuccess(List<ComicInfoBean> response, int index, String dom) {
        loadingView.stopLoading();
        // The index passed in overrides the local counter, so the replace-or-append choice below
        // follows the returned page.
        page_num = index;
        if (page_num == 1 && (response == null || response.isEmpty())) {
            loadingView.showState(false, false, getString(R.string.msg_no_data));
        } else {
            loadingView.setVisibility(View.GONE);
        }
        refreshComplete();
        if (page_num <= 1) {
            getAdapter().setItems(response);
            // 首次进入/下拉刷新等场景, 回到顶部展示
            if(needScrollToTop) {
                // Consumed once, so a first page that arrives without a preceding onRefresh or
                // fetchData keeps the scroll position.
                needScrollToTop = false;
                canContentView.scrollToPosition(0);
            }
        } else {
            if (response != null && !response.isEmpty()) {
                getAdapter().addItems(response);
                // dom 不为 "0" 时滚动到推荐位置
                if (!"0".equals(dom)) {
                    scrollToRecommend();
                }
            }
        }

        //如果没有更多数据
        enableLoadmore(!(response != null && response.size() < page_size));

    }

    public void getRecommendHistorySuccess(List<RecommendComic> response, int index, String dom) {
    }

    private void scrollToRecommend() {
    }

    public void setDataFail(boolean recommend) {
        // Undoes the increment from onLoadMore but never drops below 1, so the next load more asks
        // for the failed page again.
        if (page_num > 1) {
            page_num--;
        }
        // Shows the loading view in the state used only for failures; the retry handler from
        // initListener restores the loading state and reloads.
        loadingView.showState(false, true, null);
    }
}
