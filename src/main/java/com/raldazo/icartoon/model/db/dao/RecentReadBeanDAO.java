/*
 * Records reading state per chapter, looked up by the pair comic_id and chapter_id or listed for a
 * whole comic, using synchronous DBFlow calls.
 */
package com.raldazo.icartoon.model.db.dao;

import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raldazo.icartoon.model.db.bean.RecentReadBean;
import com.raldazo.icartoon.model.db.bean.RecentReadBean_Table;

import java.util.List;

/**
 * Describe：章节观看情况
 */
public class RecentReadBeanDAO {
    /**
     * Returns the row for this comic and chapter, or null if that chapter has no record yet.
     */
    public static RecentReadBean syncGetRecentReadBean(String comic_id, String chapter_id) {
        return SQLite.
                select().
                from(RecentReadBean.class).
                where(RecentReadBean_Table.comic_id.eq(comic_id)).and(RecentReadBean_Table.chapter_id.eq(chapter_id)).
                querySingle();
    }

    /**
     * Returns every chapter record of the comic, in no defined order.
     */
    public static List<RecentReadBean> syncGetRecentReadBeans(String comic_id) {
        return SQLite.
                select().
                from(RecentReadBean.class).
                where(RecentReadBean_Table.comic_id.eq(comic_id)).
                queryList();
    }
    /**
     * Clears the reading records of all comics.
     */
    public static void syncDeleteTable() {
        Delete.table(RecentReadBean.class);
    }

    /**
     * save inserts a new row or updates the existing one with the same key.
     */
    public static boolean syncSaveRecentRead(RecentReadBean recentReadBean) {
        return recentReadBean.save();
    }
}
