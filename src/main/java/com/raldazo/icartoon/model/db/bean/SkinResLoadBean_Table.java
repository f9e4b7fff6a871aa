/*
 * Maps SkinResLoadBean objects to rows of the SkinResLoadBean SQLite table for DBFlow's
 * ModelAdapter machinery. Static Property objects name each column for query building and lookup
 * by name. The bind methods copy bean fields into ContentValues or into the placeholders of the
 * SQL strings near the end, and loadFromCursor copies a row back into a bean. The id column is an
 * autoincrement key: the plain insert leaves it out, updateAutoIncrement writes the assigned value
 * back, and update, delete and exists all match on it. Every positional bind must keep the column
 * order of the SQL string it fills.
 */
package com.raldazo.icartoon.model.db.bean;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.annotation.ConflictAction;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class SkinResLoadBean_Table extends ModelAdapter<SkinResLoadBean> {
    public static final Property<Long> id;
    public static final Property<String> res_local_root_path;
    public static final Property<Integer> res_resource_type;
    public static final Property<Integer> res_skin_type;
    public static final Property<String> res_version_tag;
    public static final Property<Long> skin_theme_id;
    public static final Property<String> skin_theme_res_url;
    public static final Property<String> skin_theme_res_version;
    public static final Property<Long> last_used_time;

    /**
     * Holds all nine columns in table order, id first; it is filled in the static block.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES;

    public SkinResLoadBean_Table(com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    public final Class<SkinResLoadBean> getModelClass() {
        return SkinResLoadBean.class;
    }

    public final Property getProperty(String columnName) {
        // quoteIfNeeded wraps a bare name in backticks, so "id" and "`id`" both reach the same
        // case. Any name that is not one of these nine columns throws.
        switch(com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName)) {
            case "`skin_theme_res_url`":
                return skin_theme_res_url;
            case "`last_used_time`":
                return last_used_time;
            case "`res_skin_type`":
                return res_skin_type;
            case "`skin_theme_id`":
                return skin_theme_id;
            case "`id`":
                return id;
            case "`res_resource_type`":
                return res_resource_type;
            case "`skin_theme_res_version`":
                return skin_theme_res_version;
            case "`res_version_tag`":
                return res_version_tag;
            case "`res_local_root_path`":
                return res_local_root_path;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    /**
     * Names the key column that SQLite assigns on insert and that updateAutoIncrement copies into
     * the bean.
     */
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    public final SkinResLoadBean newInstance() {
        return new SkinResLoadBean();
    }

    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    /**
     * REPLACE matches the "INSERT OR REPLACE" in both insert strings, so a row whose key collides
     * with an existing row overwrites that row instead of failing.
     */
    public final ConflictAction getInsertOnConflictAction() {
        return ConflictAction.REPLACE;
    }

    /**
     * id is left out so that SQLite can assign it. bindToContentValues adds id in front when the
     * full row is wanted.
     */
    public final void bindToInsertValues(ContentValues values, SkinResLoadBean bean) {
        values.put("`res_version_tag`", bean.res_version_tag);
        values.put("`res_local_root_path`", bean.res_local_root_path);
        // Primitive fields are boxed for ContentValues, so an unset int or long is stored as 0,
        // never as NULL.
        values.put("`res_resource_type`", Integer.valueOf(bean.res_resource_type));
        values.put("`last_used_time`", Long.valueOf(bean.last_used_time));
        values.put("`res_skin_type`", Integer.valueOf(bean.res_skin_type));
        values.put("`skin_theme_id`", Long.valueOf(bean.skin_theme_id));
        values.put("`skin_theme_res_url`", bean.skin_theme_res_url);
        values.put("`skin_theme_res_version`", bean.skin_theme_res_version);
    }

    public final void bindToContentValues(ContentValues values, SkinResLoadBean bean) {
        values.put("`id`", Long.valueOf(bean.id));
        this.bindToInsertValues(values, bean);
    }

    /**
     * Index start + n fills the nth column of getInsertStatementQuery. With start 0 these are
     * placeholders 1 to 8 of that query. With start 1, from bindToStatement, they shift to
     * placeholders 2 to 9, after id.
     */
    public final void bindToInsertStatement(DatabaseStatement statement, SkinResLoadBean bean, int start) {
        statement.bindStringOrNull(start + 1, bean.res_version_tag);
        statement.bindStringOrNull(start + 2, bean.res_local_root_path);
        statement.bindLong(start + 3, bean.res_resource_type);
        statement.bindLong(start + 4, bean.last_used_time);
        statement.bindLong(start + 5, bean.res_skin_type);
        statement.bindLong(start + 6, bean.skin_theme_id);
        statement.bindStringOrNull(start + 7, bean.skin_theme_res_url);
        statement.bindStringOrNull(start + 8, bean.skin_theme_res_version);
    }

    /**
     * Fills getCompiledStatementQuery: id goes in placeholder 1, then the other eight columns go
     * in 2 to 9 through the offset of 1.
     */
    public final void bindToStatement(DatabaseStatement statement, SkinResLoadBean bean) {
        statement.bindLong(1, bean.id);
        this.bindToInsertStatement(statement, bean, 1);
    }

    /**
     * Placeholders 1 to 9 are the SET values in getUpdateStatementQuery order, and 10 is the WHERE
     * id. Binding the same id to 1 and 10 leaves the key unchanged, so a bean with id 5 updates
     * row 5 in place.
     */
    public final void bindToUpdateStatement(DatabaseStatement statement, SkinResLoadBean bean) {
        statement.bindLong(1, bean.id);
        statement.bindStringOrNull(2, bean.res_version_tag);
        statement.bindStringOrNull(3, bean.res_local_root_path);
        statement.bindLong(4, bean.res_resource_type);
        statement.bindLong(5, bean.last_used_time);
        statement.bindLong(6, bean.res_skin_type);
        statement.bindLong(7, bean.skin_theme_id);
        statement.bindStringOrNull(8, bean.skin_theme_res_url);
        statement.bindStringOrNull(9, bean.skin_theme_res_version);
        statement.bindLong(10, bean.id);
    }

    public final void bindToDeleteStatement(DatabaseStatement statement, SkinResLoadBean bean) {
        statement.bindLong(1, bean.id);
    }

    /**
     * Receives the key of a freshly inserted row; longValue narrows any Number type to the long
     * field.
     */
    public final void updateAutoIncrement(SkinResLoadBean bean, Number number) {
        bean.id = number.longValue();
    }

    /**
     * Boxes the long id. A bean that has not been saved yet keeps its default key value, which
     * exists treats as absent.
     */
    public final Number getAutoIncrementingId(SkinResLoadBean bean) {
        return bean.id;
    }

    /**
     * The OrDefault getters fall back to a default when a column is absent or NULL, so a query
     * selecting only some columns still loads without error.
     */
    public final void loadFromCursor(FlowCursor cursor, SkinResLoadBean bean) {
        bean.id = cursor.getLongOrDefault("id");
        bean.res_version_tag = cursor.getStringOrDefault("res_version_tag");
        bean.res_local_root_path = cursor.getStringOrDefault("res_local_root_path");
        bean.res_resource_type = cursor.getIntOrDefault("res_resource_type");
        bean.last_used_time = cursor.getLongOrDefault("last_used_time");
        bean.res_skin_type = cursor.getIntOrDefault("res_skin_type");
        bean.skin_theme_id = cursor.getLongOrDefault("skin_theme_id");
        bean.skin_theme_res_url = cursor.getStringOrDefault("skin_theme_res_url");
        bean.skin_theme_res_version = cursor.getStringOrDefault("skin_theme_res_version");
    }

    public final boolean exists(SkinResLoadBean bean, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
        // A key of 0 or below short-circuits to false with no database query. Otherwise the row
        // exists if a count of rows with that id finds any.
        return bean.id > 0L && SQLite.selectCountOf().from(SkinResLoadBean.class).where(new SQLOperator[]{this.getPrimaryConditionClause(bean)}).hasData(wrapper);
    }

    /**
     * The primary key is id alone, so this clause is a single equality on it. exists uses it to
     * find the row.
     */
    public final OperatorGroup getPrimaryConditionClause(SkinResLoadBean bean) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(Long.valueOf(bean.id)));
        return clause;
    }

    public final String getCreationQuery() {
        // AUTOINCREMENT keeps SQLite from reusing keys of deleted rows, so a stale id held in
        // memory never matches a newer row.
        return "CREATE TABLE IF NOT EXISTS `SkinResLoadBean`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `res_version_tag` TEXT, `res_local_root_path` TEXT, `res_resource_type` INTEGER, `last_used_time` INTEGER, `res_skin_type` INTEGER, `skin_theme_id` INTEGER, `skin_theme_res_url` TEXT, `skin_theme_res_version` TEXT)";
    }

    public final String getTableName() {
        return "`SkinResLoadBean`";
    }

    /**
     * Uses the saver for autoincrement keys, which relies on getAutoIncrementingId and
     * updateAutoIncrement above.
     */
    public final ModelSaver<SkinResLoadBean> createSingleModelSaver() {
        return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<>();
    }

    public final String getUpdateStatementQuery() {
        return "UPDATE `SkinResLoadBean` SET `id`=?,`res_version_tag`=?,`res_local_root_path`=?,`res_resource_type`=?,`last_used_time`=?,`res_skin_type`=?,`skin_theme_id`=?,`skin_theme_res_url`=?,`skin_theme_res_version`=? WHERE `id`=?";
    }

    public final String getInsertStatementQuery() {
        // Omits id so SQLite picks the key. bindToInsertStatement with start 0 fills these eight
        // placeholders.
        return "INSERT OR REPLACE INTO `SkinResLoadBean`(`res_version_tag`,`res_local_root_path`,`res_resource_type`,`last_used_time`,`res_skin_type`,`skin_theme_id`,`skin_theme_res_url`,`skin_theme_res_version`) VALUES (?,?,?,?,?,?,?,?)";
    }

    public final String getCompiledStatementQuery() {
        // Same insert with id placed first, so an explicit key can be written. It is bound by
        // bindToStatement.
        return "INSERT OR REPLACE INTO `SkinResLoadBean`(`id`,`res_version_tag`,`res_local_root_path`,`res_resource_type`,`last_used_time`,`res_skin_type`,`skin_theme_id`,`skin_theme_res_url`,`skin_theme_res_version`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    public final String getDeleteStatementQuery() {
        // The single placeholder takes the id bound in bindToDeleteStatement.
        return "DELETE FROM `SkinResLoadBean` WHERE `id`=?";
    }

    static {
        // The columns are built before ALL_COLUMN_PROPERTIES below, because that array reads these
        // fields and would hold nulls if it came first.
        id = new Property<>(SkinResLoadBean.class, "id");
        res_version_tag = new Property<>(SkinResLoadBean.class, "res_version_tag");
        res_local_root_path = new Property<>(SkinResLoadBean.class, "res_local_root_path");
        res_resource_type = new Property<>(SkinResLoadBean.class, "res_resource_type");
        last_used_time = new Property<>(SkinResLoadBean.class, "last_used_time");
        res_skin_type = new Property<>(SkinResLoadBean.class, "res_skin_type");
        skin_theme_id = new Property<>(SkinResLoadBean.class, "skin_theme_id");
        skin_theme_res_url = new Property<>(SkinResLoadBean.class, "skin_theme_res_url");
        skin_theme_res_version = new Property<>(SkinResLoadBean.class, "skin_theme_res_version");

        // Keeps the column order of getCreationQuery, with id first.
        ALL_COLUMN_PROPERTIES = new IProperty[]{id, res_version_tag, res_local_root_path, res_resource_type, last_used_time, res_skin_type, skin_theme_id, skin_theme_res_url, skin_theme_res_version};
    }
}
