/*
 * A LinearLayout holding a title TextView and a description TextView. Their text, colours and
 * sizes come from XML attributes, with defaults when an attribute is absent. The constructor reads
 * the attributes into fields, and onFinishInflate inflates the children and applies those fields.
 * The setters then change the text or description colour at runtime, and they need the children to
 * exist first.
 */
package com.welbeno.welsara.mine.base.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welbeno.welsara.R;

public class HorizontalItemInfoView extends LinearLayout {
    TextView titleView;
    TextView descriptionView;
    String title, description;
    /**
     * Default ARGB colours, used when the XML leaves the colour attributes out.
     */
    int titleColor = 0xFFFF8576,descriptionColor = 0xFF999999;
    /**
     * Defaults in sp. readStyleAttributes converts them to pixels, and initViews applies them with
     * COMPLEX_UNIT_PX. For example, with a scaled density of 2.0 the 14sp title becomes 28px.
     */
    float titleSize = 14, descriptionSize = 11;

    public HorizontalItemInfoView(Context context) {
        this(context, null);
    }

    public HorizontalItemInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalItemInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readStyleAttributes(context, attrs);
    }

    private void readStyleAttributes(Context context, AttributeSet attrs) {
        // Attributes are read by raw index into the HorizontalItemInfoView styleable array.
        // Changing the order of that array changes which value each read returns.
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HorizontalItemInfoView);
        // getString returns null when the attribute is missing, and TextView.setText(null) then
        // shows empty text.
        title = ta.getString(4);
        description = ta.getString(0);
        titleColor = ta.getColor(5, titleColor);
        descriptionColor = ta.getColor(1, descriptionColor);
        // The fallback is the sp default converted to pixels, so getDimension always yields
        // pixels.
        titleSize = ta.getDimension(3, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, titleSize, context.getResources().getDisplayMetrics()));
        descriptionSize = ta.getDimension(2, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, descriptionSize, context.getResources().getDisplayMetrics()));
        // Recycling must come after the last read, because the TypedArray cannot be used once it
        // is recycled.
        ta.recycle();
    }

    private void initViews() {
        inflate(getContext(), R.layout.horizontal_item_info_view, this);
        titleView = findViewById(R.id.item_title);
        descriptionView = findViewById(R.id.item_description);
        titleView.setText(title);
        descriptionView.setText(description);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, descriptionSize);
        titleView.setTextColor(titleColor);
        descriptionView.setTextColor(descriptionColor);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs only for XML-inflated instances. titleView and descriptionView are null until then,
        // so the setters below would throw if called earlier.
        initViews();
    }

    public void setTitleText(String title) {
        this.title = title;
        titleView.setText(this.title);
    }

    /**
     * Keeps the text in the field as well as on the view.
     */
    public void setDesText(String description) {
        this.description = description;
        descriptionView.setText(this.description);
    }

    /**
     * Applied only to the view. The descriptionColor field is left unchanged.
     */
    public void setDesTextColor(int color) {
        descriptionView.setTextColor(color);
    }
}
