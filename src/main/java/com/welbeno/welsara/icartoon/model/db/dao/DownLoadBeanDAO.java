/*
 * Synchronous DBFlow helpers for downloaded-comic records keyed by comic_id, with no user scoping.
 * They cover listing, lookup, counting, saving, updating and deleting by one id or a list of ids,
 * plus wiping the table.
 */
package com.welbeno.welsara.icartoon.model.db.dao;

import com.welbeno.welsara.icartoon.model.db.bean.DownLoadBean;
import com.welbeno.welsara.icartoon.model.db.bean.DownLoadBean_Table;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;

import java.util.List;

/**
 * 下载漫画
 */
public class DownLoadBeanDAO {


    /**
     * 获取所有下载漫画，按下载时间倒序
     */
    public static List<DownLoadBean> syncGetDownLoadBean() {
        // Skips rows with a null or empty comic_id and orders by download_time descending.
        return SQLite.select()
                .from(DownLoadBean.class)
                .where(DownLoadBean_Table.comic_id.isNotNull())
                .and(DownLoadBean_Table.comic_id.notEq(""))
                .orderBy(DownLoadBean_Table.download_time, false)
                .queryList();
    }

    /**
     * 获取下载漫画 bean 通过ID
     *
     * @param comicId 漫画
     */
    public static DownLoadBean syncGetDownLoadBean(String comicId) {
        // Matches comic_id exactly and returns null when the comic has no download record.
        return SQLite.select()
                .from(DownLoadBean.class)
                .where(DownLoadBean_Table.comic_id.eq(comicId))
                .querySingle();
    }

    /**
     * 获取下载漫画 count
     */
    public static long syncGetDownLoadCount() {
        // Counts every row, including any with an empty comic_id that syncGetDownLoadBean() leaves
        // out of its list.
        return SQLite.selectCountOf().from(DownLoadBean.class)
                .count();
    }

    public static boolean syncSaveDownLoadBean(DownLoadBean bean) {
        return bean.save();
    }

    /**
     * update() only changes an existing row and returns false when the write does not succeed,
     * whereas save() above may also insert.
     */
    public static boolean syncUpdateDownLoadBean(DownLoadBean bean) {
        return bean.update();
    }

    public static void syncDelDownLoadBean(String comicId) {
        new Delete()
                .from(DownLoadBean.class)
                .where(DownLoadBean_Table.comic_id.eq(comicId))
                .execute();
    }


    /**
     * Null or empty ids return early. Otherwise the empty WHERE collects one "comic_id = id" per
     * entry joined by OR, so ids [a, b] delete the rows for a or b in one statement.
     */
    public static void syncDelDownLoadBeans(List<String> comicIds) {
        if (comicIds == null || comicIds.isEmpty()) {
            return;
        }
        Where<DownLoadBean> query = new Delete()
                .from(DownLoadBean.class)
                .where();
        for (int index = 0; index < comicIds.size(); index++) {
            query
                    .or(DownLoadBean_Table.comic_id.eq(comicIds.get(index)));
        }
        query.execute();
    }


    /**
     * Deletes every download record.
     */
    public static void syncDeleteTable() {
        Delete.tables(DownLoadBean.class);
    }

}
