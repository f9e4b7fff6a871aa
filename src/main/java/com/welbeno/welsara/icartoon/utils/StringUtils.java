/*
 * Small string helpers: emptiness tests, joining and splitting, number parsing with defaults, file
 * URI building, truncation by GBK length and expansion of [emoji:XXXXXXXX] markers into two-char
 * sequences. Many helpers turn null or empty input into a fixed fallback rather than throwing, but
 * the fallback differs per method. For example, join on an empty List returns null while join on
 * an empty Collection returns an empty string.
 */
package com.welbeno.welsara.icartoon.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    // 提取话的数字默认去掉“第”字
    public static String extractChapterNumber(String title){
        if (TextUtils.isEmpty(title))return "";
        // Keeps only the first space-separated token and removes one leading 第, e.g. "第12话 序章"
        // gives "12话".
        String[] t = title.split(" ");
        if (t[0].startsWith("第")) {
            return t[0].substring(1,t[0].length());
        }else {
            return t[0];
        }
    }

    public static String copyOrEmpty(String url) {
        // Returns a new String copy, so the result is never null.
        return TextUtils.isEmpty(url) ? "" : new String(url);
    }

    /**
     * 数组中元素用指定分隔符连接合并成一个字符串
     *
     * @param strList
     * @param joinTag
     * @return
     */
    public static String join(List<String> strList, String joinTag) {
        // Empty input yields null rather than "", and a single element comes back as is with no
        // tag.
        if (strList == null || strList.size() == 0) {
            return null;
        } else if(strList.size() == 1){
            return strList.get(0);
        } else {
            StringBuilder sb = new StringBuilder();
            for (String str : strList) {
                sb.append(str).append(joinTag);
            }

            // Every element was followed by the tag, so the trailing one is cut off: ["a","b"]
            // joined with "," gives "a,b".
            sb.delete(sb.length() - joinTag.length(), sb.length());

            return sb.toString();
        }
    }

    /**
     * replace
     *
     * @param str
     * @return
     */
    public static String replaceText(String str, CharSequence key, CharSequence rep) {
        if (TextUtils.isEmpty(str)) {
            // Null and "" are returned unchanged without calling replace.
            return str;
        }
        return str.replace(key, rep);
    }

    public static List<String> splitToList(String str, String match) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        // match is a regular expression and String.split drops trailing empty parts, e.g. "a,b,,"
        // split on "," gives [a, b]; Arrays.asList gives a fixed-size list.
        return Arrays.asList(str.split(match));
    }

    final static String FILE_PREFIX = "file:///";

    // 路径转换成File URI
    public static String toFileUri(String path) {
        if (path == null) {
            throw new NullPointerException("Uri must not be null");
        }
        // 传递的URI或路径存在协议头，则不处理
        if (!path.contains("://")) {
            // Removing redundant leading "/"
            if (path.startsWith("/")) {
                path = path.substring(1);
            }
            // uri增加file://前缀
            path = FILE_PREFIX + path;
        }
        return path;
    }

    // null、""、"null"、"undefined"、"[]" 都视为空值
    public static boolean isEmptyValue(String str) {
        // The word checks ignore case, so "NULL" and "Undefined" also count as empty.
        return null == str
                || 0 == str.length()
                || "null".equalsIgnoreCase(str)
                || "undefined".equalsIgnoreCase(str)
                || "[]".equalsIgnoreCase(str);
    }

    /**
     * Compares two strings for equality. Two strings are considered equal if both
     * of the following conditions are true:
     * <ul>
     * <li>Either both string references are null, or both references are non-null.</li>
     * <li>If both references are non-null, then {@code a.equals(b)} returns true.</li>
     * </ul>
     *
     * <p>Note that if both references are non-null, then calling this function is logically
     * equivalent to evaluating {@code a.equals(b)}.
     *
     * @return true if both strings are equal as defined above
     */
    public static boolean isEqual(String a, String b) {
        if (a == null) {
            return b == null;
        }
        return a.equals(b);
    }

    public static int parseIntOrDefault(String s, int defaultValue) {
        try {
            // A null, space-padded or out-of-range string throws NumberFormatException and falls
            // back to defaultValue.
            return Integer.parseInt(s);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static long parseLongOrDefault(String s, long defaultValue) {
        try {
            return Long.parseLong(s);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static <T> List<T> singletonList(T v) {
        // Unlike Collections.singletonList, the returned list stays mutable.
        List<T> result = new ArrayList<>(1);
        result.add(v);
        return result;
    }

    public static String truncateGbk(String string) {
        if (TextUtils.isEmpty(string)) return "";

        boolean isTruncate = false;

        try {
            // Drops one char at a time from the end until the GBK bytes fit in 20, so a 12-char
            // Chinese title (24 bytes) ends as 10 chars plus "..."; the suffix is added only when
            // something was cut.
            while (string.getBytes("GBK").length > 20) {
                string = string.substring(0, string.length() - 1);
                isTruncate = true;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return isTruncate ? string + "..." : string;
    }

    public static String decodeEmojiCode(String hexCode) {
        char[] codes = new char[2];

        // Only an 8-char code is decoded, as two 4-hex-digit UTF-16 units, e.g. "00410042" becomes
        // "AB"; null or any other length comes back unchanged, and non-hex digits make
        // Integer.decode throw NumberFormatException.
        if (hexCode != null && hexCode.length() == 8) {
            codes[0] = (char) Integer.decode("0x" + hexCode.substring(0, 4)).intValue();
            codes[1] = (char) Integer.decode("0x" + hexCode.substring(4, 8)).intValue();
            hexCode = new String(codes);
        }

        return hexCode;
    }

    public static <T> String join(Collection<T> collection, String delimiter) {
        StringBuffer sb = new StringBuffer();
        // String.valueOf writes null items as "null"; an empty collection gives "" because nothing
        // is deleted.
        for (T item : collection) {
            sb.append(String.valueOf(item));
            sb.append(delimiter);
        }
        if (sb.length() > 0) {
            sb.delete(sb.length() - delimiter.length(), sb.length());
        }
        return sb.toString();
    }

    public static String replaceEmojiCodes(String originStr) {
        StringBuffer sb = new StringBuffer();
        Pattern pattern = Pattern.compile("\\[emoji:\\w{8}\\]");
        Matcher matcher = pattern.matcher(originStr);
        while (matcher.find()) {
            String code = matcher.group();
            // substring(7, length - 1) strips the 7-char "[emoji:" prefix and the closing bracket,
            // leaving the 8 code characters.
            matcher.appendReplacement(sb, decodeEmojiCode(code.substring(7, code.length() - 1)));
        }
        // appendTail copies the text after the last marker, so a string with no markers comes back
        // unchanged.
        matcher.appendTail(sb);
        return sb.toString();
    }

    public static boolean isEmptyString(String str) {
        // Unlike isEmptyValue, only null and "" count as empty here; the text "null" does not.
        return (str == null || "".equals(str));
    }

    public static <T> boolean isEmptyCollection(Collection<T> collection) {
        return collection == null || collection.size() <= 0;
    }

    public static boolean isNotEmptyString(String str) {
        return (str != null && !"".equals(str));
    }

    public static <T> boolean isNotEmptyCollection(Collection<T> collection)
    {
        if (collection == null) {
            return false;
        }
        return collection.size() > 0;
    }
}
