/*
 * A RelativeLayout header that inflates its own title and "more" text views and fills them from
 * two XML attributes. Every constructor funnels into the three-argument one. That constructor
 * reads the attributes first and inflates second, so the stored texts can be applied once the
 * views exist. Setters then change colours, the more-icon, the texts and the title centring. A
 * single listener receives clicks on the whole header.
 */
package com.welbeno.welsara.mine.vip.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.welbeno.welsara.R;

public class VipPageHeader extends RelativeLayout {

    /**
     * Set from the styleable attributes; null when the XML leaves the attribute out.
     */
    String titleText;
    TextView titleView;

    String moreText;
    TextView moreView;

    /**
     * Null until setOnViewClickListener is called; the header's click handler checks it on every
     * click.
     */
    private OnViewClickListener clickListener;


    public VipPageHeader(Context context) {
        this(context, null);
    }

    public VipPageHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipPageHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Order matters: initViews passes titleText and moreText to the setters, and
        // readAttributes must fill them first.
        readAttributes(context,attrs);
        initViews(context);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Values are read by position 0 and 1 within the VipPageHeader styleable, so reordering
        // its attributes would swap them. recycle returns the array once both strings are copied.
        TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.VipPageHeader);
        titleText=typedArray.getString(0);
        moreText=typedArray.getString(1);
        typedArray.recycle();
    }

    private void initViews(Context context) {
        inflate(context, R.layout.component_vip_page_header, this);
        titleView =findViewById(R.id.title);
        moreView =findViewById(R.id.more);

        setUpTitle(titleText);
        setUpMore(moreText);
    }

    /**
     * 水平居中
     */
    public void centerTitle(){
        // The cast requires the title's parent in the inflated layout to be a RelativeLayout.
        // Setting the params again makes the new rule take effect.
        LayoutParams layoutParams= (LayoutParams) titleView.getLayoutParams();
        layoutParams.addRule(CENTER_HORIZONTAL);
        titleView.setLayoutParams(layoutParams);
    }

    private void bindClickListener(){
        // The listener is attached to the whole header, not just the more view, and null is
        // checked at click time.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null) {
                    clickListener.onViewClick(v);
                }
            }
        });
    }

    /**
     * Each call replaces the listener and registers the header's click handler again. Passing null
     * leaves the header clickable but with nothing to notify.
     */
    public void setOnViewClickListener(OnViewClickListener clickListener) {
        this.clickListener = clickListener;
        bindClickListener();
    }

    /**
     * 设置更多文字颜色
     */
    public void setMoreTextColor(@ColorInt int color) {
        moreView.setTextColor(color);
    }

    public void setMoreViewIcon(Drawable drawable){
        // Puts the drawable after the more text at its intrinsic size; passing null removes any
        // icon there.
        moreView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    /**
     * 设置标题文字颜色
     */
    public void setTitleColor(@ColorInt int color) {
        titleView.setTextColor(color);
    }

    public void setUpMore(String text) {
        moreView.setText(text);
    }

    public void setUpTitle(String text) {
        titleView.setText(text);
    }

    public interface OnViewClickListener {
        void onViewClick(View view);
    }
}
