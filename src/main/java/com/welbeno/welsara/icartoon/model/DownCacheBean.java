/*
 * Serializable per-comic summary of local download state: display counts, byte sizes and the
 * chapter entries in list.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;
import java.util.List;

public class DownCacheBean implements Serializable {

    public String comic_id;

    public String comic_name;
    /**
     * 本地下载记录需要显示的总数
     */
    public int downingSum;
    /**
     * 本地下载记录某一项漫画需要显示的已下载数
     */
    public int downedNum;

    /**
     * 下载状态，临时字段
     */
    public int status;

    public long download_time;

    /**
     * 漫画已下载的图片总大小
     */
    public long comic_down_count;

    /**
     * 漫画已选择下载的章节占用的存储空间
     */
    public long comic_select_count;

    /**
     * 漫画所有章节的图片总大小
     */
    public long comic_size;

    /**
     * Chapter entries for this comic. Each DownCacheItemBean carries its own status and sizes.
     */
    public List<DownCacheItemBean> list;

    /**
     * A fixed id keeps stored serialized copies readable across compatible changes.
     */
    private static final long serialVersionUID = 6695299785485719661L;
}
