/*
 * Maps `ComicHistory` objects to and from the SQLite table `ComicHistory` through DBFlow's
 * `ModelAdapter`. The static `Property` constants are typed column handles for building queries,
 * and `getProperty` resolves a column name to one of them. The bind methods fill placeholders by
 * position, in the same column order as the SQL strings returned further down, so a column change
 * must touch both. A row is identified by the pair `user_id` and `comic_id`, which appears in the
 * table's primary key, the delete and update WHERE clauses, and `getPrimaryConditionClause`.
 * Booleans are stored as INTEGER 1/0.
 */
package com.welbeno.welsara.icartoon.model.db.bean;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.annotation.ConflictAction;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class ComicHistory_Table extends ModelAdapter<ComicHistory> {
    /**
     * Typed column handles used to build conditions, such as `user_id.eq(value)` in
     * `getPrimaryConditionClause`.
     */
    public static final Property<String> user_id = new Property<>(ComicHistory.class, "user_id");

    public static final Property<String> comic_id = new Property<>(ComicHistory.class, "comic_id");

    public static final Property<String> comic_cover = new Property<>(ComicHistory.class, "comic_cover");

    public static final Property<String> comic_name = new Property<>(ComicHistory.class, "comic_name");

    public static final Property<Long> read_time = new Property<>(ComicHistory.class, "read_time");

    public static final Property<String> last_chapter_name = new Property<>(ComicHistory.class, "last_chapter_name");

    public static final Property<String> last_chapter_id = new Property<>(ComicHistory.class, "last_chapter_id");

    public static final Property<Long> update_time = new Property<>(ComicHistory.class, "update_time");

    public static final Property<String> read_chapter_name = new Property<>(ComicHistory.class, "read_chapter_name");

    public static final Property<String> read_chapter_id = new Property<>(ComicHistory.class, "read_chapter_id");

    /**
     * The camelCase names here and below are the real column names, so queries and `getProperty`
     * must use this exact spelling.
     */
    public static final Property<Integer> readPage = new Property<>(ComicHistory.class, "readPage");

    public static final Property<Boolean> isUpdate = new Property<>(ComicHistory.class, "isUpdate");

    public static final Property<String> reason = new Property<>(ComicHistory.class, "reason");

    public static final Property<Integer> show_more = new Property<>(ComicHistory.class, "show_more");

    public static final Property<Boolean> offline = new Property<>(ComicHistory.class, "offline");

    public static final Property<Integer> hasVideo = new Property<>(ComicHistory.class, "hasVideo");

    /**
     * Same order as the columns in `getCreationQuery` and `getCompiledStatementQuery`: sixteen
     * entries, starting with `user_id` and ending with `hasVideo`.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{user_id, comic_id, comic_cover, comic_name, read_time,
            last_chapter_name, last_chapter_id, update_time, read_chapter_name, read_chapter_id, readPage, isUpdate,
            reason, show_more, offline, hasVideo};

    public ComicHistory_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Property getProperty(String columnName) {
        // Wraps the name in backticks so the cases below can match. Both "user_id" and "`user_id`"
        // reach the same case.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`last_chapter_name`": {
                return last_chapter_name;
            }
            case "`user_id`": {
                return user_id;
            }
            case "`hasVideo`": {
                return hasVideo;
            }
            case "`read_time`": {
                return read_time;
            }
            case "`read_chapter_id`": {
                return read_chapter_id;
            }
            case "`read_chapter_name`": {
                return read_chapter_name;
            }
            case "`last_chapter_id`": {
                return last_chapter_id;
            }
            case "`show_more`": {
                return show_more;
            }
            case "`reason`": {
                return reason;
            }
            case "`comic_id`": {
                return comic_id;
            }
            case "`comic_name`": {
                return comic_name;
            }
            case "`comic_cover`": {
                return comic_cover;
            }
            case "`update_time`": {
                return update_time;
            }
            case "`readPage`": {
                return readPage;
            }
            case "`isUpdate`": {
                return isUpdate;
            }
            case "`offline`": {
                return offline;
            }
            // String switch matching is exact, so a name with different case, such as "readpage",
            // ends up here and throws.
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, ComicHistory model) {
        // Positions 1 and 2 fill the two placeholders of `getDeleteStatementQuery`, in its order:
        // `user_id` then `comic_id`.
        statement.bindStringOrNull(1, model.user_id);
        statement.bindStringOrNull(2, model.comic_id);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, ComicHistory model, int start) {
        // `start` shifts every index. With `start` = 0, `user_id` goes to placeholder 1 and
        // `hasVideo` to 16, matching the sixteen placeholders of `getCompiledStatementQuery`.
        statement.bindStringOrNull(start + 1, model.user_id);
        statement.bindStringOrNull(start + 2, model.comic_id);
        statement.bindStringOrNull(start + 3, model.comic_cover);
        statement.bindStringOrNull(start + 4, model.comic_name);
        statement.bindLong(start + 5, model.read_time);
        statement.bindStringOrNull(start + 6, model.last_chapter_name);
        statement.bindStringOrNull(start + 7, model.last_chapter_id);
        statement.bindLong(start + 8, model.update_time);
        statement.bindStringOrNull(start + 9, model.read_chapter_name);
        statement.bindStringOrNull(start + 10, model.read_chapter_id);
        statement.bindLong(start + 11, model.readPage);
        // Booleans are written as 1L or 0L to fit the INTEGER column. `loadFromCursor` turns them
        // back into booleans.
        statement.bindLong(start + 12, model.isUpdate ? 1L : 0L);
        statement.bindStringOrNull(start + 13, model.reason);
        statement.bindLong(start + 14, model.show_more);
        statement.bindLong(start + 15, model.offline ? 1L : 0L);
        statement.bindLong(start + 16, model.hasVideo);
    }

    @Override
    public final void bindToInsertValues(ContentValues values, ComicHistory model) {
        // Keys are backtick-quoted column names with the same spelling as in `getCreationQuery`.
        values.put("`user_id`", model.user_id);
        values.put("`comic_id`", model.comic_id);
        values.put("`comic_cover`", model.comic_cover);
        values.put("`comic_name`", model.comic_name);
        values.put("`read_time`", model.read_time);
        values.put("`last_chapter_name`", model.last_chapter_name);
        values.put("`last_chapter_id`", model.last_chapter_id);
        values.put("`update_time`", model.update_time);
        values.put("`read_chapter_name`", model.read_chapter_name);
        values.put("`read_chapter_id`", model.read_chapter_id);
        values.put("`readPage`", model.readPage);
        // Stores 1/0 rather than a boolean, so this path writes the same values as the bound
        // insert statement.
        values.put("`isUpdate`", model.isUpdate ? 1 : 0);
        values.put("`reason`", model.reason);
        values.put("`show_more`", model.show_more);
        values.put("`offline`", model.offline ? 1 : 0);
        values.put("`hasVideo`", model.hasVideo);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, ComicHistory model) {
        // Indexes 1–16 fill the SET list of `getUpdateStatementQuery`, in column order. This
        // includes the two key columns, which receive their own current values.
        statement.bindStringOrNull(1, model.user_id);
        statement.bindStringOrNull(2, model.comic_id);
        statement.bindStringOrNull(3, model.comic_cover);
        statement.bindStringOrNull(4, model.comic_name);
        statement.bindLong(5, model.read_time);
        statement.bindStringOrNull(6, model.last_chapter_name);
        statement.bindStringOrNull(7, model.last_chapter_id);
        statement.bindLong(8, model.update_time);
        statement.bindStringOrNull(9, model.read_chapter_name);
        statement.bindStringOrNull(10, model.read_chapter_id);
        statement.bindLong(11, model.readPage);
        statement.bindLong(12, model.isUpdate ? 1L : 0L);
        statement.bindStringOrNull(13, model.reason);
        statement.bindLong(14, model.show_more);
        statement.bindLong(15, model.offline ? 1L : 0L);
        statement.bindLong(16, model.hasVideo);
        // Indexes 17 and 18 fill `WHERE user_id=? AND comic_id=?`. The row is found by the model's
        // own key, so the update only changes the non-key columns of that one row.
        statement.bindStringOrNull(17, model.user_id);
        statement.bindStringOrNull(18, model.comic_id);
    }

    @Override
    public final boolean exists(ComicHistory model, DatabaseWrapper wrapper) {
        // Counts rows that match the key clause. This answers whether a row for this `user_id` and
        // `comic_id` pair is already stored.
        return SQLite.selectCountOf().from(ComicHistory.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(ComicHistory model) {
        // Both key conditions are joined with AND. A match therefore needs both values equal, just
        // as the composite primary key defines a row.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(user_id.eq(model.user_id));
        clause.and(comic_id.eq(model.comic_id));
        return clause;
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, ComicHistory model) {
        // The `OrDefault` getters return a default value instead of reading a column that is
        // absent from the cursor.
        model.user_id = cursor.getStringOrDefault("user_id");
        model.comic_id = cursor.getStringOrDefault("comic_id");
        model.comic_cover = cursor.getStringOrDefault("comic_cover");
        model.comic_name = cursor.getStringOrDefault("comic_name");
        model.read_time = cursor.getLongOrDefault("read_time");
        model.last_chapter_name = cursor.getStringOrDefault("last_chapter_name");
        model.last_chapter_id = cursor.getStringOrDefault("last_chapter_id");
        model.update_time = cursor.getLongOrDefault("update_time");
        model.read_chapter_name = cursor.getStringOrDefault("read_chapter_name");
        model.read_chapter_id = cursor.getStringOrDefault("read_chapter_id");
        model.readPage = cursor.getIntOrDefault("readPage");
        // `getColumnIndex` returns -1 when the cursor lacks the column. In that case, or when the
        // value is NULL, `isUpdate` falls back to false.
        int indexisUpdate = cursor.getColumnIndex("isUpdate");
        if (indexisUpdate != -1 && !cursor.isNull(indexisUpdate)) {
            model.isUpdate = cursor.getBoolean(indexisUpdate);
        } else {
            model.isUpdate = false;
        }
        model.reason = cursor.getStringOrDefault("reason");
        model.show_more = cursor.getIntOrDefault("show_more");
        // Same fallback for `offline`: a missing or NULL column yields false.
        int indexoffline = cursor.getColumnIndex("offline");
        if (indexoffline != -1 && !cursor.isNull(indexoffline)) {
            model.offline = cursor.getBoolean(indexoffline);
        } else {
            model.offline = false;
        }
        model.hasVideo = cursor.getIntOrDefault("hasVideo");
    }

    @Override
    public final ComicHistory newInstance() {
        // Returns an empty model that `loadFromCursor` fills field by field.
        return new ComicHistory();
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final String getCreationQuery() {
        // The composite key (`user_id`, `comic_id`) allows one history row per user per comic. IF
        // NOT EXISTS makes running this again on an existing table do nothing.
        return "CREATE TABLE IF NOT EXISTS `ComicHistory`(`user_id` TEXT, `comic_id` TEXT, `comic_cover` TEXT, `comic_name`" +
                " TEXT, `read_time` INTEGER, `last_chapter_name` TEXT, `last_chapter_id` TEXT, `update_time` INTEGER, " +
                "`read_chapter_name` TEXT, `read_chapter_id` TEXT, `readPage` INTEGER, `isUpdate` INTEGER, `reason` TEXT," +
                " `show_more` INTEGER, `offline` INTEGER, `hasVideo` INTEGER, PRIMARY KEY(`user_id`, `comic_id`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        // Its two placeholders are bound by `bindToDeleteStatement`.
        return "DELETE FROM `ComicHistory` WHERE `user_id`=? AND `comic_id`=?";
    }

    @Override
    public final String getTableName() {
        return "`ComicHistory`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Has 18 placeholders: 16 for SET and 2 for WHERE, bound by `bindToUpdateStatement` in
        // that order.
        return "UPDATE `ComicHistory` SET `user_id`=?,`comic_id`=?,`comic_cover`=?,`comic_name`=?,`read_time`=?," +
                "`last_chapter_name`=?,`last_chapter_id`=?,`update_time`=?,`read_chapter_name`=?,`read_chapter_id`=?," +
                "`readPage`=?,`isUpdate`=?,`reason`=?,`show_more`=?,`offline`=?,`hasVideo`=? WHERE `user_id`=? AND `comic_id`=?";
    }

    @Override
    public final ConflictAction getInsertOnConflictAction() {
        // On a key clash, an insert replaces the existing row. This matches the INSERT OR REPLACE
        // statement below.
        return ConflictAction.REPLACE;
    }

    @Override
    public final String getCompiledStatementQuery() {
        // For example, saving the same user and comic twice leaves one row holding the second
        // save's values, not a constraint error.
        return "INSERT OR REPLACE INTO `ComicHistory`(`user_id`,`comic_id`,`comic_cover`,`comic_name`,`read_time`,`last_c" +
                "hapter_name`,`last_chapter_id`,`update_time`,`read_chapter_name`,`read_chapter_id`,`readPage`,`isUpdate`," +
                "`reason`,`show_more`,`offline`,`hasVideo`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final Class<ComicHistory> getModelClass() {
        return ComicHistory.class;
    }
}
