/*
 * Hosts a two-tab ViewPager of danmu settings and links it to a tab strip. The constructor
 * inflates the layout and then builds the adapter from titles and page views. The first tab shows
 * the style grid and the second shows the placement choice.
 */
package com.welbeno.welsara.icartoon.ui.read;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.welbeno.welsara.R;
import com.welbeno.welsara.common.PagerSlidingTabStrip;
import com.cytatro.base.BasePagerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class ReadDanmuSetPagerLayout extends FrameLayout {

    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;

    public ReadDanmuSetPagerLayout(Context context) {
        this(context, null);
    }

    /**
     * 构建设置面板
     */
    private void setupPager() {
        // The title order must match createPages: the bubble title pairs with the style pager and
        // the set title with the movement pager.
        List<CharSequence> titles = new ArrayList<>(2);
        titles.add(getContext().getString(R.string.bubble));
        titles.add(getContext().getString(R.string.set));

        //为viewpager绑定适配器
        BasePagerViewAdapter mPagerAdapter = new BasePagerViewAdapter(createPages(), titles);
        viewPager.setAdapter(mPagerAdapter);
        //绑定viewpager
        tabStrip.setViewPager(viewPager);
    }

    /**
     * 构建设置页面
     */
    private List<View> createPages() {
        List<View> pages = new ArrayList<>(2);
        // The movement pager is created first, which pushes the stored placement into
        // DanmuStyleManager, but it is added second.
        ReadDanmuSetMovementPager pager2 = new ReadDanmuSetMovementPager(getContext());
        ReadDanmuSetStylePager pager1 = new ReadDanmuSetStylePager(getContext());
        pages.add(pager1);
        pages.add(pager2);
        return pages;
    }

    /**
     * 初始化子布局
     */
    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_read_controller_bottom_danmu_setting, this);
        viewPager = view.findViewById(R.id.view_pager);
        tabStrip = view.findViewById(R.id.tab_pager);
    }

    /**
     * 选中第一页
     */
    public void selectFirstPage() {
        // Jumps back to the style tab; nothing happens if the pager has not been found.
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
    }

    public ReadDanmuSetPagerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReadDanmuSetPagerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initViews must run first, because setupPager uses viewPager and tabStrip.
        initViews();
        setupPager();
    }
}
