/*
 * Floating popup for a comment that offers copy and, optionally, delete, added straight to the
 * window manager above an anchor view. The constructor inflates the layout once and wires both
 * buttons so they first close the popup, then pass the tapped view and the stored data object to
 * the listener. Callers set data and listener, then call show with an anchor; show either adds the
 * root view or moves the one already attached. dismiss removes it. release clears every reference,
 * after which show and dismiss only change the showing flag.
 */
package com.welbeno.welsara.comment.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.ui.drag.FloatBallUtil;
import com.cytatro.utils.DensityUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 评论复制弹窗
 */
public class FloatCommentCopyView {

    /**
     * 复制/删除，展示类型参数
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPE {
        /**
         * 只有复制功能
         */
        int TYPE_COPY = 0;
        /**
         * 复制和删除功能
         */
        int TYPE_COPY_ADN_DELETE = 1;
    }

    private View rootView;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    /**
     * Public flag that show sets and dismiss clears.
     */
    public boolean showing;
    /**
     * Whether rootView is attached to the window manager; it chooses between addView and
     * updateViewLayout and guards removal.
     */
    private boolean added;
    private OnCopyActionListener listener;
    private Object data;
    private View deleteView;
    private View copyView;
    private View dividerView;

    public FloatCommentCopyView(Activity context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = FloatBallUtil.getLayoutParams(context);
        rootView = LayoutInflater.from(context).inflate(R.layout.view_float_comment_copy, null, true);
        deleteView = rootView.findViewById(R.id.floatDel);
        copyView = rootView.findViewById(R.id.floatCopy);
        dividerView = rootView.findViewById(R.id.viewDivider);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing first means the popup is already gone when the listener runs, whatever
                // the listener does.
                dismiss();
                if (listener != null) {
                    listener.onDelete(v, data);
                }
            }
        });
        copyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCopy(v, data);
                }
            }
        });
    }

    public void show(View anchorView, int showType, int actionType) {
        if (dividerView != null) {
            // Copy-only hides the divider and the delete button; any other action type shows both.
            dividerView.setVisibility(actionType == TYPE.TYPE_COPY ? View.GONE : View.VISIBLE);
        }
        if (deleteView != null) {
            deleteView.setVisibility(actionType != TYPE.TYPE_COPY ? View.VISIBLE : View.GONE);
        }
        int[] loc = new int[2];
        anchorView.getLocationOnScreen(loc);
        int anchorWidth = anchorView.getWidth();
        // showType is read as a distance in dp; for example 10 at density 3 lifts the popup by 30
        // px.
        int offset = DensityUtils.dp2px(anchorView.getContext(), showType);
        try {
            if (rootView != null && layoutParams != null && windowManager != null) {
                // Unspecified measure specs let the layout report its natural width, which
                // centring needs before the view has ever been laid out.
                rootView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int width = rootView.getMeasuredWidth();
                // Centres the popup over the anchor; for example an anchor at screen x 100 that is
                // 200 wide, with a popup 120 wide, gives x = 100 + 40 = 140.
                layoutParams.x = loc[0] + (anchorWidth - width) / 2;
                // The anchor's screen y minus its top inside its parent minus the offset; for
                // example 800 - 50 - 30 = 720.
                layoutParams.y = loc[1] - anchorView.getTop() - offset;
                // A repeated show while attached only moves the existing view instead of adding it
                // a second time.
                if (!added) {
                    windowManager.addView(rootView, layoutParams);
                    added = true;
                } else {
                    windowManager.updateViewLayout(rootView, layoutParams);
                }
            }
            showing = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void dismiss() {
        showing = false;
        try {
            if (rootView != null && windowManager != null && added) {
                // Removal is synchronous, so the view is already detached when added is cleared.
                windowManager.removeViewImmediate(rootView);
                added = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the view, window and listener references, so the popup cannot be displayed again
     * afterwards.
     */
    public void release() {
        rootView = null;
        layoutParams = null;
        windowManager = null;
        listener = null;
        deleteView = null;
        copyView = null;
        dividerView = null;
    }

    public void setListener(OnCopyActionListener listener) {
        this.listener = listener;
    }

    /**
     * Reports attachment to the window manager, tracked by added rather than by the showing flag.
     */
    public boolean isShowing() {
        return added;
    }

    public interface OnCopyActionListener {
        void onDelete(View view, Object data);

        void onCopy(View view, Object data);
    }
}
