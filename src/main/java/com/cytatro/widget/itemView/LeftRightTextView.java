/*
 * Two-label row that inflates a left and a right TextView and styles them from LeftRightTextView
 * attributes in the constructor. Text is always set from XML. Color and size override the layout
 * only when the color attribute is present or the size differs from its sentinel default. Public
 * setters later change text, or change color by resource id.
 */
package com.cytatro.widget.itemView;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.widget.R;

public class LeftRightTextView extends RelativeLayout {

    private TextView leftText;
    private TextView rightText;

    public LeftRightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);


        // pxToSp(12) serves only as the default and sentinel for getDimension. An unset size
        // returns exactly this value, and the layout's size is kept. At scaledDensity 3.0 it is
        // 4.
        float leftDefaultSize = pxToSp(12.0f);
        float hintDefaultSize = pxToSp(12.0f);

        initViews();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LeftRightTextView);
        String leftText = typedArray.getString(R.styleable.LeftRightTextView_text_left_str);
        String rightText = typedArray.getString(R.styleable.LeftRightTextView_text_right_str);

        // The -1 default is only a placeholder; a color is applied below only when the attribute
        // is set.
        int leftColor = typedArray.getColor(R.styleable.LeftRightTextView_text_left_color, -1);
        int rightColor = typedArray.getColor(R.styleable.LeftRightTextView_text_right_color, -1);

        float leftSize = typedArray.getDimension(R.styleable.LeftRightTextView_text_left_size, leftDefaultSize);
        float rightSize = typedArray.getDimension(R.styleable.LeftRightTextView_text_right_size, hintDefaultSize);

        this.leftText.setText(leftText);
        // hasValue must run before the recycle at the end, since a recycled TypedArray may not be
        // read.
        if (typedArray.hasValue(R.styleable.LeftRightTextView_text_left_color)) {
            this.leftText.setTextColor(leftColor);
        }
        if (leftSize != leftDefaultSize) {
            // getDimension returns px while setTextSize takes sp, so the value is converted back
            // before use.
            this.leftText.setTextSize(pxToSp(leftSize));
        }

        this.rightText.setText(rightText);
        if (typedArray.hasValue(R.styleable.LeftRightTextView_text_right_color)) {
            this.rightText.setTextColor(rightColor);
        }
        if (rightSize != hintDefaultSize) {
            this.rightText.setTextSize(pxToSp(rightSize));
        }
        typedArray.recycle();


    }

    private void initViews() {
        View.inflate(getContext(), R.layout.layout_left_right_item, this);
        leftText = (TextView) findViewById(R.id.left_item_text);
        rightText = (TextView) findViewById(R.id.right_item_text);
    }

    /**
     * Null or empty values are ignored, so this cannot clear a label and the previous text stays.
     */
    public void setLeftTextview(CharSequence value) {
        if (!TextUtils.isEmpty(value)) {
            leftText.setText(value);
        }
    }

    public void setRightTextview(CharSequence value) {
        if (!TextUtils.isEmpty(value)) {
            rightText.setText(value);
        }
    }

    public float pxToSp(float px) {
        // 缩放比例因子
        float density = getResources().getDisplayMetrics().scaledDensity;
        return px / density;
    }

    /**
     * Multiplies by scaledDensity, the inverse of pxToSp: 12sp at 2.0 gives 24px.
     */
    public float spToPx(float sp) {
        return sp * getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * id is a color resource, resolved to a color int through Resources.getColor; a raw color int
     * passed here would be looked up as a resource id.
     */
    public void setLeftColor(int id) {
        leftText.setTextColor(getResources().getColor(id));
    }

    public void setRightColor(int id) {
        rightText.setTextColor(getResources().getColor(id));
    }
}
