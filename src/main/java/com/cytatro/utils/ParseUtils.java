/*
 * Converts strings to numbers, returning a caller-given or zero default for null, empty or
 * unparsable text instead of throwing. The int and long parsers first try an exact integer parse.
 * If that fails, they parse the text as a double and cast it, which truncates any fraction toward
 * zero. Each failed attempt prints its stack trace.
 */
package com.cytatro.utils;

/**
 * 此类为字符串转数字提供非常好的容错能力
 * 例如: 字符串为"5.60"和"5", 使用parseInt均能解析成5
 *
 */
public class ParseUtils {
    public static double parseDoubleOrDefault(String str, double defaultVal) {
        if (str == null || str.length() == 0) {
            return defaultVal;
        }
        try {
            return Double.parseDouble(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return defaultVal;
    }

    public static float parseFloatOrDefault(String str, float defaultVal) {
        if (str == null || str.length() == 0) {
            return defaultVal;
        }
        try {
            return Float.parseFloat(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return defaultVal;
    }

    public static int parseIntOrDefault(String str, int defaultVal) {
        if (str == null || str.length() == 0) {
            return defaultVal;
        }
        try {
            // Integer.parseInt rejects surrounding spaces and decimals, while Double.parseDouble
            // trims spaces, so " 7 " and "-2.9" come back as 7 and -2 through the second try.
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        try {
            //判断是不是浮点数
            double d = Double.parseDouble(str);
            // The cast saturates: "3000000000" fails parseInt, parses to 3.0E9 and returns
            // 2147483647, while "NaN" returns 0.
            return (int) d;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return defaultVal;
    }

    /**
     * The default is an int widened to long, so defaults outside the int range cannot be given.
     */
    public static long parseLongOrDefault(String str, int defaultVal) {
        if (str == null || str.length() == 0) {
            return defaultVal;
        }
        try {
            return Long.parseLong(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        try {
            //判断是不是浮点数
            double d = Double.parseDouble(str);
            return (long) d;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return defaultVal;
    }

    /**
     * 默认值填写 0.0
     */
    public static double parseDouble(String str){
        return parseDoubleOrDefault(str,0.0);
    }

    /**
     * 默认值填写 0.0f
     */
    public static float parseFloat(String str){
        return parseFloatOrDefault(str,0f);
    }

    /**
     * 默认值填写 0
     */
    public static int parseInt(String str){
        return parseIntOrDefault(str,0);
    }

    /**
     * 默认值填写 0
     */
    public static long parseLong(String str){
        return parseLongOrDefault(str,0);
    }

    /** The number in the text, 0 when it is none. */
    public static int toInt(String str) {
        return parseInt(str);
    }
}
