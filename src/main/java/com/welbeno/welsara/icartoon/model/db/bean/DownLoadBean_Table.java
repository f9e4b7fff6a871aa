/*
 * Maps DownLoadBean objects to and from the `DownLoadBean` SQLite table through DBFlow's
 * ModelAdapter. The static Property fields name each column for typed queries. The SQL strings fix
 * the column order that every bind method must follow. New rows are saved by an
 * AutoIncrementModelSaver: the insert query leaves out `id` so SQLite assigns it, and
 * updateAutoIncrement copies that number back into the model. Reads come in through
 * loadFromCursor, while update, delete and exists find a row by `id` alone.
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

public final class DownLoadBean_Table extends ModelAdapter<DownLoadBean> {
  /**
   * Column handles used to build typed conditions, such as id.eq(model.id) in
   * getPrimaryConditionClause.
   */
  public static final Property<Long> id = new Property<Long>(DownLoadBean.class, "id");

  public static final Property<String> comic_name = new Property<String>(DownLoadBean.class, "comic_name");

  public static final Property<String> comic_id = new Property<String>(DownLoadBean.class, "comic_id");

  public static final Property<String> comic_cover = new Property<String>(DownLoadBean.class, "comic_cover");

  public static final Property<Long> comic_down_count = new Property<Long>(DownLoadBean.class, "comic_down_count");

  public static final Property<Long> comic_size = new Property<Long>(DownLoadBean.class, "comic_size");

  public static final Property<Long> download_time = new Property<Long>(DownLoadBean.class, "download_time");

  public static final Property<String> json = new Property<String>(DownLoadBean.class, "json");

  public static final Property<Integer> status = new Property<Integer>(DownLoadBean.class, "status");

  /**
   * Listed in the same order as the columns in getCreationQuery; getAllColumnProperties returns
   * this one shared array rather than a new one.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,comic_name,comic_id,comic_cover,comic_down_count,comic_size,download_time,json,status};

  public DownLoadBean_Table(DatabaseDefinition holder) {
    super(holder);
  }

  @Override
  public final Property getProperty(String name) {

    // Names are compared in backtick-quoted form, so "status" and "`status`" both reach the status
    // case; any name not in this table throws IllegalArgumentException.
    String column = QueryBuilder.quoteIfNeeded(name);
    switch (column) {

      case "`status`":

      return status;
      case "`comic_down_count`":

      return comic_down_count;
      case "`json`":

      return json;
      case "`download_time`":

      return download_time;
      case "`id`":

      return id;
      case "`comic_id`":

      return comic_id;
      case "`comic_name`":

      return comic_name;
      case "`comic_size`":

      return comic_size;
      case "`comic_cover`":

      return comic_cover;
      default:

      throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final String getTableName() {

    return "`DownLoadBean`";
  }

  @Override
  public final String getInsertStatementQuery() {

    // Leaves out `id` so SQLite picks the next AUTOINCREMENT value; its eight placeholders are
    // filled by bindToInsertStatement with start 0.
    return "INSERT OR REPLACE INTO `DownLoadBean`(`comic_name`,`comic_id`,`comic_cover`,`comic_down_count`,`comic_size`,`download_time`,`json`,`status`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {

    // Same as the insert query but with `id` first and nine placeholders, filled by
    // bindToStatement; with OR REPLACE, a row that already has this id is overwritten instead of
    // the insert failing.
    return "INSERT OR REPLACE INTO `DownLoadBean`(`id`,`comic_name`,`comic_id`,`comic_cover`,`comic_down_count`,`comic_size`,`download_time`,`json`,`status`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {

    // Ten placeholders, nine for SET and one for the WHERE, which is why bindToUpdateStatement
    // binds id twice.
    return "UPDATE `DownLoadBean` SET `id`=?,`comic_name`=?,`comic_id`=?,`comic_cover`=?,`comic_down_count`=?,`comic_size`=?,`download_time`=?,`json`=?,`status`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {

    return "DELETE FROM `DownLoadBean` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {

    // IF NOT EXISTS lets this run against a database that already has the table without touching
    // its rows.
    return "CREATE TABLE IF NOT EXISTS `DownLoadBean`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `comic_name` TEXT, `comic_id` TEXT, `comic_cover` TEXT, `comic_down_count` INTEGER, `comic_size` INTEGER, `download_time` INTEGER, `json` TEXT, `status` INTEGER)";
  }

  @Override
  public final Class<DownLoadBean> getModelClass() {

    return DownLoadBean.class;
  }

  @Override
  public final boolean exists(DownLoadBean model, DatabaseWrapper wrapper) {

    // An id of 0 or below counts as never inserted, so the count query is skipped and false
    // returned; otherwise it checks for a row with that id.
    return model.id > 0 && SQLite.selectCountOf()
      .from(DownLoadBean.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(DownLoadBean model) {

    OperatorGroup clause = OperatorGroup.clause();
    
    clause.and(DownLoadBean_Table.id.eq(model.id));

    return clause;
  }

  @Override
  public final void bindToContentValues(ContentValues values, DownLoadBean model) {

    // id is written here and not in bindToInsertValues, so that helper can also serve inserts
    // where SQLite assigns the key.
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, DownLoadBean model) {

    statement.bindLong(1, model.id);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, DownLoadBean model) {

    // Slot 1 sets the id and slot 10 selects the row by id; both get the same value, so for id 7
    // the row with id 7 is rewritten in place and keeps its key.
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.comic_name);
    statement.bindStringOrNull(3, model.comic_id);
    statement.bindStringOrNull(4, model.comic_cover);
    statement.bindLong(5, model.comic_down_count);
    statement.bindLong(6, model.comic_size);
    statement.bindLong(7, model.download_time);
    statement.bindStringOrNull(8, model.json);
    statement.bindLong(9, model.status);
    statement.bindLong(10, model.id);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, DownLoadBean model, int start) {

    // Slot numbers are shifted by start: with start 0 comic_name goes to slot 1 and status to slot
    // 8 of the insert query; with start 1, from bindToStatement, they go to 2 and 9.
    statement.bindStringOrNull(1 + start, model.comic_name);
    statement.bindStringOrNull(2 + start, model.comic_id);
    statement.bindStringOrNull(3 + start, model.comic_cover);
    statement.bindLong(4 + start, model.comic_down_count);
    statement.bindLong(5 + start, model.comic_size);
    statement.bindLong(6 + start, model.download_time);
    statement.bindStringOrNull(7 + start, model.json);
    statement.bindLong(8 + start, model.status);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, DownLoadBean model) {

    values.put("`comic_name`", model.comic_name);
    values.put("`comic_id`", model.comic_id);
    values.put("`comic_cover`", model.comic_cover);
    values.put("`comic_down_count`", model.comic_down_count);
    values.put("`comic_size`", model.comic_size);
    values.put("`download_time`", model.download_time);
    values.put("`json`", model.json);
    values.put("`status`", model.status);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, DownLoadBean model) {

    // id takes slot 1 of the compiled query, so the other fields are bound from start 1, one slot
    // to the right.
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void updateAutoIncrement(DownLoadBean model, Number id) {

    // Stores the key SQLite assigned on insert, so later update, delete and exists calls target
    // that row.
    model.id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(DownLoadBean model) {

    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {

    // Given unquoted, unlike the column names inside the SQL strings.
    return "id";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {

    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, DownLoadBean model) {

    // Each OrDefault getter falls back to 0 for numbers or null for text when the column is absent
    // from the cursor or NULL, so a partial selection still loads.
    model.id = cursor.getLongOrDefault("id");
    model.comic_name = cursor.getStringOrDefault("comic_name");
    model.comic_id = cursor.getStringOrDefault("comic_id");
    model.comic_cover = cursor.getStringOrDefault("comic_cover");
    model.comic_down_count = cursor.getLongOrDefault("comic_down_count");
    model.comic_size = cursor.getLongOrDefault("comic_size");
    model.download_time = cursor.getLongOrDefault("download_time");
    model.json = cursor.getStringOrDefault("json");
    model.status = cursor.getIntOrDefault("status");
  }

  @Override
  public final DownLoadBean newInstance() {

    return new DownLoadBean();
  }

  @Override
  public final ModelSaver<DownLoadBean> createSingleModelSaver() {

    return new AutoIncrementModelSaver<DownLoadBean>();
  }

  @Override
  public final ConflictAction getInsertOnConflictAction() {

    // Agrees with the OR REPLACE in both insert queries: a clash on id replaces the old row.
    return ConflictAction.REPLACE;
  }

}
