/*
 * Runs a first-recharge diamond dialog: it loads gemstone goods, shows them in a horizontal list,
 * lets the user pick one item and one of three pay radios, and submits the choice through the
 * inherited payManager. The base class supplies rootView, tag, payManager and listener, and it
 * drives the hooks overridden here. findViews must fill the view fields before initView,
 * bindListeners or any load callback touches them. goodsResult stays null until a non-empty result
 * arrives, and both submitRecharge and onLoadFailed use it to tell whether goods are already on
 * screen.
 */
package com.welbeno.welsara.purchase.dialog;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.canyinghao.canokhttp.CanCallManager;
import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.purchase.adapter.DiamondFirstRechargeWelfareAdapter;
import com.welbeno.welsara.recharge.bean.DiamondRechargeGoodsResult;
import com.welbeno.welsara.recharge.bean.GemstoneGoods;
import com.welbeno.pay.bean.RechargeInfo;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.VerticalItemDecoration;

import com.cytatro.adapter.OnItemClickListener;
import com.cytatro.utils.DensityUtils;

/**
 * @功能: 钻石首冲
 */
public class DiamondFirstRechargeDialog2 extends BaseRechargeDialog implements View.OnClickListener {
    public static final String PAGE_CODE = "B10003";

    TextView buyButton;
    TextView bottomTipView;
    RecyclerView recyclerView;
    TextView tipView;
    View retryView;
    View errorView;
    ProgressLoadingView loadingView;
    View bgView;
    TextView timeView;
    View payView;
    RadioButton wechatRadio;
    RadioButton aliRadio;
    RadioButton qqRadio;
    View vipPrivilegeView;

    /**
     * Assigned only by onGoodsLoaded, and only with a result that has combos, so a later empty or
     * failed load never clears goods that were already shown.
     */
    private DiamondRechargeGoodsResult goodsResult;
    /**
     * Holds the list items and the selected GemstoneGoods that submitRecharge reads.
     */
    private DiamondFirstRechargeWelfareAdapter goodsAdapter;

    public DiamondFirstRechargeDialog2(View rootView) {
        super(rootView);
    }

    @Override
    protected void findViews() {
        buyButton = (TextView) rootView.findViewById(R.id.bt);
        bottomTipView = (TextView) rootView.findViewById(R.id.tvBottomTip);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);
        tipView = (TextView) rootView.findViewById(R.id.tvTip);
        retryView = rootView.findViewById(R.id.viewRetry);
        errorView = rootView.findViewById(R.id.viewError);
        loadingView = (ProgressLoadingView) rootView.findViewById(R.id.progressView);
        bgView = rootView.findViewById(R.id.viewBg);
        timeView = (TextView) rootView.findViewById(R.id.tvTime);
        payView = rootView.findViewById(R.id.viewPay);
        wechatRadio = (RadioButton) rootView.findViewById(R.id.rbPayWechat);
        aliRadio = (RadioButton) rootView.findViewById(R.id.rbPayAli);
        qqRadio = (RadioButton) rootView.findViewById(R.id.rbPayQq);
        vipPrivilegeView = rootView.findViewById(R.id.viewVipPrivilege);
    }

    @Override
    protected void initView() {
        buyButton.setText(R.string.buy_diamonds_immediately_str);
        bottomTipView.setText(R.string.limit_for_current_page);
        recyclerView.setVisibility(View.VISIBLE);
        vipPrivilegeView.setVisibility(View.VISIBLE);
        setSize(278, 452);
        bgView.setBackgroundResource(R.mipmap.bg_dialog_diamond_first_recharge_big);
        setupGoodsList();
    }

    @Override
    protected void bindListeners() {
        retryView.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        wechatRadio.setOnClickListener(this);
        aliRadio.setOnClickListener(this);
        qqRadio.setOnClickListener(this);
        rootView.findViewById(R.id.viewPayWechat).setOnClickListener(this);
        rootView.findViewById(R.id.viewPayAli).setOnClickListener(this);
        rootView.findViewById(R.id.viewPayQq).setOnClickListener(this);
        rootView.findViewById(R.id.imgDel).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // The 5 here is the same value that submitRecharge writes into combo_type.
        requestGoods(5);
    }

    @Override
    protected void release() {
        // Cancels any goods request still running under this dialog's tag, so a late response is
        // not delivered to a dialog that is gone.
        CanCallManager.cancelCallByTag(tag);
    }

    @Override
    protected void onLoadFailed() {
        super.onLoadFailed();
        loadingView.stopLoading();
        loadingView.setVisibility(View.GONE);
        if (goodsResult != null && CollectionUtils.isNotEmpty(goodsResult.combos)) {
            errorView.setVisibility(View.GONE);
            return;
        }
        errorView.setVisibility(View.VISIBLE);
        payView.setVisibility(View.GONE);
    }

    /**
     * Returns the code for whichever radio is checked, testing wechatRadio first and then
     * aliRadio. Any other state, including none checked, yields the qqRadio code "16".
     */
    private String getSelectedPayType() {
        if (wechatRadio.isChecked()) {
            return "9";
        }
        if (aliRadio.isChecked()) {
            return "3";
        }
        return "16";
    }

    /**
     * The adapter is built first because the item click listener below captures goodsAdapter.
     */
    private void setupGoodsList() {
        goodsAdapter = new DiamondFirstRechargeWelfareAdapter(rootView.getContext());
        recyclerView.setAdapter(goodsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManagerFix(rootView.getContext(), RecyclerView.HORIZONTAL, false));
        if (recyclerView == null) {
            return;
        }
        // The 11 dp and 6 dp offsets are converted once and captured by the provider, which
        // returns the same pair for every position.
        final int divideCode = DensityUtils.dp2px(11.0F);
        final int divideDecode = DensityUtils.dp2px(6.0F);
        recyclerView.addItemDecoration(new VerticalItemDecoration.Builder(rootView.getContext())
                .color(0).showLastDivider()
                .itemOffsetProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
                    @Override
                    public int[] getOffsets(int position, RecyclerView parent) {
                        return new int[]{divideCode, divideDecode};
                    }
                })
                .build()
        );
        goodsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object item, int position) {
                // Only GemstoneGoods items change the selection; a click on any other item type is
                // ignored.
                if (item instanceof GemstoneGoods) {
                    goodsAdapter.setSelectedGoods((GemstoneGoods) item);
                }
            }
        });
    }

    /**
     * Does nothing, with no message, when goods have not loaded or nothing is selected. Otherwise
     * it builds the recharge info from the selected goods, sets the goods type and combo type, and
     * pays with the code from getSelectedPayType.
     */
    private void submitRecharge() {
        if (goodsResult != null
                && !CollectionUtils.isEmpty(goodsResult.combos)
                && goodsAdapter.getSelectedGoods() != null) {
            RechargeInfo info = payManager.buildGemstoneInfoWithCoupon(goodsAdapter.getSelectedGoods());
            info.rechargeGoodsType = 3;
            info.combo_type = 5;
            payManager.payWithType(getSelectedPayType(), info);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt) {
            // 充值
            reportPopupClick("立即充值");
            submitRecharge();
        } else if (id == R.id.viewPayWechat || id == R.id.rbPayWechat) {
            wechatRadio.setChecked(true);
            qqRadio.setChecked(false);
            aliRadio.setChecked(false);
        } else if (id == R.id.viewPayAli || id == R.id.rbPayAli) {
            aliRadio.setChecked(true);
            qqRadio.setChecked(false);
            wechatRadio.setChecked(false);
        } else if (id == R.id.viewPayQq || id == R.id.rbPayQq) {
            qqRadio.setChecked(true);
            aliRadio.setChecked(false);
            wechatRadio.setChecked(false);
        } else if (id == R.id.imgDel) {
            // The click is reported before the listener is told to close; with no listener set,
            // only the report happens.
            reportPopupClick("X");
            if (listener != null) {
                listener.onClose();
            }
        } else if (id == R.id.viewRetry) {
            // Shows loading and hides the error before the request, so onGoodsLoaded or
            // onLoadFailed will find the spinner running and stop it.
            loadingView.showState(true, false, "");
            loadingView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
            loadData();
        }
    }

    @Override
    public void setSize(int width, int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bgView.getLayoutParams();
        params.width = DensityUtils.dp2px(width);
        params.height = DensityUtils.dp2px(height);
        bgView.setLayoutParams(params);
    }

    @Override
    public void setEndTime(String leftStr) {
        // Does nothing if the time view has not been looked up yet; leftStr is inserted into the
        // time_end_invalidate string.
        if (timeView != null) {
            timeView.setText(App.getInstance().getString(R.string.time_end_invalidate, leftStr));
        }
    }

    @Override
    protected boolean isPayEnabled() {
        return true;
    }

    @Override
    protected void onGoodsLoaded(DiamondRechargeGoodsResult goodsResult) {
        // The spinner stops even when the result is empty, but the pay view, tips and list are
        // then left untouched.
        super.onGoodsLoaded(goodsResult);
        loadingView.stopLoading();
        loadingView.setVisibility(View.GONE);
        if (goodsResult == null || CollectionUtils.isEmpty(goodsResult.combos)) return;
        payView.setVisibility(View.VISIBLE);
        this.goodsResult = goodsResult;
        if (!TextUtils.isEmpty(goodsResult.tips)) {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(goodsResult.tips);
        } else {
            tipView.setVisibility(View.GONE);
        }
        goodsAdapter.setItems(goodsResult.combos);
    }

    @Override
    protected void hideViews() {
        // Only the goods list is hidden; the pay section and tips keep their visibility.
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    protected String getDialogId() {
        return PAGE_CODE;
    }

    @Override
    protected String getPopupWindowId() {
        return "12002003";
    }
}
