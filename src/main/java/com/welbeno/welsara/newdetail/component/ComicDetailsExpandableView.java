/*
 * Shows a comic's description that starts limited to a few lines and expands on tap, with up to
 * two tappable labels before the text and up to three related roles that are visible only when
 * expanded. After new text is set, a task posted to the text view counts its lines with a
 * StaticLayout at the view's width, and updateArrowPadding then lines the arrow up with the last
 * visible line. Taps on the text or its tag toggle the state through applyExpandState. Label taps
 * go to the listener from setViewOnClick, and role taps open ComicRelatedPersonActivity.
 */
package com.welbeno.welsara.newdetail.component;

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
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.newdetail.model.bean.ComicRelatedPerson;
import com.welbeno.welsara.personal.ComicRelatedPersonActivity;
import com.cytatro.inteface.OnDialogButtonClickListener;
import com.cytatro.utils.CollectionUtils;

import com.cytatro.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class ComicDetailsExpandableView extends FrameLayout {

    @BindView(R.id.expand_text)
    TextView mExpandTextView;
    @BindView(R.id.tvArrow)
    TextView tvArrow;
    /**
     * Line limit applied while collapsed; updateArrowPadding also uses collapsedLines - 1 as the
     * index of the last visible line.
     */
    int collapsedLines = 3;
    boolean expanded = false;
    /**
     * -1 means the lines have not been counted yet; updateArrowPadding then treats the text as not
     * overflowing and applies only the right padding.
     */
    private int lineCount = -1;
    /**
     * This is reset with each new description and captured on the next run. The arrow padding
     * check compares against that height.
     */
    private int measuredHeight = -1;
    @BindView(R.id.tvPersonal1)
    public TextView tvPersonal1;
    @BindView(R.id.tvPersonal2)
    public TextView tvPersonal2;
    @BindView(R.id.tvPersonal3)
    public TextView tvPersonal3;
    @BindView(R.id.llRelatedPerson)
    public View llRelatedPerson;
    /**
     * Holds only the roles kept by setRoles; entries 0, 1 and 2 back tvPersonal1, tvPersonal2 and
     * tvPersonal3 in that order.
     */
    private List<ComicRelatedPerson> roles = new ArrayList<>();
    @BindView(R.id.expand_tag)
    View expandTag;
    @BindView(R.id.tv_label)
    TextView tv_label;
    @BindView(R.id.tv_label2)
    TextView tv_label2;
    @BindView(R.id.layoutLabel)
    LinearLayout layoutLabel;

    /**
     * Posted rather than run directly because buildLayout needs the text view's width, which is
     * known only after layout. The height is taken only on the first run after a reset, so later
     * runs compare against that first value.
     */
    private Runnable updateLayoutTask = new Runnable() {
        @Override
        public void run() {
            if (measuredHeight == -1) {
                measuredHeight = mExpandTextView.getMeasuredHeight();
            }
            // Lines are counted from the displayed text at the text view's current width, using its
            // paint and spacing.
            Layout layout = buildLayout(mExpandTextView.getText());
            lineCount = layout.getLineCount();
            updateArrowPadding();
        }
    };

    private OnDialogButtonClickListener clickListener;
    private String desc;
    private String comicId;

    public ComicDetailsExpandableView(@NonNull Context context) {
        this(context, null);
    }

    public ComicDetailsExpandableView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComicDetailsExpandableView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setComicId(String comicId) {
        this.comicId = comicId;
    }

    /**
     * The label text is stored as the view's tag and passed as the listener's third argument, so
     * the receiver learns which category or tag was tapped along with the view id.
     */
    private void bindLabelClick(TextView tvLabel, String categoryOrTag) {
        tvLabel.setTag(categoryOrTag);
        tvLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelUtils.disableViewBriefly(v);
                if (clickListener != null) {
                    clickListener.onDialogButtonClick(v.getId(), v, v.getTag());
                }
            }
        });
    }

    public void setViewOnClick(OnDialogButtonClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The StaticLayout has no line limit, so its line count and height describe the full text at
     * the view's paint, width and spacing, even while the view itself is truncated.
     */
    private Layout buildLayout(CharSequence text) {
        StaticLayout layout = new StaticLayout(text, mExpandTextView.getPaint(), mExpandTextView.getWidth(),
                Layout.Alignment.ALIGN_NORMAL, mExpandTextView.getLineSpacingMultiplier(), mExpandTextView.getLineSpacingExtra(), false);
        return layout;
    }

    private void initView() {
        inflate(getContext(), R.layout.widget_comic_details_expandable_view, this);
        ButterKnife.bind(this);
    }

    /**
     * Only a toggle to expanded is reported. A role tap does nothing when that slot is empty: for
     * example, with two roles, tapping tvPersonal3 fails the check 2 > 2.
     */
    @OnClick({R.id.expand_text, R.id.expand_tag, R.id.tvPersonal1, R.id.tvPersonal2, R.id.tvPersonal3})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.expand_text:
            case R.id.expand_tag:
                expanded = !expanded;
                applyExpandState();
                if (expanded) {
                    ReportHelper.getInstance().report(ReportParams.create().tname(Tname.comic_detail_button_click).buttonName("expand").currentPage("ComicDetail").comicId(comicId).build());
                }
                break;
            case R.id.tvPersonal1:
                if (roles != null && roles.size() > 0) {
                    ComicRelatedPersonActivity.startActivity(getContext(), roles.get(0));
                }
                break;
            case R.id.tvPersonal2:
                if (roles != null && roles.size() > 1) {
                    ComicRelatedPersonActivity.startActivity(getContext(), roles.get(1));
                }
                break;
            case R.id.tvPersonal3:
                if (roles != null && roles.size() > 2) {
                    ComicRelatedPersonActivity.startActivity(getContext(), roles.get(2));
                }
                break;
        }
    }

    private void updateArrowPadding() {
        try {
            // Vertical padding is worked out only when collapsed and the full text has more lines
            // than the limit, that is, when the arrow sits beside a truncated last line.
            if (!expanded && lineCount != -1 && lineCount > collapsedLines) {
                //测量基线
                Rect lineFourRect = new Rect();
                // getLineBounds returns the baseline of the last visible line and fills its rect;
                // lineCountRect gets the bounds of the final line of the full text.
                int lineFourHeight = mExpandTextView.getLineBounds(collapsedLines - 1, lineFourRect);
                Rect lineCountRect = new Rect();
                mExpandTextView.getLineBounds(lineCount - 1, lineCountRect);
                Layout layout = buildLayout(mExpandTextView.getText());
                // Full height minus the span from the last visible line's bottom to the final
                // line's bottom gives the height of the visible lines, so this holds only when the
                // captured height equals the collapsed text exactly.
                if (measuredHeight == layout.getHeight() - (lineCountRect.bottom - lineFourRect.bottom)) {
                    // The gap below the descent of the last visible line is applied above and
                    // below the arrow. For example, a line bottom of 150, a baseline of 140 and a
                    // descent of 6 give 4 pixels on each side.
                    int topPaddingDp = (lineFourRect.bottom - (lineFourHeight + mExpandTextView.getPaint().getFontMetricsInt().descent));
                    tvArrow.setPadding(0, topPaddingDp, DensityUtils.dp2px(9.0F), topPaddingDp);
                } else {
                    tvArrow.setPadding(0, 0, DensityUtils.dp2px(9.0F), 0);
                }
            } else {
                tvArrow.setPadding(0, 0, DensityUtils.dp2px(9.0F), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches the line limit, the roles row and the arrow icon together, then recomputes the
     * padding, which in the expanded state is always the right padding alone.
     */
    private void applyExpandState() {
        if (expanded) {
            //点击后设置最大文本行数
            mExpandTextView.setMaxLines(Integer.MAX_VALUE);
            llRelatedPerson.setVisibility(VISIBLE);
            tvArrow.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow_up, 0);
        } else {
            mExpandTextView.setMaxLines(collapsedLines);
            llRelatedPerson.setVisibility(GONE);
            tvArrow.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow_down, 0);
        }
        updateArrowPadding();
    }

    /**
     * Removes a pending line-count task so it does not run after the view has left the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mExpandTextView != null) {
            mExpandTextView.removeCallbacks(updateLayoutTask);
        }
    }

    /**
     * A null or empty description returns without changing anything. With labels, the text is set
     * in a task posted to layoutLabel, so the indent can use the label row's real width: a
     * 120-pixel row gives 120 pixels plus 4 dp. The span indents only the first line and covers
     * the whole text.
     */
    public void setLabelsAndDesc(List<String> labels, String description) {
        if (TextUtils.isEmpty(description))
            return;
        desc = description;
        if (CollectionUtils.isListNotEmpty(labels)) {
            setLabels(labels);
            layoutLabel.post(new Runnable() {
                @Override
                public void run() {
                    if (layoutLabel != null) {
                        SpannableString spannableString = new SpannableString(description);
                        int leadingMargin = layoutLabel.getWidth() + DensityUtils.dp2px(4.0F);
                        LeadingMarginSpan span = new LeadingMarginSpan.Standard(leadingMargin, 0);
                        spannableString.setSpan(span, 0, description.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        mExpandTextView.setText(spannableString);
                    }
                }
            });
        } else {
            mExpandTextView.setText(description);
        }
        expandTag.setVisibility(VISIBLE);
        // Resetting the height makes the next updateLayoutTask capture it afresh for the new text.
        measuredHeight = -1;
        mExpandTextView.post(updateLayoutTask);
    }

    /**
     * The caller has already checked that the list is not empty; only the first two entries are
     * shown, and any more are ignored.
     */
    private void setLabels(List<String> labels) {
        tv_label.setVisibility(View.VISIBLE);
        if (labels.size() > 1) {
            tv_label.setText(labels.get(0));
            tv_label2.setText(labels.get(1));
            tv_label2.setVisibility(View.VISIBLE);
            bindLabelClick(tv_label2, labels.get(1));
        } else {
            tv_label.setText(labels.get(0));
            tv_label2.setVisibility(View.GONE);
        }
        bindLabelClick(tv_label, labels.get(0));
    }


    /**
     * Same reset and line-count step as setLabelsAndDesc, but with plain text and no leading
     * margin.
     */
    public void setDesc(String description) {
        if (TextUtils.isEmpty(description))
            return;
        desc = description;
        expandTag.setVisibility(VISIBLE);
        mExpandTextView.setText(description);
        measuredHeight = -1;
        mExpandTextView.post(updateLayoutTask);
    }

    public void setRoles(List<ComicRelatedPerson> persons) {
        // A null list keeps the previous roles. Otherwise the list is replaced by the persons
        // whose class_urlid equals "juese", in their original order.
        if (persons != null) {
            roles.clear();
            for (ComicRelatedPerson person : persons) {
                if ("juese".equals(person.class_urlid)) {
                    roles.add(person);
                }
            }
        }
        // With no roles, the first slot shows the unknown text. Slots without a role are cleared.
        if (roles == null || roles.isEmpty()) {
            tvPersonal1.setText(R.string.comic_details_role_unkown);
            tvPersonal2.setText("");
            tvPersonal3.setText("");
            return;
        }
        tvPersonal1.setText(getResources().getString(R.string.comic_details_role_name, roles.get(0).title, roles.get(0).groupname));
        if (roles.size() > 1) {
            tvPersonal2.setText(getResources().getString(R.string.comic_details_role_name, roles.get(1).title, roles.get(1).groupname));
        } else {
            tvPersonal2.setText("");
        }
        if (roles.size() > 2) {
            tvPersonal3.setText(getResources().getString(R.string.comic_details_role_name, roles.get(2).title, roles.get(2).groupname));
        } else {
            tvPersonal3.setText("");
        }
    }
}
