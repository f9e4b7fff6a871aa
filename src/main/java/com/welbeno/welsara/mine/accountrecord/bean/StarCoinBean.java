/*
 * Serializable entry of a star coin record that fastjson fills through its setters; comic_id and
 * comic_name map onto camelCase fields.
 */
package com.welbeno.welsara.mine.accountrecord.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

@Keep
public class StarCoinBean implements Serializable {
    private static final long serialVersionUID = -4524932971385319721L;
    /**
     * change, content, number and time carry no JSONField name, so fastjson matches JSON keys with
     * exactly these names.
     */
    private String change;

    @JSONField(name = "comic_id")
    private long comicId;

    @JSONField(name = "comic_name")
    private String comicName;

    private String content;
    private int number;
    private long time;

    /**
     * The getters and setters only read and write the fields, with no checks, so null strings pass
     * through unchanged.
     */
    public String getChange() {
        return change;
    }

    public long getComicId() {
        return comicId;
    }

    public String getComicName() {
        return comicName;
    }

    public String getContent() {
        return content;
    }

    public int getNumber() {
        return number;
    }

    public long getTime() {
        return time;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public void setComicId(long comicId) {
        this.comicId = comicId;
    }

    public void setComicName(String comicName) {
        this.comicName = comicName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
