/*
 * Shows a grid of comics fetched from one server endpoint, under a title header and above a footer
 * spacer, with pull-to-refresh and a loading view that also covers failure and empty results.
 * initParams inflates the layout, binds views, reads the entry flag, sets up the toolbar, builds
 * the grid and starts the first request. initViews uses the bound views to wire the loading view's
 * retry button and the refresh listener, so it needs ButterKnife.bind to have run first. Every
 * response stops the refresh spinner, then fills the header title and the adapter, or switches the
 * loading view to another state. Tapping a comic cell opens that comic's detail page.
 */
package com.welbeno.welsara.icartoon.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.canyinghao.canrecyclerview.GridLayoutManagerFix;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.homechannel.component.OnRecyclerItemClickListener;
import com.welbeno.welsara.icartoon.base.SwipeBackActivity;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.model.ComicInfoBean;
import com.welbeno.welsara.icartoon.ui.adapter.ShieldComicAdapter;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.main.adapter.HomeSpaceItem;
import com.welbeno.welsara.mine.vip.VipComboTipsHelper;
import com.welbeno.welsara.mine.vip.adapter.VipTitleHeader;
import com.welbeno.welsara.mine.vip.bean.VipComicInfoBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.cytatro.adapter.mul.ItemDecoration;
import com.cytatro.adapter.mul.RectOffsetProvider;
import com.cytatro.pad.PadUtils;
import com.cytatro.utils.statusbar.StatusBarUtils;

import com.cytatro.utils.DensityUtils;

import refresh.listener.OnRefreshListener;

import org.json.JSONObject;

import app.api.ApiUrls;

public class ShieldComicActivity extends SwipeBackActivity
        implements OnRefreshListener, ScreenAutoTracker {


    @BindView(R.id.loadingView)
    ProgressLoadingView mLoadingView;
    @BindView(R.id.recyclerView)
    RecyclerViewEmpty mRecyclerView;
    @BindView(R.id.view_status_bar)
    View mStatusBar;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rootContainView)
    FrameLayout rootContainView;
    @BindView(R.id.tool_bar)
    MyToolBar toolBar;

    /**
     * Set from the "intent_other" extra in trackOtherEntry; true only when the launcher passed
     * true to startWithOtherEntry.
     */
    private boolean fromOtherEntry;
    /**
     * Created in initRecyclerView; the request callback dereferences it, so the grid must be built
     * before any request starts.
     */
    private ShieldComicAdapter adapter;
    private VipTitleHeader headerAdapter;


    /**
     * Default launch: the entry flag is false, so no VIP tips bar is added.
     */
    public static void start(Context context) {
        startWithOtherEntry(context, false);
    }

    public static void startWithOtherEntry(Context context, boolean isOtherEntry) {
        Intent intent = new Intent(context, ShieldComicActivity.class);
        // This key must match the one read in trackOtherEntry, or the flag always reads as false.
        intent.putExtra("intent_other", isOtherEntry);
        ComicUtils.startActivity(null, context, intent);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Uses the same arguments as the retry handler, setting the state shown before any result
        // arrives.
        mLoadingView.showState(true, false, "");
        // The loading view acts as the list's empty view, so it is what the user sees while the
        // adapter holds no items.
        mRecyclerView.setEmptyView(mLoadingView);

        mRefreshLayout.setEnableRefresh(true);
        // Load-more is off because one request returns the whole list; the query has no page
        // parameter.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(this);

        mLoadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the view to the pre-request state before retrying, so the failure state
                // does not stay visible during the new request.
                mLoadingView.showState(true, false, "");
                requestComicList();
            }
        });
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        super.initParams(savedInstanceState);
        setContentView(R.layout.activity_refresh);
        ButterKnife.bind(this);
        // Must run after ButterKnife.bind, because the tips bar is added into rootContainView.
        trackOtherEntry();
        toolBar.setTextCenter(getString(R.string.vip_discount_comic_header));
        setStatusBarStyle(mStatusBar);
        setMyToolBar(toolBar);
        // initRecyclerView creates adapter and headerAdapter before requestComicList, whose
        // callback writes into both.
        initRecyclerView();
        requestComicList();
    }

    private void trackOtherEntry() {
        fromOtherEntry = getIntent().getBooleanExtra("intent_other", false);
        if (fromOtherEntry) {
            // The tips bar is added only when the screen was opened through
            // startWithOtherEntry(context, true).
            VipComboTipsHelper.addVipComboTips("ShieldComic", "会员折扣漫画页-底部运营栏", "开通会员",
                    rootContainView);
        }
    }

    private void requestComicList() {
        // GET request with a fixed charge_status value, tagged with the activity and using cache
        // type 0.
        CanOkHttp.getInstance()
                .add("charge_status", "8")
                .url(ApiUrls.buildSecureUrl("api/v1/comics/getcomicinfo_charge_status"))
                .setTag(activity).setCacheType(0).get()
                .setCallBack(new JsonCallBack<BaseResult<VipComicInfoBean>>() {

                    @Override
                    public void onFailure(int statusCode, int errorNo, String strMsg) {
                        super.onFailure(statusCode, errorNo, strMsg);
                        // The response can arrive after the user has left, so views are touched
                        // only while the activity is not finishing.
                        if (activity != null && !activity.isFinishing()) {
                            // Called on both failure and success, so a pull-to-refresh spinner
                            // never stays running.
                            finishRefresh();
                            mLoadingView.showState(false, true, "");
                        }
                    }


                    @Override
                    public void onSuccess(BaseResult<VipComicInfoBean> result) {

                        if (activity != null && !activity.isFinishing()) {
                            finishRefresh();

                            // A null result or null data is treated as empty: the adapter keeps
                            // whatever it held and the loading view switches to the (false, false)
                            // state.
                            if (result != null && result.data != null) {
                                headerAdapter.setTitle(result.data.getDesc());
                                // Replaces the list as a whole, so a pull-to-refresh shows the
                                // fresh server list rather than appending to it.
                                adapter.setDataList(result.data.getList());
                            } else {
                                mLoadingView.showState(false, false, "");
                            }
                        }
                    }
                });
    }

    private void initRecyclerView() {
        // Four columns on a pad and three otherwise; the same value goes to the adapter and the
        // layout manager so they agree on the column count.
        int spanCount = PadUtils.isPad() ? 4 : 3;
        adapter = new ShieldComicAdapter(activity, spanCount);
        headerAdapter = new VipTitleHeader();
        adapter.addHeader(headerAdapter);
        adapter.addFooter(new HomeSpaceItem(81));
        GridLayoutManagerFix gridLayoutManagerFix = new GridLayoutManagerFix(activity, spanCount);
        mRecyclerView.setLayoutManager(gridLayoutManagerFix);

        // Offsets per cell: left 14dp, top 7dp, right 7dp, bottom 0.
        int spaceValue = DensityUtils.dpToPx(14.0F);
        int vSpaceValue = DensityUtils.dpToPx(7.0F);
        Rect itemOffset = new Rect(spaceValue, vSpaceValue, vSpaceValue, 0);
        // Every position, header and footer included, gets the same shared Rect instance.
        mRecyclerView.addItemDecoration(ItemDecoration.create().setOffsetProvider(new RectOffsetProvider() {
            @Override
            public Rect computeRect(int position, RecyclerView parent) {
                return itemOffset;
            }
        }));

        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(mRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {

                ComicUtils.disableViewBriefly(vh.itemView);
                // The adapter position counts the header too, so getItem can return a non-comic
                // object.
                int i = vh.getAdapterPosition();
                Object object = adapter.getItem(i);

                // The instanceof check skips header and footer items, and null, so only comic
                // cells open a detail page.
                if (object instanceof ComicInfoBean) {
                    ComicInfoBean comicInfoBean = (ComicInfoBean) adapter.getItem(i);
                    if (comicInfoBean != null)
                        ComicUtils.startComicDetailWithGoto(vh.itemView,
                                ShieldComicActivity.this, comicInfoBean.comic_id,
                                comicInfoBean.comic_name, false);

                }

            }

            // Long presses are deliberately ignored.
            @Override
            public void onItemLongPress(RecyclerView.ViewHolder vh) {

            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    private void finishRefresh() {
        // Guards against the bound layout field already being null when a late callback arrives.
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        }
    }

    @Override
    public JSONObject getTrackProperties() {
        JSONObject properties = new JSONObject();
        // JSONObject.put declares a checked exception; if it fails, an empty properties object is
        // returned.
        try {
            properties.put("screen_name", getScreenName());
        } catch (Exception ignored) {
        }
        return properties;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Applies two status bar colors from resources each time the window attaches.
        StatusBarUtils
                .applyStatusBarColor(this,
                        ContextCompat.getColor(this, R.color.transparent),
                        ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        // The last argument is the negation of the second-style check, so the status bar flags
        // follow the current style.
        StatusBarUtils.setStatusBarFlags(this, true, !DataSourceManager.getInstance().isStyleSecond());
    }

    private String getScreenName() {
        return getString(R.string.DiscountComicList);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh just reruns the full list request; finishRefresh in the callback ends
        // the spinner.
        requestComicList();
    }
}
