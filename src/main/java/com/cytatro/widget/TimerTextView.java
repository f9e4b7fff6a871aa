package com.cytatro.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * A countdown to an end time, shown as "HH:mm:ss" (with "N天" before it when days are shown)
 * and reported each second to a listener, which may set its own text. The countdown runs from
 * setEndTimeMillis (or start) until the end, stop or detach.
 */
public class TimerTextView extends AppCompatTextView {

    /** Told each second and once at the end (isEnd true, all zero). */
    public interface OnTimeDownListener {
        void onTimeDown(TimerTextView view, boolean isEnd, int day, int hour, int minute, int second);
    }

    private long endTimeMillis;
    /** Server time minus device time, so the count runs on the server's clock. */
    private long serverOffset;
    private boolean showDay = true;
    private boolean showText = true;
    private boolean running;
    private OnTimeDownListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            update();
        }
    };

    public TimerTextView(Context context) {
        super(context);
    }

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Whether days are counted apart from hours, and whether the view writes the time itself. */
    public void setTimeFormat(boolean showDay, boolean showText) {
        this.showDay = showDay;
        this.showText = showText;
    }

    public void init(boolean showDay, boolean showText) {
        setTimeFormat(showDay, showText);
    }

    /** Stops any countdown and clears the end time. */
    public void init() {
        stop();
        endTimeMillis = 0;
    }

    public void setOnTimeDownListener(OnTimeDownListener listener) {
        this.listener = listener;
    }

    /** Sets the end (wall-clock milliseconds) and starts counting down to it. */
    public void setEndTimeMillis(long endTimeMillis) {
        this.endTimeMillis = endTimeMillis;
        start();
    }

    public void start() {
        removeCallbacks(tick);
        running = true;
        update();
    }

    public void startTimer() {
        start();
    }

    public void stop() {
        running = false;
        removeCallbacks(tick);
    }

    public void stopTimer() {
        stop();
    }

    public void cancel() {
        stop();
    }

    /** The server's current time in milliseconds; the countdown then runs on the server's clock. */
    public void setLastServerTime(long serverNowMillis) {
        serverOffset = serverNowMillis > 0 ? serverNowMillis - System.currentTimeMillis() : 0;
        if (running) {
            start();
        }
    }

    /** Stops the countdown and clears the text. */
    public void reset() {
        stop();
        setText("");
    }

    private void update() {
        if (!running) {
            return;
        }
        long left = Math.max(0, endTimeMillis - (System.currentTimeMillis() + serverOffset));
        long totalSeconds = left / 1000;
        int day = showDay ? (int) (totalSeconds / 86400) : 0;
        long rest = showDay ? totalSeconds % 86400 : totalSeconds;
        int hour = (int) (rest / 3600);
        int minute = (int) (rest % 3600 / 60);
        int second = (int) (rest % 60);
        boolean end = left <= 0;
        if (showText) {
            String time = String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
            setText(day > 0 ? day + "\u5929" + time : time);
        }
        if (listener != null) {
            listener.onTimeDown(this, end, day, hour, minute, second);
        }
        if (end) {
            running = false;
        } else {
            // Next tick on the next whole second of the remaining time.
            long delay = left % 1000 == 0 ? 1000 : left % 1000;
            postDelayed(tick, delay);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(tick);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            removeCallbacks(tick);
            update();
        }
    }
}
