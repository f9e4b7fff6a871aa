/*
 * Shows the auto-renewal status screen: a collapsing header, renewal details, a cancel link and a
 * horizontal gift list. Loading is requested through presenter.loadAutoRenew in bindListeners, on
 * pull-to-refresh, and from the loading view's retry button. Results come back through
 * showRenewalData or showLoadFailed. showRenewalData splits the result between updateUserInfo,
 * which switches the views between the renewing and not-renewing layouts, and updateGiftList.
 * Cancelling goes through a confirmation dialog that hands the user's pay type to the presenter.
 * Scrolling the app bar switches the toolbar and status-bar styling unless the second style is
 * active.
 */
package com.welbeno.welsara.mine.vip;

import refresh.listener.OnRefreshListener;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.canyinghao.candialog.CanBaseDialog;
import com.canyinghao.candialog.CanDialogInterface;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpSwipeBackActivity;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.ui.mine.UserFeedBackActivity;
import com.welbeno.welsara.icartoon.view.dialog.CustomDialog;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.mine.vip.adapter.VipRechargeGiftAdapter;
import com.welbeno.welsara.mine.vip.bean.AutoRenewBean;
import com.welbeno.welsara.mine.vip.bean.RechargeVipGiftBean;
import com.welbeno.welsara.mine.vip.bean.VipUserInfo;
import com.welbeno.welsara.mine.vip.component.AutoRenewalHeadView;
import com.welbeno.welsara.mine.vip.gift.VipGiftRecordActivity;
import com.welbeno.pay.PayManager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.DecimalUtils;
import com.cytatro.utils.statusbar.StatusBarUtils;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.VerticalItemDecoration;

import com.cytatro.utils.DensityUtils;

import utils.DateUtils2;

import java.util.List;

import config.VipLinkUrls;

/**
 * 自动续费返回页面
 */
public class AutoRenewalActivity extends BaseMvpSwipeBackActivity<AutoRenewalActivity, AutoRenewalPresenter> implements OnRefreshListener {

    @BindView(R.id.loadingView)
    ProgressLoadingView loadingView;
    @BindView(R.id.llAutoRenewalTitle)
    View llAutoRenewalTitle;
    @BindView(R.id.tool_bar)
    MyToolBar mToolBar;
    @BindView(R.id.content_header)
    AutoRenewalHeadView contentHeader;
    @BindView(R.id.rlRenewalInfo)
    View rlRenewalInfo;
    @BindView(R.id.tvOpenGet)
    TextView tvOpenGet;
    @BindView(R.id.tvRenewalNextTime)
    TextView tvRenewalNextTime;
    @BindView(R.id.tvRenewalPrice)
    TextView tvRenewalPrice;
    @BindView(R.id.tvRenewalPayType)
    TextView tvRenewalPayType;
    @BindView(R.id.tvCancelAutoRenewal)
    View tvCancelAutoRenewal;
    @BindView(R.id.tvCancelAutoRenewalDesc)
    TextView tvCancelAutoRenewalDesc;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.refresh)
    com.scwang.smartrefresh.layout.api.RefreshLayout refresh;
    @BindView(R.id.collapseToolbar)
    CollapsingToolbarLayout collapseToolbar;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    /**
     * 获取记录
     */
    @BindView(R.id.tvGetRecord)
    TextView tvGetRecord;
    private VipRechargeGiftAdapter giftAdapter;
    private VipUserInfo userInfo;
    private CustomDialog customDialog;


    @Override
    public void initParams(Bundle savedInstanceState) {
        super.initParams(savedInstanceState);
        // setContentView and ButterKnife.bind must run before initToolBar and initGiftList,
        // because the bound view fields stay null until bind.
        setContentView(R.layout.activity_auto_renewal);
        ButterKnife.bind(this);
        initToolBar();
        initGiftList();

        mToolBar.setBackgroundResource(R.color.colorTransparent);
        mToolBar.setNavigationIcon(R.mipmap.svg_back);
        // The collapsed scrim is colorPrimary in the second style and white otherwise; the offset
        // listener leaves the second style's toolbar as set here.
        collapseToolbar.setContentScrimColor(ContextCompat.getColor(this, DataSourceManager.getInstance().isStyleSecond() ?
                R.color.colorPrimary : R.color.colorWhite));
        // ORing in UNDERLINE_TEXT_FLAG adds an underline while keeping the paint's existing flags.
        tvGetRecord.getPaint().setFlags(tvGetRecord.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // 初始化取消自动续费文本
        initCancelDesc();
    }

    private void initCancelDesc() {
        // 从文本里面找到取消自动续费文字的起始位置,然后颜色进行特殊点色
        String text = getString(R.string.auto_renewal_desc1_1);
        // The cancel phrase must appear in the description, because indexOf returns -1 when it
        // does not and setSpan rejects a negative start. The span runs from the phrase to the end
        // of the text, so it covers everything after the phrase as well.
        int startPos = text.indexOf(getString(R.string.auto_renewal_cancel_desc));
        SpannableString spannableString = new SpannableString(text);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(getApplicationContext(), R.color.color_307AC2));
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget) {
                WebActivity.startActivity(AutoRenewalActivity.this, widget, VipLinkUrls.autoRenewalHelp);
            }
        };

        spannableString.setSpan(clickableSpan, startPos, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvCancelAutoRenewalDesc.setText(spannableString);
        // The transparent highlight stops the tapped span from flashing a background, and
        // LinkMovementMethod is what delivers taps to the ClickableSpan.
        tvCancelAutoRenewalDesc.setHighlightColor(Color.TRANSPARENT);
        tvCancelAutoRenewalDesc.setMovementMethod(LinkMovementMethod.getInstance());

    }

    private void initGiftList() {
        refresh.setOnRefreshListener(this);
        // Only pull-to-refresh is enabled; onRefresh reloads the whole screen.
        refresh.setEnableLoadMore(false);
        giftAdapter = new VipRechargeGiftAdapter(this, R.layout.item_recharge_vip_auto_renewal_gift);
        recycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recycler.setAdapter(giftAdapter);

        // The provider returns the same pair for every position, 14dp and 8dp converted to pixels;
        // color 0 is fully transparent, so only spacing shows.
        int offsetX = DensityUtils.dpToPx(8F);
        int offsetY = DensityUtils.dpToPx(14F);

        VerticalItemDecoration verticalItemDecoration = new VerticalItemDecoration.Builder(AutoRenewalActivity.this)
                .color(0)
                .showLastDivider()
                .offsetProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
                    @Override
                    public int[] getOffsets(int position, RecyclerView parent) {
                        return new int[]{offsetY, offsetX};
                    }
                })
                .build();
        recycler.addItemDecoration(verticalItemDecoration);
    }

    private void initToolBar() {
        // The toolbar's top margin is set to the status bar height so that it starts below the
        // status bar.
        int statusBarHeight = getStatusBarHeight();
        CollapsingToolbarLayout.LayoutParams layoutParams = (CollapsingToolbarLayout.LayoutParams) mToolBar.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        mToolBar.setLayoutParams(layoutParams);

        mToolBar.setTitle(R.string.auto_renewal_title);
        mToolBar.setTitleTextColor(Color.WHITE);
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        StatusBarUtils.applyStatusBarColor(this, 0, Color.WHITE);
        StatusBarUtils.setStatusBarFlags(this, true, true);
    }

    @Override
    protected Class<AutoRenewalPresenter> getPresenterClass() {
        return AutoRenewalPresenter.class;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        appbar.addOnOffsetChangedListener(offsetListener);
        // Retry puts the loading view into the same state bindListeners uses before the first
        // load, then requests the data again.
        loadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.showState(true, false, "");
                presenter.loadAutoRenew();
            }
        });
    }

    @OnClick({R.id.tvOpenGet, R.id.tvGetRecord, R.id.tvHelp, R.id.tvRenewalClose, R.id.tvCancelAutoRenewal})
    public void onClick(View view) {
        switch (view.getId()) {
            // 立刻续订/去充值 点击返回上一页面
            case R.id.tvOpenGet:
                // The activity finishes with RESULT_OK and takes no other action, so the next step
                // is up to the activity that started it.
                setResult(RESULT_OK);
                finish();
                break;
            // 显示弹框,点击取消自动续费
            case R.id.tvRenewalClose:
            // Both the close entry and the cancel link fall through to the same confirmation
            // dialog.
            case R.id.tvCancelAutoRenewal:
                showCancelDialog();
                break;
            case R.id.tvHelp:
                UserFeedBackActivity.startActivity(this);
                break;
            case R.id.tvGetRecord:
                VipGiftRecordActivity.start(this, true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is removed so that app bar callbacks stop after destroy, and any dialog
        // still held is released.
        appbar.removeOnOffsetChangedListener(offsetListener);
        if (customDialog != null) {
            customDialog.releaseViews();
        }
    }

    @Override
    public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        presenter.loadAutoRenew();
        // The refresh indicator closes after a fixed 1000 ms, whether or not the load has
        // finished.
        refreshLayout.finishRefresh(1000);
    }

    @Override
    public void bindListeners(Bundle savedInstanceState) {
        loadingView.showState(true, false, "");
        presenter.loadAutoRenew();
    }

    public void showLoadFailed() {
        loadingView.showState(false, true, "");
    }

    public void showRenewalData(AutoRenewBean autoRenewBean) {
        loadingView.stopLoading();
        // The empty state shows only when user info and gifts are both missing. Otherwise each
        // part updates on its own, so a null userInfo with gifts still shows the gifts while the
        // renewal rows are hidden.
        if (autoRenewBean.userInfo == null && CollectionUtils.isListEmpty(autoRenewBean.vipGiftList)) {
            updateUserInfo(null, 0);
            updateGiftList(null);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showState(false, false, "");
        } else {
            loadingView.setVisibility(View.GONE);
            updateUserInfo(autoRenewBean.userInfo, autoRenewBean.price);
            updateGiftList(autoRenewBean.vipGiftList);
        }
    }

    /**
     * 更新用户自动续费状态相关数据
     */
    public void updateUserInfo(VipUserInfo userInfo, int price) {
        // Kept so the cancel dialog can read the pay type; a null value hides the renewal rows and
        // the header's renewal area.
        this.userInfo = userInfo;
        if (userInfo == null) {
            rlRenewalInfo.setVisibility(View.GONE);
            tvOpenGet.setVisibility(View.GONE);
            tvGetRecord.setVisibility(View.GONE);
            contentHeader.setAutoRenewalVisible(false);
            return;
        }
        // 根据需要显示的不同,进行状态的更新,续费相关的元素显示
        boolean autoRenewal = userInfo.isAutoRenew();
        contentHeader.setAutoRenewalVisible(true);
        contentHeader.setAutoRenewalState(autoRenewal);
        // Not renewing shows only the open button; renewing shows the record link, the renewal
        // details and the cancel link instead.
        tvOpenGet.setVisibility(autoRenewal ? View.GONE : View.VISIBLE);
        tvGetRecord.setVisibility(autoRenewal ? View.VISIBLE : View.GONE);
        rlRenewalInfo.setVisibility(autoRenewal ? View.VISIBLE : View.GONE);
        tvCancelAutoRenewal.setVisibility(autoRenewal ? View.VISIBLE : View.GONE);
        // 设置续费需要填充的数据
        // 根据上次的支付方式,进行同状态的显示
        if (autoRenewal) {
            tvRenewalNextTime.setText(DateUtils2.formatDate(userInfo.getNextRenewTime(), "yyyy.MM.dd"));
            // Both the next price and the open-button price are formatted by
            // DecimalUtils.formatLongScaled with a scale of 2 before going into their strings.
            tvRenewalPrice.setText(getString(R.string.money_title, DecimalUtils.formatLongScaled(userInfo.getNextPrice(), 2)));
            tvRenewalPayType.setText(PayManager.getPayTypeName(userInfo.getPayType()));
        } else {
            tvOpenGet.setText(getString(R.string.auto_renewal_open_get, DecimalUtils.formatLongScaled(price, 2)));
        }
    }

    public void updateGiftList(List<RechargeVipGiftBean> vipGiftList) {
        // INVISIBLE rather than GONE keeps the title's space in the layout when there are no
        // gifts.
        llAutoRenewalTitle.setVisibility(CollectionUtils.isListEmpty(vipGiftList) ? View.INVISIBLE : View.VISIBLE);
        giftAdapter.setItems(vipGiftList);
    }


    private void showCancelDialog() {
        // The previous dialog is released before a new one is built, so customDialog holds at most
        // one, and that is the one onDestroy releases.
        if (customDialog != null) {
            customDialog.releaseViews();
        }
        customDialog = new CustomDialog.Builder(this)
                .systemDialog(true)
                .setCancelable(false)
                .setMessage(getString(R.string.auto_renewal_cancel_dialog_title))
                .setNegativeButton(R.string.auto_renewal_cancel_dialog_confirm, true, new CanDialogInterface.OnClickListener() {
                    @Override
                    public void onClick(CanBaseDialog dialog, int which, CharSequence itemText, boolean[] checked) {
                        showWaitingDialog(true, "");
                        // A waiting dialog is shown first, and pay type 3 is sent when no user
                        // info is held.
                        presenter.cancelAutoRenew(userInfo != null ? userInfo.getPayType() : 3);
                    }
                })
                .setPositiveButton(R.string.cancel, true, new CanDialogInterface.OnClickListener() {
                    @Override
                    public void onClick(CanBaseDialog dialog, int which, CharSequence itemText, boolean[] checked) {
                        // 取消啥都不用干
                    }
                }).build();
        customDialog.show();
    }


    private AppBarLayout.OnOffsetChangedListener offsetListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
            // In the second style, the toolbar and status bar keep the look set in initParams
            // while scrolling.
            if (DataSourceManager.getInstance().isStyleSecond()) {
                return;
            }
            // The value is the fraction of the scroll range the bar has moved, and only values
            // below 0.3 pass true. For example, an offset of -30 in a range of 200 gives 0.15, so
            // svg_back and a white title are used; -90 gives 0.45, so svg_back2 and the
            // colorBlack3 title are used.
            float offsetAlpha = (Math.abs(i) * 1.0F) / appBarLayout.getTotalScrollRange();
            offsetAlpha = offsetAlpha >= 0.3 ? 1 : offsetAlpha;
            updateToolBarStyle(offsetAlpha < 0.3);

        }
    };

    private void updateToolBarStyle(boolean black) {
        mToolBar.setNavigationIcon(black ? R.mipmap.svg_back : R.mipmap.svg_back2);
        // The last status-bar flag flips together with the toolbar style.
        StatusBarUtils.setStatusBarFlags(this, true, !black);
        mToolBar.setTitleTextColor(ContextCompat.getColor(this, black ? R.color.colorWhite : R.color.colorBlack3));
    }
}
