/*
 * Maps SkinResLoadBean records to rows of the SkinResLoadBean SQLite table for DBFlow. The
 * Property fields name the columns for queries, the bind methods copy fields into ContentValues or
 * positional parameters of the insert, update and delete statements, and loadFromCursor fills a
 * record from a row. Columns must appear in the same order in the SQL strings and the bind
 * methods, since parameters are bound by position. The AUTOINCREMENT id is left to SQLite on a
 * fresh insert, written back by updateAutoIncrement, and then used as the key by exists, update
 * and delete.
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
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * DBFlow model adapter for {@link SkinResLoadBean}.
 */
public final class SkinResLoadBean_Table extends ModelAdapter<SkinResLoadBean> {
  /**
   * Primary Key
   */
  public static final Property<Long> id = new Property<Long>(SkinResLoadBean.class, "id");

  public static final Property<String> res_version_tag = new Property<String>(SkinResLoadBean.class, "res_version_tag");

  public static final Property<String> res_local_root_path = new Property<String>(SkinResLoadBean.class, "res_local_root_path");

  public static final Property<Integer> res_resource_type = new Property<Integer>(SkinResLoadBean.class, "res_resource_type");

  public static final Property<Long> last_used_time = new Property<Long>(SkinResLoadBean.class, "last_used_time");

  public static final Property<Integer> res_skin_type = new Property<Integer>(SkinResLoadBean.class, "res_skin_type");

  public static final Property<Long> skin_theme_id = new Property<Long>(SkinResLoadBean.class, "skin_theme_id");

  public static final Property<String> skin_theme_res_url = new Property<String>(SkinResLoadBean.class, "skin_theme_res_url");

  public static final Property<String> skin_theme_res_version = new Property<String>(SkinResLoadBean.class, "skin_theme_res_version");

  /**
   * Listed in the same order as the columns of getCreationQuery; getAllColumnProperties returns
   * this one shared array, so any change to it is seen by all callers.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,res_version_tag,res_local_root_path,res_resource_type,last_used_time,res_skin_type,skin_theme_id,skin_theme_res_url,skin_theme_res_version};

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded adds backticks to a bare name, so "last_used_time" and "`last_used_time`" both
    // match; any name not in this table throws IllegalArgumentException.
    final String nameRelation = QueryBuilder.quoteIfNeeded(name);
    switch (nameRelation) {
      case "`id`" :
        return id;
      case "`res_version_tag`" :
        return res_version_tag;
      case "`res_local_root_path`" :
        return res_local_root_path;
      case "`res_resource_type`" :
        return res_resource_type;
      case "`last_used_time`" :
        return last_used_time;
      case "`res_skin_type`" :
        return res_skin_type;
      case "`skin_theme_id`" :
        return skin_theme_id;
      case "`skin_theme_res_url`" :
        return skin_theme_res_url;
      case "`skin_theme_res_version`" :
        return skin_theme_res_version;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct " +
            "table's column");
    }
  }

  public SkinResLoadBean_Table(DatabaseDefinition config) {
    super(config);
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, SkinResLoadBean model) {
    // Only this method puts the id; bindToInsertValues leaves it out so an insert from those
    // values lets SQLite choose the key.
    contentValues.put("`id`", model.id);
    bindToInsertValues(contentValues, model);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, SkinResLoadBean model) {
    // A null String field goes into the ContentValues as null and is stored as NULL.
    values.put("`res_version_tag`", model.res_version_tag);
    values.put("`res_local_root_path`", model.res_local_root_path);
    values.put("`res_resource_type`", model.res_resource_type);
    // last_used_time stays a long, which the INTEGER column holds in full, so epoch milliseconds
    // are not cut short.
    values.put("`last_used_time`", model.last_used_time);
    values.put("`res_skin_type`", model.res_skin_type);
    values.put("`skin_theme_id`", model.skin_theme_id);
    values.put("`skin_theme_res_url`", model.skin_theme_res_url);
    values.put("`skin_theme_res_version`", model.skin_theme_res_version);
  }

  @Override
  public final void bindToStatement(DatabaseStatement sqLiteStatement, SkinResLoadBean model) {
    // The id takes parameter 1 and start 1 moves the eight other fields to 2..9, matching the nine
    // placeholders of getCompiledStatementQuery.
    sqLiteStatement.bindLong(1, model.id);
    bindToInsertStatement(sqLiteStatement, model, 1);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement sqLiteStatement, SkinResLoadBean model,
                           int start) {
    // Parameters run from start+1 to start+8: with start 0, res_version_tag binds to 1 and
    // skin_theme_res_version to 8, matching the eight placeholders of getInsertStatementQuery,
    // which omits id.
    sqLiteStatement.bindStringOrNull(start + 1, model.res_version_tag);
    sqLiteStatement.bindStringOrNull(start + 2, model.res_local_root_path);
    sqLiteStatement.bindLong(start + 3, model.res_resource_type);
    sqLiteStatement.bindLong(start + 4, model.last_used_time);
    sqLiteStatement.bindLong(start + 5, model.res_skin_type);
    sqLiteStatement.bindLong(start + 6, model.skin_theme_id);
    sqLiteStatement.bindStringOrNull(start + 7, model.skin_theme_res_url);
    sqLiteStatement.bindStringOrNull(start + 8, model.skin_theme_res_version);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement sqLiteStatement, SkinResLoadBean model) {
    // Parameters 1 to 9 fill the SET list of getUpdateStatementQuery, which also writes id back
    // with its own value; parameter 10 binds id again for the WHERE clause.
    sqLiteStatement.bindLong(1, model.id);
    sqLiteStatement.bindStringOrNull(2, model.res_version_tag);
    sqLiteStatement.bindStringOrNull(3, model.res_local_root_path);
    sqLiteStatement.bindLong(4, model.res_resource_type);
    sqLiteStatement.bindLong(5, model.last_used_time);
    sqLiteStatement.bindLong(6, model.res_skin_type);
    sqLiteStatement.bindLong(7, model.skin_theme_id);
    sqLiteStatement.bindStringOrNull(8, model.skin_theme_res_url);
    sqLiteStatement.bindStringOrNull(9, model.skin_theme_res_version);
    sqLiteStatement.bindLong(10, model.id);
  }

  @Override
  public final boolean exists(SkinResLoadBean model, DatabaseWrapper wrapper) {
    // A record whose id is 0 or less was never given a key, so this returns false without running
    // the count query.
    return model.id > 0 && SQLite.selectCountOf()
    .from(SkinResLoadBean.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(SkinResLoadBean model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final Class<SkinResLoadBean> getModelClass() {
    return SkinResLoadBean.class;
  }

  @Override
  public final String getTableName() {
    return "`SkinResLoadBean`";
  }

  @Override
  public final void updateAutoIncrement(SkinResLoadBean model, Number id) {
    // Receives the rowid from an insert that left id out, so later updates and deletes by id reach
    // this row.
    model.id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(SkinResLoadBean model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final SkinResLoadBean newInstance() {
    return new SkinResLoadBean();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, SkinResLoadBean model) {
    // The OrDefault getters give 0 or null for a missing or NULL column; the deprecated type
    // columns are still read, so old rows keep their values.
    model.id = cursor.getLongOrDefault("id");
    model.res_version_tag = cursor.getStringOrDefault("res_version_tag");
    model.res_local_root_path = cursor.getStringOrDefault("res_local_root_path");
    model.res_resource_type = cursor.getIntOrDefault("res_resource_type");
    model.last_used_time = cursor.getLongOrDefault("last_used_time");
    model.res_skin_type = cursor.getIntOrDefault("res_skin_type");
    model.skin_theme_id = cursor.getLongOrDefault("skin_theme_id");
    model.skin_theme_res_url = cursor.getStringOrDefault("skin_theme_res_url");
    model.skin_theme_res_version = cursor.getStringOrDefault("skin_theme_res_version");
  }

  @Override
  public final ConflictAction getInsertOnConflictAction() {
    // Inserts run as INSERT OR REPLACE, so an insert carrying an id already in the table replaces
    // that row.
    return ConflictAction.REPLACE;
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets this statement run again without error when the table already exists.
    return "CREATE TABLE IF NOT EXISTS `SkinResLoadBean`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `res_version_tag` TEXT, `res_local_root_path` TEXT, `res_resource_type` INTEGER, `last_used_time` INTEGER, `res_skin_type` INTEGER, `skin_theme_id` INTEGER, `skin_theme_res_url` TEXT, `skin_theme_res_version` TEXT)";
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement sqLiteStatement, SkinResLoadBean model) {
    // The id fills the only placeholder of getDeleteStatementQuery, so a delete removes just the
    // row with that key.
    sqLiteStatement.bindLong(1, model.id);
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `SkinResLoadBean` WHERE `id`=?";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `SkinResLoadBean` SET `id`=?,`res_version_tag`=?,`res_local_root_path`=?,`res_resource_type`=?,`last_used_time`=?,`res_skin_type`=?,`skin_theme_id`=?,`skin_theme_res_url`=?,`skin_theme_res_version`=? WHERE `id`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT OR REPLACE INTO `SkinResLoadBean`(`res_version_tag`,`res_local_root_path`,`res_resource_type`,`last_used_time`,`res_skin_type`,`skin_theme_id`,`skin_theme_res_url`,`skin_theme_res_version`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT OR REPLACE INTO `SkinResLoadBean`(`id`,`res_version_tag`,`res_local_root_path`,`res_resource_type`,`last_used_time`,`res_skin_type`,`skin_theme_id`,`skin_theme_res_url`,`skin_theme_res_version`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final ModelSaver<SkinResLoadBean> createSingleModelSaver() {
    // This saver handles the AUTOINCREMENT id, choosing the insert with or without id and writing
    // the new key back through updateAutoIncrement.
    return new AutoIncrementModelSaver<>();
  }
}
