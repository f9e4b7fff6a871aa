/*
 * Lays out inflated tag views, one per string from a page offset on, and places each child by hand
 * during onMeasure rather than in onLayout. populateTags, reached through setTags or showNextPage,
 * rebuilds the children and gives each a random color and text size. onMeasure then measures the
 * children, may append a more icon and more text, and runs one of two layout passes: layoutRows
 * wraps tags into rows capped by maxLine, while layoutWithMore fits one row that ends in the more
 * views. layoutRows records in shownCount where it stopped, and showNextPage uses that to move
 * pageOffset on. Tag clicks and the more-text click all go to one OnTagClickListener.
 */
package com.welbeno.welsara.icartoon.view.other;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ComicUtils;

import java.util.ArrayList;
import java.util.List;

public class TagCustomDetailCloudView extends FrameLayout {
    private static final String TAG = TagCloudView.class.getSimpleName();

    private final int defaultPosition = -1;
    private final int defaultTextSize = 14;
    private final int defaultHorizontalSpacing = 30;
    private final int defaultVerticalSpacing = 20;
    private final int defaultPadding = 20;
    private final boolean defaultSingleLine = false;
    private final boolean defaultWrap = true;
    private final boolean defaultClickable = true;
    private final String ellipsisText = " … ";
    private final boolean defaultEnabled = true;
    private final int defaultLayoutRes = R.layout.item_custom_detail_tag;

    /**
     * Palette from which populateTags draws each tag's text color at random.
     */
    private Integer[] colors = new Integer[]{
            Color.parseColor("#5cff00"), Color.parseColor("#DAF750"), Color.parseColor("#FFC323"), Color.parseColor("#FF5D4D"),
            Color.parseColor("#FF356D"), Color.parseColor("#A085FF"), Color.parseColor("#FF84FC"), Color.parseColor("#5B51FF"),
            Color.parseColor("#3BAFFF"), Color.parseColor("#1CF0FF")};

    /**
     * Candidate text sizes, drawn at random per tag and applied through setTextSize(float), so
     * they are in sp.
     */
    private Integer[] sizes = new Integer[]{14, 15, 16, 17, 18, 20, 22, 24};
    private Integer[] marginTops = new Integer[]{0, 4, 8};

    /**
     * Sizes from the latest onMeasure specs; width is the limit both layout passes wrap or stop
     * against.
     */
    private int width;
    private int height;
    /**
     * Row limit for layoutRows; 0 means no limit.
     */
    private int maxLine;

    private LayoutInflater layoutInflater;
    private OnTagClickListener tagClickListener;
    /**
     * Optional outside view that layoutRows makes visible once the tags need more rows than
     * maxLine allows.
     */
    private TextView tvSwitch;
    private float textSize;
    private int textColor;
    private int itemSpacing;
    private int linePadding;
    private int lineSpacing;
    private int moreLayoutRes;
    private boolean showMoreIcon;
    private boolean showMoreText;
    private boolean moreEnabled;
    private boolean interceptTouchEnabled;
    private String moreText;
    private int moreIconRes;
    private int moreIconWidth;
    private int moreIconHeight;
    /**
     * Filled by addMoreView and read by layoutWithMore, which clears moreView and moreTextWidth
     * when every tag fits beside the icon.
     */
    private ImageView moreIcon = null;
    private int moreTextWidth = 0;
    private int moreTextHeight = 0;
    private TextView moreView = null;
    /**
     * Marks a view as a tag rather than the more icon or more text; layoutWithMore and
     * getTextTotalWidth count only children carrying this value.
     */
    private static final int TAG_CHILD = 1;
    private static final int TAG_HIDDEN = 2;
    private List<String> tags;
    /**
     * Set by layoutRows: one more than the index of the first child that did not fit, or the child
     * count when all fit.
     */
    private int shownCount;
    /**
     * Index into tags of the tag shown by the first child; child i shows tags.get(pageOffset + i).
     */
    private int pageOffset;

    public List<String> getTags() {
        return tags;
    }

    public TagCustomDetailCloudView(Context context) {
        this(context, null);
    }

    public TagCustomDetailCloudView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagCustomDetailCloudView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        layoutInflater = LayoutInflater.from(context);
        // Attributes are read by index from the TagCloudView styleable; unset ones fall back to
        // the default fields or to fixed values such as white text.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TagCloudView, defStyleAttr, defStyleAttr);

        textSize = ta.getDimension(13, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, defaultTextSize, context.getResources().getDisplayMetrics()));
        textColor = ta.getColor(12, Color.WHITE);
        itemSpacing = ta.getDimensionPixelSize(1, defaultHorizontalSpacing);
        linePadding = ta.getDimensionPixelSize(5, defaultVerticalSpacing);
        lineSpacing = ta.getDimensionPixelSize(6, defaultPadding);
        interceptTouchEnabled = ta.getBoolean(3, true);
        moreEnabled = ta.getBoolean(10, false);
        showMoreIcon = ta.getBoolean(9, true);
        showMoreText = ta.getBoolean(8, true);
        moreText = ta.getString(4);
        // This layout is used for the more text and also for every tag in populateTags.
        moreLayoutRes = ta.getResourceId(11, R.layout.item_custom_detail_tag);

        ta.recycle();
        tags = new ArrayList<>();
    }

    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return super.generateLayoutParams(attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // children are laid out during onMeasure
    }

    /**
     * Wraps children into rows from left to right with child.layout and returns the total height;
     * x is the running right edge and y the bottom of the current row, and the first row's bottom
     * comes from the first child's height plus itemSpacing, not from layoutY. With itemSpacing 30,
     * linePadding 20, lineSpacing 20, width 400 and 100x40 children: child 0 reaches x 130, y 70
     * and spans 50..150; child 1 reaches x 260 and spans 180..280; child 2 would reach x 390, and
     * 390+50 > 400, so it starts row two with x 130 and y 130.
     */
    private int layoutRows(int layoutX, int layoutY) {
        int x = layoutX;
        int y = layoutY;
        int heightOffset = 0;
        if (marginTops != null) {
            heightOffset = marginTops.length;
        }
        int row = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            x = x + childWidth + itemSpacing;
            if (i == 0) {
                row++;
                if (maxLine != 0 && row > maxLine) {
                    shownCount = i + 1;
                    if (tvSwitch != null) {
                        tvSwitch.setVisibility(VISIBLE);
                    }
                    return y + itemSpacing;
                }
                y = childHeight + itemSpacing;
            }
            if (x + linePadding + itemSpacing > width) {
                row++;
                // Row limit reached: record where to resume, reveal tvSwitch and return the height
                // so far; this child and the ones after it are not laid out in this pass.
                if (maxLine != 0 && row > maxLine) {
                    shownCount = i + 1;
                    if (tvSwitch != null) {
                        tvSwitch.setVisibility(VISIBLE);
                    }
                    return y + itemSpacing;
                }
                // The new row's bottom sits lineSpacing below the previous row and uses this
                // child's height; x restarts as if this child were the first in its row.
                y = y + childHeight + lineSpacing;
                x = itemSpacing + childWidth;

                child.layout(x + linePadding - childWidth, y - childHeight,
                        x + linePadding, y);

            } else {
                child.layout(x + linePadding - childWidth, y - childHeight,
                        x + linePadding, y);
            }
        }

        // Every child fit, so all of them count as shown.
        shownCount = getChildCount();
        return y + itemSpacing;
    }

    /**
     * Places tags in a single row that starts itemSpacing from the left. It stops at the first tag
     * that would leave no room for two itemSpacings plus the more text and icon widths. The more
     * text follows the last placed tag, and the icon is pinned to the right edge and centered
     * vertically. Returns the row bottom plus itemSpacing.
     */
    private int layoutWithMore(int layoutX, int layoutY) {
        int x = layoutX + itemSpacing;
        int y = layoutY;

        int textTotalWidth = getTextTotalWidth();
        // When the total tag width fits beside the icon, the more text is dropped from this layout
        // by clearing moreView and its width, so its reserve no longer shortens the row.
        if (textTotalWidth < width - moreIconWidth) {
            moreView = null;
            moreTextWidth = 0;
        }

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            if (i == 0) {
                x += childWidth;
                y = itemSpacing + childHeight;
            } else {
                x += linePadding + childWidth;
            }
            if (child.getTag() == null || (int) child.getTag() != TAG_CHILD) {
                continue;
            }
            if (x + linePadding + itemSpacing + itemSpacing + moreTextWidth + moreIconWidth >= width) {
                // Step x back by this child's width and itemSpacing so that the more text is
                // placed after the previous tag.
                x -= childWidth + itemSpacing;
                break;
            }
            child.layout(x + lineSpacing - childWidth, y - childHeight,
                    x + lineSpacing, y);
        }
        if (moreView != null) {
            moreView.layout(x + itemSpacing + lineSpacing, y - moreTextHeight,
                    x + itemSpacing + lineSpacing + moreTextWidth, y);
        }
        y += itemSpacing;
        if (moreIcon != null) {
            // The icon is centered between 0 and y, and y now includes the trailing itemSpacing:
            // with y 70 and a 24 px icon the top is 23.
            moreIcon.layout(width - moreIconWidth - itemSpacing, (y - moreIconHeight) / 2,
                    width - itemSpacing, (y - moreIconHeight) / 2 + moreIconHeight);
        }
        return y;
    }

    /**
     * Builds the more icon and more text and measures them against the parent specs, so
     * layoutWithMore can reserve their widths. They replace those of an earlier measure (the
     * children after the tags) and are added without asking for another layout. Does nothing unless
     * moreEnabled is set.
     */
    private void addMoreView(int widthMeasureSpec, int heightMeasureSpec) {
        if (!moreEnabled)
            return;
        removeViewsInLayout(tags.size(), getChildCount() - tags.size());
        if (showMoreIcon) {
            moreIcon = new ImageView(getContext());
            moreIcon.setImageResource(moreIconRes);
            moreIcon.setLayoutParams(new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            moreIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            measureChild(moreIcon, widthMeasureSpec, heightMeasureSpec);
            moreIconWidth = moreIcon.getMeasuredWidth();
            moreIconHeight = moreIcon.getMeasuredHeight();
            addViewInLayout(moreIcon, -1, moreIcon.getLayoutParams());
        }
        if (showMoreText) {
            View view = layoutInflater.inflate(moreLayoutRes, null);
            moreView = view.findViewById(R.id.tag);
            // The attribute text size and color are applied only with the default layout; a custom
            // moreLayoutRes keeps its own styling.
            if (moreLayoutRes == defaultLayoutRes) {
                moreView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                moreView.setTextColor(textColor);
            }
            LayoutParams params = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            moreView.setLayoutParams(params);
            // Null or empty moreText shows the ellipsis instead.
            if (TextUtils.isEmpty(moreText)) {
                moreView.setText(ellipsisText);
            } else {
                moreView.setText(moreText);
            }
            measureChild(moreView, widthMeasureSpec, heightMeasureSpec);
            moreTextHeight = moreView.getMeasuredHeight();
            moreTextWidth = moreView.getMeasuredWidth();
            // The inflated root is added here, not the TextView, and it gets default params rather
            // than the ones set on moreView.
            addViewInLayout(view, -1, generateDefaultLayoutParams());
            // A click on the more text reports empty text and position -1; tag clicks report list
            // indices, so they never use -1.
            moreView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ComicUtils.disableViewBriefly(view);
                    if (tagClickListener != null)
                        tagClickListener.onTagClick("", -1);
                }
            });
        }
    }

    /**
     * Adds the measured width plus itemSpacing of each child tagged TAG_CHILD, then linePadding on
     * both sides: three 100 px tags with itemSpacing 30 and linePadding 20 give 3x130 + 40 = 430.
     * With no children it returns 0 and adds no padding.
     */
    private int getTextTotalWidth() {
        if (getChildCount() == 0)
            return 0;
        int result = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getTag() != null && (int) child.getTag() == TAG_CHILD) {
                result += child.getMeasuredWidth() + itemSpacing;
            }
        }
        return result + linePadding * 2;
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);

        // Both layout passes read measured sizes, so the children must be measured first;
        // addMoreView then measures its own views.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        addMoreView(widthMeasureSpec, heightMeasureSpec);
        // lineSpacing is the starting top offset handed to the layout pass.
        int resultHeight = lineSpacing;
        resultHeight = moreEnabled ? layoutWithMore(0, resultHeight)
                : layoutRows(0, resultHeight);

        // Width always takes the spec size; height takes the spec only when it is EXACTLY, and
        // otherwise the height the layout pass returned.
        setMeasuredDimension(width, modeHeight == MeasureSpec.EXACTLY ? height
                : resultHeight);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With interception turned off and the more mode on, this view claims every touch stream,
        // so the tag children stop receiving touches.
        if (interceptTouchEnabled || !moreEnabled)
            return super.onInterceptTouchEvent(event);
        return true;
    }

    public void setColors(Integer[] colors) {
        this.colors = colors;
    }

    public void setMarginTops(Integer[] marginTops) {
        this.marginTops = marginTops;
    }

    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.tagClickListener = onTagClickListener;
    }

    public void setSizes(Integer[] sizes) {
        this.sizes = sizes;
    }

    public void setTvSwitch(TextView tvSwitch) {
        this.tvSwitch = tvSwitch;
    }

    /**
     * Copies the given strings into the view's own list, so later changes to the argument have no
     * effect here; a null list just clears it. Rebuilds from the first tag.
     */
    public void setTags(List<String> tags, boolean isMultipleChoice) {
        if (this.tags != null)
            this.tags.clear();
        if (tags != null)
            this.tags.addAll(tags);
        populateTags(isMultipleChoice, 0);
    }


    /**
     * Empties the list and the children but leaves pageOffset and shownCount as they were.
     */
    public void clearTags() {
        if (tags != null)
            tags.clear();
        removeAllViews();
    }

    /**
     * Discards all children and inflates one per tag from pageOffset on. Null or empty colors or
     * sizes leave the layout's own color or size.
     */
    public void populateTags(final boolean isMultipleChoice, int pageOffset) {
        removeAllViews();
        this.pageOffset = pageOffset;
        if (tags != null && tags.size() > 0) {
            final int colorCount = colors == null || colors.length == 0 ? 0 : colors.length;
            final int fontCount = sizes == null || sizes.length == 0 ? 0 : sizes.length;

            for (int i = pageOffset; i < tags.size(); i++) {
                View view = layoutInflater.inflate(moreLayoutRes, null);
                final TextView tagView = view.findViewById(R.id.tag);
                if (colorCount != 0) {
                    // The index comes from ComicUtils.randomInt with bounds 0 and colorCount - 1,
                    // so every rebuild can give a tag a different color.
                    tagView.setTextColor(colors[ComicUtils.randomInt(0, colorCount - 1)]);
                }
                tagView.setTag(TAG_CHILD);
                tagView.setGravity(Gravity.CENTER);
                tagView.setText(tags.get(i));
                if (fontCount != 0) {
                    // setTextSize(float) takes sp, so each size entry is read as sp.
                    tagView.setTextSize(sizes[ComicUtils.randomInt(0, fontCount - 1)]);
                }
                final String tagText = tags.get(i);

                // mutate gives this tag its own drawable state, so changing its stroke leaves
                // other tags built from the same resource alone; the cast needs the resource to be
                // a shape drawable. The transparent 2 px stroke keeps the border width the same
                // when a selection colors it.
                GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(R.drawable.tag_custom_detail_background).mutate();
                drawable.setStroke(2, Color.TRANSPARENT);
                tagView.setBackgroundDrawable(drawable);
                // position is the index in tags, so on later pages it is larger than the child
                // index.
                final int position = i;
                tagView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ComicUtils.disableViewBriefly(view);
                        if (isMultipleChoice) {
                            // In multiple-choice mode a click outlines the tag in its own text
                            // color.
                            GradientDrawable tagDrawable = (GradientDrawable) tagView.getBackground();
                            tagDrawable.setStroke(2, tagView.getCurrentTextColor());
                            tagView.setBackgroundDrawable(tagDrawable);
                        }
                        if (tagClickListener != null)
                            tagClickListener.onTagClick(tagText, position);
                    }
                });

                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                addView(view, layoutParams);
            }
        }
        postInvalidate();
    }

    public void showNextPage() {
        // shownCount - 1 is the number of children placed before the overflow: with offset 0, if
        // child 5 is the first that did not fit then shownCount is 6, and the next page starts at
        // tag 5.
        this.pageOffset += shownCount - 1;
        populateTags(false, pageOffset);
    }

    public interface OnTagClickListener {
        public void onTagClick(String text, int position);
    }

}
