/*
 * A small chapter-list bar with two icons: one asks the listener to jump to the current chapter,
 * the other flips a to-top/to-bottom flag, redraws its icon and sends the new flag. Both send
 * through a single OnDialogButtonClickListener, told apart by the ACTION_ codes.
 */
package com.welbeno.welsara.icartoon.ui.read;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welbeno.welsara.R;
import com.cytatro.inteface.OnDialogButtonClickListener;

/**
 *@Desc 自定义章节列表定位view
 */

public class ChapterPositionSetView extends LinearLayout {

    public static final int ACTION_CURRENT = 1;
    public static final int ACTION_TOP_BOTTOM = 2;

    private OnDialogButtonClickListener positionListener;

    private ImageView currentIcon;
    private ImageView topBottomIcon;
    /**
     * Starts false; each tap on the top/bottom icon flips it before the listener is told, and
     * setToTop lets the owner set it directly.
     */
    private boolean toTop;

    public ChapterPositionSetView(Context context) {
        this(context, null);
    }

    public ChapterPositionSetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChapterPositionSetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_chapter_position_set, this);
        currentIcon = (ImageView) view.findViewById(R.id.iv_current);
        topBottomIcon = (ImageView) view.findViewById(R.id.iv_top_bottom);
        currentIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(positionListener != null){
                    positionListener.onDialogButtonClick(ACTION_CURRENT, view);
                }
            }
        });
        topBottomIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips and redraws before notifying, so the listener gets the new direction and
                // clicks with no listener still change the icon.
                toTop = !toTop;
                updateTopBottomIcon();
                if(positionListener != null){
                    positionListener.onDialogButtonClick(ACTION_TOP_BOTTOM, view, toTop);
                }
            }
        });
    }

    private void updateTopBottomIcon() {
        if(topBottomIcon != null){
            topBottomIcon.setImageResource(toTop ? R.mipmap.ic_chapter_to_top : R.mipmap.ic_chapter_to_bottom);
        }
    }

    public void setViewOnClick(OnDialogButtonClickListener positionListener) {
        this.positionListener = positionListener;
    }


    /**
     * Lets the owner set the direction without a click; the listener is not notified.
     */
    public void setToTop(boolean toTop) {
        this.toTop = toTop;
        updateTopBottomIcon();
    }
}
