/*
 * Shows a comic description that collapses to two lines and expands on tap, with up to two tag
 * labels placed at the start of the first line. setLabelsAndDesc and setDesc set the text, reset
 * collapsedHeight and post measureRunnable. After layout, that runnable records the collapsed
 * height and the full line count. updateArrowPadding uses those values to line the arrow up with
 * the last visible line. Tapping the text or the tag flips expanded, and refreshExpandState then
 * switches maxLines, the arrow icon and the padding.
 */
package com.welbeno.welsara.icartoon.ui.read.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welbeno.welsara.R;
import com.welbeno.welsara.newdetail.model.bean.ComicRelatedPerson;
import com.cytatro.inteface.OnDialogButtonClickListener;
import com.cytatro.utils.CollectionUtils;

import com.cytatro.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class QuickReadComicDescExpandableView extends FrameLayout {
    @BindView(R.id.expand_text)
    TextView mExpandTextView;
    @BindView(R.id.tvArrow)
    TextView tvArrow;
    @BindView(R.id.expand_tag)
    View expandTag;
    @BindView(R.id.tv_label)
    TextView tv_label;
    @BindView(R.id.tv_label2)
    TextView tv_label2;
    @BindView(R.id.layoutLabel)
    LinearLayout layoutLabel;

    /**
     * Number of lines shown while collapsed. updateArrowPadding also uses it as the index base
     * when it reads the bounds of the last visible line.
     */
    int collapsedLineCount = 2;
    boolean expanded = false;
    /**
     * -1 means the text has not been measured yet; updateArrowPadding then applies only the plain
     * right padding.
     */
    private int lineCount = -1;
    /**
     * -1 tells the next measureRunnable run to capture the current measured height.
     */
    private int collapsedHeight = -1;
    private List<ComicRelatedPerson> relatedPersons = new ArrayList<>();
    private String comicId;
    private OnDialogButtonClickListener viewOnClickListener;

    private String desc;

    public QuickReadComicDescExpandableView(@NonNull Context context) {
        this(context, null);
    }

    public QuickReadComicDescExpandableView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickReadComicDescExpandableView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Lays out the given text at the TextView's current width, using its paint and line spacing.
     * The result is only meaningful once the view has been laid out, because the width is 0 before
     * that.
     */
    private Layout createLayout(CharSequence text) {
        // The layout has no max-lines limit, so its line count and height cover the whole text
        // even while the TextView is collapsed.
        return new StaticLayout(text, mExpandTextView.getPaint(), mExpandTextView.getWidth(), Layout.Alignment.ALIGN_NORMAL,
                mExpandTextView.getLineSpacingMultiplier(), mExpandTextView.getLineSpacingExtra(), false);
    }

    /**
     * Posted so it runs after the TextView has a measured size. collapsedHeight is reset with each
     * new description and captured on the next run. Lines are counted from the displayed text,
     * label indent included.
     */
    private Runnable measureRunnable = new Runnable() {
        @Override
        public void run() {
            if (collapsedHeight == -1) {
                collapsedHeight = mExpandTextView.getMeasuredHeight();
            }
            Layout layout = createLayout(mExpandTextView.getText());
            // A six-line text gives 6 here even when only 2 lines are shown, which is what the
            // comparison with collapsedLineCount in updateArrowPadding depends on.
            lineCount = layout.getLineCount();

            updateArrowPadding();
        }
    };

    private void initView() {
        inflate(getContext(), R.layout.view_quick_read_comic_desc_expandable_view, this);
        ButterKnife.bind(this);
    }

    private void updateArrowPadding() {
        try {
            // Expanded, unmeasured or short text needs no vertical alignment, only the 9dp right
            // padding.
            if (expanded || lineCount == -1 || lineCount <= collapsedLineCount) {
                tvArrow.setPadding(0, 0, DensityUtils.dp2px(9.0F), 0);
                return;
            }
            Rect rect = new Rect();
            // Returns the baseline of the last visible line and fills rect with that line's
            // bounds.
            int baseline = mExpandTextView.getLineBounds(collapsedLineCount - 1, rect);

            Rect rect2 = new Rect();
            mExpandTextView.getLineBounds(lineCount - 1, rect2);

            Layout layout = createLayout(mExpandTextView.getText());

            // When collapsed, pad the arrow by the space below the last visible line's text
            if (collapsedHeight == layout.getHeight() - (rect2.bottom - rect.bottom)) {
                // This is the gap between the glyph descent and the bottom of the line box. With
                // rect.bottom 80, baseline 66 and descent 6, the padding is 8 px on top and
                // bottom.
                int padding = rect.bottom - (baseline + mExpandTextView.getPaint().getFontMetricsInt().descent);
                tvArrow.setPadding(0, padding, DensityUtils.dp2px(9.0F), padding);
            } else {
                tvArrow.setPadding(0, 0, DensityUtils.dp2px(9.0F), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshExpandState() {
        if (expanded) {
            // Integer.MAX_VALUE lifts the line limit so the whole description shows.
            mExpandTextView.setMaxLines(Integer.MAX_VALUE);
            tvArrow.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow_up, 0);
        } else {
            mExpandTextView.setMaxLines(collapsedLineCount);
            tvArrow.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow_down, 0);
        }
        // The padding depends on expanded, so it is recomputed after every state change.
        updateArrowPadding();
    }

    /**
     * The caller must pass a non-empty list. Only the first two labels are shown, and the second
     * view is hidden when there is just one.
     */
    private void setLabels(List<String> labels) {
        tv_label.setVisibility(VISIBLE);
        if (labels.size() > 1) {
            tv_label.setText(labels.get(0));
            tv_label2.setText(labels.get(1));
            tv_label2.setVisibility(VISIBLE);
        } else {
            tv_label.setText(labels.get(0));
            tv_label2.setVisibility(GONE);
        }
    }

    /**
     * An empty or null description is ignored, and the previous text and labels stay in place.
     */
    public void setLabelsAndDesc(List<String> labels, String desc) {
        if (TextUtils.isEmpty(desc)) {
            return;
        }
        this.desc = desc;
        if (CollectionUtils.isListNotEmpty(labels)) {
            setLabels(labels);
            // Posted so the label row has been laid out with its new text before its width is
            // read.
            layoutLabel.post(new Runnable() {
                @Override
                public void run() {
                    // Guards against the bound views having been cleared by unbind before the post
                    // runs.
                    if (layoutLabel != null) {
                        SpannableString spannableString = new SpannableString(desc);
                        // Indent the first line so the text starts after the labels
                        int offset = layoutLabel.getWidth() + DensityUtils.dp2px(4.0F);
                        // Only the first line is indented. With a 120 px label row and 4dp = 8 px,
                        // the first line starts at 128 px and later lines start at 0.
                        spannableString.setSpan(new LeadingMarginSpan.Standard(offset, 0), 0, desc.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        mExpandTextView.setText(spannableString);
                    }
                }
            });
        } else {
            mExpandTextView.setText(desc);
        }
        expandTag.setVisibility(VISIBLE);
        // Resetting to -1 makes the next measure run capture the height for the new text.
        collapsedHeight = -1;
        mExpandTextView.post(measureRunnable);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        refreshExpandState();
    }

    /**
     * The text and the tag both toggle the same state, so a tap on either expands or collapses.
     */
    @OnClick({R.id.expand_text, R.id.expand_tag})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.expand_text:
            case R.id.expand_tag:
                expanded = !expanded;
                refreshExpandState();
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a pending measurement so it does not run on a detached view.
        if (mExpandTextView != null) {
            mExpandTextView.removeCallbacks(measureRunnable);
        }
    }

    /**
     * Like setLabelsAndDesc with no labels, except that the label views are left as they were.
     * Empty input is ignored.
     */
    public void setDesc(String comic_desc) {
        if (TextUtils.isEmpty(comic_desc)) {
            return;
        }
        desc = comic_desc;
        expandTag.setVisibility(VISIBLE);
        mExpandTextView.setText(desc);
        collapsedHeight = -1;
        mExpandTextView.post(measureRunnable);
    }

    public void setComicId(String comicId) {
        this.comicId = comicId;
    }

    public void setViewOnClick(OnDialogButtonClickListener listener) {
        this.viewOnClickListener = listener;
    }
}
