/*
 * Builds a tab strip for a ViewPager whose titles come from the adapter's page titles and whose
 * tabs are each sized to their own text, with a ShapeIndicatorView drawing the selection bar.
 * initView sets fixed defaults for the bar, the tab padding and the maximum tab width.
 * setupWithViewPager then binds the pager, replaces every tab's view through createTabView and
 * resizes each tab through setTabWidth. A single selection listener swaps the text color using the
 * current color fields. setupIndicator and scrollToCurrentItem read viewPager, so they depend on
 * setupWithViewPager having run.
 */
package com.welbeno.welsara.icartoon.view.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.google.android.material.tabs.TabLayout;

import com.cytatro.utils.LogUtils;

public class TabPagerViewFansRank extends FrameLayout {

    private int unselectedColor;//未选中颜色
    private int selectedColor;//选中颜色
    private ViewPager viewPager;
    private TabLayout.OnTabSelectedListener tabSelectedListener;

    @BindView(R.id.tab_layout)
    CustomTabLayout tabLayout;
    @BindView(R.id.indicator)
    ShapeIndicatorView indicator;

    public TabPagerViewFansRank(Context context) {
        this(context, null);
    }

    public TabPagerViewFansRank(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabPagerViewFansRank(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Reads the pager directly, so viewPager and its adapter must be set and getPageTitle must
     * return non-null for every position. The icon view is hidden, leaving only the text.
     */
    private View createTabView(int position) {
        int currentItem = viewPager.getCurrentItem();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_tab_main, null);
        TextView tvTab = (TextView) view.findViewById(R.id.tv_tab);
        ImageView ivTab = (ImageView) view.findViewById(R.id.iv_tab);

        tvTab.setText(viewPager.getAdapter().getPageTitle(position).toString());
        // This first color is replaced by the branch below in both cases.
        tvTab.setTextColor(unselectedColor);

        ivTab.setVisibility(View.GONE);

        if (currentItem == position) {
            tvTab.setTextColor(selectedColor);
        } else {
            tvTab.setTextColor(unselectedColor);
        }

        view.setTag(position);
        return view;
    }

    /**
     * Uses the same bar defaults as TabPagerView except for a 1 dp bottom padding. It adds a 15 dp
     * space before the first bar, 10 dp side padding on each tab and a 200 dp cap on tab width.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_tab_pager, this);
        ButterKnife.bind(this, this);
        indicator.setPaddingBottom(ToastHelper.getInstance().dpToPx(1.0F));
        indicator.setShapeColor(getResources().getColor(R.color.colorWhite));
        indicator.setShapeHeight((int) getResources().getDimension(R.dimen.dimen_6));
        indicator.setShapeSpace((int) getResources().getDimension(R.dimen.dimen_20));
        indicator.setShapeRadius((int) getResources().getDimension(R.dimen.dimen_6));
        indicator.setFirstShapeSpace(ToastHelper.getInstance().dpToPx(15.0F));
        tabLayout.setTabSidePadding(ToastHelper.getInstance().dpToPx(10.0F), ToastHelper.getInstance().dpToPx(10.0F));
        setTabMaxWidth(ToastHelper.getInstance().dpToPx(200.0F)); // 限制 Tab 的最大宽度
    }

    /**
     * Gives the tab at this position its text's natural width plus 5 dp plus the tab's own left
     * and right padding. For example, 80 px of text, 10 px from dpToPx(5) and 12 px of padding on
     * each side give 114 px. The new LinearLayout params replace the tab's existing ones, so any
     * weight they carried becomes 0.
     */
    private void setTabWidth(int position, View view) {
        final TextView tvTitle = (TextView) view.findViewById(R.id.tv_tab);
        // The first child of tabLayout holds the tab views in tab order, so the child at position
        // is that tab's view.
        ViewGroup viewGroup = (ViewGroup) tabLayout.getChildAt(0);
        ViewGroup tab = (ViewGroup) viewGroup.getChildAt(position);

        // 新建 LinearLayout.LayoutParams
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, // 宽度自适应
                ViewGroup.LayoutParams.MATCH_PARENT // 高度填满
        );

        // 测量 TextView 宽度
        tvTitle.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // 动态设置宽度
        params.width = tvTitle.getMeasuredWidth() + ToastHelper.getInstance().dpToPx(5.0F) + tab.getPaddingLeft() + tab.getPaddingRight(); // 精确计算宽度

        // 应用新的宽度
        tab.setLayoutParams(params);
    }


    public void setupIndicator() {
        indicator.setupWithTabLayout(tabLayout);
        indicator.setupWithViewPager(viewPager);
        indicator.updatePaint();
    }

    public void resetIndicator() {
        indicator.refreshIndicator();
    }

    /**
     * Returns the same per-tab child that setTabWidth resizes, not the custom view set on the tab.
     */
    public View getTabView(int index) {
        ViewGroup viewGroup = (ViewGroup) tabLayout.getChildAt(0);
        return (ViewGroup) viewGroup.getChildAt(index);
    }

    public void scrollToCurrentItem() {
        LogUtils.log("viewPager.getCurrentItem()" + viewPager.getCurrentItem());
        // An offset of 0 places the strip exactly on the pager's current page, and true lets
        // TabLayout update the selected tab state as well.
        tabLayout.setScrollPosition(viewPager.getCurrentItem(), 0f, true);
    }

    /**
     * The pager is bound only on the first call, and later calls keep it. The listener is also
     * built once and reads the color fields, so the latest call's colors apply to both the
     * rebuilt tab views and what selection applies.
     */
    public void setupWithViewPager(ViewPager vp, int unselectedColor, int selectedColor) {
        this.unselectedColor = unselectedColor;
        this.selectedColor = selectedColor;
        if (viewPager == null) {
            viewPager = vp;
            tabLayout.setupWithViewPager(viewPager);
        }
        // Tab views and widths are rebuilt on every call, so each width follows its own title's
        // length as measured now.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) continue;
            View tabView = createTabView(i);
            tab.setCustomView(tabView);
            setTabWidth(i, tabView);
        }
        if (null == tabSelectedListener) {
            tabSelectedListener = new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    View itemView = tab.getCustomView();
                    if (itemView == null) return;
                    TextView textView = itemView.findViewById(R.id.tv_tab);
                    textView.setTextColor(TabPagerViewFansRank.this.selectedColor);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    View itemView = tab.getCustomView();
                    if (itemView == null) return;
                    TextView textView = itemView.findViewById(R.id.tv_tab);
                    textView.setTextColor(TabPagerViewFansRank.this.unselectedColor);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    tab.getPosition();
                }
            };
        }
        // Removing first keeps a single registration when this method is called again.
        tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
    }

    public CustomTabLayout getTabLayout() {
        return tabLayout;
    }

    public void setShapeColor(int color) {
        indicator.setShapeColor(color);
    }

    public void setShapeHeight(int height) {
        indicator.setShapeHeight(height);

    }

    public void setShapeRadius(int radius) {
        indicator.setShapeRadius(radius);

    }

    public void setShapeSpace(int space) {
        indicator.setShapeSpace(space);

    }

    public void setTabGravity(int gravity) {
        tabLayout.setTabGravity(gravity);

    }

    public void setTabMaxWidth(int maxtabwifht) {
        tabLayout.setRequestedTabDimension("mRequestedTabMaxWidth", maxtabwifht);
    }

    public void setTabMinWidth(int mintabwidth) {
        tabLayout.setRequestedTabDimension("mRequestedTabMinWidth", mintabwidth);
    }

    public void setTabMode(int mode) {
        tabLayout.setTabMode(mode);
    }
}
