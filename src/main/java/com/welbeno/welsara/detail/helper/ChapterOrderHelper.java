/*
 * Derives a display order string and a display title from each chapter's name and writes them into
 * orderPosition and chapterAdapterName. The name is split on spaces: the first token is the
 * chapter type and the last is the title, and a one-token name uses that token for both. The fixed
 * names 预告, 引子 and 序章 get no order; for any other name, the type is parsed as a chapter number.
 * The list method walks from the last item back to the first, passing each call's returned
 * position into the next call.
 */
package com.welbeno.welsara.detail.helper;

import android.text.TextUtils;

import com.welbeno.welsara.icartoon.model.ChapterListItemBean;

import java.util.List;

import text.ChineseNumberUtil;

public class ChapterOrderHelper {

    /**
     * 为chapter生成order值
     */
    public static int assignChapterOrder(ChapterListItemBean chapter, int position) {
        if (chapter != null) {
            // chapter_name must be non-null here, since it is trimmed before any check.
            String name = chapter.chapter_name.trim();
            String chapterType = "";// 章节类型，如第一话
            String chapterName = name;// 章节标题，取名称中最后一段
            if (TextUtils.isEmpty(name)) {
            } else if (chapterName.split(" ").length > 1) {// 长名模式
                chapterType = chapterName.split(" ")[0];
                chapterName = chapterName.split(" ")[chapterName.split(" ").length - 1];
            } else {// 短名模式
                chapterType = chapterName.split(" ")[0];
                chapterName = chapterName.split(" ")[0];
            }
            if (TextUtils.equals(chapter.chapter_name, "预告") || TextUtils.equals(chapter.chapter_name, "引子")) {
                chapter.orderPosition = "";// 不展示
                chapter.chapterAdapterName = chapterName;
            } else if (TextUtils.equals(chapter.chapter_name, "序章")) {
                chapter.orderPosition = "";// 不展示
                chapter.chapterAdapterName = chapterName;
            } else {
                String orderPositionTemp = ChineseNumberUtil.parseChapterNumber(chapterType);
                if (!TextUtils.isEmpty(orderPositionTemp)) {
                    // Splitting on 话 yields a suffix when text follows it. For "第3话上", numbers is
                    // ["第3", "上"], which gives "N(上)", where N is the parsed number. For "第3话" the
                    // trailing empty part is discarded, the length is 1, and N alone is used.
                    String[] numbers = chapterType.split("话");
                    if (numbers != null) {
                        if (numbers.length > 1) {
                            chapter.orderPosition = String.format("%s(%s)", orderPositionTemp, numbers[1]);
                        } else {
                            chapter.orderPosition = orderPositionTemp;
                        }
                    } else {
                        chapter.orderPosition = String.valueOf(++position);
                    }
                    // For a one-token name such as "第5话" the title equals the type, so the title
                    // is blanked and only the order is shown.
                    boolean isOneTalkRule = !TextUtils.isEmpty(chapterName) && chapterName.startsWith("第") && chapterName.endsWith("话");
                    if (isOneTalkRule) {// 标题本身就是“第…话”时不再单独显示
                        chapter.chapterAdapterName = "";
                    } else {
                        chapter.chapterAdapterName = chapterName;
                    }
                } else {
                    chapter.orderPosition = "";// 不展示
                    // When the type parses to nothing, the title falls back to the full raw name
                    // if the split title is empty.
                    chapter.chapterAdapterName = TextUtils.isEmpty(chapterName) ? chapter.chapter_name : chapterName;
                }
            }
        }

        return position;
    }

    /**
     * 为chapters生成order值
     */
    public static List<ChapterListItemBean> assignChapterOrders(List<ChapterListItemBean> chapters) {
        if (chapters != null && chapters.size() > 0) {
            int position = 0;
            // 从列表末尾向前依次处理
            for (int index = chapters.size() - 1; index >= 0; index--) {
                position = assignChapterOrder(chapters.get(index), position);
            }
        }
        return chapters;
    }

}
