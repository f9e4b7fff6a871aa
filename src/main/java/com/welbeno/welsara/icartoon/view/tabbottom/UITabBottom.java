/*
 * Builds a bottom navigation bar as equal-weight UITableItemView children, one per UITableBean
 * kept in tabs, with each child's index equal to its tab position. Clicks and pager scrolling both
 * drive the children's selection percent: a click reports its index to the listener and then marks
 * that child fully selected, while updateScrollPercent splits the percent between a child and its
 * right neighbour. Colors given to setTabColors are copied into an item only when its view is
 * built, so they must be set before addTab or be followed by rebuildTabs. Tip badges are shown or
 * hidden per child, and child 4's badge is driven by two flags.
 */
package com.welbeno.welsara.icartoon.view.tabbottom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class UITabBottom extends LinearLayout implements View.OnClickListener {

    public interface OnTabSelectedListener {

        void onTabSelected(int position);
    }

    private List<UITableBean> tabs = new ArrayList<>();
    private OnTabSelectedListener tabSelectedListener;

    private int selectedIndex;

    /**
     * Color resource ids, not color values; each item view resolves them itself.
     */
    private int colorClick;

    private int colorUnclick;

    /**
     * These are two independent reasons to show the tip on child 4, and the tip is hidden only
     * when both are false.
     */
    private boolean tabTipFlagFirst;
    private boolean tabTipFlagSecond;

    public UITabBottom(Context context) {
        this(context, null);
    }

    public UITabBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getColorClick() {
        return colorClick;
    }

    public int getColorUnclick() {
        return colorUnclick;
    }

    public void addTab(@NonNull UITableBean tableBean) {
        tabs.add(tableBean);
        addTabView(tableBean);
    }

    /**
     * Each tab gets width 0 with weight 1, so all tabs share the bar's width equally; for example,
     * five tabs each get a fifth.
     */
    private void addTabView(UITableBean tableBean) {
        UITableItemView tabView = new UITableItemView(getContext());
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT);
        itemParams.weight = 1;

        // A title resource id takes precedence over the plain title text
        if (0 != tableBean.titleRes) {
            tabView.titleView.setText(tableBean.titleRes);
        } else if (!TextUtils.isEmpty(tableBean.title)) {
            tabView.titleView.setText(tableBean.title);
        }

        // The colors are captured at this point, so a later setTabColors does not change tabs that
        // are already built until rebuildTabs runs.
        tabView.setColorRes(this.colorClick, this.colorUnclick);
        tabView.setIconRes(tableBean.iconUnclick, tableBean.iconClick);
        // The bar listens to every tab, and onClick recovers the position from the child index.
        tabView.setOnClickListener(this);
        addView(tabView, itemParams);
    }

    /**
     * Discards all child views and builds fresh ones from tabs with the current colors, so any
     * selection or tip visibility set on the old views is lost.
     */
    public void rebuildTabs() {
        removeAllViews();
        for (UITableBean tableBean : tabs) {
            addTabView(tableBean);
        }
    }

    /**
     * position is the left tab and percent is how far the scroll has moved toward the next tab.
     * For example, position 1 with percent 0.3 gives child 1 a percent of 0.7 and child 2 a
     * percent of 0.3. The last tab has no right neighbour, so the method returns early for it.
     */
    public void updateScrollPercent(int position, float percent) {
        if (position >= getChildCount() - 1) {
            return;
        }
        View itemCur = getChildAt(position);
        View itemNext = getChildAt(position + 1);
        if (itemCur instanceof UITableItemView) {
            ((UITableItemView) itemCur).setPercent(1 - percent);
        }
        if (itemNext instanceof UITableItemView) {
            ((UITableItemView) itemNext).setPercent(percent);
        }
    }

    /**
     * Sets percent 1 on the child at index and 0 on every other item view; an index outside the
     * children leaves all of them unselected.
     */
    public void selectTab(int index) {
        for (int i = 0, size = getChildCount(); i < size; i++) {
            View child = getChildAt(i);
            if (!(child instanceof UITableItemView)) {
                continue;
            }
            UITableItemView itemView = (UITableItemView) child;
            if (index == i) {
                itemView.setPercent(1);
            } else {
                itemView.setPercent(0);
            }
        }
    }

    public void setOnTabSelected(OnTabSelectedListener tabSelectedListener) {
        this.tabSelectedListener = tabSelectedListener;
    }

    public void setTabColors(@ColorRes int colorClick, @ColorRes int colorUnclick) {
        this.colorClick = colorClick;
        this.colorUnclick = colorUnclick;
    }

    public void setTipVisible(int index, boolean visible, String reason) {
        // An index at or past the child count is ignored.
        if (getChildCount() <= index) {
            return;
        }
        View childView = getChildAt(index);
        if (childView instanceof UITableItemView) {
            ((UITableItemView) childView).tipView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows child 4's tip when this flag is set; clearing the flag hides the tip only if the first
     * flag is also clear. Child 4 is cast without a check, so the bar must have at least five
     * children and child 4 must be an item view.
     */
    public void setTabTipFlagSecond(boolean tabTipFlagSecond, String reason) {
        this.tabTipFlagSecond = tabTipFlagSecond;
        View childView = getChildAt(4);

        UITableItemView tabItemView = (UITableItemView) childView;
        if (tabTipFlagSecond) {
            tabItemView.getTipView().setVisibility(View.VISIBLE);
        } else if (!tabTipFlagFirst) {
            tabItemView.getTipView().setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors setTabTipFlagSecond. For example, while the second flag is true, setting this flag
     * to false leaves the tip visible.
     */
    public void setTabTipFlagFirst(boolean tabTipFlagFirst, String reason) {
        this.tabTipFlagFirst = tabTipFlagFirst;
        View childView = getChildAt(4);

        UITableItemView tabItemView = (UITableItemView) childView;
        if (tabTipFlagFirst) {
            tabItemView.getTipView().setVisibility(View.VISIBLE);
        } else if (!tabTipFlagSecond) {
            tabItemView.getTipView().setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides child 3's tip directly and keeps no flag; child 3 must exist and be an item
     * view.
     */
    public void setTipVisibleAtThree(boolean visible, String reason) {
        View childViewAt = getChildAt(3);
        UITableItemView tabItemView = (UITableItemView) childViewAt;
        if (visible) {
            tabItemView.getTipView().setVisibility(View.VISIBLE);
        } else {
            tabItemView.getTipView().setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // v is a tab view registered in addTabView, so its child index equals its tab position.
        int index = indexOfChild(v);
        selectedIndex = index;

        // The listener runs before selectTab, so it reacts to the click before the item colors
        // switch.
        if (tabSelectedListener != null) {
            tabSelectedListener.onTabSelected(index);
        }

        selectTab(index);
    }


    /**
     * Passes the new state to every item view as well, skipping children that are not
     * UITableItemView.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (int i = 0, size = getChildCount(); i < size; i++) {
            View child = getChildAt(i);
            if (!(child instanceof UITableItemView)) {
                continue;
            }

            UITableItemView itemView = (UITableItemView) child;
            itemView.setEnabled(enabled);
        }
    }

    /**
     * 直接设置底部导航栏的显示内容
     *
     * @param newTabs 所有的tab
     */
    public void setList(@NonNull List<UITableBean> newTabs) {
        // Replaces the whole tab list and rebuilds the views. The caller's list is copied into
        // tabs, so later changes to that list do not affect the bar.
        tabs.clear();
        tabs.addAll(newTabs);
        rebuildTabs();
    }

    public void setTabEnabled(boolean enable) {
        for (int i = 0, size = getChildCount(); i < size; i++) {
            View child = getChildAt(i);
            child.setEnabled(enable);
        }
    }
}
