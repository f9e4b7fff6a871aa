/*
 * Popup selling first-recharge diamond packages. loadData requests goods, and the combos fill a
 * horizontal list where a tap selects one. The pay button buys the selected package through the
 * base class's pay manager, using the checked pay channel. isPayEnabled returns true, so the host
 * must call initPayManager before the pay button is used. A failed load shows an error view and
 * hides the pay area only when nothing was loaded before, and retry repeats the request.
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

public class DiamondRechargeDialog extends BaseRechargeDialog implements View.OnClickListener {

    public static final String DIALOG_ID = "B10002";

    TextView btnPay;
    TextView bottomTipText;
    RecyclerView recyclerView;
    TextView tipText;
    View retryView;
    View errorView;
    ProgressLoadingView progressView;
    View bgView;
    TextView timeText;
    View payView;
    RadioButton wechatRadio;
    RadioButton aliRadio;
    RadioButton qqRadio;

    /**
     * Holds the last non-empty goods response. recharge does nothing while it is null or has no
     * combos.
     */
    private DiamondRechargeGoodsResult goodsResult;
    /**
     * Created in initView during the super constructor; declaring the field without an initializer
     * keeps that assignment.
     */
    private DiamondFirstRechargeWelfareAdapter welfareAdapter;

    public DiamondRechargeDialog(View view) {
        super(view);
    }

    // Pay channel code of the checked payment option
    private String getSelectedPayType() {
        // wechatRadio is checked first, then aliRadio. Any other state, whether qqRadio or none
        // checked, returns the last code.
        if (wechatRadio.isChecked()) {
            return "9";
        } else if (aliRadio.isChecked()) {
            return "3";
        }
        return "16";
    }

    private void initRecycler() {
        welfareAdapter = new DiamondFirstRechargeWelfareAdapter(rootView.getContext());
        recyclerView.setAdapter(welfareAdapter);
        // Orientation 0 is RecyclerView.HORIZONTAL, so the packages scroll sideways.
        recyclerView.setLayoutManager(new LinearLayoutManagerFix(rootView.getContext(), 0, false));
        if (recyclerView == null) {
            return;
        }
        int horizontal = DensityUtils.dp2px(11.0F);
        int vertical = DensityUtils.dp2px(7.0F);
        // A transparent decoration gives every item offsets of 11 dp and 7 dp, and it also adds a
        // divider after the last item.
        recyclerView.addItemDecoration(new VerticalItemDecoration.Builder(rootView.getContext()).color(0).showLastDivider()
                .offsetProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
                    @Override
                    public int[] getOffsets(int position, RecyclerView parent) {
                        return new int[]{horizontal, vertical};
                    }
                }).build());
        // Tapping a GemstoneGoods item marks it as selected in the adapter, and recharge reads
        // that selection when the pay button is pressed.
        welfareAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View itemView, Object o, int position) {
                if (o instanceof GemstoneGoods) {
                    welfareAdapter.setSelectedGoods((GemstoneGoods) o);
                }
            }
        });
    }

    /**
     * Needs goods loaded, a selected package and a non-null payManager from initPayManager. The
     * selected goods become a RechargeInfo built with coupon data, are marked with the fixed goods
     * and combo types, and are paid through the channel from getSelectedPayType.
     */
    private void recharge() {
        if (goodsResult == null || CollectionUtils.isListEmpty(goodsResult.combos)) {
            return;
        }
        if (welfareAdapter.getSelectedGoods() == null) {
            return;
        }
        RechargeInfo info = payManager.buildGemstoneInfoWithCoupon(welfareAdapter.getSelectedGoods());
        info.rechargeGoodsType = 3;
        info.combo_type = 4;
        payManager.payWithType(getSelectedPayType(), info);
    }

    @Override
    protected void onLoadFailed() {
        super.onLoadFailed();
        progressView.stopLoading();
        progressView.setVisibility(View.GONE);
        if (goodsResult != null && CollectionUtils.isListNotEmpty(goodsResult.combos)) {
            errorView.setVisibility(View.GONE);
        } else {
            errorView.setVisibility(View.VISIBLE);
            payView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView() {
        btnPay.setText(R.string.buy_diamonds_immediately_str);
        bottomTipText.setText(R.string.limit_for_current_page);
        recyclerView.setVisibility(View.VISIBLE);
        setSize(278, 366);
        bgView.setBackgroundResource(R.mipmap.bg_dialog_diamond_first_recharge_small);
        initRecycler();
    }

    @Override
    protected void bindListeners() {
        retryView.setOnClickListener(this);
        btnPay.setOnClickListener(this);
        // Both the radio buttons and their surrounding rows go to onClick, so a tap anywhere on a
        // row picks that channel.
        wechatRadio.setOnClickListener(this);
        aliRadio.setOnClickListener(this);
        qqRadio.setOnClickListener(this);
        rootView.findViewById(R.id.viewPayWechat).setOnClickListener(this);
        rootView.findViewById(R.id.viewPayAli).setOnClickListener(this);
        rootView.findViewById(R.id.viewPayQq).setOnClickListener(this);
        rootView.findViewById(R.id.imgDel).setOnClickListener(this);
    }

    @Override
    protected void findViews() {
        btnPay = rootView.findViewById(R.id.bt);
        bottomTipText = rootView.findViewById(R.id.tvBottomTip);
        recyclerView = rootView.findViewById(R.id.recycler);
        tipText = rootView.findViewById(R.id.tvTip);
        retryView = rootView.findViewById(R.id.viewRetry);
        errorView = rootView.findViewById(R.id.viewError);
        progressView = rootView.findViewById(R.id.progressView);
        bgView = rootView.findViewById(R.id.viewBg);
        timeText = rootView.findViewById(R.id.tvTime);
        payView = rootView.findViewById(R.id.viewPay);
        wechatRadio = rootView.findViewById(R.id.rbPayWechat);
        aliRadio = rootView.findViewById(R.id.rbPayAli);
        qqRadio = rootView.findViewById(R.id.rbPayQq);
    }

    @Override
    protected String getDialogId() {
        return DIALOG_ID;
    }

    @Override
    protected String getPopupWindowId() {
        return "12002002";
    }

    @Override
    protected void hideViews() {
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    protected boolean isPayEnabled() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgDel:
                reportPopupClick("X");
                if (listener != null) listener.onClose();
                break;
            case R.id.bt:
                reportPopupClick("立即充值");
                recharge();
                break;
            case R.id.viewPayWechat:
            // Each channel branch checks one radio and clears the other two, so at most one is
            // checked when getSelectedPayType reads them.
            case R.id.rbPayWechat:
                wechatRadio.setChecked(true);
                qqRadio.setChecked(false);
                aliRadio.setChecked(false);
                break;
            case R.id.viewPayAli:
            case R.id.rbPayAli:
                aliRadio.setChecked(true);
                qqRadio.setChecked(false);
                wechatRadio.setChecked(false);
                break;
            case R.id.viewPayQq:
            case R.id.rbPayQq:
                qqRadio.setChecked(true);
                aliRadio.setChecked(false);
                wechatRadio.setChecked(false);
                break;
            case R.id.viewRetry:
                // Clears the error state and shows the spinner before requesting goods again
                // through loadData.
                progressView.showState(true, false, "");
                progressView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                loadData();
                break;
            default:
                break;
        }
    }

    @Override
    public void setSize(int dialogWidth, int dialogHeight) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bgView.getLayoutParams();
        params.width = DensityUtils.dp2px(dialogWidth);
        params.height = DensityUtils.dp2px(dialogHeight);
        bgView.setLayoutParams(params);
    }

    @Override
    public void setEndTime(String endTime) {
        if (timeText != null) {
            timeText.setText(App.getInstance().getString(R.string.time_end_invalidate, endTime));
        }
    }

    @Override
    protected void onGoodsLoaded(DiamondRechargeGoodsResult goodsResult) {
        super.onGoodsLoaded(goodsResult);
        progressView.stopLoading();
        progressView.setVisibility(View.GONE);
        if (goodsResult == null || CollectionUtils.isListEmpty(goodsResult.combos)) {
            return;
        }
        payView.setVisibility(View.VISIBLE);
        this.goodsResult = goodsResult;
        if (!TextUtils.isEmpty(goodsResult.tips)) {
            tipText.setVisibility(View.VISIBLE);
            tipText.setText(goodsResult.tips);
        } else {
            tipText.setVisibility(View.GONE);
        }
        welfareAdapter.setItems(goodsResult.combos);
    }

    // Only cancels pending requests; listeners and the pay manager are kept
    @Override
    protected void release() {
        // Calls started through requestGoods carry this tag, so cancelling here stops their
        // responses from arriving.
        CanCallManager.cancelCallByTag(tag);
    }

    @Override
    protected void loadData() {
        // Results come back through onGoodsLoaded or onLoadFailed; the retry click shows the
        // spinner before calling this method.
        requestGoods(4);
    }
}
