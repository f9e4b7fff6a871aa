/*
 * Runtime-retained annotation whose interface constants, implicitly public static final, code why
 * chapter images are being loaded, with values 1 to 4.
 */
package com.welbeno.welsara.icartoon.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * RUNTIME retention lets the annotation be read through reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface LoadChapterImageBehavior {

    /**本次读取图片的操作，是用户主动向上滑动*/
    int BEHAVIOR_CALL_TOP_CHAPTER=1;
    /**本次读取图片的操作，是用户向上滑动产生的回调*/
    int BEHAVIOR_CALL_POP_CHAPTER=2;
    /**本次读取图片的操作，是用户下一章节*/
    int BEHAVIOR_CALL_NEXT_CHAPTER=3;
    /**本次读取图片的操作，是用户翻页下载*/
    int BEHAVIOR_CALL_DOWNLOAD_CHAPTER=4;

}
