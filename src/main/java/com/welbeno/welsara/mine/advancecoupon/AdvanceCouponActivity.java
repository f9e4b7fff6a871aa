/*
 * Runs the advance coupon draw screen. It shows a horizontal strip of coupon groups, a two-row
 * sideways grid of the selected group's comics, draw prices and balances, magic figure slots,
 * fortune and wish panels, and a danmaku strip, and it hands draws, reports and page jumps to the
 * presenter. Setup happens in three steps: initParams binds views and creates adapters and popups,
 * initViews attaches listeners that need those objects, and bindListeners reads the intent and
 * calls presenter.refreshAll. The presenter answers through the public show, update and tick
 * methods. refreshData re-renders everything for the group selected in groupAdapter, and the
 * fields singleDrawPrice, transportLuck, wish and assetDashboard keep the last data shown for
 * countdown ticks and clicks.
 */
package com.welbeno.welsara.mine.advancecoupon;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.canyinghao.canrecyclerview.GridLayoutManagerFix;
import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpSwipeBackActivity;
import com.welbeno.welsara.homechannel.component.OnRecyclerItemClickListener;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.HomeListHelper;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.mine.accountrecord.AccountRecordActivity;
import com.welbeno.welsara.mine.advancecoupon.adapter.AdvanceCouponAreaAdapter;
import com.welbeno.welsara.mine.advancecoupon.adapter.AdvanceCouponAreaGroupAdapter;
import com.welbeno.welsara.mine.advancecoupon.adapter.AdvanceCouponMagicFigureAdapter;
import com.welbeno.welsara.mine.advancecoupon.bean.AdvanceCouponAreaGroupBean;
import com.welbeno.welsara.mine.advancecoupon.bean.AdvanceCouponAreaItemBean;
import com.welbeno.welsara.mine.advancecoupon.bean.AdvanceCouponAssetDashBoard;
import com.welbeno.welsara.mine.advancecoupon.bean.AdvanceCouponDrawResult;
import com.welbeno.welsara.mine.advancecoupon.bean.AdvanceCouponLevel;
import com.welbeno.welsara.mine.advancecoupon.bean.AdvanceCouponMagicFigureResult;
import com.welbeno.welsara.mine.advancecoupon.component.AdvanceCouponLevelWindow;
import com.welbeno.welsara.mine.advancecoupon.component.AdvanceScrollerBar;
import com.welbeno.welsara.mine.advancecoupon.component.MagicFigureTipWindow;
import com.welbeno.welsara.mine.advancecoupon.dialog.AdvanceCouponDrawDialog;
import com.welbeno.welsara.mine.advancecoupon.dialog.StarCoinNotEnoughDialog;
import com.welbeno.welsara.mine.advancecoupon.presenter.AdvanceCouponPresenter;
import com.welbeno.welsara.mine.lingfu.LingFuUserOwnedActivity;
import com.welbeno.welsara.mine.vip.RechargeVIPActivity;
import com.welbeno.welsara.newdetail.ComicDetailActivity;
import com.welbeno.welsara.recharge.RechargeStarCoinActivity;
import com.welbeno.pay.bean.SourcePageInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.statusbar.StatusBarUtils;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.VerticalItemDecoration;
import com.zenvorix.danmaku.DanmakuView;
import com.zenvorix.danmaku.model.BaseDanmaku;

import config.UrlConstants;

import refresh.listener.OnRefreshListener;

import com.cytatro.utils.DensityUtils;

import com.cytatro.adapter.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnRefreshListener so that a pull on refreshLayout calls onRefresh, and binds itself
 * to AdvanceCouponPresenter, which getPresenterClass returns.
 */
public class AdvanceCouponActivity extends BaseMvpSwipeBackActivity<AdvanceCouponActivity, AdvanceCouponPresenter> implements OnRefreshListener {

    /**
     * Intent extra keys written by startActivity and read by both bindListeners and onNewIntent; a
     * missing extra reads as 0.
     */
    public static final String KEY_SOURCE_COMIC_ID = "KEY_SOURCE_COMIC_ID";
    public static final String KEY_SOURCE_CHAPTER_ID = "KEY_SOURCE_CHAPTER_ID";
    @BindView(R.id.vTop)
    View vTop;
    @BindView(R.id.imgHead)
    View imgHead;
    @BindView(R.id.recyclerGroup)
    RecyclerView recyclerGroup;
    @BindView(R.id.tvAdvanceCouponEndTime)
    TextView tvAdvanceCouponEndTime;
    @BindView(R.id.flAdvanceLevel)
    View flAdvanceLevel;
    @BindView(R.id.tvAdvanceLevel)
    TextView tvAdvanceLevel;
    @BindView(R.id.recyclerAdvanceCoupons)
    RecyclerView recyclerAdvanceCoupons;
    @BindView(R.id.scrollerBar)
    AdvanceScrollerBar scrollerBar;
    @BindView(R.id.tvSingleDrawPrice)
    TextView tvSingleDrawPrice;
    @BindView(R.id.tvSingleDrawTime)
    TextView tvSingleDrawTime;
    @BindView(R.id.tvMultiDrawPrice)
    TextView tvMultiDrawPrice;
    @BindView(R.id.tvMultiDrawAwardTip)
    TextView tvMultiDrawAwardTip;
    @BindView(R.id.tvAdvanceCount)
    TextView tvAdvanceCount;
    @BindView(R.id.tvStarCoinCount)
    TextView tvStarCoinCount;
    @BindView(R.id.tvTip)
    TextView tvTip;
    @BindView(R.id.textDesc)
    TextView textDesc;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.refresh)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.view_status_bar)
    View mStatusBar;
    @BindView(R.id.tool_bar)
    MyToolBar toolBar;
    @BindView(R.id.tool_bar_line)
    View mToolBarLine;
    @BindView(R.id.recyclerMagicFigure)
    RecyclerView recyclerMagicFigure;
    @BindView(R.id.tvMagicFigureTip)
    TextView tvMagicFigureTip;
    @BindView(R.id.danmuView)
    DanmakuView danmuView;
    @BindView(R.id.flMagicFigureTip)
    View flMagicFigureTip;
    @BindView(R.id.flDesc)
    View flDesc;

    @BindView(R.id.tvAdvanceMagicFigureTransportLuck)
    TextView tvAdvanceMagicFigureTransportLuck;
    @BindView(R.id.tvAdvanceMagicFigureTransportLuckTip)
    TextView tvAdvanceMagicFigureTransportLuckTip;
    @BindView(R.id.tvAdvanceMagicFigureWish)
    TextView tvAdvanceMagicFigureWish;
    @BindView(R.id.tvAdvanceMagicFigureWishTip)
    TextView tvAdvanceMagicFigureWishTip;
    @BindView(R.id.imgVipPrivilege)
    View imgVipPrivilege;
    @BindView(R.id.tvGetOne)
    TextView tvGetOne;
    @BindView(R.id.loadingView)
    ProgressLoadingView loadingView;
    @BindView(R.id.viewAdvanceCouponsEmpty)
    View viewAdvanceCouponsEmpty;

    /**
     * The selected group and its checked star level live in groupAdapter, and most methods below
     * read the selection from it instead of keeping their own copy.
     */
    private AdvanceCouponAreaGroupAdapter groupAdapter;
    private AdvanceCouponAreaAdapter areaAdapter;
    private AdvanceCouponMagicFigureAdapter magicFigureAdapter;
    /**
     * Starts false, so the setStatusBarTransparent(true) call in initStatusBar passes the change
     * check and applies the transparent styling on first layout.
     */
    private boolean isStatusBarTransparent;
    private MagicFigureTipWindow magicFigureTipPopup;
    private AdvanceCouponLevelWindow levelPopup;
    /**
     * Last fortune passed to showTransportLuck; null means none is active, and onClick then shows
     * a hint toast for its panel.
     */
    private AdvanceCouponMagicFigureResult.AdvanceCouponMagicFigureFortune transportLuck;
    /**
     * Last wish passed to showWish; null means none is active, which onClick uses the same way as
     * transportLuck.
     */
    private AdvanceCouponMagicFigureResult.AdvanceCouponMagicFigureWish wish;
    /**
     * The very object held in assetDashboard.single_draw_price, so tickFreeDrawCountdown's
     * in-place decrement is also seen by the dashboard later passed to tryDraw.
     */
    private AdvanceCouponAssetDashBoard.AdvanceCouponDrawPrice singleDrawPrice;
    /**
     * Source chapter and comic ids stay 0 when the screen is opened without extras; both go to
     * tryDraw and to the recharge page info.
     */
    private int sourceChapterId = 0;
    private int sourceComicId = 0;
    /**
     * Passed to promoteComicToFirst only on the first showAreaGroups call, then cleared, so later
     * group reloads don't reselect the source comic's group.
     */
    private boolean firstLoad = true;
    /**
     * Last dashboard given to showAssetDashboard, possibly null, forwarded unchanged to
     * presenter.tryDraw.
     */
    private AdvanceCouponAssetDashBoard assetDashboard;

    /**
     * FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance forward; in that case only
     * onNewIntent runs, which updates the source ids without reloading data.
     */
    public static void startActivity(Context context, int comicId, int chapterId) {
        Intent intent = new Intent(context, AdvanceCouponActivity.class);
        intent.putExtra(KEY_SOURCE_COMIC_ID, comicId);
        intent.putExtra(KEY_SOURCE_CHAPTER_ID, chapterId);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        ComicUtils.startActivity(null, context, intent);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The bar turns opaque white once the page scrolls 40dp or more.
                // setStatusBarTransparent ignores calls that repeat the current state, so firing
                // on every scroll step only restyles at the threshold.
                setStatusBarTransparent(scrollY < DensityUtils.dp2px(40.0F));
            }
        });

        recyclerAdvanceCoupons.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Keeps the custom scroller bar in step with the coupon grid's horizontal scroll
                // position.
                scrollerBar.setProgress(HomeListHelper.getScrollProgress(recyclerView, 0));
            }
        });
        // Picking a level closes the popup, stores its star on the selected group through
        // groupAdapter, and reruns refreshData so the filtered items and the level label follow
        // the choice.
        levelPopup.setClickListener(new AdvanceCouponLevelWindow.LevelClickListener() {
            @Override
            public void onLevelClick(View v, AdvanceCouponLevel data) {
                levelPopup.dismiss();
                groupAdapter.setCheckedStar(data.star);
                refreshData();
            }
        });
        // Both tap and long press show the tip for the touched figure, and onTouchEnded dismisses
        // it, so the tip stays up only while the touch lasts.
        recyclerMagicFigure.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerMagicFigure) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder) {
                showMagicFigureTip(viewHolder);
            }

            @Override
            public void onItemLongPress(RecyclerView.ViewHolder viewHolder) {
                showMagicFigureTip(viewHolder);
            }

            @Override
            public void onTouchEnded() {
                super.onTouchEnded();
                magicFigureTipPopup.dismiss();
            }
        });
        loadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry goes back to the loading state and reloads just the group list;
                // showAreaGroups then calls refreshData, which reloads the rest for the new
                // selection.
                loadingView.showState(true, false, "");
                presenter.loadAreaGroups();
            }
        });
    }

    /**
     * Sets up the three lists: the group strip and the magic figure row scroll horizontally, and
     * the coupon grid uses two horizontal rows.
     */
    private void initAdapters() {
        groupAdapter = new AdvanceCouponAreaGroupAdapter(this);
        recyclerGroup.setAdapter(groupAdapter);
        recyclerGroup.setLayoutManager(new LinearLayoutManagerFix(this, LinearLayoutManagerFix.HORIZONTAL, false));

        final int offsetV = DensityUtils.dp2px(10.0F);
        final int offsetH = DensityUtils.dp2px(14.0F);
        // Every position gets the same 14dp and 10dp offset pair, and showLastDivider extends it
        // to the last item, with a transparent divider color so only spacing shows.
        recyclerGroup.addItemDecoration(new VerticalItemDecoration.Builder(this).color(Color.TRANSPARENT).showLastDivider().offsetProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
            @Override
            public int[] getOffsets(int position, RecyclerView parent) {
                return new int[]{offsetH, offsetV};
            }
        }).build());
        groupAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object item, int position) {
                if (item instanceof AdvanceCouponAreaGroupBean) {
                    // Data reloads only when selectGroup returns true; a false result leaves the
                    // screen as it is.
                    if (groupAdapter.selectGroup((AdvanceCouponAreaGroupBean) item)) {
                        refreshData();
                    }
                }
            }
        });

        areaAdapter = new AdvanceCouponAreaAdapter(this);
        recyclerAdvanceCoupons.setAdapter(areaAdapter);
        // A horizontal GridLayoutManager with span count 2 lays items out in two rows that scroll
        // sideways, which is why refreshData can judge overflow by item count.
        recyclerAdvanceCoupons.setLayoutManager(new GridLayoutManagerFix(this, 2, LinearLayoutManagerFix.HORIZONTAL, false));
        areaAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object item, int position) {
                if (item instanceof AdvanceCouponAreaItemBean) {
                    AdvanceCouponAreaItemBean itemBean = (AdvanceCouponAreaItemBean) item;
                    // The numeric comic id is turned into a string by concatenation for both the
                    // click report and the detail page.
                    presenter.reportComicClick(itemBean.comic_id + "");
                    ComicDetailActivity.start(view.getContext(), "" + itemBean.comic_id, itemBean.comic_name);
                }
            }
        });

        magicFigureAdapter = new AdvanceCouponMagicFigureAdapter(this);
        recyclerMagicFigure.setAdapter(magicFigureAdapter);
        recyclerMagicFigure.setLayoutManager(new LinearLayoutManagerFix(this, LinearLayoutManagerFix.HORIZONTAL, false));

    }

    /**
     * Runs after ButterKnife.bind in initParams. It grows the toolbar by the status bar height and
     * pads its top by the same amount, so the toolbar background reaches under the status bar
     * while its content sits below it.
     */
    private void initStatusBar() {
        int statusBarHeight = getStatusBarHeight();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) toolBar.getLayoutParams();
        layoutParams.height += statusBarHeight;
        toolBar.setPadding(0, statusBarHeight, 0, 0);

        // flDesc and the toolbar divider are pushed down by the status bar height; the divider
        // also adds the toolbar's measured height so it sits under the toolbar.
        FrameLayout.LayoutParams flDescLayoutParams = (FrameLayout.LayoutParams) flDesc.getLayoutParams();
        flDescLayoutParams.setMargins(0, statusBarHeight, 0, 0);
        flDesc.setLayoutParams(flDescLayoutParams);

        FrameLayout.LayoutParams lineLayoutParams = (FrameLayout.LayoutParams) mToolBarLine.getLayoutParams();
        lineLayoutParams.setMargins(0, statusBarHeight + toolBar.getMeasuredHeight(), 0, 0);
        mToolBarLine.setLayoutParams(lineLayoutParams);

        // mStatusBar is a view sized to the status bar height, and its background is what
        // setStatusBarTransparent switches between transparent and white.
        mStatusBar.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams statusBarParams = (FrameLayout.LayoutParams) mStatusBar.getLayoutParams();
        statusBarParams.height = statusBarHeight;
        mStatusBar.setLayoutParams(statusBarParams);

        setToolbar(toolBar);

        setStatusBarTransparent(true);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) vTop.getLayoutParams();
        params.height = DensityUtils.dp2px(5.0F);
        vTop.setLayoutParams(params);

    }

    /**
     * With null, the price is GONE but the award tip is only INVISIBLE, so it keeps its space. The
     * award tip appears only when award_diamond is above 0.
     */
    private void showMultiDrawPrice(AdvanceCouponAssetDashBoard.AdvanceCouponDrawPrice multiDraw) {
        if (multiDraw == null) {
            tvMultiDrawPrice.setVisibility(View.GONE);
            tvMultiDrawAwardTip.setVisibility(View.INVISIBLE);
        } else {
            tvMultiDrawPrice.setVisibility(View.VISIBLE);
            tvMultiDrawPrice.setText(getString(R.string.advance_coupon_star_coin_count, multiDraw.practical_price));

            if (multiDraw.award_diamond > 0) {
                tvMultiDrawAwardTip.setVisibility(View.VISIBLE);
                tvMultiDrawAwardTip.setText(getString(R.string.advance_coupon_star_coin_count_award, multiDraw.award_diamond));
            } else {
                tvMultiDrawAwardTip.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Called from showAssetDashboard and on every countdown tick. Free applies when free_times > 0
     * and free_time_cd <= 0; otherwise half price applies when half_times > 0; otherwise the
     * normal label and practical price show. Example: free_times 1, free_time_cd 30, half_times 0
     * gives the normal label, shows the formatted 30 and starts the timer. After 30 ticks cd is 0
     * and the free branch wins.
     */
    private void showSingleDrawPrice(AdvanceCouponAssetDashBoard.AdvanceCouponDrawPrice singleDraw) {
        this.singleDrawPrice = singleDraw;
        if (singleDraw == null) {
            tvSingleDrawPrice.setVisibility(View.GONE);
            tvSingleDrawTime.setVisibility(View.INVISIBLE);
            tvGetOne.setText(R.string.advance_coupon_free_draw);
            presenter.stopRefreshTimer();
        } else {
            //设置价格
            tvSingleDrawPrice.setVisibility(View.VISIBLE);
            // Clearing paint flags first stops the strike-through set by an earlier free state
            // from lingering on the half-price or normal price.
            tvSingleDrawPrice.getPaint().setFlags(0);
            if (singleDraw.free_times > 0 && singleDraw.free_time_cd <= 0) {
                // In the free state the original price is shown struck through, marking that this
                // draw costs nothing.
                tvSingleDrawPrice.setText(getString(R.string.advance_coupon_star_coin_count, singleDraw.original_price));
                tvSingleDrawPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                //免费
                tvGetOne.setText(R.string.advance_coupon_free_draw);
            } else if (singleDraw.half_times > 0) {
                tvSingleDrawPrice.setText(getString(R.string.advance_coupon_star_coin_count, singleDraw.practical_price));
                tvGetOne.setText(R.string.advance_coupon_half_price_draw);
            } else {
                tvGetOne.setText(R.string.advance_coupon_draw);
                tvSingleDrawPrice.setText(getString(R.string.advance_coupon_star_coin_count, singleDraw.practical_price));
            }
            //设置时间
            if (singleDraw.free_time_cd <= 0) {
                presenter.stopRefreshTimer();
                tvSingleDrawTime.setVisibility(View.INVISIBLE);
            } else {
                tvSingleDrawTime.setVisibility(View.VISIBLE);
                tvSingleDrawTime.setText(presenter.formatFreeDrawTime(singleDraw.free_time_cd));
                presenter.startRefreshTimer();
            }

        }
    }

    /**
     * XOR means the body runs only when the requested state differs from the current one.
     * Transparent gives a clear bar and toolbar, a light back icon, no title and white description
     * text on its own background. Opaque gives white bars, a title and dark text, with
     * !transparent passed to setDarkMode.
     */
    private void setStatusBarTransparent(boolean transparent) {
        if (isStatusBarTransparent ^ transparent) {
            isStatusBarTransparent = transparent;
            mStatusBar.setBackgroundColor(ContextCompat.getColor(mStatusBar.getContext(), transparent ? R.color.colorTransparent : R.color.colorWhite));
            toolBar.setBackgroundColor(ContextCompat.getColor(activity, transparent ? R.color.colorTransparent : R.color.colorWhite));
            toolBar.setNavigationIcon(transparent ? R.mipmap.icon_comic_back1 : R.mipmap.icon_back_2);
            toolBar.setTextCenter(transparent ? "" : getString(R.string.advance_coupon_area));
            textDesc.setBackgroundResource(transparent ? R.drawable.bg_advance_coupon_desc_text : 0);
            textDesc.setTextColor(ContextCompat.getColor(mStatusBar.getContext(), transparent ? R.color.colorWhite : R.color.colorBlack3));
            StatusBarUtils.setDarkMode(this, true, !transparent);
        }
    }

    @Override
    protected Class<AdvanceCouponPresenter> getPresenterClass() {
        return AdvanceCouponPresenter.class;
    }

    /**
     * The order matters: the layout must be set and ButterKnife bound before initStatusBar and
     * initAdapters touch views. The popups are created here because initViews listeners and
     * onDestroy use them.
     */
    @Override
    public void initParams(Bundle savedInstanceState) {
        super.initParams(savedInstanceState);
        setContentView(R.layout.activity_advance_coupon);
        ButterKnife.bind(this);
        initStatusBar();
        initAdapters();
        danmuView.setStyle(1);
        magicFigureTipPopup = new MagicFigureTipWindow(this);
        levelPopup = new AdvanceCouponLevelWindow(this);
        // Load-more is turned off, so the refresh layout only triggers onRefresh.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableLoadMore(false);
    }

    /**
     * With null, the tip is cleared and both prices are hidden, while the two balance texts keep
     * their last values. The single price path also stops the free-draw timer.
     */
    public void showAssetDashboard(AdvanceCouponAssetDashBoard dashBoard) {
        assetDashboard = dashBoard;
        if (null == dashBoard) {
            tvTip.setText("");
            showMultiDrawPrice(null);
            showSingleDrawPrice(null);
        } else {
            tvTip.setText(dashBoard.up_desc);
            tvAdvanceCount.setText(getString(R.string.advance_coupon_count_balance, dashBoard.advance_coupon_count));
            tvStarCoinCount.setText(getString(R.string.advance_coupon_star_coin_count_balance, dashBoard.star));
            //5连抽
            showMultiDrawPrice(dashBoard.multi_draw_price);
            //单抽
            showSingleDrawPrice(dashBoard.single_draw_price);
        }
    }

    /**
     * Gives the grid the selected group's items filtered by its checked star; with no selected
     * group, null is passed to the adapter.
     */
    private void updateAreaItems() {
        AdvanceCouponAreaGroupBean item = groupAdapter.getSelectedGroup();
        setAreaItems(item == null ? null : item.getAdvanceCouponAreaItemsLimitCheckStar());
    }

    /**
     * Does nothing when no group is selected or the group has no coupons. The popup is placed 89dp
     * from the right screen edge and 5dp below flAdvanceLevel's top.
     */
    private void showLevelPopup() {
        AdvanceCouponAreaGroupBean group = groupAdapter.getSelectedGroup();
        if (group == null || CollectionUtils.isEmpty(group.all_advance_coupon)) {
            return;
        }
        int[] location = new int[2];
        flAdvanceLevel.getLocationOnScreen(location);
        int x = ScreenNotchHelper.getInstance().getScreenWidth() - DensityUtils.dp2px(89.0F);
        int y = location[1] + DensityUtils.dp2px(5.0F);

        List<AdvanceCouponLevel> levels = new ArrayList<>();
        // The "all" entry always comes first with star 1, and it is the checked entry unless a
        // later level matches the group's checked star.
        AdvanceCouponLevel allLevel = new AdvanceCouponLevel();
        allLevel.star = 1;
        allLevel.levelName = getString(R.string.advance_coupon_level_all);
        levels.add(allLevel);

        AdvanceCouponLevel checked = allLevel;
        // Walks the max stars from last to first and skips 1, since "all" already stands for it.
        // Example: max stars [1, 3, 5] with checked star 5 gives the entries all, 5, 3, with 5
        // checked.
        for (int i = group.getMaxStars().size() - 1; i >= 0; i--) {
            if (group.getMaxStars().get(i) == 1) {
                //过滤掉所有等级选项
                continue;
            }
            AdvanceCouponLevel level = new AdvanceCouponLevel();
            level.star = group.getMaxStars().get(i);
            level.levelName = getString(R.string.advance_coupon_level_1, group.getMaxStars().get(i));
            levels.add(level);
            if (group.checkedStar == group.getMaxStars().get(i)) {
                checked = level;
            }
        }
        levelPopup.show(x, y, levels, checked);
    }

    /**
     * Shows the tip above the touched figure and returns quietly when the adapter has no item at
     * that position.
     */
    private void showMagicFigureTip(RecyclerView.ViewHolder viewHolder) {
        int adapterPosition = viewHolder.getAdapterPosition();
        AdvanceCouponMagicFigureResult.AdvanceCouponMagicFigure item = magicFigureAdapter.getItem(adapterPosition);
        if (item == null) {
            return;
        }
        View imgMagicFigure = viewHolder.itemView.findViewById(R.id.imgMagicFigure);
        int[] iconLocation = new int[2];
        imgMagicFigure.getLocationOnScreen(iconLocation);
        int[] vLocation = new int[2];
        flMagicFigureTip.getLocationOnScreen(vLocation);
        // The tip sits one and a half 45dp heights plus 2dp above flMagicFigureTip. At 3x density
        // that is 135 * 3 / 2 = 202 (integer division) plus 6, so 208px above. x moves left by
        // half of 59dp from the icon's left edge.
        int y = vLocation[1] - DensityUtils.dp2px(45.0F) * 3 / 2 - DensityUtils.dp2px(2.0F);
        int x = iconLocation[0] - DensityUtils.dp2px(59.0F) / 2;
        String des;
        // Type 2 uses the must-hit text and every other type uses the re-draw text; both are
        // formatted with the figure's star.
        if (item.magicFigureType == 2) {
            des = getString(R.string.advance_coupon_use_magic_figure_type_must_hit, item.star);
        } else {
            des = getString(R.string.advance_coupon_use_magic_figure_type_re_pumping, item.star);
        }
        magicFigureTipPopup.show(x, y, item.comicName, des);
    }

    /**
     * updateAreaItems must run first because the scroll bar check reads the list it just set:
     * fewer than 7 items hides the bar. The end-time timer is stopped before requestAreaItems asks
     * the presenter for fresh end-time state, and magic figures and the dashboard each show cached
     * data and then reload.
     */
    private void refreshData() {
        updateAreaItems();
        //设置滑动条显示
        scrollerBar.setVisibility(areaAdapter.getList().size() < 7 ? View.GONE : View.VISIBLE);
        updateAdvanceLevelLabel();
        presenter.stopEndTimeTimer();
        requestAreaItems();
        refreshMagicFigure();
        refreshAssetDashboard();
    }

    /**
     * Visibility depends on the unfiltered item count of the selected group and is GONE when it is
     * 0. Without an advance count, the count tip shows. On timeout, expired groups are removed and
     * refreshData runs again, which reselects and restarts the end-time request. Otherwise the
     * given end time is shown.
     */
    public void updateAdvanceCouponEndTime(String endTime, boolean timeOut, boolean hasAdvanceCount) {
        AdvanceCouponAreaGroupBean group = groupAdapter.getSelectedGroup();
        int advanceCount = group == null ? 0 : group.getAdvanceCouponAreaItems().size();
        tvAdvanceCouponEndTime.setVisibility(advanceCount == 0 ? View.GONE : View.VISIBLE);
        if (!hasAdvanceCount) {
            tvAdvanceCouponEndTime.setText(getString(R.string.advance_coupon_group_count_tip, advanceCount));
        } else if (timeOut) {
            groupAdapter.removeExpiredGroups();
            refreshData();
        } else {
            tvAdvanceCouponEndTime.setText(endTime);
        }
    }

    /**
     * The level selector is hidden unless the selected group has coupons spanning different level
     * ranges. A checked star of 1 is shown as "all", and any other value as that level.
     */
    public void updateAdvanceLevelLabel() {
        AdvanceCouponAreaGroupBean group = groupAdapter.getSelectedGroup();
        if (group == null || CollectionUtils.isEmpty(group.all_advance_coupon)) {
            flAdvanceLevel.setVisibility(View.GONE);
            return;
        }
        if (!group.hasDiffLevelRange()) {
            flAdvanceLevel.setVisibility(View.GONE);
            return;
        }
        flAdvanceLevel.setVisibility(View.VISIBLE);
        int checkedStar = group.checkedStar;
        if (checkedStar == 1) {
            tvAdvanceLevel.setText(getString(R.string.advance_coupon_level_all));
        } else {
            tvAdvanceLevel.setText(getString(R.string.advance_coupon_level_1, checkedStar));
        }
    }

    /**
     * Replaces the danmaku list and then starts playback, so a new list shows even if the view was
     * stopped.
     */
    public void showDanmaku(List<BaseDanmaku> danmakus) {
        danmuView.setDanmukus(danmakus);
        danmuView.start();
    }

    public void showAreaGroups(List<AdvanceCouponAreaGroupBean> groups) {
        // promoteComicToFirst returns the index to select, or -1 to keep the adapter's own
        // selection. firstLoad is cleared right after, so only the first load can promote the
        // source comic.
        int index = presenter.promoteComicToFirst(groups, sourceComicId, firstLoad);
        firstLoad = false;
        groupAdapter.setItems(groups);
        if (index != -1) {
            groupAdapter.selectByPosition(index);
            recyclerGroup.scrollToPosition(index);
        }
        loadingView.stopLoading();
        // An empty list swaps the loading view for the empty view. refreshData still runs in both
        // cases, so panels reset to their no-group state.
        if (CollectionUtils.isEmpty(groupAdapter.getList())) {
            //展示空界面
            loadingView.setVisibility(View.GONE);
            viewAdvanceCouponsEmpty.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
            viewAdvanceCouponsEmpty.setVisibility(View.GONE);
        }
        refreshData();
    }

    /**
     * A null result clears all three panels: figures, fortune and wish.
     */
    public void showMagicFigureResult(AdvanceCouponMagicFigureResult data) {
        showMagicFigures(data == null ? null : data.queue);
        showTransportLuck(data == null ? null : data.fortune);
        showWish(data == null ? null : data.wish);
    }

    public void showMagicFigures(List<AdvanceCouponMagicFigureResult.AdvanceCouponMagicFigure> figures) {
        // The empty hint shows only when there are no figures, including null.
        tvMagicFigureTip.setVisibility(CollectionUtils.isEmpty(figures) ? View.VISIBLE : View.GONE);
        magicFigureAdapter.setItems(figures);
    }

    /**
     * Caching the wish lets the click handler know whether one is active. With none, the hint
     * shows at 14sp in the light color; with one, the comic, star and remaining count show at 11sp
     * in the dark color.
     */
    public void showWish(AdvanceCouponMagicFigureResult.AdvanceCouponMagicFigureWish wish) {
        this.wish = wish;
        if (wish == null) {
            tvAdvanceMagicFigureWish.setText(R.string.hint_xin_yuan_ling_fu);
            tvAdvanceMagicFigureWishTip.setVisibility(View.GONE);
            tvAdvanceMagicFigureWish.setTextSize(14);
            tvAdvanceMagicFigureWish.setTextColor(ContextCompat.getColor(this, R.color.color_CFAD83));
        } else {
            tvAdvanceMagicFigureWish.setTextColor(ContextCompat.getColor(this, R.color.color_5D2E0F));
            tvAdvanceMagicFigureWish.setTextSize(11);
            tvAdvanceMagicFigureWish.setText(getString(R.string.advance_coupon_magic_figure_type_wish_in_use, wish.comicName, wish.star));
            tvAdvanceMagicFigureWishTip.setText(getString(R.string.advance_coupon_magic_figure_type_wish_in_use_tip, wish.count));
            tvAdvanceMagicFigureWishTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A fortune with expireTime 0 or below counts as expired. The method calls itself with null,
     * which stops the marquee timer, clears the cached field so clicks show the hint toast, and
     * restores the hint text.
     */
    public void showTransportLuck(AdvanceCouponMagicFigureResult.AdvanceCouponMagicFigureFortune transportLuck) {
        this.transportLuck = transportLuck;
        tvAdvanceMagicFigureTransportLuckTip.setVisibility(transportLuck == null ? View.GONE : View.VISIBLE);
        if (transportLuck == null) {
            presenter.stopMarqueeTimer();
            tvAdvanceMagicFigureTransportLuck.setText(R.string.hint_zhuan_yun_ling_fu);
            tvAdvanceMagicFigureTransportLuckTip.setVisibility(View.GONE);
            tvAdvanceMagicFigureTransportLuck.setTextSize(14);
            tvAdvanceMagicFigureTransportLuck.setTextColor(ContextCompat.getColor(this, R.color.color_CFAD83));
        } else {
            if (transportLuck.expireTime <= 0) {
                presenter.stopMarqueeTimer();
                showTransportLuck(null);
                return;
            }
            tvAdvanceMagicFigureTransportLuck.setTextSize(11);
            tvAdvanceMagicFigureTransportLuck.setTextColor(ContextCompat.getColor(this, R.color.color_5D2E0F));
            tvAdvanceMagicFigureTransportLuckTip.setVisibility(View.VISIBLE);
            tvAdvanceMagicFigureTransportLuck.setText(getString(R.string.advance_coupon_magic_figure_type_transport_luck_in_use, transportLuck.comicName));
            // While active, the tip shows the formatted remaining time and the marquee timer keeps
            // running. Each tick comes back through tickTransportLuckCountdown.
            tvAdvanceMagicFigureTransportLuckTip.setText(presenter.formatCountdown(transportLuck.expireTime));
            presenter.startMarqueeTimer();
        }
    }

    /**
     * Lowers the cached free-draw countdown by one and redraws. Example: free_time_cd 1 becomes 0,
     * and showSingleDrawPrice then stops the timer and may switch to the free state. With no
     * cached price it redraws the hidden state.
     */
    public void tickFreeDrawCountdown() {
        AdvanceCouponAssetDashBoard.AdvanceCouponDrawPrice item = this.singleDrawPrice;
        if (item != null) {
            item.free_time_cd -= 1;
        }
        showSingleDrawPrice(item);
    }

    /**
     * Lowers the cached fortune's remaining time by one and redraws. When it falls from 1 to 0,
     * showTransportLuck treats the fortune as expired and resets the panel.
     */
    public void tickTransportLuckCountdown() {
        AdvanceCouponMagicFigureResult.AdvanceCouponMagicFigureFortune item = this.transportLuck;
        if (item != null) {
            item.expireTime -= 1;
        }
        showTransportLuck(item);
    }

    /**
     * The dialog's button opens the star coin recharge page with the current source ids.
     */
    public void showStarCoinNotEnoughDialog(int arrears) {
        StarCoinNotEnoughDialog noEnoughTipDialog = new StarCoinNotEnoughDialog(this);
        noEnoughTipDialog.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRechargeStarCoin();
            }
        });
        noEnoughTipDialog.show();
    }

    /**
     * On DOWN, an open level popup is dismissed before normal dispatch, so a tap anywhere closes
     * it. Other actions go to the window and then to onTouchEvent, the same path
     * Activity.dispatchTouchEvent takes for non-DOWN events.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (levelPopup != null && levelPopup.isShowing()) {
                levelPopup.dismiss();
            }
            return super.dispatchTouchEvent(ev);
        } else {
            //MotionEvent.ACTION_MOVE,MotionEvent.ACTION_UP
            if (getWindow().superDispatchTouchEvent(ev)) {
                return true;
            }
            return onTouchEvent(ev);
        }
    }

    @OnClick({R.id.imgVipPrivilege, R.id.textDesc, R.id.flDanmu, R.id.flAdvanceLevel, R.id.llMultiDraw, R.id.llSingleDraw,
            R.id.llAdvanceMagicFigureTransportLuck, R.id.llAdvanceMagicFigureWish, R.id.llAdvanceMagicFigureUse,
            R.id.tvAdvanceCount, R.id.tvStarCoinCount})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvAdvanceCount:
                //预抽卡券
                AccountRecordActivity.startActivity(this, "preemptiveTicket");
                break;
            case R.id.tvStarCoinCount:
                openRechargeStarCoin();
                break;
            case R.id.llAdvanceMagicFigureWish:
                if (wish == null) {
                    ToastHelper.getInstance().showToast(R.string.advance_coupon_magic_figure_wish_click_toast);
                }
                break;
            case R.id.llAdvanceMagicFigureTransportLuck:
                if (transportLuck == null) {
                    ToastHelper.getInstance().showToast(R.string.advance_coupon_magic_figure_transport_luck_click_toast);
                }
                break;
            case R.id.llMultiDraw:
                //多抽点击处理
                ComicUtils.disableViewBriefly(view);
                //5连抽
                presenter.reportButtonClick("5连抽", groupAdapter.getSelectedGroupName(), tvAdvanceLevel.getText().toString());
                // Draw type 1 is the five-draw and 0 below is the single draw. Both pass the
                // selected group id, the source ids and the cached dashboard.
                presenter.tryDraw(groupAdapter.getSelectedGroupId(), 1, sourceComicId, sourceChapterId, assetDashboard);
                break;
            case R.id.llSingleDraw:
                //单抽点击处理
                ComicUtils.disableViewBriefly(view);
                //单抽
                presenter.reportButtonClick(tvGetOne.getText().toString(), groupAdapter.getSelectedGroupName(), tvAdvanceLevel.getText().toString());
                presenter.tryDraw(groupAdapter.getSelectedGroupId(), 0, sourceComicId, sourceChapterId, assetDashboard);
                break;
            case R.id.llAdvanceMagicFigureUse:
                presenter.reportPaymentExposure(groupAdapter.getSelectedGroupId());
                // Opens the owned talisman list for the selected group, which may be null, after
                // reporting the exposure for that group id.
                LingFuUserOwnedActivity.launch(this, 1, ReportParams.getActivityName(this), groupAdapter.getSelectedGroup());
                break;
            case R.id.flAdvanceLevel:
                showLevelPopup();
                break;
            case R.id.flDanmu:
                ComicUtils.startActivity(view, this, new Intent(this, AdvanceCouponOtherRecordActivity.class));
                break;
            case R.id.textDesc:
                WebActivity.startActivity(this, view, UrlConstants.ADVANCE_COUPON_DESC_URL);
                break;
            case R.id.imgVipPrivilege:
                presenter.reportOpenVipClick();
                RechargeVIPActivity.startActivity(this);
                break;
            default:
                break;
        }
    }

    /**
     * Sets the initial status bar color and dark mode once the window is attached;
     * setStatusBarTransparent changes dark mode later as the page scrolls.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        StatusBarUtils.setColor(this, 0, -1);
        StatusBarUtils.setDarkMode(this, true, false);
    }


    /**
     * Dismisses and releases both popups and stops and clears the danmaku view; these objects
     * exist only after initParams has run.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        magicFigureTipPopup.dismiss();
        magicFigureTipPopup.release();
        levelPopup.dismiss();
        levelPopup.release();
        danmuView.stop();
        danmuView.clear();
    }

    /**
     * Only the source ids change. Data isn't reloaded, and since firstLoad is already false the
     * new comic is not promoted, but later draws and recharges use the new ids.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sourceChapterId = intent.getIntExtra(KEY_SOURCE_CHAPTER_ID, 0);
        sourceComicId = intent.getIntExtra(KEY_SOURCE_COMIC_ID, 0);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // finishRefresh(1000) ends the pull animation after a 1000ms delay, whether or not
        // refreshAll has finished loading.
        refreshLayout.finishRefresh(1000);
        presenter.refreshAll();
    }

    public void addDanmaku(BaseDanmaku danmu) {
        danmuView.addDanmaku(danmu, true);
        danmuView.start();
    }

    /**
     * Passes the selected group, possibly null, to the presenter, which answers through
     * updateAdvanceCouponEndTime.
     */
    public void requestAreaItems() {
        AdvanceCouponAreaGroupBean group = groupAdapter.getSelectedGroup();
        presenter.refreshGroupEndTime(group);
    }

    public void setAreaItems(List<AdvanceCouponAreaItemBean> items) {
        areaAdapter.setItems(items);
    }

    public void showDrawResult(AdvanceCouponDrawResult data) {
        // The draw dialog opens only when the result holds at least one coupon; null or empty
        // results show nothing.
        if (data != null && CollectionUtils.isNotEmpty(data.advance_coupons)) {
            AdvanceCouponDrawDialog.start(this, data, groupAdapter.getSelectedGroup());
        }
    }

    private void openRechargeStarCoin() {
        // Ids become strings by concatenation, so a screen opened without extras reports "0" for
        // both.
        SourcePageInfo sourcePageInfo = new SourcePageInfo();
        sourcePageInfo.setSourceChapterId(sourceChapterId + "");
        sourcePageInfo.setSourceComicId(sourceComicId + "");
        sourcePageInfo.setSourcePageType("draw_advance");
        sourcePageInfo.setSourcePageName("AdvanceCoupon");
        RechargeStarCoinActivity.startActivity(this, sourcePageInfo);
    }

    /**
     * 刷新资产信息<br>
     */
    public void refreshAssetDashboard() {
        // Cached data for the group shows at once; a group id of 0 is treated as no selection, so
        // no load is started.
        int groupId = groupAdapter.getSelectedGroupId();
        showAssetDashboard(presenter.getDashBoard(groupId));
        if (groupId != 0) {
            presenter.loadDashBoard(groupId);
        }
    }

    /**
     * With no groups loaded, the loading view stays visible in the state chosen by these flags,
     * and its retry runs the listener from initViews. With groups present, both overlay views are
     * hidden.
     */
    public void showLoadingState() {
        loadingView.stopLoading();
        if (CollectionUtils.isEmpty(groupAdapter.getList())) {
            loadingView.setVisibility(View.VISIBLE);
            viewAdvanceCouponsEmpty.setVisibility(View.GONE);
            loadingView.showState(false, true, "");
        } else {
            loadingView.setVisibility(View.GONE);
            viewAdvanceCouponsEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新魔法功能数据<br>
     */
    public void refreshMagicFigure() {
        // Shows the cached magic figure data at once, then loads fresh data only for a non-zero
        // group id, the same pattern as refreshAssetDashboard.
        int groupId = groupAdapter.getSelectedGroupId();
        showMagicFigureResult(presenter.getMagicFigure(groupId));
        if (groupId != 0) {
            presenter.loadMagicFigure(groupId);
        }
    }

    @Override
    public void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        // Source ids are read before refreshAll so that the first showAreaGroups call can promote
        // the source comic.
        if (getIntent() != null) {
            sourceChapterId = getIntent().getIntExtra(KEY_SOURCE_CHAPTER_ID, 0);
            sourceComicId = getIntent().getIntExtra(KEY_SOURCE_COMIC_ID, 0);
        }
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showState(true, false, "");
        presenter.refreshAll();
    }

    /**
     * The VIP upsell image is hidden for diamond VIP users and shown for everyone else.
     */
    public void refreshVipPrivilegeVisibility() {
        imgVipPrivilege.setVisibility(UserManager.getInstance().isDiamondsVip() ? View.GONE : View.VISIBLE);
    }
}
