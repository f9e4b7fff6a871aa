/*
 * Response carrying image lists per chapter. transDataForm must run before getImage, because it
 * builds chapterImgMap keyed by the decimal string of each chapter_topic_id; until then getImage
 * returns an empty list. putPicDefinition records which definition the request asked for, and
 * ChapterImageProxy reads mPicDefinition to choose its slot.
 */
package com.welbeno.welsara.icartoon.model;

import com.cytatro.utils.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ChapterImageResponse implements Serializable {

    public static final int AB_EXP_NEED_REFRESH = 1;
    public static final String ERROR_CODE_AB_EXP_EXPIRE = "error_code_ab_exp_expire";
    public static final String ERROR_CODE_NO_DATA = "error_code_no_data";
    private static final long serialVersionUID = 6238943322720108857L;

    public int comic_id;

    public int ab_test;

    public LinkedList<ChapterImage> chapter_content_list;

    public int mPicDefinition;


    public Map<String, List<String>> chapterImgMap;

    public void transDataForm() {
        // Rebuilt from scratch on each call, discarding earlier entries.
        chapterImgMap = new HashMap<>();
        if (CollectionUtils.isListNotEmpty(chapter_content_list)) {
            for (ChapterImage chapterImage : chapter_content_list) {
                // A later entry with the same topic id overwrites an earlier one; id 42 is stored
                // under "42".
                chapterImgMap.put(String.valueOf(chapterImage.chapter_topic_id), chapterImage.chapter_image_v2);
            }
        }
    }

    public List<String> getImage(String chapterTopicId) {
        if (chapterImgMap != null) {
            List<String> list = chapterImgMap.get(chapterTopicId);
            if (CollectionUtils.isListNotEmpty(list)) {
                return list;
            }
        }
        // A fresh mutable empty list, never null, on a miss or an empty stored list.
        return new ArrayList<>();
    }


    /**
     * 记录一下当前接口请求图片的清晰度
     */
    public void putPicDefinition(int definition) {
        mPicDefinition = definition;
    }

    public static class ChapterImage implements Serializable {
        private static final long serialVersionUID = 5939205487300934953L;
        public long chapter_topic_id;
        public List<String> chapter_image_v2;
    }
}
