/*
 * Shows a small floating copy/delete popup above a chosen view by adding an inflated layout
 * straight to the window manager rather than to the view hierarchy. show() centres the popup
 * horizontally over the anchor view, adds it the first time and only moves it on later calls. A
 * tap on either button first dismisses the popup and then passes the stored data object to the
 * listener. The attached flag keeps addView and removeViewImmediate paired, while shown only
 * mirrors the latest show/dismiss request.
 */
package com.welbeno.welsara.comment.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.IntDef;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.ui.drag.FloatBallUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import com.cytatro.utils.DensityUtils;

public class FloatCommentMenu {
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private CommentMenuListener listener;
    private View contentView, deleteView, copyView, dividerView;
    private Object data;//点击事件的附加对象
    /**
     * True only between a successful addView and a removeViewImmediate; it decides whether show()
     * adds the view or just updates its layout.
     */
    private boolean attached;
    public boolean shown;//该标识会改变，仅用于判断当前floatView的显示，隐藏状态，与attached不同


    public FloatCommentMenu(final Activity activity) {
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = FloatBallUtil.getLayoutParams(activity);
        contentView = LayoutInflater.from(activity).inflate(R.layout.view_float_comment_copy, null, true);
        deleteView = contentView.findViewById(R.id.floatDel);
        copyView = contentView.findViewById(R.id.floatCopy);
        dividerView = contentView.findViewById(R.id.viewDivider);
        // The popup is removed before the callback runs, so a listener that calls show() again
        // gets a fresh addView.
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onDeleteClick(v, data);
                }
            }
        });
        copyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCopyClick(v, data);
                }
            }
        });

    }


    /**
     * Drops every window and view reference; after this, show() and dismiss() skip all window work
     * through their null checks.
     */
    public void clear() {
        this.contentView = null;
        this.layoutParams = null;
        this.windowManager = null;
        this.listener = null;
        this.deleteView = null;
        this.copyView = null;
        this.dividerView = null;
    }

    public void dismiss() {
        shown = false;
        try {
            // The attached check stops removeViewImmediate being called on a view the window
            // manager does not hold.
            if (contentView != null && windowManager != null && attached) {
                windowManager.removeViewImmediate(contentView);
                attached = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void show(View view, int offsetDp, @MenuStyle int menuStyle) {
        if (dividerView != null) {
            // TYPE_DEFAULT hides the divider and delete button, so only copy stays; any other
            // style shows all three.
            dividerView.setVisibility((menuStyle == MenuStyle.TYPE_DEFAULT) ? View.GONE : View.VISIBLE);
        }
        if (deleteView != null) {
            deleteView.setVisibility((menuStyle == MenuStyle.TYPE_DEFAULT) ? View.GONE : View.VISIBLE);
        }

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int itemWidth = view.getWidth();
        int offsetPx = DensityUtils.dpToPx(offsetDp);
        try {
            if (contentView != null && layoutParams != null && windowManager != null) {
                // Passing 0 for both specs measures unconstrained at natural size, which is needed
                // before the popup is attached so its width is known.
                contentView.measure(0, 0);
                int popupWidth = contentView.getMeasuredWidth();
                // Centres the popup on the anchor: anchor at x=100, 300 wide, popup 120 wide gives
                // 100 + 90 = 190.
                layoutParams.x = location[0] + (itemWidth - popupWidth) / 2;
                // Screen y minus the anchor's top inside its parent, lifted by the offset: screen
                // y 800, top 50, offsetPx 30 gives 720.
                layoutParams.y = location[1] - view.getTop() - offsetPx;
                if (!attached) {
                    windowManager.addView(contentView, layoutParams);
                    attached = true;
                } else {
                    windowManager.updateViewLayout(contentView, layoutParams);
                }
            }
            // Reached only if no exception was thrown above.
            shown = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean isAttached() {
        return attached;
    }

    public void setListener(CommentMenuListener listener) {
        this.listener = listener;
    }

    public void setData(Object data) {
        this.data = data;
    }


    /**
     * Source-only annotation limiting the menuStyle argument of show() to the two listed ints.
     */
    @IntDef({MenuStyle.TYPE_DEFAULT, MenuStyle.TYPE_ALTERNATE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MenuStyle {
        // 默认样式，隐藏删除按钮和分割线
        int TYPE_DEFAULT = 0;
        // 交替呈现样式，显隐不同的view来呈现样式
        int TYPE_ALTERNATE = 1;
    }

    public interface CommentMenuListener {
        void onDeleteClick(View view, Object data);

        void onCopyClick(View view, Object data);
    }
}
