/*
 * Shows one entry of a SpannableStringBuilder list at a time and moves to the next entry on a
 * timer, reporting each switch and each click by list position. setTextStyle has to come before
 * setTextStillTime, because setTextStillTime installs the factory, which builds both TextViews
 * right away, and it also creates scrollRunnable. startScroll runs that runnable, so it needs
 * setTextStillTime to have been called first. The runnable reposts itself while the view's tag is
 * TAG_RUNNING; stopScroll changes the tag and drops any pending post.
 */
package com.welbeno.welsara.icartoon.view.other;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.core.content.ContextCompat;

import com.welbeno.welsara.R;

import java.util.ArrayList;

public class VerticalTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private float textSize = 28;
    private int padding = 5;// 内边距
    private int textColor = Color.BLACK;
    private Context context;
    // =========================文本
    private ArrayList<SpannableStringBuilder> textList;
    /**
     * Values stored with setTag that tell the runnable whether to keep cycling.
     */
    private static final int TAG_RUNNING = 0;
    private static final int TAG_STOPPED = 1;
    private long switchInterval = 3000;
    /**
     * Stays -1 until the first switch and only grows after that; every read takes it modulo the
     * list size, so with 3 texts index 4 shows entry 1.
     */
    private int currentIndex = -1;
    private boolean started = false;

    private OnItemClickListener itemListener;

    private Runnable scrollRunnable;

    public interface OnItemClickListener {
        void onItemSwitched(int position);

        void onItemClicked(int position);
    }

    public VerticalTextView(Context context) {
        this(context, null);
        this.context = context;
    }

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.textList = new ArrayList<>();
        this.textColor = ContextCompat.getColor(context, R.color.themeBlack4);
    }

    /**
     * Also true before setTextStillTime has created the runnable.
     */
    public boolean isTextEmpty() {
        return null == scrollRunnable || null == textList || textList.isEmpty();
    }

    public void setOnItemClickListener(OnItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    public void initAnimations() {
        setFactory(this);
        try {
            Animation in = AnimationUtils.loadAnimation(getContext(),
                    R.anim.activity_switch_push_up_in);
            Animation out = AnimationUtils.loadAnimation(getContext(),
                    R.anim.activity_switch_push_up_out);
            setInAnimation(in);
            setOutAnimation(out);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void setTextStyle(float textSize, int padding, int color) {
        this.textSize = textSize;
        this.padding = padding;
        this.textColor = color;
    }

    public void startScroll() {
        setTag(TAG_RUNNING);
        removeCallbacks(scrollRunnable);
        scrollRunnable.run();
    }

    public void stopScroll() {
        setTag(TAG_STOPPED);
        removeCallbacks(scrollRunnable);
    }

    @Override
    public View makeView() {
        TextView t = new TextView(context);
        t.setGravity(Gravity.CENTER_VERTICAL);
        t.setMaxLines(1);
        t.setPadding(padding, padding, padding, padding);
        t.setTextColor(textColor);
        // The size is halved, so the default 28 gives 14 sp.
        t.setTextSize(textSize / 2);
        t.setClickable(true);
        t.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicks are not reported before the first switch or while the list is empty.
                if (null != itemListener && textList.size() > 0 && currentIndex != -1) {
                    itemListener.onItemClicked(currentIndex % textList.size());
                }
            }
        });
        return t;
    }

    public void setTextListStart(ArrayList<SpannableStringBuilder> texts) {
        textList.clear();
        textList.addAll(texts);
        // Resets to -1 so the next tick shows entry 0; the text on screen stays unchanged until
        // that tick.
        currentIndex = -1;
    }

    public void setTextStillTime(long time) {
        switchInterval = time;
        // Only the first call builds the animations and the runnable; the runnable reposts with
        // that first call's time, and later calls only update switchInterval.
        if (!started) {
            initAnimations();
            scrollRunnable = new Runnable() {
                @Override
                public void run() {
                    Object tag = getTag();
                    if (tag instanceof Integer) {
                        int value = (int) tag;
                        if (value == TAG_RUNNING) {
                            // With an empty list the timer keeps ticking but the text does not
                            // change.
                            if (textList.size() > 0) {
                                currentIndex++;
                                setText(textList.get(currentIndex % textList.size()));
                                if (null != itemListener) {
                                    itemListener.onItemSwitched(currentIndex % textList.size());
                                }
                            }
                            postDelayed(this, time);
                        } else if (value == TAG_STOPPED) {
                            removeCallbacks(this);
                        }
                    }
                }
            };
            started = true;
        }
    }
}
