/*
 * Lists claimable gifts in a three-column grid with pull-to-refresh and no paging. fetchData,
 * retry and pull-to-refresh ask the presenter to reload, and it answers through setData or
 * getDataError. Tapping a gift shows a blocking dialog, reports the click and asks the presenter
 * to claim the gift. The presenter answers with receiveGiftSuccess or getRewardError, and both
 * close that dialog. The result dialog is kept in a field so its views can be released when it is
 * replaced or the view is destroyed.
 */
package com.welbeno.welsara.mine.vip.gift;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;

import com.canyinghao.canrecyclerview.GridLayoutManagerFix;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpLazyLoadFragment;
import com.welbeno.welsara.icartoon.view.dialog.CustomDialog;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.main.adapter.HomeSpaceItem;
import com.welbeno.welsara.mine.vip.VipComboTipsHelper;
import com.welbeno.welsara.mine.vip.adapter.VipGiftListAdapter;
import com.welbeno.welsara.mine.vip.bean.VipGiftListItemBean;
import com.welbeno.welsara.mine.vip.presenter.VipGiftListPresenter;
import com.welbeno.welsara.mine.vip.ReportUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cytatro.adapter.mul.ItemDecoration;
import com.cytatro.adapter.mul.ItemOffsets;

import refresh.listener.OnRefreshListener;

import com.cytatro.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员大礼包 领取列表页
 */
public class VipGiftListFragment extends BaseMvpLazyLoadFragment<VipGiftListFragment, VipGiftListPresenter>
        implements OnRefreshListener {
    /**
     * Filled by VipGiftListFragment_ViewBinding from the inflated layout and set to null again on
     * unbind.
     */
    @BindView(R.id.rootContainView)
    FrameLayout rootContainView;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.loading)
    ProgressLoadingView loading;

    private VipGiftListAdapter adapter;
    /**
     * The latest claim-result dialog, or null before the first successful claim.
     */
    private CustomDialog customDialog;


    @Override
    public void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        loading.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts the loading view back into the same loading state that fetchData uses, then
                // reloads.
                loading.showState(true, false, "");
                mPresenter.refreshGiftList();
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.fragment_vip_gift_list);
        initRecycler();
        checkShowBottomPayView();
    }

    private void checkShowBottomPayView() {
        // Without arguments, or with intent_other absent or false, no tips bar is added to the
        // root container.
        if (getArguments() == null) {
            return;
        }
        boolean isOpen = getArguments().getBoolean("intent_other", false);
        if (isOpen) {
            VipComboTipsHelper.addVipComboTips("VipGiftList", "会员专属大礼包-底部运营栏", "未领取", rootContainView);
        }
    }

    private void initRecycler() {
        refresh.setOnRefreshListener(this);
        // The whole list comes from one request, so load-more is disabled and only pull-to-refresh
        // is wired.
        refresh.setEnableLoadMore(false);

        adapter = new VipGiftListAdapter(getContext());
        // A spacer item built with 81 is added as a footer, apart from the items that setData
        // later supplies.
        adapter.addFooter(new HomeSpaceItem(81));
        adapter.setHasStableIds(true);
        adapter.setOnGiftClickListener(new VipGiftListAdapter.OnGiftClickListener() {
            @Override
            public void onGiftClick(VipGiftListItemBean gift, int pos) {
                // 领取礼包
                showNoCancelDialog(true, "");
                // 点击上传
                ReportUtils.reportVipGiftClick("VipGiftList", gift, pos);
                // The blocking dialog shown above is closed only by receiveGiftSuccess or
                // getRewardError, so every claim outcome must reach one of them.
                mPresenter.receiveGift(gift);
            }
        });

        recycler.setLayoutManager(new GridLayoutManagerFix(getContext(), 3));
        recycler.setAdapter(adapter);
        int vt = DensityUtils.dp2px(6.0F);
        int hr = DensityUtils.dp2px(8.0F);
        int hl = DensityUtils.dp2px(14.0F);
        int vb = DensityUtils.dp2px(19.0F);
        // Every position, the footer included, gets the same offsets: left 14, top 6, right 8,
        // bottom 19, each passed through DensityUtils.dp2px.
        Rect rect = new Rect(hl, vt, hr, vb);
        recycler.addItemDecoration(ItemDecoration.create().setOffsetProvider(new com.cytatro.adapter.mul.RectOffsetProvider() {
            @Override
            public Rect computeRect(int position, RecyclerView parent) {
                // The same Rect object is returned for every position, so changing it would change
                // every item's offsets.
                return rect;
            }
        }));
    }


    @Override
    protected Class<VipGiftListPresenter> getPresenterClass() {
        return VipGiftListPresenter.class;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the last result dialog's views when the view is torn down; the field itself
        // keeps the reference.
        if (customDialog != null) {
            customDialog.releaseViews();
        }
    }

    @Override
    public void fetchData() {
        // Shows the loading state and requests the list; the answer arrives in setData or
        // getDataError.
        loading.showState(true, false, "");
        mPresenter.refreshGiftList();
    }

    public void receiveGiftSuccess(VipGiftListItemBean itemBean, String title, String content) {
        closeNoCancelDialog();
        // The claimed gift leaves the list before its result dialog appears.
        adapter.removeExpiredGift(itemBean);
        // 显示领取的礼包信息
        if (customDialog != null) {
            // The previous result dialog is released before the field points at a new one.
            customDialog.releaseViews();
        }
        customDialog = new CustomDialog.Builder(mActivity)
                .setTitle(title)
                .setSingleButton(R.string.opr_confirm, true, null)
                .build();
        customDialog.setMessageWithGravity(content, false, 1);
        customDialog.show();
    }

    /**
     * 领取失败，关闭遮罩层
     */
    public void getRewardError() {
        closeNoCancelDialog();
    }

    /**
     * Stops both the loading and refresh indicators. The error state with its retry action appears
     * only when the list is empty, so a failed refresh keeps the items already shown.
     */
    public void getDataError() {
        loading.stopLoading();
        refresh.finishRefresh();
        if (adapter.getItems().isEmpty()) {
            loading.setVisibility(View.VISIBLE);
            loading.showState(false, true, "");
        }
    }

    public void setData(List<VipGiftListItemBean> mDatas) {
        loading.stopLoading();
        refresh.finishRefresh();
        // Null and empty are treated alike: the adapter is cleared and the empty-list message is
        // shown in the loading view.
        if (mDatas == null || mDatas.isEmpty()) {
            adapter.setItems(new ArrayList<>());
            loading.showStateRes(false, false, R.string.vip_gift_list_empty);
            loading.setVisibility(View.VISIBLE);
        } else {
            adapter.setItems(mDatas);
            loading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mPresenter.refreshGiftList();
    }
}
