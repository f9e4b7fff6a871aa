/*
 * Renders pager tabs as custom text views whose background and text color show selection, with
 * optional title padding and a root background color. setupTabs stores the pager, titles, colors
 * and backgrounds, then binds the tab layout to the pager. It builds each tab's view and registers
 * one listener that swaps background and color as the selection moves. setTabPadding only records
 * values that createTabView reads, so it must come before setupTabs to affect the tabs.
 * updateTextColors recolors tabs already built without touching their backgrounds.
 */
package com.welbeno.welsara.icartoon.view.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.google.android.material.tabs.TabLayout;

import com.cytatro.utils.LogUtils;

public class TabPagerViewTask extends FrameLayout {

    @BindView(R.id.tab_layout)
    CustomTabLayout tabLayout;
    @BindView(R.id.root_view)
    FrameLayout rootView;
    /**
     * Created on the first setupTabs and reused, so the remove-then-add below keeps a single
     * registration.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener;
    private ViewPager viewPager;
    private int selectedBackgroundRes, unselectedBackgroundRes;
    private int selectedTextColor, unselectedTextColor;
    private String[] tabTitles;
    /**
     * Padding for each tab title; when all four are zero the title keeps its layout padding.
     */
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    /**
     * tabTitles needs an entry for every tab or indexing throws. The pager's current item is drawn
     * selected.
     */
    private View createTabView(int position) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_task_tab, null);
        TextView tv_tab = view.findViewById(R.id.tv_tab);
        tv_tab.setVisibility(VISIBLE);
        tv_tab.setText(tabTitles[position]);
        // With no pager stored yet, tab 0 is treated as the current one.
        if (position == (viewPager != null ? viewPager.getCurrentItem() : 0)) {
            tv_tab.setBackgroundResource(selectedBackgroundRes);
            tv_tab.setTextColor(selectedTextColor);
        } else {
            tv_tab.setTextColor(unselectedTextColor);
            tv_tab.setBackgroundResource(unselectedBackgroundRes);
        }
        if (paddingLeft != 0 || paddingRight != 0 || paddingTop != 0 || paddingBottom != 0) {
            tv_tab.setPadding(paddingLeft,paddingTop,paddingRight,paddingBottom);
        }
        ComicUtils.applyCustomFont(getContext(), tv_tab);
        view.setTag(position);
        return view;
    }

    public TabPagerViewTask(Context context) {
        this(context, null);
    }

    public TabPagerViewTask(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabPagerViewTask(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_tab_pager_update_day, this);
        ButterKnife.bind(this, this);
    }

    /**
     * Stores the colors for later tab builds and the listener, then recolors each built tab by its
     * isSelected state. Tabs lacking a custom view or a title view are skipped, and backgrounds
     * are left as they are.
     */
    public void updateTextColors(int unselected, int selected) {
        unselectedTextColor = unselected;
        selectedTextColor = selected;
        if (tabLayout == null) {
            return;
        }
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            CustomTabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null || tab.getCustomView() == null) {
                continue;
            }
            View customView = tab.getCustomView();
            TextView tv_tab = customView.findViewById(R.id.tv_tab);
            boolean isSelected = tab.isSelected();
            if (tv_tab != null) {
                tv_tab.setTextColor(isSelected ? selectedTextColor : unselectedTextColor);
            }
        }
    }

    /**
     * Every call replaces the pager and rebinds the tab layout to it, then rebuilds all custom
     * views from the new titles, colors and backgrounds.
     */
    public void setupTabs(ViewPager viewPager, String[] tabTitles, int unselectedColor, int selectedColor, int selectedBackgroundRes, int unselectedBackgroundRes) {
        this.viewPager = viewPager;
        this.tabTitles = tabTitles;
        this.unselectedTextColor = unselectedColor;
        this.selectedTextColor = selectedColor;
        this.selectedBackgroundRes = selectedBackgroundRes;
        this.unselectedBackgroundRes = unselectedBackgroundRes;
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            CustomTabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                View customView = createTabView(i);
                tab.setCustomView(customView);
            }
        }
        if (tabSelectedListener == null) {
            // The listener reads the fields when it fires, so values from a later setupTabs or
            // updateTextColors apply to the next selection change.
            tabSelectedListener = new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    View customView = tab.getCustomView();
                    if (customView == null) {
                        return;
                    }
                    TextView tv_tab = customView.findViewById(R.id.tv_tab);
                    tv_tab.setBackgroundResource(TabPagerViewTask.this.selectedBackgroundRes);
                    tv_tab.setTextColor(TabPagerViewTask.this.selectedTextColor);
                    LogUtils.logWithTag("aaa", "onTabSelected:" + tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    View customView = tab.getCustomView();
                    if (customView == null) {
                        return;
                    }
                    TextView tv_tab = customView.findViewById(R.id.tv_tab);
                    tv_tab.setBackgroundResource(TabPagerViewTask.this.unselectedBackgroundRes);
                    tv_tab.setTextColor(TabPagerViewTask.this.unselectedTextColor);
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


    /**
     * Colors the bound root_view, not this FrameLayout itself.
     */
    public void setBgColor(@ColorInt int color) {
        rootView.setBackgroundColor(color);
    }


    public void setTabGravity(int gravity) {
        tabLayout.setTabGravity(gravity);
    }

    public void setTabMaxWidth(int maxWidth) {
        tabLayout.setFieldValue("mRequestedTabMaxWidth", maxWidth);
    }


    public void setTabMinWidth(int tabMinWidth) {
        tabLayout.setFieldValue("mRequestedTabMinWidth", tabMinWidth);
    }

    public void setTabMode(int mode) {
        tabLayout.setTabMode(mode);
    }

    /**
     * Arguments arrive as left, right, top, bottom and are applied in View.setPadding's left, top,
     * right, bottom order. Nothing is redrawn here; the values reach only tabs built by the next
     * setupTabs.
     */
    public void setTabPadding(int left, int right, int top, int bottom) {
        paddingLeft=left;
        paddingRight=right;
        paddingTop=top;
        paddingBottom=bottom;

    }

    /**
     * Edits the existing layout params in place, and requestLayout is what makes the new height
     * take effect.
     */
    public void setTabLayoutHight(int tabLayoutHight) {
        tabLayout.getLayoutParams().height=tabLayoutHight;
        tabLayout.requestLayout();
    }

    public void onPositionChanged(int position) {
    }
}
