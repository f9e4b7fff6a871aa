/*
 * Hosts the read-ticket detail screen: two ViewPager2 tabs, the in-use list at index 0 and the
 * expired list at index 1, under a toolbar whose right-hand text opens a web page. initParams
 * inflates the layout, binds views through ButterKnife, sets up the toolbar, reads the starting
 * tab from the intent and only then builds the tabs, because initTabs selects selectedIndex.
 * launch builds the intent that picks the starting tab, and onDestroy releases the bindings.
 */
package com.welbeno.welsara.mine.readticket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welbeno.welsara.R;
import com.welbeno.welsara.common.PagerSlidingTabStrip2;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.base.SwipeBackActivity;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.cytatro.base.BaseFragmentAdapter2;
import com.cytatro.utils.statusbar.StatusBarUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import config.UrlConstants;

/**
 * 阅读券详情页面
 */
public class ReadTicketDetailActivity extends SwipeBackActivity {
    /**
     * Extra holding the tab to select; it is only written by launch, with value 1.
     */
    private static final String INTENT_KEY_INDEX = "intent_key_index";
    @BindView(R.id.view_status_bar)
    View viewStatusBar;
    @BindView(R.id.tab_pager)
    PagerSlidingTabStrip2 tabPager;
    @BindView(R.id.viewpager)
    ViewPager2 viewpager;
    @BindView(R.id.tool_bar)
    MyToolBar toolBar;
    private Unbinder unbinder;
    private int selectedIndex = 0;// 当前选中 tab 的索引

    /**
     * Views must be bound before setStatusBarStyle and initToolBar use them, and the index must be
     * read before initTabs calls setCurrentItem, or the screen would always open on tab 0.
     */
    @Override
    public void initParams(Bundle savedInstanceState) {
        super.initParams(savedInstanceState);
        setContentView(R.layout.activity_read_card_detail);
        unbinder = ButterKnife.bind(this);
        setStatusBarStyle(viewStatusBar);
        initToolBar();
        readIndexFromIntent();
        initTabs();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Color 0 is a fully transparent ARGB value; it is set once the window exists.
        StatusBarUtils.applyStatusBarColor(this, 0, -1);
        // The last flag is true only when the second style is off; the toolbar text color below is
        // chosen by the same style test.
        boolean isStyleFirst = !DataSourceManager.getInstance().isStyleSecond();
        StatusBarUtils.setStatusBarFlags(this, true, isStyleFirst);
    }

    private void initToolBar() {
        setMyToolBar(toolBar);
        toolBar.setTextCenter(R.string.txt_read_card_detail);
        toolBar.textRight.setText(R.string.fans_rank_des);
        toolBar.textRight.setVisibility(View.VISIBLE);
        // White text in the second style, colorBlack3 otherwise.
        toolBar.textRight.setTextColor(ContextCompat.getColor(this,
                DataSourceManager.getInstance().isStyleSecond() ? R.color.colorWhite : R.color.colorBlack3));
        toolBar.textRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the page that UrlConstants maps to the "readVoucher" key.
                WebActivity.startActivity(view.getContext(), view, UrlConstants.getUrl("readVoucher"));
            }
        });
    }

    /**
     * Positions are used both to insert fragments and as the default tab, so titles, fragments and
     * selectedIndex all share this order.
     */
    private final int useTabIndex = 0;
    private final int overTabIndex = 1;

    private void initTabs() {
        List<String> tabTitles = Arrays.asList(getString(R.string.txt_read_card_detail_use),
                getString(R.string.txt_read_card_detail_over));
        Fragment useDetailFragment = new ReadTicketUseDetailFragment();
        Fragment overDetailFragment = new ReadTicketOverDetailFragment();
        List<Fragment> fragments = new ArrayList<>();
        // Inserting at fixed indices keeps each fragment in line with its title in tabTitles.
        fragments.add(useTabIndex, useDetailFragment);
        fragments.add(overTabIndex, overDetailFragment);
        BaseFragmentAdapter2 pagerAdapter = new BaseFragmentAdapter2(this, fragments);
        viewpager.setAdapter(pagerAdapter);
        tabPager.setTitles(tabTitles);
        tabPager.setViewPager(viewpager);
        // Tab width is based on the full screen width.
        tabPager.setTabWidth(ComicUtils.getScreenWidth(), 0);
        // Selects 0 unless launch asked for the expired list, in which case it selects 1.
        viewpager.setCurrentItem(selectedIndex);
    }

    private void readIndexFromIntent() {
        if (getIntent() != null && getIntent().hasExtra(INTENT_KEY_INDEX)) {
            // Falls back to the in-use tab when the extra is missing, so selectedIndex stays 0.
            selectedIndex = getIntent().getIntExtra(INTENT_KEY_INDEX, useTabIndex);
        }
    }

    /**
     * overDetail true puts 1, the expired tab; false leaves the extra out, so the screen opens on
     * the in-use tab.
     */
    public static void launch(Context context, boolean overDetail) {
        Intent intent = new Intent(context, ReadTicketDetailActivity.class);
        if (overDetail) {
            intent.putExtra(INTENT_KEY_INDEX, 1);
        }
        ComicUtils.startActivity(context, intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when initParams never reached the bind step, so unbind is skipped.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
