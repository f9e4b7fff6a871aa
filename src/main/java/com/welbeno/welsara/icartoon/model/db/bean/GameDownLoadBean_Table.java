/*
 * Maps GameDownLoadBean objects to and from the GameDownLoadBean SQLite table for DBFlow. The SQL
 * strings and the bind methods must agree column by column. The plain insert leaves out id so
 * SQLite assigns one. The compiled insert, update and delete statements carry the id, and
 * updateAutoIncrement writes a generated key back into the bean. Reads go the other way through
 * loadFromCursor, and exists and getPrimaryConditionClause both identify a row by id alone.
 * Booleans are stored as 0 or 1 in an INTEGER column.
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

public final class GameDownLoadBean_Table extends ModelAdapter<GameDownLoadBean> {
    /**
     * Column handles for typed queries, each tied to one column name of GameDownLoadBean; for
     * example, id.eq(x) builds the WHERE condition used by getPrimaryConditionClause.
     */
    public static final Property<Long> id = new Property(GameDownLoadBean.class, "id");
    public static final Property<String> url = new Property(GameDownLoadBean.class, "url");
    public static final Property<String> name = new Property(GameDownLoadBean.class, "name");
    public static final Property<String> icon = new Property(GameDownLoadBean.class, "icon");
    public static final Property<Long> bytesRead = new Property(GameDownLoadBean.class, "bytesRead");
    public static final Property<Long> contentLength = new Property(GameDownLoadBean.class, "contentLength");
    public static final Property<Integer> type = new Property(GameDownLoadBean.class, "type");
    public static final Property<String> path = new Property(GameDownLoadBean.class, "path");
    public static final Property<String> packageName = new Property(GameDownLoadBean.class, "packageName");
    public static final Property<Boolean> isAppInstalled = new Property(GameDownLoadBean.class, "isAppInstalled");
    /**
     * The order matches the CREATE TABLE columns and the placeholders of
     * getCompiledStatementQuery; getAllColumnProperties hands out this same array.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, url, name, icon, bytesRead, contentLength, type, path, packageName, isAppInstalled};

    @Override
    public final ModelSaver<GameDownLoadBean> createSingleModelSaver() {
        // A saver that handles an auto-assigned key, working with getAutoIncrementingId and
        // updateAutoIncrement below.
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public final Class<GameDownLoadBean> getModelClass() {
        return GameDownLoadBean.class;
    }

    @Override
    public final String getTableName() {
        // Backticks quote the name so SQL uses it verbatim.
        return "`GameDownLoadBean`";
    }

    public GameDownLoadBean_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS makes repeated creation a no-op, and AUTOINCREMENT stops SQLite from
        // reusing the ids of deleted rows.
        return "CREATE TABLE IF NOT EXISTS `GameDownLoadBean`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `url` TEXT, `name` TEXT, `icon` TEXT, `bytesRead` INTEGER, `contentLength` INTEGER, `type` INTEGER, `path` TEXT, `packageName` TEXT, `isAppInstalled` INTEGER)";
    }

    @Override
    public final String getInsertStatementQuery() {
        // There is no id column here, so SQLite picks the next id; bindToInsertStatement with
        // offset 0 fills the nine placeholders.
        return "INSERT OR REPLACE INTO `GameDownLoadBean`(`url`,`name`,`icon`,`bytesRead`,`contentLength`,`type`,`path`,`packageName`,`isAppInstalled`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final ConflictAction getInsertOnConflictAction() {
        // A row that conflicts, such as one with an existing primary key, is replaced instead of
        // aborting the insert.
        return ConflictAction.REPLACE;
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Eleven placeholders, because id appears twice: once in SET at index 1 and once in WHERE at
        // index 11. See bindToUpdateStatement.
        return "UPDATE `GameDownLoadBean` SET `id`=?,`url`=?,`name`=?,`icon`=?,`bytesRead`=?,`contentLength`=?,`type`=?,`path`=?,`packageName`=?,`isAppInstalled`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        // Its single placeholder is filled by bindToDeleteStatement.
        return "DELETE FROM `GameDownLoadBean` WHERE `id`=?";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // The same as the insert query but with id first, filled by bindToStatement; when the id
        // already exists, REPLACE overwrites that row.
        return "INSERT OR REPLACE INTO `GameDownLoadBean`(`id`,`url`,`name`,`icon`,`bytesRead`,`contentLength`,`type`,`path`,`packageName`,`isAppInstalled`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final GameDownLoadBean newInstance() {
        return new GameDownLoadBean();
    }

    @Override
    public final Property getProperty(String str) {
        // quoteIfNeeded adds backticks when they are absent, so "url" and "`url`" both match; any
        // other name throws IllegalArgumentException.
        str = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(str);
        switch (str) {
            case "`id`":
                return id;
            case "`url`":
                return url;
            case "`name`":
                return name;
            case "`icon`":
                return icon;
            case "`bytesRead`":
                return bytesRead;
            case "`contentLength`":
                return contentLength;
            case "`type`":
                return type;
            case "`path`":
                return path;
            case "`packageName`":
                return packageName;
            case "`isAppInstalled`":
                return isAppInstalled;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final boolean exists(GameDownLoadBean gameDownLoadBean, DatabaseWrapper wrapper) {
        // The id check short-circuits: a bean still holding the default id 0 reports false without
        // a query. With id 5, it counts rows where id = 5 and is true if any exist.
        return gameDownLoadBean.id > 0 && SQLite.selectCountOf().from(GameDownLoadBean.class).where(getPrimaryConditionClause(gameDownLoadBean)).hasData(wrapper);
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, GameDownLoadBean gameDownLoadBean) {
        // Index 1 holds id. The offset of 1 then moves the other fields to 2..10, which matches the
        // column list of getCompiledStatementQuery.
        statement.bindLong(1, gameDownLoadBean.id);
        bindToInsertStatement(statement, gameDownLoadBean, 1);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, GameDownLoadBean gameDownLoadBean, int i) {
        // Positions are relative to i. With i = 0 the fields fill placeholders 1..9 of
        // getInsertStatementQuery; with i = 1 they fill 2..10.
        statement.bindStringOrNull(i + 1, gameDownLoadBean.url);
        statement.bindStringOrNull(i + 2, gameDownLoadBean.name);
        statement.bindStringOrNull(i + 3, gameDownLoadBean.icon);
        statement.bindLong(i + 4, gameDownLoadBean.bytesRead);
        statement.bindLong(i + 5, gameDownLoadBean.contentLength);
        statement.bindLong(i + 6, gameDownLoadBean.type);
        statement.bindStringOrNull(i + 7, gameDownLoadBean.path);
        statement.bindStringOrNull(i + 8, gameDownLoadBean.packageName);
        // false binds 0 and true binds 1 to match the INTEGER column; bindStringOrNull writes SQL
        // NULL for null string fields.
        statement.bindLong(i + 9, gameDownLoadBean.isAppInstalled ? 1 : 0);
    }

    @Override
    public final void bindToContentValues(ContentValues contentValues, GameDownLoadBean gameDownLoadBean) {
        // Keys carry backticks, the same quoted form that getProperty normalises to.
        contentValues.put("`id`", Long.valueOf(gameDownLoadBean.id));
        bindToInsertValues(contentValues, gameDownLoadBean);
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, GameDownLoadBean gameDownLoadBean) {
        contentValues.put("`url`", gameDownLoadBean.url);
        contentValues.put("`name`", gameDownLoadBean.name);
        contentValues.put("`icon`", gameDownLoadBean.icon);
        contentValues.put("`bytesRead`", Long.valueOf(gameDownLoadBean.bytesRead));
        contentValues.put("`contentLength`", Long.valueOf(gameDownLoadBean.contentLength));
        contentValues.put("`type`", Integer.valueOf(gameDownLoadBean.type));
        contentValues.put("`path`", gameDownLoadBean.path);
        contentValues.put("`packageName`", gameDownLoadBean.packageName);
        contentValues.put("`isAppInstalled`", gameDownLoadBean.isAppInstalled ? 1 : 0);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, GameDownLoadBean gameDownLoadBean) {
        // Binds the one placeholder of getDeleteStatementQuery, so deletion targets exactly the
        // row keyed by this bean's id.
        statement.bindLong(1, gameDownLoadBean.id);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, GameDownLoadBean gameDownLoadBean) {
        // The order must follow the SET list. The id at index 11 fills the WHERE clause.
        statement.bindLong(1, gameDownLoadBean.id);
        statement.bindStringOrNull(2, gameDownLoadBean.url);
        statement.bindStringOrNull(3, gameDownLoadBean.name);
        statement.bindStringOrNull(4, gameDownLoadBean.icon);
        statement.bindLong(5, gameDownLoadBean.bytesRead);
        statement.bindLong(6, gameDownLoadBean.contentLength);
        statement.bindLong(7, gameDownLoadBean.type);
        statement.bindStringOrNull(8, gameDownLoadBean.path);
        statement.bindStringOrNull(9, gameDownLoadBean.packageName);
        statement.bindLong(10, gameDownLoadBean.isAppInstalled ? 1 : 0);
        // Binding the same id in SET and WHERE leaves the key unchanged while every other column
        // is rewritten.
        statement.bindLong(11, gameDownLoadBean.id);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, GameDownLoadBean gameDownLoadBean) {
        // Values are read by column name, so column order in the result set does not matter; a
        // missing or NULL column gives 0, null or false instead of throwing.
        gameDownLoadBean.id = cursor.getLongOrDefault("id");
        gameDownLoadBean.url = cursor.getStringOrDefault("url");
        gameDownLoadBean.name = cursor.getStringOrDefault("name");
        gameDownLoadBean.icon = cursor.getStringOrDefault("icon");
        gameDownLoadBean.bytesRead = cursor.getLongOrDefault("bytesRead");
        gameDownLoadBean.contentLength = cursor.getLongOrDefault("contentLength");
        gameDownLoadBean.type = cursor.getIntOrDefault("type");
        gameDownLoadBean.path = cursor.getStringOrDefault("path");
        gameDownLoadBean.packageName = cursor.getStringOrDefault("packageName");
        // Turns the stored 0/1 INTEGER back into a boolean.
        gameDownLoadBean.isAppInstalled = cursor.getBooleanOrDefault("isAppInstalled");
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(GameDownLoadBean gameDownLoadBean) {
        // id is the only key, so the clause is a single equality; exists relies on it.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(gameDownLoadBean.id));
        return clause;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        // An unquoted name, unlike the backticked forms used in the SQL strings.
        return "id";
    }

    @Override
    public final Number getAutoIncrementingId(GameDownLoadBean gameDownLoadBean) {
        return gameDownLoadBean.id;
    }

    @Override
    public final void updateAutoIncrement(GameDownLoadBean gameDownLoadBean, Number number) {
        // Stores the generated key, received as a Number, as a long, so later update, delete and
        // exists calls target the new row.
        gameDownLoadBean.id = number.longValue();
    }
}
