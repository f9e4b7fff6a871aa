/*
 * Floating single-action button for a comment, either report or delete, pinned to the top and
 * trailing edge of the window at a given vertical position. show stores the action type as the
 * data object, attaches or moves the root view, then switches icon and label to match that type.
 * Tapping the button hands the view and the data to the listener without closing the popup.
 * dismiss detaches it and release clears all references.
 */
package com.welbeno.welsara.comment.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.ui.drag.FloatBallUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FloatCommentView {

    /**
     * report 举报
     * remove 删除
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPE {
        int TYPE_REPORT = 0;
        int TYPE_DELETE = 1;
    }

    private View rootView;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    /**
     * Single flag for attachment: it chooses addView versus updateViewLayout and guards removal.
     */
    private boolean showing;
    private OnActionListener listener;
    private Object data;
    private ImageView imageView;
    private TextView textView;

    public FloatCommentView(Activity context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = FloatBallUtil.getLayoutParams(context);
        rootView = LayoutInflater.from(context).inflate(R.layout.view_float_comment, null, true);
        imageView = rootView.findViewById(R.id.floatImage);
        textView = rootView.findViewById(R.id.floatContent);
        rootView.findViewById(R.id.floatLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The popup stays up after a tap; the listener has to call dismiss if it
                    // should close.
                    listener.onAction(v, data);
                }
            }
        });
    }

    public void show(int top, int type) {
        // Overwrites any earlier setData value with the boxed type, so the listener receives the
        // type unless setData is called after show.
        data = type;
        try {
            if (rootView != null && layoutParams != null && windowManager != null) {
                layoutParams.y = top;
                // END and TOP gravity measure y from the top of the window and x from its trailing
                // edge.
                layoutParams.gravity = Gravity.END | Gravity.TOP;
                if (!showing) {
                    windowManager.addView(rootView, layoutParams);
                    showing = true;
                } else {
                    windowManager.updateViewLayout(rootView, layoutParams);
                }
            }
        } catch (Exception e) {
            // If addView throws, showing stays false, so the next show tries to add the view
            // again.
            e.printStackTrace();
        }
        if (imageView != null) {
            // Only TYPE_DELETE picks the remove icon and text; any other value, TYPE_REPORT
            // included, shows the report ones.
            imageView.setImageResource(type == TYPE.TYPE_DELETE ? R.mipmap.icon_comment_remove : R.mipmap.icon_comment_report);
        }
        if (textView != null) {
            textView.setText(type == TYPE.TYPE_DELETE ? R.string.comment_remove : R.string.comment_report);
        }
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void dismiss() {
        try {
            if (rootView != null && windowManager != null && showing) {
                windowManager.removeViewImmediate(rootView);
                showing = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After this, show skips attaching and dismiss does nothing, since both check rootView and
     * windowManager.
     */
    public void release() {
        rootView = null;
        layoutParams = null;
        windowManager = null;
        listener = null;
        textView = null;
        imageView = null;
    }

    public void setListener(OnActionListener listener) {
        this.listener = listener;
    }

    public boolean isShowing() {
        return showing;
    }

    public interface OnActionListener {
        void onAction(View view, Object data);
    }
}
