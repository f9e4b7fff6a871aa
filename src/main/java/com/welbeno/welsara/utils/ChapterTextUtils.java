/*
 * Small string helpers for chapter titles: remove literal escape text, keep the part before the
 * first space, and drop a leading "第".
 */
package com.welbeno.welsara.utils;

import android.text.TextUtils;

/**
 * description: 处理章节打标及其他文本信息转等修饰类
 */
public class ChapterTextUtils {

	/**
	 * 删除文本中字面的 \\r 和 \\n
	 */
	public static String removeLineBreaks(String text) {
		// Matches a backslash followed by r or n as two characters, so text with a real backslash,
		// such as a\nb, becomes ab.
		return !TextUtils.isEmpty(text) ? text.replaceAll("(\\\\r)|(\\\\n)", "") : text;
	}


	/**
	 * 去除章节名称前缀
	 */
	public static String stripChapterPrefix(String chapterName){
		try {
			// A null name comes back from getFirstWord as null, throws on the next line, and the
			// catch returns null.
			chapterName = getFirstWord(chapterName);
			if (chapterName.indexOf("第") == 0) {
				chapterName = chapterName.substring(1);
			}
		}catch (Exception e){
			return chapterName;
		}
		return chapterName;
	}

	/**
	 * 获得第一个空格为分隔符的字符串
	 */
	public static String getFirstWord(String chapterName){
		try {
			if (!TextUtils.isEmpty(chapterName) && chapterName.contains(" ")) {
				// "第12章 Start" gives "第12章"; a name that starts with a space gives an empty
				// string.
				chapterName = chapterName.split(" ")[0];
			}
		}catch (Exception e){
			return chapterName;
		}
		return chapterName;
	}

}
