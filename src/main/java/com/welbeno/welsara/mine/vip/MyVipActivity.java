/*
 * Shows the member (VIP) page as a pull-to-refresh grid whose toolbar and status bar switch from
 * transparent to white once the list scrolls past 20dp. MyVipPresenter fills the grid through
 * setComicList, setPendantAndStyleData, setVipUserInfo and setAutoRenewState, and the activity
 * triggers loading with onPageShow and onRefresh. The list's content and the user and pendant data
 * come through the MyVipViewModel, created in onBeforeInit. bindListeners builds the adapter
 * before it asks the presenter for data, so the adapter exists when results arrive. The source
 * page info read from the intent is passed to the adapter, the header, the bottom operate view and
 * the trace info.
 */
package com.welbeno.welsara.mine.vip;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.canyinghao.canrecyclerview.GridLayoutManagerFix;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpSwipeBackActivity;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.TraceReportHelper;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.login.LoginDialogFragment;
import com.welbeno.welsara.mine.accountrecord.AccountRecordActivity;
import com.welbeno.welsara.mine.vip.adapter.MyVipAdapter;
import com.welbeno.welsara.mine.vip.adapter.VipHeaderDelegate;
import com.welbeno.welsara.mine.vip.bean.VipUserInfo;
import com.welbeno.welsara.mine.vip.component.MyVipOperateView;
import com.welbeno.welsara.mine.vip.gift.VipGiftRecordActivity;
import com.welbeno.welsara.mine.vip.presenter.VipTraceInfo;
import com.welbeno.welsara.mine.vip.viewmodel.MyVipViewModel;
import com.welbeno.welsara.newdetail.ComicDetailActivity;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;
import com.welbeno.welsara.xnop.XnOpReport.XnOpReportHelper;
import com.welbeno.pay.bean.SourcePageInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cytatro.adapter.mul.ItemOffsets;
import com.cytatro.adapter.mul.ItemDecoration;
import com.cytatro.adapter.mul.ItemOffsets;
import com.cytatro.adapter.mul.RectOffsetProvider;
import com.cytatro.utils.statusbar.StatusBarUtils;

import com.cytatro.utils.DensityUtils;

import com.cytatro.adapter.OnItemClickListener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import welsara.trace_event.bean.ExpUiInfoProvider;

import refresh.listener.OnRefreshListener;

import java.util.List;

public class MyVipActivity extends BaseMvpSwipeBackActivity<MyVipView, MyVipPresenter>
        implements OnRefreshListener, MyVipView, ExpUiInfoProvider<VipTraceInfo> {
    /**
     * Serves as the screen name, the cache key of the view model, the report page name, and the
     * name written into the shared SourcePageInfo by getSourcePageInfo.
     */
    private String pageName = "MyVip";
    /**
     * Keeps the caller's page name, captured in parseIntent before getSourcePageInfo overwrites it
     * on the same object; it becomes the trace extraInfo.
     */
    private String sourcePageName = "";
    @BindView(R.id.view_status_bar)
    View mStatusBar;
    @BindView(R.id.tool_bar)
    MyToolBar toolBar;
    @BindView(R.id.refresh)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerViewEmpty recyclerView;
    @BindView(R.id.loadingView)
    ProgressLoadingView loadingView;
    @BindView(R.id.bottomVipOperateView)
    MyVipOperateView bottomVipOperateView;
    @BindView(R.id.vipGifBag)
    ImageView vipGifBag;
    private MyVipAdapter adapter;
    private VipHeaderDelegate headerItem;
    /**
     * Last value pushed by setAutoRenewState; it decides which mode onGiftClick opens the gift
     * record screen in.
     */
    private boolean isVip;
    /**
     * Guards the floating-window exposure report so it is sent at most once per activity instance.
     */
    private boolean hasShownVipExposure;
    private SourcePageInfo sourcePageInfo;
    private MyVipViewModel viewModel;
    private VipTraceInfo expUiInfo;
    /**
     * Set on the first setComicList call so the header delegate is never added twice across
     * refreshes.
     */
    private boolean headerAdded;

    /**
     * Turns the bottom operate view's auto-show off while either of the first two list items is
     * visible, and on once the list has scrolled past them. For example, a first visible position
     * of 0 or 1 gives setAutoShow(false), and 2 gives setAutoShow(true). Lists with at most one
     * item, and layout managers that are not a LinearLayoutManager, leave the state unchanged.
     */
    private void updateToolBarState(RecyclerView recyclerView) {
        if (recyclerView.getAdapter() == null || recyclerView.getAdapter().getItemCount() <= 1) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            setOperateViewVisible(firstVisibleItemPosition < 2);
        }

    }

    private void initRecyclerView() {
        // The loading view doubles as the empty view, so it shows until the adapter reports items.
        loadingView.showState(true, false, "");
        loadingView.setVisibility(View.VISIBLE);
        recyclerView.setEmptyView(loadingView);
        adapter = new MyVipAdapter(this);
        adapter.setSourcePageInfo(getSourcePageInfo());
        headerItem = new VipHeaderDelegate();
        headerItem.setPageInfo(getSourcePageInfo());
        // Three columns; items that need a full row must get that span from the adapter.
        recyclerView.setLayoutManager(new GridLayoutManagerFix(this, 3));
        // The first item gets a bottom offset of -36dp, so the item after it is drawn 36dp higher
        // and overlaps it.
        int topOffset = DensityUtils.dp2px(36F);
        int defaultPadding = DensityUtils.dp2px(14);
        // Fallback offsets for items that are not ItemOffsets: 14dp left, 0 top, 7dp right, 7dp
        // bottom. The same Rect instance is returned for every such position.
        Rect defaultRect = new Rect(defaultPadding, 0, defaultPadding / 2, defaultPadding / 2);
        recyclerView.addItemDecoration(ItemDecoration.create().setOffsetProvider(new RectOffsetProvider() {
            @Override
            public Rect computeRect(int position, RecyclerView recyclerView) {
                // 第一项向下重叠 topOffset
                if (position == 0) {
                    return new Rect(0, 0, 0, -topOffset);
                }
                // Items that implement ItemOffsets set their own spacing. The bounds check keeps
                // positions beyond the adapter's items on the default rect.
                if (adapter != null && position < adapter.getItemCount()
                        && adapter.getItem(position) instanceof ItemOffsets) {
                    ItemOffsets itemOffsets = (ItemOffsets) adapter.getItem(position);
                    if (itemOffsets != null) {
                        return new Rect(itemOffsets.getLeft(),
                                itemOffsets.getTop(),
                                itemOffsets.getRight(),
                                itemOffsets.getBottom());
                    } else {
                        return new Rect(0, 0, 0, 0);
                    }
                }
                return defaultRect;
            }
        }));
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View rootView, Object data, int viewType) {
                // Only operation entries are clickable; any other item type is ignored before any
                // report is sent.
                if (!(data instanceof XnOpOposInfo)) {
                    return;
                }
                XnOpOposInfo xnOpInfo = (XnOpOposInfo) data;
                // All four click reports are sent before navigation, whichever target is opened.
                ReportUtils.reportComicClick(pageName, xnOpInfo);
                XnOpReportHelper.reportReportEventOPos(xnOpInfo, 1);
                XnOpReportHelper.reportOpsClickContent(xnOpInfo);
                TraceReportHelper.reportOperationClick(xnOpInfo);

                String cartoonId = xnOpInfo.getComicId();
                // An entry without a comic id opens its operation action in a web page; otherwise
                // it opens the comic's detail page.
                if (TextUtils.isEmpty(cartoonId)) {
                    WebActivity.startActivity(activity, rootView, xnOpInfo.getMgOperationVO().getOpActionInfo());
                } else {
                    ComicDetailActivity.start(activity, cartoonId, xnOpInfo.getTitle());
                }
            }
        });

    }

    /**
     * Reads the caller's SourcePageInfo from the "intent_bean" extra. A missing extra or one of
     * another type leaves sourcePageInfo null and sourcePageName at its initial value.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent == null || !intent.hasExtra("intent_bean") || !(intent.getSerializableExtra("intent_bean") instanceof SourcePageInfo)) {
            return;
        }
        sourcePageInfo = (SourcePageInfo) intent.getSerializableExtra("intent_bean");
        if (sourcePageInfo != null) {
            sourcePageName = sourcePageInfo.getSourcePageName();
        }
    }

    private void initToolBar() {
        // The status bar spacer is sized to the real status bar height, and the toolbar is pushed
        // down by the same margin, so content can draw under a transparent status bar. The
        // transparent background with white text matches the unscrolled state in the scroll
        // listener.
        final int statusBarHeight = getStatusBarHeight();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mStatusBar.getLayoutParams();
        layoutParams.height = statusBarHeight;
        mStatusBar.setLayoutParams(layoutParams);
        mStatusBar.setBackgroundColor(ContextCompat.getColor(mStatusBar.getContext(), R.color.colorTransparent));
        // 设置toolbar
        FrameLayout.LayoutParams layoutParamsToolBar = (FrameLayout.LayoutParams) toolBar.getLayoutParams();
        layoutParamsToolBar.setMargins(0, statusBarHeight, 0, 0);
        toolBar.setLayoutParams(layoutParamsToolBar);
        toolBar.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));
        toolBar.setTextCenter(R.string.mine_vip);
        toolBar.setTitleTextColor(ContextCompat.getColor(activity, R.color.colorWhite));
        toolBar.setTextRight(getString(R.string.vip_detail));
        toolBar.setTextRightColor(ContextCompat.getColor(activity, R.color.color_FFFEFE));
        toolBar.setNavigationIcon(R.mipmap.svg_back);
        toolBar.setTextRightOnClickListener(this::onRecordClick);
        toolBar.setLeftOnClickListener(this::onBackClick);

    }

    /**
     * Opens the account record screen filtered with "vip" after sending the detail-click report.
     */
    private void onRecordClick(View view) {
        ComicUtils.handleClick(view);
        ReportUtils.reportDetailClick(pageName);
        AccountRecordActivity.startActivity(this, "vip");
    }

    private void onBackClick(View view) {
        ComicUtils.handleClick(view);
        this.onBackPressed();
    }

    /**
     * The click is reported before the login check, so logged-out taps are counted too; they get
     * the login dialog and stop there.
     */
    private void onGiftClick() {
        ReportUtils.reportFloatVipGiftClick(pageName);
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginDialogFragment.start(this, 6);
            return;
        }
        VipGiftRecordActivity.startWithOther(this, isVip, true);
    }

    /**
     * Called from onAttachedToWindow, so the status bar style is applied once the window exists.
     */
    private void setStatusBarStyle() {
        StatusBarUtils.setStatusBarColor(this, 0, Color.WHITE);
        StatusBarUtils.setStatusBarMode(this, true, false);
    }

    /**
     * The flag is inverted: "visible" means the top of the list is on screen, and auto-show is
     * then switched off.
     */
    private void setOperateViewVisible(boolean visible) {
        if (bottomVipOperateView != null) {
            bottomVipOperateView.setAutoShow(!visible);
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        refreshLayout.setOnRefreshListener(this);
        // Toolbar switch point in pixels; it is compared with the absolute scroll offset rather
        // than each event's dy.
        int threshold = DensityUtils.dp2px(20F);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The total offset since the top decides the style, so the result matches the
                // current position after any scroll, fling or refresh. Every scroll event
                // re-applies the full set of colors and icons.
                int totalScrollY = recyclerView.computeVerticalScrollOffset();
                updateToolBarState(recyclerView);
                if (totalScrollY < threshold) {
                    toolBar.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));
                    toolBar.setTitleTextColor(ContextCompat.getColor(activity, R.color.colorWhite));
                    toolBar.setTextRightColor(ContextCompat.getColor(activity, R.color.color_FFFEFE));
                    toolBar.setNavigationIcon(R.mipmap.svg_back);
                    mStatusBar.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));
                    StatusBarUtils.setStatusBarMode(activity, true, false);
                } else {
                    toolBar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorWhite));
                    toolBar.setTitleTextColor(ContextCompat.getColor(activity, R.color.themeBlack3));
                    toolBar.setTextRightColor(ContextCompat.getColor(activity, R.color.themeBlack3));
                    toolBar.setNavigationIcon(R.mipmap.svg_back2);
                    mStatusBar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorWhite));
                    StatusBarUtils.setStatusBarMode(activity, true, true);
                }
            }
        });
        vipGifBag.setOnClickListener(this::onGifBagClick);

    }

    /**
     * setContentView must come before ButterKnife.bind, and binding must come before initToolBar,
     * which reads mStatusBar and toolBar. parseIntent runs before the operate view is configured
     * so that view receives the caller's SourcePageInfo.
     */
    @Override
    public void initParams(Bundle savedInstanceState) {
        super.initParams(savedInstanceState);
        setContentView(R.layout.activity_my_vip);
        ButterKnife.bind(this);
        initToolBar();
        parseIntent();
        bottomVipOperateView.setSourcePageInfo(getSourcePageInfo());
        bottomVipOperateView.setReportInfo(pageName, "开通会员");
        bottomVipOperateView.setPromotionPosition("会员-底部运营栏 ");

    }

    @Override
    protected void onBeforeInit() {
        super.onBeforeInit();
        // The view model is created here because the presenter reaches it through getVipViewModel
        // once it attaches. Its cache key is the screen name "MyVip".
        viewModel = getActivityViewModel(MyVipViewModel.class);
        viewModel.setCacheKey(getScreenName());
        // Registers the VIP request as a lifecycle observer of this activity.
        getLifecycle().addObserver(getVipViewModel().getVipRequest());
    }

    /**
     * The header is added once, on the first call. The list is then replaced with
     * the new sections.
     */
    @Override
    public void setComicList(List<Object> dataList) {
        if (!headerAdded) {
            headerAdded = true;
            adapter.addHeader(headerItem);
        }
        adapter.setItems(dataList);
    }

    /**
     * Set as footers, as RechargeVIPActivity sets them, so these sections land after whatever list is
     * already shown and stay after the sections that setComicList sets later.
     */
    @Override
    public void setPendantAndStyleData(List<Object> dataList) {
        // The raw List cast bridges List<Object> to the adapter's footer type.
        adapter.setFooters((List) dataList);
    }

    /**
     * A null user info clears the header's info and the combo tips but is still passed to the
     * adapter.
     */
    @Override
    public void setVipUserInfo(VipUserInfo vipUserInfo) {
        if (headerItem != null) {
            headerItem.setUserInfo(vipUserInfo);
        }
        if (vipUserInfo != null && bottomVipOperateView != null) {
            bottomVipOperateView.setVipComboTips(vipUserInfo.getUserVipComboTips());
        } else {
            bottomVipOperateView.setVipComboTips(null);
        }
        adapter.setVipUserInfo(vipUserInfo);

    }

    @Override
    public void setAutoRenewState(boolean vip) {
        this.isVip = vip;
        vipGifBag.setVisibility(vip ? View.VISIBLE : View.GONE);
        adapter.setHasGiftBag(this.isVip);
        if (vip && !hasShownVipExposure) {
            hasShownVipExposure = true;
            ReportUtils.reportFloatingWindowExposure(pageName);
        }
    }

    @Override
    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public String getScreenName() {
        return pageName;
    }

    /**
     * The shared SourcePageInfo is modified: each call sets its source page name to "MyVip", which
     * is why parseIntent captures the original name first. Returns null when the intent carried
     * none.
     */
    public SourcePageInfo getSourcePageInfo() {
        if (sourcePageInfo != null) {
            sourcePageInfo.setSourcePageName(pageName);
        }
        return sourcePageInfo;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Called by the pull-to-refresh gesture; the presenter finishes the refresh in
        // finishRefresh once list data arrives.
        presenter.onRefresh();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setStatusBarStyle();
    }

    @Override
    protected void onDestroy() {
        // Scroll listeners are dropped and the adapter released before super.onDestroy.
        if (recyclerView != null) {
            recyclerView.clearOnScrollListeners();
        }
        if (adapter != null) {
            adapter.release();
        }
        super.onDestroy();
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    public MyVipViewModel getVipViewModel() {
        return viewModel;
    }

    @Override
    public VipTraceInfo getABExpUiInfo() {
        // Built once and cached, so later source page changes do not reach it. The presenter reads
        // pageName from it for its exposure event.
        if (expUiInfo != null) {
            return expUiInfo;
        }
        expUiInfo = new VipTraceInfo("my_vip_page", "我的VIP页");
        expUiInfo.pageName = "info_2_my_vip_page";
        expUiInfo.positionId = getScreenName();
        expUiInfo.extraInfo = sourcePageName;
        return expUiInfo;
    }

    @Override
    public void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        initRecyclerView();
        presenter.setPageInfo(getABExpUiInfo());
        presenter.onPageShow();
    }

    private void onGifBagClick(View view) {
        onGiftClick();
    }

}
