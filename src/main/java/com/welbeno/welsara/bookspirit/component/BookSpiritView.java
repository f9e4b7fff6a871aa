/*
 * Animates three head images that drift about, each inside its own band of the view. onMeasure
 * sizes the view, splits it into three regions and puts the heads at their start positions.
 * startAnimation then moves each head from where it is to a random point on its region's border
 * over two seconds, and it chains a new pass with fresh targets each time a pass ends, until
 * stopAnimation or detaching ends the loop. The steps share the x/y, start and target fields, and
 * onDraw paints each bitmap with its top-left corner at the current x/y.
 */
package com.welbeno.welsara.bookspirit.component;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.welbeno.welsara.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Describe：精灵表现
 */
public class BookSpiritView extends View {


    private Bitmap head1;
    private Bitmap head2;
    private Bitmap head3;

    private Paint paint;
    // 缩放比例
    private float density = 1.0f;
    private float x1, y1, x2, y2, x3 = 0, y3 = 0;
    private float startX1;
    private float startX2;
    private float startX3 = 0;
    private float startY1;
    private float startY2;
    private float startY3 = 0;
    private RectF region1;
    private RectF region2;
    private RectF region3;
    private float targetX1;
    private float targetX2;
    private float targetX3 = 0;
    private float targetY1;
    private float targetY2;
    private float targetY3 = 0;

    /**
     * Created lazily on the first startAnimation and reused across passes; stopAnimation drops it,
     * so the next start builds a fresh one.
     */
    private ValueAnimator animator;
    /**
     * Set on detach and never cleared, so startAnimation does nothing after the view has been
     * detached.
     */
    private boolean destroyed = false;
    /**
     * Stops the end callback that follows a cancel from restarting the loop.
     */
    private boolean cancelled = false;

    public BookSpiritView(Context context) {
        super(context);
        initResources();
    }

    public BookSpiritView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    public BookSpiritView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources();
    }

    private void interpolate(float interpolatedTime) {
        // Linear blend between start and target; for example, startX1 50, targetX1 20 and a
        // fraction of 0.5 give x1 = 35.
        x1 = startX1 + (targetX1 - startX1) * interpolatedTime;
        y1 = startY1 + (targetY1 - startY1) * interpolatedTime;
        x2 = startX2 + (targetX2 - startX2) * interpolatedTime;
        y2 = startY2 + (targetY2 - startY2) * interpolatedTime;
        x3 = startX3 + (targetX3 - startX3) * interpolatedTime;
        y3 = startY3 + (targetY3 - startY3) * interpolatedTime;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(head1, x1, y1, paint);
        canvas.drawBitmap(head2, x2, y2, paint);
        canvas.drawBitmap(head3, x3, y3, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // 设置默认宽高
        int width = Math.min(getMaxWidth() * 6, getResources().getDisplayMetrics().widthPixels);
        int height = getMaxHeight() * 2;
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : width,
                heightMode == MeasureSpec.EXACTLY ? heightSize : height);
        // 得到三个区域
        layoutRegions();
    }

    private void computeTargets() {
        // 只在三个区域扰动
        float[] secendPoint1 = pickEdgePoint(region1, x1, y1);
        // Each head gets a target inside its own region, chosen relative to its current position.
        targetX1 = secendPoint1[0];
        targetY1 = secendPoint1[1];
        float[] secendPoint2 = pickEdgePoint(region2, x2, y2);
        targetX2 = secendPoint2[0];
        targetY2 = secendPoint2[1];
        float[] secendPoint3 = pickEdgePoint(region3, x3, y3);
        targetX3 = secendPoint3[0];
        targetY3 = secendPoint3[1];

    }

    /**
     * 挑取靠边的点
     *
     * @param region 图像可以活动一块区域
     */
    private float[] pickEdgePoint(RectF region, float x, float y) {
        RectF leftTop = new RectF(region.left, region.top, region.left + region.width() / 2, region.top + region.height() / 2);
        RectF rightTop = new RectF(region.right - region.width() / 2, region.top, region.right, region.top + region.height() / 2);
        RectF leftBottom = new RectF(region.left, region.top + region.height() / 2, region.left + region.width() / 2, region.bottom);
        RectF rightBottom = new RectF(region.right - region.width() / 2, region.top + region.height() / 2, region.right, region.bottom);
        List<RectF> rectList = new ArrayList<>();
        // RectF.contains is half-open and is false for empty rects, so usually only the quadrant
        // holding the current point is dropped; a point on the right or bottom edge, such as
        // head2's start at region2.right, lies in no quadrant and leaves all four.
        if (!leftTop.contains(x, y)) {
            rectList.add(leftTop);
        }
        if (!rightTop.contains(x, y)) {
            rectList.add(rightTop);
        }
        if (!leftBottom.contains(x, y)) {
            rectList.add(leftBottom);
        }
        if (!rightBottom.contains(x, y)) {
            rectList.add(rightBottom);
        }


        Random r = new Random();
        RectF outputRect = rectList.get(r.nextInt(rectList.size()));
        // randY holds a horizontal coordinate and randX a vertical one, each random within the
        // chosen quadrant.
        float randY = r.nextFloat() * outputRect.width() + outputRect.left;
        float randX = r.nextFloat() * outputRect.height() + outputRect.top;
        // Half the time the horizontal value snaps to the region's left edge (left quadrants) or
        // right edge (right quadrants); otherwise the vertical value snaps to the bottom edge
        // (bottom quadrants) or top edge (top quadrants). The target therefore always lies on the
        // region's border; for example, rightTop of (10,10,56.67,40) with true gives (56.67,
        // random 10 to 25).
        if (r.nextBoolean()) {
            randY = outputRect.left;
            if (randY != region.left) {
                randY = outputRect.right;
            }
        } else {
            randX = outputRect.bottom;
            if (randX != region.bottom) {
                randX = outputRect.top;
            }
        }
        return new float[]{
                randY,
                randX
        };

    }

    private int getMaxHeight() {
        int head1Height = head1.getHeight();
        int head2Height = head2.getHeight();
        int head3Height = head3.getHeight();
        // The largest of the three heads sets the default size and keeps every head inside its
        // band.
        return Math.max(Math.max(head1Height, head2Height), head3Height);
    }

    private int getMaxWidth() {
        int head1Width = head1.getWidth();
        int head2Width = head2.getWidth();
        int head3Width = head3.getWidth();
        return Math.max(Math.max(head1Width, head2Width), head3Width);
    }

    private void initResources() {
        head1 = BitmapFactory.decodeResource(getResources(), R.mipmap.book_spirit_head1);
        head2 = BitmapFactory.decodeResource(getResources(), R.mipmap.book_spirit_head2);
        head3 = BitmapFactory.decodeResource(getResources(), R.mipmap.book_spirit_head3);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeWidth(1);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        // 屏幕密度
        density = getResources().getDisplayMetrics().density;
    }

    private void layoutRegions() {
        // 等分三区
        float regionWidth = (getMeasuredWidth() - 10 * 2 * 2 * density) / 3f;
        float regionHeight = getMeasuredHeight() - 10 * 2 * density;
        float padding = 10 * density;
        region1 = new RectF(padding, padding, padding + regionWidth, padding + regionHeight);
        // Shrinking right and bottom by the largest head turns the band into the range of top-left
        // corners that keep the bitmap inside it; for example, band (10,10,116.67,90) with a 60 ×
        // 50 head becomes (10,10,56.67,40). A band narrower than the widest head leaves a region
        // whose right is below its left.
        region1.right -= getMaxWidth();
        region1.bottom -= getMaxHeight();
        region2 = new RectF(padding * 2 + regionWidth, padding, padding * 2 + regionWidth * 2, padding + regionHeight);
        region2.right -= getMaxWidth();
        region2.bottom -= getMaxHeight();
        region3 = new RectF(getMeasuredWidth() - padding - regionWidth, padding, getMeasuredWidth() - padding, padding + regionHeight);
        region3.right -= getMaxWidth();
        region3.bottom -= getMaxHeight();
        resetPositions();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Set before stopping, so no listener callback can restart the loop.
        destroyed = true;
        stopAnimation();
    }

    private void saveStartPositions() {
        startX1 = x1;
        startY1 = y1;
        startX2 = x2;
        startY2 = y2;
        startX3 = x3;
        startY3 = y3;
    }

    /**
     * Needs the regions, so it only works after the first onMeasure. head1 starts near region1's
     * bottom-right, head2 on region2's right edge near the top, and head3 near region3's
     * bottom-left.
     */
    public void resetPositions() {
        x1 = region1.right - 5 * density;
        y1 = region1.bottom - 5 * density;
        x2 = region2.right;
        y2 = region2.top + 5 * density;

        x3 = region3.left + 10 * density;
        y3 = region3.bottom - 20 * density;
        postInvalidate();

    }

    public void startAnimation() {
        if (destroyed) return;
        // The current positions, possibly mid-flight, become the new starting points, so a restart
        // carries on from where the heads are; computeTargets also needs the regions from
        // onMeasure.
        saveStartPositions();
        computeTargets();
        if (null == animator) {
            // Counts 1 to 100, so the fraction starts at 0.01 and the eased value is truncated to
            // whole percent steps.
            animator = ValueAnimator.ofInt(1, 100);
            animator.setDuration(2000);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (destroyed) return;
                    int value = (int) animation.getAnimatedValue();
                    float interpolatedTime = value / 100f;
                    interpolate(interpolatedTime);
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (destroyed || cancelled) return;
                    // Each finished pass chains a new one with fresh targets.
                    startAnimation();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        // Cancelling a running pass fires onAnimationCancel and then onAnimationEnd, and the
        // cancelled flag stops that end from starting another pass; the flag is cleared just
        // before this start.
        animator.cancel();
        cancelled = false;
        animator.start();

    }

    public void stopAnimation() {
        if (null != animator) {
            animator.cancel();
            animator = null;
        }
    }
}
