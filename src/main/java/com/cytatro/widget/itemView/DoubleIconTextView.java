/*
 * Compound row view that inflates a layout holding a left and a right icon-text pair, then fills
 * them from XML attributes in its constructor. initViews must run before the attributes are
 * applied, because it binds the four child fields that the constructor writes to. Icons are set
 * only when a resource is given. Each text is set either as plain text or, when its html flag is
 * true, as HTML parsed with an HtmlImageGetter for inline images. The two getters hand out the
 * text views so callers can change them after inflation.
 */
package com.cytatro.widget.itemView;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytatro.widget.Utils.HtmlImageGetter;
import com.widget.R;

public class DoubleIconTextView extends RelativeLayout{


    private ImageView leftIcon;
    private TextView leftText;
    private ImageView rightIcon;

    private TextView rightText;

    public DoubleIconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);


        initViews();

        // -1 marks an unset icon so the layout's own image is kept; recycle happens only after
        // every value has been copied into locals.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DoubleIconTextView);
        int leftIconResId = typedArray.getResourceId(R.styleable.DoubleIconTextView_next_left_icon, -1);
        int rightIconResId = typedArray.getResourceId(R.styleable.DoubleIconTextView_next_right_icon, -1);
        String leftText = typedArray.getString(R.styleable.DoubleIconTextView_next_left_text);
        String rightText = typedArray.getString(R.styleable.DoubleIconTextView_next_right_text);
        boolean leftHtml = typedArray.getBoolean(R.styleable.DoubleIconTextView_next_left_text_html, false);
        boolean rightHtml = typedArray.getBoolean(R.styleable.DoubleIconTextView_next_right_text_html, false);

        typedArray.recycle();
        if (leftIconResId != -1) {
            leftIcon.setImageResource(leftIconResId);
        }
        if (rightIconResId != -1) {
            rightIcon.setImageResource(rightIconResId);
        }

        if(leftHtml){
            // The tag handler is null, so only tags Html handles itself are rendered, and image
            // tags are resolved through HtmlImageGetter.
            this.leftText.setText(Html.fromHtml(leftText, null, new HtmlImageGetter(context, null)));
        } else {
            this.leftText.setText(leftText);
        }

        if(rightHtml){
            this.rightText.setText(Html.fromHtml(rightText, null, new HtmlImageGetter(context, null)));
        } else {
            this.rightText.setText(rightText);
        }

    }

    private void initViews(){
        View.inflate(getContext(), R.layout.layout_item_double_icon_text_view,this);
        leftIcon = findViewById(R.id.iv_left);
        leftText = findViewById(R.id.tv_left);
        rightIcon = findViewById(R.id.iv_right);
        rightText = findViewById(R.id.tv_right);
    }

    public TextView getTv_left() {
        return leftText;
    }

    public TextView getTv_right() {
        return rightText;
    }
}
