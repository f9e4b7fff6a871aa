/*
 * Wraps a CustomTabLayout inside a root FrameLayout and turns each pager tab into a custom title
 * view whose text color and background change with selection. setupViewPager stores the colors and
 * backgrounds, builds the tabs from the pager, and installs one selection listener that reads
 * those fields when events arrive, so a later call with new values restyles later selections. The
 * other setters pass background and tab layout options straight through.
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
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.google.android.material.tabs.TabLayout;

import com.cytatro.utils.LogUtils;

/**
 * @描述 更新日的tab切换
 */
public class TabPagerUpdateDay extends FrameLayout {
    @BindView(R.id.tab_layout)
    CustomTabLayout tabLayout;
    @BindView(R.id.root_view)
    FrameLayout rootView;
    private ViewPager viewPager;
    private String[] titles;
    private int selectedColor, unselectedColor;
    /**
     * Drawable resource ids passed to setBackgroundResource on the title view itself.
     */
    private int selectedBackground;
    private int unselectedBackground;
    /**
     * Kept so the same listener is removed and re-added, leaving one registration from this class
     * across repeated calls.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener;

    public TabPagerUpdateDay(Context context) {
        this(context, null);
    }

    public TabPagerUpdateDay(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabPagerUpdateDay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_tab_pager_update_day, this);
        ButterKnife.bind(this, this);
    }

    public void setBgColor(@ColorInt int color) {
        // Colors the root frame rather than the tab layout.
        rootView.setBackgroundColor(color);
    }

    public void setTabGravity(int gravity) {
        tabLayout.setTabGravity(gravity);
    }

    public void setTabMaxWidth(int width) {
        tabLayout.setFieldValue("mRequestedTabMaxWidth", width);
    }

    public void setTabMinWidth(int width) {
        tabLayout.setFieldValue("mRequestedTabMinWidth", width);
    }

    public void setTabMode(int mode) {
        tabLayout.setTabMode(mode);
    }

    public void onPageChanged(int position) {
    }

    /**
     * 初始化viewpager
     *
     * @param viewPager            需要制定的ViewPager
     * @param titles               ViewPager的titles
     * @param unselectedColor      未选中前的颜色
     * @param selectedColor        选中之后 后的颜色
     * @param selectedBackground   选中之后的背景色
     * @param unselectedBackground 未选中之后的背景色
     */
    public void setupViewPager(ViewPager viewPager, String[] titles,
                               int unselectedColor, int selectedColor, int selectedBackground, int unselectedBackground) {
        this.viewPager = viewPager;
        this.titles = titles;
        this.unselectedColor = unselectedColor;
        this.selectedColor = selectedColor;
        this.selectedBackground = selectedBackground;
        this.unselectedBackground = unselectedBackground;
        // Replaces the tabs with one per adapter page; each then gets a custom view from
        // createTabView.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(createTabView(i));
            }
        }
        if (tabSelectedListener == null) {
            tabSelectedListener = new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    View customView = tab.getCustomView();
                    if (customView == null) {
                        return;
                    }
                    // Styles the TextView rather than the tab container, matching how
                    // createTabView sets the initial look.
                    TextView tvTitle = customView.findViewById(R.id.tv_tab);
                    tvTitle.setBackgroundResource(TabPagerUpdateDay.this.selectedBackground);
                    tvTitle.setTextColor(TabPagerUpdateDay.this.selectedColor);
                    LogUtils.log("aaa", "onTabSelected:" + tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    View customView = tab.getCustomView();
                    if (customView == null) {
                        return;
                    }
                    TextView tvTitle = customView.findViewById(R.id.tv_tab);
                    tvTitle.setBackgroundResource(TabPagerUpdateDay.this.unselectedBackground);
                    tvTitle.setTextColor(TabPagerUpdateDay.this.unselectedColor);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            };
        }
        tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
    }

    private View createTabView(int position) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_update_tab, null);
        TextView textView = view.findViewById(R.id.tv_tab);
        textView.setVisibility(VISIBLE);
        // Tabs beyond the titles reuse the last title: with three titles, position 4 shows
        // titles[2] and gets tag 2; an empty titles array gives index -1 and throws.
        int cruPos = position < titles.length ? position : titles.length - 1;
        textView.setText(titles[cruPos]);
        // The pager's current item starts selected.
        if (position == viewPager.getCurrentItem()) {
            textView.setBackgroundResource(selectedBackground);
            textView.setTextColor(selectedColor);
        } else {
            textView.setTextColor(unselectedColor);
            textView.setBackgroundResource(unselectedBackground);
        }
        // Runs after the colors are set; font choice is left to ChannelUtils.
        ChannelUtils.applyCustomFont(getContext(), textView);
        view.setTag(cruPos);
        return view;
    }

}
