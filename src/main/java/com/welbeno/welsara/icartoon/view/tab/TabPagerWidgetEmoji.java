/*
 * Builds tabs where the first shows an image and the rest show text, and marks the selected tab by
 * swapping the background drawable of each tab's root_view. setupTabs stores the pager, entries
 * and the two drawables, binds the tab layout and builds every tab's custom view. It then
 * registers a single reusable listener that sets the selected and unselected backgrounds. The
 * remaining setters pass layout options on to the tab layout.
 */
package com.welbeno.welsara.icartoon.view.tab;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;

import com.cytatro.utils.LogUtils;

/**
 * 表情包的TabLayout
 */
public class TabPagerWidgetEmoji extends FrameLayout {

    @BindView(R.id.tab_layout)
    CustomTabLayout tabLayout;
    private TabLayout.OnTabSelectedListener tabSelectedListener;
    private ViewPager viewPager;
    private Drawable unselectedBackground;
    private Drawable selectedBackground;
    /**
     * Entry 0 goes to the image loader for the first tab; the other entries are shown as tab text.
     */
    private String[] tabTitles;


    /**
     * Only tab 0 gets a background at build time, and it is always the selected one regardless of
     * the pager's current item. Text tabs keep the layout's own background until a selection
     * change reaches them.
     */
    private View createTabView(int position) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_emoji_tab, null);
        if (position == 0) {
            SimpleDraweeView iv_tab = view.findViewById(R.id.iv_tab);
            iv_tab.setVisibility(VISIBLE);
            view.findViewById(R.id.root_view).setBackgroundDrawable(selectedBackground);
            ComicUtils.loadImageWithFlag(iv_tab, tabTitles[position], 0, 0, true);
        } else {
            TextView tv_tab = view.findViewById(R.id.tv_tab);
            tv_tab.setVisibility(VISIBLE);
            tv_tab.setText(tabTitles[position]);
        }
        view.setTag(position);
        return view;
    }

    public TabPagerWidgetEmoji(Context context) {
        this(context, null);
    }

    public TabPagerWidgetEmoji(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabPagerWidgetEmoji(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_tab_pager_widget_emoji, this);
        ButterKnife.bind(this, this);
    }

    /**
     * Each call replaces the pager, entries and drawables, rebinds the tab layout and rebuilds all
     * custom views; tabTitles needs an entry for every tab the adapter yields.
     */
    public void setupTabs(ViewPager viewPager, String[] tabTitles, Drawable unselectedBackground, Drawable selectedBackground) {
        this.viewPager = viewPager;
        this.tabTitles = tabTitles;
        this.unselectedBackground = unselectedBackground;
        this.selectedBackground = selectedBackground;
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            CustomTabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                View customView = createTabView(i);
                tab.setCustomView(customView);
            }
        }
        // Created once; it reads the drawable fields when it fires, so drawables from a later
        // setupTabs apply to the next selection change.
        if (tabSelectedListener == null) {
            tabSelectedListener = new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    View customView = tab.getCustomView();
                    if (customView == null) {
                        return;
                    }
                    customView.findViewById(R.id.root_view).setBackgroundDrawable(TabPagerWidgetEmoji.this.selectedBackground);
                    LogUtils.logWithTag("aaa", "onTabSelected:" + tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    View customView = tab.getCustomView();
                    if (customView == null) {
                        return;
                    }
                    customView.findViewById(R.id.root_view).setBackgroundDrawable(TabPagerWidgetEmoji.this.unselectedBackground);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            };
        }
        //防止重复注册
        tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
    }

    public void setTabGravity(int gravity) {
        tabLayout.setTabGravity(gravity);
    }

    /**
     * Passes the value to CustomTabLayout.setFieldValue under the name mRequestedTabMaxWidth;
     * setTabMinWidth does the same for the minimum.
     */
    public void setTabMaxWidth(int maxWidth) {
        tabLayout.setFieldValue("mRequestedTabMaxWidth", maxWidth);
    }


    public void setTabMinWidth(int tabMinWidth) {
        tabLayout.setFieldValue("mRequestedTabMinWidth", tabMinWidth);
    }

    public void setTabMode(int mode) {
        tabLayout.setTabMode(mode);
    }

    public void onPositionChanged(int position) {
    }
}
