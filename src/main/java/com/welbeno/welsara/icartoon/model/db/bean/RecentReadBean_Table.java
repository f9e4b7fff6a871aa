/*
 * Maps RecentReadBean objects to the RecentReadBean SQLite table for DBFlow, using an
 * auto-increment id key and four TEXT columns. Each SQL string fixes the placeholder positions
 * that its bind method fills in order. loadFromCursor reads rows back by column name.
 * updateAutoIncrement stores a generated id in the bean so that later update, delete and exists
 * calls find the row.
 */
package com.welbeno.welsara.icartoon.model.db.bean;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.annotation.ConflictAction;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class RecentReadBean_Table extends ModelAdapter<RecentReadBean> {
    public static final Property<Long> id = new Property(RecentReadBean.class, "id");
    public static final Property<String> comic_name = new Property(RecentReadBean.class, "comic_name");
    public static final Property<String> comic_id = new Property(RecentReadBean.class, "comic_id");
    public static final Property<String> chapter_name = new Property(RecentReadBean.class, "chapter_name");
    public static final Property<String> chapter_id = new Property(RecentReadBean.class, "chapter_id");
    /**
     * The same order as the CREATE TABLE columns and the getCompiledStatementQuery placeholders.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, comic_name, comic_id, chapter_name, chapter_id};

    @Override
    public final ModelSaver<RecentReadBean> createSingleModelSaver() {
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public final Class<RecentReadBean> getModelClass() {
        return RecentReadBean.class;
    }

    @Override
    public final String getTableName() {
        return "`RecentReadBean`";
    }

    public RecentReadBean_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS lets creation run again without error; the TEXT columns have no NOT NULL,
        // so null fields are stored as NULL.
        return "CREATE TABLE IF NOT EXISTS `RecentReadBean`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `comic_name` TEXT, `comic_id` TEXT, `chapter_name` TEXT, `chapter_id` TEXT)";
    }

    @Override
    public final String getInsertStatementQuery() {
        // Leaves out id so SQLite assigns the next one; bindToInsertStatement with offset 0 fills
        // placeholders 1..4.
        return "INSERT OR REPLACE INTO `RecentReadBean`(`comic_name`,`comic_id`,`chapter_name`,`chapter_id`) VALUES (?,?,?,?)";
    }

    @Override
    public final ConflictAction getInsertOnConflictAction() {
        // OR REPLACE overwrites a conflicting row instead of failing the insert.
        return ConflictAction.REPLACE;
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Six placeholders, because id appears in SET at 1 and in WHERE at 6;
        // bindToUpdateStatement binds it twice.
        return "UPDATE `RecentReadBean` SET `id`=?,`comic_name`=?,`comic_id`=?,`chapter_name`=?,`chapter_id`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `RecentReadBean` WHERE `id`=?";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Five placeholders with id first, filled by bindToStatement; an existing id replaces that
        // row.
        return "INSERT OR REPLACE INTO `RecentReadBean`(`id`,`comic_name`,`comic_id`,`chapter_name`,`chapter_id`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final RecentReadBean newInstance() {
        return new RecentReadBean();
    }

    @Override
    public final Property getProperty(String str) {
        // Adds backticks when they are missing, so "chapter_id" and "`chapter_id`" resolve alike;
        // unknown names throw IllegalArgumentException.
        str = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(str);
        switch (str) {
            case "`id`":
                return id;
            case "`comic_name`":
                return comic_name;
            case "`comic_id`":
                return comic_id;
            case "`chapter_name`":
                return chapter_name;
            case "`chapter_id`":
                return chapter_id;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final boolean exists(RecentReadBean recentReadBean, DatabaseWrapper wrapper) {
        // id 0, the value an unsaved bean still holds, returns false without touching the
        // database; any positive id runs a count using getPrimaryConditionClause.
        return recentReadBean.id > 0 && SQLite.selectCountOf().from(RecentReadBean.class).where(getPrimaryConditionClause(recentReadBean)).hasData(wrapper);
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, RecentReadBean recentReadBean) {
        // The id at index 1 shifts the rest by one: with offset 1, comic_name lands at 2 and
        // chapter_id at 5.
        statement.bindLong(1, recentReadBean.id);
        bindToInsertStatement(statement, recentReadBean, 1);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, RecentReadBean recentReadBean, int i) {
        // Positions are relative to i: offset 0 gives 1..4 for the insert query, and offset 1
        // gives 2..5 for the compiled query. Null fields are bound as SQL NULL.
        statement.bindStringOrNull(i + 1, recentReadBean.comic_name);
        statement.bindStringOrNull(i + 2, recentReadBean.comic_id);
        statement.bindStringOrNull(i + 3, recentReadBean.chapter_name);
        statement.bindStringOrNull(i + 4, recentReadBean.chapter_id);
    }

    @Override
    public final void bindToContentValues(ContentValues contentValues, RecentReadBean recentReadBean) {
        // Keys are backtick-quoted column names, and id is boxed as a Long.
        contentValues.put("`id`", Long.valueOf(recentReadBean.id));
        bindToInsertValues(contentValues, recentReadBean);
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, RecentReadBean recentReadBean) {
        contentValues.put("`comic_name`", recentReadBean.comic_name);
        contentValues.put("`comic_id`", recentReadBean.comic_id);
        contentValues.put("`chapter_name`", recentReadBean.chapter_name);
        contentValues.put("`chapter_id`", recentReadBean.chapter_id);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, RecentReadBean recentReadBean) {
        statement.bindLong(1, recentReadBean.id);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, RecentReadBean recentReadBean) {
        // The order follows the SET list; the final id fills WHERE, so the key is rewritten to the
        // same value.
        statement.bindLong(1, recentReadBean.id);
        statement.bindStringOrNull(2, recentReadBean.comic_name);
        statement.bindStringOrNull(3, recentReadBean.comic_id);
        statement.bindStringOrNull(4, recentReadBean.chapter_name);
        statement.bindStringOrNull(5, recentReadBean.chapter_id);
        statement.bindLong(6, recentReadBean.id);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, RecentReadBean recentReadBean) {
        // Columns are looked up by name; missing or NULL values fall back to 0 or null.
        recentReadBean.id = cursor.getLongOrDefault("id");
        recentReadBean.comic_name = cursor.getStringOrDefault("comic_name");
        recentReadBean.comic_id = cursor.getStringOrDefault("comic_id");
        recentReadBean.chapter_name = cursor.getStringOrDefault("chapter_name");
        recentReadBean.chapter_id = cursor.getStringOrDefault("chapter_id");
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(RecentReadBean recentReadBean) {
        OperatorGroup clause = OperatorGroup.clause();
        // id is the only key, so one equality identifies a row.
        clause.and(id.eq(recentReadBean.id));
        return clause;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public final Number getAutoIncrementingId(RecentReadBean recentReadBean) {
        return recentReadBean.id;
    }

    @Override
    public final void updateAutoIncrement(RecentReadBean recentReadBean, Number number) {
        // Stores the generated key as a long so the bean now refers to its inserted row.
        recentReadBean.id = number.longValue();
    }
}
