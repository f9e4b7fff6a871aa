/*
 * Static helpers that clean strings, build colored or resized spans and adjust TextViews. The
 * keyword span methods share one search loop: each keyword is looked up from where the previous
 * keyword's match ended, so repeated keywords mark successive occurrences. The TextView helpers
 * set text first and then register a one-shot global layout listener, because line counts and
 * measured widths are only known after layout. The methods at the end only forward to the span and
 * view-text helpers under other names.
 */
package com.cytatro.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.widget.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/***
 * text helper
 */
public class TextHelper {

    /***
     * 去除汉字
     */
    public static void removeChineseChars(Editable editable) {
        // Scans in place and deletes each char from U+4E00 to U+9FFF, the CJK Unified Ideographs
        // block; the loop bound re-reads the length because each delete shortens the editable, so
        // "a中b" becomes "ab".
        if (editable.length() > 0) {
            for (int i = 0; i < editable.length(); i++) {
                char ch = editable.charAt(i);
                if (ch >= 0x4e00 && ch <= 0x9fff) {
                    editable.delete(i, i + 1);
                    // 删除后下一个字符移到当前位置
                    i--;
                }
            }
        }
    }

    /***
     * color span
     */
    public static SpannableStringBuilder setColorSpan(int color, String longStr,
                                                      int startIndex, int lastIndex) {
        StringBuilder sb = new StringBuilder(longStr);
        SpannableStringBuilder ssb = new SpannableStringBuilder(sb);

        // A negative start is clamped to 0 and an end past the text is clamped to its length; for
        // "Hello" with start -2 and end 10 the whole range [0, 5) is colored. A start at or beyond
        // the length leaves the text uncolored.
        int start = startIndex < 0 ? 0 : startIndex;
        if (sb.length() > start) {
            int last = sb.length() <= lastIndex ? sb.length()
                    : lastIndex;
            ssb.setSpan(new ForegroundColorSpan(color),
                    start, last,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

    /***
     * 关键字设值
     */
    public static SpannableStringBuilder colorKeywords(int color, String longStr,
                                                       String... keywords) {
        StringBuilder sb = new StringBuilder(longStr);
        SpannableStringBuilder ssb = new SpannableStringBuilder(sb);
        int index = 0;
        String current = "";
        if (keywords != null && keywords.length > 0) {
            // Keyword i is searched from the previous match index plus the previous keyword's
            // length. For "a-b-a" with keywords "a", "a" the first search finds 0 and the second
            // starts at 1 and finds 4. When a keyword is not found the index is -1, so the next
            // search starts at the missing keyword's length minus one.
            for (int i = 0; i < keywords.length; i++) {
                if (i == 0) {
                    index = index - keywords[0].length();
                    index = sb.indexOf(keywords[i], 0);
                } else {
                    index = sb.indexOf(keywords[i], index
                            + current.length());
                }
                // An empty keyword is matched by indexOf at the search start but gets no span, and
                // since current becomes "" the next keyword is searched from that same index.
                if (index != -1 && keywords[i].length() != 0) {
                    ssb.setSpan(new ForegroundColorSpan(color),
                            index,
                            index + keywords[i].length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                current = keywords[i];
            }
        }
        return ssb;
    }

    /***
     * 去除字符串中的数字
     */
    public static String removeNumbers(String sourceText) {
        // Removes each run of digits, optionally with one decimal point and surrounding
        // parentheses: "Price (12.5) yuan 3" becomes "Price  yuan ". Null or empty input gives "".
        return !TextUtils.isEmpty(sourceText) ? sourceText.replaceAll("\\(?[0-9]\\d*\\.?\\d*\\)?", "") : "";
    }

    public static SpannableString highlightRegex(
            String text,
            String regex,
            @ColorInt int color) {
        // Empty text gives null and an empty regex gives the text with no spans; matching ignores
        // case.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        SpannableString spannableString = new SpannableString(text);
        if (TextUtils.isEmpty(regex)) {
            return spannableString;
        }
        // A malformed regex throws from compile before any span is set, so the caller gets the
        // plain text back.
        try {
            Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(text);
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                // INCLUSIVE_EXCLUSIVE makes text inserted at a match's start take the color, while
                // text inserted at its end does not.
                spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
        }
        return spannableString;
    }

    public static String filterText(String source) {
        if (!TextUtils.isEmpty(source)) {
            // Any input containing this fixed phrase yields ""; otherwise only ASCII letters and
            // chars from U+4E00 to U+9FA5 survive, so "A1 b-中" becomes "Ab中". Null or empty input
            // gives "".
            if(source.contains("全年")){
                return "";
            }
            return source.replaceAll("[^a-zA-Z\\u4e00-\\u9fa5]", "");
        }
        return "";
    }

    /***
     * 设置关键字字号
     */
    public static SpannableStringBuilder setSizeKeywords(
            int size, CharSequence longStr,
            String... keywords) {
        StringBuilder sb = new StringBuilder(longStr);
        SpannableStringBuilder ssb = new SpannableStringBuilder(sb);
        if (longStr instanceof Spannable) {
            ssb.clearSpans();
        }
        int index = 0;
        String current = "";
        if (keywords != null && keywords.length > 0) {
            for (int i = 0; i < keywords.length; i++) {
                if (i == 0) {
                    index = index - keywords[0].length();
                    index = sb.indexOf(keywords[i], 0);
                } else {
                    index = sb.indexOf(keywords[i], index
                            + current.length());
                }
                if (index != -1 && keywords[i].length() != 0) {
                    // The size is used as is, in pixels, since AbsoluteSizeSpan is built without
                    // its dip flag; colorAndSizeKeywords and sizeKeywords instead pass the size
                    // through DensityUtils.sp2px first.
                    ssb.setSpan(new AbsoluteSizeSpan(size), index, index
                                    + keywords[i].length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                current = keywords[i];
            }
        }
        return ssb;
    }

    /***
     * 关键字大小和颜色
     */
    public static SpannableStringBuilder colorAndSizeKeywords(Context context, int color,
                                                              int size, String longStr,
                                                              String... keywords) {
        StringBuilder sb = new StringBuilder(longStr);
        SpannableStringBuilder ssb = new SpannableStringBuilder(sb);
        int index = 0;
        String current = "";
        if (keywords != null && keywords.length > 0) {
            for (int i = 0; i < keywords.length; i++) {
                if (i == 0) {
                    index = index - keywords[0].length();
                    index = sb.indexOf(keywords[i], 0);
                } else {
                    index = sb.indexOf(keywords[i], index
                            + current.length());
                }
                // A found keyword gets a color span and, over the same range, a size span whose
                // size goes through DensityUtils.sp2px with the given context.
                if (index != -1 && keywords[i].length() != 0) {
                    ssb.setSpan(new ForegroundColorSpan(color),
                            index,
                            index + keywords[i].length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(context, size)),
                            index, index + keywords[i].length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                current = keywords[i];
            }
        }
        return ssb;
    }

    public static SpannableStringBuilder sizeKeywords(Context context, int size, String longStr, String... keywords) {
        StringBuilder sb = new StringBuilder(longStr);
        SpannableStringBuilder ssb = new SpannableStringBuilder(sb);
        int index = 0;
        String current = "";
        if (keywords != null && keywords.length > 0) {
            for (int i = 0; i < keywords.length; i++) {
                if (i == 0) {
                    index = index - keywords[0].length();
                    index = sb.indexOf(keywords[i], 0);
                } else {
                    index = sb.indexOf(keywords[i], index
                            + current.length());
                }
                if (index != -1 && keywords[i].length() != 0) {
                    ssb.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(context, size)),
                            index, index + keywords[i].length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                current = keywords[i];
            }
        }
        return ssb;
    }

    /***
     * 得到视图的内容
     */
    public static String getTextOf(View view) {
        String text = "";
        // A null view and any view that is not a TextView fall through to the empty string, since
        // instanceof is false for null.
        if (view instanceof TextView) {
            text = ((TextView) view).getText().toString();
        }
        return text;
    }

    /***
     * 打码
     */
    public static String maskPhone(String phone) {
        // Needs at least 11 chars; the first three and last four are kept and everything between
        // becomes '*', so "13812345678" gives "138****5678" and a 13-char input masks six. Shorter
        // or empty input comes back unchanged.
        if (!TextUtils.isEmpty(phone) && phone.length() >= 11) {
            char[] content = phone.toCharArray();
            StringBuffer sb = new StringBuffer(11);
            for (int i = 0; i < content.length; i++) {
                if (i > 2 && i < content.length - 4) {
                    sb.append("*");
                } else {
                    sb.append(content[i]);
                }
            }
            phone = sb.toString();
        }
        return phone;
    }

    /**
     * 给文本添加省略并自动适配
     */
    public static void setEllipsizeText(final TextView view, int maxLines, String ellipsize) {
        // Re-ellipsizes whatever text the view already shows.
        if (view == null || view.getText() == null) {
            return;
        }
        String text = view.getText().toString();
        ellipsizeToLines(view, text, maxLines, ellipsize);
    }

    /**
     * 给文本添加省略并自动适配
     *
     * @param view      文本视图
     * @param text      文本内容
     * @param maxLines  最大行数
     * @param ellipsize 省略符
     */
    public static void ellipsizeToLines(final TextView view, final String text, final int maxLines, final String ellipsize) {
        if (view == null || TextUtils.isEmpty(text)) {
            return;
        }

        // Setting the text only when it differs avoids a redundant relayout; either way the
        // listener below runs after the next layout.
        if (!TextUtils.equals(text, view.getText())) {
            view.setText(text);
        }

        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the truncation runs once; the setText below triggers another
                // layout that would otherwise call this again.
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                TextPaint paint = view.getPaint();
                int paddingLeft = view.getPaddingLeft();
                int padingRight = view.getPaddingRight();
                int width = view.getMeasuredWidth();
                int lines = view.getLineCount();
                boolean finyLines = lines >= maxLines;
                int actualLines = finyLines ? maxLines : lines;

                CharSequence rstString = text;
                float strWidth = paint.measureText(text);
                // The width budget is the content width times the lines used, capped at maxLines:
                // a 300px view with 10px padding on each side and maxLines 2 allows 560px of
                // single-line text.
                float maxStrWidth = (width - paddingLeft - padingRight) * actualLines;
                // Truncation happens only when layout reached maxLines, an ellipsize string is
                // given, and the text is wider than the budget. The ellipsize string's width is
                // reserved (560 - 20 = 540px in the example), but TextUtils.ellipsize appends its
                // own ellipsis character.
                if (lines >= maxLines - 1 && finyLines && !TextUtils.isEmpty(ellipsize) && strWidth > maxStrWidth) {
                    float maxStringWidth = maxStrWidth - paint.measureText(ellipsize);
                    rstString = TextUtils.ellipsize(text, paint, maxStringWidth, TextUtils.TruncateAt.END);
                }
                view.setText(rstString);
            }
        });
    }

    /***
     * 跑马灯效果
     */
    public static void setMarqueeText(final TextView view, String value) {
        if (view == null) {
            return;
        }
        view.setText(value);
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // 一行显示不完时改为单行跑马灯
                if (view.getLineCount() > 1) {
                    // TextView scrolls a MARQUEE ellipsis only on a single-line view that is
                    // focused or selected, so the settings below and requestFocus all take part;
                    // the repeat limit of Integer.MAX_VALUE keeps it scrolling in practice.
                    view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    view.setMarqueeRepeatLimit(Integer.MAX_VALUE);
                    view.setSingleLine();
                    view.setFocusable(true);
                    view.setFocusableInTouchMode(true);
                    view.setHorizontallyScrolling(true);
                    view.requestFocus();
                }
            }
        });
    }

    /**
     * 图文混排
     */
    public static Spannable fromHtmlImage(final Context context, final String prefix, String content, final int prefixColor, final float size, final String charIt) {
        // Builds the prefix inside a font tag, then the content, then an img tag whose src is
        // charIt; prefix and content go in as markup, so any tags in them are parsed too.
        String s2 = "<font color=\"" + prefixColor + "\">" + prefix + "</font>";
        String s1 = content + "<img src='" + charIt + "'/>";
        String s = s2 + s1;
        return (Spannable) Html.fromHtml(s, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                int width = (int) (size * 1.5);
                int height = (int) (context.getResources().getDimensionPixelSize(R.dimen.dp_12));
                Drawable drawable;
                // The img src is loaded as a file path, and a path that fails to decode makes the
                // getter return null.
                drawable = Drawable.createFromPath(source);
                if (drawable == null) {
                    return null;
                }
                int white = (int) ((float) drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight());
                int imgWidth = white * width;
                imgWidth = imgWidth == 0 ? drawable.getIntrinsicWidth() : imgWidth;
                // Bounds are a fixed 14dp square via DensityUtils.dp2px, whatever the image's own
                // size.
                drawable.setBounds(0, 0, DensityUtils.dp2px(context, 14.0F), DensityUtils.dp2px(context, 14.0F));
                return drawable;
            }
        }, null);
    }


    /**
     * 如果对象为空则返回true
     */
    public static boolean isEmpty(Object obj) {
        // Compares toString output, so an empty collection ("[]") and the string "null" count as
        // empty along with null and "".
        return obj == null || "".equals(obj.toString()) || "[]".equals(obj.toString()) || "null".equals(obj.toString());
    }

    // The span helpers above under the other names callers use.

    public static SpannableStringBuilder highlightText(int color, String longStr, String... keywords) {
        return colorKeywords(color, longStr, keywords);
    }

    public static SpannableStringBuilder highlightKeyword(int color, String longStr, String... keywords) {
        return colorKeywords(color, longStr, keywords);
    }

    public static SpannableStringBuilder getHighlightText(int color, String longStr, String... keywords) {
        return colorKeywords(color, longStr, keywords);
    }

    public static SpannableStringBuilder colorText(int color, String longStr, String... keywords) {
        return colorKeywords(color, longStr, keywords);
    }

    public static SpannableStringBuilder getColorSpan(int color, String longStr, int startIndex, int lastIndex) {
        return setColorSpan(color, longStr, startIndex, lastIndex);
    }

    public static SpannableStringBuilder buildSizeSpan(int size, CharSequence longStr, String... keywords) {
        return setSizeKeywords(size, longStr, keywords);
    }

    public static String getViewText(View view) {
        return getTextOf(view);
    }
}
