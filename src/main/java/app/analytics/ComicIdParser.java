/*
 * Pulls a numeric comic id out of a deep-link style URL: extractComicId finds the comic_id= pair
 * and hands the whole match to extractNumber, which cuts out the first run of digits and dots.
 */
package app.analytics;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ComicIdParser {
    // 方法 1：提取 comic_id= 后面的值
    public static String extractComicId(String url) {
        // Only strings starting with the fixed scheme prefix are searched; anything else,
        // including null or empty input, returns an empty string.
        if (!TextUtils.isEmpty(url) && url.startsWith("tisamanapp:")){
            // 正则表达式模式：匹配 "comic_id=" 后面的数字
            String regex = "comic_id=([0-9.]+)";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(url);

            if (matcher.find()) {
                // group(0) still contains the key, so matching comic_id=12.5&page=2 gives
                // comic_id=12.5, which extractNumber reduces to 12.5.
                String comicId = matcher.toMatchResult().group(0);
                return extractNumber(comicId);
            }
        }
        return "";
    }

    // 方法 2：提取字符串中第一段数字，找不到时返回原字符串
    public static String extractNumber(String str) {
        if (!TextUtils.isEmpty(str)) {
            String regex = "[0-9.]+";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(str);
            matcher.reset();
            boolean result = matcher.find();
            if (result) {
                int start = matcher.start();
                int end = matcher.end();
                if (start >= 0 && start < end && end <= str.length()) {
                    return str.substring(start, end);
                }
            }
        }
        return str;
    }

}
