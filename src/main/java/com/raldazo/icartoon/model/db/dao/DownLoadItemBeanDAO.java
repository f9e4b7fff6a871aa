/*
 * Keeps chapter-level download rows, each tied to a comic by comic_id and to a chapter by
 * chapter_id, with an integer status. Lookups combine comic, chapter and status filters, and
 * deletes work per comic, per chapter or for a list of comics. Batch saves run in one DBFlow
 * transaction, so a whole chapter list is stored together. None of the queries set an order, so
 * callers cannot rely on row order.
 */
package com.raldazo.icartoon.model.db.dao;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ProcessModelTransaction;
import com.raldazo.icartoon.model.db.AppDatabase;
import com.raldazo.icartoon.model.db.bean.DownLoadItemBean;
import com.raldazo.icartoon.model.db.bean.DownLoadItemBean_Table;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe：漫画下载章节数据库操作
 */
public class DownLoadItemBeanDAO {
    /**
     * 获取指定状态的章节下载情况
     */
    public static List<DownLoadItemBean> syncGetDownLoadItemBean(String comic_id,int status) {
        return SQLite.select().
                from(DownLoadItemBean.class).where(DownLoadItemBean_Table.comic_id.eq(comic_id)).and(DownLoadItemBean_Table.status.eq(status)).queryList();
    }

    /**
     * All three conditions must hold. querySingle returns null if the chapter is absent or has a
     * different status.
     */
    public static DownLoadItemBean syncGetDownLoadItemBean(String comic_id, String chapter_id,int status) {
        return SQLite.select().
                from(DownLoadItemBean.class)
                .where(DownLoadItemBean_Table.comic_id.eq(comic_id)).and(DownLoadItemBean_Table.status.eq(status))
                .and(DownLoadItemBean_Table.chapter_id.eq(chapter_id)).querySingle();
    }

    /**
     * Returns every chapter row of the comic, whatever its status.
     */
    public static List<DownLoadItemBean> syncGetDownLoadItemBean(String comic_id) {
        return SQLite.select().
                from(DownLoadItemBean.class).where(DownLoadItemBean_Table.comic_id.eq(comic_id)).queryList();
    }

    /**
     * Pairs each comic id with the status at the same index, so statuss must be at least as long
     * as comic_ids or get(i) throws IndexOutOfBoundsException. Because SQL binds AND tighter than
     * OR, ids [a, b] with statuses [1, 2] select rows where comic a has status 1 or comic b has
     * status 2.
     */
    public static List<DownLoadItemBean> syncGetDownLoadItemBean(List<String> comic_ids, List<Integer> statuss) {
        if (comic_ids == null || comic_ids.isEmpty())
            return new ArrayList<>();
        Where<DownLoadItemBean> where = SQLite.select().
                from(DownLoadItemBean.class).where();
        for (int i = 0; i < comic_ids.size(); i++)
            where.or(DownLoadItemBean_Table.comic_id.eq(comic_ids.get(i))).and(DownLoadItemBean_Table.status.eq(statuss.get(i)));
        return where.queryList();
    }

    /**
     * Removes every chapter row of the comic, whatever its status.
     */
    public static void syncDelDownLoadItemBean(String comic_id) {
        SQLite.delete().
                from(DownLoadItemBean.class).where(DownLoadItemBean_Table.comic_id.eq(comic_id)).execute();
    }

    /**
     * Removes the row of one chapter of one comic.
     */
    public static void syncDelDownLoadItemBean(String comic_id,String chapter_id) {
        SQLite.delete().
                from(DownLoadItemBean.class).where(DownLoadItemBean_Table.comic_id.eq(comic_id)).and(DownLoadItemBean_Table.chapter_id.eq(chapter_id)).execute();
    }

    /**
     * 保存下载章节
     */
    public static boolean syncSaveDownLoadItemBean(DownLoadItemBean downLoadItemBean) {
        return downLoadItemBean.save();
    }

    /**
     * Changes only an existing row and returns DBFlow's result flag.
     */
    public static boolean syncUpdateDownLoadItemBean(DownLoadItemBean downLoadItemBean) {
        return downLoadItemBean.update();
    }

    /**
     * Saves each bean inside one transaction. The empty check skips opening it.
     */
    public static void syncSaveDownLoadItemBeans(List<DownLoadItemBean> downLoadItemBeans) {
        if (downLoadItemBeans == null || downLoadItemBeans.isEmpty())
            return;
        FlowManager.getDatabase(AppDatabase.class).executeTransaction(new ProcessModelTransaction.Builder(new ProcessModelTransaction.ProcessModel<Model>() {
            @Override
            public void processModel(Model model, DatabaseWrapper wrapper) {
                model.save();
            }
        }).addAll(downLoadItemBeans).build());
    }

    /**
     * Builds one DELETE with OR-joined comic_id conditions. For example, [a, b] removes all
     * chapter rows of comics a and b.
     */
    public static void syncDelDownLoadItemBeans(List<String> comic_ids) {
        if (comic_ids == null || comic_ids.isEmpty())
            return;
        Where<DownLoadItemBean> where = SQLite.delete().from(DownLoadItemBean.class).where();
        for (int i = 0; i < comic_ids.size(); i++)
            where.or(DownLoadItemBean_Table.comic_id.eq(comic_ids.get(i)));
        where.execute();
    }

    /**
     * Empties the whole chapter table for all comics.
     */
    public static void syncDeleteTable() {
        Delete.tables(DownLoadItemBean.class);
    }
}
