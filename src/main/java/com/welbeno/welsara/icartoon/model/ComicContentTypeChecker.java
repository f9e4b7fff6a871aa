/*
 * Static checks on comic ids: null, an empty string, "0" and "-1" count as invalid, and every
 * other string counts as valid.
 */
package com.welbeno.welsara.icartoon.model;

/**
 * 内容判断
 */
public class ComicContentTypeChecker {
    /** 判断是否是有效的comicId */
    public static boolean isComicIdValid(String comicId) {
        return !isComicIdInvalid(comicId);
    }

    public static boolean isComicIdInvalid(String comicId) {
        return comicId == null || "".equals(comicId) || "0".equals(comicId) || "-1".equals(comicId);
    }
}
