/*
 * Synchronous DBFlow helpers for recently read chapters, keyed by comic_id and chapter_id and not
 * scoped to a user. Callers can list a comic's chapters, fetch one chapter, save a record or clear
 * the table.
 */
package com.welbeno.welsara.icartoon.model.db.dao;

import com.welbeno.welsara.icartoon.model.db.bean.RecentReadBean;
import com.welbeno.welsara.icartoon.model.db.bean.RecentReadBean_Table;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

/**
 * 最近阅读
 */
public class RecentReadBeanDAO {

    /**
     * 读取最近阅读章节
     *
     * @param comicId 漫画ID
     */
    public static List<RecentReadBean> syncGetRecentReadBeans(String comicId) {
        // Returns every recorded chapter of this comic, unordered.
        return SQLite.select()
                .from(RecentReadBean.class)
                .where(RecentReadBean_Table.comic_id.eq(comicId))
                .queryList();
    }


    /**
     * Returns null when this chapter of the comic has no recent-read record.
     */
    public static RecentReadBean syncGetRecentReadBean(String comicId, String chapterId) {
        return SQLite.select()
                .from(RecentReadBean.class)
                .where(RecentReadBean_Table.comic_id.eq(comicId))
                .and(RecentReadBean_Table.chapter_id.eq(chapterId))
                .querySingle();
    }

    /**
     * save() inserts a new record or updates the one with the same primary key.
     */
    public static boolean syncSaveRecentRead(RecentReadBean recentRead) {
        return recentRead.save();
    }

    /**
     * Removes recent-read records for all comics.
     */
    public static void syncDeleteTable() {
        Delete.table(RecentReadBean.class);
    }

}
