/*
 * Holds the list that a comic sits on, with the list id, title, comic id and rank bound from the
 * JSON keys named on each field.
 */
package com.welbeno.welsara.fansrank.model.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class RankListBean {
    @JSONField(name = "booklist_id")
    public String rankListId;
    @JSONField(name = "booklist_title")
    public String rankListTitle;
    @JSONField(name = "comic_id")
    public String comicId;
    @JSONField(name = "rank")
    public int rank;

    /**
     * A list counts as present only when its title is non-empty, so both a null title and an empty
     * one give false.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(rankListTitle);
    }
}
