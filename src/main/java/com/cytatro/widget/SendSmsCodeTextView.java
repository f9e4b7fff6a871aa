/*
 * Text view used as a resend button with a 60 second countdown driven by Handler messages.
 * startCountdown resets the counter, disables the view and posts a tick. Each tick decrements,
 * shows countingFormat and posts the next tick a second later. A tick at zero instead posts the
 * finish message, which restores the idle text and re-enables the view; selected means idle and
 * clickable.
 */
package com.cytatro.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class SendSmsCodeTextView extends AppCompatTextView {

    private final int totalSeconds = 60;
    private int remainingSeconds;
    private final static int MSG_TICK = 0;
    private final static int MSG_FINISH = 1;
    private String idleText = "点击获取";
    private String countingFormat = "%ss后获取";
    /**
     * Bound to the Looper of the thread that constructs the view, so ticks run on that thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TICK:
                    // Dropping any pending tick keeps a single chain alive when startCountdown is
                    // called during a countdown.
                    handler.removeMessages(MSG_TICK);
                    tickCountdown();
                    setText(getCountdownText());
                    handler.sendEmptyMessageDelayed(MSG_TICK, 1000);
                    break;
                case MSG_FINISH:
                    handler.removeMessages(MSG_TICK);
                    handler.removeMessages(MSG_FINISH);
                    setText(idleText);
                    setClickable(true);
                    setSelected(true);
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onDetachedFromWindow() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDetachedFromWindow();
    }

    private void tickCountdown() {
        if (remainingSeconds == 0) {
            // Trace from 60: ticks at 0 s to 59 s show 59 down to 0, and the tick at 60 s finds
            // zero; the queued finish then runs before the new delayed tick and removes it.
            handler.sendEmptyMessage(MSG_FINISH);
            return;
        }
        remainingSeconds--;
    }

    /**
     * 设置状态文本
     * @param idleText
     * @param countingFormat format eg. %ss后获取
     */
    public void setTexts(String idleText, String countingFormat) {
        this.idleText = idleText;
        this.countingFormat = countingFormat;
    }

    public void startCountdown() {
        remainingSeconds = totalSeconds;
        sendTickMessage();
        setSelected(false);
        setClickable(false);
    }

    public void setDowning(boolean downing) {
        setSelected(!downing);
        setClickable(!downing);
    }

    public SendSmsCodeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SendSmsCodeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SendSmsCodeTextView(Context context) {
        super(context);
    }

    private void sendTickMessage() {
        handler.sendEmptyMessage(MSG_TICK);
    }

    String getCountdownText() {
        return String.format(countingFormat, remainingSeconds);
    }
}
