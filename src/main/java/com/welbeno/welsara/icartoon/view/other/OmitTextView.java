/*
 * Works out, after layout, whether the text runs past its second line and, if so, builds a
 * shortened copy ending in "..." for the caller. setTextAll stores the text. setOnComputeListener
 * then either returns a cached result or sets the text and measures it on the next pre-draw pass.
 * The listener receives state 1 with the full text or state 2 with the shortened text, so
 * setTextAll must be called before setOnComputeListener.
 */
package com.welbeno.welsara.icartoon.view.other;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import com.welbeno.welsara.icartoon.view.draweetextview.DraweeTextView;

/**
 * 计算字符串是否超过指定的行数用省略号展示
 */
public class OmitTextView extends DraweeTextView {

    /**
     * Text last passed to setTextAll; an equal, non-empty value keeps the cached result.
     */
    private CharSequence text;
    /**
     * computed means resultState and resultText hold the result for text; computing means a
     * pre-draw listener is still pending.
     */
    private boolean computed;
    private boolean computing;

    /**
     * 1 不需要隐藏     2 需要隐藏
     */
    private int resultState;
    private CharSequence resultText;

    /**
     * Kept so the listener can be detached once it fires or when reset is called.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener;
    private ComputeListener computeListener;

    public OmitTextView(Context context) {
        super(context);
    }

    private void computeEllipsis() {
        //因为计算是在preDraw的时候进行的，有延时性，所以先记录一下计算的状态
        computing = true;
        getViewTreeObserver().addOnPreDrawListener(preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Runs once: the flags flip and the listener removes itself before measuring, so
                // later frames do not measure again.
                computing = false;
                computed = true;
                removePreDrawListener();
                // One line or none cannot exceed two lines, so the full text is reported as state
                // 1.
                if (getLineCount() < 2) {
                    resultText = text;
                    resultState = 1;
                    if (computeListener != null) {
                        computeListener.onComputed(OmitTextView.this, resultState, resultText);
                    }
                } else {
                    int ellipsisCount = 0;
                    int lineEnd = 0;
                    Layout layout = getLayout();
                    if (layout != null) {
                        // Line index 1 is the second line; a nonzero ellipsis count there means
                        // the layout cut the text.
                        ellipsisCount = layout.getEllipsisCount(1);
                        lineEnd = layout.getLineVisibleEnd(1);
                    }
                    //如果有省略号，且字数过多
                    if (ellipsisCount > 0 && lineEnd > 2) {
                        CharSequence displayText = getText();
                        try {
                            // With lineEnd 20, characters 0 to 17 are kept and "..." is appended;
                            // with 100 characters and 30 ellipsized, the text is cut to 70
                            // characters, then to 68 plus "...".
                            if (ellipsisCount == 1) {//只省略了1个字符，按第二行可见末尾截取
                                displayText = displayText.subSequence(0, lineEnd - 2).toString().concat("...");
                            } else {//省略了多个字符，先去掉被省略的部分再截取
                                displayText = displayText.subSequence(0, displayText.length() - ellipsisCount);
                                displayText = displayText.subSequence(0, displayText.length() - 2).toString().concat("...");
                            }
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                        resultText = displayText;
                        resultState = 2;
                        if (computeListener != null) {
                            computeListener.onComputed(OmitTextView.this, resultState, resultText);
                        }
                    } else {
                        resultText = text;
                        resultState = 1;
                        if (computeListener != null) {
                            computeListener.onComputed(OmitTextView.this, resultState, resultText);
                        }
                    }
                }
                return true;
            }
        });
    }

    public void removePreDrawListener() {
        if (preDrawListener != null) {
            getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            preDrawListener = null;
        }
    }

    public void reset() {
        removePreDrawListener();
        text = "";
        computed = false;
        computing = false;
    }

    public void setOnComputeListener(ComputeListener listener) {
        this.computeListener = listener;
        // The pending measurement will report to the listener just stored.
        if (computing) {
            return;
        }
        if (computed) {
            if (listener != null) {
                listener.onComputed(this, resultState, resultText);
            }
        } else {
            // Setting the text first makes the pre-draw pass measure the stored text rather than
            // what the view showed before.
            setText(text);
            computeEllipsis();
        }
    }

    public void setTextAll(CharSequence text) {
        // Empty or changed text drops the cached result, while the same text keeps it so the
        // listener is called at once.
        if (TextUtils.isEmpty(text) || !text.equals(this.text)) {
            reset();
        }
        this.text = text;
    }

    public OmitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OmitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface ComputeListener {
        void onComputed(OmitTextView textView, int resultState, CharSequence text);
    }
}
