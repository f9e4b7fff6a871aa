/*
 * Shows one day's list of updated comics in a pull-to-refresh list. The arguments written by
 * newInstance supply the day and the tab position, and initView uses them to build the footer, the
 * empty view and the adapter. fetchData, pull-to-refresh, the retry button and style changes all
 * go through getData, which requests that day's content and hands the result to setAdapter. On the
 * "今天" day, ad wrappers are spliced in after the second and sixth comics unless purify is valid,
 * and a later purify event strips them out again. Item clicks are reported, then open the detail
 * page for the first item or the reader for any other.
 */
package com.welbeno.welsara.icartoon.ui.update;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.canyinghao.canokhttp.threadpool.FutureListener;
import com.canyinghao.canokhttp.threadpool.Job;
import com.canyinghao.canrecyclerview.GridLayoutManagerFix;
import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.canyinghao.canrecyclerview.VerticalDividerItemDecoration;
import com.welbeno.welsara.R;
import com.welbeno.welsara.dialog.NoNetworkDialog;
import com.welbeno.welsara.icartoon.base.BaseLazyLoadFragment;
import com.welbeno.welsara.icartoon.common.logic.ComicNavigator;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.AdvertiseManager;
import com.welbeno.welsara.icartoon.helper.HomeListHelper;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.model.OpenAdvBean;
import com.welbeno.welsara.icartoon.model.db.DBThread;
import com.welbeno.welsara.icartoon.model.db.bean.ComicHistory;
import com.welbeno.welsara.icartoon.service.CollectionSync;
import com.welbeno.welsara.icartoon.ui.adapter.UpdateComicDayAdapter;
import com.welbeno.welsara.icartoon.ui.update.bean.UpdateComicDayBean;
import com.welbeno.welsara.icartoon.ui.update.bean.UpdateComicDayBean.InfoBean;
import com.welbeno.welsara.icartoon.ui.update.bean.UpdateHeaderBean;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.report.SectionReportParams;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ComicReportManager;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.main.SharedRecyclerPoolProvider;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cytatro.adapter.DefaultMulItem;
import com.cytatro.pad.PadUtils;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.LogUtils;
import com.cytatro.utils.ServiceLocator;
import com.cytatro.widget.recyclerView.decoration.HorizontalItemDecoration;

import com.cytatro.utils.DensityUtils;

import com.cytatro.adapter.OnItemClickListener;

import app.api.ApiUrls;
import app.api.AppConstants;

import refresh.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import welsara.trace_event.bean.ComicClickEvent;

public class UpdateComicDayFragment extends BaseLazyLoadFragment implements OnRefreshListener, SharedRecyclerPoolProvider {

    @BindView(R.id.refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerViewEmpty mRecyclerView;
    @BindView(R.id.loadingView)
    ProgressLoadingView mLoadingView;
    private UpdateComicDayAdapter mAdapter;
    private UpdateLoadMoreAdapter updateFooterView;
    /**
     * Guards getData against overlapping requests; it is set true before the request and reset in
     * both callbacks.
     */
    private boolean mIsRefreshing;
    private UpdateHeaderBean.DayBean mDayBean;
    private View.OnClickListener mFooterViewOnClickListener;
    /**
     * Tab index taken from the arguments; 0 switches the footer to its alternative no-more state.
     */
    private int position;
    private String mTabName;

    private RecyclerView.RecycledViewPool shareRecycledViewPool;

    /**
     * The keys "intent_bean" and "intent_other" must match the ones initParams reads back.
     */
    public static UpdateComicDayFragment newInstance(UpdateHeaderBean.DayBean dayBean,int position) {
        UpdateComicDayFragment fragmentCartoonSquare = new UpdateComicDayFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_bean", dayBean);
        bundle.putInt("intent_other",position);
        fragmentCartoonSquare.setArguments(bundle);
        return fragmentCartoonSquare;
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        // Load-more is off, so the whole day's list is only ever replaced by a pull-to-refresh.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scroll callbacks with no vertical movement are not forwarded to the helper.
                if (dy != 0) {
                    ServiceLocator.get(HomeListHelper.class).onListScrolled(recyclerView, dy);
                }
            }
        });
        mLoadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Puts the loading view back into the same state setNoDataView sets before it
                // fetches again.
                mLoadingView.showState(true, false, "");
                getData();
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_update_comic_day);
        // Order matters: initFooterView reads position, and initAdapter calls getScreenName with
        // mTabName, so both need initParams to have run first.
        initParams();
        initFooterView();
        setNoDataView();
        initAdapter();
    }

    @Override
    protected void observeSourceData() {
        super.observeSourceData();
        // Every emission of the style data refetches the list; observing with the view lifecycle
        // owner stops this once the view is destroyed.
        DataSourceManager.getInstance().getStyleLiveData().observe(getViewLifecycleOwner(), value -> fetchData());
    }

    private void initFooterView() {
        updateFooterView = new UpdateLoadMoreAdapter();
        updateFooterView.setNoMoreAlt(position == 0);
    }

    private void initParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mDayBean = (UpdateHeaderBean.DayBean) bundle.getSerializable("intent_bean");
            position = bundle.getInt("intent_other",0);
            if (mDayBean != null) {
                mTabName = mDayBean.title;
            }
        }
    }

    @Override
    public String getScreenName() {
        // If no day bean was passed, mTabName is null and String.format renders it as "null".
        return String.format("main-更新-%s", mTabName);
    }

    private void setNoDataView() {
        SpannableString spaTitle = new SpannableString(getString(R.string.master));
        // The span enlarges only the first two characters of the title string, so that string
        // needs at least two characters.
        spaTitle.setSpan(new RelativeSizeSpan(1.2f), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString spaMsg = new SpannableString(getString(R.string.msg_update_comic_wait));
        SpannableStringBuilder sbb = new SpannableStringBuilder();
        sbb.append(spaTitle).append("\r\n").append(spaMsg);
        mLoadingView.setMessage(sbb.toString());
        mLoadingView.showState(true, false, "");
    }

    private void initAdapter() {
        LinearLayoutManager layoutManager;
        // Tablets get a two-column grid with an extra vertical divider, and phones get a single
        // column; both get the 8dp horizontal divider added below.
        if (PadUtils.isPad()) {
            layoutManager = new GridLayoutManagerFix(mActivity, 2);
            mRecyclerView.setLayoutManager(layoutManager);
            VerticalDividerItemDecoration itemDecoration = new VerticalDividerItemDecoration
                    .Builder(mActivity)
                    .color(getResources().getColor(R.color.color_f7f8fa))
                    .size(DensityUtils.dp2px(8f))
                    .build();
            mRecyclerView.addItemDecoration(itemDecoration);
        } else {
            layoutManager = new LinearLayoutManagerFix(mActivity);
            mRecyclerView.setLayoutManager(layoutManager);
        }
        // The loading view doubles as the list's empty view, so it shows loading, error or the
        // wait message whenever the adapter has no items.
        mRecyclerView.setEmptyView(mLoadingView);
        mRecyclerView.addItemDecoration(new HorizontalItemDecoration.Builder(mActivity).color(getResources().getColor(R.color.color_f7f8fa)).size(DensityUtils.dp2px(8f)).build());
        mAdapter = new UpdateComicDayAdapter(getActivity());
        mAdapter.setHasStableIds(true);

        mRecyclerView.setAdapter(mAdapter);

        // The pool is only used if setShareRecyclerViewPool ran before initView. Recycling
        // children on detach returns their views to the shared pool for the other lists.
        if (shareRecycledViewPool != null) {
            layoutManager.setRecycleChildrenOnDetach(true);
            LogUtils.debug("UpdateComicDayFragment Enter use common share  Recycler.View pool");
            mRecyclerView.setRecycledViewPool(shareRecycledViewPool);
        }

        mAdapter.setExposureParams(getScreenName(), mTabName);

        mAdapter.setItemClickListener(new OnItemClickListener<Object>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object data, int position) {
                // The position parameter here is the adapter position, not the tab field. Position
                // 0 opens the comic detail, while any other comic opens the reader, and the footer
                // item forwards to the listener from setViewOnClick.
                if (data instanceof InfoBean) {
                    InfoBean bean = (InfoBean) data;
                    reportComicClick(bean, mTabName, getScreenName(), position);
                    if (position == 0) {
                        ChannelUtils.startComicDetailWithType(view, getContext(), bean.comic_id, bean.comic_name, 1);
                        return;
                    }
                    goToReadActivity(bean.comic_id, bean.comic_chapter_id);
                } else if (data instanceof DefaultMulItem && mFooterViewOnClickListener != null) {
                    mFooterViewOnClickListener.onClick(view);
                }
            }
        });
    }

    private void reportComicClick(InfoBean bean, String tabName, String subPageName, int posititon) {
        if (bean == null) {
            return;
        }
        org.json.JSONObject reportParams = ReportParams.obtainBuilder().setEventName(Tname.comic_click)
                .setComicId(bean.comic_id)
                .setScreenName(subPageName)
                .addParam("labelName", tabName)
                .setTabName(tabName)
                .setSectionParams(SectionReportParams.obtainBuilder()
                        .setScreenName(subPageName)
                        .setSectionName("更新")
                        .build())
                .build();
        ReportHelper.getInstance().report(reportParams);
        // Mirrors the click handling: the top item, or an item without a chapter id, is reported
        // as a comic click, and anything else as a chapter click.
        if (posititon == 0 || TextUtils.isEmpty(bean.comic_chapter_id)) {
            ComicReportManager.getInstance().reportComicClick(bean.comic_id, bean.getBhv_data());
        } else {
            ComicReportManager.getInstance().reportChapterClick(bean.comic_chapter_id, bean.getBhv_data());
        }
        // The order id is the 1-based position that getDatasInsertAdv gave each comic, so ad
        // wrappers never shift it.
        ComicClickEvent.create().setComicId(bean.comic_id)
                               .setComicName(bean.comic_name)
                               .setOrderId(bean.position).setScreenName(getScreenName())
                               .setCoverUrl(bean.getLastUseComicCoverUrl())
                               .submitTrace(bean.mXnTraceInfoBean);
    }

    private void getData() {
        // Drops the call while a request is in flight, after the view is unbound, or when no day
        // was passed.
        if (mIsRefreshing || mLoadingView == null || mDayBean == null) {
            return;
        }
        setIsRefreshing(true);
        CanOkHttp.getInstance().url(ApiUrls.getRecommendUrl("updated_api/get_update_content"))
                .setTag(mActivity)
                .setCacheType(0)
                .add("day", mDayBean.day)
                .enableTraceInfoTransform()
                .get().setCallBack(new JsonCallBack<BaseResult<UpdateComicDayBean>>() {
            @Override
            public void onFailure(int method, int errorCode, String msg) {
                setIsRefreshing(false);
                refreshComplete();
                // The view may have been unbound before the callback arrives, hence the null
                // check.
                if (mLoadingView != null) {
                    mLoadingView.showState(false, true, "");
                }
            }

            @Override
            public void onSuccess(BaseResult<UpdateComicDayBean> object) {
                setIsRefreshing(false);
                // A null result leaves the current items and footer as they were.
                if (object != null) {
                    setAdapter(object.data);
                }
                refreshComplete();
            }
        });
    }

    private void setAdapter(UpdateComicDayBean bean) {
        if (bean != null) {
            // Replaces the whole list, including any ad wrappers, with the freshly built one.
            mAdapter.setItems(getDatasInsertAdv(bean.comicUpdateDate_new, bean.infoBeanList));
        }
        checkFooterView();
    }

    private void checkFooterView() {
        if (updateFooterView == null || mAdapter == null) {
            return;
        }
        // The footer is added once there are at least two items, and the contains check stops a
        // second copy. With zero or one item it is removed, so a single-comic day shows no footer.
        if (mAdapter.getItems().size()>1 && !mAdapter.getItems().contains(updateFooterView)) {
            mAdapter.addFooter(updateFooterView);
        }else if(mAdapter.getItems().size()<2){
            mAdapter.removeItem(updateFooterView);
        }
    }

    private List<InfoBean> getDatasInsertAdv(final String date, List<InfoBean> infoBeanList) {
        // 更新时间不必插广告位置
        if (!TextUtils.equals("今天", date)) {
            if (!CollectionUtils.isListEmpty(infoBeanList)) {
                for (int i = 0; i < infoBeanList.size(); i++) {
                    infoBeanList.get(i).position = i + 1;
                }
            }
            return infoBeanList;
        }

        // For today with an empty or null list this stays null and is returned as null, not as an
        // empty list.
        List<InfoBean> datas = null;
        if (!CollectionUtils.isListEmpty(infoBeanList)) {
            datas = new ArrayList<>();
            List<OpenAdvBean> advlist = AdvertiseManager.getInstance().getSdkAdvList(26);

            for (int i = 0; i < infoBeanList.size(); i++) {
                infoBeanList.get(i).position = i + 1;
                datas.add(infoBeanList.get(i));
                // Ads go after the comics at indices 1 and 5; for comics A–G the result is
                // A,B,ad,C,D,E,F,ad,G. Both slots wrap advlist.get(0) in a new InfoBean, and a
                // list of at most five comics gets only the first slot.
                if (i == 1 || i == 5) {
                    addAdv(datas, advlist);
                }
            }
        }

        return datas;
    }

    private void addAdv(List<InfoBean> datas, List<OpenAdvBean> advlist) {
        // Users with purify valid get no ad wrappers; clearAd removes those that were inserted
        // before the flag became valid.
        if (UserManager.getInstance().isPurifyValid()) {
            return;
        }
        if (!CollectionUtils.isListEmpty(advlist)) {
            OpenAdvBean advBean = advlist.get(0);
            InfoBean infoBean = new InfoBean();
            infoBean.isAdv = true;
            infoBean.setSdkTypeBean(advBean);
            datas.add(infoBean);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        getData();
    }

    private void goToReadActivity(final String comicId, final String chapterId) {
        // Without a network, a dialog is shown and nothing is opened.
        if (!ToastHelper.getInstance().isNetworkAvailable()) {
            new NoNetworkDialog(getActivity()).showAutoDismiss();
            return;
        }
        // The history lookup runs on DBThread, its result arrives in the listener, and the
        // returned handle is passed to addDisposable.
        addDisposable(DBThread.getInstance().submit(
                new Job<ComicHistory>() {
                    @Override
                    public ComicHistory run() {
                        return CollectionSync.getHistory(comicId);
                    }
                },
                new FutureListener<ComicHistory>() {
                    @Override
                    public void onFutureDone(@Nullable ComicHistory result) {
                        // A saved read chapter takes priority and opens without the settings
                        // panel. Otherwise the clicked chapter opens, with the panel shown only
                        // when readSettingPanelFlag is 1.
                        if (result != null && !TextUtils.isEmpty(result.read_chapter_id)) {
                            gotoReadActivity(comicId, result.read_chapter_id, false);
                        } else {
                            gotoReadActivity(comicId, chapterId, AppConstants.readSettingPanelFlag == 1);
                        }
                    }
                }));
    }

    private void gotoReadActivity(String comicId, String chapterId, boolean isShowSetingPanle) {
        ComicNavigator.startChapterReadWithFlag(getContext(), comicId, chapterId, isShowSetingPanle);
    }

    @Override
    public void onDestroy() {
        if (mAdapter != null) {
            // The adapter is released before the base fragment's own teardown.
            mAdapter.release();
        }
        super.onDestroy();
    }

    /**
     * The listener handles footer clicks only; while it is null, footer clicks do nothing.
     */
    public void setViewOnClick(View.OnClickListener footerClickListener) {
        this.mFooterViewOnClickListener = footerClickListener;
    }

    private void refreshComplete() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        }
    }

    private void setIsRefreshing(boolean isRefreshing) {
            this.mIsRefreshing = isRefreshing;
    }


   @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        // isRegisterEventBus returns true so this subscriber receives intents, and only the purify
        // action is acted on.
        if ("ACTION_PURIFY_VALID".equals(intent.getAction())) {
            clearAd();
        }
    }

    private void clearAd(){
        if(mAdapter != null){
            // Filters a copy rather than the adapter's own list, and calls setItems only if an ad
            // was actually removed; the footer is not an InfoBean and is kept.
            List<Object> infoBeans = new ArrayList<>(mAdapter.getItems());
            boolean hasRemoveAd=false;
            Iterator<Object> iterator = infoBeans.iterator();
            while(iterator.hasNext()){
                Object next = iterator.next();
                if(next instanceof InfoBean && ((InfoBean) next).isAdv){
                    hasRemoveAd =true;
                    iterator.remove();
                }
            }
            if(hasRemoveAd){
                mAdapter.setItems(infoBeans);
            }
        }
    }

    @Override
    public void fetchData() {
        getData();
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tells the shared helper which list is visible again each time the fragment resumes.
        ServiceLocator.get(HomeListHelper.class).onListResumed(mRecyclerView);
    }

    @Override
    public void setShareRecyclerViewPool(RecyclerView.RecycledViewPool pool) {
        this.shareRecycledViewPool = pool;
    }
}
