/*
 * Panel that lets the reader unlock a chapter with energy coins, or switch to diamonds. The view
 * creates and attaches its own presenter. bind stores the chapter and report info, starts the
 * balance and profit requests, and shows the chapter's price right away. The presenter later calls
 * showEnergyCoin and showChapterProfit. A tap on the action area either opens the recharge screen
 * or, when the stored balance covers the price, hands off to the purchase listener. destroy must
 * be called to release the presenter.
 */
package com.welbeno.welsara.purchase.intercept;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseEmptyContentActivity;
import com.welbeno.welsara.base.ui.BaseEmptyContentActivityConfig;
import com.welbeno.welsara.comicchase.bean.ComicEnergyCoinLogic;
import com.welbeno.welsara.comicchase.bean.EnergyCoinChapterProfit;
import com.welbeno.welsara.comicchase.bean.MineEnergyCoin;
import com.welbeno.welsara.icartoon.model.ChapterListItemBean;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.utils.report.ReaderReportHelper;
import com.welbeno.pay.bean.SourcePageInfo;
import com.cytatro.utils.ActivityUtils;
import com.cytatro.utils.DecimalUtils;
import com.cytatro.utils.TextHelper;

/**
 * @Des: 使用能量币结算
 */
public class PurchaseEnergyCoinView extends FrameLayout implements View.OnClickListener,
        PurchaseEnergyCoinPresenter.PurchaseEnergyCoinContract {

    /**
     * Must be set through setPurchaseView before the action or diamond area is tapped, because
     * onClick calls it without a null check.
     */
    private PurchaseViewListener purchaseViewListener;

    /**
     * Report context, stored by bind and passed to every click and exposure report.
     */
    private String sourcePage;
    private SourcePageInfo sourcePageInfo;

    private View contentView, actionLayout, diamondBtnLayout;

    private TextView actionText, userEnergyCoinText, returnCoinNumText, energyCoinNumText, toGetText;

    private ImageView returnCoinIcon, toGetIcon;

    /**
     * Latest balance pushed by the presenter; it stays null until the first showEnergyCoin.
     */
    private MineEnergyCoin energyCoin;

    private ChapterListItemBean chapter;

    private PurchaseEnergyCoinPresenter presenter;

    public PurchaseEnergyCoinView(@NonNull Context context) {
        super(context);
        initView();
    }

    public PurchaseEnergyCoinView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PurchaseEnergyCoinView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        presenter = new PurchaseEnergyCoinPresenter();
        presenter.attachView(this);

        contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_purchase_energy_coin_view, null);
        addView(contentView);

        energyCoinNumText = contentView.findViewById(R.id.tv_energy_coin_num);
        actionText = contentView.findViewById(R.id.tvAction);
        returnCoinNumText = contentView.findViewById(R.id.tv_return_coin_num);
        userEnergyCoinText = contentView.findViewById(R.id.tv_user_energy_coin);
        toGetText = contentView.findViewById(R.id.tv_to_get);
        actionLayout = contentView.findViewById(R.id.layoutAction);
        diamondBtnLayout = contentView.findViewById(R.id.llDiamondBtn);
        returnCoinIcon = contentView.findViewById(R.id.iv_return_coin);
        toGetIcon = contentView.findViewById(R.id.iv_to_get);

        // Both icons get the same tint color.
        returnCoinIcon.setColorFilter(ResourceUtils.getColor(R.color.color_FF6656));
        toGetIcon.setColorFilter(ResourceUtils.getColor(R.color.color_FF6656));

        actionLayout.setOnClickListener(this);
        diamondBtnLayout.setOnClickListener(this);
        toGetText.setOnClickListener(this);
    }

    @Override
    public LifecycleOwner getActivityLifecycleOwner() {
        // Resolved from the context on each call. The presenter skips loading the balance when
        // this returns null.
        return ActivityUtils.getLifecycleOwner(getContext());
    }

    /**
     * 设置购买回调
     */
    public void setPurchaseView(PurchaseViewListener purchaseViewListener) {
        this.purchaseViewListener = purchaseViewListener;
    }

    /**
     * 销毁Presenter
     */
    public void destroy() {
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (R.id.layoutAction == viewId) {
            // hasEnoughCoin needs both energyCoin from showEnergyCoin and chapter from bind. On a
            // short balance, the tap opens recharge and returns, so it makes no listener call and
            // no click report.
            if (!hasEnoughCoin()) {
                showRechargeDialog();
                return;
            }
            // With enough coins, the flow passes to the listener's onPurchaseCancel, and the tap
            // is then reported with the tapped view's text.
            purchaseViewListener.onPurchaseCancel();
            //上报点击埋点
            ReaderReportHelper.reportPopViewClickWithTrial(sourcePageInfo, sourcePage, TextHelper.getTextOf(v));
        } else if (R.id.llDiamondBtn == viewId) {
            //钻石解锁
            purchaseViewListener.onPayFinish();
            //上报点击埋点
            ReaderReportHelper.reportPopViewClickWithTrial(sourcePageInfo, sourcePage, TextHelper.getTextOf(v));
        } else if (R.id.tv_to_get == viewId) {
            // The recharge screen logs its own exposure report, and this tap is then logged as a
            // click as well.
            showRechargeDialog();
            ReaderReportHelper.reportPopViewClickWithTrial(sourcePageInfo, sourcePage, TextHelper.getTextOf(v));
        }
    }

    /**
     * 展示能量币充值弹窗
     */
    private void showRechargeDialog() {
        // The recharge panel is shown as a cancelable activity that uses the given layout and
        // full-preview theme.
        BaseEmptyContentActivity.startActivity(getContext(),
                BaseEmptyContentActivityConfig.create()
                        .setLayoutId(R.layout.layout_comic_energy_coin_recharge_dialog)
                        .setCancelable(true)
                        .setThemeId(R.style.AppTheme_Full_Preview)
        );
        //上报埋点
        ReaderReportHelper.reportPaymentExposureWithTrial(sourcePageInfo, ResourceUtils.getString(R.string.chapter_payment_pop_win_energy), true);
    }

    /**
     * 绑定数据
     */
    public void bind(ChapterListItemBean chapter, String comicId,
                     String sourcePage,
                     SourcePageInfo sourcePageInfo) {
        // A null chapter keeps all earlier state and starts no requests.
        if (chapter == null) {
            return;
        }
        this.sourcePageInfo = sourcePageInfo;
        this.sourcePage = sourcePage;
        this.chapter = chapter;
        // Both requests start again on each bind. The price below is set at once, while the
        // balance and profit text arrive later through the contract callbacks.
        presenter.loadCoinBalance();
        presenter.loadChapterProfit(comicId, chapter.chapter_topic_id);
        energyCoinNumText.setText(String.valueOf(ComicEnergyCoinLogic.chapterEnergyCoinPrice(chapter)));
    }

    @Override
    public void showEnergyCoin(MineEnergyCoin energyCoin) {
        this.energyCoin = energyCoin;
        //展示能量币
        String quantity = DecimalUtils.formatWanYi(energyCoin.quantity);
        String energyCoinNumText = String.format(ResourceUtils.getString(R.string.txt_energy_coin_num), quantity);
        userEnergyCoinText.setText(energyCoinNumText);
        // The label is recomputed on each balance update, so it always follows the newest balance.
        updateActionText();
    }

    private void updateActionText() {
        String actionTextStr;
        if (hasEnoughCoin()) {
            actionTextStr = ResourceUtils.getString(R.string.purchase_unlock);
        } else {
            actionTextStr = ResourceUtils.getString(R.string.not_enough_to_get);
        }
        actionText.setText(actionTextStr);
    }

    /**
     * 是否有足够能量币
     */
    private boolean hasEnoughCoin() {
        // The comparison is inclusive. For example, a balance of 30 against a price of 30 gives
        // true, so the label reads purchase_unlock; a balance of 29 gives false and
        // not_enough_to_get.
        return energyCoin.quantity >= ComicEnergyCoinLogic.chapterEnergyCoinPrice(chapter);
    }

    @Override
    public void showChapterProfit(EnergyCoinChapterProfit profit) {
        // Puts the profit value into the txt_energy_coin_num_2 template.
        returnCoinNumText.setText(String.format(ResourceUtils.getString(R.string.txt_energy_coin_num_2), profit.energy_coin_profit));
    }
}
