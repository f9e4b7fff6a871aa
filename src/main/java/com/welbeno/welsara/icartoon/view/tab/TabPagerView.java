/*
 * Builds a tab strip over a ViewPager. A CustomTabLayout is bound to the pager, each of its tabs
 * gets an inflated custom view with a title, a color and an optional text size, and a
 * ShapeIndicatorView draws the selection bar. One of the three setup methods must run first: it
 * stores the pager, titles and colors, lets TabLayout rebuild its tabs from the pager, then
 * replaces each tab's view through createTabView. A single selection listener, kept in a field and
 * shared by all setup methods, restyles a tab as it gains or loses selection by reading the
 * current color, size and bold fields, so setters called later take effect on the next selection
 * change. setupIndicator links the bar to the tab layout and the pager, so it belongs after setup.
 */
package com.welbeno.welsara.icartoon.view.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.google.android.material.tabs.TabLayout;

public class TabPagerView extends FrameLayout {

    /**
     * Titles indexed by tab position. createTabView reads it for every tab, so it needs an entry
     * for each page the pager's adapter reports.
     */
    private String[] tabTitles;
    private int unselectedColor;//未选中颜色
    private int selectedColor;//选中颜色
    private ViewPager viewPager;
    /**
     * Created once by whichever setup method runs first and reused by later calls. Its callbacks
     * read this object's fields at the time they fire rather than values captured when it was
     * built.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener;
    /**
     * Chooses between the two ChannelUtils font calls. When true, applyCustomFontStyled gets true
     * for the selected tab and false for the others; when false, applyCustomFont is used in both
     * states.
     */
    private boolean selectIsBold;   //选中时文字加粗

    /**
     * The two sizes below are applied only in the selection callbacks, and only when this is true
     * and the size is above zero. Initial tab views take their size from the argument passed to
     * createTabView instead.
     */
    private boolean textSizeEnabled; //是否启用动态字体控制
    private int selectedTextSize;    //选中状态文字大小
    private int unselectedTextSize;  //未选中状态文字大小

    @BindView(R.id.tab_layout)
    CustomTabLayout tabLayout;
    @BindView(R.id.indicator)
    ShapeIndicatorView indicator;

    public TabPagerView(Context context) {
        this(context, null);
    }

    public TabPagerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the layout is inflated and the views are bound before any
     * setter can touch tabLayout or indicator.
     */
    public TabPagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates one tab's view for the given position, using R.layout.item_tab when layoutId is 0,
     * and tags the view with its position. A textSize of 0 or less keeps whatever size the layout
     * declares.
     */
    private View createTabView(int position, int textSize, int layoutId) {
        int layoutID = layoutId == 0 ? R.layout.item_tab : layoutId;
        View view = LayoutInflater.from(getContext()).inflate(layoutID, null);
        TextView tvTab = (TextView) view.findViewById(R.id.tv_tab);
        // 设置初始字体大小 (大于 0 时)
        if (textSize > 0) {
            tvTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
        tvTab.setText(tabTitles[position]);
        // Selected styling follows the pager's current item, matching the tab TabLayout selects
        // when it is populated from the pager.
        if (position == (viewPager != null ? viewPager.getCurrentItem() : 0)) {
            tvTab.setTextColor(selectedColor);

            // The styled call gets true here and false in the other branch, matching what
            // onTabSelected and onTabUnselected apply later.
            if (selectIsBold) {
                ChannelUtils.applyCustomFontStyled(getContext(), tvTab, true);
            } else {
                ChannelUtils.applyCustomFont(getContext(), tvTab);
            }

        } else {
            tvTab.setTextColor(unselectedColor);

            if (selectIsBold) {
                ChannelUtils.applyCustomFontStyled(getContext(), tvTab, false);
            } else {
                ChannelUtils.applyCustomFont(getContext(), tvTab);
            }

        }

        // Stores the tab index on the view itself, so the position can be read back from the view
        // alone.
        view.setTag(position);
        return view;
    }

    /**
     * Inflates view_tab_pager into this frame and binds tabLayout and indicator by id. It then
     * gives the bar its defaults: white fill, height and radius from dimen_6, spacing from
     * dimen_20, and a bottom padding converted from 0 dp. The indicator setters below can override
     * any of these afterwards.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_tab_pager, this);
        ButterKnife.bind(this, this);
        indicator.setPaddingBottom(ToastHelper.getInstance().dpToPx(0.0F));
        indicator.setShapeColor(getResources().getColor(R.color.colorWhite));
        indicator.setShapeHeight((int) getResources().getDimension(R.dimen.dimen_6));
        indicator.setShapeSpace((int) getResources().getDimension(R.dimen.dimen_20));
        indicator.setShapeRadius((int) getResources().getDimension(R.dimen.dimen_6));

    }

    /**
     * 动态更新tablayout文字颜色,不重建tab
     *
     * @param unselectedColor 未选中颜色
     * @param selectedColor   选中颜色
     */
    public void updateTabTextColors(int unselectedColor, int selectedColor) {
        // 更新保存的颜色值
        this.unselectedColor = unselectedColor;
        // The colors are stored before the null check, so the selection callbacks use them even
        // when no tab view gets repainted here.
        this.selectedColor = selectedColor;

        if (null == tabLayout) return;
        // 遍历所有 tab 并更新颜色
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null && tab.getCustomView() != null) {
                View tabView = tab.getCustomView();
                TextView tvTab = tabView.findViewById(R.id.tv_tab);
                // Only the color changes here. Size and font stay as they are until the next
                // selection change restyles the tab.
                boolean isSelected = tab.isSelected();
                if (tvTab != null) {
                    tvTab.setTextColor(isSelected ? selectedColor : unselectedColor);
                }
            }
        }
    }

    /**
     * Passes viewPager to the indicator, and only a setup method assigns that field, so call this
     * after setup. updatePaint runs last so the bar redraws with the shape settings in force at
     * that moment.
     */
    public void setupIndicator() {
        indicator.setupWithTabLayout(tabLayout);
        indicator.setupWithViewPager(viewPager);
        indicator.updatePaint();
    }

    /**
     * GONE rather than INVISIBLE, so the bar also gives up its layout space instead of just
     * stopping drawing.
     */
    public void hideIndicator() {
        if (indicator != null) {
            indicator.setVisibility(GONE);
        }
    }

    /**
     * 启用或禁用动态字体大小
     *
     * @param enabled              是否启用
     * @param selectedTextSizeSp1  选中状态字体大小(单位: sp), 0 表示使用默认大小（不启用）
     * @param unselectedTextSizeSp 未选中状态字体大小(单位: sp), 0 表示使用默认大小（不启用）
     */
    public void setTextSizeConfig(boolean enabled, int selectedTextSizeSp1, int unselectedTextSizeSp) {
        // A 0 in either size ignores the whole call, including the enabled flag. For example,
        // (true, 16, 0) leaves all three fields unchanged. Negative sizes are stored, but the
        // callbacks only apply sizes above zero.
        if (selectedTextSizeSp1 == 0 || unselectedTextSizeSp == 0) {
            return;
        }
        this.textSizeEnabled = enabled;
        this.selectedTextSize = selectedTextSizeSp1;
        this.unselectedTextSize = unselectedTextSizeSp;
    }

    /**
     * Binding the pager makes TabLayout recreate its tabs from the adapter. The custom views are
     * therefore set only after that step, because views set on the old tabs would go with them.
     * firstItemSize is passed to every tab, not only the first.
     */
    public void setupTabs(ViewPager vp, String[] tabTitles, int unselectedColor, int selectedColor, int firstItemSize) {
        this.viewPager = vp;
        this.tabTitles = tabTitles;
        this.unselectedColor = unselectedColor;
        this.selectedColor = selectedColor;
        tabLayout.setupWithViewPager(vp);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) continue;
            View tabView = createTabView(i, firstItemSize, 0);
            tab.setCustomView(tabView);

        }
        // Built only when no earlier setup call has created one. All three setup methods share
        // this field, so the first to run supplies the instance that is kept.
        if (null == tabSelectedListener) {
            tabSelectedListener = new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    View itemView = tab.getCustomView();
                    if (itemView == null) return;
                    TextView textView = itemView.findViewById(R.id.tv_tab);
                    textView.setTextColor(TabPagerView.this.selectedColor);
                    // 根据配置设置选中时的字体大小 (如果启用了字体控制)
                    if (textSizeEnabled && selectedTextSize > 0) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, selectedTextSize);
                    }
                    if (selectIsBold) {
                        ChannelUtils.applyCustomFontStyled(getContext(), textView, true);
                    } else {
                        ChannelUtils.applyCustomFont(getContext(), textView);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    View itemView = tab.getCustomView();
                    if (itemView == null) return;
                    TextView textView = itemView.findViewById(R.id.tv_tab);
                    textView.setTextColor(TabPagerView.this.unselectedColor);
                    // 根据配置设置未选中时的字体大小 (如果启用了字体控制)
                    if (textSizeEnabled && unselectedTextSize > 0) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, unselectedTextSize);
                    }
                    if (selectIsBold) {
                        ChannelUtils.applyCustomFontStyled(getContext(), textView, false);
                    } else {
                        ChannelUtils.applyCustomFont(getContext(), textView);
                    }
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            };
        }
        // Removing before adding keeps a single registration of the listener however many times
        // setup runs.
        tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
    }

    /**
     * 设置 Tab 布局资源
     *
     * @param vp            ViewPager
     * @param tabTitles     标签标题数组
     * @param unselectedColor 未选中颜色
     * @param selectedColor   选中颜色
     * @param firstItemSize   Tab 文字大小(单位: sp)
     * @param layoutId        Tab 布局资源 ID
     */
    public void setupTabsWithLayout(ViewPager vp, String[] tabTitles, int unselectedColor, int selectedColor, int firstItemSize, int layoutId) {
        // Follows setupTabs step for step, except that createTabView inflates layoutId (0 falls
        // back to item_tab). That layout needs a TextView with id tv_tab, because both
        // createTabView and the listener look it up.
        this.viewPager = vp;
        this.tabTitles = tabTitles;
        this.unselectedColor = unselectedColor;
        this.selectedColor = selectedColor;
        tabLayout.setupWithViewPager(vp);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) continue;
            View tabView = createTabView(i, firstItemSize, layoutId);
            tab.setCustomView(tabView);

        }
        if (null == tabSelectedListener) {
            tabSelectedListener = new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    View itemView = tab.getCustomView();
                    if (itemView == null) return;
                    TextView textView = itemView.findViewById(R.id.tv_tab);
                    textView.setTextColor(TabPagerView.this.selectedColor);
                    // 根据配置设置选中时的字体大小 (如果启用了字体控制)
                    if (textSizeEnabled && selectedTextSize > 0) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, selectedTextSize);
                    }
                    if (selectIsBold) {
                        ChannelUtils.applyCustomFontStyled(getContext(), textView, true);
                    } else {
                        ChannelUtils.applyCustomFont(getContext(), textView);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    View itemView = tab.getCustomView();
                    if (itemView == null) return;
                    TextView textView = itemView.findViewById(R.id.tv_tab);
                    textView.setTextColor(TabPagerView.this.unselectedColor);
                    // 根据配置设置未选中时的字体大小 (如果启用了字体控制)
                    if (textSizeEnabled && unselectedTextSize > 0) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, unselectedTextSize);
                    }
                    if (selectIsBold) {
                        ChannelUtils.applyCustomFontStyled(getContext(), textView, false);
                    } else {
                        ChannelUtils.applyCustomFont(getContext(), textView);
                    }
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            };
        }
        tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
    }

    /**
     * 设置 Tab 带字体大小配置
     *
     * @param vp                   ViewPager
     * @param tabTitles            标签标题数组
     * @param unselectedColor      未选中颜色
     * @param selectedColor        选中颜色
     * @param selectedTextSizeSp   选中状态字体大小
     * @param unselectedTextSizeSp 未选中状态字体大小
     * @param textSizeEnabled      是否启用动态字体控制
     */
    public void setupTabsWithTextSizes(ViewPager vp, String[] tabTitles, int unselectedColor, int selectedColor, int selectedTextSizeSp, int unselectedTextSizeSp, boolean textSizeEnabled) {
        // The sizes go through setTextSizeConfig first, so if either is 0 the earlier size
        // settings stay in force for selection changes. The tabs built below still receive the raw
        // arguments.
        this.viewPager = vp;
        this.tabTitles = tabTitles;
        this.unselectedColor = unselectedColor;
        this.selectedColor = selectedColor;

        // 设置字体大小配置
        setTextSizeConfig(textSizeEnabled, selectedTextSizeSp, unselectedTextSizeSp);

        tabLayout.setupWithViewPager(vp);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) continue;
            // 根据是否是第一个 tab 设置不同的字体大小
            if (i == 0) {
                View tabView = createTabView(i, selectedTextSizeSp, 0);
                tab.setCustomView(tabView);
            } else {
                View tabView = createTabView(i, unselectedTextSizeSp, 0);
                tab.setCustomView(tabView);
            }
        }
        if (null == tabSelectedListener) {
            tabSelectedListener = new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    View itemView = tab.getCustomView();
                    if (itemView == null) return;
                    TextView textView = itemView.findViewById(R.id.tv_tab);
                    textView.setTextColor(TabPagerView.this.selectedColor);
                    // 根据配置设置选中时的字体大小 (如果启用了字体控制)
                    if (TabPagerView.this.textSizeEnabled && selectedTextSize > 0) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, selectedTextSize);
                    }
                    if (selectIsBold) {
                        ChannelUtils.applyCustomFontStyled(getContext(), textView, true);
                    } else {
                        ChannelUtils.applyCustomFont(getContext(), textView);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    View itemView = tab.getCustomView();
                    if (itemView == null) return;
                    TextView textView = itemView.findViewById(R.id.tv_tab);
                    textView.setTextColor(TabPagerView.this.unselectedColor);
                    // 根据配置设置未选中时的字体大小 (如果启用了字体控制)
                    if (TabPagerView.this.textSizeEnabled && unselectedTextSize > 0) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, unselectedTextSize);
                    }
                    if (selectIsBold) {
                        ChannelUtils.applyCustomFontStyled(getContext(), textView, false);
                    } else {
                        ChannelUtils.applyCustomFont(getContext(), textView);
                    }
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            };
        }
        tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
    }

    /**
     * 设置选中填充颜色
     */
    public void setIndicatorShapeColor(int color) {
        if (indicator != null) {
            indicator.setShapeColor(color);
        }
    }

    /**
     * 设置选中条高度
     */
    public void setIndicatorShapeHeight(int height) {
        if (indicator != null) {
            indicator.setShapeHeight(height);
        }
    }

    /**
     * 设置选中条的圆角
     */
    public void setIndicatorShapeRadius(int radius) {
        if (indicator != null) {
            indicator.setShapeRadius(radius);
        }
    }

    /**
     * Sets the indicator's bottom padding, not this view's own padding.
     */
    public void setPaddingBottom(int paddingBottom) {
        if (indicator != null) {
            indicator.setPaddingBottom(paddingBottom);
        }
    }

    public CustomTabLayout getTabLayout() {
        return tabLayout;
    }

    /**
     * Only stored here. It affects tab views built by a later setup call and later selection
     * callbacks, not tabs already on screen.
     */
    public void setSelectIsbold(boolean isbold) {
        selectIsBold = isbold;
    }

    public void setShapeColor(int color) {
        if (indicator != null) {
            indicator.setShapeColor(color);
        }

    }

    /**
     * Reaches the same indicator setter as setIndicatorShapeHeight, but without the null check, as
     * do setShapeRadius and setShapeSpace.
     */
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

    /**
     * Forwards the key string and the width to CustomTabLayout.setRequestedTabDimension.
     * setTabMinWidth makes the same call with the other key.
     */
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
