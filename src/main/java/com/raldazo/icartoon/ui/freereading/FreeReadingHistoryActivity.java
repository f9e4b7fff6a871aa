/*
 * Shows the signed-in user's free-reading history as one pull-to-refresh list. initViews binds the
 * views and wires the recycler view to its adapter, empty view and footer. It then calls loadData,
 * which puts the loading view into its loading state and calls requestHistory to post to the
 * free_read_history URL. Pull-to-refresh and the loading view's retry button run the same request.
 * On success the parsed list goes to the adapter and the footer is marked as having no more items.
 * On failure the loading view shows its error state.
 */
package com.raldazo.icartoon.ui.freereading;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.canyinghao.canrefresh.CanRefreshLayout;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.base.SwipeBackActivity;
import com.welbeno.welsara.icartoon.model.FreeReadingHistoryBean;
import com.welbeno.welsara.icartoon.model.ResultBean;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.ui.adapter.FreeReadingHistoryAdapter;
import com.welbeno.welsara.icartoon.utils.AppUtils;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.view.progress.LoadMoreView;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.icartoon.view.progress.ProgressRefreshView;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;

import java.util.List;

/**
 * 免费卷领取记录列表界面
 */

public class FreeReadingHistoryActivity extends SwipeBackActivity implements CanRefreshLayout.OnRefreshListener {


    @BindView(R.id.tool_bar)
    MyToolBar toolBar;
    @BindView(R.id.can_refresh_header)
    ProgressRefreshView mCanRefreshHeader;
    @BindView(R.id.can_content_view)
    RecyclerViewEmpty mRecyclerViewEmpty;
    @BindView(R.id.footer)
    LoadMoreView mFooter;
    @BindView(R.id.refresh)
    CanRefreshLayout mRefresh;
    @BindView(R.id.loadingView)
    ProgressLoadingView mLoadingView;


    private FreeReadingHistoryAdapter adapter;

    @Override
    public void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_free_reading_history);
        // Binding must follow setContentView, since the generated binding looks the ids up in the
        // inflated layout.
        ButterKnife.bind(this);
        setMyToolBar(toolBar);
        toolBar.setTextCenter(R.string.free_reading_history);
        // The id set here is what saveRefreshTime and updateRefreshTime work with, so the two
        // screens keep separate refresh times.
        mCanRefreshHeader.setTimeId("FreeReadingHistoryActivity");

        // The recycler view setup must run before loadData, because the response callback uses
        // adapter and mFooter.
        initRecyclerView();
        loadData();
    }

    @Override
    public void bindListeners(Bundle savedInstanceState) {



        mRefresh.setOnStartUpListener(new CanRefreshLayout.OnStartUpListener() {
            @Override
            public void onReset() {
                // The header field is checked because the reset callback can arrive when the field
                // is null.
                if (mCanRefreshHeader != null) {

                    mCanRefreshHeader.updateRefreshTime();
                }
            }

            @Override
            public void onUp() {

            }
        });


        mLoadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A retry goes through loadData, not requestHistory alone, so the loading state
                // shows again before the request.
                loadData();
            }
        });

    }


    private void initRecyclerView() {
        mRecyclerViewEmpty.setLayoutManager(new LinearLayoutManagerFix(activity));
        mRefresh.setOnRefreshListener(this);
        mRefresh.setRefreshEnabled(true);
        // The loading view doubles as the empty view, so it is visible whenever the adapter holds
        // no rows.
        mRecyclerViewEmpty.setEmptyView(mLoadingView);
        mFooter.attachTo(mRecyclerViewEmpty, false);
        mLoadingView.setMessage(getString(R.string.empty_other_book));
        adapter = new FreeReadingHistoryAdapter(mRecyclerViewEmpty, activity);
        mRecyclerViewEmpty.setAdapter(adapter);

    }


    private void loadData() {
        // The first flag true is the loading call. Responses pass false, false, and failures pass
        // false with the second flag true.
        mLoadingView.showState(true, false, "");
        requestHistory();

    }

    /**
     * 请求免费阅读记录列表
     */
    private void requestHistory() {
        // Without a signed-in user no request is sent, so the indicators are stopped here.
        UserBean userBean = UserManager.getInstance().getUser();
        if (userBean == null) {
            mLoadingView.showState(false, false, "");
            mRefresh.refreshComplete();
            return;
        }

        String url = AppUtils.getUrl("free_read_history").trim();
        // Posts with no form fields and is tagged with this activity.
        CanOkHttp.getInstance().url(url).setTag(activity).setCacheType(0).post()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onResponse(Object o) {


                        // The response can arrive after the screen is closing, and every line
                        // below touches views.
                        if (FreeReadingHistoryActivity.this.activity == null || FreeReadingHistoryActivity.this.activity.isFinishing()) {
                            return;
                        }


                        // All three indicators stop before the status is checked, so they also
                        // stop when status is nonzero or parsing throws.
                        mLoadingView.showState(false, false, "");
                        mRefresh.refreshComplete();
                        mFooter.loadMoreComplete();
                        ResultBean resultBean = ComicUtils.parseResultBean(o);
                        if (resultBean != null) {
                            if (resultBean.status == 0) {
                                // Refresh time is saved only for status 0, so a failed answer
                                // leaves the last shown time.
                                mCanRefreshHeader.saveRefreshTime();
                                try {

                                    // A parse that throws is caught below and leaves the adapter's
                                    // current list in place.
                                    List<FreeReadingHistoryBean> list = JSON.parseArray(resultBean.data, FreeReadingHistoryBean.class);
                                    if (list != null) {
                                        adapter.setList(list);
                                        // The whole history arrives in one response, so the footer
                                        // never asks for another page.
                                        mFooter.setNoMore(true);
                                    }

                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }



                            }

                        }



                    }

                    @Override
                    public void onFailure(int errorType, int errorCode, String errorMsg) {
                        super.onFailure(errorType, errorCode, errorMsg);
                        // Unlike onResponse, this path also checks mLoadingView, which it uses
                        // first.
                        if (FreeReadingHistoryActivity.this.activity == null || FreeReadingHistoryActivity.this.activity.isFinishing() || mLoadingView == null) {
                            return;
                        }


                        mLoadingView.showState(false, true, null);
                        mRefresh.refreshComplete();
                        mFooter.loadMoreComplete();


                    }
                });

    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh calls requestHistory directly, so the pull header shows progress instead
        // of the loading view.
        requestHistory();
    }
}
