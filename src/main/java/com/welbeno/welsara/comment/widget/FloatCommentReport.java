/*
 * Shows a floating report/remove button pinned to the top end of the window at a caller-given y,
 * added straight to the window manager. show() swaps the icon and text by report state and records
 * that state as the click data. A tap forwards the view and data to the listener without hiding
 * the button; the caller must call dismiss(). The attached flag keeps addView and
 * removeViewImmediate paired.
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

import androidx.annotation.IntDef;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.ui.drag.FloatBallUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FloatCommentReport {
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private View contentView;
    private ReportClickListener listener;
    private ImageView iconView;
    private TextView contentText;
    private Object data;//点击事件的附加对象
    /**
     * True between a successful addView and removeViewImmediate; picks add versus updateViewLayout
     * in show().
     */
    private boolean attached;

    public FloatCommentReport(final Activity activity) {
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = FloatBallUtil.getLayoutParams(activity);
        contentView = LayoutInflater.from(activity).inflate(R.layout.view_float_comment, null, true);
        iconView = contentView.findViewById(R.id.floatImage);
        contentText =  contentView.findViewById(R.id.floatContent);
        // Unlike the menu, the tap does not dismiss, so the button stays until the caller removes
        // it.
        contentView.findViewById(R.id.floatLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReportClick(v, data);
                }
            }
        });
    }


    /**
     * Nulls window and view references so later show() and dismiss() calls skip window and view
     * work.
     */
    public void clear() {
        this.contentView = null;
        this.layoutParams = null;
        this.windowManager = null;
        this.listener = null;
        this.contentText = null;
        this.iconView = null;
    }

    public void dismiss() {
        try {
            if (contentView != null && windowManager != null && attached) {
                windowManager.removeViewImmediate(contentView);
                attached = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void show(int positionY, @ReportState int reportState) {
        // The report state replaces any object set through setData, so the listener receives this
        // Integer unless setData is called afterwards.
        this.data = reportState;
        try {
            if (contentView != null && layoutParams != null && windowManager != null) {
                layoutParams.y = positionY;
                // Anchors to the top end edge, so positionY is measured down from the top and no x
                // is set here.
                layoutParams.gravity = Gravity.END | Gravity.TOP;
                if (!attached) {
                    windowManager.addView(contentView, layoutParams);
                    attached = true;
                } else {
                    windowManager.updateViewLayout(contentView, layoutParams);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(iconView!=null){
            // Only state 1 (STATE_REMOVE) picks the remove icon and text; every other value shows
            // the report look.
            iconView.setImageResource(reportState==1 ? R.mipmap.icon_comment_remove : R.mipmap.icon_comment_report);
        }
        if(contentText!=null){
            contentText.setText( reportState==1 ? R.string.comment_remove : R.string.comment_report);
        }

    }

    public boolean isAttached() {
        return attached;
    }

    public void setListener(ReportClickListener listener) {
        this.listener = listener;
    }

    public void setData(Object data) {
        this.data = data;
    }

    @IntDef({ReportState.STATE_REMOVE, ReportState.STATE_REPORT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ReportState {
        int STATE_REMOVE = 1;
        int STATE_REPORT = 0;
    }

    public interface ReportClickListener {
        void onReportClick(View view, Object data);
    }
}
