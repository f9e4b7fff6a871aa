/*
 * A DBFlow model for one comic download task. It holds the comic's name, id and cover URLs, the
 * number of chapters downloaded, size, download time, a JSON string, a status code and the chapter
 * being downloaded now. It also builds and keeps a cover info object from its three image URLs.
 * equals and hashCode use the same eleven fields and leave out both image URLs,
 * invalidUnlockChapterNumbers and the cached cover object.
 */
package com.welbeno.welsara.icartoon.model.db.bean;

import com.welbeno.welsara.utils.comic_cover.ComicCoverABInfoBean;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Objects;

public class DownLoadBean extends BaseModel {
    public static final String NAME = "DownLoadBean";

    public long id;//自增

    public String comic_name;//漫画名称

    public String comic_id;// 漫画ID

    public String comic_cover;// 漫画封面url
    public String horizontal_img_url;
    public String vertical_img_url;

    public long comic_down_count;// 已经下载的章节数

    public long comic_size;// 漫画大小

    public long download_time; //下载的时间

    public String json; //保存IcartoonBookDetailBean

    // 任务的状态
    public int status;

    public String curr_chapter_name;//当前正在下载章节名

    public String curr_chapter_id;//当前下载章节ID

    public int invalidUnlockChapterNumbers = 0;// 本次提交给服务器验证章节的收费章节数量

    /**
     * Built on the first call to getComicCoverABInfoBean and kept after that.
     */
    private ComicCoverABInfoBean mComicCoverABInfoBean;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares getClass rather than using instanceof, so an instance of a subclass never
        // equals a plain DownLoadBean.
        if (o == null || getClass() != o.getClass()) return false;
        DownLoadBean that = (DownLoadBean) o;
        return id == that.id && comic_down_count == that.comic_down_count &&
                comic_size == that.comic_size && download_time == that.download_time &&
                status == that.status && Objects.equals(comic_name, that.comic_name) &&
                Objects.equals(comic_id, that.comic_id) &&
                Objects.equals(comic_cover, that.comic_cover) && Objects.equals(json, that.json) &&
                Objects.equals(curr_chapter_name, that.curr_chapter_name) &&
                Objects.equals(curr_chapter_id, that.curr_chapter_id);
    }

    /**
     * 获取漫画封面
     */
    public ComicCoverABInfoBean getComicCoverABInfoBean() {
        // Built only once, from the URL values present at that first call. Later changes to
        // comic_cover or to either image URL do not change the returned object.
        if (mComicCoverABInfoBean == null) {
            mComicCoverABInfoBean = ComicCoverABInfoBean.create(comic_cover, horizontal_img_url, vertical_img_url);
        }
        return mComicCoverABInfoBean;
    }

    @Override
    public int hashCode() {
        // Hashes the same eleven fields that equals compares, so beans that are equal also get
        // equal hash codes.
        return Objects
                .hash(id, comic_name, comic_id, comic_cover, comic_down_count, comic_size, download_time, json, status, curr_chapter_name, curr_chapter_id);
    }
}
