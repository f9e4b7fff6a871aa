/*
 * Shows a paged list of the fans of the user whose id comes in the launching Intent, 20 rows per
 * request from the fans endpoint. initParams binds the views, reads the id, builds the list and
 * starts the first request. After that, pull-to-refresh and load-more both go through loadFans,
 * which shares the page counter with its success handler. A successful response replaces the list
 * when it is for page 1, appends otherwise, then advances page. Login and follow-change events
 * only ask the adapter to refresh its view of the current user; they never reload the list.
 */
package com.welbeno.welsara.icartoon.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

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
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.base.SwipeBackActivity;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.model.MyFansBean;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.ui.adapter.OtherFansFollowAdapter;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cytatro.utils.statusbar.StatusBarUtils;

import app.api.ApiUrls;

import refresh.listener.OnLoadMoreListener;
import refresh.listener.OnRefreshListener;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OtherFansActivity extends SwipeBackActivity implements OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.view_status_bar)
    View mStatusBar;
    @BindView(R.id.tool_bar)
    MyToolBar toolBar;
    @BindView(R.id.recyclerView)
    RecyclerViewEmpty mRecyclerViewEmpty;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefresh;
    @BindView(R.id.loadingView)
    ProgressLoadingView mLoadingView;


    private OtherFansFollowAdapter adapter;

    /**
     * Next page number to request. It starts at 1, a refresh sets it back to 1, and it grows by
     * one after each successful response that carries non-null data.
     */
    private int page = 1;

    /**
     * Holds only the data of the latest successful response, not the whole list on screen.
     */
    private List<MyFansBean> items;
    /**
     * Id of the user whose fans are listed, read from the "userId" extra in initParams; it is null
     * if the extra is absent.
     */
    private String userId;

    /**
     * The extra key must match the one initParams reads.
     */
    public static void startActivity(Activity activity, String userId) {
        Intent intent = new Intent(activity, OtherFansActivity.class);
        intent.putExtra("userId", userId);
        ComicUtils.startActivity(null, activity, intent);
    }


    @Override
    public void initViews(Bundle savedInstanceState) {
        mRefresh.setOnRefreshListener(this);
        mRefresh.setOnLoadMoreListener(this);

        mLoadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startLoading();
            }
        });
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void initParams(Bundle bundle) {
        super.initParams(bundle);
        setContentView(R.layout.activity_refresh);
        ButterKnife.bind(this);
        toolBar.setTextCenter(R.string.mine_fans);
        setStatusBarStyle(mStatusBar);
        setMyToolBar(toolBar);

        userId = getIntent().getStringExtra("userId");

        // initRecyclerView needs userId to choose the empty message, and startLoading needs the
        // adapter it creates, so the order here matters.
        initRecyclerView();
        startLoading();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        StatusBarUtils.applyStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent),
                ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        StatusBarUtils.setStatusBarFlags(this, true, !DataSourceManager.getInstance().isStyleSecond());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        switch (intent.getAction()) {
            case "ACTION_LOGIN":
            case "ACTION_OTHER_FOLLOW_AND_FANS_HANDLE":
                if (adapter != null) {
                   adapter.refreshCurrentUser();
                }
                break;
        }
    }

    private void initRecyclerView() {
        mRecyclerViewEmpty.setLayoutManager(new LinearLayoutManagerFix(activity));
        mRecyclerViewEmpty.setEmptyView(mLoadingView);
        // The empty text depends on whether the listed user is the logged-in one: a userId equal
        // to the current uid gives empty_other_fans_1.
        mLoadingView.setMessage(getString(isOwnProfile() ? R.string.empty_other_fans_1 : R.string.empty_other_fans));
        adapter = new OtherFansFollowAdapter(mRecyclerViewEmpty,activity,1);
        mRecyclerViewEmpty.setAdapter(adapter);
    }

    /**
     * Ends both indicators, because either gesture may have started the request. The null check
     * covers views that were already unbound.
     */
    private void stopRefresh() {
        if (mRefresh != null) {
            mRefresh.finishRefresh();
            mRefresh.finishLoadMore();
        }
    }

    private void startLoading() {
        mLoadingView.showState(true, false, "");
        loadFans(false);
    }


    /**
     * isRefresh only matters on success, where it resets page to 1 before the list is replaced.
     * page is read when the response arrives, not when the request is sent. Trace: the first load
     * sends 1, replaces the list, and page becomes 2. Load more sends 2, appends, and page becomes
     * 3. A refresh sends 1, replaces the list, and page is back to 2.
     */
    private void loadFans(final boolean isRefresh) {

        CanOkHttp okHttp = CanOkHttp.getInstance();
        okHttp.url(ApiUrls.buildSecureUrl("userapi/interaction/v1/fans"));
        UserBean userBean = UserManager.getInstance().getUser();
        // Identity fields are sent only when a user is logged in. Otherwise the request carries
        // just userid, rows and page.
        if (userBean != null) {
            okHttp.add("type", userBean.type)
                    .add("openid", userBean.openid)
                    .add("deviceid", ComicUtils.getDeviceId())
                    .add("myuid", ComicUtils.getUserId(userBean));
        }

        okHttp.add("userid", userId)
                .add("rows", "20")
                .add("page", String.valueOf(page))
                .setTag(activity)
                .setCacheType(0)
                .post()
                .setCallBack(new JsonCallBack<BaseResult<List<MyFansBean>>>() {

                    @Override
                    public void onFailure(int httpCode, int errorCode, String errorMsg) {
                        super.onFailure(httpCode, errorCode, errorMsg);
                        // The response can land after the activity has finished or its views were
                        // unbound, so both cases return before any view is touched.
                        if (activity == null || activity.isFinishing()) return;
                        if (mLoadingView == null) return;
                        mLoadingView.showState(false, true, null);
                        stopRefresh();
                    }

                    @Override
                    public void onSuccess(BaseResult<List<MyFansBean>> result) {
                        if (activity == null || activity.isFinishing()) return;
                        if (mLoadingView == null) return;
                        mLoadingView.showState(false, false, "");
                        stopRefresh();

                        // A failed result or null data leaves the list and page as they were. An
                        // empty but non-null list still replaces or appends, and still advances
                        // page.
                        if (result != null && result.isOk()) {
                            items = result.data;
                            if (items != null) {
                                if (isRefresh) {
                                    page = 1;
                                    adapter.setList(items);
                                } else {
                                    if (page <= 1) {
                                        adapter.setList(items);
                                    } else {
                                        adapter.addMoreList(items);
                                    }
                                }
                                page++;
                            }

                        }

                    }

                });

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        loadFans(true);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadFans(false);
    }


    /**
     * False when userId is null or empty; otherwise compares it with the logged-in user's uid.
     */
    private boolean isOwnProfile() {
        return !TextUtils.isEmpty(userId) && userId.equals(UserManager.getInstance().getUid());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
