/*
 * Draws a plain string on a custom view, wrapping it character by character to the width left
 * after the start and end padding. It shows at most two lines, and when the text runs past the
 * second line, that line ends in an ellipsis. onMeasure sets contentWidth and the height from the
 * same wrap rule that drawLines uses, so each layout pass must measure before it draws. Text
 * colour, size and padding come from custom XML attributes; setText replaces the text and triggers
 * a new measure and draw.
 */
package com.welbeno.welsara.shop.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.welbeno.welsara.R;
import com.cytatro.utils.DensityUtils;

public class AutoWrapTextView extends View {
    public static final int MODE_SINGLE = 1;
    public static final int MODE_MULTI = 2;

    private Paint paint;
    private int viewWidth = 0, viewHeight = 0;
    private int maxLines = 1;//最大显示行数
    private String textColorValue = "#333333";// 字体颜色
    private int textSizeValue = 14;//字体大小
    private String text = "";
    private float lineSpacing;//表示行间距
    private float unusedStartX = 0;
    private float unusedStartY = 0;
    /**
     * These padding values are read from the view's own custom attributes rather than the
     * framework padding, and only the start and end values enter the wrap width through
     * contentWidth.
     */
    private int paddingStart;
    private int paddingEnd;//右边距
    private int paddingTop;//上边距
    private int paddingBottom;//下边距
    private int measuredWidthCache;
    private int measuredHeightCache;
    private int gravityValue = 0;
    private Paint.FontMetricsInt fontMetrics;//用于保存Paint文本绘制相关的属性值，是直接通过Paint.getFontMetricsInt()方法获取
    private int lineHeight;//行高
    /**
     * Set only in onMeasure; drawing and height counting both compare running line widths against
     * it, so it is 0 until the first measure.
     */
    private int contentWidth;//实际内容宽度
    private boolean singleLine;//单行显示还是多行显示
    private String ellipsis = "...";//省略号

    public AutoWrapTextView(Context context) {
        this(context, null);
    }

    public AutoWrapTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoWrapTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        // The size is in pixels, because initAttributes converts the 14dp default with
        // DensityUtils before this runs.
        paint.setTextSize(textSizeValue);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2);
        // Color.parseColor throws IllegalArgumentException if the colour attribute holds a string
        // it cannot parse.
        paint.setColor(Color.parseColor(textColorValue));
        paint.setTextAlign(Paint.Align.LEFT);
        fontMetrics = paint.getFontMetricsInt();
        // The line height is the full span between the font's top and bottom metrics; for example,
        // top -38 and bottom 10 give 48.
        this.lineHeight = Math.abs(fontMetrics.top - fontMetrics.bottom);
        Typeface typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        paint.setTypeface(typeface);
    }


    private void initAttributes(Context context, AttributeSet attrs) {

        // Attributes are read by raw index into the MyTextView styleable, so the order of entries
        // in that declaration decides which value lands in which field.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyTextView);
        this.paddingStart = typedArray.getDimensionPixelSize(4, 0);
        this.paddingEnd = typedArray.getDimensionPixelSize(5, 0);
        this.paddingTop = typedArray.getDimensionPixelSize(6, 0);
        this.paddingBottom = typedArray.getDimensionPixelSize(3, 0);
        this.text = typedArray.getString(7);
        if (this.text == null) {
            this.text = "";
        }
        this.textColorValue = typedArray.getString(8);
        if (this.textColorValue == null){
            this.textColorValue = "#333333";
        }
        // If the size attribute is missing, the fallback is 14dp converted to pixels for the
        // current density.
        this.textSizeValue = typedArray.getDimensionPixelSize(9, DensityUtils.dp2px(context, 14.0F));
        typedArray.getInt(1, 0);
        this.lineSpacing = 0;
        this.gravityValue = typedArray.getInt(2, 0);
        this.singleLine = typedArray.getBoolean(0, false);
        typedArray.recycle();
    }

    private void drawLines(Canvas canvas) {
        float startX = paddingStart;//绘制文字区域的起始x坐标
        float startY = 0;//绘制文字的基线y坐标
        char[] textChars = text.toCharArray();
        // 首行文字在行高内垂直居中时的基线位置
        int originY = lineHeight / 2 + (this.fontMetrics.bottom - this.fontMetrics.top) / 2 - this.fontMetrics.bottom;
        startY += originY;
        int row = 0;
        float currentXPosition = 0;
        StringBuilder tempText = new StringBuilder();
        for (char textChar : textChars) {
            String charStr = String.valueOf(textChar);
            float charWidth = paint.measureText(charStr);
            currentXPosition += charWidth;
            // A character that exactly reaches contentWidth still fits. A character wider than the
            // whole line opens a new line anyway, which leaves the line before it empty.
            if (currentXPosition <= contentWidth) {
                tempText.append(textChar);
            } else {
                // 第二行也放不下时截断，末尾追加省略号
                if (row == 1) {
                    String str = tempText.toString();
                    // The last three characters of the second line (all of them, when it holds
                    // fewer) give way to the ellipsis.
                    String res = String.format("%s%S", str.substring(0, Math.max(0, str.length() - 3)), "...");
                    canvas.drawText(res, startX, startY, paint);
                    return;
                }
                // The first line overflowed, so it is drawn and the baseline moves down one line
                // plus the spacing.
                row++;
                canvas.drawText(tempText.toString(), startX, startY, paint);
                startY += lineHeight + lineSpacing;
                tempText = new StringBuilder();
                // The overflowing character opens the next line, so the running width restarts at
                // its own width.
                currentXPosition = charWidth;
                tempText.append(textChar);
            }
        }
        // Draws the last partial line when the text ends within the first two lines; empty text
        // draws nothing.
        if (tempText.toString().length() > 0) {
            canvas.drawText(tempText.toString(), startX, startY, paint);
        }
    }

    /**
     * Counts wrapped lines with the same rule as drawLines and turns them into a height capped at
     * two lines. For example, with lineHeight 48 and zero spacing, five wrapped lines give 96, and
     * empty text gives 0.
     */
    private float getViewHeight() {
        char[] strLineChars = text.toCharArray();
        int lineNum = 0;
        StringBuilder tempText = new StringBuilder();
        float currentXPosition = 0;
        for (char strLineChar : strLineChars) {
            String charStr = String.valueOf(strLineChar);
            float charWidth = paint.measureText(charStr);
            currentXPosition += charWidth;
            if (currentXPosition <= contentWidth) {
                tempText.append(strLineChar);
            } else {
                lineNum++;
                tempText = new StringBuilder();
                tempText.append(strLineChar);
                currentXPosition = charWidth;
            }
        }
        if (tempText.toString().length() != 0) {
            lineNum++;
        }
        if (lineNum == 0) {
            return 0;
        } else {
            return lineNum <= 2 ? lineHeight * lineNum + lineSpacing * (lineNum - 1) : lineHeight * 2 + lineSpacing * 1;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's width spec sets the width, but the height spec is then overridden by the
        // wrapped text height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.viewWidth = this.getMeasuredWidth();
        this.contentWidth = this.viewWidth - this.paddingStart - this.paddingEnd;
        this.viewHeight = (int) this.getViewHeight();
        this.setMeasuredDimension(this.viewWidth, this.viewHeight);
    }

    /**
     * Text must not be null, because measuring and drawing call toCharArray on it; only the XML
     * path maps a missing value to an empty string.
     */
    public void setText(String text) {
        this.text = text;
        // The height comes from the wrapped text in onMeasure, so new text asks for a new layout.
        this.requestLayout();
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawLines(canvas);
    }
}
