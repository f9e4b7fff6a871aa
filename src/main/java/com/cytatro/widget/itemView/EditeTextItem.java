/*
 * Settings-style row with a title on the left, an editable value, and a right-hand hint text that
 * can carry an end icon and a click callback, plus optional divider lines. The constructor
 * inflates the layout through initViews, reads the SettingNextView attributes, then pushes each
 * one through the public setters, so XML configuration and later code calls take the same path.
 * Text sizes and colors are applied only when they differ from their sentinel defaults, otherwise
 * the layout's own styling stays. The getters return trimmed text, and the input setters reshape
 * what the value field accepts.
 */
package com.cytatro.widget.itemView;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.StringRes;

import com.widget.R;

public class EditeTextItem extends RelativeLayout {
    private EditText valueEdit;

    private TextView leftText;
    private TextView rightText;

    private View bottomDivider;

    private View topLine;

    private View bottomLine;

    /**
     * Read once from XML; setBottomDividerVisible changes the divider later without updating this
     * field.
     */
    private boolean showDivider = false;

    //0 不管
    //1 上
    //2 下
    //3 整
    private int longDividerType = 0;

    public EditeTextItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Defaults are 14sp expressed in px, the unit getDimension returns, so an unset size
        // compares equal and no override happens.
        float leftDefaultSize = spToPx(14.0f);
        float hintDefaultSize = spToPx(14.0f);

        initViews();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingNextView);
        String leftText = typedArray.getString(R.styleable.SettingNextView_next_title);
        String rightText = typedArray.getString(R.styleable.SettingNextView_next_hint);

        String valueText = typedArray.getString(R.styleable.SettingNextView_next_value);
        String valueHint = typedArray.getString(R.styleable.SettingNextView_next_value_hint);

        int rightIconResId = typedArray.getResourceId(R.styleable.SettingNextView_next_arrow, -1);
        showDivider = typedArray.getBoolean(R.styleable.SettingNextView_next_show_divider, false);

        longDividerType = typedArray.getInt(R.styleable.SettingNextView_next_long_divider_type, 0);

        // -1 is the not-set marker; each color is applied through its setter only when the read
        // value differs from it.
        int valueColor = typedArray.getColor(R.styleable.SettingNextView_next_value_color, -1);
        int valueHintColor = typedArray.getColor(R.styleable.SettingNextView_next_value_hint_color, -1);
        int titleColor = typedArray.getColor(R.styleable.SettingNextView_next_title_color, -1);
        int rightColor = typedArray.getColor(R.styleable.SettingNextView_next_hint_color, -1);
        float rightSize = typedArray.getDimension(R.styleable.SettingNextView_next_hint_size, hintDefaultSize);
        float titleSize = typedArray.getDimension(R.styleable.SettingNextView_next_title_size, leftDefaultSize);

        typedArray.recycle();

        setRightIcon(rightIconResId);

        if (rightSize != leftDefaultSize) {
            // setTextSize(float) expects sp, so the px dimension is converted back. With
            // scaledDensity 3.0, 42px becomes 14.
            this.rightText.setTextSize(pxToSp(rightSize));
        }

        // Both defaults hold the same 14sp value, so comparing against either one detects an
        // explicitly set title size.
        if (titleSize != hintDefaultSize) {
            this.leftText.setTextSize(pxToSp(titleSize));
        }
        setLeftText(leftText);
        setRightText(rightText);
        setValueText(valueText);
        setValueHintText(valueHint);
        if (-1 != titleColor) {
            setLeftTextColor(titleColor);
        }
        if (-1 != rightColor) {
            setRightTextColor(rightColor);
        }
        if (-1 != valueColor) {
            setValueColor(valueColor);
        }
        if (-1 != valueHintColor) {
            setValueHintColor(valueHintColor);
        }


        setBottomDividerVisible(showDivider);

        updateLongDivider(longDividerType);

    }

    private void initViews() {
        View.inflate(getContext(), R.layout.layout_edite_item, this);
        valueEdit = findViewById(R.id.et_value);
        leftText = findViewById(R.id.tv_left);
        rightText = findViewById(R.id.tv_right);

        bottomDivider = findViewById(R.id.bottom_divider);

        topLine = findViewById(R.id.line_top);
        bottomLine = findViewById(R.id.line_bottom);
        // The listener field is read at click time, so setOnRightClick works whenever it is
        // called, and while it is null taps do nothing.
        rightText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightClickListener != null) {
                    rightClickListener.onClick(v);
                }
            }
        });
    }

    /**
     * Values outside 0 to 3 match no case and leave both lines as the inflated layout has them.
     */
    private void updateLongDivider(int type) {

        switch (type) {
            case 0:
                topLine.setVisibility(GONE);
                bottomLine.setVisibility(GONE);
                break;
            case 1:
                topLine.setVisibility(VISIBLE);
                bottomLine.setVisibility(GONE);
                break;
            case 2:
                topLine.setVisibility(GONE);
                bottomLine.setVisibility(VISIBLE);
                break;
            case 3:
                topLine.setVisibility(VISIBLE);
                bottomLine.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * The icon goes in the end slot, which follows layout direction; -1 clears every compound
     * drawable on the right text.
     */
    private void setRightIcon(int resId) {
        if (resId == -1) {
            rightText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            rightText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, resId, 0);
        }
    }

    public void setBottomDividerVisible(boolean visibile) {
        if (visibile) {
            bottomDivider.setVisibility(VISIBLE);
        } else {
            bottomDivider.setVisibility(GONE);
        }
    }

    /**
     * Passing false changes nothing, so this cannot undo an earlier numeric setup; setFilters
     * replaces all existing filters, capping input at 11 characters.
     */
    public void setNumericInput(boolean numeric) {
        if (numeric) {
            valueEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            valueEdit.setMaxEms(11);
            valueEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }

    /**
     * Resets the input type to plain text, so calling this after setNumericInput drops numeric
     * entry; any earlier length filter is replaced as well.
     */
    public void setMaxLengthInput(int maxLength) {
        valueEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        valueEdit.setMaxEms(maxLength);
        valueEdit.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    /**
     * Fields are bound in initViews during construction, so these null checks only matter if the
     * layout lacks the expected id.
     */
    public void setLeftText(CharSequence text) {
        if (leftText != null) {
            leftText.setText(text);
        }
    }

    public void setLeftTextColor(@ColorInt int color) {
        if (leftText != null) {
            leftText.setTextColor(color);
        }
    }

    public void setRightText(CharSequence text) {
        if (rightText != null) {
            rightText.setText(text);
        }
    }


    public void setRightTextColor(@ColorInt int color) {
        if (rightText != null) {
            rightText.setTextColor(color);
        }
    }

    /**
     * Focusability follows the flag, so false also stops the field from taking keyboard focus and
     * being edited.
     */
    public void setValueClicable(boolean clickable) {
        if (valueEdit != null) {
            valueEdit.setClickable(clickable);
            valueEdit.setFocusable(clickable);
        }

    }

    public void setValueColor(@ColorInt int color) {
        if (valueEdit != null) {
            valueEdit.setTextColor(color);
        }

    }

    public void setValueHintColor(@ColorInt int color) {
        if (valueEdit != null) {
            valueEdit.setHintTextColor(color);
        }

    }

    public void setValueHintText(CharSequence valueHintText) {
        if (valueEdit != null) {
            valueEdit.setHint(valueHintText);
        }

    }

    public void setValueText(CharSequence valueText) {
        if (valueEdit != null) {
            valueEdit.setText(valueText);
        }

    }

    /**
     * Resolves resId through setValueText(int), then empties the right text;
     * setValueTextCleanHintText does the same for a CharSequence.
     */
    public void setValueTextCleanHideHintText(@StringRes int resId) {
        setValueText(resId);
        setRightText("");
    }

    public void setValueTextCleanHintText(CharSequence valueText) {
        setValueText(valueText);
        setRightText("");
    }

    public void setLeftText(@StringRes int resId) {
        if (leftText != null) {
            leftText.setText(resId);
        }
    }

    public void setRightText(@StringRes int resId) {
        if (rightText != null) {
            rightText.setText(resId);
        }
    }

    public void setValueHintText(@StringRes int resId) {
        if (valueEdit != null) {
            valueEdit.setHint(resId);
        }

    }

    public void setValueText(@StringRes int text) {
        if (valueEdit != null) {
            valueEdit.setText(text);
        }

    }

    /**
     * Divides by scaledDensity, so the user's font scale is included: at 2.0, 28px gives 14.
     */
    public float pxToSp(float px) {
        // 缩放比例因子
        float density = getResources().getDisplayMetrics().scaledDensity;
        return px / density;
    }

    /**
     * Getters trim whitespace, so a view holding only spaces reads as empty, and they return an
     * empty string if the view is missing.
     */
    public String getLeftText() {
        if (null != leftText) {
            return leftText.getText().toString().trim();
        }
        return "";
    }

    public String getRightText() {
        if (null != rightText) {
            return rightText.getText().toString().trim();
        }
        return "";
    }

    public String getValueText() {
        if (null != valueEdit) {
            return valueEdit.getText().toString().trim();
        }
        return "";
    }


    public float spToPx(float sp) {
        return sp * getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * Delegates unchanged, so measurement comes entirely from RelativeLayout.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public interface OnRightClickListener {
        void onClick(View v);
    }

    private OnRightClickListener rightClickListener;

    public void setOnRightClick(OnRightClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }
}
