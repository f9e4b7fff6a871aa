/*
 * Static helpers for a user's reading-history rows, built the same way as the collection helpers:
 * direct single-row saves, per-model transactions for lists, and user-scoped queries that ignore
 * rows with a null or empty user_id or comic_id. History lists are ordered by read_time, newest
 * first. An optional flag drops rows marked offline. Everything runs synchronously on the calling
 * thread.
 */
package com.welbeno.welsara.icartoon.model.db.dao;

import com.welbeno.welsara.icartoon.model.db.AppDatabase;
import com.welbeno.welsara.icartoon.model.db.bean.ComicHistory;
import com.welbeno.welsara.icartoon.model.db.bean.ComicHistory_Table;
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
 * 阅读历史
 */
public class ComicHistoryDAO {

    /**
     * save() inserts or updates by primary key and reports success as a boolean.
     */
    public static boolean syncSaveHistory(ComicHistory history) {
        return history.save();
    }

    /**
     * 保存多条阅读历史数据
     */
    public static void syncSaveHistory(final List<ComicHistory> histories) {
        // Null or empty input skips the transaction. Otherwise each history is saved in turn
        // inside one synchronous transaction.
        if (histories != null && !histories.isEmpty()) {
            FlowManager.getDatabase(AppDatabase.class)
                    .executeTransaction(new ProcessModelTransaction.Builder<>(new ProcessModelTransaction.ProcessModel<ComicHistory>() {
                        @Override
                        public void processModel(ComicHistory comicHistory, DatabaseWrapper databaseWrapper) {
                            comicHistory.save();
                        }
                    }).addAll(histories).build());
        }
    }

    /**
     * Removes every history row for all users.
     */
    public static void syncDeleteTable() {
        Delete.table(ComicHistory.class);
    }

    /**
     * 删除多条漫画阅读历史数据
     */
    public static void syncDeleteHistory(final List<ComicHistory> comicHistories) {
        // Each listed history is deleted by its primary key within one transaction; a null or
        // empty list does nothing.
        if (comicHistories != null && !comicHistories.isEmpty()) {
            FlowManager.getDatabase(AppDatabase.class)
                    .executeTransaction(new ProcessModelTransaction.Builder<>(new ProcessModelTransaction.ProcessModel<ComicHistory>() {
                        @Override
                        public void processModel(ComicHistory collection, DatabaseWrapper databaseWrapper) {
                            collection.delete();
                        }
                    }).addAll(comicHistories).build());
        }
    }


    /**
     * 删除用户的所有漫画阅读历史记录
     */
    public static void syncDeleteAll(String userId) {
        // Only rows for this userId are removed; an empty userId contradicts the notEq("") test
        // and deletes nothing.
        new Delete()
                .from(ComicHistory.class)
                .where(ComicHistory_Table.user_id.isNotNull())
                .and(ComicHistory_Table.user_id.notEq(""))
                .and(ComicHistory_Table.user_id.eq(userId))
                .execute();
    }

    /**
     * 获取数据库里对应漫画历史数据
     *
     * @param userId  用户ID
     * @param comicId 漫画ID
     */
    public static ComicHistory syncGetHistory(String userId, String comicId) {
        // Returns null when no history exists for this user and comic pair.
        return SQLite.select()
                .from(ComicHistory.class)
                .where(ComicHistory_Table.comic_id.isNotNull())
                .and(ComicHistory_Table.comic_id.notEq(""))
                .and(ComicHistory_Table.comic_id.eq(comicId))
                .and(ComicHistory_Table.user_id.isNotNull())
                .and(ComicHistory_Table.user_id.notEq(""))
                .and(ComicHistory_Table.user_id.eq(userId))
                .querySingle();
    }

    /**
     * 获取 用户对应的所有漫画阅读历史
     *
     * @param userId 用户ID
     */
    public static List<ComicHistory> syncGetHistory(String userId, int limit) {
        // Delegates with offLine false, so offline-marked rows are included.
        return syncGetHistory(userId, limit, false);
    }

    /**
     * 获取 用户对应的所有漫画阅读历史
     *
     * @param userId 用户ID
     */
    public static List<ComicHistory> syncGetHistory(String userId, int limit, boolean offLine) {
        // The query is held in a variable so that the offline condition can be appended
        // conditionally before ordering.
        Where<ComicHistory> query = SQLite.select()
                .from(ComicHistory.class)
                .where(ComicHistory_Table.comic_id.isNotNull())
                .and(ComicHistory_Table.comic_id.notEq(""))
                .and(ComicHistory_Table.user_id.isNotNull())
                .and(ComicHistory_Table.user_id.notEq(""))
                .and(ComicHistory_Table.user_id.eq(userId));
        // When offLine is true, rows whose offline column is true are excluded; when false, no
        // offline condition is added at all.
        if (offLine) {
            query.and(ComicHistory_Table.offline.notEq(true));
        }
        // Sorted by read_time descending, then capped at limit rows.
        return query.orderBy(ComicHistory_Table.read_time, false)
                .limit(limit)
                .queryList();
    }

    /**
     * 获取 用户对应的所有漫画阅读的bean
     */
    public static List<ComicHistory> syncGetHistoryBean(String userId, List<String> comicIds) {
        // Returns an empty list for null or empty ids, without querying.
        if (comicIds == null || comicIds.isEmpty()) {
            return new ArrayList<>();
        }
        Where<ComicHistory> query = new Select().from(ComicHistory.class).where();
        for (int index = 0; index < comicIds.size(); index++) {
            // Each id adds "OR comic_id = id" followed by AND-ed user tests. With AND binding
            // tighter than OR, every id is paired with this user's checks.
            query.or(ComicHistory_Table.comic_id.eq(comicIds.get(index)))
                    .and(ComicHistory_Table.user_id.isNotNull())
                    .and(ComicHistory_Table.user_id.notEq(""))
                    .and(ComicHistory_Table.user_id.eq(userId));
        }
        return query.queryList();
    }

    /**
     * 获取用户所有阅读历史数目
     */
    public static long syncGetAllHistoryCount(String userId) {
        // Counts the user's rows with a non-empty comic_id, matching the filters of the history
        // list queries when no offline filter is applied.
        return SQLite.selectCountOf().from(ComicHistory.class)
                .where(ComicHistory_Table.user_id.isNotNull())
                .and(ComicHistory_Table.user_id.notEq(""))
                .and(ComicHistory_Table.user_id.eq(userId))
                .and(ComicHistory_Table.comic_id.isNotNull())
                .and(ComicHistory_Table.comic_id.notEq(""))
                .count();
    }
}
