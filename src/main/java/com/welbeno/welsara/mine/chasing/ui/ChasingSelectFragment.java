/*
 * Shows a paged three-column grid of comics from the presenter and lets the user pick one to bind
 * into, or swap into, a chasing slot, using one reusable confirmation dialog for the whole flow.
 * initData loads page 1. Pull-to-refresh reloads page 1 and turns load-more back on. Load-more
 * asks for page_num + 1, and getDataSuccess records the page it receives, replaces or appends
 * items, and turns load-more off when a page comes back short. Choosing a comic opens the dialog
 * as type 0 or 2, and the presenter's success callbacks reopen it as type 1 or 3, whose buttons
 * end the host activity. The bound ids and the ChasingBean are read by casting the host to
 * ChasingSelectActivity, so that must be the hosting activity.
 */
package com.welbeno.welsara.mine.chasing.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpFragment;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.mine.chasing.adapter.ChasingComicAdapter;
import com.welbeno.welsara.mine.chasing.bean.ChasingBean;
import com.welbeno.welsara.mine.chasing.dialog.ChasingConfirmDialog;
import com.welbeno.welsara.mine.chasing.presenter.ChasingSelectFragmentPresenter;
import com.welbeno.welsara.mine.vip.bean.DataVipComicInfo;
import com.welbeno.welsara.recharge.RechargeActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.VerticalItemDecoration;

import com.cytatro.utils.DensityUtils;

import refresh.listener.OnLoadMoreListener;
import refresh.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ChasingSelectFragment extends BaseMvpFragment<ChasingSelectFragment, ChasingSelectFragmentPresenter> implements OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.recyclerView)
    RecyclerView canContentView;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefresh;
    @BindView(R.id.loadingView)
    ProgressLoadingView loadingView;
    @BindView(R.id.classicsFooter)
    ClassicsFooter footer;

    private ChasingConfirmDialog chasingConfirmDialog;
    private ChasingComicAdapter mAdapter;
    /**
     * The last page that was delivered, not the last one requested; it only changes in
     * getDataSuccess, so a failed load-more asks for the same next page again.
     */
    private int page_num = 1;
    /**
     * A page that returns fewer items than this is treated as the last page.
     */
    private int page_size = 18;
    /**
     * These start as dp values and initView converts them to pixels in place, so afterwards they
     * hold pixel counts and must not be converted again.
     */
    private int dp_14 = 14;
    private int dp_7 = 7;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_chasing_select);
        // This must run before initRecycler, because the item decoration reads these fields.
        dp_7 = DensityUtils.dp2px(dp_7);
        dp_14 = DensityUtils.dp2px(dp_14);
        initRecycler();
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        loadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry reloads page_num itself, which is 1 until a page has been delivered.
                loadingView.showState(true, false, "");
                mPresenter.loadComics(page_num, page_size);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        loadingView.showState(true, false, "");
        loadingView.setVisibility(View.VISIBLE);
        mPresenter.loadComics(page_num, page_size);
    }

    private void initRecycler() {
        mRefresh.setOnRefreshListener(this);
        mRefresh.setOnLoadMoreListener(this);
        mAdapter = new ChasingComicAdapter(getContext());
        mAdapter.setHasStableIds(true);
        // The host activity's already-bound ids are read once, here, and passed to the adapter.
        mAdapter.setSelectedIds(getBindComicIds());
        canContentView.setAdapter(mAdapter);
        canContentView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        VerticalItemDecoration decoration = new VerticalItemDecoration.Builder(getContext())
                .showLastDivider()
                .color(0)
                .offsetProvider(new FlexibleItemDecoration.PairProvider() {
                    @Override
                    public int[] pairAt(int itemPosition, RecyclerView parent) {
                        // Every position gets the same pair: 14 dp and 7 dp, already in pixels.
                        return new int[]{dp_14, dp_7};
                    }
                })
                .build();
        canContentView.addItemDecoration(decoration);
        canContentView.setHasFixedSize(true);

        mAdapter.setListener(new ChasingComicAdapter.ComicActionListener() {
            @Override
            public void onChooseClick(DataVipComicInfo item) {
                // getChasingBean returns null when the fragment is detached, so a click in that
                // state is ignored.
                if (getChasingBean() == null || item == null) {
                    return;
                }
                // Type 1 opens the dialog as a bind confirmation (0) and type 2 as a change
                // confirmation (2); any other value does nothing.
                if (getChasingBean().chasing_info_type == 1) {
                    //绑定
                    showChasingDialog(getChasingBean(), item.getComicId(), item.getComicName(), 0);
                } else if (getChasingBean().chasing_info_type == 2) {
                    //更换弹窗确认
                    showChasingDialog(getChasingBean(), item.getComicId(), item.getComicName(), 2);
                }
            }

            @Override
            public void onItemClick(DataVipComicInfo item) {
                if (item != null) {
                    ComicUtils.startComicDetailWithGoto(null, getActivity(), item.getComicId(), item.getComicName(), false);
                }
            }
        });
    }

    @OnClick({R.id.flSearch})
    public void onClick(View view) {
        ComicUtils.disableViewBriefly(view);
        if (getActivity() == null) {
            return;
        }
        // The search fragment is added on top of this one in flContent rather than replacing it;
        // commitAllowingStateLoss keeps the commit from throwing after state has been saved.
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.flContent, ChasingSearchFragment.getInstance(), "CatchUpSearchFragment")
                .commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the dialog's listener, because that anonymous listener holds a reference to this
        // fragment.
        if (chasingConfirmDialog != null) {
            chasingConfirmDialog.setListener(null);
        }
    }

    public void unEnableLoadMore() {
        if (mRefresh != null) {
            mRefresh.setEnableLoadMore(false);
        }
    }

    public void getDataSuccess(List<DataVipComicInfo> comicList, int page) {
        // The page number is stored first, so the checks below and the next load-more both use the
        // page that was just delivered.
        page_num = page;
        loadingView.stopLoading();
        // Only an empty first page shows the no-data message; an empty later page leaves the list
        // as it is.
        if (page_num == 1 && (comicList == null || (comicList != null && comicList.isEmpty()))) {
            loadingView.showState(false, false, getString(R.string.msg_no_data));
        } else {
            loadingView.setVisibility(View.GONE);
        }
        refreshComplete();
        // Page 1 replaces the list and scrolls to the top; later pages are appended.
        if (page_num <= 1) {
            mAdapter.setItems(comicList);
            canContentView.scrollToPosition(0);
        } else {
            if (comicList.isEmpty()) {
                footer.setNoMoreData(true);
                unEnableLoadMore();
            } else {
                mAdapter.appendItems(comicList);
            }
        }
        // For example, with page_size 18 a page of 12 items switches load-more off, while a full
        // page of 18 leaves it on, and the empty page that follows is handled above.
        if (comicList != null) {
            if (comicList.size() < page_size) {
                footer.setNoMoreData(true);
                unEnableLoadMore();
            }
        }
    }

    public void refreshComplete() {
        if (mRefresh != null) {
            mRefresh.finishRefresh();
            mRefresh.finishLoadMore();
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The requested page is not stored here; page_num only advances when getDataSuccess
        // reports it.
        mPresenter.loadComics(page_num + 1, page_size);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A short page earlier may have switched load-more off, so a refresh resets the footer and
        // turns load-more back on before reloading page 1.
        footer.setNoMoreData(false);
        mRefresh.setEnableLoadMore(true);
        mPresenter.loadComics(1, page_size);
    }

    @Override
    protected Class<ChasingSelectFragmentPresenter> getPresenterClass() {
        return ChasingSelectFragmentPresenter.class;
    }

    public ArrayList<String> getBindComicIds() {
        if (getActivity() == null) {
            return new ArrayList<>();
        }
        return ((ChasingSelectActivity) getActivity()).getBindComicIds();
    }

    public ChasingBean getChasingBean() {
        if (getActivity() == null) {
            return null;
        }
        return ((ChasingSelectActivity) getActivity()).getChasingBean();
    }

    public static ChasingSelectFragment getInstance() {
        return new ChasingSelectFragment();
    }

    public void operateError() {
        // Closes the blocking progress dialog that the bind or change confirmation opened before
        // calling the presenter.
        closeNoCancelDialog();
    }

    public void setDataFail(boolean ignoredError) {
        // Shows the error state with a retry option, which the try-again listener set in
        // initListener handles.
        loadingView.showState(false, true, null);
    }

    public void bindComicSuccess(ChasingBean chasingBean, String comic_id, String comic_name) {
        showChasingDialog(chasingBean, comic_id, comic_name, 1);
    }

    public void changeComicSuccess(ChasingBean chasingBean, String comic_id, String comic_name) {
        showChasingDialog(chasingBean, comic_id, comic_name, 3);
    }

    /**
     * The type selects the dialog mode: 0 is bind confirm, 1 is bind success, 2 is change confirm,
     * 3 is change success. The dialog and its listener are created once and reused. The callbacks
     * act on the type the dialog passes back, not on this argument.
     */
    public void showChasingDialog(ChasingBean chasingBean, String comic_id, String comic_name, int type) {
        if (getContext() == null || chasingBean == null) {
            return;
        }
        if (chasingConfirmDialog == null) {
            chasingConfirmDialog = new ChasingConfirmDialog(getContext());
            chasingConfirmDialog.setListener(new ChasingConfirmDialog.ChasingConfirmListener() {
                @Override
                public void onCloseClick(View view, int type) {
                    // Closing a success dialog also ends the activity. Closing a confirmation
                    // dialog only dismisses it.
                    chasingConfirmDialog.dismiss();
                    if (type == 1 || type == 3) {
                        finish();
                    }
                }

                @Override
                public void onConfirmClick(View view, ChasingBean chasingBean, String comicId, String comicName, int type) {
                    switch (type) {
                        case 0:
                            chasingConfirmDialog.dismiss();
                            // The progress dialog cannot be cancelled; it stays up until the
                            // presenter calls bindComicSuccess or operateError.
                            showNoCancelDialog(false, "");
                            mPresenter.bindComic(chasingBean, comicId, comicName);
                            break;
                        case 2:
                            // If the balance is below changed_price, the recharge screen opens and
                            // the dialog stays open, so the user can confirm again after topping
                            // up.
                            if (UserManager.getInstance().getDiamonds() < chasingBean.changed_price) {
                                RechargeActivity.startActivity(getActivity());
                                return;
                            }
                            chasingConfirmDialog.dismiss();
                            showNoCancelDialog(false, "");
                            mPresenter.changeComic(chasingBean, comicId, comicName);
                            break;
                        case 1:
                        case 3:
                            // A success dialog's confirm opens the comic's detail screen and then
                            // ends the host activity.
                            ComicUtils.startComicDetailSimple(view, getContext(), comicId, comicName);
                            chasingConfirmDialog.dismiss();
                            finish();
                            break;
                    }
                }
            });
        }
        // The same instance is reconfigured with the new values every time before it is shown.
        chasingConfirmDialog
                .setChasingBean(chasingBean)
                .setComicId(comic_id)
                .setComicName(comic_name)
                .setType(type)
                .show();
    }

    /**
     * Does nothing when the fragment is no longer attached.
     */
    private void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
