/*
 * Holds one page of the liked-and-read comic list from the server, along with the total page and
 * item counts. Each LikeReadBean is a comic with its like and last-read times, its latest and
 * last-read chapters, a collected flag and a UI header type. getSortTime gives the time key used
 * to order the items.
 */
package com.welbeno.welsara.shelevs.bean;

import androidx.annotation.Keep;

import com.welbeno.welsara.utils.comic_cover.ComicCoverABTest;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class LikeReadListBean implements Serializable {

    public int total_page;

    public int total_count;

    public ArrayList<LikeReadBean> like_read_arr;

    @Keep
    public static class LikeReadBean extends ComicCoverABTest implements Serializable {
        /**
         * Defaults to -1, a value outside the listed header types, until a header type is
         * assigned.
         */
        public int timeHeaderType = -1; // 记录时间头部UI类型 0：日期  1：时间

        public long uid;

        public long like_read_time;

        public long last_read_time;

        public String comic_id;

        public String comic_name;

        public String latest_chapter_name;

        public String last_chapter_id;

        public String last_chapter_name;

        public boolean isCollected;

        public long getSortTime() {
            // Falls back to like_read_time only when last_read_time is exactly 0. A comic read at
            // 500 and liked at 300 sorts by 500, while one never read sorts by its like time.
            return last_read_time != 0 ? last_read_time : like_read_time;
        }

        @Override
        public String toString() {
            // timeHeaderType and isCollected are not included in the output.
            return "LikeReadBean{" +
                    "uid=" + uid +
                    ", like_read_time=" + like_read_time +
                    ", last_read_time=" + last_read_time +
                    ", comic_id='" + comic_id + '\'' +
                    ", comic_name='" + comic_name + '\'' +
                    ", latest_chapter_name='" + latest_chapter_name + '\'' +
                    ", last_chapter_id='" + last_chapter_id + '\'' +
                    ", last_chapter_name='" + last_chapter_name + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "LikeReadListBean{" +
                "total_page=" + total_page +
                ", total_count=" + total_count +
                ", like_read_arr=" + like_read_arr +
                '}';
    }
}
