/*
 * Shows pager tabs as custom text views under an image-based indicator. setupTabs stores the
 * pager, titles and colors, binds the tab layout, builds each tab's view and adds a listener that
 * recolors titles on selection. updateIndicator attaches the indicator to the tab layout and the
 * stored pager, so it relies on setupTabs having run. The shape setters forward to the indicator
 * and the tab setters to the tab layout.
 */
package com.welbeno.welsara.icartoon.view.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welbeno.welsara.R;
import com.google.android.material.tabs.TabLayout;

import com.cytatro.utils.LogUtils;

public class TabPagerWidget extends FrameLayout {

    @BindView(R.id.tab_layout)
    CustomTabLayout tabLayout;
    @BindView(R.id.indicator)
    ImageIndicatorView indicator;
    /**
     * Set by setupTabs and read by createTabView, updateIndicator and the selection listener.
     */
    ViewPager viewPager;
    String[] tabTitles;
    int selectedColor, unselectedColor;


    /**
     * Size 16 is in sp. tabTitles needs an entry per tab. The pager's current item starts
     * selected.
     */
    private View createTabView(int position) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_tab, null);
        TextView tv_tab = view.findViewById(R.id.tv_tab);
        tv_tab.setTextSize(16);
        tv_tab.setText(tabTitles[position]);
        if (position == viewPager.getCurrentItem()) {
            tv_tab.setTextColor(selectedColor);
        } else {
            tv_tab.setTextColor(unselectedColor);
        }
        view.setTag(position);
        return view;
    }

    public TabPagerWidget(Context context) {
        this(context, null);
    }

    public TabPagerWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabPagerWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_tab_pager_widget, this);
        ButterKnife.bind(this, this);
        // Default indicator look applied at construction; the setShape methods below override it.
        indicator.setShapeColor(getResources().getColor(R.color.colorBlack1));
        indicator.setShapeHeight((int) getResources().getDimension(R.dimen.dimen_20));
        indicator.setShapeLength((int) getResources().getDimension(R.dimen.dimen_60));
        indicator.setShapeRadius((int) getResources().getDimension(R.dimen.dimen_6));
    }

    /**
     * Moves the indicator to the given position at once, then resets it to the pager's current
     * item 1000 ms later, so a page change within that time is followed. The delayed task returns
     * early if the indicator, the pager or the indicator's context is null by then.
     */
    public void updateIndicator(int position) {
        indicator.setupWithTabLayout(tabLayout);
        indicator.setupWithViewPager(viewPager);
        indicator.setCurrentPosition(position);
        indicator.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (indicator == null || viewPager == null || indicator.getContext() == null) {
                    return;
                }
                indicator.setCurrentPosition(viewPager.getCurrentItem());
            }
        }, 1000);

    }

    /**
     * Every call replaces the pager and rebinds the tab layout, then gives each tab a fresh custom
     * view colored by whether it is the pager's current page.
     */
    public void setupTabs(ViewPager viewPager, String[] tabTitles, int unselectedColor, int selectedColor) {
        this.viewPager = viewPager;
        this.tabTitles = tabTitles;
        this.unselectedColor = unselectedColor;
        this.selectedColor = selectedColor;
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            CustomTabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                View customView = createTabView(i);
                tab.setCustomView(customView);
            }
        }
        // The listener reads selectedColor and unselectedColor from this widget when it fires, so
        // it uses the values from the latest setupTabs.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView == null) {
                    return;
                }
                TextView tv_tab = customView.findViewById(R.id.tv_tab);
                tv_tab.setTextColor(selectedColor);
                LogUtils.logWithTag("aaa", "onTabSelected:" + tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView == null) {
                    return;
                }
                TextView tv_tab = customView.findViewById(R.id.tv_tab);
                tv_tab.setTextColor(unselectedColor);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    public CustomTabLayout getTabLayout() {
        return tabLayout;
    }


    public void setShapeColor(int shapeColor) {
        indicator.setShapeColor(shapeColor);
    }

    public void setShapeHeight(int shapeHeight) {
        indicator.setShapeHeight(shapeHeight);
    }

    public void setShapeLength(int shapeLength) {
        indicator.setShapeLength(shapeLength);
    }

    public void setShapeRadius(int shapeRadius) {
        indicator.setShapeRadius(shapeRadius);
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


}
