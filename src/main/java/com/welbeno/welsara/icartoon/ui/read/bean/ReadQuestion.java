/*
 * Models a reader poll attached to a comic chapter. It holds its options, each option's percentage
 * and selection state, and two integer flags that are exposed as booleans.
 */
package com.welbeno.welsara.icartoon.ui.read.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class ReadQuestion implements Serializable {

    private static final long serialVersionUID = -4882581344345915856L;
    /**
     * 问题ID
     */
    public int quest_id;
    /**
     * 问题文字
     */
    public String title;
    /**
     * 问题配图
     */
    public String pic_url;
    /**
     * 漫画ID
     */
    public String comic_id;
    /**
     * 话ID
     */
    public String chapter_id;
    /**
     * 用户ID
     */
    public String user_id;
    /**
     * 问题选项列表
     */
    public List<QuestionOption> option_result_list;
    /**
     * 是否已参与，1：已参与
     */
    public int is_check;
    /**
     * 是否允许多选
     */
    public int is_multi_check;

    /**
     * Only a value of exactly 1 counts as joined; 0 or any other code reads as not joined.
     */
    public boolean isJoined(){
        return is_check == 1;
    }

    /**
     * Follows the same rule as isJoined: multiple choice is allowed only when is_multi_check is 1.
     */
    public boolean isMultiSelected(){
        return is_multi_check == 1;
    }

    @Keep
    public static class QuestionOption implements Serializable {
        /**
         * 选项ID
         */
        public int option_id;
        /**
         * 选项文字
         */
        public String option;
        /**
         * 比例
         */
        public int percent;

        /**
         * 是否选中
         */
        public boolean isSelected;

    }
}
