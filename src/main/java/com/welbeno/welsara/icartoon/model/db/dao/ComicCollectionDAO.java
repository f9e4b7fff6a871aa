/*
 * Static helpers that read and write a user's comic collection rows through DBFlow, all running
 * synchronously on the calling thread. Single-row saves go straight to the model, while list saves
 * and deletes wrap every model in one ProcessModelTransaction on AppDatabase. Every user-scoped
 * query and delete requires user_id and comic_id to be non-null and non-empty, so rows missing
 * either are invisible to the lookups and the count. List queries return the newest
 * collection_time first, capped by the caller's limit. No state is kept between calls.
 */
package com.welbeno.welsara.icartoon.model.db.dao;

import com.welbeno.welsara.icartoon.model.db.AppDatabase;
import com.welbeno.welsara.icartoon.model.db.bean.ComicCollection;
import com.welbeno.welsara.icartoon.model.db.bean.ComicCollection_Table;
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
 * 收藏
 */
public class ComicCollectionDAO {


    /**
     * DBFlow's save() inserts the row or updates the existing one with the same primary key, and
     * returns whether the write succeeded.
     */
    public static boolean syncSaveCollection(ComicCollection collection) {
        return collection.save();
    }

    /**
     * 保存多条收藏数据
     */
    public static void syncSaveCollections(final List<ComicCollection> collections) {
        // A null or empty list returns at once, without opening a transaction.
        if (collections != null && !collections.isEmpty()) {
            // executeTransaction runs synchronously, so every collection is saved before this
            // method returns, all inside one database transaction.
            FlowManager.getDatabase(AppDatabase.class)
                    .executeTransaction(new ProcessModelTransaction.Builder<>(new ProcessModelTransaction.ProcessModel<ComicCollection>() {
                        @Override
                        public void processModel(ComicCollection comicCollection, DatabaseWrapper databaseWrapper) {
                            comicCollection.save();
                        }
                    }).addAll(collections).build());
        }
    }

    /**
     * Clears the whole table for every user, unlike syncDeleteAll, which removes only the given
     * user's rows.
     */
    public static void syncDeleteTable() {
        Delete.table(ComicCollection.class);
    }

    /**
     * 删除多条漫画收藏数据
     */
    public static void syncDeleteCollection(final List<ComicCollection> comicCollections) {
        // Null or empty input is a no-op; otherwise each model is deleted by its own primary key
        // inside a single transaction.
        if (comicCollections != null && !comicCollections.isEmpty()) {
            FlowManager.getDatabase(AppDatabase.class)
                    .executeTransaction(new ProcessModelTransaction.Builder<>(new ProcessModelTransaction.ProcessModel<ComicCollection>() {
                        @Override
                        public void processModel(ComicCollection collection, DatabaseWrapper databaseWrapper) {
                            collection.delete();
                        }
                    }).addAll(comicCollections).build());
        }
    }


    /**
     * 删除用户的一条漫画收藏
     */
    public static void syncDelete(String userId, String comicId) {
        // The empty-string checks make an empty userId or comicId match nothing. For example,
        // syncDelete("", "c1") needs user_id to be both not "" and equal to "", so no row is
        // deleted.
        new Delete()
                .from(ComicCollection.class)
                .where(ComicCollection_Table.user_id.isNotNull())
                .and(ComicCollection_Table.user_id.notEq(""))
                .and(ComicCollection_Table.user_id.eq(userId))
                .and(ComicCollection_Table.comic_id.isNotNull())
                .and(ComicCollection_Table.comic_id.notEq(""))
                .and(ComicCollection_Table.comic_id.eq(comicId))
                .execute();
    }

    /**
     * 删除用户的所有漫画收藏
     */
    public static void syncDeleteAll(String userId) {
        // This deletes only rows whose user_id equals userId; rows with a null or empty user_id
        // stay untouched.
        new Delete()
                .from(ComicCollection.class)
                .where(ComicCollection_Table.user_id.isNotNull())
                .and(ComicCollection_Table.user_id.notEq(""))
                .and(ComicCollection_Table.user_id.eq(userId))
                .execute();
    }

    /**
     * 获取数据库里对应漫画收藏
     *
     * @param userId  用户ID
     * @param comicId 漫画ID
     */
    public static ComicCollection syncGetCollection(String userId, String comicId) {
        // querySingle returns the first matching row, or null when the user has not collected this
        // comic.
        return SQLite.select()
                .from(ComicCollection.class)
                .where(ComicCollection_Table.comic_id.isNotNull())
                .and(ComicCollection_Table.comic_id.notEq(""))
                .and(ComicCollection_Table.comic_id.eq(comicId))
                .and(ComicCollection_Table.user_id.isNotNull())
                .and(ComicCollection_Table.user_id.notEq(""))
                .and(ComicCollection_Table.user_id.eq(userId))
                .querySingle();
    }

    /**
     * 获取 用户对应的所有漫画收藏
     *
     * @param userId 用户ID
     */
    public static List<ComicCollection> syncGetCollections(String userId, int limit, boolean isUpdate) {
        // Only rows whose isUpdate flag equals the argument are kept. They are sorted by
        // collection_time descending (false means not ascending), and at most limit rows come
        // back.
        return SQLite.select()
                .from(ComicCollection.class)
                .where(ComicCollection_Table.comic_id.isNotNull())
                .and(ComicCollection_Table.comic_id.notEq(""))
                .and(ComicCollection_Table.user_id.isNotNull())
                .and(ComicCollection_Table.user_id.notEq(""))
                .and(ComicCollection_Table.user_id.eq(userId))
                .and(ComicCollection_Table.isUpdate.eq(isUpdate))
                .orderBy(ComicCollection_Table.collection_time, false)
                .limit(limit)
                .queryList();
    }

    /**
     * 获取 用户对应的所有漫画收藏
     *
     * @param userId     用户ID
     */
    public static List<ComicCollection> syncGetCollectionsIgnoreOffline(String userId, int limit, boolean offLineVaule) {
        // Despite the name, this keeps only rows whose offline flag equals offLineVaule, sorted
        // and capped the same way as the isUpdate variant.
        return SQLite.select()
                .from(ComicCollection.class)
                .where(ComicCollection_Table.comic_id.isNotNull())
                .and(ComicCollection_Table.comic_id.notEq(""))
                .and(ComicCollection_Table.user_id.isNotNull())
                .and(ComicCollection_Table.user_id.notEq(""))
                .and(ComicCollection_Table.user_id.eq(userId))
                .and(ComicCollection_Table.offline.eq(offLineVaule))
                .orderBy(ComicCollection_Table.collection_time, false)
                .limit(limit)
                .queryList();
    }

    /**
     * 获取 用户对应的所有漫画收藏
     *
     * @param userId 用户ID
     */
    public static List<ComicCollection> syncGetCollections(String userId, int limit) {
        // Same user and comic filters as the other list queries but with no flag filter, so it
        // returns the newest limit collections of any state.
        return SQLite.select()
                .from(ComicCollection.class)
                .where(ComicCollection_Table.comic_id.isNotNull())
                .and(ComicCollection_Table.comic_id.notEq(""))
                .and(ComicCollection_Table.user_id.isNotNull())
                .and(ComicCollection_Table.user_id.notEq(""))
                .and(ComicCollection_Table.user_id.eq(userId))
                .orderBy(ComicCollection_Table.collection_time, false)
                .limit(limit)
                .queryList();
    }

    /**
     * 获取 用户对应的所有漫画收藏的bean
     */
    public static List<ComicCollection> syncGetCollectionBean(String userId, List<String> comicIds) {
        // An empty or null id list returns a new empty list without touching the database.
        if (comicIds == null || comicIds.isEmpty()) {
            return new ArrayList<>();
        }
        // The clause starts with no conditions and grows in the loop. For each id, a comic_id test
        // is OR-ed on and the three user tests are AND-ed after it. Because SQL binds AND tighter
        // than OR, ids [a, b] match this user's rows for comic a or comic b.
        Where<ComicCollection> query = new Select().from(ComicCollection.class).where();
        for (int index = 0; index < comicIds.size(); index++) {
            query
                    .or(ComicCollection_Table.comic_id.eq(comicIds.get(index)))
                    .and(ComicCollection_Table.user_id.notEq(""))
                    .and(ComicCollection_Table.user_id.eq(userId))
                    .and(ComicCollection_Table.user_id.isNotNull());
        }
        return query.queryList();
    }

    /**
     * 获取用户收藏数目
     */
    public static long syncGetAllCollectionCount(String userId) {
        // The count uses the same user and comic filters as the two-argument syncGetCollections,
        // so it equals that list's size when the limit is large enough.
        return SQLite.selectCountOf().from(ComicCollection.class)
                .where(ComicCollection_Table.user_id.isNotNull())
                .and(ComicCollection_Table.user_id.notEq(""))
                .and(ComicCollection_Table.user_id.eq(userId))
                .and(ComicCollection_Table.comic_id.isNotNull())
                .and(ComicCollection_Table.comic_id.notEq(""))
                .count();
    }
}
