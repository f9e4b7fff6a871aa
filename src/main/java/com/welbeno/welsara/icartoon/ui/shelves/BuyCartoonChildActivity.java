/*
 * Shows the chapters of one animation that the user from UserManager has unlocked, plus a line
 * with the diamond and free unlock counts, both fetched from the unlock_chapter_list endpoint.
 * initParams sets the layout, binds views, reads the animation ID and title from the intent,
 * snapshots the user and builds the list. initViews wires the loading view and pull-to-refresh,
 * and bindListeners hides the count line and starts the first load. Both the first load and
 * pull-to-refresh go through loadChapterList, whose callback resets the loading view, ends the
 * refresh and fills the count line and adapter. Tapping a chapter opens the video detail screen at
 * that chapter.
 */
package com.welbeno.welsara.icartoon.ui.shelves;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.cartoon_video.ComicCartoonVideoDetailActivity;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.base.SwipeBackActivity;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.ui.adapter.MineBuyCartoonChildAdapter;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.shelevs.cartoon_video.bean.BuyRecordCartoonChapterBean;
import com.welbeno.welsara.shelevs.cartoon_video.bean.BuyRecordCartoonChapterResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.api.ApiUrls;

import com.cytatro.adapter.OnItemClickListener;

import refresh.listener.OnRefreshListener;

import com.cytatro.utils.statusbar.StatusBarUtils;

public class BuyCartoonChildActivity extends SwipeBackActivity implements OnRefreshListener {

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

    public static final String DIAMONDS_NUM_KEY = "diamonds_num";
    public static final String COINS_NUM_KEY = "coins_num";
    public static final String FREE_NUM_KEY = "key_free_num";
    public static final String BUY_NUM_KEY = "buy_num";
    /**
     * Each stays null when its intent extra is absent; animId is sent as anim_id and passed to the
     * detail screen.
     */
    private String title;
    private String animId;
    /**
     * Counts from the last successful response, 0 until then; showBuyInfo reads them from these
     * fields.
     */
    private int diamondUnlockCount;
    private int freeUnlockCount;

    private MineBuyCartoonChildAdapter adapter;
    /**
     * Read once in initParams, so a login made while this screen is open is not seen until the
     * screen is recreated; null makes loadChapterList skip the request.
     */
    private UserBean user;

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("intent_id")) {
            animId = intent.getStringExtra("intent_id");
        }
        if (intent.hasExtra("intent_title")) {
            title = intent.getStringExtra("intent_title");
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // The loading view doubles as the list's empty view, so it is shown whenever the adapter
        // has no items.
        mRecyclerView.setEmptyView(mLoadingView);
        // Only pull-down refresh is enabled; the request carries no paging parameter, so the whole
        // list comes in one response.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(this);
        // Try-again goes through reloadData so the loading state is shown before the request is
        // sent.
        mLoadingView.setOnTryAgainOnClickListener(view -> reloadData());
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        super.initParams(savedInstanceState);
        // setContentView and ButterKnife.bind must come before any use of the annotated fields
        // below.
        setContentView(R.layout.activity_mine_buyhistory_child);
        ButterKnife.bind(this);
        // The intent must be parsed before the toolbar title is set from it.
        parseIntent();
        user = UserManager.getInstance().getUser();
        toolBar.setTextCenter(title);
        setStatusBarStyle(mStatusBar);
        setMyToolBar(toolBar);
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManagerFix(activity));
        Intent intent = getIntent();
        // intent_goto defaults to true, which picks R.string.empty_follow; false picks
        // R.string.empty_other_follow as the empty-list message.
        boolean goTo = intent.getBooleanExtra("intent_goto", true);
        mLoadingView.setMessage(getString(goTo ? R.string.empty_follow : R.string.empty_other_follow));

        adapter = new MineBuyCartoonChildAdapter(activity);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener<BuyRecordCartoonChapterBean>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, BuyRecordCartoonChapterBean item, int section) {
                // Combines the activity's animId with the tapped row's chapter_id.
                ComicCartoonVideoDetailActivity.start(BuyCartoonChildActivity.this, animId, item.chapter_id);
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Sets the status bar to the transparent and colorBlackAlpha_85 colors; its flags take the
        // inverse of isStyleSecond, so the second style flips that flag.
        StatusBarUtils.applyStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent),
                ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        StatusBarUtils.setStatusBarFlags(this, true, !DataSourceManager.getInstance().isStyleSecond());
    }

    @Override
    public void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        // The count line stays hidden until a successful response calls showBuyInfo.
        mBuyInfoView.setVisibility(View.GONE);
        reloadData();
    }

    private void stopRefresh() {
        // This check covers callbacks that arrive after unbind has nulled the views.
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }

    private void reloadData() {
        // Unlike onRefresh, a reload first sets the loading view's first flag; the callbacks set
        // both flags back to false.
        mLoadingView.showState(true, false, "");
        loadChapterList();
    }

    private void showBuyInfo() {
        // Example: with diamond_unlock_count 3 and free_unlock_count 1, buy_video_info_str is
        // formatted with 3 first and then 1.
        mBuyInfoView.setVisibility(View.VISIBLE);
        mBuyInfoView.setText(getString(R.string.buy_video_info_str, diamondUnlockCount,
                freeUnlockCount));
    }

    public void loadChapterList() {
        // Without a user there is no uid to send, so the loading view leaves its loading state,
        // any refresh ends and no request is made.
        if (user == null) {
            mLoadingView.showState(false, false, "");
            stopRefresh();
            return;
        }
        // GET request with cache type 0, tagged with the activity; its parameters are uid,
        // anim_id, the style as gender and the app version name.
        CanOkHttp.getInstance().url(ApiUrls.buildSecureUrl("animation/v1/unlock_chapter_list"))
                .setCacheType(0)
                .add("uid", ComicUtils.getUserId(user))
                .add("anim_id", animId)
                .add("gender", DataSourceManager.getInstance().getStyle())
                .add("version", ToastHelper.getInstance().getVersionName())
                .setTag(activity)
                .get()
                .setCallBack(new JsonCallBack<BaseResult<BuyRecordCartoonChapterResult>>() {
                    @Override
                    public void onFailure(int requestType, int status, String error_Msg) {
                        super.onFailure(requestType, status, error_Msg);
                        // The response may arrive after the screen has closed or been unbound; in
                        // that case no view is touched.
                        if (activity == null || activity.isFinishing() || mLoadingView == null) {
                            return;
                        }
                        // The refresh and the loading state are reset on every failure, whatever
                        // its type.
                        stopRefresh();
                        mLoadingView.showState(false, false, "");
                        // 2 marks a network failure
                        if (requestType == 2) {
                            ToastHelper.getInstance().showToast(R.string.msg_network_error);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult<BuyRecordCartoonChapterResult> result) {
                        if (activity == null || activity.isFinishing() || mLoadingView == null) {
                            return;
                        }
                        stopRefresh();
                        mLoadingView.showState(false, false, "");
                        String mes = "";
                        // Status 0 is the success code; any other status, or a null result, is
                        // reported to the user with the server's message.
                        if (result != null && result.status == 0) {
                            BuyRecordCartoonChapterResult data = result.data;
                            // The counts are stored before the call because showBuyInfo reads
                            // these fields rather than taking arguments.
                            diamondUnlockCount = data.diamond_unlock_count;
                            freeUnlockCount = data.free_unlock_count;
                            // 显示购买信息
                            showBuyInfo();
                            // 显示列表数据
                            adapter.setItems(data.unlock_chapter_list);
                        } else {
                            // A null result has no server message, so showMessage gets the empty
                            // default.
                            mes = result != null ? result.msg : mes;
                            ToastHelper.getInstance().showMessage(mes);
                        }
                    }
                });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadChapterList();
    }
}
