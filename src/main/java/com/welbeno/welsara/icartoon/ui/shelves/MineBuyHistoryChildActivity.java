/*
 * Shows the chapters of one comic that the current user has bought. initParams reads the comic id,
 * title and purchase counts from the intent, shows a summary line and sets up the list, whose item
 * clicks open the chapter reader. loadData, run from bindListeners and from the retry button,
 * shows the loading state and posts the purchase-history request; pull-to-refresh repeats the
 * request without that state. On success the chapters are sorted and shown, then each is marked as
 * unlocked, and also permanently unlocked, in the locally cached comic detail.
 */
package com.welbeno.welsara.icartoon.ui.shelves;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.canyinghao.canokhttp.threadpool.FutureListener;
import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.detail.helper.ComicDetailLogic;
import com.welbeno.welsara.icartoon.base.SwipeBackActivity;
import com.welbeno.welsara.icartoon.common.logic.ComicNavigator;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.model.BuyComicHistoryChapterBean;
import com.welbeno.welsara.icartoon.model.ComicBean;
import com.welbeno.welsara.icartoon.model.ComparatorBuyComicHisChaBean;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.ui.adapter.MineBuyHistoryChildAdapter;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.statusbar.StatusBarUtils;

import app.api.ApiUrls;

import refresh.listener.OnRefreshListener;

import com.cytatro.adapter.OnItemClickListener;

import java.util.Collections;
import java.util.List;

/**
 * 购买历史界面
 */
public class MineBuyHistoryChildActivity extends SwipeBackActivity implements OnRefreshListener {

    public static final String KEY_FREE_NUM = "key_free_num";
    public static final String KEY_NOT_FREE_NUM = "key_not_free_num";

    @BindView(R.id.view_status_bar)
    View mStatusBar;

    @BindView(R.id.tool_bar)
    MyToolBar toolBar;
    @BindView(R.id.tv_buy_info)
    TextView mBuyInfoView;
    @BindView(R.id.recyclerView)
    RecyclerViewEmpty mRecyclerView;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.loadingView)
    ProgressLoadingView mLoadingView;

    /**
     * Stays null if the intent lacks intent_id; it is then passed as-is to the adapter, the
     * request and the chapter reader.
     */
    private String comicId;
    private String title;
    /**
     * Read once in initParams; when null no request is sent.
     */
    private UserBean userBean;
    private MineBuyHistoryChildAdapter adapter;

    /**
     * 该漫画已购买的章节数
     */
    private int buyNum;
    public static final String KEY_COINS_NUM = "coins_num";
    public static final String KEY_BUY_NUM = "buy_num";
    public static final String KEY_DIAMONDS_NUM = "diamonds_num";

    /**
     * 该漫画购买所用钻石数
     */
    private int diamondsNum;

    /**
     * 该漫画购买所用币数
     */
    private long coinsNum;

    /**
     * 该漫画免费的话数
     */
    private int freeNum;

    /**
     * 该漫画收费的话数
     */
    private int notFreeNum;

    /**
     * Each value is read only when its extra is present, so missing extras keep the field defaults
     * of null or 0.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent.hasExtra("intent_id")) {
            comicId = intent.getStringExtra("intent_id");
        }
        if (intent.hasExtra("intent_title")) {
            title = intent.getStringExtra("intent_title");
        }
        if (intent.hasExtra(KEY_BUY_NUM)) {
            buyNum = intent.getIntExtra(KEY_BUY_NUM, 0);
        }
        if (intent.hasExtra(KEY_DIAMONDS_NUM)) {
            diamondsNum = intent.getIntExtra(KEY_DIAMONDS_NUM, 0);
        }
        if (intent.hasExtra(KEY_COINS_NUM)) {
            coinsNum = intent.getLongExtra(KEY_COINS_NUM, 0);
        }
        if (intent.hasExtra(KEY_FREE_NUM)) {
            freeNum = intent.getIntExtra(KEY_FREE_NUM, 0);
        }
        if (intent.hasExtra(KEY_NOT_FREE_NUM)) {
            notFreeNum = intent.getIntExtra(KEY_NOT_FREE_NUM, 0);
        }
    }

    private void setupRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManagerFix(activity));

        // Missing intent_goto counts as true and selects the empty_follow message.
        boolean isNavFollow = getIntent().getBooleanExtra("intent_goto", true);

        mLoadingView.setMessage(getString(isNavFollow ? R.string.empty_follow : R.string.empty_other_follow));

        adapter = new MineBuyHistoryChildAdapter(activity,comicId);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup recyclerView, View view, Object object, int position) {
                // Items that are not chapter beans open the reader with an empty chapter id.
                String chapterId = object instanceof BuyComicHistoryChapterBean ? ((BuyComicHistoryChapterBean) object).chapter_id : "";
                ComicNavigator.startChapterReadWithFlag(view.getContext(), comicId, chapterId, false);
            }
        });
    }

    private void stopRefreshing() {
        // Guarded because the network callbacks may call this after the views have been cleared.
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }

    private void loadData() {
        mLoadingView.showState(true, false, "");
        requestBuyHistory();
    }

    private void updateBuyInfo() {
        // No purchases hides the line. Otherwise the arguments go in the order notFreeNum then
        // freeNum, e.g. 12 and 3 give format(12, 3).
        if (buyNum == 0) {
            mBuyInfoView.setVisibility(View.GONE);
            return;
        }
        mBuyInfoView.setVisibility(View.VISIBLE);
        mBuyInfoView.setText(getString(R.string.buy_info_str, notFreeNum, freeNum));

    }

    @Override
    public void initViews(Bundle state) {
        super.initViews(state);

        mRecyclerView.setEmptyView(mLoadingView);

        // Only pull-to-refresh is enabled; onRefresh sends the same request again.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(this);
        mLoadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    @Override
    public void initParams(Bundle parms) {
        super.initParams(parms);
        setContentView(R.layout.activity_mine_buyhistory_child);
        ButterKnife.bind(this);

        readIntentExtras();

        userBean = UserManager.getInstance().getUser();
        toolBar.setTextCenter(title);
        setStatusBarStyle(mStatusBar);
        initToolBar(toolBar);
        updateBuyInfo();
        setupRecyclerView();
    }


    /**
     * 购买记录
     */
    public void requestBuyHistory() {
        // Without a logged-in user, the loading and refresh indicators are cleared and no request
        // is made.
        if (userBean == null) {
            mLoadingView.showState(false, false, "");
            stopRefreshing();
            return;
        }

        // POSTs the user's type, openid, device id, user id and the comic id; tagging with the
        // activity ties the call to this screen.
        CanOkHttp.getInstance().url(ApiUrls.buildSecureUrl("api/v1/comics/get_buyed_comic_info_chapter")).setCacheType(0).
                add("type", userBean.type).
                add("openid", userBean.openid).
                add("deviceid", ComicUtils.getDeviceId()).
                add("myuid", ComicUtils.getUserId(userBean)).
                add("comic_id", comicId).
                setTag(activity).
                post().
                setCallBack(new JsonCallBack<BaseResult<List<BuyComicHistoryChapterBean>>>() {
                    @Override
                    public void onFailure(int errorType, int code, String msg) {
                        super.onFailure(errorType, code, msg);

                        // Callbacks can arrive after the screen closed or its views were cleared,
                        // so they return early then.
                        if (activity == null || activity.isFinishing() || mLoadingView == null) {
                            return;
                        }
                        stopRefreshing();
                        mLoadingView.showState(false, false, "");

                        // Only errorType 2 shows a toast. Other failures just clear the loading state.
                        if (errorType == 2) {
                            ToastHelper.getInstance().showToast(R.string.msg_network_error);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult<List<BuyComicHistoryChapterBean>> result) {
                        if (activity == null || activity.isFinishing() || mLoadingView == null) {
                            return;
                        }
                        stopRefreshing();
                        mLoadingView.showState(false, false, "");

                        // A non-empty list is sorted before display, and the same sorted list is
                        // then written to the cache. An empty list shows the server message if
                        // any; otherwise the empty view remains.
                        if (result != null && CollectionUtils.isListNotEmpty(result.data)) {

                            Collections.sort(result.data, new ComparatorBuyComicHisChaBean());
                            adapter.setItems(result.data);

                            unlockPurchasedChapters(result.data);

                        } else if (result != null && !TextUtils.isEmpty(result.msg)) {
                            ToastHelper.getInstance().showToast(result.msg);
                        }
                    }


                });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Status bar colours and flags are applied once the window is attached; the flag argument
        // depends on the data-source style.
        StatusBarUtils.applyStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent), ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        StatusBarUtils.setStatusBarFlags(this, true, !DataSourceManager.getInstance().isStyleSecond());
    }

    @Override
    public void bindListeners(Bundle state) {
        super.bindListeners(state);
        loadData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Skips loadData so a pull does not replace the list with the full-screen loading state.
        requestBuyHistory();
    }

    // 本地缓存更新最新购买状态
    private void unlockPurchasedChapters(final List<BuyComicHistoryChapterBean> chapters) {

        // Nothing to record for an empty result.
        if (chapters == null || chapters.isEmpty()) {
            return;
        }

        // Loads the cached comic detail asynchronously; a null result means no cache, so nothing
        // is written.
        ComicDetailLogic.loadCachedComicAsync(activity, comicId, new FutureListener<ComicBean>() {
            @Override
            public void onFutureDone(@Nullable ComicBean future) {
                if (future == null) {
                    return;
                }

                // Each chapter is added with its Ltype to both the unlocked and the permanently
                // unlocked sets.
                for (BuyComicHistoryChapterBean chapter : chapters) {
                    future.addUnlockedChapter(chapter.chapter_id, chapter.Ltype);
                    //永久购买操作
                    future.addPermanentUnlockedChapter(chapter.chapter_id, chapter.Ltype);
                }

                // Writes the updated comic back so the reader sees the purchases without a new
                // fetch.
                ComicDetailLogic.cacheComicDetail(activity, future);

            }
        });
    }


}
