package com.raldazo.icartoon.model.db.bean;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.annotation.b_2;
import com.raizlabs.android.dbflow.d.a.a.a_2;
import com.raizlabs.android.dbflow.d.a.a.c_2;
import com.raizlabs.android.dbflow.d.a.v;
import com.raizlabs.android.dbflow.d.a.x;
import com.raizlabs.android.dbflow.d.a.y;
import com.raizlabs.android.dbflow.d.d.d;
import com.raizlabs.android.dbflow.structure.database.g;
import com.raizlabs.android.dbflow.structure.database.j;
import com.raizlabs.android.dbflow.structure.i;

/**
 * Maps SkinResLoadBean fields to the `SkinResLoadBean` table. Every column list, statement slot
 * and property here must stay in step with getCreationQuery.
 */
public final class SkinResLoadBean_Table extends i<SkinResLoadBean> {
    public static final c_2<Long> id;
    public static final c_2<String> res_local_root_path;
    public static final c_2<Integer> res_resource_type;
    public static final c_2<Integer> res_skin_type;
    public static final c_2<String> res_version_tag;
    public static final c_2<Long> skin_theme_id;
    public static final c_2<String> skin_theme_res_url;
    public static final c_2<String> skin_theme_res_version;
    public static final c_2<Long> last_used_time;

    public static final a_2[] ALL_COLUMN_PROPERTIES;

    public SkinResLoadBean_Table(com.raizlabs.android.dbflow.config.c_2 databaseDefinition) {
        super(databaseDefinition);
    }

    public final Class<SkinResLoadBean> getModelClass() {
        return SkinResLoadBean.class;
    }

    public final c_2 getProperty(String columnName) {
        // Cases are backtick-quoted column names; any other name throws IllegalArgumentException.
        switch(com.raizlabs.android.dbflow.d.c_2.f(columnName)) {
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

    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    public final SkinResLoadBean newInstance() {
        return new SkinResLoadBean();
    }

    public final a_2[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    /**
     * REPLACE matches the "INSERT OR REPLACE" in both insert queries. An insert that hits an
     * existing id overwrites that row instead of failing.
     */
    public final b_2 getInsertOnConflictAction() {
        return b_2.REPLACE;
    }

    /**
     * Leaves out `id` so the AUTOINCREMENT key is assigned on insert. bindToContentValues adds it
     * when the key must be written.
     */
    public final void bindToInsertValues(ContentValues values, SkinResLoadBean bean) {
        values.put("`res_version_tag`", bean.res_version_tag);
        values.put("`res_local_root_path`", bean.res_local_root_path);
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
     * Slots run from start+1 to start+8 in the column order of getInsertStatementQuery. With start
     * 0 they fill 1..8; bindToStatement passes 1, so they fill 2..9 after id. Reordering these
     * lines without reordering the SQL binds values to the wrong columns.
     */
    public final void bindToInsertStatement(g statement, SkinResLoadBean bean, int start) {
        statement.b(start + 1, bean.res_version_tag);
        statement.b(start + 2, bean.res_local_root_path);
        statement.a(start + 3, bean.res_resource_type);
        statement.a(start + 4, bean.last_used_time);
        statement.a(start + 5, bean.res_skin_type);
        statement.a(start + 6, bean.skin_theme_id);
        statement.b(start + 7, bean.skin_theme_res_url);
        statement.b(start + 8, bean.skin_theme_res_version);
    }

    public final void bindToStatement(g statement, SkinResLoadBean bean) {
        // id takes slot 1, matching the leading `id` column of getCompiledStatementQuery.
        statement.a(1, bean.id);
        this.bindToInsertStatement(statement, bean, 1);
    }

    /**
     * Ten slots for nine columns: slots 1-9 follow the SET list of getUpdateStatementQuery, and
     * slot 10 is the WHERE `id`=? key. The id is bound twice, so the row keeps its key.
     */
    public final void bindToUpdateStatement(g statement, SkinResLoadBean bean) {
        statement.a(1, bean.id);
        statement.b(2, bean.res_version_tag);
        statement.b(3, bean.res_local_root_path);
        statement.a(4, bean.res_resource_type);
        statement.a(5, bean.last_used_time);
        statement.a(6, bean.res_skin_type);
        statement.a(7, bean.skin_theme_id);
        statement.b(8, bean.skin_theme_res_url);
        statement.b(9, bean.skin_theme_res_version);
        statement.a(10, bean.id);
    }

    public final void bindToDeleteStatement(g statement, SkinResLoadBean bean) {
        statement.a(1, bean.id);
    }

    /**
     * Stores the key generated by an insert back into the bean, so later update, delete and exists
     * calls target that row.
     */
    public final void updateAutoIncrement(SkinResLoadBean bean, Number number) {
        bean.id = number.longValue();
    }

    public final Number getAutoIncrementingId(SkinResLoadBean bean) {
        return bean.id;
    }

    /**
     * Reads by unquoted column name, unlike the backtick-quoted keys used when writing.
     */
    public final void loadFromCursor(j cursor, SkinResLoadBean bean) {
        bean.id = cursor.e("id");
        bean.res_version_tag = cursor.a("res_version_tag");
        bean.res_local_root_path = cursor.a("res_local_root_path");
        bean.res_resource_type = cursor.b("res_resource_type");
        bean.last_used_time = cursor.e("last_used_time");
        bean.res_skin_type = cursor.b("res_skin_type");
        bean.skin_theme_id = cursor.e("skin_theme_id");
        bean.skin_theme_res_url = cursor.a("skin_theme_res_url");
        bean.skin_theme_res_version = cursor.a("skin_theme_res_version");
    }

    public final boolean exists(SkinResLoadBean bean, com.raizlabs.android.dbflow.structure.database.i wrapper) {
        // An id of 0 or less counts as never saved, and the database is not queried. Only a
        // positive id leads to a lookup by primary key.
        return bean.id > 0L && y.b().a(SkinResLoadBean.class).a(new x[]{this.getPrimaryConditionClause(bean)}).f(wrapper);
    }

    public final v getPrimaryConditionClause(SkinResLoadBean bean) {
        v clause = v.i();
        clause.b(id.b(Long.valueOf(bean.id)));
        return clause;
    }

    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `SkinResLoadBean`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `res_version_tag` TEXT, `res_local_root_path` TEXT, `res_resource_type` INTEGER, `last_used_time` INTEGER, `res_skin_type` INTEGER, `skin_theme_id` INTEGER, `skin_theme_res_url` TEXT, `skin_theme_res_version` TEXT)";
    }

    public final String getTableName() {
        return "`SkinResLoadBean`";
    }

    public final d<SkinResLoadBean> createSingleModelSaver() {
        return new com.raizlabs.android.dbflow.d.d.a_2<>();
    }

    public final String getUpdateStatementQuery() {
        return "UPDATE `SkinResLoadBean` SET `id`=?,`res_version_tag`=?,`res_local_root_path`=?,`res_resource_type`=?,`last_used_time`=?,`res_skin_type`=?,`skin_theme_id`=?,`skin_theme_res_url`=?,`skin_theme_res_version`=? WHERE `id`=?";
    }

    public final String getInsertStatementQuery() {
        return "INSERT OR REPLACE INTO `SkinResLoadBean`(`res_version_tag`,`res_local_root_path`,`res_resource_type`,`last_used_time`,`res_skin_type`,`skin_theme_id`,`skin_theme_res_url`,`skin_theme_res_version`) VALUES (?,?,?,?,?,?,?,?)";
    }

    public final String getCompiledStatementQuery() {
        return "INSERT OR REPLACE INTO `SkinResLoadBean`(`id`,`res_version_tag`,`res_local_root_path`,`res_resource_type`,`last_used_time`,`res_skin_type`,`skin_theme_id`,`skin_theme_res_url`,`skin_theme_res_version`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    public final String getDeleteStatementQuery() {
        return "DELETE FROM `SkinResLoadBean` WHERE `id`=?";
    }

    static {
        id = new c_2<>(SkinResLoadBean.class, "id");
        res_version_tag = new c_2<>(SkinResLoadBean.class, "res_version_tag");
        res_local_root_path = new c_2<>(SkinResLoadBean.class, "res_local_root_path");
        res_resource_type = new c_2<>(SkinResLoadBean.class, "res_resource_type");
        last_used_time = new c_2<>(SkinResLoadBean.class, "last_used_time");
        res_skin_type = new c_2<>(SkinResLoadBean.class, "res_skin_type");
        skin_theme_id = new c_2<>(SkinResLoadBean.class, "skin_theme_id");
        skin_theme_res_url = new c_2<>(SkinResLoadBean.class, "skin_theme_res_url");
        skin_theme_res_version = new c_2<>(SkinResLoadBean.class, "skin_theme_res_version");

        // Same column order as getCreationQuery. The properties are built above so that no array
        // entry is null.
        ALL_COLUMN_PROPERTIES = new a_2[]{id, res_version_tag, res_local_root_path, res_resource_type, last_used_time, res_skin_type, skin_theme_id, skin_theme_res_url, skin_theme_res_version};
    }
}
