/*
 * Stores and queries per-user comic reading history rows through DBFlow, with each call running
 * synchronously on the caller's thread. Most reads and deletes require user_id to be non-null and
 * non-empty and then equal to the given id, so rows without an owner are never returned or removed
 * by the per-user methods. List queries return the newest rows first by read_time. Batch writes
 * and deletes go through one database transaction, so a whole list is handled together.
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
import com.raldazo.icartoon.model.db.bean.ComicHistory;
import com.raldazo.icartoon.model.db.bean.ComicHistory_Table;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe：漫画浏览历史数据库操作
 */
public class ComicHistoryDAO {
    /**
     * 保存或更新漫画浏览历史
     */
    public static void syncSaveHistorys(List<ComicHistory> comicHistoryList) {
        if (comicHistoryList == null || comicHistoryList.isEmpty())
            return;
        // Each list element reaches processModel and is saved, which inserts or updates it by its
        // key. The empty check above keeps a transaction from being opened for nothing.
        FlowManager.getDatabase(AppDatabase.class).executeTransaction(new ProcessModelTransaction.Builder(new ProcessModelTransaction.ProcessModel<Model>() {
            @Override
            public void processModel(Model model, DatabaseWrapper wrapper) {
                model.save();
            }
        }).addAll(comicHistoryList).build());
    }

    /**
     * Returns at most limit rows for this user that have a non-empty comic_id, newest read_time
     * first. For example, limit 20 with 50 matching rows yields the 20 most recently read comics.
     */
    public static List<ComicHistory> syncGetHistorys(String user_id, int limit) {
        return SQLite.select().
                from(ComicHistory.class).
                where(ComicHistory_Table.comic_id.isNotNull()).and(ComicHistory_Table.comic_id.notEq("")).
                and(ComicHistory_Table.user_id.isNotNull()).and(ComicHistory_Table.user_id.notEq("")).
                and(ComicHistory_Table.user_id.eq(user_id)).orderBy(ComicHistory_Table.read_time, false).
                limit(limit).
                queryList();
    }

    /**
     * Runs the same query as the two-argument overload plus an isUpdate equality, so only updated
     * or only not-updated entries come back.
     */
    public static List<ComicHistory> syncGetHistorys(String user_id, int limit, boolean isUpdate) {
        return SQLite.select().
                from(ComicHistory.class).
                where(ComicHistory_Table.comic_id.isNotNull()).and(ComicHistory_Table.comic_id.notEq("")).
                and(ComicHistory_Table.user_id.isNotNull()).and(ComicHistory_Table.user_id.notEq("")).
                and(ComicHistory_Table.user_id.eq(user_id)).and(ComicHistory_Table.isUpdate.eq(isUpdate)).orderBy(ComicHistory_Table.read_time, false).
                limit(limit).
                queryList();
    }

    /**
     * Matches one user and one comic. querySingle gives the first matching row, or null when none
     * exists.
     */
    public static ComicHistory syncGetHistory(String user_id, String comic_id) {
        return SQLite.select().
                from(ComicHistory.class).
                where(ComicHistory_Table.comic_id.isNotNull()).and(ComicHistory_Table.comic_id.notEq("")).and(ComicHistory_Table.comic_id.eq(comic_id)).
                and(ComicHistory_Table.user_id.isNotNull()).and(ComicHistory_Table.user_id.notEq("")).and(ComicHistory_Table.user_id.eq(user_id)).
                querySingle();
    }

    /**
     * Removes only this user's history. Rows of other users and rows without an owner stay.
     */
    public static void syncDeleteAll(String user_id) {
        SQLite.delete().from(ComicHistory.class).
                where(ComicHistory_Table.user_id.isNotNull()).
                and(ComicHistory_Table.user_id.notEq("")).
                and(ComicHistory_Table.user_id.eq(user_id)).
                execute();
    }

    /**
     * Clears the whole table regardless of user, unlike syncDeleteAll.
     */
    public static void syncDeleteTable() {
        Delete.table(ComicHistory.class);
    }

    /**
     * Deletes each given row inside one transaction. Rows are matched by their own keys, not by
     * user_id.
     */
    public static void syncDeleteHistory(List<ComicHistory> comicHistoryList) {
        if (comicHistoryList == null || comicHistoryList.isEmpty())
            return;
        FlowManager.getDatabase(AppDatabase.class).executeTransaction(new ProcessModelTransaction.Builder(new ProcessModelTransaction.ProcessModel<Model>() {
            @Override
            public void processModel(Model model, DatabaseWrapper wrapper) {
                model.delete();
            }
        }).addAll(comicHistoryList).build());
    }

    /**
     * Saves a single row outside any transaction. The boolean is DBFlow's result for the save.
     */
    public static boolean syncSaveHistory(ComicHistory comicHistory) {
        return comicHistory.save();
    }

    /**
     * Null or empty ids yields a new empty list without querying. comic_id must equal one of the
     * ids, in addition to the user_id conditions.
     */
    public static List<ComicHistory> syncGetHistoryBean(String user_id, List<String> ids) {
        if (ids == null || ids.isEmpty())
            return new ArrayList<>();
        // The user conditions are built first and the IN clause is appended to the same Where, so
        // the query reads as the user_id checks AND comic_id IN (ids). No orderBy is set, so the
        // result order is not defined.
        Where<ComicHistory> where = SQLite.select().
                from(ComicHistory.class).
                where(ComicHistory_Table.user_id.isNotNull()).
                and(ComicHistory_Table.user_id.notEq("")).
                and(ComicHistory_Table.user_id.eq(user_id));
        where.and(ComicHistory_Table.comic_id.in(ids));
        return where.queryList();
    }

    /**
     * Counts with the same non-empty user_id and comic_id filters as the list queries but without
     * any limit. The count can therefore exceed the number of rows syncGetHistorys returns.
     */
    public static long syncGetAllHistoryCount(String user_id) {
        return SQLite.selectCountOf().
                from(ComicHistory.class).
                where(ComicHistory_Table.user_id.isNotNull()).
                and(ComicHistory_Table.user_id.notEq("")).
                and(ComicHistory_Table.user_id.eq(user_id)).
                and(ComicHistory_Table.comic_id.isNotNull()).
                and(ComicHistory_Table.comic_id.notEq("")).count();
    }
}
