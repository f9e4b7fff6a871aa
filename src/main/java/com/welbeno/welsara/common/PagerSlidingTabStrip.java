/*
 * Keeps a row of tab views inside a horizontal scroll view in step with a ViewPager or ViewPager2:
 * page callbacks feed onPagerScrolled, which moves the scroll and the indicator, and selectTab,
 * which restyles or rebuilds the tabs. notifyDataSetChanged rebuilds every tab from the page
 * count, which comes from whichever pager is set, else from the titles list. selectedPosition
 * drives tab styling, while currentPosition and currentPositionOffset drive the indicator drawn in
 * onDraw. setTitles does not rebuild, so it must come before setViewPager or be followed by
 * notifyDataSetChanged.
 */
package com.welbeno.welsara.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

/**
 * 与 ViewPager / ViewPager2 联动的横向滑动标签栏，选中标签下方画指示线。
 * 适配器实现 {@link PageTabProvider} 时由适配器提供标签视图，否则用标题文字。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * 由适配器提供每个位置的普通标签和选中标签
     */
    public interface PageTabProvider {
        View getPageTab(int position);

        View getPageSelectTab(int position);
    }

    /**
     * Sole child of the scroll view; tab i is always child i, so a position indexes it directly.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private ViewPager2 pager2;
    /**
     * Filled by setTitles; these win over the adapter's page titles and give the page count when
     * no pager is attached.
     */
    private final List<String> titles = new ArrayList<>();
    /**
     * Page at the left of the current swipe; with currentPositionOffset (0 up to 1, the fraction
     * moved toward the next page) it places the indicator, not the text style.
     */
    private int currentPosition;
    private float currentPositionOffset;
    /**
     * Tab styled as selected; it changes on page selection, not while scrolling, so mid-swipe it
     * can differ from currentPosition.
     */
    private int selectedPosition;
    private int textColor = Color.GRAY;
    private int selectedTextColor = Color.BLACK;
    private int tabBackgroundResId;
    private int textSizePx;
    private Typeface typeface;
    private int typefaceStyle = Typeface.NORMAL;
    private String selectedFontFamily;
    private boolean selectedBold;
    /**
     * Extra scale added to the selected text tab; 0 means no zoom.
     */
    private float zoomMax;
    private boolean smoothScroll = true;
    /**
     * Fixed tab width in px from setTabWidth; 0 or less lets each tab wrap its content.
     */
    private int tabWidth;
    private final int indicatorHeight;
    private final int tabPadding;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill-viewport stretches the container to the full width when the tabs are short, and
        // setWillNotDraw(false) makes sure onDraw runs to paint the indicator.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = dp(2);
        tabPadding = dp(12);
        // 15sp is converted to px once; updateTabStyles then sets the size with COMPLEX_UNIT_PX so
        // it is not scaled a second time.
        textSizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
        // The indicator takes the default selected text colour here; setSelectedTextColorResource
        // later leaves the indicator unchanged.
        indicatorPaint.setColor(selectedTextColor);
    }

    /**
     * Rounds to the nearest pixel: at density 2.75, dp(2) = (int)(5.5 + 0.5) = 6.
     */
    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setViewPager(ViewPager viewPager) {
        setViewPager(viewPager, viewPager.getCurrentItem());
    }

    /**
     * Clears any ViewPager2 so getAdapter and tab clicks use this pager; currentPage sets both the
     * selected and the indicator position before the rebuild.
     */
    public void setViewPager(ViewPager viewPager, int currentPage) {
        pager = viewPager;
        pager2 = null;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                onPagerScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        selectedPosition = currentPage;
        currentPosition = currentPage;
        notifyDataSetChanged();
    }

    /**
     * The observer overrides only onChanged, so only a full notifyDataSetChanged on the adapter
     * rebuilds the tabs; item-range notifications do not.
     */
    public void setViewPager(ViewPager2 viewPager) {
        pager2 = viewPager;
        pager = null;
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                onPagerScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Only an adapter set before this call gets the observer; one set on the pager later is
        // not watched.
        if (viewPager.getAdapter() != null) {
            // Pages swapped into the adapter later (setFragments) rebuild the tabs.
            viewPager.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }
        selectedPosition = viewPager.getCurrentItem();
        currentPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * 标题优先于适配器的 getPageTitle
     */
    public void setTitles(List<String> titles) {
        // Copies into the strip's own list, so later changes to the caller's list don't reach the
        // tabs; nothing is rebuilt here.
        this.titles.clear();
        if (titles != null) {
            this.titles.addAll(titles);
        }
    }

    /**
     * Order is the ViewPager adapter, then the ViewPager2 adapter, then the titles; with a pager
     * attached, titles beyond its page count get no tab.
     */
    private int getPageCount() {
        if (pager != null && pager.getAdapter() != null) {
            return pager.getAdapter().getCount();
        }
        if (pager2 != null && pager2.getAdapter() != null) {
            return pager2.getAdapter().getItemCount();
        }
        return titles.size();
    }

    private Object getAdapter() {
        return pager != null ? pager.getAdapter() : pager2 != null ? pager2.getAdapter() : null;
    }

    /**
     * The titles list is used first by index, then PagerAdapter.getPageTitle, which only a
     * ViewPager adapter can supply; ViewPager2 tabs past the end of the titles get empty text.
     */
    private CharSequence getTitle(int position) {
        if (position < titles.size()) {
            return titles.get(position);
        }
        Object adapter = getAdapter();
        if (adapter instanceof PagerAdapter) {
            return ((PagerAdapter) adapter).getPageTitle(position);
        }
        return "";
    }

    /**
     * 按当前页数重建全部标签
     */
    public void notifyDataSetChanged() {
        // Removing every view first keeps each child index equal to its page position.
        tabsContainer.removeAllViews();
        int count = getPageCount();
        for (int i = 0; i < count; i++) {
            addTab(i);
        }
        updateTabStyles();
        // Posted so the new tabs have been laid out; their left edges and widths, which
        // scrollToChild needs, are known only after layout.
        post(new Runnable() {
            @Override
            public void run() {
                scrollToChild(selectedPosition, 0);
            }
        });
    }

    private void addTab(final int position) {
        Object adapter = getAdapter();
        View tab;
        // With a PageTabProvider the selected look comes from which view is requested, so a change
        // of selection needs a full rebuild (see selectTab).
        if (adapter instanceof PageTabProvider) {
            tab = position == selectedPosition ? ((PageTabProvider) adapter).getPageSelectTab(position)
                    : ((PageTabProvider) adapter).getPageTab(position);
        } else {
            // Default tab is centred single-line title text; colour, size, typeface and scale are
            // applied afterwards by updateTabStyles.
            TextView textTab = new TextView(getContext());
            textTab.setText(getTitle(position));
            textTab.setGravity(Gravity.CENTER);
            textTab.setSingleLine();
            tab = textTab;
        }
        tab.setFocusable(true);
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        // A click goes through the pager, whose onPageSelected callback then calls selectTab;
        // selectTab is called directly only when no pager is attached.
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pager != null) {
                    pager.setCurrentItem(position, smoothScroll);
                } else if (pager2 != null) {
                    pager2.setCurrentItem(position, smoothScroll);
                } else {
                    selectTab(position);
                }
            }
        });
        // 0 means no background; setTabBackground doesn't rebuild, so a new background reaches
        // only tabs built after it.
        if (tabBackgroundResId != 0) {
            tab.setBackgroundResource(tabBackgroundResId);
        }
        // For example, setTabWidth(1080, 40) with 4 pages gives every tab 260 px.
        LinearLayout.LayoutParams lp = tabWidth > 0
                ? new LinearLayout.LayoutParams(tabWidth, LinearLayout.LayoutParams.MATCH_PARENT)
                : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        tabsContainer.addView(tab, position, lp);
    }

    private void updateTabStyles() {
        Object adapter = getAdapter();
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View v = tabsContainer.getChildAt(i);
            // Provider tabs are left as the adapter built them, even when they are TextViews.
            if (!(v instanceof TextView) || adapter instanceof PageTabProvider) {
                continue;
            }
            TextView tab = (TextView) v;
            boolean selected = i == selectedPosition;
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
            tab.setTextColor(selected ? selectedTextColor : textColor);
            // When selectedFontFamily is set it replaces the typeface for the selected tab only;
            // other tabs use typeface and typefaceStyle.
            if (selected && selectedFontFamily != null) {
                tab.setTypeface(Typeface.create(selectedFontFamily, selectedBold ? Typeface.BOLD : Typeface.NORMAL));
            } else {
                tab.setTypeface(typeface, typefaceStyle);
            }
            // Scaling is drawn around the view centre and doesn't change its laid-out width, so
            // neighbouring tabs keep their places.
            tab.setScaleX(selected ? 1f + zoomMax : 1f);
            tab.setScaleY(selected ? 1f + zoomMax : 1f);
        }
    }

    private void selectTab(int position) {
        // Repeats are skipped, but the call still goes through while there are no tabs, so the
        // first selection is recorded.
        if (selectedPosition == position && tabsContainer.getChildCount() > 0) {
            return;
        }
        selectedPosition = position;
        if (getAdapter() instanceof PageTabProvider) {
            // The provider gives a separate view for the selected state, so the tabs are rebuilt.
            notifyDataSetChanged();
        } else {
            updateTabStyles();
        }
        invalidate();
    }

    private void onPagerScrolled(int position, float positionOffset) {
        // Ignores positions with no tab, such as callbacks that arrive before the tabs have been
        // rebuilt.
        if (position >= tabsContainer.getChildCount()) {
            return;
        }
        currentPosition = position;
        currentPositionOffset = positionOffset;
        View tab = tabsContainer.getChildAt(position);
        // The scroll follows the swipe: at offset 0.5 on a 200 px tab, the strip scrolls 100 px
        // past the tab's own centred position.
        scrollToChild(position, (int) (positionOffset * (tab == null ? 0 : tab.getWidth())));
        invalidate();
    }

    private void scrollToChild(int position, int offset) {
        View child = tabsContainer.getChildAt(position);
        if (child == null) {
            return;
        }
        // Keeps the selected tab centred where the strip can scroll.
        int x = child.getLeft() + offset - (getWidth() - child.getWidth()) / 2;
        // Clamped at 0 on the left; HorizontalScrollView.scrollTo clamps the right end to the
        // content width. Example: left 500, tab 200, strip 1000 gives x = 500 - 400 = 100.
        scrollTo(Math.max(0, x), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabsContainer.getChildCount() == 0) {
            return;
        }
        // min keeps the index valid when the tabs were rebuilt with fewer pages than
        // currentPosition.
        View current = tabsContainer.getChildAt(Math.min(currentPosition, tabsContainer.getChildCount() - 1));
        float left = current.getLeft();
        float right = current.getRight();
        // Mid-swipe the edges are blended linearly: at offset 0.3, moving from a tab spanning
        // 0–100 to one spanning 100–250 gives left 30 and right 145.
        if (currentPositionOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
        }
        // The bar covers the middle half of the span: for 30–145 the width is 115 and the inset
        // 28.75, so it runs from 58.75 to 116.25 along the bottom edge.
        float inset = (right - left) / 4f;
        int height = getHeight();
        canvas.drawRect(left + inset, height - indicatorHeight, right - inset, height, indicatorPaint);
    }

    public void setTypeface(Typeface typeface, int style) {
        this.typeface = typeface;
        this.typefaceStyle = style;
        updateTabStyles();
    }

    public void setSelectedFontFamily(String fontFamily, boolean bold) {
        this.selectedFontFamily = fontFamily;
        this.selectedBold = bold;
        updateTabStyles();
    }

    /**
     * 选中标签的放大幅度，0.25 即放大到 1.25 倍
     */
    public void setZoomMax(float zoom) {
        this.zoomMax = zoom;
        updateTabStyles();
    }

    public void setTabBackground(int resId) {
        this.tabBackgroundResId = resId;
    }

    /**
     * 让标签平分给定的总宽度
     *
     * @param totalWidth 总宽度(px)
     * @param margin     两侧预留的宽度(px)
     */
    public void setTabWidth(int totalWidth, int margin) {
        // The page count is taken now, so call this after the pager is attached; with no pages the
        // divisor is 1.
        int count = Math.max(1, getPageCount());
        tabWidth = (totalWidth - margin) / count;
        notifyDataSetChanged();
    }

    public void setTextColorResource(int resId) {
        // The colour is resolved now and existing text tabs are restyled at once.
        textColor = ContextCompat.getColor(getContext(), resId);
        updateTabStyles();
    }

    public void setSelectedTextColorResource(int resId) {
        selectedTextColor = ContextCompat.getColor(getContext(), resId);
        updateTabStyles();
    }

    public int getSelectedTextColor() {
        return selectedTextColor;
    }

    /**
     * Independent of the selected text colour, which only sets the indicator's starting colour in
     * the constructor.
     */
    public void setIndicatorColorResource(int resId) {
        indicatorPaint.setColor(ContextCompat.getColor(getContext(), resId));
        invalidate();
    }

    /**
     * Read at click time, so it applies to existing tabs at once.
     */
    public void setSmoothScrollWhenClickTab(boolean smooth) {
        this.smoothScroll = smooth;
    }

    /**
     * Gives direct access to the tab views; changes made to them are lost at the next rebuild.
     */
    public LinearLayout getTabsContainer() {
        return tabsContainer;
    }
}
