// Stand-in for SmartRefreshLayout's ClassicsFooter: a footer showing a progress spinner and a line
// of text for each state (pull up, release, loading, done, failed, no more data).
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class ClassicsFooter extends LinearLayout implements RefreshFooter {

    public static String REFRESH_FOOTER_PULLING = "上拉加载更多";
    public static String REFRESH_FOOTER_RELEASE = "释放立即加载";
    public static String REFRESH_FOOTER_LOADING = "正在加载...";
    public static String REFRESH_FOOTER_FINISH = "加载完成";
    public static String REFRESH_FOOTER_FAILED = "加载失败";
    public static String REFRESH_FOOTER_NOTHING = "没有更多数据了";

    private final ProgressBar progressView;
    private final TextView titleText;
    private boolean noMoreData;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    /**
     * Unlike the library's footer, no XML footer attributes are read (attrs only reach
     * LinearLayout) and no arrow image is added, just the spinner and title.
     */
    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        progressView = new ProgressBar(context);
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(size, size);
        lp.rightMargin = size / 2;
        addView(progressView, lp);
        progressView.setVisibility(GONE);
        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleText.setText(REFRESH_FOOTER_PULLING);
        addView(titleText);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        if (!noMoreData) {
            progressView.setVisibility(VISIBLE);
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        progressView.setVisibility(GONE);
        if (noMoreData) {
            return 0;
        }
        titleText.setText(success ? REFRESH_FOOTER_FINISH : REFRESH_FOOTER_FAILED);
        return 500;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (noMoreData) {
            return;
        }
        // Refreshing falls to default and leaves the text as it was, where the library's footer
        // shows its refreshing text; nor is any arrow turned on ReleaseToLoad.
        switch (newState) {
            case None:
            case PullUpToLoad:
                titleText.setText(REFRESH_FOOTER_PULLING);
                break;
            case ReleaseToLoad:
                titleText.setText(REFRESH_FOOTER_RELEASE);
                break;
            case Loading:
            case LoadReleased:
                titleText.setText(REFRESH_FOOTER_LOADING);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        if (this.noMoreData != noMoreData) {
            this.noMoreData = noMoreData;
            progressView.setVisibility(GONE);
            titleText.setText(noMoreData ? REFRESH_FOOTER_NOTHING : REFRESH_FOOTER_PULLING);
        }
        return true;
    }
}
