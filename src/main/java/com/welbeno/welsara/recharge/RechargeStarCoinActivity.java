/*
 * Shows the star-coin recharge screen: one three-column list whose adapter wraps the purchasable
 * packages with a balance header and a description footer, driven by a presenter that loads
 * packages, description and user info and carries out payment and gem-to-star-coin exchange. The
 * presenter reaches the screen through the view interface methods here, and this activity is
 * registered as listener on the header and footer, so exchange requests arrive in onConvert and
 * pay requests in onPay. The chosen package lives in selectedGoods, set to the first package
 * whenever a non-empty list arrives and replaced on item tap. Buy, exchange and dialog taps are
 * reported to analytics, tagged with the referrer read from the launch intent.
 */
package com.welbeno.welsara.recharge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.canyinghao.candialog.CanBaseDialog;
import com.canyinghao.candialog.CanDialogInterface;
import com.canyinghao.canrecyclerview.GridLayoutManagerFix;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpSwipeBackActivity;
import com.welbeno.welsara.bean.RechargeDescriptionBean;
import com.welbeno.welsara.common.IntentExtras;
import com.welbeno.welsara.icartoon.component.BaseRefreshHeader;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.view.dialog.CustomDialog;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.mine.accountrecord.AccountRecordActivity;
import com.welbeno.welsara.order.RechargeOrderListToast;
import com.welbeno.welsara.recharge.adapter.StarCoinGoodsAdapter;
import com.welbeno.welsara.recharge.adapter.RechargeListener;
import com.welbeno.welsara.recharge.adapter.StarCoinRechargeFooter;
import com.welbeno.welsara.recharge.adapter.StarCoinRechargeHeader;
import com.welbeno.welsara.recharge.bean.StarCoinGoods;
import com.welbeno.welsara.recharge.presenter.RechargeStarCoinPresenter;
import com.welbeno.pay.bean.SourcePageInfo;
import com.welsara.business.PageIdConfig;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.statusbar.StatusBarUtils;

import com.cytatro.adapter.OnItemClickListener;

import refresh.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeStarCoinActivity extends
        BaseMvpSwipeBackActivity<RechargeStarCoinPresenter.RechargeStarCoinView, RechargeStarCoinPresenter> implements
        RechargeStarCoinPresenter.RechargeStarCoinView, OnRefreshListener, RechargeListener, ScreenAutoTracker {

    @BindView(R.id.toolBar)
    MyToolBar toolBar;
    @BindView(R.id.refresh_header)
    BaseRefreshHeader mRefreshHeader;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Single adapter for the whole list; the header and footer below are attached to it as extra
     * items.
     */
    private StarCoinGoodsAdapter goodsAdapter;
    private StarCoinRechargeHeader balanceAdapter;
    private StarCoinRechargeFooter descriptionAdapter;
    /**
     * Name of the screen that opened this one, taken from the intent; sent as referrer and mapped
     * to a page id in the buy and exchange events.
     */
    private String referrer;
    /**
     * Null unless the launcher passed one; handed to the presenter through getSourcePageInfo.
     */
    private SourcePageInfo sourcePageInfo;
    /**
     * Package to pay for; stays null until a non-empty list arrives or a package is tapped, and
     * while null trackBuyClick reports nothing.
     */
    private StarCoinGoods selectedGoods;

    public static void startActivity(Context context) {
        startActivity(context, null);
    }

    /**
     * The last screen recorded by Sensors Data becomes the source name read back by parseIntent;
     * source info is only added when non-null, so the one-argument overload leaves sourcePageInfo
     * null on the new screen.
     */
    public static void startActivity(Context context, SourcePageInfo sourcePageInfo) {
        Intent intent = new Intent(context, RechargeStarCoinActivity.class);
        IntentExtras.IntentExtrasBuilder builder = IntentExtras.obtain()
                .setFromPageSourceName(SensorsDataAPI.sharedInstance()
                        .getLastScreenUrl());
        if (sourcePageInfo != null) {
            builder.setFromPageSourceInfo(sourcePageInfo);
        }
        intent.putExtras(builder.build());
        ComicUtils.startActivity(null, context, intent);
    }

    /**
     * Header and footer are added to the goods adapter rather than set up separately, so a single
     * RecyclerView shows balance, packages and description in one scroll.
     */
    private void initAdapters() {
        goodsAdapter = new StarCoinGoodsAdapter(this);
        balanceAdapter = new StarCoinRechargeHeader();
        balanceAdapter.setOnExchangeListener(this);
        goodsAdapter.addHeader(balanceAdapter);
        descriptionAdapter = new StarCoinRechargeFooter();
        descriptionAdapter.setOnRechargeListener(this);
        goodsAdapter.addFooter(descriptionAdapter);
        mRecyclerView.setAdapter(goodsAdapter);
    }

    /**
     * Source info is kept only if it is a SourcePageInfo; any other value, or none, leaves the
     * field null.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Serializable serializable = IntentExtras.getFromPageSourceInfo(intent);
        if (serializable instanceof SourcePageInfo) {
            sourcePageInfo = (SourcePageInfo) serializable;
        }
        referrer = IntentExtras.getFromPageSourceName(intent);
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new GridLayoutManagerFix(activity, 3));
        initAdapters();
    }

    private void initToolBar() {
        int statusBarHeight = getStatusBarHeight();
        // The cast requires the toolbar's parent to be a FrameLayout, otherwise it throws
        // ClassCastException.
        FrameLayout.LayoutParams layoutParams =
                (FrameLayout.LayoutParams) toolBar.getLayoutParams();
        // Pushes the toolbar down by the status bar height so its title and buttons are not drawn
        // under the status bar.
        layoutParams.setMargins(0, statusBarHeight, 0, 0);
        toolBar.setLayoutParams(layoutParams);
        toolBar.setBackgroundColor(
                ContextCompat.getColor(activity, R.color.transparent));
        toolBar.setTextCenter(R.string.title_recharge_star_coin);
        toolBar.setTitleTextColor(ContextCompat.getColor(activity, R.color.colorWhite));
        toolBar.setTextRight(getString(R.string.vip_detail));
        toolBar.setTextRightColor(ContextCompat.getColor(activity, R.color.colorWhite));
        toolBar.setNavigationIcon(R.mipmap.svg_back);
        // 跳到账户详情
        toolBar.setTextRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);
                AccountRecordActivity.startActivity(RechargeStarCoinActivity.this, "starCoin");
            }
        });
    }

    /**
     * Exchange fields are fixed at 0 to mark a purchase, unlike trackExchangeConfirm which sends 1
     * and the gem count under the same event name; a null package sends nothing.
     */
    private void trackBuyClick(StarCoinGoods item) {
        if (item == null) {
            return;
        }
        ReportHelper.getInstance()
                .trackClickBuyStarCoin(ReportParams
                        .obtainBuilder()
                        .setScreenName(ReportParams.getActivityName(this))
                        .setTname(Tname.recharge_star_coin_click)
                        .setButtonName("立即充值")
                        .setModuleName("付费-星币")
                        .putProperty("starcoin_combo_id", item.id)
                        .putProperty("starcoins", item.starCoins)
                        .putProperty("coin", item.coin)
                        .putProperty("price", item.price)
                        .putProperty("upper_left_tips", item.upper_left_tips)
                        .putProperty("middle_tips", item.middle_tips)
                        .putProperty("symbol", item.symbol)
                        .putProperty("referrer", referrer)
                        .putProperty("exchange_diamond", 0)
                        .putProperty("exchange_diamond_num", 0)
                        .putProperty("referrer_id", PageIdConfig.get().getPageId(referrer))
                        .build());
    }

    /**
     * Sent when the exchange entry is tapped, before the user has confirmed anything.
     */
    private void trackExchangeClick() {
        ReportHelper.getInstance()
                .reportClick(ReportParams
                        .obtainBuilder()
                        .setTname(Tname.button_click)
                        .setButtonName("宝石兑换星币")
                        .setScreenName(SensorsDataAPI.sharedInstance()
                                .getLastScreenUrl())
                        .build());
    }

    private void trackExchangeConfirm(int selectDiamond) {
        ReportHelper.getInstance()
                .trackClickBuyStarCoin(ReportParams
                        .obtainBuilder()
                        .setScreenName(ReportParams.getActivityName(this))
                        .setTname(Tname.recharge_star_coin_click)
                        .setButtonName("宝石兑换星币")
                        .setModuleName("付费-星币")
                        .putProperty("referrer", referrer)
                        .putProperty("referrer_id", PageIdConfig.get().getPageId(referrer))
                        .putProperty("exchange_diamond", 1)
                        .putProperty("exchange_diamond_num", selectDiamond)
                        .build());
    }

    /**
     * Button name is the pressed button's visible label; a null label sends nothing.
     */
    private void trackDialogClick(CharSequence trackContent) {
        if (trackContent == null) {
            return;
        }
        ReportHelper.getInstance()
                .reportClick(ReportParams
                        .obtainBuilder()
                        .setTname(Tname.pop_view_click)
                        .setPopViewName("确认框")
                        .setButtonName(trackContent.toString())
                        .setScreenName(SensorsDataAPI.sharedInstance()
                                .getLastScreenUrl())
                        .build());
    }

    /**
     * Properties for Sensors Data automatic screen tracking; any failure while filling them is
     * swallowed, so the caller may get an object with only some keys or none.
     */
    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("screen_name",
                    ReportParams.getActivityName(this));
            jsonObject.put("tName",
                    Tname.page_screen_change.getLabel());
        } catch (Exception e) {
        }
        return jsonObject;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarUtils.applyStatusBarColor(this, 0, -1);
        StatusBarUtils.setStatusBarFlags(this, true, false);
    }

    /**
     * The gem count fills both placeholders of the message. Both buttons report their label, but
     * only confirm reports the exchange and asks the presenter to perform it, so cancelling leaves
     * the balance untouched.
     */
    private void showExchangeDialog(final int exchangeCount) {
        new CustomDialog
                .Builder(activity)
                .setCancelable(true)
                .setMessage(getString(R.string.diamonds_exchange_star_coin_tips, exchangeCount,
                        exchangeCount))
                .setNegativeButton(R.string.opr_cancel, true,
                        new CanDialogInterface.OnClickListener() {
                            @Override
                            public void onClick(CanBaseDialog dialog, int which, CharSequence buttonText,
                                    boolean[] isChecked) {
                                trackDialogClick(buttonText);
                            }
                        })
                .setPositiveButton(R.string.opr_confirm, true,
                        new CanDialogInterface.OnClickListener() {
                            @Override
                            public void onClick(CanBaseDialog dialog, int which, CharSequence buttonText,
                                    boolean[] isChecked) {
                                trackDialogClick(buttonText);
                                trackExchangeConfirm(exchangeCount);
                                presenter.exchangeStarCoin(exchangeCount);
                            }
                        })
                .build()
                .show();
    }

    @Override
    public void showCountdown(long time) {
        if (balanceAdapter != null) {
            balanceAdapter.setEndTime(time);
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(this);
        // goodsAdapter must already exist, which initParams ensures. Only items that are
        // StarCoinGoods change the selection; taps on anything else leave both the field and the
        // highlight as they were.
        goodsAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View childView, Object item, int childPosition) {
                if (item instanceof StarCoinGoods) {
                    selectedGoods = (StarCoinGoods) item;
                    goodsAdapter.setSelectedPosition(childPosition);
                }
            }
        });
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        super.initParams(savedInstanceState);
        setContentView(R.layout.activity_recharge_star_coin);
        ButterKnife.bind(this);
        parseIntent();
        initToolBar();
        mRefreshHeader.setTvRefreshColor(getResources().getColor(R.color.colorWhite));
        initRecyclerView();
        initAdapters();
    }

    @Override
    public void refreshCoinBalance() {
        if (balanceAdapter != null) {
            balanceAdapter.refreshBalance();
        }
    }

    @Override
    public void bindListeners(Bundle savedInstanceState) {
        presenter.loadStarCoinGoods();
        presenter.loadRechargeDescription();
    }

    @Override
    public StarCoinGoods getSelectedGoods() {
        return selectedGoods;
    }

    /**
     * Reports the buy with the current selection before the presenter pays by the chosen pay type.
     */
    @Override
    public void onPay(String payType) {
        trackBuyClick(selectedGoods);
        presenter.pay(payType);
    }

    @Override
    public void showStarCoinGoods(List<StarCoinGoods> list) {
        if (CollectionUtils.isListNotEmpty(list)) {
            selectedGoods = list.get(0);
        }
        goodsAdapter.setGoodsAndSelect(list, 0);
    }

    @Override
    public void onConvert(int count) {
        trackExchangeClick();
        showExchangeDialog(count);
    }

    @Override
    public void finishRefresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        }
    }

    @Override
    protected Class<RechargeStarCoinPresenter> getPresenterClass() {
        return RechargeStarCoinPresenter.class;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public SourcePageInfo getSourcePageInfo() {
        return sourcePageInfo;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        presenter.refreshUserInfo();
        presenter.loadStarCoinGoods();
    }

    @Override
    protected void onResume() {
        super.onResume();
        RechargeOrderListToast.showDiamondToast(this);
    }

    @Override
    public void showDescription(RechargeDescriptionBean description) {
        if (descriptionAdapter != null) {
            descriptionAdapter.bindDescription(description);
        }
    }
}
