/*
 * Shows a member's VIP gift bags on two tabs, the gift list and the received-gift record, in a
 * ViewPager joined to a tab strip. Callers open it through start or startWithOther, which put the
 * launch flags into the Intent. initParams then binds the views, reads those flags, and builds the
 * toolbar, tab titles and pager in that order. The pager fragments need both the flags and the
 * titles already set. currentPage follows the selected tab and gives the screen name used in
 * page-change reports and auto-tracking properties.
 */
package com.welbeno.welsara.mine.vip.gift;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpSwipeBackActivity;
import com.welbeno.welsara.common.PagerSlidingTabStrip;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.main.adapter.BaseFragmentPageAdapter;
import com.welbeno.welsara.mine.vip.presenter.VipGiftRecordPresenter;
import com.welsara.business.PageInfoManager;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.cytatro.utils.statusbar.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VipGiftRecordActivity extends
        BaseMvpSwipeBackActivity<VipGiftRecordActivity, VipGiftRecordPresenter> implements ScreenAutoTracker {

    /**
     * Both startWithOther and readIntent use this constant, so the writer and the reader of the
     * extra always use the same key.
     */
    private static final String INTENT_CAN_RECEIVE_GIFT = "intent_can_receive_git";
    @BindView(R.id.view_status_bar)
    View mStatusBar;
    @BindView(R.id.tool_bar_line)
    View toolBarLine;
    @BindView(R.id.tool_bar)
    MyToolBar toolBar;
    @BindView(R.id.tabStrip)
    PagerSlidingTabStrip mTabStrip;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    private Unbinder unbinder;

    /**
     * Stays false when the extra is absent, which makes the pager open on the received tab (index
     * 1).
     */
    private boolean canReceiveGift;
    private boolean isOtherUser;

    private List<String> tabTitles = new ArrayList<>();

    private List<Fragment> fragments;

    /**
     * Index of the selected tab. initViewPager overwrites the initial 1, onPageSelected updates
     * it, and getScreenName reads it.
     */
    private int currentPage = 1;

    /**
     * Needs tabTitles, canReceiveGift and isOtherUser already set. Both fragments get the same
     * Bundle, so each one sees the same "intent_other" value.
     */
    private void initViewPager() {
        fragments = new ArrayList<>();
        Bundle bundle = new Bundle();
        bundle.putBoolean("intent_other", isOtherUser);
        VipGiftListFragment fragment = new VipGiftListFragment();
        fragment.setArguments(bundle);
        fragments.add(fragment);
        VipGiftReceivedFragment giftReceivedFragment = new VipGiftReceivedFragment();
        giftReceivedFragment.setArguments(bundle);
        fragments.add(giftReceivedFragment);
        BaseFragmentPageAdapter adapter = new BaseFragmentPageAdapter(getSupportFragmentManager(), fragments, tabTitles);
        mViewPager.setAdapter(adapter);
        mTabStrip.setViewPager(mViewPager);
        // tabTitles holds two titles, so the limit of 2 keeps both fragments alive while the user
        // switches tabs.
        mViewPager.setOffscreenPageLimit(tabTitles.size());
        // 如果没有领取礼包资格，就是直接进入领取记录
        currentPage = canReceiveGift ? 0 : 1;
        mViewPager.setCurrentItem(currentPage);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (mViewPager.getAdapter() instanceof BaseFragmentPageAdapter) {
                    // currentPage still holds the previous tab here, so onPageChanged receives the
                    // old fragment and the new fragment. Updating currentPage first would pass the
                    // new fragment twice.
                    PageInfoManager.get().onPageChanged(((BaseFragmentPageAdapter) mViewPager.getAdapter()).getItem(currentPage),
                            ((BaseFragmentPageAdapter) mViewPager.getAdapter()).getItem(position));
                    currentPage = position;
                    // This runs after currentPage is updated, so getScreenName reports the newly
                    // selected tab.
                    ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder()
                            .setScreenName(getScreenName())
                            .setPageScrollChanged(true);
                    ReportHelper.getInstance().reportPageChange(builder.toJsonObject());
                }
            }
        });
    }

    private void readIntent() {
        Intent intent = getIntent();
        // When the extra is missing, canReceiveGift keeps its default of false.
        if (intent.hasExtra(INTENT_CAN_RECEIVE_GIFT)) {
            canReceiveGift = intent.getBooleanExtra(INTENT_CAN_RECEIVE_GIFT, false);
        }
        isOtherUser = intent.getBooleanExtra("intent_other", false);
    }

    private void initTabTitles() {
        tabTitles.add(getString(R.string.vip_gift_list_tab));
        tabTitles.add(getString(R.string.vip_gift_received_tab));
    }

    private void initToolBar() {
        toolBar.setTextCenter(R.string.vip_gift_bag_title);
        setStatusBarStyle(mStatusBar);
        setMyToolBar(toolBar);
        // The divider under the toolbar is hidden when the second style is active and shown
        // otherwise.
        toolBarLine.setVisibility(DataSourceManager.getInstance().isStyleSecond() ? View.GONE : View.VISIBLE);
    }

    public static void start(Context context, boolean canReceiveGift) {
        startWithOther(context, canReceiveGift, false);
    }

    public static void startWithOther(Context context, boolean canReceiveGift, boolean isOthers) {
        Intent intent = new Intent(context, VipGiftRecordActivity.class);
        intent.putExtra(INTENT_CAN_RECEIVE_GIFT, canReceiveGift);
        intent.putExtra("intent_other", isOthers);
        ComicUtils.startActivity(context, intent);
    }

    @Override
    protected Class<VipGiftRecordPresenter> getPresenterClass() {
        return VipGiftRecordPresenter.class;
    }

    @Override
    public void initParams(Bundle bundle) {
        super.initParams(bundle);
        setContentView(R.layout.activity_vip_gift_record);
        unbinder = ButterKnife.bind(this);
        readIntent();
        initToolBar();
        initTabTitles();
        initViewPager();
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        try {
            //页面标识
            jsonObject.put("screen_name", getScreenName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        StatusBarUtils.applyStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent), ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        // The last flag is the opposite of isStyleSecond, so the status bar mode follows the
        // active style.
        StatusBarUtils.setStatusBarFlags(this, true, !DataSourceManager.getInstance().isStyleSecond());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where onDestroy runs before initParams has bound the
        // views.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private String getScreenName() {
        // Index 0 maps to "VipGiftList", and any other index maps to "VipGiftReceived".
        return currentPage == 0 ? "VipGiftList" : "VipGiftReceived";
    }
}
