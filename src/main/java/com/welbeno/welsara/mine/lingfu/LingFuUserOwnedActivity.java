/*
 * Shows the LingFu items the user owns for one coupon area group, in a grid, and lets the user
 * open or use them. Launch packs the entrance type, source name and area group into the intent.
 * initParams reads them back and builds the list and title, and bindListeners requests the data.
 * The presenter answers through presenterCallback, which goes to showLingFuList and then
 * updateEmptyState. When an item is tapped, entrance type 2 opens a purchase dialog and type 1
 * calls the presenter's use flow; the flow ends in onFuUsed, which animates the item or lowers its
 * count through adapterCallback.
 */
package com.welbeno.welsara.mine.lingfu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.canyinghao.canrecyclerview.GridLayoutManagerFix;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpSwipeBackActivity;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.mine.advancecoupon.bean.AdvanceCouponAreaGroupBean;
import com.welbeno.welsara.mine.advancecoupon.bean.AdvanceCouponMagicFigureResult;
import com.welbeno.welsara.mine.helper.UserLoginHelper;
import com.welbeno.welsara.mine.lingfu.bean.LingFuEntranceType;
import com.welbeno.welsara.mine.lingfu.bean.LingFuInfo;
import com.welbeno.welsara.mine.lingfu.bean.LingFuUserOwnedData;
import com.welbeno.welsara.mine.lingfu.dialog.LingFuPurchaseDialog;
import com.welbeno.welsara.mine.lingfu.presenter.LingFuUserOwnedPresenter;
import com.cytatro.pad.PadUtils;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.ServiceLocator;
import com.cytatro.utils.statusbar.StatusBarUtils;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.HorizontalItemDecoration;

import config.UrlConstants;
import com.cytatro.utils.DensityUtils;
import callback.ResponseCallback;
import tracking.PurchaseTracker;

import java.util.Collections;
import java.util.List;

public class LingFuUserOwnedActivity extends BaseMvpSwipeBackActivity<LingFuUserOwnedPresenter.LingFuUserOwnedView, LingFuUserOwnedPresenter>
        {
    private static final String AREA_GROUP_EXTRA_KEY = "INTENT_EXTRA_AdvanceCouponAreaGroup";
    @BindView(R.id.tv_ling_fu_pop_title)
    TextView tvLingFuPopTitle;
    @BindView(R.id.iv_ling_fu_wen_hao)
    ImageView ivLingFuWenHao;
    @BindView(R.id.tv_ling_fu_star_btn)
    TextView tvLingFuStarBtn;
    @BindView(R.id.ll_ling_fu_pop_title)
    LinearLayout llLingFuPopTitle;
    @BindView(R.id.rl_top_empty)
    RelativeLayout rl_top_empty;
    @BindView(R.id.rv_ling_fu_list)
    RecyclerViewEmpty rvLingFuList;
    @BindView(R.id.loadingView)
    ProgressLoadingView loadingView;
    @BindView(R.id.iv_ling_fu_empty_hint)
    ImageView ivLingFuEmptyHint;
    @BindView(R.id.tv_empty_ling_fu_hint)
    TextView tv_empty_ling_fu_hint;
    @BindView(R.id.tv_go_to_ling_fu_store)
    TextView tvGoToLingFuStore;
    @BindView(R.id.ll_empty_hint_content)
    LinearLayout llEmptyHintContent;
    @BindView(R.id.fl_root)
    FrameLayout fl_root;

    /**
     * Stays 2 when the intent carries no "intent_bean" extra.
     */
    @LingFuEntranceType private int entranceType = 2;
    private String screenName;
    /**
     * 优惠券专区
     */
    private AdvanceCouponAreaGroupBean areaGroup;
    private LingFuAdapter adapter;
    /**
     * A null area group starts nothing, so the activity is only opened with an area group in its
     * extras.
     */
    public static void launch(Activity context, @LingFuEntranceType int entranceType, String from, AdvanceCouponAreaGroupBean areaGroup) {
        if (areaGroup == null) {
            return;
        }
        ComicUtils.startActivityWithSlideUp(null, context, createIntent(context, entranceType, from, areaGroup));
    }

    /**
     * These extra keys must match the ones read in readIntentExtras.
     */
    private static Intent createIntent(Activity context, @LingFuEntranceType int entranceType, String from, AdvanceCouponAreaGroupBean areaGroup) {
        Intent intent = new Intent(context, LingFuUserOwnedActivity.class);
        intent.putExtra("intent_bean", entranceType);
        intent.putExtra("intent_screen_name", from);
        intent.putExtra(AREA_GROUP_EXTRA_KEY, areaGroup);
        return intent;
    }

    /****
     * 当前用户拥有的福 | 有权使用的福
     */
    private final LingFuUserOwnedPresenter.LingFuUserOwnedView presenterCallback = new LingFuUserOwnedPresenter.LingFuUserOwnedView() {
        /***
         * 展示当前用户拥有的福
         * */
        @Override
        public void showUserOwnedData(@NonNull LingFuUserOwnedData data) {
            // A null list is replaced by an empty one, because updateEmptyState treats null as
            // "still loading" and would otherwise never show the empty hint.
            if (data.getUserOwnedLingFuInfo() == null) {
                data.setUserOwnedLingFuInfo(Collections.emptyList());
            }
            LingFuUserOwnedActivity.this.showUserOwnedData(data);
        }

        @Override
        public void showEmptyOrError() {
            // Goes through showLoadingState, which brings the loading view back so its retry
            // listener from initViews can reload.
            showLoadingState();
        }

        /**
         * 点福进行福使用
         * */
        @Override
        public void showUseResult(LingFuInfo lingFuInfo) {
            // areaGroup is never null after readIntentExtras, so reading group_id here is safe
            // from a null area group.
            presenter.useFuBySpellType(LingFuUserOwnedActivity.this, lingFuInfo,areaGroup.group_id);
        }

        @Override
        public void onFuUsed(LingFuInfo lingFuInfo) {
           // Spell type 3 shows a success toast here; the count update below runs for all types.
           if(lingFuInfo.getSpell_type() == 3){
               ToastHelper.getInstance().showToast(R.string.hint_use_zhuan_yun_success);
           }
            // indexOf relies on LingFuInfo equality. When the item's holder is not on screen, no
            // animation runs and adapterCallback lowers the count directly; when the item is not
            // found, the list is loaded again.
            int index = adapter.getItems().indexOf(lingFuInfo);
            RecyclerView.ViewHolder viewHolder = rvLingFuList.findViewHolderForAdapterPosition(index);
            if (viewHolder != null) {
                LingFuDesAnimHelper.show(LingFuUserOwnedActivity.this, fl_root,  viewHolder.itemView, lingFuInfo, adapterCallback);
            } else if (index >= 0) {
                adapterCallback.onConsumed(lingFuInfo);
            } else {
                requestLingFuData();
            }
            // User info is requested again whichever branch ran above; both callback methods only
            // call super, so this activity uses neither result.
            requestUserInfo();
        }

        @Override
        public void showMagicFigureResult(AdvanceCouponMagicFigureResult result, LingFuInfo lingFuInfo) {
            // The loading dialog is closed first, then type 3 goes to the fortune confirm and type
            // 4 to the wish confirm; any other spell type stops here.
            dismissLoadingDialog();
            if (3 == lingFuInfo.getSpell_type()) {
                presenter.useFortuneFuWithConfirm(LingFuUserOwnedActivity.this, result, lingFuInfo);
            } else if (4 == lingFuInfo.getSpell_type()) {
                presenter.useWishFuWithConfirm(LingFuUserOwnedActivity.this, result, lingFuInfo);
            }
        }
                };

        /**
         * Lowers an item's count by one: a count of 1 becomes 0, so the item is removed and the
         * empty state is checked again; a count of 3 becomes 2 and only that tile is refreshed
         * with payload 1.
         */
        private final anim.LingFuAnimCallback adapterCallback = new anim.LingFuAnimCallback() {
            @Override
            public void onConsumed(LingFuInfo lingFuInfo) {
                int countNum = lingFuInfo.getCount_num();
                countNum -= 1;
                int index = adapter.getItems().indexOf(lingFuInfo);
                if (countNum == 0) {
                    adapter.removeItem(index);
                    updateEmptyState(adapter.getItems());
                } else {
                    lingFuInfo.setCount_num(countNum);
                    adapter.notifyItemChanged(index, 1);
                }
            }
        };
            @Override
            protected LingFuUserOwnedPresenter.LingFuUserOwnedView getPresenterView() {
        return presenterCallback;
            }

            /**
             * A null list (from showLoadingState) means loading; an empty one shows the empty
             * hint. A non-empty list stays visible, and the "none for this coupon" hint is added
             * when no item is enabled.
             */
            private void updateEmptyState(@Nullable List<LingFuInfo> lingFuInfoList) {
    if (lingFuInfoList == null) {
        /*加载中*/
        rvLingFuList.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        ivLingFuEmptyHint.setVisibility(View.GONE);
        llEmptyHintContent.setVisibility(View.GONE);
        return;
    }
    if (lingFuInfoList.isEmpty()) {
        /*显示空提示*/
        rvLingFuList.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        loadingView.showState(false,false,"");
        ivLingFuEmptyHint.setVisibility(View.VISIBLE);
        llEmptyHintContent.setVisibility(View.VISIBLE);
        tv_empty_ling_fu_hint.setText(R.string.hint_empty_ling_fu);
    } else if (hasEnableItem(lingFuInfoList)) {
        /*列表有可用的福*/
        rvLingFuList.setVisibility(View.VISIBLE);
        ivLingFuEmptyHint.setVisibility(View.GONE);
        llEmptyHintContent.setVisibility(View.GONE);
    } else {
        /*列表中没有可用的福*/
        rvLingFuList.setVisibility(View.VISIBLE);
        ivLingFuEmptyHint.setVisibility(View.GONE);
        llEmptyHintContent.setVisibility(View.VISIBLE);
        tv_empty_ling_fu_hint.setText(R.string.hint_none_ling_fu_for_coupon);
    }
            }

            /**
             * Stops at the first item whose isEnable flag is set; a null or empty list gives
             * false. The flags come from markEnableAndSort in showLingFuList.
             */
            private boolean hasEnableItem(List<LingFuInfo> lingFuInfos) {
    if (CollectionUtils.isListNotEmpty(lingFuInfos)) {
        for (LingFuInfo lingFuInfo : lingFuInfos) {
            if (lingFuInfo.isEnable()) {
                return true;
            }
        }
    }
    return false;
            }


    @Override public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Retry puts the loading view back into its loading state and sends the same request
        // again.
        loadingView.setOnTryAgainOnClickListener(v -> {
            loadingView.showState(true, false, "");
            requestLingFuData();
        });
    }

    @Override public void initParams(Bundle parms) {
        super.initParams(parms);
        // The layout must be set and bound before the steps below, because they all touch bound
        // views.
        setContentView(R.layout.activity_ling_fu_user_owned);
        ButterKnife.bind(this);
        readIntentExtras();
        initRecyclerView();
        setupTitle();
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showState(true, false, "");
    }
            private void readIntentExtras() {
        Intent intent = getIntent();
        // A missing area group becomes an empty bean, so the later reads of areaGroup.group_id
        // always have an object.
        entranceType = intent.getIntExtra("intent_bean", entranceType);
        screenName = intent.getStringExtra("intent_screen_name");
        areaGroup = (AdvanceCouponAreaGroupBean) intent.getSerializableExtra(AREA_GROUP_EXTRA_KEY);
        if(areaGroup==null){
            areaGroup = new AdvanceCouponAreaGroupBean();
        }
        // Only entrance type 1 reports a page show.
        if(1 == entranceType){
            PurchaseTracker.trackPageShow(getScreenName());
        }
            }
            private void initRecyclerView() {
    adapter = new LingFuAdapter(this,entranceType);
    // Three columns on phones and four when PadUtils reports a pad.
    int col = 3;
    if (PadUtils.isPad()) {
        col = 4;
    }
    GridLayoutManagerFix gridLayoutManagerFix = new GridLayoutManagerFix(this, col);
    rvLingFuList.setAdapter(adapter);
    rvLingFuList.setLayoutManager(gridLayoutManagerFix);
    // The loading view is the list's empty view, so it shows whenever the adapter has no items.
    rvLingFuList.setEmptyView(loadingView);
    adapter.setOnItemClickListener(new com.cytatro.adapter.OnItemClickListener() {
        @Override public void onItemClick(ViewGroup parent, View view, Object item, int position) {
            // A null item is ignored and a disabled item only shows a toast. Type 2 opens the
            // purchase dialog with the presenter's item listener, type 1 uses the item at once,
            // and any other type does nothing.
            if(item == null){
                return;
            }
            LingFuInfo lingFuInfo = (LingFuInfo) item;
            if (!lingFuInfo.isEnable()) {
                ToastHelper.getInstance().showToast(R.string.hint_unable_ling_fu);
                return;
            }
            if (entranceType == 2) {
                LingFuPurchaseDialog.show5(LingFuUserOwnedActivity.this,lingFuInfo,getScreenName(),areaGroup,presenter.getItemActionListener());
            } else if (entranceType == 1) {
                presenter.useFuBySpellType(LingFuUserOwnedActivity.this, lingFuInfo,areaGroup.group_id);
            }
        }
    });
    setupItemDecoration();
            }
            private void setupItemDecoration() {
    // Color 0 is a fully transparent ARGB value, so only the offsets show. The offset pair is
    // (10dp, 18dp) while itemCount minus position is at least 3, and (10dp, 9dp) otherwise. For
    // example, with 9 items, positions 0 to 6 get 18dp and positions 7 and 8 get 9dp.
    int horizontalSpacing = DensityUtils.dp2px(10);
    int verticalSpacing = DensityUtils.dp2px(9);
    HorizontalItemDecoration spaceItemDecoration = new HorizontalItemDecoration.Builder(this).showLastDivider().color(0).offsetProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
        @Override
        public int[] getOffsets(int position,RecyclerView recyclerView) {
            int delta = recyclerView.getAdapter().getItemCount() - position;
            if (delta >= 3) {
                return new int[]{horizontalSpacing, 2 * verticalSpacing};
            }
            return new int[]{horizontalSpacing, verticalSpacing};
        }
    }).build();
                rvLingFuList.addItemDecoration(spaceItemDecoration);
            }


            private void setupTitle() {
                // Type 2 hides the help icon; type 1 shows the help icon and the star button;
                // other values keep the layout's defaults.
                if(2 == entranceType){
                    tvLingFuPopTitle.setText(R.string.hint_user_owned_ling_fu_title);
                    ivLingFuWenHao.setVisibility(View.GONE);
                }else if(1 == entranceType){
                    tvLingFuPopTitle.setText(R.string.hint_user_use_ling_fu_title);
                    ivLingFuWenHao.setVisibility(View.VISIBLE);
                    tvLingFuStarBtn.setVisibility(View.VISIBLE);
                }
            }


    @Override public void onAttachedToWindow() {
                    super.onAttachedToWindow();
                    // The status bar colours and dark icons are applied once the window is
                    // attached.
                    setupStatusBar();
    }
            private void setupStatusBar() {
    StatusBarUtils.setBarColors(this, ContextCompat.getColor(this, R.color.transparent), ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
    StatusBarUtils.setBarIconDark(this, true, true);
            }
            @OnClick({R.id.rl_top_empty,R.id.iv_ling_fu_wen_hao,R.id.tv_go_to_ling_fu_store,R.id.tv_ling_fu_star_btn})
            public void onClick(View v){
                // The top empty area only closes the page; the help icon opens the help web page;
                // the store button and the star button each report their click and then call
                // exitPage.
                switch (v.getId()){
                    case R.id.rl_top_empty:{
                        finish();
                        break;
                    }
                    case R.id.iv_ling_fu_wen_hao:{
                        WebActivity.startActivity(this, v, UrlConstants.LING_FU_HELP_URL);
                        break;
                    }
                    case R.id.tv_go_to_ling_fu_store:{
                        PurchaseTracker.trackGoToStoreClick(getScreenName());
                        exitPage();
                        break;
                    }
                    case R.id.tv_ling_fu_star_btn:{
                        PurchaseTracker.trackStarButtonClick(getScreenName());
                        exitPage();
                        break;
                    }
                }
            }
            /**
             * Only a non-empty list is marked, sorted and given to the adapter. A null or empty
             * list leaves the adapter's old items in place, and updateEmptyState then decides what
             * shows.
             */
            private void showLingFuList(List<LingFuInfo> lingFuInfoList) {
                loadingView.stopLoading();
                if (CollectionUtils.isListNotEmpty(lingFuInfoList)) {
                    LingFuUtils.markEnableAndSort(lingFuInfoList, areaGroup, true, true);
                    adapter.setItems(lingFuInfoList);
                }
                updateEmptyState(lingFuInfoList);
            }


    private void exitPage(){
        // Every type except 2 opens the store for the same area group before this page closes.
        if (2 != entranceType) {
            LingFuStoreActivity.start(this,areaGroup);
        }
        finish();
    }

    @Override public void bindListeners(Bundle savedInstanceState) {
                super.bindListeners(savedInstanceState);
                // This starts the first load; loadUserOwnedFu is given the group id directly.
                requestLingFuData();
                /*设置来源*/
                presenter.setSourceKey(getScreenName());
        presenter.setEntranceType(entranceType);
                presenter.setAreaGroup(areaGroup);
            }

    private void showLoadingState() {
        // Passing null makes both the list and the loading view visible before the loading view's
        // state is set.
        updateEmptyState(null);
        loadingView.stopLoading();
        loadingView.showState(false, true, "");
    }

    @Override public Class<LingFuUserOwnedPresenter> getPresenterClass() {
        return LingFuUserOwnedPresenter.class;
    }

            private void requestLingFuData() {
                presenter.loadUserOwnedFu(areaGroup.group_id);
            }

    private void requestUserInfo() {
        // Type 3 is passed to requestUserInfoByType as a literal.
        ServiceLocator.get(UserLoginHelper.class).requestUserInfoByType(this, 3, new ResponseCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean o, int errorType, String message) {
                super.onSuccess(o, errorType, message);
            }

            @Override
            public void onFailure(int responseType, int errorType, String message) {
                super.onFailure(responseType, errorType, message);
            }
        });
    }

    private void showUserOwnedData(@NonNull LingFuUserOwnedData userOwnedData) {
                    /*展示当前用户拥有的福*/
                    showLingFuList(userOwnedData.getUserOwnedLingFuInfo());
    }

            /**
             * Type 1 uses the source name from the intent, type 2 builds the activity name plus
             * "-" plus the owned-items title, and any other type gives an empty string.
             */
            private String getScreenName(){
                if(1 == entranceType){
                    return screenName;
                }else if(2 == entranceType){
                   return ReportParams.getActivityName(this)+"-"+getString(R.string.hint_user_owned_ling_fu_title);
                }
                return "";
            }
}
