/*
 * Feeds a RecyclerView's visible range and scroll state into a VideoAutoPlayHelper, which decides
 * what plays. create builds the helper from the video view id and the display height. onScrolled
 * passes the visible range as a start position plus a count, and onScrollStateChanged forwards
 * each state change. The two static position helpers also work on their own for linear and
 * staggered layouts.
 */
package com.welbeno.welsara.video.ui;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.welbeno.welsara.video.utils.VideoAutoPlayHelper;

/**
 * 列表滚动监听：停止滚动后自动播放屏幕内第一个完全可见的视频（见 {@link VideoAutoPlayHelper}）
 */
public class IsamVideoRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    private final VideoAutoPlayHelper autoPlayHelper;

    private IsamVideoRecyclerViewScrollListener(VideoAutoPlayHelper autoPlayHelper) {
        this.autoPlayHelper = autoPlayHelper;
    }

    /**
     * @param videoViewId 列表项中视频控件的 id
     */
    public static IsamVideoRecyclerViewScrollListener create(Context context, int videoViewId) {
        // A video counts as on screen while its midpoint is within the screen height.
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        return new IsamVideoRecyclerViewScrollListener(new VideoAutoPlayHelper(videoViewId, 0, screenHeight));
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int first = getFirstVisiblePosition(recyclerView);
        int last = getLastVisiblePosition(recyclerView);
        // Example: positions 3 to 6 visible give configure(rv, 3, 3, 4). With nothing visible both
        // ends are -1, so the helper receives -1, -1 and 1.
        autoPlayHelper.configure(recyclerView, first, first, last - first + 1);
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        autoPlayHelper.onScrollStateChanged(recyclerView, newState);
    }

    /**
     * 第一个可见项的位置，没有可见项或不支持的 LayoutManager 返回 -1
     */
    public static int getFirstVisiblePosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so grids take this branch too.
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            // Passing null lets the manager allocate the array, one slot per span.
            int[] positions = ((StaggeredGridLayoutManager) manager).findFirstVisibleItemPositions(null);
            int min = -1;
            for (int position : positions) {
                // Spans with no visible item report -1 and are skipped. Example: spans {-1, 4, 2}
                // give 2.
                if (position >= 0 && (min < 0 || position < min)) {
                    min = position;
                }
            }
            return min;
        }
        return -1;
    }

    /**
     * 最后一个可见项的位置，没有可见项或不支持的 LayoutManager 返回 -1
     */
    public static int getLastVisiblePosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null);
            int max = -1;
            for (int position : positions) {
                // A plain max works because -1 entries never beat a real position. Example: {7,
                // -1, 9} gives 9, and all -1 gives -1.
                max = Math.max(max, position);
            }
            return max;
        }
        return -1;
    }
}
