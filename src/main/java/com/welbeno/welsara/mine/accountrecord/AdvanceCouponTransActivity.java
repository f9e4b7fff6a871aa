/*
 * Lets the user select advance coupons and convert them. The coupon list comes from
 * AdvanceCouponManager when the record fragment stored one there. When nothing is stored and the
 * intent asks for network data, it is loaded through presenter.loadCoupons instead. initParams
 * chooses the source and may finish at once; bindListeners builds the RecyclerView and starts the
 * load. Selection changes all go through the presenter: item taps call toggleSelection, the
 * select-all row calls applySelection, and the bottom view's conversion callbacks call
 * convertCoupons. appendList merges returned items into selectedCoupons and reapplies selection.
 */
package com.welbeno.welsara.mine.accountrecord;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.click.ClickCallback;
import app.click.DebouncedClickListener;

import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpSwipeBackActivity;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.mine.accountrecord.bean.CostType;
import com.welbeno.welsara.mine.accountrecord.component.AdvanceCouponSelectorAdapter;
import com.welbeno.welsara.mine.accountrecord.presenter.AdvanceCouponConvertView;
import com.welbeno.welsara.mine.accountrecord.presenter.AdvanceCouponRecordView;
import com.welbeno.welsara.mine.accountrecord.presenter.AdvanceCouponTransPresenter;
import com.welbeno.welsara.mine.advancecoupon.AdvanceCouponManager;
import com.welbeno.welsara.mine.advancecoupon.bean.AdvanceCouponRecordItemBean;
import com.cytatro.adapter.mul.ItemDecoration;
import com.cytatro.adapter.mul.RectOffsetProvider;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.softinput.SoftInputAdjuster;
import com.cytatro.utils.statusbar.StatusBarUtils;

import com.cytatro.utils.DensityUtils;
import com.cytatro.adapter.OnItemClickListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AdvanceCouponTransActivity extends BaseMvpSwipeBackActivity<AdvanceCouponRecordView, AdvanceCouponTransPresenter> implements AdvanceCouponRecordView, AdvanceCouponConvertView {

    @BindView(R.id.rv_advance_coupon_content)
    RecyclerView rvAdvanceCouponContent;
    private AdvanceCouponSelectorAdapter selectorAdapter;
    private static final String EXTRA_GET_NETWORK_DATA = "intent_get_network_data";
    @BindView(R.id.tool_bar)
    MyToolBar toolBar;
    @BindView(R.id.v_bottom)
    AdvanceCouponTransBottomView vBottom;
    @BindView(R.id.view_status_bar)
    View viewStatusBar;
    /**
     * Stays false whenever a stored list exists, so the stored list wins over a network load.
     */
    private boolean getNetworkData;
    @BindView(R.id.iv_select_all)
    ImageView iv_select_all;
    @BindView(R.id.ll_select_all)
    LinearLayout ll_select_all;

    private boolean allSelected = false;
    private SoftInputAdjuster softInputHelper;

    /**
     * Working copy of the coupons. showFirstPage replaces its contents and appendList edits it in
     * place.
     */
    private List<AdvanceCouponRecordItemBean> selectedCoupons;

    @BindView(R.id.tv_select_all)
    TextView tv_select_all;


    /**
     * Returns false for a null or empty stored list. Otherwise it copies the list into a new
     * ArrayList, so later removals do not change the manager's list object.
     */
    private boolean loadCouponList() {
        List<AdvanceCouponRecordItemBean> stored = AdvanceCouponManager.getInstance().getRecordList();
        if (CollectionUtils.isListEmpty(stored)) {
            return false;
        }
        selectedCoupons = new ArrayList<>(stored);
        return true;
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Without the extra the field keeps its false default.
        if (intent != null && intent.hasExtra(EXTRA_GET_NETWORK_DATA)) {
            getNetworkData = intent.getBooleanExtra(EXTRA_GET_NETWORK_DATA, false);
        }
    }

    private void initRecyclerView() {
        selectorAdapter = new AdvanceCouponSelectorAdapter(this);
        selectorAdapter.setItemClickListener(itemClickListener);
        selectorAdapter.setPresenter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvAdvanceCouponContent.setLayoutManager(layoutManager);
        initItemDecoration();
        rvAdvanceCouponContent.setAdapter(selectorAdapter);
        // In network mode selectedCoupons is still null here, so selectAll runs only for a stored
        // list.
        if (CollectionUtils.isListNotEmpty(selectedCoupons)) {
            presenter.selectAll(selectedCoupons, false);
        }
    }

    private void initToolBar() {
        setStatusBarStyle(viewStatusBar);
        tv_select_all.setTextSize(14);
        toolBar.clearNavigation();
        toolBar.getTitleView().setTextSize(17);
        toolBar.setTitle(getString(R.string.trans_advance_coupon_luck_value));
        toolBar.setTextRight2(getString(R.string.cancel));
        toolBar.textRight2.setTextColor(getResources().getColor(R.color.black3_color_selector));
        toolBar.textRight2.setTextSize(14);
        // The right-hand toolbar text acts as cancel and simply closes the screen.
        toolBar.setTextRight2OnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                finish();
            }

        });
    }

    /**
     * The icon's enabled state mirrors allSelected, and the presenter applies the same choice to
     * every coupon.
     */
    private void refreshSelectAll() {
        iv_select_all.setEnabled(allSelected);
        presenter.applySelection(selectedCoupons, allSelected, true);
    }

    private void initItemDecoration() {
        // The first item gets 14dp above and 12dp below; every other item gets 12dp below only,
        // using one shared Rect.
        int offsetBottom = DensityUtils.dp2px(12);
        int topBottom = DensityUtils.dp2px(14);
        Rect defaultRect = new Rect(0, 0, 0, offsetBottom);

        rvAdvanceCouponContent.addItemDecoration(new ItemDecoration().setOffsetProvider(new RectOffsetProvider() {
            @Override
            public Rect computeRect(int position, RecyclerView parent) {
                if (position == 0) {
                    return new Rect(0, topBottom, 0, offsetBottom);
                } else {
                    return defaultRect;
                }
            }
        }));
    }

    /**
     * Callers that already stored a list in AdvanceCouponManager pass false.
     */
    public static void start(Context context, boolean getNetworkData) {
        Intent intent = new Intent(context, AdvanceCouponTransActivity.class);
        intent.putExtra(EXTRA_GET_NETWORK_DATA, getNetworkData);
        context.startActivity(intent);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        vBottom.setAdvanceCouponCovertView(this);
        ll_select_all.setOnClickListener(new DebouncedClickListener(new ClickCallback() {
            @Override
            public void onClick(View view) {
                allSelected = !allSelected;
                refreshSelectAll();
            }
        }));
    }

    @Override
    protected Class<AdvanceCouponTransPresenter> getPresenterClass() {
        return AdvanceCouponTransPresenter.class;
    }

    @Override
    public void initParams(Bundle bundle) {
        super.initParams(bundle);
        setContentView(R.layout.activity_advance_coupon_selector);
        ButterKnife.bind(this);
        readIntentExtras();
        // A non-empty stored list is used and network loading is turned off. An empty list with no
        // network flag finishes before the toolbar is set up. An empty list with the flag
        // continues, and the load starts in bindListeners.
        if (!loadCouponList()) {
            if (!getNetworkData) {
                finish();
                return;
            }
        } else {
            getNetworkData = false;
        }
        initToolBar();
        updateSelectAllEnabled();
    }

    @Override
    public void setCountText(TextView tvCount, int count) {
        // Created on first use and released in onDestroy.
        if (softInputHelper == null) {
            softInputHelper = new SoftInputAdjuster(this);
        }
        softInputHelper.translateAboveView(rvAdvanceCouponContent, tvCount);
    }


    @Override
    public void showFirstPage(List<AdvanceCouponRecordItemBean> data) {
        // An empty first page calls hideLoading, which here finishes the activity.
        if (CollectionUtils.isListEmpty(data)) {
            hideLoading();
            return;
        }
        // The identity check matters because, when data is the same object, clear() would empty it
        // before addAll and leave both lists empty.
        if (selectedCoupons != data) {
            if (selectedCoupons == null) {
                selectedCoupons = new ArrayList<>(data);
            } else {
                selectedCoupons.clear();
                selectedCoupons.addAll(data);
            }
        }
        // The adapter receives data itself, not the copy.
        selectorAdapter.setItems(data);
    }

    private final OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(ViewGroup parent, View view, Object data, int position) {
            if (data instanceof AdvanceCouponRecordItemBean) {
                AdvanceCouponRecordItemBean couponBean = (AdvanceCouponRecordItemBean) data;
                // The bean is flipped first, then the row is rebound with payload 1, then the
                // presenter is told of the change.
                couponBean.setSelect(!couponBean.isSelect());
                selectorAdapter.notifyItemChanged(position, 1);
                presenter.toggleSelection(couponBean);
            }
        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        StatusBarUtils.applyStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent), ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        StatusBarUtils.setLightStatusBar(this, true, true);
    }

    @Override
    protected void onDestroy() {
        // The adapter's presenter link is cleared before the base class tears down.
        if (selectorAdapter != null) {
            selectorAdapter.clearPresenter();
        }
        super.onDestroy();
        if (softInputHelper != null) {
            softInputHelper.release();
        }
    }

    @Override
    public void appendList(List<AdvanceCouponRecordItemBean> data) {
        // Runs only when both lists have items. Null old entries are dropped, and old entries with
        // no match are kept unchanged. A match means the same star and comic id: for example, old
        // star 2 with comic "a" meets new star 2 with comic "a". The new item's conversion handler
        // runs, the old item takes the new count, and it is removed if no advance ids remain.
        if (CollectionUtils.isListNotEmpty(selectedCoupons) && CollectionUtils.isListNotEmpty(data)) {
            Iterator<AdvanceCouponRecordItemBean> iterator = selectedCoupons.iterator();
            while (iterator.hasNext()) {
                AdvanceCouponRecordItemBean oldItem = iterator.next();
                if (oldItem == null) {
                    iterator.remove();
                    continue;
                }
                for (AdvanceCouponRecordItemBean newItem : data) {
                    if (newItem == null) {
                        continue;
                    }
                    if (oldItem.getStar() == newItem.getStar() && TextUtils.equals(oldItem.getComicId(), newItem.getComicId())) {
                        newItem.handleAdvanceCouponCovertSuc();
                        oldItem.setCount(newItem.getCount());
                        if (oldItem.isEmptyAdvanceIds()) {
                            iterator.remove();
                        }
                        break;
                    }
                }
            }
            // Selection is reapplied on the trimmed list.
            presenter.selectAll(selectedCoupons, false);
        }
    }

    @Override
    public void bindListeners(Bundle savedInstanceState) {
        initRecyclerView();
        // True only when nothing was stored, because initParams resets it otherwise.
        if (getNetworkData) {
            presenter.loadCoupons();
        }
    }

    private void updateSelectAllEnabled() {
        iv_select_all.setEnabled(allSelected);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void hideLoading() {
        finish();
    }

    @Override
    public void updateItem(AdvanceCouponRecordItemBean bean,int position) {
        presenter.setSelectCount(bean,position);
    }

    @Override
    public void showLoadingState() {
        presenter.refreshSelection();
    }

    /**
     * setCostType and convertAdvanceCoupon both start a conversion with the chosen cost type.
     */
    @Override
    public void setCostType(@CostType int costType) {
        presenter.convertCoupons(costType);
    }

    @Override
    public void showRefreshedList(List<AdvanceCouponRecordItemBean> list) {
        // The bottom view receives the refreshed selection to display.
        vBottom.setSelectedRecords(list);
    }

    @Override
    public void convertAdvanceCoupon(@CostType int costType) {
        presenter.convertCoupons(costType);
    }

    @Override
    public void onCostTypeChanged() {
        presenter.refreshSelection();
    }
}
