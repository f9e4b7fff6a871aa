/*
 * Shows the account-record screen: a tab strip over a ViewPager2 with one record fragment per
 * account type, such as VIP, gemstone, star coin or month ticket. Creation binds the views and
 * reads the requested type from the intent. It then reads the discount-card flag, and only then
 * builds the tab titles and fragments in matching order. Tab changes come from swiping, or from a
 * new intent through onNewIntent. Both update currentPosition, which drives the help page opened
 * from the toolbar icon and the screen name sent to analytics.
 */
package com.welbeno.welsara.mine.accountrecord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welbeno.welsara.R;
import com.welbeno.welsara.common.PagerSlidingTabStrip2;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.base.SwipeBackActivity;
import com.welbeno.welsara.icartoon.common.logic.NoticeWelfareLogic;
import com.welbeno.welsara.icartoon.model.DiscountCardBean;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.mine.cashcoupon.CashCouponManager;
import com.welbeno.welsara.wallet.model.MyWalletDetails;
import com.welsara.business.PageInfoManager;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.cytatro.base.BaseFragmentAdapter2;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.ServiceLocator;
import com.cytatro.utils.statusbar.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import config.UrlConstants;

public class AccountRecordActivity extends SwipeBackActivity implements ScreenAutoTracker {

    @BindView(R.id.view_status_bar)
    View mStatusBar;
    @BindView(R.id.tool_bar)
    MyToolBar toolBar;
    @BindView(R.id.tab_strip)
    PagerSlidingTabStrip2 mTabStrip;
    @BindView(R.id.view_pager)
    ViewPager2 mViewPager;

    /**
     * Record-type key taken from the "intent_type" extra, such as "vip" or "monthTicket"; it
     * chooses the tab to open.
     */
    private String intentType;
    /**
     * Tab titles in the same order as the fragments built in initTabs, so title i labels page i.
     */
    private List<String> tabTitles = new ArrayList<>();
    /**
     * Set by loadDiscountCardState; initTabTitles and initTabs read it to decide whether the
     * discount-card tab exists.
     */
    private boolean showDiscountCard = false;

    /**
     * Index of the selected page, kept current by the page-change callback and onNewIntent.
     */
    private int currentPosition;

    /**
     * Maps the fragment class at currentPosition back to its record-type key, for the help-page
     * URL. It returns an empty string when the adapter is not a BaseFragmentAdapter2 or no class
     * matches. The check goes through createFragment(currentPosition), not the getFragment lookup
     * used by getFragmentAt.
     */
    private String getCurrentRecordType() {
        String keyType = "";
        if (mViewPager.getAdapter() instanceof BaseFragmentAdapter2) {
            Fragment fragment = ((BaseFragmentAdapter2) mViewPager.getAdapter()).createFragment(currentPosition);
            if (fragment instanceof VipRecordFragment) {
                return "vip";
            }
            if (fragment instanceof DiamondsRecordFragment) {
                return "gemstone";
            }
            if (fragment instanceof ReadTicketRecordFragment) {
                return "readVoucher";
            }
            if (fragment instanceof CoinRecordFragment) {
                return "goldCoin";
            }
            if (fragment instanceof AdvanceCouponRecordFragment) {
                return "preemptiveTicket";
            }
            if (fragment instanceof CashCouponFragment) {
                return "cashCoupon";
            }
            if (fragment instanceof DiscountCardRecordFragment) {
                return "discountCard";
            }
            if (fragment instanceof ChasingCardRecordFragment) {
                return "chaseUpdateCard";
            }
            if (fragment instanceof MonthTicketRecordFragment) {
                return "monthTicket";
            }
            if (fragment instanceof StarCoinRecordFragment) {
                return "starCoin";
            }
        }
        return keyType;
    }

    /**
     * Returns null when no BaseFragmentAdapter2 is attached, so callers must accept a null
     * fragment.
     */
    private Fragment getFragmentAt(int position) {
        if (mViewPager.getAdapter() instanceof BaseFragmentAdapter2) {
            return ((BaseFragmentAdapter2) mViewPager.getAdapter()).getFragment(position);
        }
        return null;
    }

    /**
     * Finds the tab for intentType by turning the key into its display name and looking that name
     * up in tabTitles. With no type given, the first tab (index 0) is used.
     */
    private int getCurrentTabIndex() {
        int index = 0;
        if (!TextUtils.isEmpty(intentType)) {
            index = CollectionUtils.indexOfOrZero(tabTitles, MyWalletDetails.getCardName(intentType));
        }
        return index;
    }

    /**
     * Shows the discount-card tab only when the welfare logic returns a card whose show flag is
     * set; a null card hides it.
     */
    private void loadDiscountCardState() {
        final DiscountCardBean discountCardBean = ServiceLocator.get(NoticeWelfareLogic.class).getDiscountCard();
        if (discountCardBean != null && discountCardBean.show) {
            showDiscountCard = true;
        } else {
            showDiscountCard = false;
        }
    }

    private void initToolBar() {
        toolBar.setTextCenter(R.string.account_record);
        setStatusBarStyle(mStatusBar);
        setMyToolBar(toolBar);
        // The tab-strip colours depend on the style mode, so they are set here together with the
        // toolbar.
        initTabStripStyle();
        toolBar.setImageRight(R.mipmap.icon_account_record_desc);
    }

    private void readIntentType() {
        Intent intent = getIntent();
        if (intent.hasExtra("intent_type")) {
            intentType = intent.getStringExtra("intent_type");
        }
    }

    /**
     * Must list titles in exactly the order and under the same conditions as initTabs, or titles
     * and pages fall out of step. With cash coupons disabled and the discount card hidden there
     * are 8 tabs, and month ticket sits at index 7. With both shown there are 10, and it sits at
     * index 9.
     */
    private void initTabTitles() {
        tabTitles.add(MyWalletDetails.getCardName("vip"));
        tabTitles.add(MyWalletDetails.getCardName("gemstone"));
        tabTitles.add(MyWalletDetails.getCardName("starCoin"));
        tabTitles.add(MyWalletDetails.getCardName("readVoucher"));
        tabTitles.add(MyWalletDetails.getCardName("goldCoin"));
        tabTitles.add(MyWalletDetails.getCardName("preemptiveTicket"));
        if (CashCouponManager.getInstance().isEnabled()) {
            tabTitles.add(MyWalletDetails.getCardName("cashCoupon"));
        }
        if (showDiscountCard) {
            tabTitles.add(MyWalletDetails.getCardName("discountCard"));
        }
        tabTitles.add(MyWalletDetails.getCardName("chaseUpdateCard"));
        tabTitles.add(MyWalletDetails.getCardName("monthTicket"));
    }

    /**
     * Builds the pages, hands the titles and adapter to the strip, and then jumps without
     * animation to the tab for intentType. currentPosition is set after the adapter exists, so the
     * first page-change report and the help URL see the right index.
     */
    private void initTabs() {
        List<Fragment> itemList = new ArrayList<>();
        itemList.add(new VipRecordFragment());
        itemList.add(new DiamondsRecordFragment());
        itemList.add(new StarCoinRecordFragment());
        itemList.add(new ReadTicketRecordFragment());
        itemList.add(CoinRecordFragment.getInstance());
        itemList.add(AdvanceCouponRecordFragment.getInstance());
        if (CashCouponManager.getInstance().isEnabled()) {
            itemList.add(new CashCouponFragment());
        }
        if (showDiscountCard) {
            itemList.add(new DiscountCardRecordFragment());
        }
        itemList.add(new ChasingCardRecordFragment());
        itemList.add(new MonthTicketRecordFragment());
        mTabStrip.setTitles(tabTitles);
        mViewPager.setAdapter(new BaseFragmentAdapter2(this, itemList));
        mTabStrip.setViewPager(mViewPager);
        mTabStrip.setTypeface(ChannelUtils.getDefaultTypeface(activity), 0);
        currentPosition = getCurrentTabIndex();
        mViewPager.setCurrentItem(currentPosition, false);
    }

    /**
     * The second style uses white text on a pink strip. The default style uses primary-colour
     * highlights on white and turns off smooth scrolling when a tab is clicked.
     */
    private void initTabStripStyle() {
        if (DataSourceManager.getInstance().isStyleSecond()) {
            mTabStrip.setBackgroundColor(ContextCompat.getColor(toolBar.getContext(), R.color.color_FB91AA));
            mTabStrip.setTextColorResource(R.color.colorWhite8);
            mTabStrip.setSelectedTextColorResource(R.color.colorWhite);
            mTabStrip.setIndicatorColorResource(R.color.colorWhite);
        } else {
            mTabStrip.setBackgroundColor(ContextCompat.getColor(toolBar.getContext(), R.color.colorWhite));
            mTabStrip.setTextColorResource(R.color.colorBlack3);
            mTabStrip.setSelectedTextColorResource(R.color.colorPrimary);
            mTabStrip.setIndicatorColorResource(R.color.colorPrimary);
            mTabStrip.setSmoothScrollWhenClickTab(false);
        }
    }

    /**
     * Opens the screen on the tab for the given record-type key, with CLEAR_TOP and request code
     * 8888. A delivery to an existing instance is handled in onNewIntent.
     */
    public static void startActivity(Context context, String type) {
        Intent intent = new Intent(context, AccountRecordActivity.class);
        intent.putExtra("intent_type", type);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ChannelUtils.startActivityForResult(null, context, intent, 8888);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Needs mViewPager and toolBar to be bound already.
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Skipped while there are no titles yet, so nothing is reported before the tabs
                // exist.
                if (CollectionUtils.isListNotEmpty(tabTitles)) {
                    // PageInfoManager is told the old and new fragments before currentPosition
                    // moves; reversing these lines would pass the new page as both.
                    PageInfoManager.get().onPageChanged(getFragmentAt(currentPosition), getFragmentAt(position));
                    currentPosition = position;
                    // Reports after the index update, so the screen name names the newly selected
                    // tab.
                    ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder().setPageScrollChanged(true).setScreenName(getScreenName());
                    ReportHelper.getInstance().report(builder.toJsonObject());
                }
            }
        });
        toolBar.setRightIvClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help page URL is built from the key of the tab being viewed, such as
                // "goldCoin".
                WebActivity.startActivity(AccountRecordActivity.this, v, UrlConstants.buildUrl(getCurrentRecordType()));
            }
        });
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        // The layout must be set and ButterKnife bound before initToolBar touches toolBar,
        // mStatusBar and mTabStrip.
        setContentView(R.layout.activity_account_record);
        ButterKnife.bind(this);
        readIntentType();
        initToolBar();
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject properties = new JSONObject();
        try {
            properties.put("screen_name", getScreenName());
        } catch (Exception e) {
        }
        return properties;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        StatusBarUtils.applyStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent), ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        // Whether the status-bar flags use light or dark content depends on the style: dark
        // content is used only outside the second style.
        StatusBarUtils.setStatusBarFlags(this, true, !DataSourceManager.getInstance().isStyleSecond());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Acts only when the pager is bound and the new intent names a type; an empty type or the
        // current type leaves the selected tab alone.
        if (mViewPager != null && intent != null && intent.hasExtra("intent_type")) {
            String newIntentType = intent.getStringExtra("intent_type");
            if (!TextUtils.isEmpty(newIntentType) && !newIntentType.equals(intentType)) {
                // intentType is updated first because getCurrentTabIndex reads it.
                intentType = newIntentType;
                currentPosition = getCurrentTabIndex();
                mViewPager.setCurrentItem(currentPosition, false);
            }
        }
    }

    @Override
    public void bindListeners(Bundle savedInstanceState) {
        // The order matters: the discount-card flag must be known before the titles and fragments
        // are built from it.
        loadDiscountCardState();
        initTabTitles();
        initTabs();
    }

    private String getScreenName() {
        // For example, on the tab titled with the gemstone display name this gives
        // "AccountRecord-" followed by that name.
        return String.format("AccountRecord-%s", CollectionUtils.safeGet(tabTitles, currentPosition));
    }
}
