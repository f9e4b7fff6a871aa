/*
 * Store screen for one group's items, launched with the group bean in the intent extra
 * "intent_bean". initParams binds views, reads the bean (an empty bean replaces a missing one),
 * builds a 3- or 4-column grid, disables pull gestures and shows the header in a loading state.
 * bindListeners then starts the first load through the presenter. Results come back through
 * presenterCallback: store data fills the adapter, while purchase, group-change and limit outcomes
 * re-request user info so the coin and luck figures refresh. Item taps open a purchase dialog
 * using the presenter's listener. The change button opens a paid change dialog, or a notice when
 * no changes remain.
 */
package com.welbeno.welsara.mine.lingfu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.canyinghao.canrecyclerview.GridLayoutManagerFix;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpSwipeBackActivity;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.component.BaseRefreshHeader;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.mine.accountrecord.AccountRecordActivity;
import com.welbeno.welsara.mine.advancecoupon.bean.AdvanceCouponAreaGroupBean;
import com.welbeno.welsara.mine.helper.UserLoginHelper;
import com.welbeno.welsara.mine.lingfu.bean.LingFuChangeGroupPayInfo;
import com.welbeno.welsara.mine.lingfu.bean.LingFuInfo;
import com.welbeno.welsara.mine.lingfu.bean.LingFuStoreData;
import com.welbeno.welsara.mine.lingfu.dialog.LingFuBuySuccessDialog;
import com.welbeno.welsara.mine.lingfu.dialog.LingFuChangeGroupDialog;
import com.welbeno.welsara.mine.lingfu.dialog.LingFuIntroductionDialog;
import com.welbeno.welsara.mine.lingfu.dialog.LingFuPurchaseDialog;
import com.welbeno.welsara.mine.lingfu.dialog.LingFuSimpleDialog;
import com.welbeno.welsara.mine.lingfu.presenter.LingFuStorePresenter;
import com.welbeno.welsara.recharge.RechargeStarCoinActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cytatro.pad.PadUtils;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.SingletonCache;
import com.cytatro.utils.statusbar.StatusBarUtils;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.HorizontalItemDecoration;
import com.cytatro.widget.recyclerView.decoration.VerticalItemDecoration;

import com.cytatro.utils.DensityUtils;
import com.cytatro.adapter.OnItemClickListener;
import callback.ResponseCallback;

import java.util.List;

public class LingFuStoreActivity extends BaseMvpSwipeBackActivity<LingFuStorePresenter.LingFuStoreView, LingFuStorePresenter> {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.arrow_1)
    ImageView arrow1;
    @BindView(R.id.arrow_2)
    ImageView arrow2;
    @BindView(R.id.rv_ling_fu_list)
    RecyclerViewEmpty rvLingFuList;
    @BindView(R.id.v_bg_repeat_left)
    View v_bg_repeat_left;
    @BindView(R.id.v_bg_repeat_right)
    View v_bg_repeat_right;
    @BindView(R.id.tv_ling_fu_group_name)
    TextView tv_ling_fu_group_name;
    @BindView(R.id.tv_user_xing_yun_zhi)
    TextView tvUserXingYunZhi;
    @BindView(R.id.tv_star_coin_num)
    TextView tvStarCoinNum;
    @BindView(R.id.tv_ling_fu_change_btn)
    TextView tvLingFuChangeBtn;

    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.refresh_header)
    BaseRefreshHeader refreshHeader;
    @BindView(R.id.loadingView)
    ProgressLoadingView loadingView;
    @BindView(R.id.view_status_bar)
    View viewStatusBar;

    /**
     * Last store data received; it stays null until a non-null list arrives, and
     * showChangeGroupDialog does nothing until then.
     */
    private LingFuStoreData storeData;
    private LingFuStoreAdapter lingFuAdapter;
    /**
     * The group this screen belongs to; readIntentBean never leaves it null, so loadData and
     * initHeader read it without checks.
     */
    private AdvanceCouponAreaGroupBean groupBean;

    private void initRecyclerView() {
        lingFuAdapter = new LingFuStoreAdapter(this);
        // Pads get 4 columns and phones 3; the spacing decorations are added per cell in
        // addItemDecorations.
        int spanCount = PadUtils.isPad() ? 4 : 3;
        RecyclerView.LayoutManager layoutManager = new GridLayoutManagerFix(this, spanCount);
        rvLingFuList.setAdapter(lingFuAdapter);
        rvLingFuList.setLayoutManager(layoutManager);
        // The loading view doubles as the empty view and carries the loading, error and no-data
        // states set elsewhere.
        rvLingFuList.setEmptyView(loadingView);
        // Needs lingFuAdapter created above; reversing the order would call setOnItemClickListener
        // on null.
        initItemClick();
        addItemDecorations();
    }

    @OnClick({R.id.iv_back, R.id.tv_ling_fu_notice_btn, R.id.rl_root_luck_value,
            R.id.tv_ling_fu_change_btn, R.id.rl_root_star_coin, R.id.tv_user_owned_ling_fu_entrance})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                scrollToFinish();
                break;
            case R.id.tv_ling_fu_notice_btn:
                LingFuIntroductionDialog.showIfNeeded(this, true);
                break;
            case R.id.rl_root_luck_value:
                AccountRecordActivity.startActivity(this, "preemptiveTicket");
                break;
            case R.id.tv_ling_fu_change_btn:
                showChangeGroupDialog();
                break;
            case R.id.rl_root_star_coin:
                RechargeStarCoinActivity.startActivity(this);
                break;
            case R.id.tv_user_owned_ling_fu_entrance:
                LingFuUserOwnedActivity.launch(this, 2, getScreenName(), groupBean);
                break;
            default:
                break;
        }
    }

    private void refreshUserInfo() {
        // Returns quietly if the views are not bound, because this is also reached from onResume
        // and from the asynchronous user-info callback.
        if (tvStarCoinNum == null) return;
        // Both figures come from the cached user; refreshAfterPurchase requests fresh info first
        // so these numbers change after a purchase.
        UserBean userBean = UserManager.getInstance().getUserOrDefault();
        int starCoins = userBean.starCoins;
        int userLuckValue = userBean.getUserLuckValue();
        tvStarCoinNum.setText(ComicUtils.formatCountInt(starCoins));
        tvUserXingYunZhi.setText(ComicUtils.formatCountInt(userLuckValue));
    }

    private void showStoreData(LingFuStoreData data) {
        // Both indicators are stopped before branching, so every outcome, including the error one,
        // ends the loading state.
        loadingView.stopLoading();
        refresh.finishRefresh();
        // A null response or a null list shows the error state with retry. A non-null but empty
        // list shows the no-data message instead.
        if (data == null || data.getSpell_list() == null) {
            showError();
        } else {
            // Kept even when the list is empty, so the change-group button still works for that
            // group.
            storeData = data;
            if (CollectionUtils.isListNotEmpty(data.getSpell_list())) {
                // Enable flags are set on the items against the current group before the adapter
                // receives them.
                LingFuUtils.markEnable(data.getSpell_list(), groupBean);
                lingFuAdapter.setItems(data.getSpell_list());
            } else {
                loadingView.showState(false, false, getString(R.string.msg_no_data));
            }
        }
    }

    private void initHeader() {
        // For example, a group_name of "A" produces "A·" followed by the store title string.
        String groupName = groupBean.group_name + "·" + getString(R.string.hint_ling_fu_store_title);
        tv_ling_fu_group_name.setText(groupName);
        refreshUserInfo();
        loadingView.setVisibility(View.VISIBLE);
        // Loading is shown before any request; showStoreData or showError later replaces it.
        loadingView.showState(true, false, "");
        // A single drawable backs both side strips. It is tiled only on Y, so it repeats down the
        // height while its width is left alone.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.bg_ling_fu_store_repeat_simple);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bmp);
        // 设置平铺模式
        bitmapDrawable.setTileModeY(Shader.TileMode.REPEAT);
        // 设置抗锯齿和抖动
        bitmapDrawable.setAntiAlias(true);
        bitmapDrawable.setDither(true);
        bitmapDrawable.setMipMap(true);
        v_bg_repeat_left.setBackground(bitmapDrawable);
        v_bg_repeat_right.setBackground(bitmapDrawable);
    }

    private void readIntentBean() {
        Intent intent = getIntent();
        // A missing or wrong-type extra falls through to the blank bean below, so the screen still
        // opens instead of crashing.
        if (intent.hasExtra("intent_bean")) {
            groupBean = (AdvanceCouponAreaGroupBean) intent
                    .getSerializableExtra("intent_bean");
        }
        if (groupBean == null) {
            groupBean = new AdvanceCouponAreaGroupBean();
        }
    }

    private void disableRefresh() {
        // Both gestures are off, so data loads only from bindListeners and the retry button.
        refresh.setEnableLoadMore(false);
        refresh.setEnableRefresh(false);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // 重试点击
        loadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows loading again and reloads the same group.
                loadingView.showState(true, false, "");
                loadData();
            }
        });
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        super.initParams(savedInstanceState);
        setContentView(R.layout.activity_ling_fu_store);
        ButterKnife.bind(this);
        setStatusBarStyle(viewStatusBar);
        readIntentBean();
        initRecyclerView();
        disableRefresh();
        initHeader();
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        initStatusBar();
    }

    private void initStatusBar() {
        StatusBarUtils.applyStatusBarColor(this,
                ContextCompat.getColor(this, R.color.transparent),
                ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        StatusBarUtils.setStatusBarFlags(this, true, true);
    }

    public static void start(Activity activity, AdvanceCouponAreaGroupBean groupBean) {
        // A null group starts nothing, so this launcher never opens the screen without a bean.
        if (groupBean == null) return;
        activity.startActivity(createIntent(activity, groupBean));
    }

    private static Intent createIntent(Activity activity, AdvanceCouponAreaGroupBean groupBean) {
        Intent intent = new Intent(activity, LingFuStoreActivity.class);
        intent.putExtra("intent_bean", groupBean);
        return intent;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Balances are re-read from the cached user on every resume, including a return from the
        // recharge screen opened in onClick.
        LingFuIntroductionDialog.showDialog(this);
        refreshUserInfo();
    }

    @Override
    public void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        // The first load happens here, after initParams has set groupBean; calling loadData
        // earlier would dereference a null groupBean.
        loadData();
    }

    private void loadData() {
        // The answer arrives later through presenterCallback.showStoreData, not as a return value.
        presenter.loadStoreData(groupBean.group_id);
    }

    private void refreshAfterPurchase() {
        //刷新用户信息
        SingletonCache.get(UserLoginHelper.class).requestUserInfoByType(this, 3, new ResponseCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean t, int iMoreCode, String tag) {
                super.onSuccess(t, iMoreCode, tag);
                refreshUserInfo();
            }

            @Override
            public void onFailure(int iResultCode, int iMoreCode, String tag) {
                super.onFailure(iResultCode, iMoreCode, tag);
            }
        });
    }

    private String getScreenName() {
        return ReportParams.getActivityName(this);
    }

    private void showChangeGroupDialog() {
        // Without store data there is no pay info, so a tap before the first successful load is
        // ignored.
        if (storeData == null) return;
        LingFuChangeGroupPayInfo payInfo = storeData.getChangePayInfo();
        // Exactly 0 remaining changes shows a one-button notice; any other count opens the paid
        // change dialog, for example 2 opens it.
        if (payInfo.getLeftChangeTime() == 0) {
            LingFuSimpleDialog
                    .newBuilder()
                    .setTitleVisible(false)
                    .setContent(getString(R.string.hint_left_none_ling_fu_group))
                    .setCancelVisible(false)
                    .setActionVisible(true)
                    .setType(2)
                    .setActionText(getString(R.string.confirm))
                    .show(this);
        } else {
            LingFuChangeGroupDialog.showDialog(this, payInfo, getScreenName(), new LingFuChangeGroupDialog.OnPayConfirmListener() {
                @Override
                public void onPayConfirmed(LingFuChangeGroupPayInfo payInfo) {
                    // Sends this screen's group id; the confirmed payInfo passed in is not used
                    // for the request.
                    presenter.changeGroup(groupBean.group_id);
                }
            });
        }
    }

    private void initItemClick() {
        lingFuAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object object, int position) {
                LingFuInfo lingFuInfo = lingFuAdapter.getItem(position);
                // Already-bought items ignore taps, so the purchase dialog opens only for unpaid
                // items.
                if (lingFuInfo.isPayed()) return;
                // Purchase results go to the listener the presenter supplies, not to code in this
                // activity.
                LingFuPurchaseDialog.show5(LingFuStoreActivity.this,
                        lingFuInfo,
                        getScreenName(),
                        groupBean,
                        presenter.getItemActionListener());
            }
        });
    }

    private void showError() {
        loadingView.showState(false, true, "");
    }

    private void addItemDecorations() {
        // Converted from dp once and captured by both providers; on a 2x-density screen these come
        // to about 8px and 18px.
        final int smallSpace = DensityUtils.dp2px(4f);
        final int largeSpace = DensityUtils.dp2px(9f);
        // 添加垂直中心间距
        VerticalItemDecoration verticalItemDecoration = new VerticalItemDecoration.Builder(this)
                .applyDefaults()
                .color(0)
                .offsetProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
                    @Override
                    public int[] getOffsets(int position, RecyclerView parent) {
                        // Every position gets the same pair, 0 and largeSpace, whatever its column
                        // or row.
                        return new int[]{
                                0,
                                largeSpace
                        };
                    }
                })
                .build();
        rvLingFuList.addItemDecoration(verticalItemDecoration);
        // 添加水平中心间距
        HorizontalItemDecoration horizontalItemDecoration = new HorizontalItemDecoration.Builder(this)
                .applyDefaults()
                .color(0)
                .offsetProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
                    @Override
                    public int[] getOffsets(int position, RecyclerView parent) {
                        // The same spacing is used for every cell, smallSpace and largeSpace,
                        // independent of position and span count.
                        return new int[]{
                                smallSpace,
                                largeSpace
                        };
                    }
                })
                .build();
        rvLingFuList.addItemDecoration(horizontalItemDecoration);
    }

    /**
     * The presenter reaches the activity only through this object, which getPresenterView hands to
     * the base class.
     */
    private final LingFuStorePresenter.LingFuStoreView presenterCallback = new LingFuStorePresenter.LingFuStoreView() {

        @Override
        public void showSubmitResult(LingFuInfo lingFuInfo) {
            LingFuBuySuccessDialog.showDialog(LingFuStoreActivity.this, lingFuInfo);
            //刷新数据
            List<LingFuInfo> list = lingFuAdapter.getItems();
            // lingFuInfo must equal an item in the adapter's list under equals; then only that
            // cell is marked bought (1) and rebound.
            int indexOf = list.indexOf(lingFuInfo);
            list.get(indexOf).setAlready_buy(1);
            lingFuAdapter.notifyItemChanged(indexOf);
            //购买成功， 刷新用户信息
            refreshAfterPurchase();
        }

        @Override
        public void showBuySuccess() {
            // Shows a toast and refreshes balances without reloading the grid.
            ToastHelper.getInstance().showToast(R.string.hint_ling_fu_group_change_success);
            //刷新用户信息
            refreshAfterPurchase();
        }

        @Override
        public void showStoreData(LingFuStoreData data) {
            LingFuStoreActivity.this.showStoreData(data);
        }

        @Override
        public void showLimitReached() {
            //刷新用户信息
            refreshAfterPurchase();
        }
    };

    @Override
    public Class getPresenterClass() {
        // The base activity uses this class to create the presenter that loadData and the dialogs
        // call.
        return LingFuStorePresenter.class;
    }

    @Override
    protected LingFuStorePresenter.LingFuStoreView getPresenterView() {
        return presenterCallback;
    }
}
