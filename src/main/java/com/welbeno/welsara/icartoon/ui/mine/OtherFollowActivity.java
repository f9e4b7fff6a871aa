/*
 * Shows a paged list of the users followed by the user whose id comes in the launching Intent, 20
 * rows per request from the follow endpoint. initParams binds the views, reads the id, builds the
 * list and starts loading. Refresh, load more, and the login and follow-change events all go
 * through loadFollows, which shares the page counter with its callbacks. Each request remembers
 * the page it asked for, and its response is applied only while page still equals that number.
 * Replacing on page 1 and appending otherwise therefore stays tied to the request that produced
 * the data.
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

public class OtherFollowActivity extends SwipeBackActivity implements OnRefreshListener, OnLoadMoreListener {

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
     * Next page to request: 1 after a refresh, plus one after each applied response with non-null
     * data. It also serves as the marker the callbacks use to spot stale requests.
     */
    private int page = 1;

    private List<MyFansBean> items;
    /**
     * Id of the user whose follows are listed, read from the "userId" extra; it is null if the
     * extra is absent.
     */
    private String userId;

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    public static void startActivity(Activity activity, String userId) {
        Intent intent = new Intent(activity, OtherFollowActivity.class);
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
    public void initParams(Bundle bundle) {
        super.initParams(bundle);
        setContentView(R.layout.activity_refresh);
        ButterKnife.bind(this);
        toolBar.setTextCenter(R.string.mine_focus);
        setStatusBarStyle(mStatusBar);
        setMyToolBar(toolBar);

        userId = getIntent().getStringExtra("userId");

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
    public void onCanBus(Intent intent){
        switch (intent.getAction()) {
            case "ACTION_LOGIN":
            case "ACTION_OTHER_FOLLOW_AND_FANS_HANDLE":
                onRefresh(mRefresh);
                break;
        }
    }

    private void initRecyclerView() {
        mRecyclerViewEmpty.setLayoutManager(new LinearLayoutManagerFix(activity));
        mRecyclerViewEmpty.setEmptyView(mLoadingView);
        // A userId equal to the logged-in uid picks empty_other_follow_1; a null, empty or
        // different id picks the other text.
        mLoadingView.setMessage(getString(isOwnProfile() ? R.string.empty_other_follow_1 : R.string.empty_other_follow));
        adapter = new OtherFansFollowAdapter(mRecyclerViewEmpty,activity,1);
        mRecyclerViewEmpty.setAdapter(adapter);
    }

    private void stopRefresh() {
        if (mRefresh != null) {
            mRefresh.finishRefresh();
            mRefresh.finishLoadMore();
        }
    }

    private void startLoading() {
        mLoadingView.showState(true, false, "");
        loadFollows();
    }


    private void loadFollows() {

        // The callbacks compare this with page and drop any response overtaken by a later request.
        // Example: a load more sends page 3, then a refresh sets page to 1 and sends 1; the page-3
        // response finds 3 ≠ 1 and is ignored. Two refreshes in a row both send 1; the first
        // response moves page to 2, so the second is dropped.
        final int requestPage = page;
        CanOkHttp okHttp = CanOkHttp.getInstance();
        okHttp.url(ApiUrls.buildSecureUrl("userapi/interaction/v1/focuns"));
        UserBean userBean = UserManager.getInstance().getUser();
        // Identity fields are added only for a logged-in user.
        if (userBean != null) {
            okHttp.add("type", userBean.type)
                    .add("openid", userBean.openid)
                    .add("deviceid", ComicUtils.getDeviceId())
                    .add("myuid", ComicUtils.getUserId(userBean));
        }
        okHttp.add("userid", userId)
                .add("rows", "20")
                .add("page", String.valueOf(requestPage))
                .setTag(activity)
                .setCacheType(0)
                .post()
                .setCallBack(new JsonCallBack<BaseResult<List<MyFansBean>>>() {

                    @Override
                    public void onFailure(int httpCode, int errorCode, String errorMsg) {
                        super.onFailure(httpCode, errorCode, errorMsg);
                        if (activity == null || activity.isFinishing()) return;
                        if (mLoadingView == null) return;
                        // A stale failure is also dropped, so the loading view and indicators are
                        // left to the current request.
                        if (requestPage != page) return;
                        mLoadingView.showState(false, true, null);
                        stopRefresh();
                    }

                    @Override
                    public void onSuccess(BaseResult<List<MyFansBean>> result) {
                        if (activity == null || activity.isFinishing()) return;
                        if (mLoadingView == null) return;
                        // Past this check requestPage equals page, so page <= 1 below means the
                        // response is for page 1 and replaces the list.
                        if (requestPage != page) return;
                        mLoadingView.showState(false, false, null);
                        stopRefresh();
                        // A failed result or null data changes neither list nor page. An empty
                        // non-null list still advances page.
                        if (result != null && result.isOk()) {
                            items = result.data;
                            if (items != null) {
                                if (page <= 1) {
                                    adapter.setList(items);
                                } else {
                                    adapter.addMoreList(items);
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
        loadFollows();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadFollows();
    }


    private boolean isOwnProfile() {
        return !TextUtils.isEmpty(userId) && userId.equals(UserManager.getInstance().getUid());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
