/*
 * Linear layout manager whose smooth scrolls run at a fixed, slower speed, with a new scroller
 * built for each request.
 */
package com.welbeno.welsara.comicchase.adapter;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SmoothScrollLayoutManager extends LinearLayoutManager {

  @Override
  public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
    LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
      @Override
      protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // This is milliseconds per pixel, scaled by screen density; at 480 dpi it gives 3000 / 480
        // = 6.25 ms per pixel.
        return 3000f / displayMetrics.densityDpi;
      }

    };
    smoothScroller.setTargetPosition(position);
    startSmoothScroll(smoothScroller);
  }

  public SmoothScrollLayoutManager(Context context) {
    super(context);
  }
}
