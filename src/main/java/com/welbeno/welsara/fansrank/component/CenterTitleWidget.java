/*
 * Builds a title bar from widget_center_title: a navigation icon, a centred title with an optional
 * subtitle, and an optional right-hand text and image. Values come from XML attributes, read once
 * in the constructor before the layout is inflated, and each setup step shows or hides a child
 * according to them. Clicks on the clickable children go to one OnViewClickListener. That listener
 * can be set at any time, because the handlers read the field at click time.
 */
package com.welbeno.welsara.fansrank.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welbeno.welsara.R;

public class CenterTitleWidget extends FrameLayout {
    private OnViewClickListener viewClickListener;
    ImageView navigationView, rightImageView;
    TextView titleView, rightTextView, subtitleView;

    /**
     * -1 as a colour int is opaque white, which is used when the textColor attribute is not set.
     */
    private int textColor = -1;
    private int navigationIcon, rightImageRes;
    private String titleText, subtitleText, rightText;
    private boolean showNavigation;

    public CenterTitleWidget(@NonNull Context context) {
        this(context, null);
    }

    public CenterTitleWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CenterTitleWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes must be read first, because every setup step in initViews uses the values
        // they set.
        readAttributes(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.widget_center_title, this);
        navigationView = findViewById(R.id.navigation);
        titleView = findViewById(R.id.title);
        subtitleView = findViewById(R.id.sub_title);
        rightTextView = findViewById(R.id.right_text);
        rightImageView = findViewById(R.id.right_image);
        applyTextColor();
        setupNavigation();
        setupTitle();
        setupRightViews();

    }

    private void readAttributes(Context context, AttributeSet attributeSet) {
        // The numeric indexes are positions in the CenterTitleWidget styleable array, so they must
        // change if its attributes change order.
        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.CenterTitleWidget);
        textColor = a.getColor(0, textColor);
        showNavigation = a.getBoolean(1, true);
        navigationIcon = a.getResourceId(2, R.mipmap.svg_back);
        titleText = a.getString(6);
        subtitleText = a.getString(5);
        rightText = a.getString(4);
        // 0 means no right image, and setupRightViews then hides the image view.
        rightImageRes = a.getResourceId(3, 0);
        a.recycle();
    }

    private void setupNavigation() {
        // With navigation turned off, the icon is gone and gets no click handler.
        if (showNavigation) {
            navigationView.setImageResource(navigationIcon);
            navigationView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If no listener has been set yet, the click does nothing.
                    if (viewClickListener != null) {
                        viewClickListener.onNavigationClick(view);
                    }
                }
            });
        } else {
            navigationView.setVisibility(GONE);
        }
    }

    private void setupRightViews() {
        // An empty or missing right text hides the text view. Otherwise the view is shown and gets
        // a click handler.
        if (TextUtils.isEmpty(rightText)) {
            rightTextView.setVisibility(GONE);
        } else {
            rightTextView.setVisibility(VISIBLE);
            rightTextView.setText(rightText);
            rightTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (viewClickListener != null) {
                        viewClickListener.onRightTextClick(view);
                    }
                }
            });
        }

        if (rightImageRes == 0) {
            rightImageView.setVisibility(GONE);
        } else {
            rightImageView.setVisibility(VISIBLE);
            rightImageView.setImageResource(rightImageRes);
            rightImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (viewClickListener != null) {
                        viewClickListener.onRightImageClick(view);
                    }
                }
            });
        }
    }

    private void setupTitle() {
        titleView.setText(titleText);
        if (TextUtils.isEmpty(subtitleText)) {
            subtitleView.setVisibility(GONE);
        } else {
            subtitleView.setVisibility(VISIBLE);
            subtitleView.setText(subtitleText);
        }
    }

    private void applyTextColor() {
        // The same colour goes to the title, subtitle and right text; the icons are not tinted.
        titleView.setTextColor(textColor);
        subtitleView.setTextColor(textColor);
        rightTextView.setTextColor(textColor);
    }

    public void setSubtitle(String text) {
        // Empty text is ignored, so this method can show or change the subtitle but never hide or
        // clear it.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (subtitleView.getVisibility() != VISIBLE){
            subtitleView.setVisibility(VISIBLE);
        }
        subtitleView.setText(text);
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.viewClickListener = onViewClickListener;
    }

    public interface OnViewClickListener {
        void onRightTextClick(View view);

        void onNavigationClick(View view);

        void onRightImageClick(View view);
    }
}
