/*
 * A DBFlow model for one downloaded chapter, stored in the `DownLoadItemBean` table through
 * DownLoadItemBean_Table. Fields marked @Column are saved and loaded; the unannotated fields, such
 * as the listener and domain list, live only in memory and are not written to the table. Two items
 * count as equal when their chapter_id strings match, whatever their row id.
 */
package com.welbeno.welsara.icartoon.model.db.bean;

import android.text.TextUtils;

import com.welbeno.welsara.icartoon.model.ChapterListItemBean;
import com.welbeno.welsara.icartoon.model.DomainDownBean;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.structure.BaseModel;

import download.adapter.DownloadItemBinder;

import java.util.List;

public class DownLoadItemBean extends BaseModel {
    public static final String NAME = "DownLoadItemBean";
    /**
     * Download states held in the status column, 0 through 6; a new object starts at
     * STATUS_NO_DOWN because an int field defaults to 0.
     */
    public static final int STATUS_NO_DOWN = 0;
    public static final int STATUS_DOWNING = 1;
    public static final int STATUS_WAITING = 2;
    public static final int STATUS_PAUSE = 3;
    public static final int STATUS_DOWNLOAD = 4;
    /**
     * 下载失败
     */
    public static final int STATUS_FAIL_DOWN = 5;

    public static final int STATUS_INVALID_UNLOCK = 6 ;
    /**
     * Zero until the first insert writes the assigned key back; DownLoadItemBean_Table.exists
     * treats 0 as never saved.
     */
    @Column
    @PrimaryKey(autoincrement = true)
    public long id;
    @Column
    public String comic_name;
    @Column
    public String comic_id;
    @Column
    public long download_time;
    @Column
    public long download_size;
    @Column
    public String chapter_name;
    @Column
    public String chapter_id;
    @Column
    public String urls;
    @Column
    public String paths;
    @Column
    public String json;
    @Column
    public int status;
    @Column
    public int position;
    @Column
    public int sum;
    @Column
    public boolean isSelected;
    @Column
    public String appVersion;
    @Column
    public String downFolder;
    @Column
    public int unlock_method;
    @Column
    public long unlock_valid_end_time;

    public int download_id;

    @Override
    public boolean equals(Object obj) {
        // TextUtils.equals treats two null chapter_id values as equal, so any two items without a
        // chapter id match each other in list and set lookups.
        boolean equals = obj instanceof DownLoadItemBean;
        if (equals) {
            equals = TextUtils.equals(chapter_id, ((DownLoadItemBean) obj).chapter_id);
        }
        return equals;
    }

    @Override
    public int hashCode() {
        // When chapter_id is non-empty the hash comes from it, matching equals. Otherwise the
        // hash is zero.
        if (!TextUtils.isEmpty(chapter_id)) {
            return chapter_id.hashCode();
        }
        return 0;
    }

    public ChapterListItemBean itemBean;

    public DownloadItemBinder loadListener;

    public String chapter_other_id;


    public int tempPosition;

    public List<DomainDownBean> domainList;

}
