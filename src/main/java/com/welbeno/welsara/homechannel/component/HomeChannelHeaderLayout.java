/*
 * Builds a header row of title, subtitle and an optional right-hand toggle button from XML
 * attributes. The constructors read the attributes first and then inflate the layout, so the
 * stored texts are ready when the child views are filled in. Clicking the button flips its
 * selected state through updateSelectedState, which swaps the button and subtitle texts between
 * their normal and selected variants. It then reports the new state to the listener.
 */
package com.welbeno.welsara.homechannel.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;

public class HomeChannelHeaderLayout extends LinearLayout {

    private TextView titleView;
    private TextView subTitleView;
    private TextView rightButton;

    private String titleText;

    private String subTitleText;

    /**
     * The selected variants replace subTitleText and rightButtonText while the button is selected;
     * a missing attribute leaves them null, which shows as empty text.
     */
    private String selectedSubTitleText;

    private String rightButtonText;

    private String selectedRightButtonText;

    private boolean showRightButton;

    private OnViewClickedListener viewClickedListener;

    public interface OnViewClickedListener {
        void onSelectedChanged(boolean isSelected);
    }

    public HomeChannelHeaderLayout(Context context) {
        this(context, null);
    }

    public HomeChannelHeaderLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeChannelHeaderLayout(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        initView();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // The indices below are positions in the HomeChannelHeaderLayout styleable array, so they
        // must follow the order in which its attributes are declared. With null attrs, as from the
        // one-argument constructor, every string is null and showRightButton is false.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HomeChannelHeaderLayout);
        titleText = a.getString(0);
        subTitleText = a.getString(4);
        selectedSubTitleText = a.getString(5);
        rightButtonText = a.getString(1);
        selectedRightButtonText = a.getString(2);
        showRightButton = a.getBoolean(3, false);
        a.recycle();
    }

    private void initView() {
        inflate(getContext(), R.layout.widget_home_channel_header, this);

        titleView = (TextView) findViewById(R.id.title);
        subTitleView = (TextView) findViewById(R.id.sub_title);
        rightButton = (TextView) findViewById(R.id.right_btn);

        titleView.setText(titleText);
        subTitleView.setText(subTitleText);

        if (showRightButton) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(rightButtonText);
        } else {
            rightButton.setVisibility(View.GONE);
        }

        bindClickListener();
    }

    private void bindClickListener() {
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelUtils.disableViewBriefly(v);
                // The listener receives the state read back after the toggle, so a button that was
                // unselected reports true.
                updateSelectedState(!rightButton.isSelected());
                if (viewClickedListener != null) {
                    viewClickedListener.onSelectedChanged(rightButton.isSelected());
                }
            }
        });
    }

    public void updateSelectedState(boolean selected) {
        rightButton.setSelected(selected);
        rightButton.setText(selected ? selectedRightButtonText : rightButtonText);
        subTitleView.setText(selected ? selectedSubTitleText : subTitleText);
    }

    public void setOnViewClickedListener(OnViewClickedListener listener) {
        this.viewClickedListener = listener;
    }
}
