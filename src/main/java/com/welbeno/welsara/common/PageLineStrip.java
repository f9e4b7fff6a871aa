/*
 * A horizontally scrolling tab strip: one TitleView per position sits in a LinearLayout, and
 * onDraw paints a rounded bar under every tab, using the indicator paint and optional gradient for
 * the selected one and the underline paint for the rest. updateTabs() or setTabCount() rebuilds
 * the children; a single tap on a tab runs setCurrentTab(), which scrolls that tab toward the
 * centre and redraws, and then tells the listener. Sizes come in as dp defaults converted to
 * pixels, then XML attributes override them. The selected position survives save and restore
 * through SavedState.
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
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.cytatro.widget.tab.TitleView;
import com.widget.R;

import java.util.Locale;

/**
 * 类描述: 滑动Tab + 选中效果 + 下划线
 */
public class PageLineStrip extends HorizontalScrollView {
    //选中标识
    private int selectedPosition = 0;
    private int lastPosition = 0;
    //选中tab样式
    private int indicatorColor = 0xFF666666;
    /**
     * Starts as dp and is turned into pixels in the constructor; both the selected and unselected
     * bars take their height from it.
     */
    private int indicatorHeight = 8;
    //非选中样式
    private int underlineColor = 0x1A000000;
    private int underlineHeight = 2;
    //公用部分
    private int tabPadding = 20;
    /**
     * Gap between the bars' bottom edge and the strip's bottom edge.
     */
    private int bottomOffset = 0;

    private int tabCount;
    private LinearLayout.LayoutParams tabLayoutParams;
    private int tabWidth = 0; // 设定tab宽度，为0则均分
    private int itemWidth;

    private Paint underlinePaint;
    private Paint indicatorPaint;
    private LinearLayout tabContainer;
    private int lastScrollX = 0;
    private Locale locale;
    private Paint paint = new Paint();
    private int paddingTop;
    private int paddingBottom;
    private int resourceId;
    /**
     * Comma-separated colour list; only the first and last entries are used to build the selected
     * bar's gradient.
     */
    private String gradientColors = "";//选中渐变色


    private TitleClickListener titleClickListener;


    public PageLineStrip(Context context) {
        this(context, null);
    }

    public PageLineStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageLineStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Lets the tab row stretch to the strip's width when the tabs are narrower than it.
        setFillViewport(true);
        setWillNotDraw(false);
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setLayoutParams(
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabContainer);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Converts the dp defaults to pixels before the XML attributes, which are read already in
        // pixels, can replace them.
        indicatorHeight = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorHeight, dm);
        underlineHeight = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, underlineHeight, dm);

        tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPadding, dm);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
        indicatorColor = ta.getColor(R.styleable.PagerSlidingTabStrip_selectedColor, indicatorColor);
        underlineColor = ta.getColor(R.styleable.PagerSlidingTabStrip_unselectedColor, underlineColor);
        indicatorHeight = ta.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_indicatHeight,
                indicatorHeight);
        bottomOffset = ta.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_bottomOffset,
                bottomOffset);
        tabWidth = ta.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_itemWidth, tabWidth);
        underlineHeight = ta.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_underlineHeight,
                underlineHeight);
        tabPadding = ta.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_itemPadding,
                tabPadding);
        paddingTop = ta.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_paddingTop, 0);
        paddingBottom = ta
                .getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_paddingBottom, 0);
        resourceId = ta.getResourceId(R.styleable.PagerSlidingTabStrip_textStyle, resourceId);
        gradientColors = ta.getString(R.styleable.PagerSlidingTabStrip_gradientColors);
        ta.recycle();

        // 下划线
        underlinePaint = new Paint();
        underlinePaint.setAntiAlias(true);
        underlinePaint.setStyle(Paint.Style.FILL);
        // 指示器
        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);

        // One shared params object with weight 1 serves every tab, so a width set in addTab
        // applies to all tabs added afterwards.
        tabLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, 1.0f);

        if (locale == null) {
            locale = getResources().getConfiguration().locale;
        }
        paint.setAntiAlias(true);
    }



    private void addTab(final int position) {
        TitleView tabView = new TitleView(getContext());

        tabView.setPadding(tabPadding, paddingTop, tabPadding, paddingBottom);

        // A fixed tab gets the padding on both sides added: tabWidth 100 and tabPadding 60 give a
        // 220px tab.
        if (tabWidth > 0) {
            itemWidth = tabWidth + tabPadding * 2;
            tabLayoutParams.width = itemWidth;
        }
        tabContainer.addView(tabView, position, tabLayoutParams);

        // Re-tapping the selected tab skips setCurrentTab's work but still calls the listener.
        tabView.setDoubleSingleClickListener(new TitleView.OnDoubleSingleClickListener() {
            @Override
            public void onSingleTapConfirmed(MotionEvent e) {
                setCurrentTab(position);
                if (titleClickListener != null) {
                    titleClickListener.onTitleClick(position);
                }
            }

            @Override
            public void onDoubleTap(MotionEvent e) {

            }
        });
    }

    private void drawTabBackground(int i, Canvas canvas, float left, float left2, float right, float height) {
        if (i==selectedPosition) {//绘制选中
            // Without a gradient the paint uses only indicatorColor.
            if (TextUtils.isEmpty(gradientColors)){
            indicatorPaint.setColor(indicatorColor);
            }else {
                indicatorPaint.setColor(indicatorColor);
                String[] split = gradientColors.split(",");
                // A single entry gives both gradient ends the same colour; Color.parseColor throws
                // IllegalArgumentException on an entry it cannot read.
                int[] loadingColors = new int[]{Color.parseColor(split[0]), Color.parseColor(split[split.length - 1])};
                // The shader runs from (left, 0) to (right, height) and overrides the paint's
                // colour while set.
                Shader shader = new LinearGradient(left, 0, right, height, loadingColors, null, Shader.TileMode.CLAMP);
                indicatorPaint.setShader(shader);
            }
            // Corners use a fixed 5px radius.
            canvas.drawRoundRect(new RectF(left, left2, right, height), 5, 5, indicatorPaint);
        }else {//绘制未选中
            underlinePaint.setColor(underlineColor);
            canvas.drawRoundRect(new RectF(left, left2, right, height), 5, 5, underlinePaint);
        }
    }
    private boolean drawTabDecoration(Canvas canvas, int i, int height) {
        View tab = tabContainer.getChildAt(i);
        // Returns true when the container holds fewer children than tabCount, so that index draws
        // nothing.
        if (tab == null) {
            return true;
        }
        float left;
        float right;
        // With height 120, indicatorHeight 24 and bottomOffset 6 the bar spans y 96 to 114.
        float top = height - indicatorHeight;
        float bottom = height - bottomOffset;
        // The child's own left already includes the widths of the tabs before it.
        left = tab.getLeft();
        // Width is tabWidth, or the tab's own width when tabWidth is 0.
        right = left + (tabWidth > 0 ? tabWidth : tab.getWidth());
        drawTabBackground(i,canvas,left,top,right,bottom);
        return false;
    }

    private void rebuildTabs() {
        // Old tabs are removed before adding, so rebuilding never duplicates children; a count of
        // 0 leaves the strip empty.
        tabContainer.removeAllViews();
        if (tabCount == 0) {
            return;
        }
        for (int i = 0; i < tabCount; i++) {
            addTab(i);
        }
    }

    private void scrollToChild(int position, int offset) {
        if (tabCount == 0 || tabContainer == null) {
            return;
        }

        View tab = tabContainer.getChildAt(position);
        if (tab == null) {
            return;
        }
        int newScrollX = tab.getLeft() + offset;
        // Skips the scroll when the target left edge matches the last one used.
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            this.smoothScrollTo(
                    tab.getLeft() + offset + tab.getMeasuredWidth() / 2 - getMeasuredWidth() / 2, 0);
        }
    }

    public void setCurrentTab(int position) {
        // Compares against the currently selected tab, including one set by updateTabs.
        if (position == selectedPosition) {
            return;
        }
        selectedPosition = position;
        scrollToChild(selectedPosition, 0);
        lastPosition=selectedPosition;
        invalidate();
    }

    /**
     * Sets the selection without scrolling or invalidating; the rebuild adds the new tabs, which
     * causes a layout pass.
     */
    public void updateTabs(@NonNull int tabCount,int selectedPosition) {
        this.tabCount = tabCount;
        this.selectedPosition = selectedPosition;
        rebuildTabs();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabCount == 0) {
            return;
        }

        final int height = getHeight();
        // draw indicator line
        for (int i = 0; i < tabCount; i++) {
            if (drawTabDecoration(canvas, i, height)) {
                continue;
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // Restores the selection only; tabCount is not saved, so the tabs must be rebuilt by the
        // owner.
        selectedPosition = savedState.selectedPosition;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.selectedPosition = selectedPosition;
        return savedState;
    }

    static class SavedState extends BaseSavedState {

        int selectedPosition;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // Reads in the same order writeToParcel writes: super state first, then the position.
            selectedPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(selectedPosition);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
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

    public void setIndicatorHeight(int indicatorLineHeightPx) {
        // Treats the argument as dp and stores pixels, unlike the XML attribute, which is already
        // in pixels.
        this.indicatorHeight = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorLineHeightPx,
                        getResources().getDisplayMetrics());
        invalidate();
    }

    public int getIndicatorHeight() {
        return indicatorHeight;
    }

    public void setTabCount(@NonNull int tabCount) {
        // Rebuilds the tabs but keeps the current selectedPosition.
        this.tabCount = tabCount;
        rebuildTabs();
    }

    public void setUnderlineColor(int backLineColor) {
        this.underlineColor = backLineColor;
        invalidate();
    }

    public void setUnderlineColorResource(int resId) {
        this.underlineColor = getResources().getColor(resId);
        invalidate();
    }

    public int getUnderlineColor() {
        return underlineColor;
    }

    public void setUnderlineHeight(int backLineHeightPx) {
        // Also converts the argument from dp to pixels.
        this.underlineHeight = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, backLineHeightPx,
                        getResources().getDisplayMetrics());
        invalidate();
    }

    public int getUnderlineHeight() {
        return underlineHeight;
    }



    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setOnPagerTitleItemClickListener(TitleClickListener onPagerTitleItemClickListener) {
        this.titleClickListener = onPagerTitleItemClickListener;
    }

    public interface TitleClickListener {

        void onTitleClick(int position);
    }

}
