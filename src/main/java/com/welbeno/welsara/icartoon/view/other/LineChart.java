/*
 * Draws a two-series line chart as an Android View: a value series where larger numbers sit higher
 * and a rank series where larger ranks sit lower, over seven horizontal grid lines with side
 * labels, bottom labels, a legend and a draggable vertical cursor. Callers supply labels, series
 * and maxima through the setters, and onSizeChanged supplies the sizes that all drawing geometry
 * depends on, so setDataBottomString and initScrollPosition only give usable spacing once the view
 * has been laid out. A touch either drags the cursor, held in scrollX, or, with more than seven
 * labels, scrolls the points and bottom labels together, held in scrollOffset. On release,
 * animateSnapBack or animateScrollTo eases animOffsetX or animOffset toward a point position, and
 * indices reach callers through the two listener interfaces.
 */
package com.welbeno.welsara.icartoon.view.other;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.core.content.ContextCompat;

import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.SetConfigBean;

import io.github.inflationx.calligraphy3.TypefaceUtils;

import java.util.ArrayList;
import java.util.List;

import com.cytatro.utils.LogUtils;

/**
 * Both series share one horizontal spacing, stepWidth, so seven points fill the plot width and any
 * further points are reached by scrolling.
 */
public class LineChart extends View {

    /**
     * Stored by initPaints so getCursorBitmap can reach resources; every constructor sets it
     * before layout or drawing can happen.
     */
    private Context context;

    /**
     * Radius in raw pixels, not converted from dp like the other sizes.
     */
    private static final float CIRCLE_RADIUS = 8.0f;
    /**
     * Vertical spacing of the grid, plotHeight / 6 in integer pixels; grid lines, bottom labels,
     * cursor image and legend are all placed at multiples of it.
     */
    private int gridStep;
    /**
     * Horizontal distance between neighbouring points, (viewWidth - padding - margin) / 6, so
     * seven points span from padding to viewWidth - margin; with viewWidth 720 and padding and
     * margin 60 it is 100.
     */
    private double stepWidth;
    /**
     * Both are set to dp(20) by initPadding; padding is also the x of point 0 and the top of the
     * cursor line.
     */
    private int padding, margin;
    /**
     * Content size from onSizeChanged; plotHeight is viewHeight less dp(60), kept for the bottom
     * labels and legend.
     */
    private int viewHeight, viewWidth, plotHeight;
    private int strokeWidth;
    /**
     * maxValue and maxRank are divisors when computing y, so they have to be set before the first
     * draw; maxScrollOffset is the largest scrollOffset, one stepWidth for each label past the
     * seventh.
     */
    private double maxValue, maxRank, maxScrollOffset;
    /**
     * Absolute movement since ACTION_DOWN, compared to decide whether the parent may take the
     * gesture. Because the fields are int, each += narrows the float step, so a move of 0.6 pixels
     * adds nothing.
     */
    private int moveSumX, moveSumY;
    /**
     * Latest touch x; animateSnapBack compares it with the plot edges to tell whether the cursor
     * was released past either side.
     */
    private float touchX;

    private List<Long> values;          // 主线数据
    private List<Long> rankValues;      // 排名数据
    private List<String> leftLabels;    // 左侧标签
    private List<String> rightLabels;   // 右侧标签
    private List<String> bottomLabels;  // 底部标签
    private List<Integer> gridLines;    // 网格线

    private Paint line1Paint;           // 主线
    private Paint circleStrokePaint;    // 点(空心)
    private Paint circleFillPaint;      // 点(实心)
    private Paint textPaint;            // 文本
    private Paint gridPaint;            // 网格
    private Paint maskPaint;            // 蒙版
    private Paint labelPaint;           // 标签文字
    private Paint rightTextPaint;       // 右侧标签
    private Paint highlightPaint;       // 高亮
    private Paint cursorPaint;
    private Paint cursorFillPaint;

    /**
     * Pixels by which points and bottom labels are shifted left; dragging keeps it between 0 and
     * maxScrollOffset.
     */
    private int scrollOffset;           // 滚动偏移
    /**
     * The cursor is drawn at padding - scrollX + animOffsetX, so negative values move it right; -2
     * * stepWidth places it on the third visible point.
     */
    private float scrollX;              // 光标偏移
    /**
     * Extra left shift on top of scrollOffset set by animateScrollTo; after a snap it keeps the
     * whole remainder until the next release folds it into the target.
     */
    private float animOffset = 1f;        // 动画偏移
    /**
     * Extra right shift of the cursor set by animateSnapBack, ending at dragRemainder.
     */
    private float animOffsetX = 1f;        // 动画偏移
    /**
     * Set on ACTION_DOWN to downX + scrollX - padding, so padding - x + cursorAnchorOffset returns
     * the starting scrollX at the down point and then shifts it by exactly the finger's travel.
     */
    private float cursorAnchorOffset; // 指针锚点
    private float lastTouchX, lastTouchY;
    private Rect leftMask, rightMask;   // 左右蒙版
    private float cursorAnchorX;
    private float scrollAnchorX;
    /**
     * Offset used by the previous animateScrollTo; comparing with it tells whether the latest drag
     * went forward or back.
     */
    private int lastSnapOffset;
    private float dragDelta;
    /**
     * Distance animateScrollTo eases the scroll by to reach a multiple of stepWidth; a positive
     * value moves the points further left.
     */
    private float scrollRemainder;
    /**
     * Distance animateSnapBack eases the cursor by; it enters every index computation because the
     * drawn cursor includes it once the animation has ended.
     */
    private float dragRemainder;
    private Bitmap cursorBitmap = null;
    /**
     * scrollX at the previous snap inside the plot, used to round the next snap in the direction
     * of travel.
     */
    private float prevScrollX;

    private OnCursorMoveListener cursorListener;
    private OnLineChartMoveListener moveListener;

    /**
     * Decided once per gesture on ACTION_DOWN by isInCursorArea.
     */
    private boolean draggingCursor = false;
    /**
     * Shared by both snap animations, so each snap slows as it approaches its target.
     */
    private TimeInterpolator interpolator = new DecelerateInterpolator();
    /**
     * Legend captions; the empty defaults keep drawLegend from measuring a null string.
     */
    private String leftType = "", rightType = "";

    private int lineColor;

    public LineChart(Context context) {
        super(context);
        initPaints(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    /**
     * Seven points fit across the plot, so scrolling needs at least eight bottom labels.
     */
    private boolean canScroll() {
        return bottomLabels != null && bottomLabels.size() > 7;
    }

    private Bitmap getCursorBitmap() {
        // Scales the cursor image to 20 by 15 dp; the 20 dp width equals padding, which
        // drawCursorLine relies on to centre the image under the line.
        try {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), com.welbeno.welsara.R.mipmap.icon_detail_gb28);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int newWidth = ToastHelper.getInstance().dp(20.0F);
            int newHeight = ToastHelper.getInstance().dp(15.0F);
            Matrix matrix = new Matrix();
            // Example: a 40-pixel-wide source with a 60-pixel target gives a horizontal scale of
            // 1.5.
            float scaleWidth = ((float) newWidth) / width;
            float scaleHeight = ((float) newHeight) / height;
            matrix.postScale(scaleWidth, scaleHeight);
            cursorBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        } catch (Exception e) {
            LogUtils.printException();
        }
        return cursorBitmap;
    }

    private void initGridLines() {
        // Example: plotHeight 420 gives gridStep 70 and lines at 70 through 490; the first line is
        // where a maximal value lands and the sixth, 6 * gridStep, is at most plotHeight, the zero
        // line of the value series.
        plotHeight = viewHeight - ToastHelper.getInstance().dp(60.0F);
        gridLines = new ArrayList<>();
        gridStep = plotHeight / 6;
        for (int i = 0; i < 7; i++) {
            gridLines.add(gridStep * (i + 1));
        }
    }

    /**
     * 绘制底部数值
     *
     * @param canvas              画布对象
     */
    private void drawBottomLabels(Canvas canvas, List<String> bottomLabels, int labelColor) {
        // Labels move with the points: label i starts half a padding plus dp(3) left of point i,
        // which sits at padding + stepWidth * i.
        if (bottomLabels == null) {
            return;
        }
        textPaint.setColor(labelColor);
        // 计算绘制文字的y坐标
        int labelY = gridStep * 6 + ToastHelper.getInstance().dp(30.0F);
        if (bottomLabels.size() > 1) {
            for (int i = 0; i < bottomLabels.size(); i++) {
                //绘制文字
                canvas.drawText(bottomLabels.get(i), (float) (stepWidth * i) + padding / 2 - scrollOffset - animOffset - ToastHelper.getInstance().dp(3.0F), labelY, textPaint);
            }
        } else if (bottomLabels.size() == 1) {
            //绘制文字
            canvas.drawText(bottomLabels.get(0), padding / 2, labelY, textPaint);
        }

    }

    /**
     * 绘制光标线及底部的光标图片
     *
     * @param canvas     画布对象
     */
    private void drawCursorLine(Canvas canvas, int lineColor, int circleColor) {
        // 计算绘制光标图片的y坐标
        int labelY = gridStep * 6 + ToastHelper.getInstance().dp(5.0F);
        // The line runs from y = padding to half a padding below the top of the image; it follows
        // scrollX and animOffsetX but not scrollOffset, so scrolling the data leaves the cursor
        // fixed on screen.
        highlightPaint.setColor(lineColor);
        if (bottomLabels != null && bottomLabels.size() > 1) {
            //画线
            canvas.drawLine(padding - scrollX + animOffsetX, padding, padding - scrollX + animOffsetX, labelY + padding / 2, highlightPaint);
            //画底部的光标图片
            if (cursorBitmap != null) {
                // The image is as wide as padding, so starting it half a padding left of the line
                // centres it on the cursor.
                int imagePadding = padding / 2;
                canvas.drawBitmap(cursorBitmap, imagePadding - scrollX + animOffsetX, labelY, highlightPaint);
            }
        } else if (bottomLabels != null && bottomLabels.size() == 1) {
            //画线
            canvas.drawLine(padding, padding, padding, labelY + padding / 2, highlightPaint);
            // With one label the cursor ignores scrollX and stays on the single point at x =
            // padding.
            if (cursorBitmap != null) {
                //底部的光标图片
                int imagePadding = padding / 2;
                canvas.drawBitmap(cursorBitmap, imagePadding, labelY, highlightPaint);
            }
        }

    }

    /**
     * 绘制网格线
     *
     * @param canvas     画布对象
     */
    private void drawGridLines(Canvas canvas, int gridColor) {
        if (gridLines == null) {
            return;
        }
        // 设置网格线画笔颜色
        gridPaint.setColor(gridColor);
        // 遍历网格线集合，绘制每一条网格线
        for (Integer integer : gridLines) {
            // Each line spans from a quarter margin to viewWidth minus a quarter margin, the same
            // limits the side labels are aligned to.
            canvas.drawLine(margin / 4, integer, viewWidth - margin / 4, integer, gridPaint);
        }
    }

    /**
     * 绘制主线条
     *
     * @param canvas     画布
     * @param values     值列表
     */
    private void drawPrimaryLine(Canvas canvas, List<Long> values, int lineColor, int circleColor) {
        if (values == null) {
            return;
        }
        // The ring takes lineColor and the segments circleColor; onDraw passes the same colour for
        // both.
        circleStrokePaint.setColor(lineColor);
        // x and y keep the last point after the loop so its circles can be drawn there.
        int x = 0;
        int y = 0;
        if (values.size() > 1) {
            // y maps 0 to plotHeight + 1 and maxValue to gridStep + 1; with plotHeight 420,
            // gridStep 70 and maxValue 100, a value of 50 gives 420 - 0.5 * 350 + 1 = 246. The
            // Long is divided by a double, so nothing is truncated before the cast.
            for (int i = 0; i < values.size(); i++) {
                // 计算当前点的X坐标
                x = (int) (padding + stepWidth * i);
                // 计算当前点的Y坐标
                y = (int) (plotHeight - values.get(i) / maxValue * (plotHeight - gridStep)) + 1;
                // Each pass draws the segment ending at point i and then the circles of point i -
                // 1, so every circle covers both segments meeting it; the last point's circles are
                // left to after the loop.
                if (i > 0) {
                    // 设置线条颜色绘制折线路径
                    line1Paint.setColor(circleColor);
                    // 计算前一个数据点的坐标
                    int previousX = (int) (padding + stepWidth * (i - 1));
                    int previousY = (int) (plotHeight - values.get(i - 1) / maxValue * (plotHeight - gridStep)) + 1;
                    // 绘制前一个点到当前点的线段
                    canvas.drawLine(previousX - scrollOffset - animOffset, previousY, x - scrollOffset - animOffset, y, line1Paint);
                    // 绘制前一个点的填充圆
                    canvas.drawCircle(previousX - scrollOffset - animOffset, previousY, CIRCLE_RADIUS, circleFillPaint);
                    // 绘制前一个点的描边圆
                    canvas.drawCircle(previousX - scrollOffset - animOffset, previousY, CIRCLE_RADIUS, circleStrokePaint);
                }
            }
            // 绘制最后一个点的填充圆
            canvas.drawCircle(x - scrollOffset - animOffset, y, CIRCLE_RADIUS, circleFillPaint);
            // 绘制最后一个点的描边圆
            canvas.drawCircle(x - scrollOffset - animOffset, y, CIRCLE_RADIUS, circleStrokePaint);
        } else if (values.size() == 1) {
            //绘制点
            y = (int) (plotHeight - values.get(0) / maxValue * (plotHeight - gridStep)) + 1;
            // A single point is drawn at padding, the position of index 0.
            canvas.drawCircle(padding - scrollOffset - animOffset, y, CIRCLE_RADIUS, circleFillPaint);
            canvas.drawCircle(padding - scrollOffset - animOffset, y, CIRCLE_RADIUS, circleStrokePaint);
        }
    }

    /**
     * 绘制排名线条
     *
     * @param canvas     画布
     * @param values     值列表
     */
    private void drawSecondaryLine(Canvas canvas, List<Long> values, int lineColor, int circleColor) {
        if (values == null) {
            return;
        }
        circleStrokePaint.setColor(lineColor);
        int x = 0;
        int y = 0;
        if (values.size() > 1) {
            // y runs the other way from drawPrimaryLine: 0 maps to gridStep and maxRank to
            // plotHeight, so smaller ranks sit higher; with maxRank 10, a rank of 3 gives 0.3 *
            // 350 + 70 = 175.
            for (int i = 0; i < values.size(); i++) {
                // 计算当前点的X坐标
                x = (int) (padding + stepWidth * i);
                // 计算当前点的Y坐标
                y = (int) ((values.get(i) / maxRank) * (plotHeight - gridStep) + gridStep);
                if (i > 0) {
                    // 设置线条颜色绘制折线路径
                    line1Paint.setColor(circleColor);
                    // 计算前一个数据点的坐标
                    int previousX = (int) (padding + stepWidth * (i - 1));
                    int previousY = (int) ((values.get(i - 1) / maxRank) * (plotHeight - gridStep) + gridStep);
                    // 绘制前一个点到当前点的线段
                    canvas.drawLine(previousX - scrollOffset - animOffset, previousY, x - scrollOffset - animOffset, y, line1Paint);
                    // 绘制前一个点的填充圆
                    canvas.drawCircle(previousX - scrollOffset - animOffset, previousY, CIRCLE_RADIUS, circleFillPaint);
                    // 绘制前一个点的描边圆
                    canvas.drawCircle(previousX - scrollOffset - animOffset, previousY, CIRCLE_RADIUS, circleStrokePaint);
                }
            }
            // 绘制最后一个点的填充圆
            canvas.drawCircle(x - scrollOffset - animOffset, y, CIRCLE_RADIUS, circleFillPaint);
            // 绘制最后一个点的描边圆
            canvas.drawCircle(x - scrollOffset - animOffset, y, CIRCLE_RADIUS, circleStrokePaint);
        } else if (values.size() == 1) {
            //绘制点
            y = (int) ((values.get(0) / maxRank) * (plotHeight - gridStep) + gridStep);
            canvas.drawCircle(padding - scrollOffset - animOffset, y, CIRCLE_RADIUS, circleFillPaint);
            canvas.drawCircle(padding - scrollOffset - animOffset, y, CIRCLE_RADIUS, circleStrokePaint);
        }
    }

    /**
     * 绘制遮罩效果
     *
     * @param canvas     画布
     */
    private void drawMasks(Canvas canvas, int backgroundColor) {
        // leftMask and rightMask are created in onSizeChanged, so this needs the view to have been
        // sized.
        maskPaint.setColor(backgroundColor);
        canvas.drawRect(leftMask, maskPaint);
        canvas.drawRect(rightMask, maskPaint);
    }

    /**
     * 绘制左右两侧的标签
     *
     * @param canvas     画布
     * @param leftLabels 左侧标签数据
     * @param rightLabels 右侧标签数据
     */
    private void drawSideLabels(Canvas canvas, List<String> leftLabels, List<String> rightLabels,int labelColor) {
        // Rows are indexed by leftLabels and rightLabels and gridLines are read at the same index,
        // so each must hold at least as many entries as leftLabels; gridLines has seven.
        if (leftLabels == null) {
            return;
        }
        if (rightLabels == null) {
            return;
        }
        textPaint.setColor(labelColor);
        // Each text baseline sits dp(3) above its grid line.
        for (int i = 0; i < leftLabels.size(); i++) {
            //绘制左侧文字
            canvas.drawText(leftLabels.get(i), padding / 4, gridLines.get(i) - ToastHelper.getInstance().dp(3.0F), textPaint);
            //绘制右侧文字
            Rect textBounds = new Rect();
            // Right labels are right-aligned by measuring each text and ending it 2 pixels inside
            // the right grid limit.
            textPaint.getTextBounds(rightLabels.get(i), 0, rightLabels.get(i).length(), textBounds);
            int textWidth = textBounds.width();
            canvas.drawText(rightLabels.get(i), viewWidth - margin / 4 - textWidth - 2, gridLines.get(i) - ToastHelper.getInstance().dp(3.0F), textPaint);
        }
    }

    /**
     * 绘制左右两侧的图例
     *
     * @param canvas     画布
     * @param leftValue 左侧数据
     * @param rightValue 右侧数据
     */
    private void drawLegend(Canvas canvas, String leftValue, String rightValue,int labelColor) {
        // The local padding is a quarter of the field, the same x as the left axis labels.
        int padding = this.padding / 4;
        int leftPadding = ToastHelper.getInstance().dp(15.0F);
        int singlePadding = ToastHelper.getInstance().dp(5.0F);
        int circleWidth = ToastHelper.getInstance().dp(7.0F);
        textPaint.setColor(labelColor);
        Rect textRect = new Rect();
        // Sizes come from rightTextPaint though the texts are drawn with textPaint; both have the
        // same size and typeface, so the measurements match.
        rightTextPaint.getTextBounds(rightValue, 0, rightValue.length(), textRect);
        int rightTextWidth = textRect.width();
        int rightTextHeight = textRect.height();
        // The legend row sits dp(20) below the seventh grid line; text baselines are a quarter of
        // the text height below the marker centre line.
        int legendY = gridStep * 7 + ToastHelper.getInstance().dp(20.0F);
        //绘制图列文字
        int legendTextY = legendY + rightTextHeight / 4;

        // leftValue is drawn at the far left as the heading over the left labels, and again beside
        // the first marker.
        canvas.drawText(leftValue, padding, legendTextY, textPaint);
        //绘制图列
        int legendX = (viewWidth - leftPadding) / 2 - rightTextHeight / 2 - circleWidth * 2 - rightTextWidth;
        int rightTextX = legendX + rightTextHeight / 2 + circleWidth * 2;


        // Each marker is a short line, an oval half the text height wide filled white and then
        // outlined, and another short line; cursorPaint and cursorFillPaint carry the two series'
        // colours.
        RectF rectF = new RectF(legendX + circleWidth, legendY - rightTextHeight / 4, legendX + circleWidth + rightTextHeight / 2, legendTextY);
        //绘制图列文字
        canvas.drawText(leftValue, rightTextX + singlePadding, legendTextY, textPaint);
        //画线
        canvas.drawLine(legendX, legendY, legendX + circleWidth, legendY, cursorPaint);
        //画圈
        canvas.drawOval(rectF, circleFillPaint);
        canvas.drawOval(rectF, cursorPaint);
        canvas.drawLine(legendX + circleWidth + rightTextHeight / 2, legendY, legendX + circleWidth + rightTextHeight / 2 + circleWidth, legendY, cursorPaint);

        //右侧图例的起点
        rightTextX = rightTextX + rightTextWidth + leftPadding + singlePadding;
        legendX = rightTextX + circleWidth;
        //画线
        canvas.drawLine(rightTextX, legendY, legendX, legendY, cursorFillPaint);
        rectF = new RectF(legendX, legendY - rightTextHeight / 4, legendX + rightTextHeight / 2, legendTextY);
        //画圈
        canvas.drawOval(rectF, circleFillPaint);
        canvas.drawOval(rectF, cursorFillPaint);
        canvas.drawLine(legendX + rightTextHeight / 2, legendY, legendX + rightTextHeight / 2 + circleWidth, legendY, cursorFillPaint);

        //绘制图列文字
        rightTextX = rightTextX + circleWidth * 2 + rightTextHeight / 2 + singlePadding;
        // rightValue is drawn twice: after the second marker and right-aligned as the heading over
        // the right labels.
        canvas.drawText(rightValue, rightTextX, legendTextY, textPaint);
        //绘制右侧文字
        canvas.drawText(rightValue, viewWidth - margin / 4 - rightTextWidth - ToastHelper.getInstance().dp(2.0F), legendTextY, textPaint);
    }

    /**
     * 初始化绘图相关的画笔及字体资源。
     * <p>
     * 此方法负责创建并配置所有自定义绘图需要的Paint对象，
     * 包括遮罩、网格、线条、文字等的样式设置。
     * 同时处理系统字体与自定义字体的选择逻辑。
     */
    private void initPaints(Context context) {
        // 定义一个Typeface变量用于后续可能的自定义字体加载
        Typeface typeface = null;

        // 判断是否启用了系统字体设置
        if (SetConfigBean.isSYSFonts(getContext())) {
            // 如果是，则使用系统的默认字体
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        } else {
            // 否则尝试从assets中加载自定义字体
            try {
                // A failed load leaves typeface null, and setTypeface(null) then leaves the paints
                // on the default typeface.
                typeface = TypefaceUtils.load(getContext().getAssets(), "fonts/custom.ttf");
            } catch (Throwable e) {
                // 如果加载失败，捕获异常并打印堆栈信息，typeface将保持为null
                e.printStackTrace();
            }
        }


        // lineColor has to be read before rightTextPaint and cursorFillPaint are built, since both
        // take it.
        this.lineColor = ContextCompat.getColor(context, com.welbeno.welsara.R.color.themeDataDetailChartLine);
        this.context = context;

        // 设置线条及圆点的描边宽度
        strokeWidth = ToastHelper.getInstance().dp(1.0F);

        // 初始化蒙版画笔，用于填充区域背景色
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setStyle(Paint.Style.FILL);

        // 初始化网格线画笔
        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setStrokeWidth(1);

        // 初始化通用文字画笔
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ToastHelper.getInstance().dp(10.0F)); // 设置文字大小
        textPaint.setTypeface(typeface); // 应用之前确定的字体

        // 初始化第一条折线的画笔
        line1Paint = new Paint();
        line1Paint.setAntiAlias(true);
        line1Paint.setStrokeWidth(strokeWidth);
        line1Paint.setStyle(Paint.Style.STROKE); // 设置为仅描边模式

        // 初始化点的边框画笔
        circleStrokePaint = new Paint();
        circleStrokePaint.setAntiAlias(true);
        circleStrokePaint.setStrokeWidth(strokeWidth);
        circleStrokePaint.setStyle(Paint.Style.STROKE);

        // 初始化点的填充画笔
        circleFillPaint = new Paint();
        circleFillPaint.setAntiAlias(true);
        // The white fill covers the line ends under each point, so points show as rings.
        circleFillPaint.setColor(Color.parseColor("#FFFFFF"));
        circleFillPaint.setStrokeWidth(strokeWidth);
        circleFillPaint.setStyle(Paint.Style.FILL);

        // 初始化高亮线条画笔
        highlightPaint = new Paint();
        highlightPaint.setAntiAlias(true);
        // The cursor uses a fixed 3-pixel stroke instead of the dp-based strokeWidth.
        highlightPaint.setStrokeWidth(3);
        highlightPaint.setStyle(Paint.Style.FILL);

        // 初始化标签文字画笔
        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(Color.parseColor("#7ED321"));
        labelPaint.setTextSize(ToastHelper.getInstance().dp(10.0F));
        labelPaint.setTypeface(typeface);

        // 初始化右侧文字画笔
        rightTextPaint = new Paint();
        rightTextPaint.setAntiAlias(true);
        rightTextPaint.setColor(lineColor);
        rightTextPaint.setTextSize(ToastHelper.getInstance().dp(10.0F));
        rightTextPaint.setTypeface(typeface);

        // 初始化指针画笔
        cursorPaint = new Paint();
        cursorPaint.setAntiAlias(true);
        // Same green as the value series in onDraw, so the first legend marker matches it;
        // cursorFillPaint likewise matches the rank series.
        cursorPaint.setColor(Color.parseColor("#7ED321"));
        cursorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setStrokeWidth(strokeWidth);
        cursorPaint.setTypeface(typeface);

        // 初始化光标填充画笔
        cursorFillPaint = new Paint();
        cursorFillPaint.setAntiAlias(true);
        cursorFillPaint.setColor(lineColor);
        cursorFillPaint.setStyle(Paint.Style.STROKE);
        cursorFillPaint.setStrokeWidth(strokeWidth);
        cursorFillPaint.setTypeface(typeface);
    }

    /**
     * 判断给定的触摸点是否位于光标区域内。
     *
     * @param x 触摸点的x坐标
     * @param y 触摸点的y坐标
     * @return 如果触摸点位于光标区域内，则返回true；否则返回false
     */
    private boolean isInCursorArea(float x, float y) {
        // 定义光标区域的垂直中心点
        int cursorCenterY = plotHeight + padding;
        // 判断触摸点是否在光标区域的水平范围内
        boolean withinXRange = x >= padding / 2 - scrollX - padding + animOffsetX && x <= (padding / 2 * 3) - scrollX + padding + animOffsetX;
        // The band reaches about padding * 1.5 to each side of the cursor line (padding / 2 rounds
        // down) and from plotHeight to plotHeight + 3 * padding vertically, covering the image
        // below the grid; with padding 60 and the line at 260, x from 170 to 350 is accepted.
        boolean withinYRange = y >= cursorCenterY - padding && y <= cursorCenterY + padding * 2;
        return withinXRange && withinYRange;
    }

    private void updateMaxScroll() {
        // Example: viewWidth 720 and padding and margin 60 give stepWidth 100; ten labels then
        // allow a maxScrollOffset of 300, while seven or fewer give zero or less.
        stepWidth = (viewWidth - padding - margin) / 6d;
        maxScrollOffset = stepWidth * (bottomLabels.size() - 7);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Handling the gesture in dispatchTouchEvent and returning true for down, move, up and
        // cancel keeps the rest of the gesture coming to this view.
        float eventX = motionEvent.getX();
        float eventY = motionEvent.getY();
        touchX = eventX;
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moveSumX = 0;
                moveSumY = 0;
                lastTouchX = eventX;
                lastTouchY = eventY;
                // Parent interception is blocked from the start so a horizontal drag is not taken
                // before ACTION_MOVE can judge its direction.
                getParent().requestDisallowInterceptTouchEvent(true);
                draggingCursor = isInCursorArea(motionEvent.getX(), motionEvent.getY());
                if (draggingCursor) {
                    cursorAnchorX = motionEvent.getX();
                    cursorAnchorOffset = cursorAnchorX + scrollX - padding;
                } else if (canScroll()) {
                    scrollAnchorX = motionEvent.getX();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                moveSumX += Math.abs(eventX - lastTouchX);
                moveSumY += Math.abs(eventY - lastTouchY);
                // Interception is allowed again only while accumulated vertical travel exceeds
                // horizontal travel, so a scrolling parent can take vertical swipes.
                if (moveSumX >= moveSumY) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                lastTouchX = eventX;
                lastTouchY = eventY;
                if (draggingCursor) {
                    // cursorAnchorX is first set to this event's x, so scrollX becomes the start
                    // value shifted by (downX - eventX). Dragging right lowers scrollX, which
                    // moves the cursor right.
                    cursorAnchorX = eventX;
                    scrollX = padding - cursorAnchorX + cursorAnchorOffset;
                    invalidate();
                } else if (canScroll()) {
                    // A finger moving left gives a positive delta that raises scrollOffset and
                    // slides the points left; the sum is narrowed to int, so fractional pixels are
                    // dropped.
                    dragDelta = scrollAnchorX - eventX;
                    scrollOffset += dragDelta;
                    scrollAnchorX = eventX;
                    // Clamping also clears animOffset so a leftover snap shift cannot push the
                    // drawn points past either end.
                    if (scrollOffset < 0) {
                        animOffset = 0;
                        scrollOffset = 0;
                        scrollAnchorX = eventX;
                    }
                    if (scrollOffset > maxScrollOffset) {
                        animOffset = 0;
                        scrollOffset = (int) maxScrollOffset;
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //手指放开调用回弹动画
                if (draggingCursor && bottomLabels != null && bottomLabels.size() > 1) {
                    animateSnapBack(500);
                    draggingCursor = false;
                }
                //手指放开调用滑动画
                else if (canScroll() && scrollOffset > 0 && scrollOffset < maxScrollOffset) {
                    // Releases between the scroll limits snap to a step; at either limit nothing
                    // animates and the index is computed at once.
                    animateScrollTo(500);
                } else if (moveListener != null && (scrollOffset == 0 || scrollOffset == maxScrollOffset) && bottomLabels != null && bottomLabels.size() > 1) {
                    //手指放开调用滑动画
                    int index = (int) ((padding - scrollX + dragRemainder + scrollOffset) / stepWidth);
                    scrollRemainder = 0;
                    moveListener.onMoved(index);
                }
                break;
            default:
                return super.onTouchEvent(motionEvent);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The grid goes first and the cursor last, so the cursor line and image lie over both
        // series.
        super.onDraw(canvas);
        //绘制网格
        drawGridLines(canvas, ContextCompat.getColor(getContext(), com.welbeno.welsara.R.color.themeBlackD));
        //绘制两根线的图例
        drawLegend(canvas, leftType, rightType, Color.parseColor("#666666"));
        //绘制左右两根线表示的值的大小
        drawSideLabels(canvas, leftLabels, rightLabels, Color.parseColor("#666666"));
        //绘制底边线表示的值的大小
        drawBottomLabels(canvas, bottomLabels, Color.parseColor("#666666"));
        //绘制左边的线条
        drawPrimaryLine(canvas, values, Color.parseColor("#7ED321"), Color.parseColor("#7ED321"));
        //绘制右边的线条，排名
        drawSecondaryLine(canvas, rankValues, lineColor, lineColor);
        //绘制光标线及底部光标
        drawCursorLine(canvas, ContextCompat.getColor(getContext(), com.welbeno.welsara.R.color.themeBlack9), Color.parseColor("#22B6FF"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w - getPaddingLeft() - getPaddingRight();
        viewHeight = h - getPaddingTop() - getPaddingBottom();
        // initPadding must run before the masks are built and before any stepWidth is derived, as
        // both read padding and margin; initGridLines then needs viewHeight.
        initPadding();
        //左右蒙版
        leftMask = new Rect(padding / 4, 0, 0, viewHeight);
        rightMask = new Rect(viewWidth - margin / 4, 0, viewWidth, viewHeight);
        // The cursor image is decoded again on every size change.
        getCursorBitmap();
        initGridLines();
    }

    private void initPadding() {
        // padding and margin are kept equal, so formulas using either one lay out symmetrically.
        padding = margin = ToastHelper.getInstance().dp(20.0F);
    }

    public void initScrollPosition() {
        // Starts with the last seven points in view and the cursor on the final point: ten labels
        // give scrollOffset 3 * stepWidth and scrollX -6 * stepWidth, index 9; four labels give no
        // scroll and scrollX -3 * stepWidth, index 3. Needs stepWidth, so call after
        // setDataBottomString and layout.
        if (bottomLabels != null && bottomLabels.size() != 0) {
            if (bottomLabels.size() > 6) {
                scrollOffset = (int) (stepWidth * (bottomLabels.size() - 7));
                scrollX = (float) -(stepWidth * 6);
            } else {
                scrollOffset = 0;
                scrollX = (float) -(stepWidth * (bottomLabels.size() - 1));
            }
            // The animated remainders are cleared so the positions above are drawn exactly.
            scrollRemainder = 0;
            dragRemainder = 0;
            animOffset = 0;
            animOffsetX = 0;
        } else {
            // 数据为空时重置滚动位置
            resetScroll();
        }
    }

    public void setDataBottomString(List<String> values) {
        // stepWidth and maxScrollOffset are recomputed from the current view width, so this needs
        // a non-null list and only gives real spacing after onSizeChanged.
        this.bottomLabels = values;
        updateMaxScroll();
    }

    public void setLeftType(String leftType) {
        this.leftType = leftType;
    }

    public void setRightType(String rightType) {
        this.rightType = rightType;
    }


    /**
     * 重置滚动状态（数据为空时使用）
     */
    public void resetScroll() {
        // scrollX 0 puts the cursor at padding, on point 0, with no scroll.
        scrollOffset = 0;
        animOffset = 0;
        scrollX = 0;
        animOffsetX = 0;
        scrollRemainder = 0;
        dragRemainder = 0;
    }

    /**
     * 设置主线条的最大数值。
     * 小于6时取5。
     *
     * @param maxNum 主线条的最大数值
     */
    public void setMaxNum(long maxNum) {
        // Example: 3 becomes 5 and 6 stays 6; this also keeps zero or negative maxima out of the
        // divisor in drawPrimaryLine.
        if (maxNum < 6) {
            maxNum = 5;
        }
        this.maxValue = maxNum;
    }

    /**
     * 设置折线图的排名最大值。
     * 小于6时取5。
     *
     * @param maxRank 折线图的排名最大值
     */
    public void setMaxRank(long maxRank) {
        // Same clamp as setMaxNum; maxRank is the divisor in drawSecondaryLine.
        if (maxRank < 6) {
            maxRank = 5;
        }
        this.maxRank = maxRank;
    }

    /**
     * 设置主线条和副线条的数据值。
     * 该方法用于动态更新折线图的数据。
     *
     * @param values 主线条的数据值列表。
     * @param rankValues 副线条的数据值列表。
     */
    public void setValues(List<Long> values, List<Long> rankValues) {
        // The lists are stored as given and read on each draw; no redraw is requested here.
        this.values = values;
        this.rankValues = rankValues;
    }

    /**
     * 设置左侧和右侧标签的数据值。
     *
     * @param leftValues 左侧标签的数据值列表。
     * @param rightValues 右侧标签的数据值列表。
     */
    public void setSideLabels(List<String> leftValues, List<String> rightValues) {
        // Only stored; drawSideLabels reads both lists by the index of leftLabels.
        this.leftLabels = leftValues;
        this.rightLabels = rightValues;
    }

    /**
     * 平滑滚动到指定的偏移量。
     *
     * @param duration 动画的持续时间（毫秒）。
     *
     * 方法功能：
     * - 计算目标滚动偏移量，并确保其不超过最大滚动偏移量。
     * - 根据目标滚动偏移量计算滚动余量，决定滚动的方向。
     * - 使用ValueAnimator实现平滑滚动动画，并在动画更新时触发重绘和监听器回调。
     */
    public void animateScrollTo(int duration) {
        // 计算目标滚动偏移量，确保不超过最大滚动偏移量
        int targetOffset = (int) (scrollOffset + scrollRemainder);
        // targetOffset folds the previous snap's remainder, still held in animOffset, into the
        // offset; if that reaches maxScrollOffset the view jumps to the end without animating or
        // calling the listener.
        if (targetOffset >= maxScrollOffset) {
            scrollOffset = (int) maxScrollOffset;
            animOffset = 0;
            scrollRemainder = 0;
            lastSnapOffset = 0;
        } else {
            // 更新滚动偏移量并计算滚动余量
            scrollOffset = targetOffset;
            // Java % keeps the dividend's sign; on the release path scrollOffset is positive, so
            // the remainder lies between 0 and stepWidth.
            scrollRemainder = (float) (scrollOffset % stepWidth);
            // 根据滚动方向调整余量方向
            if (targetOffset >= lastSnapOffset) {
                // Example with stepWidth 100 and last snap 200: scrollOffset 230 gives remainder
                // 30, a forward move turns it into 70 and the points settle at 300; a drag back to
                // 180 gives -80 and they settle at 100.
                scrollRemainder = (float) (stepWidth - scrollRemainder);
            } else {
                scrollRemainder = -scrollRemainder;
            }
            // magnetIndex uses the final remainder, so the listener gets the index the cursor will
            // sit over once the animation ends.
            lastSnapOffset = targetOffset;
            // 计算滚动后的条目索引
            int magnetIndex = (int) ((padding - scrollX + dragRemainder + scrollOffset + scrollRemainder) / stepWidth);
            // 创建并配置动画
            ValueAnimator animator = ValueAnimator.ofFloat(0.2f, 1f);
            // The animation starts at 0.2, so the first frame already applies a fifth of the
            // remainder; scrollOffset itself does not change.
            animator.setDuration(duration);
            animator.setInterpolator(interpolator);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float fraction = (Float) valueAnimator.getAnimatedValue();
                    // animOffset ends at the whole scrollRemainder rather than being added to
                    // scrollOffset, which is why the next call folds scrollRemainder back in.
                    animOffset = scrollRemainder * fraction;
                    invalidate();
                    // 当动画完成时，触发监听器回调
                    if (fraction >= 1) {
                        // The listener fires when the final frame delivers 1.
                        if (moveListener != null) {
                            moveListener.onMoved(magnetIndex);
                        }
                    }
                }
            });
            animator.start();
        }
    }

    /**
     * 动画方式将光标回弹至最近的条目位置。
     *
     * @param duration 动画的持续时间（毫秒）。
     *                 <p>
     *                 方法功能：
     *                 - 根据光标位置与触摸位置计算回弹的偏移量。
     *                 - 使用ValueAnimator实现平滑的偏移量变化动画，并在动画更新时触发重绘和监听器回调。
     */
    public void animateSnapBack(int duration) {
        // 计算目标偏移量
        scrollX = (int) (scrollX - dragRemainder);
        // The previous snap shift is folded into scrollX first, since the drawn cursor sat at
        // padding - scrollX + dragRemainder; the new remainder is zero or negative while the
        // cursor is right of padding, because % keeps scrollX's sign.
        dragRemainder = (float) (scrollX % stepWidth);
        // Released left of the plot: dragRemainder equals scrollX, so the cursor ends at padding,
        // the first visible point.
        if (touchX < padding) {
            //超出左侧
            dragRemainder = scrollX;
        } else if (touchX > viewWidth - padding) {
            //超出右侧
            dragRemainder = scrollX + viewWidth - padding * 2;
            // Released right of the plot: the cursor ends at viewWidth - padding, which equals
            // padding + 6 * stepWidth; with five labels it is pulled back two steps to point 4.
            if (bottomLabels != null && bottomLabels.size() < 7) {
               dragRemainder -= stepWidth * (7 - bottomLabels.size());
            }
        } else {
            // Inside the plot the snap rounds in the direction of travel: with stepWidth 100 and
            // scrollX -230 the remainder is -30; a cursor that moved right or stayed gets 70 and
            // ends at padding + 300, otherwise it ends at padding + 200.
            if (scrollX <= prevScrollX) {
                dragRemainder = (float) ((dragRemainder + stepWidth) % stepWidth);
            }
            prevScrollX = scrollX;
            // 计算目标条目索引
            int magnetIndex = (int) ((padding - scrollX + dragRemainder ) / stepWidth);
            //如果超出所有条目时
            if (bottomLabels != null && bottomLabels.size() < 7 && magnetIndex >= bottomLabels.size()) {
                // With fewer than seven labels a snap past the last point is pulled back onto it:
                // five labels and magnetIndex 5 subtract one step, ending on point 4.
                dragRemainder -= stepWidth * (magnetIndex - bottomLabels.size() + 1);
            }
        }
        // 计算目标索引，超出条目数时重新计算偏移量
        int index = (int) ((padding - scrollX + dragRemainder + scrollOffset + scrollRemainder) / stepWidth);
        // index adds the scrolled steps to the visible slot, giving a position in bottomLabels;
        // past the end, the remainder is recomputed to round left instead. bottomLabels must be
        // non-null here.
        if(index >= bottomLabels.size()){
            dragRemainder = (float) (scrollX % stepWidth);
        }
        // 创建并配置ValueAnimator来实现偏移量的变化动画
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.2f, 1f);
        valueAnimator.setDuration(duration);
        valueAnimator.setInterpolator(interpolator);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // 获取当前动画进度
                float scale = (float) valueAnimator.getAnimatedValue();
                // 计算并更新当前偏移量
                animOffsetX = dragRemainder * scale;
                // 触发视图重绘
                invalidate();
                // 如果动画完成，则尝试通知监听器
                if (scale >= 1) {
                    // cursorListener gets a position in bottomLabels, not the visible slot.
                    if (cursorListener != null) {
                        cursorListener.onCursorMoved(index);
                    }
                }
            }
        });
        // 启动动画
        valueAnimator.start();
    }

    /**
     * 设置光标移动监听器。
     *
     * @param listener 光标移动监听器实例，用于处理光标移动事件。
     *
     * 此方法允许外部代码设置或更改光标移动事件的监听器。当光标移动结束时，
     * 如果监听器已设置，则相关的逻辑将被触发。
     */
    public void setOnCursorMoveListener(OnCursorMoveListener listener) {
        // Replaces any previous listener; null turns these callbacks off, since the call site
        // checks for null.
        this.cursorListener = listener;
    }

    /**
     * 设置折线移动监听器。
     *
     * @param listener 折线移动监听器实例，用于处理折线移动事件。
     *
     * 此方法用于注册一个监听器，当折线移动时，该监听器的方法将被调用。
     */
    public void setOnLineChartMoveListener(OnLineChartMoveListener listener) {
        // Replaces any previous listener; both call sites check for null before calling it.
        this.moveListener = listener;
    }

    /**
     * 光标移动的监听器接口。
     *
     * 当光标移动时，此接口提供回调方法，以便外部可以响应光标位置的更新。
     */
    public interface OnCursorMoveListener {
        /**
         * 当光标移动时触发，提供新的光标索引位置。
         *
         * @param index 新的光标索引位置。
         */
        void onCursorMoved(int index);
    }

    /**
     * 用于监听线图移动事件的接口。
     * 当线图移动时，此接口的方法允许响应移动事件，并通知移动后的索引位置。
     */
    public interface OnLineChartMoveListener {
        /**
         * 当线图移动时调用此方法。
         *
         * @param index 移动后的索引位置。
         */
        void onMoved(int index);
    }
}
