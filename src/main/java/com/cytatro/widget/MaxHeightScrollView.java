package com.cytatro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class MaxHeightScrollView extends ScrollView {

  /**
   * Cap in pixels, 300 by default.
   */
  private int   maxHeight = 300;

  public MaxHeightScrollView(Context context) {
    super(context);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    View child = getChildAt(0);
    // Needs at least one child. The child is measured with this view's width spec and no height
    // limit, so all of it can be scrolled to; this view's height keeps within the parent's limit
    // and is capped at maxHeight.
    child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    setMeasuredDimension(child.getMeasuredWidth(),
        Math.min(resolveSize(child.getMeasuredHeight(), heightMeasureSpec), maxHeight));
  }

  public void setMaxHeight(int maxHeight) {
    this.maxHeight = maxHeight;
    postInvalidate();
  }

  public MaxHeightScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

}
