/*
 * Snapshot of the episode being watched: id, name, title, cover list and play position.
 * ComicCartoonVideoInfo builds it through create from its own flat fields. It then reads the id
 * and position from it when restoring the last played episode. deepCopy makes a new object with
 * the same values.
 */
package com.welbeno.welsara.cartoon_video.bean;

import java.io.Serializable;
import java.util.List;

public class CurrentPlayCartoonEpisode implements Serializable {
    private static final long serialVersionUID = 1191539972368313702L;

    /**
     * 当前观看的集数 ID
     */
    public long current_chapter_id;
    /**
     * 当前的章节名
     */
    public String current_chapter_name;
    /**
     * 当前的章节title
     */
    public String current_chapter_title;
    /**
     * 集数的图集合
     */
    public List<String> current_chapter_covers_list;

    /**
     * 当前集数已播放位置
     */
    public long play_position;

    /**
     * Copies the five current-episode fields, widening play_position from int to long; the covers
     * list is the caller's own list object, so changes to it show in both.
     */
    public static CurrentPlayCartoonEpisode create(ComicCartoonVideoInfo cartoonVideoInfo) {
        CurrentPlayCartoonEpisode createItem = new CurrentPlayCartoonEpisode();
        createItem.current_chapter_id = cartoonVideoInfo.current_chapter_id;
        createItem.current_chapter_name = cartoonVideoInfo.current_chapter_name;
        createItem.current_chapter_title = cartoonVideoInfo.current_chapter_title;
        createItem.play_position = cartoonVideoInfo.play_position;
        createItem.current_chapter_covers_list = cartoonVideoInfo.current_chapter_covers_list;

        return createItem;
    }

    public long getCurrent_chapter_id() {
        return current_chapter_id;
    }

    /**
     * Decimal text of the id, so 0 gives "0"; ComicCartoonVideoInfo compares this string against
     * episode id strings.
     */
    public String getCurrent_chapter_idStr() {
        return String.valueOf(current_chapter_id);
    }

    public void setCurrent_chapter_id(long current_chapter_id) {
        this.current_chapter_id = current_chapter_id;
    }

    public String getCurrent_chapter_name() {
        return current_chapter_name;
    }

    public void setCurrent_chapter_name(String current_chapter_name) {
        this.current_chapter_name = current_chapter_name;
    }

    public String getCurrent_chapter_title() {
        return current_chapter_title;
    }

    public void setCurrent_chapter_title(String current_chapter_title) {
        this.current_chapter_title = current_chapter_title;
    }

    public List<String> getCurrent_chapter_covers_list() {
        return current_chapter_covers_list;
    }

    public void setCurrent_chapter_covers_list(List<String> current_chapter_covers_list) {
        this.current_chapter_covers_list = current_chapter_covers_list;
    }

    public long getPlay_position() {
        return play_position;
    }

    public void setPlay_position(long play_position) {
        this.play_position = play_position;
    }

    /**
     * Copies the scalars into a new object but shares the covers list reference with this one, so
     * editing the list through either changes both.
     */
    public CurrentPlayCartoonEpisode deepCopy() {
        CurrentPlayCartoonEpisode newItem = new CurrentPlayCartoonEpisode();
        newItem.current_chapter_id = current_chapter_id;
        newItem.current_chapter_name = current_chapter_name;
        newItem.current_chapter_title = current_chapter_title;
        newItem.play_position = play_position;
        newItem.current_chapter_covers_list = current_chapter_covers_list;
        return newItem;
    }
}
