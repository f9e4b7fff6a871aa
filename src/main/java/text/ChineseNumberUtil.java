package text;

import android.net.Uri;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Numbers in display text: Arabic and Chinese numerals, counts with a unit such as "12.3万",
 * and the comic id in an operation slot's action link ("...goto?page=dir&comic_id=123").
 */
public class ChineseNumberUtil {

    private static final String CHINESE_DIGITS = "零一二三四五六七八九";
    private static final Pattern NUMBER_PART = Pattern.compile("^-?\\d+(\\.\\d+)?");
    private static final Pattern CHAPTER_NUMBER = Pattern.compile("\\d+|[零〇一二两三四五六七八九十百千万]+");

    public static boolean isNumeric(String text) {
        return !TextUtils.isEmpty(text) && text.matches("\\d+");
    }

    public static boolean isNumber(String text) {
        return isNumeric(text);
    }

    public static boolean isChineseNumber(String text) {
        return !TextUtils.isEmpty(text) && text.matches("[零〇一二两三四五六七八九十百千万]+");
    }

    /** The leading number of a count, e.g. "12.3" of "12.3万"; "" when it starts with none. */
    public static String extractNumber(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        Matcher matcher = NUMBER_PART.matcher(text);
        return matcher.find() ? matcher.group() : "";
    }

    public static String getNumberPart(String text) {
        return extractNumber(text);
    }

    public static String format(String text) {
        return extractNumber(text);
    }

    /** What follows the leading number, e.g. "万" of "12.3万"; "" when nothing does. */
    public static String getUnitSuffix(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return text.substring(extractNumber(text).length());
    }

    /** The value of Chinese numerals up to 万, e.g. "十二" gives 12; -1 when the text is none. */
    private static int chineseToInt(String text) {
        if (!isChineseNumber(text)) {
            return -1;
        }
        int result = 0;
        int section = 0;
        int digit = 0;
        for (char c : text.toCharArray()) {
            int index = CHINESE_DIGITS.indexOf(c);
            if (c == '〇') {
                index = 0;
            } else if (c == '两') {
                index = 2;
            }
            if (index >= 0) {
                digit = index;
                continue;
            }
            int unit = c == '十' ? 10 : c == '百' ? 100 : c == '千' ? 1000 : 10000;
            if (unit == 10000) {
                result += (section + digit) * unit;
                section = 0;
            } else {
                section += (digit == 0 && unit == 10 ? 1 : digit) * unit;
            }
            digit = 0;
        }
        return result + section + digit;
    }

    /** The first number in the text, in Arabic or Chinese numerals, e.g. "3星" gives 3; 0 when none. */
    public static int parseChineseNumber(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        Matcher matcher = CHAPTER_NUMBER.matcher(text);
        if (!matcher.find()) {
            return 0;
        }
        String number = matcher.group();
        if (isNumeric(number)) {
            try {
                return Integer.parseInt(number);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return Math.max(chineseToInt(number), 0);
    }

    /** The chapter number of a name like "第十二话" or "第3话上" in Arabic digits; "" when none. */
    public static String parseChapterNumber(String chapterName) {
        if (TextUtils.isEmpty(chapterName)) {
            return "";
        }
        Matcher matcher = CHAPTER_NUMBER.matcher(chapterName);
        return matcher.find() ? String.valueOf(parseChineseNumber(matcher.group())) : "";
    }

    /** A chapter word like "第十二话" with its numerals in Arabic digits ("第12话"); "" when it has none. */
    public static String convert(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        Matcher matcher = CHAPTER_NUMBER.matcher(text);
        if (!matcher.find()) {
            return "";
        }
        if (isNumeric(matcher.group())) {
            return text;
        }
        return text.substring(0, matcher.start()) + chineseToInt(matcher.group()) + text.substring(matcher.end());
    }

    /** The name put into the format, e.g. an image name into the image name pattern. */
    public static String convert(String name, String format) {
        return String.format(format, name);
    }

    /** The first match of the pattern in the text; "" when there is none. */
    public static String findMatch(String text, String regex) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        Matcher matcher = Pattern.compile(regex).matcher(text);
        return matcher.find() ? matcher.group() : "";
    }

    /** The comic_id parameter of an action link; "" when it has none. */
    public static String parseCid(String actionInfo) {
        if (TextUtils.isEmpty(actionInfo)) {
            return "";
        }
        try {
            String cid = Uri.parse(actionInfo).getQueryParameter("comic_id");
            return cid == null ? "" : cid;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getComicId(String actionInfo) {
        return parseCid(actionInfo);
    }

    public static String getActionUrl(String actionInfo) {
        return parseCid(actionInfo);
    }

    public static String extractChapterNumber(String actionInfo) {
        return parseCid(actionInfo);
    }
}
