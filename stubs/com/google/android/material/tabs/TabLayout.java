// Stand-in for Material Components' TabLayout: a row of tabs (text, icon or custom view) in a
// horizontal scroller, with an indicator line under the selected tab; it can follow a ViewPager.
// The first child is the strip holding one view per tab, as in the library.
// XML attributes read by name: tabMode, tabGravity, tabIndicatorColor, tabIndicatorHeight,
// tabTextColor, tabSelectedTextColor.
package com.google.android.material.tabs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends HorizontalScrollView {

    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;
    public static final int GRAVITY_FILL = 0;
    public static final int GRAVITY_CENTER = 1;

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /** One tab: its text, icon or custom view, and its position. */
    public static class Tab {
        private TabLayout parent;
        private LinearLayout view;
        private CharSequence text;
        private Drawable icon;
        private View customView;
        private Object tag;
        private int position = -1;

        public Tab setText(CharSequence text) {
            this.text = text;
            updateView();
            return this;
        }

        public Tab setText(int resId) {
            return setText(parent.getResources().getText(resId));
        }

        public CharSequence getText() {
            return text;
        }

        public Tab setIcon(Drawable icon) {
            this.icon = icon;
            updateView();
            return this;
        }

        public Tab setIcon(int resId) {
            return setIcon(parent.getResources().getDrawable(resId, null));
        }

        public Drawable getIcon() {
            return icon;
        }

        public Tab setCustomView(View view) {
            customView = view;
            updateView();
            return this;
        }

        public Tab setCustomView(int layoutResId) {
            return setCustomView(LayoutInflater.from(parent.getContext()).inflate(layoutResId, view, false));
        }

        public View getCustomView() {
            return customView;
        }

        public Tab setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Object getTag() {
            return tag;
        }

        public int getPosition() {
            return position;
        }

        public void select() {
            if (parent != null) {
                parent.selectTab(this);
            }
        }

        public boolean isSelected() {
            return parent != null && parent.getSelectedTabPosition() == position;
        }

        private void updateView() {
            if (view == null) {
                return;
            }
            view.removeAllViews();
            if (customView != null) {
                if (customView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) customView.getParent()).removeView(customView);
                }
                view.addView(customView);
                return;
            }
            if (icon != null) {
                ImageView iv = new ImageView(view.getContext());
                iv.setImageDrawable(icon);
                view.addView(iv);
            }
            if (text != null) {
                TextView tv = new TextView(view.getContext());
                tv.setText(text);
                tv.setGravity(Gravity.CENTER);
                // Tab text stays on one line. The library's tabs allow two lines by default.
                tv.setSingleLine(true);
                if (parent.tabTextColors != null) {
                    tv.setTextColor(parent.tabTextColors);
                }
                view.addView(tv);
            }
        }
    }

    private final LinearLayout strip;
    private final Paint indicatorPaint = new Paint();
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private OnTabSelectedListener setListener;
    private Tab selectedTab;
    private int mode = MODE_FIXED;
    private int tabGravity = GRAVITY_FILL;
    private int indicatorHeight;
    private ColorStateList tabTextColors;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private float scrollOffset;
    private int scrollPosition = -1;
    private final DataSetObserver pagerObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateFromPagerAdapter();
        }
    };
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            setScrollPosition(position, positionOffset, false);
        }

        @Override
        public void onPageSelected(int position) {
            Tab tab = getTabAt(position);
            if (tab != null && tab != selectedTab) {
                selectTab(tab);
            }
        }
    };

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
        // The indicator is fixed black unless tabIndicatorColor is given. The library takes its
        // default indicator color from the theme.
        indicatorPaint.setColor(0xFF000000);
        int textColor = 0xFF757575;
        int selectedTextColor = 0xFF000000;
        boolean hasTextColor = false;
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                int attrId = attrs.getAttributeNameResource(i);
                // Only attributes written on the element itself are looped over. A tab attribute
                // supplied only by a style or theme is never read, unlike in the library.
                if (attrId == 0 || name == null || !name.startsWith("tab")) {
                    continue;
                }
                TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attrId});
                try {
                    switch (name) {
                        case "tabMode":
                            mode = a.getInt(0, MODE_FIXED);
                            break;
                        case "tabGravity":
                            tabGravity = a.getInt(0, GRAVITY_FILL);
                            break;
                        case "tabIndicatorColor":
                            indicatorPaint.setColor(a.getColor(0, 0));
                            break;
                        case "tabIndicatorHeight":
                            indicatorHeight = a.getDimensionPixelSize(0, indicatorHeight);
                            break;
                        case "tabTextColor":
                            textColor = a.getColor(0, textColor);
                            hasTextColor = true;
                            break;
                        case "tabSelectedTextColor":
                            selectedTextColor = a.getColor(0, selectedTextColor);
                            hasTextColor = true;
                            break;
                        default:
                            break;
                    }
                } catch (RuntimeException ignored) {
                    // an attribute of an unexpected type is left out
                } finally {
                    a.recycle();
                }
            }
        }
        if (hasTextColor) {
            setTabTextColors(textColor, selectedTextColor);
        }
        strip = new LinearLayout(context) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                super.dispatchDraw(canvas);
                drawIndicator(canvas);
            }
        };
        strip.setWillNotDraw(false);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        // addView is not overridden, and the strip already fills HorizontalScrollView's single
        // child slot. So any child declared in layout XML makes it throw. The library accepts
        // TabItem children there and turns them into tabs.
        super.addView(strip, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void drawIndicator(Canvas canvas) {
        int position = scrollPosition >= 0 ? scrollPosition : getSelectedTabPosition();
        if (position < 0 || position >= strip.getChildCount() || indicatorHeight <= 0) {
            return;
        }
        View tabView = strip.getChildAt(position);
        float left = tabView.getLeft();
        float right = tabView.getRight();
        if (scrollOffset > 0 && position + 1 < strip.getChildCount()) {
            View next = strip.getChildAt(position + 1);
            left += (next.getLeft() - left) * scrollOffset;
            right += (next.getRight() - right) * scrollOffset;
        }
        canvas.drawRect(left, strip.getHeight() - indicatorHeight, right, strip.getHeight(), indicatorPaint);
    }

    public Tab newTab() {
        Tab tab = new Tab();
        tab.parent = this;
        LinearLayout view = new LinearLayout(getContext());
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, 0, pad, 0);
        tab.view = view;
        return tab;
    }

    public void addTab(Tab tab) {
        addTab(tab, tabs.isEmpty());
    }

    public void addTab(Tab tab, boolean setSelected) {
        addTab(tab, tabs.size(), setSelected);
    }

    public void addTab(final Tab tab, int position, boolean setSelected) {
        tabs.add(position, tab);
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).position = i;
        }
        tab.updateView();
        tab.view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tab.select();
                if (viewPager != null && viewPager.getCurrentItem() != tab.position) {
                    viewPager.setCurrentItem(tab.position);
                }
            }
        });
        strip.addView(tab.view, position, tabLayoutParams());
        if (setSelected) {
            selectTab(tab);
        }
    }

    private LinearLayout.LayoutParams tabLayoutParams() {
        boolean fill = mode == MODE_FIXED && tabGravity == GRAVITY_FILL;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                fill ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.weight = fill ? 1 : 0;
        return lp;
    }

    public void removeAllTabs() {
        strip.removeAllViews();
        for (Tab tab : tabs) {
            tab.position = -1;
        }
        tabs.clear();
        selectedTab = null;
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public int getSelectedTabPosition() {
        return selectedTab != null ? selectedTab.position : -1;
    }

    /**
     * This is package-private here, while the library's selectTab is public. Code in other
     * packages has to use Tab.select instead.
     */
    void selectTab(Tab tab) {
        Tab old = selectedTab;
        if (old == tab) {
            if (old != null) {
                for (OnTabSelectedListener l : allListeners()) {
                    l.onTabReselected(tab);
                }
            }
            return;
        }
        selectedTab = tab;
        scrollPosition = -1;
        scrollOffset = 0;
        for (int i = 0; i < strip.getChildCount(); i++) {
            strip.getChildAt(i).setSelected(tab != null && i == tab.position);
        }
        if (tab != null) {
            View v = tab.view;
            smoothScrollTo(Math.max(0, v.getLeft() + v.getWidth() / 2 - getWidth() / 2), 0);
        }
        strip.invalidate();
        if (old != null) {
            for (OnTabSelectedListener l : allListeners()) {
                l.onTabUnselected(old);
            }
        }
        if (tab != null && viewPager != null && viewPager.getCurrentItem() != tab.position) {
            // As the listener that setupWithViewPager adds: a tab selected in code turns the pager too.
            viewPager.setCurrentItem(tab.position);
        }
        if (tab != null) {
            for (OnTabSelectedListener l : allListeners()) {
                l.onTabSelected(tab);
            }
        }
    }

    private List<OnTabSelectedListener> allListeners() {
        List<OnTabSelectedListener> all = new ArrayList<>(listeners);
        if (setListener != null) {
            // The set listener is kept apart from the added ones and is always called first. So
            // clearOnTabSelectedListeners and removeOnTabSelectedListener never drop it. In the
            // library it sits in the same list and is cleared with the rest.
            all.add(0, setListener);
        }
        return all;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.remove(listener);
    }

    public void clearOnTabSelectedListeners() {
        listeners.clear();
    }

    /** Replaces the listener set by the previous call (kept apart from the added ones). */
    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        setListener = listener;
    }

    /**
     * Only the indicator and the selected states move here. The library also scrolls the row to
     * follow the position, which this stub does only in selectTab.
     */
    public void setScrollPosition(int position, float positionOffset, boolean updateSelectedText) {
        scrollPosition = position;
        scrollOffset = positionOffset;
        strip.invalidate();
        if (updateSelectedText) {
            for (int i = 0; i < strip.getChildCount(); i++) {
                strip.getChildAt(i).setSelected(i == Math.round(position + positionOffset));
            }
        }
    }

    public void setupWithViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        if (pagerAdapter != null) {
            pagerAdapter.unregisterDataSetObserver(pagerObserver);
        }
        viewPager = pager;
        // The adapter is read only at this moment. If the pager gets a new adapter later, the tabs
        // do not follow it, whereas the library's setupWithViewPager watches for adapter changes.
        pagerAdapter = pager != null ? pager.getAdapter() : null;
        if (pager == null) {
            return;
        }
        pager.addOnPageChangeListener(pageListener);
        if (pagerAdapter != null) {
            pagerAdapter.registerDataSetObserver(pagerObserver);
        }
        populateFromPagerAdapter();
    }

    private void populateFromPagerAdapter() {
        removeAllTabs();
        if (pagerAdapter == null) {
            return;
        }
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            addTab(newTab().setText(pagerAdapter.getPageTitle(i)), false);
        }
        Tab current = getTabAt(viewPager.getCurrentItem());
        if (current != null) {
            selectTab(current);
        }
    }

    public void setTabMode(int mode) {
        this.mode = mode;
        relayoutTabs();
    }

    public void setTabGravity(int gravity) {
        this.tabGravity = gravity;
        relayoutTabs();
    }

    private void relayoutTabs() {
        for (int i = 0; i < strip.getChildCount(); i++) {
            strip.getChildAt(i).setLayoutParams(tabLayoutParams());
        }
    }

    public void setSelectedTabIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        strip.invalidate();
    }

    public void setSelectedTabIndicatorHeight(int height) {
        indicatorHeight = height;
        strip.invalidate();
    }

    public void setTabTextColors(int normalColor, int selectedColor) {
        tabTextColors = new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{selectedColor, normalColor});
        for (Tab tab : tabs) {
            tab.updateView();
        }
    }
}
