/*
 * Draws a gauge made of a 240-degree background arc with a gap at the bottom, a foreground arc
 * whose sweep animates to the current progress, and centered level and experience text.
 * readAttributes builds every Paint once, at construction. onSizeChanged places square arc bounds
 * at the view center. onDraw paints the background arc, then the text, then the progress arc on
 * top. setProgress turns progress into a sweep angle and starts two 3-second animators, whose
 * updates store the in-between values and request redraws; the level and experience setters only
 * store values, which appear at the next redraw.
 */
package com.cytatro.widget.progress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.widget.R;

public class ColorArcProgressBar extends View {

    private static final int DEFAULT_TEXT_SIZE = 20;
    /**
     * Angles follow Canvas.drawArc, where 0 is the 3 o'clock position and positive is clockwise.
     * The arc therefore starts at lower left (150°) and ends at lower right (150 + 240 = 390, i.e.
     * 30°), leaving a 120° gap at the bottom.
     */
    private static final float START_ANGLE = 150.0F;
    private static final float SWEEP_ANGLE = 240.0F;

    private Context context;                        //上下文
    private int viewWidth;                          //控件宽度
    private int viewHeight;                         //控件高度

    /**
     * arcSize is the arc diameter in pixels, defaulting to 100dp. It is used as-is and is not
     * fitted to the view's measured size.
     */
    private int arcSize;                            //半圆大小
    private int arcDiameter;                        //半圆直径
    private int arcRadius;                          //半圆半径
    private int strokeWidth;                        //半圆的线宽
    private int backgroundColor;                    //半圆后背景的线的颜色
    private int frontColor;                         //半圆前景的线的颜色
    private int titleColor;
    private int subtitleColor;
    private int deepSubtitleColor;
    private RectF backgroundArcRect;                     //绘制圆弧的矩形区域
    private RectF progressArcRect;
    private Paint arcBackgroundPaint;               //半圆后背景的线的paint
    private Paint levelTextPaint;                 //等级文字的paint
    private Paint subtitlePaint;
    private Paint deepSubtitlePaint;                //用于深色的经验值

    private Paint arcFrontPaint;                    //半圆前景的线的paint

    /**
     * sweepAngleTemp is the animated sweep drawn in each frame; sweepAngleResult is the target the
     * animation moves toward.
     */
    private float sweepAngleTemp = 0.0f;            //当前进度动画位置的角度
    private float sweepAngleResult = 240.0f;        //当前进度结束时候的角度

    private int progressTemp = 0;                   //当前进度的位置
    private int progressResult = 40;                //最后进度的位置


    private String title = "";                      //标题
    private String subTitle = "";                   //副标题
    private String sesameLevel = "";                //进度文字

    private int titleSize;
    private int subtitleSize;

    private int level;
    private int experienceNum;
    private int nextLevelExperienceNum;


    private float[] arcPosition;                   //当前位置的坐标

    private float[] arcTangent;                    //当前位置的正切

    private Bitmap cachedBitmap;
    private Paint fillPaint;

    private Matrix arcMatrix;                      //变化矩阵

    private ValueAnimator progressAnimator;
    private ValueAnimator progressValue;

    private int cachedPadding;

    public ColorArcProgressBar(Context context) {
        this(context, null);
    }

    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorArcProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        readAttributes(attrs);

    }

    // 画外部轮廓
    private void drawBackgroundArc(Canvas canvas) {
        canvas.drawArc(backgroundArcRect, START_ANGLE, SWEEP_ANGLE, false, arcBackgroundPaint);//绘制背景圆弧
    }


    //画等级文字
    private void drawLevelAndExperience(Canvas canvas) {
        //绘制等级文字
        levelTextPaint.setTextSize(titleSize);
        // levelTextPaint is center-aligned, so x is the view's horizontal center; the baseline
        // sits 10dp above the vertical center.
        canvas.drawText("LV." + level, viewWidth / 2, viewHeight / 2 - dpToPx(10), levelTextPaint);
        //绘制经验文字
        subtitlePaint.setTextSize(subtitleSize);
        deepSubtitlePaint.setTextSize(subtitleSize);


        // Both subtitle paints use subtitleSize, so measuring the whole string with subtitlePaint
        // gives the combined width used to center the number and its "经验值" suffix. The suffix is
        // drawn t pixels after the number's start.
        String strExperienceNum = experienceNum + "经验值";
        int w = (int) subtitlePaint.measureText(strExperienceNum);
        int t = (int) deepSubtitlePaint.measureText(String.valueOf(experienceNum));
        int x = viewWidth / 2 - w / 2;
        // subtitleSize is already in pixels and passes through dpToPx again. For example, 51px at
        // density 3 becomes 153, so this baseline is 76px below center and the next line's
        // baseline is 153px below.
        int y = viewHeight / 2 + (dpToPx(subtitleSize)) / 2;
        canvas.drawText(String.valueOf(experienceNum), x, y, deepSubtitlePaint);
        canvas.drawText("经验值", x + t, y, subtitlePaint);
        //绘制下次差多少
        String strRemain = String.valueOf(nextLevelExperienceNum);
        String strNextLevel = "LV." + (level + 1);
        // strKey is only measured, to center the line. The line is drawn in four pieces with
        // alternating paints, and each piece's x advances by the int-truncated widths f, t and c,
        // so a piece can sit up to a pixel off its exact position.
        String strKey = "还差" + strRemain + "升级" + strNextLevel;
        w = (int) subtitlePaint.measureText(strKey);


        int f = (int) subtitlePaint.measureText("还差");
        t = (int) deepSubtitlePaint.measureText(strRemain);
        int c = (int) subtitlePaint.measureText("升级");
        x = viewWidth / 2 - w / 2;
        y = viewHeight / 2 + dpToPx(subtitleSize);
        canvas.drawText("还差", x, y, subtitlePaint);
        canvas.drawText(strRemain, x + f, y, deepSubtitlePaint);

        canvas.drawText("升级", x + f + t, y, subtitlePaint);
        canvas.drawText(strNextLevel, x + f + t + c, y, deepSubtitlePaint);
    }


    /**
     * 画外部圆弧的前景进度
     */
    private void drawProgressIndicator(Canvas canvas) {
        //画进度圆弧
        Path path = new Path();
        // The path is rebuilt on every draw from the current animated sweep, so it follows
        // sweepAngleTemp frame by frame.
        path.addArc(progressArcRect, START_ANGLE, sweepAngleTemp);

        //计算当前圆弧末端的位置和切线
        PathMeasure measure = new PathMeasure(path, false);
        // Measuring at a distance equal to the full length puts the arc's current end point into
        // arcPosition and its direction into arcTangent.
        measure.getPosTan(1 * measure.getLength(), arcPosition, arcTangent);
        //重置Matirx
        arcMatrix.reset();
        canvas.drawPath(path, arcFrontPaint);
    }


    private void drawClippedText(Canvas canvas, int color, int left, int right) {
        // subtitlePaint is shared, so this color change persists for the experience text drawn in
        // later frames.
        subtitlePaint.setColor(color);
        canvas.save();
        canvas.clipRect(left, 0, right, getMeasuredHeight());
        // The baseline is centered vertically: with ascent -30 and descent 8, it lands at height/2
        // + 11. The clip limits drawing to the columns from left to right.
        canvas.drawText(subTitle, 0, getMeasuredHeight() / 2 - ((subtitlePaint.descent() + subtitlePaint.ascent()) / 2), subtitlePaint);
        canvas.restore();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray mTypedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SemicircleProgressView);
        // Dimension attributes are returned in pixels, rounded; the defaults are converted from dp
        // the same way.
        arcSize = mTypedArray.getDimensionPixelSize(R.styleable.SemicircleProgressView_semicircleSize, dpToPx(100));
        strokeWidth = mTypedArray.getDimensionPixelSize(R.styleable.SemicircleProgressView_semicirclelineSize, dpToPx(3));
        backgroundColor = mTypedArray.getColor(R.styleable.SemicircleProgressView_semicirclebackgroundLineColor, getResources().getColor(android.R.color.darker_gray));
        frontColor = mTypedArray.getColor(R.styleable.SemicircleProgressView_semicirclefrontLineColor, getResources().getColor(android.R.color.holo_orange_dark));
        titleColor = mTypedArray.getColor(R.styleable.SemicircleProgressView_semicircletitleColor, getResources().getColor(android.R.color.holo_orange_dark));
        subtitleColor = mTypedArray.getColor(R.styleable.SemicircleProgressView_semicirclesubtitleColor, getResources().getColor(android.R.color.darker_gray));
        deepSubtitleColor = mTypedArray.getColor(R.styleable.SemicircleProgressView_semicircledeepensubtitleColor, getResources().getColor(android.R.color.darker_gray));
        // Text sizes are stored in pixels, defaulting to 20sp and 17sp converted through spToPx.
        titleSize = mTypedArray.getDimensionPixelSize(R.styleable.SemicircleProgressView_semicircletitleSize, spToPx(DEFAULT_TEXT_SIZE));
        subtitleSize = mTypedArray.getDimensionPixelSize(R.styleable.SemicircleProgressView_semicirclesubtitleSize, spToPx(DEFAULT_TEXT_SIZE - 3));
        title = mTypedArray.getString(R.styleable.SemicircleProgressView_semicircletitleText);
        subTitle = mTypedArray.getString(R.styleable.SemicircleProgressView_semicirclesubtitleText);
        mTypedArray.recycle();
        // getString returns null for an absent attribute; an empty string replaces it so the text
        // fields are never null.
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        if (TextUtils.isEmpty(subTitle)) {
            subTitle = "";
        }
        arcBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcBackgroundPaint.setStrokeWidth(strokeWidth);
        arcBackgroundPaint.setColor(backgroundColor);
        arcBackgroundPaint.setStyle(Paint.Style.STROKE);
        arcBackgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        // Must come after setColor, because setColor also replaces the alpha. Reversing the two
        // calls would lose the 90/255 translucency.
        arcBackgroundPaint.setAlpha(90);
        levelTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        levelTextPaint.setColor(titleColor);
        levelTextPaint.setTextAlign(Paint.Align.CENTER);
        subtitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        subtitlePaint.setColor(subtitleColor);
        subtitlePaint.setTextAlign(Paint.Align.LEFT);
        deepSubtitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        deepSubtitlePaint.setColor(deepSubtitleColor);
        deepSubtitlePaint.setTextAlign(Paint.Align.LEFT);
        arcFrontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcFrontPaint.setStrokeWidth(strokeWidth);
        arcFrontPaint.setColor(frontColor);
        arcFrontPaint.setStyle(Paint.Style.STROKE);
        arcFrontPaint.setStrokeCap(Paint.Cap.ROUND);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        // Each array holds an x and a y value and is filled by PathMeasure.getPosTan during every
        // draw.
        arcPosition = new float[2];
        arcTangent = new float[2];
        arcMatrix = new Matrix();

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize;
        int heightSize;

        // The suggested minimum comes from the view's minimum size and its background. With
        // neither set, it is 0.
        int width = this.getSuggestedMinimumWidth();
        int height = this.getSuggestedMinimumHeight();

        widthSize = measureSize(widthMeasureSpec, width);
        heightSize = measureSize(heightMeasureSpec, height);

        setMeasuredDimension(widthSize, heightSize);
    }

    private int measureSize(int measureSpec, int defaultSize) {

        int mode;
        int size;
        int result;

        mode = MeasureSpec.getMode(measureSpec);
        size = MeasureSpec.getSize(measureSpec);

        switch (mode) {
            // wrap_content takes the smaller of the minimum and the limit. With a 500px limit and
            // no minimum, the result is 0.
            case MeasureSpec.AT_MOST:
                result = Math.min(defaultSize, size);
                break;
            case MeasureSpec.UNSPECIFIED: {
                result = defaultSize;
                break;
            }
            case MeasureSpec.EXACTLY:
            default:
                result = size;
                break;
        }
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;


        arcDiameter = arcSize;
        arcRadius = arcDiameter / 2;
        // Both rects are identical squares centered in the view and are recreated at each size
        // change. A 300x300 view with a 100px diameter gives the bounds 100,100 to 200,200.
        backgroundArcRect = new RectF(viewWidth / 2 - arcRadius, viewHeight / 2 - arcRadius, viewWidth / 2 + arcRadius, viewHeight / 2 + arcRadius);
        progressArcRect = new RectF(viewWidth / 2 - arcRadius, viewHeight / 2 - arcRadius, viewWidth / 2 + arcRadius, viewHeight / 2 + arcRadius);


    }


    public void setProgress(int progress, int total) {
        setProgressWithLabel(progress, total, false);
    }

    /**
     * 设置attrs无法修改的进度值
     */
    public void setProgressWithLabel(int progressResult, int total, boolean flag) {

        // Negative progress is ignored and no animation starts. The division is done in float, so
        // 30 of 120 gives a 60° sweep; a total of 0 gives an infinite angle, or NaN when progress
        // is also 0.
        if (progressResult >= 0) {
            this.progressResult = progressResult;
            if (flag) {
                sesameLevel = String.valueOf(progressResult) + "/" + total;
            }
            this.sweepAngleResult = (float) progressResult / total * SWEEP_ANGLE;
            startAnimations();
        }
    }

    /**
     * 动画
     */
    public void startAnimations() {
        //当前进度角度动画
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        if (progressValue != null) {
            progressValue.cancel();
        }
        // The animation starts from the current sweepAngleTemp, so a new call continues from
        // wherever the arc is now instead of jumping back to 0.
        progressAnimator = ValueAnimator.ofFloat(sweepAngleTemp, sweepAngleResult);

        progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        progressAnimator.setDuration(3000);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sweepAngleTemp = (Float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        progressAnimator.start();

        //当前进度值
        progressValue = ValueAnimator.ofInt(progressTemp, progressResult);
        progressValue.setDuration(3000);
        progressValue.setInterpolator(new LinearInterpolator());
        progressValue.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progressTemp = (Integer) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        progressValue.start();
    }


    /**
     * 入口
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // The drawing order sets the layering: the progress arc is painted last, so it covers the
        // background arc where they overlap.
        super.onDraw(canvas);
        //画背景
        drawBackgroundArc(canvas);
        //画等级
        drawLevelAndExperience(canvas);

        //画前景的进度
        drawProgressIndicator(canvas);
    }


    /**
     * DP转换成PX
     */
    public int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round to the nearest pixel: 3dp at density 2.625 gives
        // 7.875 + 0.5 = 8.375, which becomes 8.
        return (int) (dp * density + 0.5f);
    }

    /**
     * SP转换成PX
     */
    public int spToPx(float sp) {
        float fontScale = getResources().getDisplayMetrics().scaledDensity;
        // Uses the same rounding as dpToPx: 17sp at scaledDensity 3 gives 51.5, which becomes 51.
        return (int) (sp * fontScale + 0.5f);
    }

    public String getSubTile() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    /**
     * These setters only store the value and do not invalidate, so the change shows on the next
     * redraw, such as one requested by a running animation.
     */
    public void setExperienceNum(int experienceNum) {
        this.experienceNum = experienceNum;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNextLevelExperienceNum(int nextLevelExperienceNum) {
        this.nextLevelExperienceNum = nextLevelExperienceNum;
    }

    public void setSesameLevel(String sesameLevel) {
        this.sesameLevel = sesameLevel;
    }

    public void setSubTile(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
