/*
 * Shows two selectable options side by side, each a text with an icon inside a bordered container,
 * and reports taps on either text to one listener. The constructor inflates the layout, then
 * applies text, color, size and icon from the LeftRightTextView attributes. Selection is driven
 * from outside: a tap only reports LEFT or RIGHT along with the text's current selected state. The
 * caller then calls setLeftSelected or setRightSelected, which set the border and retint both
 * icons. disableLeft and disableRight make a side unselectable, and setLeftRes or setRightRes make
 * it tappable again with a new icon.
 */
package com.welbeno.welsara.icartoon.ui.read;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.cytatro.inteface.OnDialogButtonClickListener;

import com.cytatro.utils.DensityUtils;

public class ReadPageSetView extends LinearLayout {

    /**
     * Codes passed as the first listener argument to say which side was tapped.
     */
    public static final int LEFT = 1;
    public static final int RIGHT = 2;

    private View layoutLeft, layoutRight;
    private TextView leftText, rightText;
    private ImageView leftIcon, rightIcon;
    private OnDialogButtonClickListener listener;

    public ReadPageSetView(Context context) {
        this(context, null);
    }

    public ReadPageSetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReadPageSetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 12dp in pixels serves both as the fallback size and as the marker that no size attribute
        // was given.
        float leftDefaultSize = DensityUtils.dpToPx(12.0F);
        float rightDefaultSize = DensityUtils.dpToPx(12.0F);
        //初始化布局
        initViews(context);

        // Attributes are read by position in the styleable array, so these indices must match its
        // declared order.
        TypedArray a = context.obtainStyledAttributes(attrs, com.widget.R.styleable.LeftRightTextView);
        String lStr = a.getString(3);
        String rStr = a.getString(7);
        ColorStateList lTextColor = a.getColorStateList(0);
        ColorStateList rTextColor = a.getColorStateList(4);
        float lTextSize = a.getDimension(2, leftDefaultSize);
        float rTextSize = a.getDimension(6, rightDefaultSize);
        // -1 means there is no image attribute, which leaves the layout's own icon in place.
        int leftImgResId = a.getResourceId(1, -1);
        int rightImgResId = a.getResourceId(5, -1);
        a.recycle();

        leftText.setText(lStr);
        if (lTextColor != null) {
            leftText.setTextColor(lTextColor);
        }
        // The size is applied only when it differs from the fallback. With no attribute,
        // getDimension returns 12dp in pixels, the values compare equal and the layout's own size
        // stays. An explicit 12dp is skipped the same way.
        if (leftDefaultSize != lTextSize) {
            leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, lTextSize);
        }
        if (leftImgResId != -1) {
            leftIcon.setImageResource(leftImgResId);
        }
        rightText.setText(rStr);
        if (rTextColor != null) {
            rightText.setTextColor(rTextColor);
        }
        if (rightDefaultSize != rTextSize) {
            rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, rTextSize);
        }
        if (rightImgResId != -1) {
            rightIcon.setImageResource(rightImgResId);
        }
        // Tints both icons to match the selected state the texts have right after inflation.
        updateIconColors();
    }

    private void initViews(final Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_read_page_set, this);


        layoutLeft = view.findViewById(R.id.layoutLeft);
        layoutRight = view.findViewById(R.id.layoutRight);
        leftText = view.findViewById(R.id.tv_left);
        rightText = view.findViewById(R.id.tv_right);
        leftIcon = view.findViewById(R.id.iv_top);
        rightIcon = view.findViewById(R.id.iv_right);

        // The text is not toggled here. The reported isSelected value is the state before the tap.
        leftText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDialogButtonClick(ReadPageSetView.LEFT, v, v.isSelected());
                }
            }
        });
        rightText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDialogButtonClick(ReadPageSetView.RIGHT, v, v.isSelected());
                }
            }
        });
    }


    /**
     * A selected text tints its icon color_ff8576 and an unselected one color_9B9B9B. Both sides
     * are recomputed on each call.
     */
    private void updateIconColors() {
        int leftColor = leftText.isSelected() ? R.color.color_ff8576 : R.color.color_9B9B9B;
        int rightColor = rightText.isSelected() ? R.color.color_ff8576 : R.color.color_9B9B9B;
        leftIcon.setColorFilter(ResourceUtils.getColor(leftColor));
        rightIcon.setColorFilter(ResourceUtils.getColor(rightColor));
    }




    /**
     * Clears selection and clickability and swaps in the unusable icon, then retints, so a
     * disabled side ends up grey.
     */
    private void disableSide(TextView lrText, ImageView iv) {
        if (lrText != null) {
            lrText.setSelected(false);
            lrText.setClickable(false);
            iv.setImageResource( R.mipmap.ic_read_page_set_unusable);
        }
        updateIconColors();
    }

    /**
     * Sets the text's selected state, picks the orange or grey border for its container, and
     * retints both icons.
     */
    public void setLeftSelected(boolean selected) {
        if (leftText != null) {
            leftText.setSelected(selected);
        }
        if (layoutLeft != null) {
            layoutLeft.setBackgroundResource(selected ? R.drawable.shape_radius_3_stroke_ff8576 : R.drawable.shape_radius_3_stroke_9b9b9b);
        }
        updateIconColors();
    }

    public void setRightSelected(boolean selected) {
        if (rightText != null) {
            rightText.setSelected(selected);
        }
        if (layoutRight != null) {
            layoutRight.setBackgroundResource(selected ? R.drawable.shape_radius_3_stroke_ff8576 : R.drawable.shape_radius_3_stroke_9b9b9b);
        }
        updateIconColors();
    }

    /**
     * Returns the trimmed text, or an empty string when the text view is null.
     */
    public String getLeftText() {
        if (leftText != null) {
            return leftText.getText().toString().trim();
        }
        return "";
    }

    public String getRightText() {
        if (rightText != null) {
            return rightText.getText().toString().trim();
        }
        return "";
    }

    /**
     * Undoes disableLeft: the side becomes tappable and unselected with the given icon. The border
     * and tint are not touched here.
     */
    public void setLeftRes(@DrawableRes int res) {
        if (leftText != null) {
            leftText.setClickable(true);
            leftText.setSelected(false);
            leftIcon.setImageResource( res);
        }
    }

    public void setRightRes(@DrawableRes int res) {
        if (rightText != null) {
            rightText.setClickable(true);
            rightText.setSelected(false);
            rightIcon.setImageResource( res);
        }
    }

    public void disableLeft(){
        disableSide(leftText, leftIcon);
    }
    public void disableRight(){
        disableSide(rightText, rightIcon);
    }

    /**
     * Only one listener is held. A new call replaces it, and null stops reporting.
     */
    public void setViewOnClick(OnDialogButtonClickListener listener) {
        this.listener = listener;
    }


}
