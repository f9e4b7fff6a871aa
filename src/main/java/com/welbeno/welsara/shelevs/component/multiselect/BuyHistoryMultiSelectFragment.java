/*
 * Shows the user's purchased comics as a paged, selectable list inside the shared multi-select
 * dialog and deletes the chosen entries. getDataByNet fetches pages of 50 from the buyed-comic
 * endpoint. It is driven by initData, pull-to-refresh, load-more and the try-again button, which
 * all share page_num. Deletion goes through a lazily built BuyedComicBatchRemover. A full
 * selection uses deleteAll, whose success dismisses the dialog. A partial one uses deleteItems,
 * whose success runs the base success handling and shows the loading view. Every dismissal posts a
 * history-refresh Intent on EventBus.
 */
package com.welbeno.welsara.shelevs.component.multiselect;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.alibaba.fastjson.JSON;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.welbeno.welsara.R;
import com.welbeno.welsara.homechannel.component.OnRecyclerItemClickListener;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.BuyComicHistoryBean;
import com.welbeno.welsara.icartoon.model.ResultBean;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.shelevs.component.adapter.MineBuyHistoryDelAdapter;
import com.welbeno.welsara.shelevs.component.helper.BuyedComicBatchRemover;
import com.welbeno.welsara.shelevs.component.helper.DeleteHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.RxUtils;

import refresh.listener.OnLoadMoreListener;
import refresh.listener.OnRefreshListener;

import app.api.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BuyHistoryMultiSelectFragment extends MultiSelectDialogFragment<BuyComicHistoryBean> implements OnRefreshListener, OnLoadMoreListener {

    SmartRefreshLayout mRefreshLayout;
    ClassicsFooter mClassicsFooter;
    ProgressLoadingView mLoadingView;
    MineBuyHistoryDelAdapter mAdapter;
    /**
     * Tag shared by the fetch request and by the disposeByTag calls in getDataByNet and onDestroy.
     */
    private static final String TAG_GET_BUY_RECORD = "TAG_GET_BUY_RECORD";
    /**
     * 1-based page sent as "page"; onLoadMore raises it, onRefresh resets it to 1, and a failed
     * later page lowers it again so the next load-more asks for the same page.
     */
    private int page_num = 1;
    /**
     * Rows per request, sent as "rows".
     */
    private int page_size = 50;

    /**
     * Stores the screen name and initial rows through base-class setters; the rows shown are
     * replaced once page 1 returns a non-empty result.
     */
    public static BuyHistoryMultiSelectFragment getInstance(String screenName, ArrayList<BuyComicHistoryBean> datas) {
        BuyHistoryMultiSelectFragment fragment = new BuyHistoryMultiSelectFragment();
        fragment.setUpBundle(fragment, screenName);
        fragment.setDataList(datas);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_multi_select_refresh;
    }

    @Override
    protected DeleteHelper getDeleteHelper() {
        // Built once and cached in mDeleteHelper, so every delete request shares one helper and
        // its callbacks.
        if (mDeleteHelper == null) {
            mDeleteHelper = new BuyedComicBatchRemover() {
                @Override
                public void onDeleteSuccess() {
                    BuyHistoryMultiSelectFragment.this.onDeleteSuccess();
                    // After the base success handling, the loading view is shown again in its
                    // loading state.
                    mLoadingView.showState(true, false, null);
                    mLoadingView.setVisibility(View.VISIBLE);

                }

                @Override
                public void onDeleteDismiss() {
                    // Reached after a successful delete-all; dismissing the dialog also runs
                    // onDismiss below, which posts the refresh event.
                    BuyHistoryMultiSelectFragment.this.dismiss();
                }
            };
        }
        return mDeleteHelper;
    }

    @Override
    public void initData() {
        // First load requests page_num, initially 1, with failure toasts suppressed.
        getDataByNet(false);
    }

    @Override
    public void setUpRefreshView(View view) {
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh);
        mClassicsFooter = (ClassicsFooter) view.findViewById(R.id.classicsFooter);
        mLoadingView = (ProgressLoadingView) view.findViewById(R.id.loadingView);
        // Pull-to-refresh and auto load-more are both enabled, with this fragment as both
        // listeners.
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        mRefreshLayout.setEnableAutoLoadMore(true);
        // The loading view starts visible; onResponse hides it only when a page with rows arrives.
        mLoadingView.showState(true, false, "");
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry keeps page_num, so it re-requests the page that last failed, without a
                // toast.
                mLoadingView.showState(true, false, "");
                getDataByNet(false);

            }
        });

    }

    @Override
    protected void setUpRecyclerView() {

        mAdapter = new MineBuyHistoryDelAdapter(mRecyclerView,3,getScreenName());
        mAdapter.setHasStableIds(true);

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setHasFixedSize(true);
        SimpleItemAnimator animator = (SimpleItemAnimator) mRecyclerView.getItemAnimator();
        // Stable ids plus disabled change animations let notifyItemChanged redraw a toggled row in
        // place without a cross-fade.
        animator.setSupportsChangeAnimations(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManagerFix(getContext()));

        mRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(mRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int position = vh.getAdapterPosition();
                // Flips the selection for the tapped row, refreshes the bottom view, then redraws
                // only that row.
                changeSelectState(position);
                setUpBottomView();
                mRecyclerView.getAdapter().notifyItemChanged(position);
            }

            @Override
            public void onItemLongPress(RecyclerView.ViewHolder vh) {

            }
        });
        // Hands the adapter the base class's selection array and current rows before the first
        // fetch returns.
        mAdapter.setSelectedStates(mSelectedDataBooleanArray);
        mAdapter.setList(mDataList);

    }

    @Override
    protected void refreshDataSet(List<BuyComicHistoryBean> datas) {
        // The given list is ignored: data is refetched from page 1, with toasts, and only once the
        // refresh layout has been bound.
        if (mRefreshLayout != null) {
            onRefresh(mRefreshLayout);
        }
    }


    @Override
    protected void requestDeleteData(List<BuyComicHistoryBean> datas) {
        // A full selection takes the delete-all path, whose success dismisses the dialog;
        // otherwise only the given rows are sent.
        if(isSelectAll()){
            getDeleteHelper().deleteAll(TAG);
        }else {
            getDeleteHelper().deleteItems(TAG, datas);
        }
    }

    /**
     * 通过网络获取数据
     *
     */
    private void getDataByNet(boolean showToast) {
        // Disposes whatever is registered under the fetch tag before a new request is registered
        // under that tag.
        RxUtils.disposeByTag(TAG_GET_BUY_RECORD);

       UserBean bean = UserManager.getInstance().getUser();
        // With no logged-in user, nothing is requested and no callback runs, so the indicators and
        // loading view stay as they are.
        if(bean==null){
            return;
        }

        // Posts the user type, openid, device id, user id, page_num and page_size (as rows), with
        // cache type 0.
        CanOkHttp.getInstance().url(ApiUrls.buildUrl("api/v1/comics/get_buyed_comic_info")).
                setCacheType(0).add("type", bean.type)
                .add("openid", bean.openid).add("deviceid", ComicUtils.getDeviceId())
                .add("myuid", ComicUtils.getUserId(bean)).add("page", page_num)
                .add("rows", page_size)
                .setTag(TAG_GET_BUY_RECORD).post().setCallBack(new CanSimpleCallBack() {
            @Override
            public void onFailure(int errorCode, int parseId, String message) {
                // Callbacks that arrive after the fragment has lost its context are dropped.
                if (getContext() == null) {
                    return;
                }
                // Only pull-to-refresh passes true; error code 2 gives the network message, and
                // any other code gives the refresh-failed message.
                if (showToast) {
                    if (errorCode == 2) {
                        ToastHelper.getInstance().showToast(R.string.msg_network_error);
                    } else {
                        ToastHelper.getInstance().showToast(R.string.msg_refresh_failed);
                    }
                }
                // Undoes the increment from onLoadMore: e.g. page 3 fails, page_num drops to 2,
                // and the next load-more requests 3 again; page 1 is never lowered.
                if (page_num > 1) {
                    page_num--;
                }
                // Both indicators are stopped because the request may have come from either
                // gesture.
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
                mLoadingView.showState(false, true, null);

            }

            @Override
            public void onResponse(Object response) {
                if (getContext() == null) {
                    return;
                }
                // mLoadingView is assigned only in setUpRefreshView, so null means the views were
                // never bound.
                if (mLoadingView == null) {
                    return;
                }
                mRefreshLayout.finishRefresh();
                mLoadingView.showState(false, false, "");
                ResultBean resultBean = ComicUtils.parseResultBean(response);
                // Status 0 marks success, and data is parsed as a JSON array of purchase records.
                if (resultBean != null && resultBean.status == 0) {
                    List<BuyComicHistoryBean> list = JSON.parseArray(resultBean.data, BuyComicHistoryBean.class);
                    // An empty page leaves the list untouched and the loading view visible, and
                    // only stops the load-more indicator.
                    if (CollectionUtils.isListEmpty(list)) {
                        mRefreshLayout.finishLoadMore();

                    } else {
                        mLoadingView.setVisibility(View.GONE);
                        // Page 1 replaces both mDataList and the adapter rows and scrolls to the
                        // top; later pages are appended to both.
                        if (page_num <= 1) {
                            mDataList = list;
                            mAdapter.setList(list);
                            mRecyclerView.scrollToPosition(0);
                        } else {
                            mDataList.addAll(list);
                            mAdapter.addMoreList(list);
                        }
                        if (list.size() < page_size) {
                            mRefreshLayout.finishLoadMore();
                        } else {
                            mRefreshLayout.finishLoadMore();
                        }

                    }
                } else {
                    // A null result or a non-zero status rolls back page_num as on failure, but
                    // shows no toast.
                    if (page_num > 1) {
                        page_num--;
                    }
                    mRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same tag as getDataByNet, so whatever that call registered is disposed when the
        // fragment is destroyed.
        RxUtils.disposeByTag(TAG_GET_BUY_RECORD);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        //通知刷新历史列表
        EventBus.getDefault().post(new Intent("ACTION_DELETE_HISTORY_REFRESH_LIST"));
        // The event goes out on every dismissal, whether or not anything was deleted, and before
        // the base handling runs.
        super.onDismiss(dialog);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Advances to the next page before fetching; a failed fetch lowers page_num again.
        page_num++;
        getDataByNet(false);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Restarts at page 1 so a successful response replaces the list, and failures here do show
        // a toast.
        page_num = 1;
        getDataByNet(true);
    }

    @Override
    public String getScreenName() {
        // Localized title, also handed to the adapter in setUpRecyclerView.
        return ResourceUtils.getString(R.string.BuyHistoryMultiSelect);
    }
}
