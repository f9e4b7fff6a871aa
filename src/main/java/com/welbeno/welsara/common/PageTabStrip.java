/*
 * A horizontally scrolling tab bar that builds one tab per title string and highlights the
 * selected tab. Each tab is a TitleView holding two overlaid TextViews: a normal copy at child 0
 * and a selected copy at child 1. Selection shows by switching their alpha and scaling the tab by
 * 1 + zoomMax. Setting titles runs populateTabs, which rebuilds the container and the parallel
 * tabViews cache index by index, then updateTabStyles applies sizes, colours and fonts. onDraw
 * paints an underline, an indicator under the selected tab and dividers, and selectTab moves the
 * selection, scrolls to it and restyles every tab.
 */
package com.welbeno.welsara.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.nineoldandroids.view.ViewHelper;
import com.cytatro.utils.TextHelper;
import com.cytatro.widget.tab.TitleView;
import com.widget.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 可横向滑动的标签栏，选中的标签放大并显示选中样式
 */
public class PageTabStrip extends HorizontalScrollView {

    /**
     * 非当前表盘文字颜色
     */
    private int textColor = 0xFF666666;

    /**
     * 当前表盘文字颜色
     */
    private int selectedTextColor = 0xFF45C01A;

    /**
     * applyScrollTransform returns at once only when this equals IDLE; any other value, null
     * included, lets it run.
     */
    private State scrollState;
    /**
     * Fraction from selectedPosition toward the next tab; onDraw blends the indicator edges by it
     * when it is above 0 and a next tab exists.
     */
    private float positionOffset = 0;
    /**
     * Keys into each tabViews map, choosing the normal or the selected TextView of one tab.
     */
    private static final CharSequence TAB_NORMAL = "normal", TAB_SELECTED = "selected";

    /**
     * Passed to obtainStyledAttributes, so index 0 of the result is textSize and index 1 is
     * textColor, matching the reads in the constructor.
     */
    private static final int[] TEXT_ATTRS = {
            android.R.attr.textSize,
            android.R.attr.textColor
    };
    /**
     * 自定义的缩放，初始状态为到1，那么放大时 xn = 1 + n * zoomMax;
     */
    private float zoomMax = 0.3f;

    /**
     * Taken from the current configuration in the constructor when still null.
     */
    private Locale locale;

    /**
     * Shared layout params: childParams for the two TextViews inside a tab, wrapParams for tabs
     * sized to their text, weightParams for tabs that split the width when shouldExpand is set.
     * Every tab reuses the same instances.
     */
    private LinearLayout.LayoutParams childParams, wrapParams, weightParams;
    /**
     * 标签数量
     */
    private int tabCount;
    /**
     * Index of the highlighted tab, read by onDraw for the indicator and by updateTabStyle for the
     * scaled, selected look; kept across SavedState.
     */
    private int selectedPosition = 0;
    /**
     * Tab whose selected copy selectTab hides before showing the new one; set equal to
     * selectedPosition after each change.
     */
    private int previousPosition = 0;

    /**
     * Last left-aligned scroll target from scrollToChild; the same value again skips the scroll.
     */
    private int lastScrollX = 0;

    /**
     * Each paint is recoloured in onDraw or drawIndicator just before use, so setters only need to
     * invalidate.
     */
    private Paint underlinePaint, indicatorPaint, dividerPaint, paint;
    /**
     * 指示条的高度
     */
    private int indicatorHeight = 8;

    /**
     * Height of the line along the bottom edge, a dp default turned into pixels in the
     * constructor.
     */
    private int underlineHeight = 2;

    /**
     * Gap left above and below every divider line.
     */
    private int dividerPaddingTopBottom = 12;
    /**
     * Horizontal padding given to both TextViews of every tab.
     */
    private int tabPaddingLeftRight = 20;

    /**
     * paddingTop and paddingBottom are the vertical padding of each tab's TextViews; all four come
     * from attributes, defaulting to 0.
     */
    private int tabsPaddingStart, tabsPaddingEnd, paddingTop, paddingBottom ;
    /**
     * Drawable resource set as the background of every tab in updateTabStyles.
     */
    private int tabBackground;

    private int dividerWidth = 1;
    /**
     * Lift of the indicator above the bottom edge; the bar's bottom is the view height minus this.
     */
    private int indicatorBottomMargin = 0;
    /**
     * Used only when indicatorCentered is set and half of it is smaller than half the tab width;
     * otherwise a 60 px bar is drawn.
     */
    private int indicatorWidth = 0;
    /**
     * 表盘字体大小
     */
    private int textSize = 12;

    /**
     * Passed with typefaceStyle to ChannelUtils.getTypefaceOrDefault for each tab TextView; null
     * until setTypefaceStyle supplies one.
     */
    private Typeface typeface = null;
    private int typefaceStyle = Typeface.NORMAL;

    /**
     * Inset taken off the left-aligned target when scrolling to any tab but the first with no
     * offset; 52 dp by default.
     */
    private int scrollOffset = 52;

    /**
     * When true tabs get weightParams and share the container width; otherwise they wrap their
     * text.
     */
    private boolean shouldExpand = false;
    /**
     * Upper-cases tab text in updateTabStyle, but only while abbreviateTitles is false.
     */
    private boolean allCaps = true;

    private boolean smoothScrollWhenClickTab = true;

    /**
     * When true onDraw shrinks the indicator to a bar centred under the tab.
     */
    private boolean indicatorCentered = false;

    /**
     * Bold flags passed with the font names to ChannelUtils.setTypefaceStyled.
     */
    private boolean selectedFontBold ;
    private boolean normalFontBold ;

    /**
     * Comma-separated colour list; when not empty drawIndicator paints a gradient from its first
     * and last entries.
     */
    private String indicatorGradientColors = "";
    /**
     * Named fonts are applied only when not empty.
     */
    private String selectedFontName ;
    private String normalFontName ;
    /**
     * Left and right margin given to every tab in the container.
     */
    private int tabMargin;

    /**
     * One map per tab, in the same order as the container's children, holding its normal and
     * selected TextViews. selectTab, updateTabStyle and applyScrollTransform index it by tab
     * position, so it must stay in step with tabsContainer.
     */
    private List<Map<CharSequence, View>> tabViews = new ArrayList<>(); //设置tab缓存
    /**
     * Ascent-to-descent height of the selected tab's normal text, recomputed on each draw.
     */
    private float textHeight;

    /**
     * The listener is told after a single tap has already moved the selection.
     */
    public void setOnPagerTitleItemClickListener(OnTabClickListener listener) {
        tabClickListener = listener;
    }

    public interface OnTabClickListener {
        /**
         * 点击事件
         *
         * @param position 索引
         */
        void onTabClick(int position);
    }

    /**
     * Null means taps only change the selection.
     */
    private OnTabClickListener tabClickListener;

    public void setFadeEnabled(boolean fadeEnabled) {
        this.fadeEnabled = fadeEnabled;
    }

    private boolean fadeEnabled = true;

    /**
     * Stored as given; replaceTitle edits this same list, so the caller's list changes too.
     */
    private List<String> titles;

    private int indicatorColor = 0xFF666666;

    /**
     * 下划线颜色
     */
    private int underlineColor = 0x1A000000;

    private int dividerColor = 0x1A000000;

    /**
     * When true updateTabStyle shortens text through TextHelper.setSizeKeywords with
     * abbreviationLength and leaves caps off.
     */
    private boolean abbreviateTitles = false;

    private int abbreviationLength = 10;

    /**
     * Single child of the scroll view, holding one TitleView per title.
     */
    private LinearLayout tabsContainer;

    public PageTabStrip(Context context) {
        this(context, null);
    }

    public PageTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the tab container, turns the built-in dp and sp defaults into pixels, then lets XML
     * attributes override them, so attribute values count as pixels already.
     */
    public PageTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Lets the container stretch to the view's width, so weighted tabs can fill it when their
        // content is narrower.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; this turns it on for the underline, indicator and
        // dividers.
        setWillNotDraw(false);
        //初始化布局
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // At density 2.0 the default 52 becomes 104 px.
        scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scrollOffset, dm);//52dip
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorHeight, dm);//8dp
        underlineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, underlineHeight, dm);//2dp
        dividerPaddingTopBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerPaddingTopBottom, dm);//12dp
        tabPaddingLeftRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPaddingLeftRight, dm);//20dp

        dividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerWidth, dm);//1dp


        // The sp conversion also follows the user's font scale.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, dm);//12sp

        // get system attrs (android:textSize and android:textColor)
        TypedArray a = context.obtainStyledAttributes(attrs, TEXT_ATTRS);

        // Attribute values come back in pixels and replace the defaults only when present.
        textSize = a.getDimensionPixelSize(0, textSize);//字体大小
        textColor = a.getColor(1, textColor);//默认字体颜色

        a.recycle();

        // get custom attrs
        a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);//获取自定义属性

        indicatorColor = a.getColor(4, indicatorColor);
        underlineColor = a.getColor(27, underlineColor);
        dividerColor = a.getColor(0, dividerColor);
        indicatorHeight = a.getDimensionPixelSize(5, indicatorHeight);
        indicatorBottomMargin = a.getDimensionPixelSize(6, indicatorBottomMargin);
        indicatorWidth = a.getDimensionPixelSize(7, indicatorWidth);
        underlineHeight = a.getDimensionPixelSize(28, underlineHeight);//2dp
        dividerPaddingTopBottom = a.getDimensionPixelSize(1, dividerPaddingTopBottom);//12dp
        tabPaddingLeftRight = a.getDimensionPixelSize(16, tabPaddingLeftRight);
        tabsPaddingStart = a.getDimensionPixelSize(17,0);
        tabsPaddingEnd = a.getDimensionPixelSize(15,0);
        paddingBottom = a.getDimensionPixelSize(21,0);
        paddingTop = a.getDimensionPixelSize(22,0);
        abbreviationLength = a.getDimensionPixelSize(9, abbreviationLength);
        tabBackground = a.getResourceId(14, tabBackground);
        shouldExpand = a.getBoolean(12, shouldExpand);
        scrollOffset = a.getDimensionPixelSize(11, scrollOffset);
        allCaps = a.getBoolean(18, allCaps);

        selectedTextColor = a.getColor(24, selectedTextColor);//选中字体颜色

        zoomMax = a.getFloat(10, zoomMax);
        smoothScrollWhenClickTab = a.getBoolean(13, smoothScrollWhenClickTab);
        indicatorCentered = a.getBoolean(8, indicatorCentered);
        abbreviateTitles = a.getBoolean(29, abbreviateTitles);
        selectedFontBold = a.getBoolean(23, selectedFontBold);
        normalFontBold = a.getBoolean(19, normalFontBold);
        // getString gives null when the attribute is absent; the readers test these with
        // TextUtils.isEmpty, which covers null.
        indicatorGradientColors = a.getString(3);
        selectedFontName = a.getString(25);
        normalFontName = a.getString(20);
        tabMargin = a.getDimensionPixelSize(2,0);
        a.recycle();

        //底层线的画笔
        underlinePaint = new Paint();
        underlinePaint.setAntiAlias(true);
        underlinePaint.setStyle(Paint.Style.FILL);

        //指示条的画笔
        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);
        //这个是当前pager 到下个pager的分割线的画笔
        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStrokeWidth(dividerWidth);

        wrapParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        childParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        weightParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);

        if (shouldExpand) {
            weightParams.weight = 1;
        }

        if (locale == null) {
            locale = getResources().getConfiguration().locale;
        }

        paint = new Paint();
        paint.setAntiAlias(true);
    }

    /**
     * 设置默认的普通字体
     */
    public void setNormalFontName(String fontName, boolean bold) {
        // Restyles the existing tabs at once; tabs built later get the font in addTextTab.
        this.normalFontName = fontName;
        this.normalFontBold = bold;
        updateTabStyles();
    }

    /**
     * 设置默认的选中字体
     */
    public void setSelectedFontName(String fontName, boolean bold) {
        this.selectedFontName = fontName;
        this.selectedFontBold = bold;
        updateTabStyles();
    }

    /**
     * A null typeface keeps the previous one while the style still changes.
     */
    public void setTypefaceStyle(Typeface typeface, final int typefaceStyle) {
        if (typeface != null) {
            this.typeface = typeface;
        }
        this.typefaceStyle = typefaceStyle;
        updateTabStyles();
    }

    /**
     * Keeps selectedPosition unchecked against the new size; if it is out of range no tab is
     * highlighted and onDraw draws no indicator.
     */
    public void setTitles(@NonNull List<String> titles) {
        this.titles = titles;
        populateTabs(false,-1,null);
    }

    /**
     * 替换 当前的索引
     */
    public void replaceTitle(int currentItem, String title) {
        // List.remove throws IndexOutOfBoundsException for a bad index; with null titles,
        // populateTabs leaves the bar empty.
        if (titles!=null){
            titles.remove(currentItem);
            titles.add(currentItem, title);
        }
        populateTabs(true, currentItem,title);
    }

    /**
     * 设置真实的表盘数据
     */
    public void setTitlesWithPosition(@NonNull List<String> titles, int currentPosition) {
        // Set before populateTabs so the first style pass already enlarges that tab.
        this.titles = titles;
        this.selectedPosition = currentPosition;
        populateTabs(false,-1,null);
    }

    /**
     * The flag is set before the rebuild so the first style pass shortens the titles.
     */
    public void setTitlesWithAbbreviation(@NonNull List<String> titles, boolean abbreviate) {
        this.titles = titles;
        this.abbreviateTitles = abbreviate;
        populateTabs(false,-1,null);
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        this.indicatorColor = getResources().getColor(resId);
        invalidate();
    }

    public int getIndicatorColor() {
        return this.indicatorColor;
    }

    /**
     * The value is converted from dp, so 4 at density 3.0 stores 12 px.
     */
    public void setIndicatorHeight(int indicatorLineHeightPx) {
        this.indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorLineHeightPx, getResources().getDisplayMetrics());
        invalidate();
    }

    public int getIndicatorHeight() {
        return indicatorHeight;
    }

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
        invalidate();
    }

    public void setUnderlineColorResource(int resId) {
        this.underlineColor = getResources().getColor(resId);
        invalidate();
    }

    public int getUnderlineColor() {
        return underlineColor;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setDividerColorResource(int resId) {
        this.dividerColor = getResources().getColor(resId);
        invalidate();
    }

    public int getDividerColor() {
        return dividerColor;
    }

    /**
     * Converted from dp like the indicator height.
     */
    public void setUnderlineHeight(int underlineHeightPx) {
        this.underlineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, underlineHeightPx, getResources().getDisplayMetrics());
        invalidate();
    }

    public int getUnderlineHeight() {
        return underlineHeight;
    }

    /**
     * Converted from dp; applies to both ends of every divider.
     */
    public void setDividerPaddingTopBottom(int dividerPaddingPx) {
        this.dividerPaddingTopBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerPaddingPx, getResources().getDisplayMetrics());
        invalidate();
    }

    public int getDividerPaddingTopBottom() {
        return dividerPaddingTopBottom;
    }

    /**
     * Stored as pixels with no conversion, unlike the height setters.
     */
    public void setScrollOffset(int scrollOffsetPx) {
        this.scrollOffset = scrollOffsetPx;
        invalidate();
    }

    public int getScrollOffset() {
        return scrollOffset;
    }

    /**
     * Rebuilds the tabs so they pick up the other layout params.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        populateTabs(false,-1,null);
    }

    /**
     * 当前是否全部大写
     */
    public boolean isAllCaps() {
        return allCaps;
    }

    /**
     * 设置当前是否全部大写
     */
    public void setAllCaps(boolean allCaps) {
        // Takes effect at the next updateTabStyles pass, such as a rebuild; the existing TextViews
        // are not changed here.
        this.allCaps = allCaps;
    }

    public boolean getShouldExpand() {
        return shouldExpand;
    }

    /**
     * 设置默认的字体大小
     */
    public void setTextSize(int textSizePx) {
        // Converted from sp, then applied in pixels by updateTabStyle.
        this.textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizePx, getResources().getDisplayMetrics());
        updateTabStyles();
    }

    /**
     * 获取默认的字体大小
     */
    public int getTextSize() {
        return textSize;
    }

    /**
     * 设置默认的字体颜色
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabStyles();
    }

    public void setTextColorResource(int resId) {
        this.textColor = getResources().getColor(resId);
        updateTabStyles();
    }

    public int getTextColor() {
        return textColor;
    }

    public void setSelectedTextColor(int textColor) {
        this.selectedTextColor = textColor;
        updateTabStyles();
    }

    public void setSelectedTextColorResource(int resId) {
        this.selectedTextColor = getResources().getColor(resId);
        updateTabStyles();
    }

    public int getSelectedTextColor() {
        return selectedTextColor;
    }

    /**
     * 0 is passed to setBackgroundResource as is.
     */
    public void setTabBackground(int resId) {
        this.tabBackground = resId;
        updateTabStyles();
    }

    public int getTabBackground() {
        return tabBackground;
    }

    public void setTabPaddingLeftRight(int paddingPx) {
        this.tabPaddingLeftRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingPx, getResources().getDisplayMetrics());
        updateTabStyles();
    }

    public int getTabPaddingLeftRight() {
        return tabPaddingLeftRight;
    }

    /**
     * Read at the next restyle or scroll transform; 0.3 makes the selected tab 1.3 times its size.
     */
    public void setZoomMax(float zoom) {
        this.zoomMax = zoom;
    }

    public float getZoomMax() {
        return zoomMax;
    }

    public void setSmoothScrollWhenClickTab(boolean smooth) {
        smoothScrollWhenClickTab = smooth;
    }

    public boolean isSmoothScrollEnabled() {
        return smoothScrollWhenClickTab;
    }

    /**
     * 重新生成全部标签
     */
    public void redrawTabs(){
        // Position -1 matches no index, so every tab takes its title from the list.
        populateTabs(true,-1,null);
    }

    /**
     * 重新生成标签，checkSame 为 true 时 position 处使用 charSame 作为标题
     */
    private void populateTabs(boolean checkSame ,int position,CharSequence charSame) {
        // Clearing the container and tabViews together keeps their indexes in step for the
        // rebuild.
        tabsContainer.removeAllViews();
        tabViews.clear();
        tabCount = 0;
        // With no titles tabCount stays 0, so onDraw, scrollToChild and updateTabStyles do
        // nothing.
        if (titles == null || titles.isEmpty()) return;
        tabCount = titles.size();
        for (int i = 0; i < tabCount; i++) {
           // Only when checkSame is set does the tab at position take charSame.
           boolean isSame = checkSame && i == position;
            if (isSame){
                addTextTab(i, charSame);
            }else {
                addTextTab(i, titles.get(i));
            }
        }
        updateTabStyles();
    }

    public LinearLayout getTabsContainer() {
        return tabsContainer;
    }

    public boolean getFadeEnabled() {
        return fadeEnabled;
    }

    private String stripNonLetters(String title) {
        if (!TextUtils.isEmpty(title)) {
            return title.replaceAll("[^(a-zA-Z\\u4e00-\\u9fa5)]", "");
        } else {
            // Null or empty titles give an empty string.
            return "";
        }
    }

    /**
     * Builds two TextViews with the same text, one per look, and hands both to addTab.
     */
    private void addTextTab(final int position, CharSequence title) {

        TextView normalTabView = new TextView(getContext());
        normalTabView.setGravity(Gravity.CENTER);
        normalTabView.setSingleLine();
        normalTabView.setIncludeFontPadding(false);
        normalTabView.setText(title);

        // The named font is applied here, then again by updateTabStyle after its setTypeface call.
        applyNormalFont(normalTabView);

        TextView selectedTabView = new TextView(getContext());
        selectedTabView.setGravity(Gravity.CENTER);
        selectedTabView.setSingleLine();
        selectedTabView.setIncludeFontPadding(false);
        selectedTabView.setText(title);

        applySelectedFont(selectedTabView);
        addTab(position, normalTabView, selectedTabView);
    }

    private void applyNormalFont(View view) {
        if (!TextUtils.isEmpty(normalFontName) && view instanceof TextView) {
            ChannelUtils.setTypefaceStyled((TextView) view, normalFontName, normalFontBold);
        }
    }

    private void applySelectedFont(View view) {
        if (!TextUtils.isEmpty(selectedFontName) && view instanceof TextView) {
            ChannelUtils.setTypefaceStyled((TextView) view, selectedFontName, selectedFontBold);
        }
    }

    /**
     * 添加tab
     */
    private void addTab(final int position, View normalTabView, View selectedTabView) {
        // updateTabStyle sets the same padding again on each restyle.
        normalTabView.setPadding(tabPaddingLeftRight, paddingTop, tabPaddingLeftRight, paddingBottom);
        selectedTabView.setPadding(tabPaddingLeftRight, paddingTop, tabPaddingLeftRight, paddingBottom);

        // childParams is shared, so this gravity holds for the children of every tab.
        childParams.gravity = Gravity.CENTER;

        TitleView tabView = new TitleView(getContext());
        // Normal copy at index 0 and selected copy at 1; updateTabStyle relies on this order to
        // choose textColor or selectedTextColor.
        tabView.addView(normalTabView, 0, childParams);
        tabView.addView(selectedTabView, 1, childParams);

        // Margins go into the shared params just before use, so every tab gets the same margins.
        weightParams.leftMargin = tabMargin;
        weightParams.rightMargin = tabMargin;
        wrapParams.leftMargin = tabMargin;
        wrapParams.rightMargin = tabMargin;
        // Inserting at position needs positions to arrive as 0, 1, 2 and so on, as populateTabs
        // supplies them.
        tabsContainer.addView(tabView, position, !shouldExpand ? wrapParams : weightParams);
        tabView.setDoubleSingleClickListener(new TitleView.OnDoubleSingleClickListener() {
            @Override
            public void onSingleTapConfirmed(MotionEvent e) {
                // A tap turns fading off for good; only setFadeEnabled turns it back on.
                fadeEnabled = false;
                // selectTab runs first, so the listener sees the new selection. Tapping the
                // current tab changes nothing but still notifies the listener.
                selectTab(position);
                if (tabClickListener != null) {
                    tabClickListener.onTabClick(position);
                }
            }

            @Override
            public void onDoubleTap(MotionEvent e) {
                // do nothing
            }
        });
        Map<CharSequence, View> subTabViews = new HashMap<>();
        // The normal copy starts visible and the selected copy hidden; updateTabStyle then shows
        // the selected one for selectedPosition.
        ViewHelper.setAlpha(normalTabView, 1f);
        subTabViews.put(TAB_NORMAL, normalTabView);
        ViewHelper.setAlpha(selectedTabView, 0f);
        subTabViews.put(TAB_SELECTED, selectedTabView);
        // Added at the same index as the container child, keeping the two lists aligned.
        tabViews.add(position, subTabViews);
    }

    /**
     * 绘制内容，这个是初始化整体画布分割线
     *
     * @param canvas 当前的绘制的画布
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Edit-mode previews and empty bars draw only what the superclass draws.
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        final int height = getHeight();
        // draw underline
        underlinePaint.setColor(underlineColor);
        // Spans the container's full width, which can exceed the view when the tabs scroll.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, underlinePaint);
        // draw indicator line
        View currentTab = tabsContainer.getChildAt(selectedPosition);
        if (currentTab == null) return;
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();

        // if there is an offset, start interpolating left and right coordinates between current and next tab
        if (positionOffset > 0f && selectedPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(selectedPosition + 1);
            if (nextTab == null) return;
            float nextTabLeft = nextTab.getLeft();
            float nextTabRight = nextTab.getRight();
            lineLeft = (positionOffset * nextTabLeft + (1f - positionOffset) * lineLeft);
            lineRight = (positionOffset * nextTabRight + (1f - positionOffset) * lineRight);
        }
        float top = height - indicatorHeight;
        // On a 100 px view with height 8 and margin 6, top moves from 92 to 86 and bottom is 94,
        // keeping 8 px; if lineY is not positive, top stays 92 and the bar is 2 px.
        if (currentTab instanceof TitleView) {
            TextView tabView = (TextView) ((TitleView) currentTab).getChildAt(0);
            Paint.FontMetrics fm = tabView.getPaint().getFontMetrics();
            textHeight = fm.descent - fm.ascent;
            float lineY = height - (textHeight / 2.0f) - textHeight - indicatorBottomMargin - indicatorHeight;
            if (indicatorBottomMargin != 0 && lineY > 0) {
                top = top - indicatorBottomMargin;
            }
        }
        // The local dividerWidth is half the bar width. A tab from 0 to 200 with indicatorWidth 40
        // gives half-width 20 and a bar from 80 to 120; without indicatorWidth the bar is 60 px
        // wide.
        if (indicatorCentered) {
            int width = (int) ((lineRight - lineLeft) / 2f);
            int dividerWidth = indicatorWidth > 0 && indicatorWidth / 2 < width ? indicatorWidth / 2 : 30;
            lineLeft = lineLeft + width - dividerWidth;
            lineRight = lineLeft + 2 * dividerWidth;
            drawIndicator(canvas, lineLeft, top, lineRight, height - indicatorBottomMargin);
        } else {
            drawIndicator(canvas, lineLeft, top, lineRight, height - indicatorBottomMargin);
        }

        // draw divider
        dividerPaint.setColor(dividerColor);
        // One divider at the right edge of each tab except the last.
        for (int i = 0; i < tabCount - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPaddingTopBottom, tab.getRight(), height - dividerPaddingTopBottom, dividerPaint);
        }
    }


    private void drawIndicator(@NonNull Canvas canvas, float left, float top, float right, float bottom) {
        // Without a gradient list the bar is filled with indicatorColor.
        if (TextUtils.isEmpty(indicatorGradientColors)) {
            indicatorPaint.setColor(indicatorColor);
        } else {
            indicatorPaint.setColor(indicatorColor);
            // The value is a comma-separated list for Color.parseColor, which throws
            // IllegalArgumentException on an unknown colour. Only the first and last entries are
            // used, and a single entry gives a flat gradient. The gradient spans the bar itself,
            // from (left,0) to (right,bottom).
            String[] colors = indicatorGradientColors.split(",");
            int colorStart = Color.parseColor(colors[0]);
            int colorEnd = Color.parseColor(colors[colors.length - 1]);
            int[] gradientColors = {colorStart, colorEnd};
            LinearGradient gradient = new LinearGradient(left, 0, right, bottom, gradientColors, null, Shader.TileMode.CLAMP);
            indicatorPaint.setShader(gradient);
        }

        // Corners are rounded with a 5 px radius.
        canvas.drawRoundRect(new RectF(left, top, right, bottom), 5, 5, indicatorPaint);
    }

    /**
     * Casts every container child to FrameLayout and each of its children to TextView, then
     * restyles both copies of each tab.
     */
    private void updateTabStyles() {

        for (int i = 0; i < tabCount; i++) {

            FrameLayout tabView = (FrameLayout) tabsContainer.getChildAt(i);
            tabView.setBackgroundResource(tabBackground);

            for (int j = 0; j < tabView.getChildCount(); j++) {
                TextView tab = (TextView) tabView.getChildAt(j);
                updateTabStyle(i, tabView, j, tab);
            }

        }
    }

    /**
     * 根据当前还有选中是何种状态
     */
    private void updateTabStyle(final int position, FrameLayout tabView, int childPosition, final TextView tab) {
        // Size is given in pixels because textSize is stored already converted.
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        //默认的字体类型 ，
        tab.setTypeface(ChannelUtils.getTypefaceOrDefault(getContext(), typeface, typefaceStyle));
        tab.setPadding(tabPaddingLeftRight, paddingTop, tabPaddingLeftRight, paddingBottom);

        // 初始 TAB_NORMAL 都是显示在当前界面，即alpha==1
        if (childPosition == 0) {//0代表普通tab,1代表选中的Tab
            tab.setTextColor(textColor);
            applyNormalFont(tab);
        } else {
            tab.setTextColor(selectedTextColor);
        }
        // Works on the current text, so each restyle shortens text that may already be shortened.
        if (abbreviateTitles) {
            tab.setText(TextHelper.setSizeKeywords(abbreviationLength, tab.getText(), stripNonLetters(tab.getText().toString())));
        }
        // Every tab is first reset to the normal look and scale 1; the selected tab is overridden
        // below.
        ViewHelper.setAlpha(tabViews.get(position).get(TAB_NORMAL), 1.0f); // 其他tab展示 TAB_NORMAL
        ViewHelper.setAlpha(tabViews.get(position).get(TAB_SELECTED), 0.0f);// 其他tab不展示 TAB_SELECTED
        applyScaleX(tabView, 1.0f); // 默认放大倍数
        applyScaleY(tabView, 1.0f); // 默认放大倍数

        // Caps are only ever switched on here; a rebuild gives fresh TextViews without them.
        if (allCaps && !abbreviateTitles) {
            tab.setAllCaps(true);
        }
        // At most one tab matches, and none if selectedPosition is out of range.
        if (position == selectedPosition) {
            tabView.setSelected(true);
            ViewHelper.setAlpha(tabViews.get(position).get(TAB_NORMAL), 0f);    // 当前tab不显示 TAB_NORMAL
            ViewHelper.setAlpha(tabViews.get(position).get(TAB_SELECTED), 1f);// 当前tab显示 TAB_SELECTED
            applyScaleX(tabView, 1.0f + zoomMax); // 放大当前tab
            applyScaleY(tabView, 1.0f + zoomMax); // 放大当前tab
            // The named font is set again after the setTypeface call above, which would otherwise
            // replace it.
            applySelectedFont(tabViews.get(position).get(TAB_SELECTED));
        } else {
            tabView.setSelected(false);
        }
    }

    /**
     * A NaN scale, which a NaN zoomMax would give, leaves the current scale as is.
     */
    private void applyScaleX(View view, float x) {
        if (Float.isNaN(x))
            return;
        ViewHelper.setScaleX(view, x);
    }

    private void applyScaleY(View view, float y) {
        if (Float.isNaN(y))
            return;
        ViewHelper.setScaleY(view, y);
    }

    /**
     * 选择当前的tab
     */
    public void selectTab(int position) {

        // The same position returns before any scroll or restyle.
        if (position == selectedPosition) return;
        selectedPosition = position;
        // Scrolls with offset 0, so the first tab scrolls with no inset.
        scrollToChild(position, 0);
        // Hides the previous tab's selected copy and shows the new one's; updateTabStyles below
        // then sets every tab's alpha again.
        ViewHelper.setAlpha(tabViews.get(previousPosition).get(TAB_NORMAL), 1f); // 上一个tab显示 TAB_NORMAL
        ViewHelper.setAlpha(tabViews.get(previousPosition).get(TAB_SELECTED), 0f);// 上一个tab不显示 TAB_SELECTED
        ViewHelper.setAlpha(tabViews.get(position).get(TAB_NORMAL), 0f);    // 当前tab不显示 TAB_NORMAL
        ViewHelper.setAlpha(tabViews.get(position).get(TAB_SELECTED), 1f);// 当前tab显示 TAB_SELECTED
        // Now equal to selectedPosition, ready for the next change.
        previousPosition = selectedPosition;
        updateTabStyles();
    }

    /**
     * 滚动使指定的tab居中
     */
    private void scrollToChild(int position, int offset) {
        // Nothing scrolls while the bar is empty.
        if (tabCount == 0 || tabsContainer == null) {
            return;
        }

        View selectedChild = tabsContainer.getChildAt(position);
        if (selectedChild == null)//防止曝出数组越界异常
            return;
        // The left-aligned target minus scrollOffset is kept only to compare with lastScrollX.
        int newScrollX = selectedChild.getLeft() + offset;
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        // A target equal to the last one does not scroll again.
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            int selectWidth = selectedChild.getMeasuredWidth();
            int pagerWidth = getMeasuredWidth();
            // Centres the tab: left 300, width 100 and view width 400 give 300 + 50 − 200 = 150.
            // smoothScrollTo keeps the value inside the scrollable range.
            newScrollX = selectedChild.getLeft() + offset + (selectWidth / 2) - (pagerWidth / 2);
            smoothScrollTo(newScrollX, 0);
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast needs the state made by onSaveInstanceState.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        selectedPosition = savedState.savedPosition;
        // Only the index comes back; the tabs are not restyled here.
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // The superclass state is wrapped so its scroll data is kept with the index.
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.savedPosition = selectedPosition;
        return savedState;
    }

    /**
     * For a swipe between position and position + 1, cross-fades the two copies and scales left
     * and right by the offset.
     */
    protected void applyScrollTransform(View left, View right, float positionOffset, int position) {
        if (scrollState == State.IDLE) {
            return;
        }

        if (left != null) {
            // The left tab's normal copy grows by the offset while its selected copy fades.
            ViewHelper.setAlpha(tabViews.get(position).get(TAB_NORMAL), positionOffset);// 左显示 TAB_NORMAL
            ViewHelper.setAlpha(tabViews.get(position).get(TAB_SELECTED), 1f - positionOffset);// 左不显示 TAB_SELECTED
            // With zoomMax 0.3 and offset 0.5, the left tab shrinks from 1.3 to 1.15.
            float scale = 1f + zoomMax - positionOffset * zoomMax;
            applyScaleX(left, scale); // 当前显示的tab为1+zoomMax，向左滑动的时候逐渐缩小
            applyScaleY(left, scale); // 当前显示的tab为1+zoomMax，向左滑动的时候逐渐缩小
        }
        if (right != null) {
            ViewHelper.setAlpha(tabViews.get(position + 1).get(TAB_NORMAL), 1f - positionOffset);// 右不显示 TAB_NORMAL
            ViewHelper.setAlpha(tabViews.get(position + 1).get(TAB_SELECTED), positionOffset);// 右显示 TAB_SELECTED
            // At the same offset the right tab grows from 1.0 to 1.15, meeting the left tab
            // halfway.
            float scale = 1f + positionOffset * zoomMax;
            applyScaleX(right, scale); // 可选显示的tab为1，向右滑动的时候逐渐放大
            applyScaleY(right, scale); // 可选显示的tab为1，向右滑动的时候逐渐放大
        }
    }

    /**
     * Treats magnitudes below 0.0001 as zero.
     */
    private boolean isZero(float offset) {
        return Math.abs(offset) < 0.0001;
    }

    /**
     * Values for scrollState.
     */
    private enum State {

        IDLE, GOING_LEFT, GOING_RIGHT;
    }

    /**
     * Carries selectedPosition through the saved view state alongside the superclass state.
     */
    static class SavedState extends BaseSavedState {

        int savedPosition;
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel in) {

                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {

                return new SavedState[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {

            super.writeToParcel(dest, flags);
            // Written after the superclass data; the Parcel constructor must read it back in that
            // order.
            dest.writeInt(this.savedPosition);
        }

        public SavedState(Parcelable state) {

            super(state);
        }

        /**
         * Used by CREATOR to rebuild the state from a Parcel.
         */
        private SavedState(Parcel in) {

            super(in);
            this.savedPosition = in.readInt();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only forwards to the superclass.
        super.onDetachedFromWindow();
    }
}
