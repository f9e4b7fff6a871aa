package com.welbeno.welsara.icartoon.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils2 {
    public static <T> List<T> singletonList(T v) {
        List<T> result = new ArrayList<>(1);
        result.add(v);
        return result;
    }

    public static String truncateGbk(String string) {
        if (TextUtils.isEmpty(string)) return "";

        boolean isTruncate = false;

        try {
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

        if (hexCode != null && hexCode.length() == 8) {
            codes[0] = (char) Integer.decode("0x" + hexCode.substring(0, 4)).intValue();
            codes[1] = (char) Integer.decode("0x" + hexCode.substring(4, 8)).intValue();
            hexCode = new String(codes);
        }

        return hexCode;
    }

    public static <T> String join(Collection<T> collection, String delimiter) {
        StringBuffer sb = new StringBuffer();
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
            matcher.appendReplacement(sb, decodeEmojiCode(code.substring(7, code.length() - 1)));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    public static boolean isEmptyString(String str) {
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
