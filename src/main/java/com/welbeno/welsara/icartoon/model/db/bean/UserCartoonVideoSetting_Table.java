/*
 * Maps UserCartoonVideoSetting objects to and from rows of the `UserCartoonVideoSetting` SQLite
 * table through DBFlow's ModelAdapter. The static Property constants name the four columns for
 * query building. Each SQL string below is filled by a matching bind method, so its placeholder
 * order must match that binder's index order. The id column is an autoincrement key: plain inserts
 * leave it out and the saver writes the new row id back through updateAutoIncrement. Update,
 * delete, exists and the primary clause all pick the row by id alone.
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

public final class UserCartoonVideoSetting_Table extends ModelAdapter<UserCartoonVideoSetting> {
  public static final Property<Long> id =
      new Property<Long>(UserCartoonVideoSetting.class, "id");

  public static final Property<String> user_uid =
      new Property<String>(UserCartoonVideoSetting.class, "user_uid");

  public static final Property<Long> cartoon_video_id =
      new Property<Long>(UserCartoonVideoSetting.class, "cartoon_video_id");

  public static final Property<Integer> cartoon_video_play_speed =
      new Property<Integer>(UserCartoonVideoSetting.class, "cartoon_video_play_speed");

  /**
   * Holds the columns in the same order as the creation and compiled-insert SQL;
   * getAllColumnProperties hands out this one shared array.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,user_uid,cartoon_video_id,cartoon_video_play_speed};

  public UserCartoonVideoSetting_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  @SuppressWarnings("unchecked")
  public final Property getProperty(String columnName) {
    // Quoting first lets "user_uid" and "`user_uid`" reach the same case; any other name, such as
    // another table's column, falls to the exception.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`user_uid`": {
        return user_uid;
      }
      case "`cartoon_video_id`": {
        return cartoon_video_id;
      }
      case "`cartoon_video_play_speed`": {
        return cartoon_video_play_speed;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final String getTableName() {
    return "`UserCartoonVideoSetting`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `UserCartoonVideoSetting`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `user_uid` TEXT, `cartoon_video_id` INTEGER, `cartoon_video_play_speed` INTEGER)";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Leaves id out so SQLite assigns the next autoincrement value; bindToInsertStatement fills
    // the three slots at start+1 to start+3.
    return "INSERT OR REPLACE INTO `UserCartoonVideoSetting`(`user_uid`,`cartoon_video_id`,`cartoon_video_play_speed`) VALUES (?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Has five slots: id is set at slot 1 and matched again at slot 5 in the WHERE clause, as
    // bindToUpdateStatement binds it.
    return "UPDATE `UserCartoonVideoSetting` SET `id`=?,`user_uid`=?,`cartoon_video_id`=?,`cartoon_video_play_speed`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `UserCartoonVideoSetting` WHERE `id`=?";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Same as the insert query but with id first, for a model that already has a key;
    // bindToStatement fills id at slot 1 and the rest at 2 to 4.
    return "INSERT OR REPLACE INTO `UserCartoonVideoSetting`(`id`,`user_uid`,`cartoon_video_id`,`cartoon_video_play_speed`) VALUES (?,?,?,?)";
  }

  @Override
  public final Class<UserCartoonVideoSetting> getModelClass() {
    return UserCartoonVideoSetting.class;
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(UserCartoonVideoSetting model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final ConflictAction getInsertOnConflictAction() {
    // With REPLACE, an insert whose key collides with a stored row removes that row and writes the
    // new one instead of failing.
    return ConflictAction.REPLACE;
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues,
      UserCartoonVideoSetting model) {
    // Puts id first, then reuses bindToInsertValues so both ContentValues paths share one column
    // list.
    contentValues.put("`id`", model.id);
    bindToInsertValues(contentValues, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement sqLiteStatement,
      UserCartoonVideoSetting model, int start) {
    // The start offset lets this binder serve both insert queries: bindToStatement passes 1, so
    // uid lands at 2, video id at 3 and speed at 4. A null uid is bound as SQL NULL.
    sqLiteStatement.bindStringOrNull(start + 1, model.user_uid);
    sqLiteStatement.bindLong(start + 2, model.cartoon_video_id);
    sqLiteStatement.bindLong(start + 3, model.cartoon_video_play_speed);
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues,
      UserCartoonVideoSetting model) {
    contentValues.put("`user_uid`", model.user_uid);
    contentValues.put("`cartoon_video_id`", model.cartoon_video_id);
    contentValues.put("`cartoon_video_play_speed`", model.cartoon_video_play_speed);
  }

  @Override
  public final void bindToStatement(DatabaseStatement sqLiteStatement, UserCartoonVideoSetting model) {
    // Slot 1 must hold id before the shared binder fills slots 2 to 4.
    sqLiteStatement.bindLong(1, model.id);
    bindToInsertStatement(sqLiteStatement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement sqLiteStatement,
      UserCartoonVideoSetting model) {
    sqLiteStatement.bindLong(1, model.id);
    sqLiteStatement.bindStringOrNull(2, model.user_uid);
    sqLiteStatement.bindLong(3, model.cartoon_video_id);
    sqLiteStatement.bindLong(4, model.cartoon_video_play_speed);
    // The same id is bound in SET and WHERE, so the updated row keeps its key.
    sqLiteStatement.bindLong(5, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement sqLiteStatement,
      UserCartoonVideoSetting model) {
    sqLiteStatement.bindLong(1, model.id);
  }

  @Override
  public final boolean exists(UserCartoonVideoSetting model, DatabaseWrapper wrapper) {
    // The id > 0 test short-circuits, so a model with id 0 or below counts as absent without any
    // query; otherwise a count on the id clause decides.
    return model.id > 0 && SQLite.selectCountOf().from(UserCartoonVideoSetting.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor,
      UserCartoonVideoSetting model) {
    // The OrDefault getters give 0 for a number and null for a string when the column is missing
    // or NULL, so a partial cursor still yields a model.
    model.id = cursor.getLongOrDefault("id");
    model.user_uid = cursor.getStringOrDefault("user_uid");
    model.cartoon_video_id = cursor.getLongOrDefault("cartoon_video_id");
    model.cartoon_video_play_speed = cursor.getIntOrDefault("cartoon_video_play_speed");
  }

  @Override
  public final Number getAutoIncrementingId(UserCartoonVideoSetting model) {
    return model.id;
  }

  @Override
  public final void updateAutoIncrement(UserCartoonVideoSetting model, Number id) {
    // Receives the row id the insert returned; longValue() turns whatever Number type arrives into
    // the long field.
    model.id = id.longValue();
  }

  @Override
  public final UserCartoonVideoSetting newInstance() {
    return new UserCartoonVideoSetting();
  }

  @Override
  public final ModelSaver<UserCartoonVideoSetting> createSingleModelSaver() {
    // The autoincrement saver runs the insert through this adapter's statements and copies the
    // returned row id into the model via updateAutoIncrement.
    return new AutoIncrementModelSaver<>();
  }
}
