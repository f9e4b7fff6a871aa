/*
 * Shows one line of text at a time in a ViewFlipper, one TextView per string, sliding up to the
 * next on a timer. setDatas builds the children; startViewAnimator arms nextRunnable, which flips,
 * reports the new index and reposts itself while running is true. running survives detach: the
 * pending flip is cancelled on detach and rearmed on attach. A click reports the displayed string
 * and its index.
 */
package com.welbeno.welsara.common.textbannerlibrary;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖向滚动的文字轮播（搜索框提示词），每隔几秒换下一条
 */
public class TextBannerView extends FrameLayout {
    /**
     * Delay between flips, and before the first flip after starting or reattaching.
     */
    private static final int INTERVAL_MS = 3000;
    private static final int ANIM_DURATION_MS = 500;

    private final ViewFlipper flipper;
    private final List<String> datas = new ArrayList<>();
    private int textColor = Color.GRAY;
    private OnBannerItemChangeListener itemChangeListener;
    private OnBannerItemClickListener itemClickListener;
    /**
     * Whether flipping was requested; kept across detach so that reattaching resumes it.
     */
    private boolean running;

    private final Runnable nextRunnable = new Runnable() {
        @Override
        public void run() {
            // With zero or one string there is nothing to flip, and the runnable returns without
            // reposting; strings added later by setDatas don't resume flipping until stop and
            // start are called or the view is reattached.
            if (!running || datas.size() <= 1) {
                return;
            }
            // showNext wraps from the last child to the first, so with three strings the index
            // runs 0, 1, 2, 0.
            flipper.showNext();
            if (itemChangeListener != null) {
                itemChangeListener.onItemChanged(flipper.getDisplayedChild());
            }
            postDelayed(this, INTERVAL_MS);
        }
    };

    public TextBannerView(Context context) {
        this(context, null);
    }

    public TextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        flipper = new ViewFlipper(context);
        addView(flipper, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The incoming line slides up from one full height below into place, while the outgoing
        // one slides up by its own height; both take 500 ms.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(ANIM_DURATION_MS);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1f);
        out.setDuration(ANIM_DURATION_MS);
        flipper.setInAnimation(in);
        flipper.setOutAnimation(out);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = flipper.getDisplayedChild();
                // The bounds check covers an empty banner, whose displayed index has no string.
                if (itemClickListener != null && position >= 0 && position < datas.size()) {
                    itemClickListener.onItemClick(datas.get(position), position);
                }
            }
        });
    }

    /**
     * Copies the list; null empties the banner. The timer state is left as it is.
     */
    public void setDatas(List<String> list) {
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
        flipper.removeAllViews();
        for (String text : datas) {
            TextView textView = new TextView(getContext());
            textView.setText(text);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            // Uses the colour from the last setTextColor, so that setter may be called before or
            // after setDatas.
            textView.setTextColor(textColor);
            flipper.addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setTextColor(int color) {
        textColor = color;
        // The cast holds because setDatas adds only TextViews to the flipper.
        for (int i = 0; i < flipper.getChildCount(); i++) {
            ((TextView) flipper.getChildAt(i)).setTextColor(color);
        }
    }

    public void setTextBannerItemChangeListener(OnBannerItemChangeListener listener) {
        itemChangeListener = listener;
    }

    public void setItemOnClickListener(OnBannerItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Does nothing while already running; removeCallbacks before posting keeps a single pending
     * flip.
     */
    public void startViewAnimator() {
        if (running) {
            return;
        }
        running = true;
        removeCallbacks(nextRunnable);
        postDelayed(nextRunnable, INTERVAL_MS);
    }

    /**
     * A later startViewAnimator waits the full 3 seconds before the first flip.
     */
    public void stopViewAnimator() {
        running = false;
        removeCallbacks(nextRunnable);
    }

    /**
     * startFlipping and stopFlipping only forward to startViewAnimator and stopViewAnimator.
     */
    public void startFlipping() {
        startViewAnimator();
    }

    public void stopFlipping() {
        stopViewAnimator();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rearms with a fresh full interval, since onDetachedFromWindow dropped the pending flip.
        if (running) {
            removeCallbacks(nextRunnable);
            postDelayed(nextRunnable, INTERVAL_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the callback is dropped; running stays true so onAttachedToWindow can resume.
        removeCallbacks(nextRunnable);
    }
}
