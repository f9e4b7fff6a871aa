/*
 * Reads and writes comic download records keyed by comic_id, each call a direct synchronous DBFlow
 * statement with no transaction. The full listing skips rows with a blank comic_id and sorts by
 * download_time descending, while the single lookup, the deletes and the count work on all rows.
 */
package com.raldazo.icartoon.model.db.dao;

import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.raldazo.icartoon.model.db.bean.DownLoadBean;
import com.raldazo.icartoon.model.db.bean.DownLoadBean_Table;

import java.util.List;

/**
 * Describe：漫画下载数据库操作
 */
public class DownLoadBeanDAO {
    /**
     * 获取所有漫画实体，按下载时间降序
     */
    public static List<DownLoadBean> syncGetDownLoadBean() {
        return SQLite.
                select().
                from(DownLoadBean.class).
                where(DownLoadBean_Table.comic_id.isNotNull()).
                and(DownLoadBean_Table.comic_id.notEq("")).
                orderBy(DownLoadBean_Table.download_time, false).queryList();
    }

    /**
     * Matches comic_id exactly. querySingle returns null when the comic has no record.
     */
    public static DownLoadBean syncGetDownLoadBean(String comic_id) {
        return SQLite.select().from(DownLoadBean.class).where(DownLoadBean_Table.comic_id.eq(comic_id)).querySingle();
    }

    public static boolean syncSaveDownLoadBean(DownLoadBean downLoadBean) {
        return downLoadBean.save();
    }

    /**
     * update only changes an existing row, unlike save, which may insert.
     */
    public static boolean syncUpdateDownLoadBean(DownLoadBean downLoadBean) {
        return downLoadBean.update();
    }

    public static void syncDeleteTable() {
        Delete.tables(DownLoadBean.class);
    }

    /**
     * Builds one DELETE whose conditions are joined by OR. For example, ids [a, b] remove the rows
     * with comic_id a or comic_id b, and a duplicate id just repeats a condition.
     */
    public static void syncDelDownLoadBeans(List<String> comic_ids) {
        if (comic_ids == null || comic_ids.isEmpty())
            return;
        Where<DownLoadBean> where = SQLite.delete().from(DownLoadBean.class).where();
        for (int i = 0; i < comic_ids.size(); i++)
            where.or(DownLoadBean_Table.comic_id.eq(comic_ids.get(i)));
        where.execute();
    }

    public static void syncDelDownLoadBean(String comic_id) {
        SQLite.delete().from(DownLoadBean.class).where(DownLoadBean_Table.comic_id.eq(comic_id)).execute();
    }

    /**
     * Counts every row, including those the listing leaves out for a blank comic_id.
     */
    public static long syncGetDownLoadCount() {
        return SQLite.selectCountOf().from(DownLoadBean.class).count();
    }
}
