/*
 * Synchronous DBFlow helpers for per-chapter download rows, identified by comic_id plus chapter_id
 * and carrying an integer status. Lookups filter by comic alone, by comic and status, or by comic,
 * chapter and status. The list lookup pairs each comic id with the status at the same index. List
 * saves run in one transaction; deletes target one chapter, one comic, a list of comics or the
 * whole table.
 */
package com.welbeno.welsara.icartoon.model.db.dao;

import com.welbeno.welsara.icartoon.model.db.AppDatabase;
import com.welbeno.welsara.icartoon.model.db.bean.DownLoadItemBean;
import com.welbeno.welsara.icartoon.model.db.bean.DownLoadItemBean_Table;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ProcessModelTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载漫画
 */
public class DownLoadItemBeanDAO {

    /**
     * 获取下载漫画 item bean 通过ID
     *
     * @param comicId 漫画
     */
    public static List<DownLoadItemBean> syncGetDownLoadItemBean(String comicId) {
        // Returns every chapter row stored for the comic, in no specified order.
        return SQLite.select()
                .from(DownLoadItemBean.class)
                .where(DownLoadItemBean_Table.comic_id.eq(comicId))
                .queryList();
    }

    /**
     * 获取下载漫画 item bean 通过ID 和 status
     *
     * @param comicId 漫画ID
     * @param status  状态
     */
    public static List<DownLoadItemBean> syncGetDownLoadItemBean(String comicId, int status) {
        // Keeps only the comic's chapters whose status equals the given value.
        return SQLite.select()
                .from(DownLoadItemBean.class)
                .where(DownLoadItemBean_Table.comic_id.eq(comicId))
                .and(DownLoadItemBean_Table.status.eq(status))
                .queryList();
    }

    /**
     * 获取下载漫画 item bean 通过ID、章节ID 和 status
     *
     * @param comicId   漫画ID
     * @param chapterId 章节ID
     */
    public static DownLoadItemBean syncGetDownLoadItemBean(String comicId, String chapterId, int status) {
        // Returns one row matching comic, chapter and status, or null when none matches.
        return SQLite.select()
                .from(DownLoadItemBean.class)
                .where(DownLoadItemBean_Table.comic_id.eq(comicId))
                .and(DownLoadItemBean_Table.status.eq(status))
                .and(DownLoadItemBean_Table.chapter_id.eq(chapterId))
                .querySingle();
    }

    /**
     * 获取下载漫画 item bean 通过ID list 和 status list
     *
     * @param comicIds 漫画
     */
    public static List<DownLoadItemBean> syncGetDownLoadItemBean(List<String> comicIds, List<Integer> status) {
        // Returns an empty list for null or empty ids. Note that status is read by the same index,
        // so it must hold at least comicIds.size() entries.
        if (comicIds == null || comicIds.isEmpty()) {
            return new ArrayList<>();
        }
        Where<DownLoadItemBean> query = new Select().from(DownLoadItemBean.class).where();
        for (int index = 0; index < comicIds.size(); index++) {
            // Builds pairs joined by OR; AND binds tighter, so ids [a, b] with statuses [1, 2]
            // match comic a with status 1 or comic b with status 2.
            query.or(DownLoadItemBean_Table.comic_id.eq(comicIds.get(index)))
                    .and(DownLoadItemBean_Table.status.eq(status.get(index)));
        }
        return query.queryList();
    }

    public static boolean syncSaveDownLoadItemBean(DownLoadItemBean bean) {
        return bean.save();
    }

    /**
     * Each bean is saved (insert or update) inside one synchronous transaction; null or empty
     * input does nothing.
     */
    public static void syncSaveDownLoadItemBeans(final List<DownLoadItemBean> beans) {
        if (beans != null && !beans.isEmpty()) {
            FlowManager.getDatabase(AppDatabase.class)
                    .executeTransaction(new ProcessModelTransaction.Builder<>(new ProcessModelTransaction.ProcessModel<DownLoadItemBean>() {
                        @Override
                        public void processModel(DownLoadItemBean downLoadItemBean, DatabaseWrapper databaseWrapper) {
                            downLoadItemBean.save();
                        }
                    }).addAll(beans).build());
        }
    }

    /**
     * update() writes only to an existing row and returns whether it succeeded.
     */
    public static boolean syncUpdateDownLoadItemBean(DownLoadItemBean bean) {
        return bean.update();
    }

    public static void syncDelDownLoadItemBean(String comicId) {
        new Delete()
                .from(DownLoadItemBean.class)
                .where(DownLoadItemBean_Table.comic_id.eq(comicId))
                .execute();
    }

    /**
     * Removes a single chapter row of the comic, whatever its status.
     */
    public static void syncDelDownLoadItemBean(String comicId, String chapterId) {
        new Delete()
                .from(DownLoadItemBean.class)
                .where(DownLoadItemBean_Table.comic_id.eq(comicId))
                .and(DownLoadItemBean_Table.chapter_id.eq(chapterId))
                .execute();
    }

    /**
     * Empty or null input returns before building a statement. Otherwise all chapter rows of every
     * listed comic are removed with one OR-joined delete.
     */
    public static void syncDelDownLoadItemBeans(List<String> comicIds) {
        if (comicIds == null || comicIds.isEmpty()) {
            return;
        }
        Where<DownLoadItemBean> query = new Delete()
                .from(DownLoadItemBean.class)
                .where();
        for (int index = 0; index < comicIds.size(); index++) {
            query.or(DownLoadItemBean_Table.comic_id.eq(comicIds.get(index)));
        }
        query.execute();
    }

    /**
     * Deletes every chapter download row.
     */
    public static void syncDeleteTable() {
        Delete.tables(DownLoadItemBean.class);
    }
}
