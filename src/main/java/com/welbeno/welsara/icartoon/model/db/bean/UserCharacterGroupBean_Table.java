/*
 * Maps UserCharacterGroupBean objects to and from the nine-column `UserCharacterGroupBean` table
 * for DBFlow. The Property constants name the columns for typed queries. The SQL strings and bind
 * methods come in matched pairs whose placeholder indexes must line up, since the binders fill
 * slots by position. id is an autoincrement key: inserts omit it, the saver stores the new row id
 * back into the model, and update, delete, exists and the primary clause find rows by id only.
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

public final class UserCharacterGroupBean_Table extends ModelAdapter<UserCharacterGroupBean> {
  public static final Property<Long> id =
      new Property<Long>(UserCharacterGroupBean.class, "id");

  public static final Property<String> first_charge_rule =
      new Property<String>(UserCharacterGroupBean.class, "first_charge_rule");

  public static final Property<String> unlock_rule =
      new Property<String>(UserCharacterGroupBean.class, "unlock_rule");

  public static final Property<String> stay_rule =
      new Property<String>(UserCharacterGroupBean.class, "stay_rule");

  public static final Property<Integer> user_group_id =
      new Property<Integer>(UserCharacterGroupBean.class, "user_group_id");

  public static final Property<Integer> dataType =
      new Property<Integer>(UserCharacterGroupBean.class, "dataType");

  public static final Property<String> uid =
      new Property<String>(UserCharacterGroupBean.class, "uid");

  public static final Property<String> comic_id =
      new Property<String>(UserCharacterGroupBean.class, "comic_id");

  public static final Property<Long> lastUpdateTime =
      new Property<Long>(UserCharacterGroupBean.class, "lastUpdateTime");

  /**
   * Keeps the table's column order, the same order used in the creation and compiled-insert SQL;
   * callers get this shared array itself.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,first_charge_rule,unlock_rule,stay_rule,user_group_id,dataType,uid,comic_id,lastUpdateTime};

  public UserCharacterGroupBean_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  @SuppressWarnings("unchecked")
  public final Property getProperty(String columnName) {
    // After quoting, a bare or backticked name matches its case; a name not in this table throws
    // IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`first_charge_rule`": {
        return first_charge_rule;
      }
      case "`unlock_rule`": {
        return unlock_rule;
      }
      case "`stay_rule`": {
        return stay_rule;
      }
      case "`user_group_id`": {
        return user_group_id;
      }
      case "`dataType`": {
        return dataType;
      }
      case "`uid`": {
        return uid;
      }
      case "`comic_id`": {
        return comic_id;
      }
      case "`lastUpdateTime`": {
        return lastUpdateTime;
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
    return "`UserCharacterGroupBean`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `UserCharacterGroupBean`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `first_charge_rule` TEXT, `unlock_rule` TEXT, `stay_rule` TEXT, `user_group_id` INTEGER, `dataType` INTEGER, `uid` TEXT, `comic_id` TEXT, `lastUpdateTime` INTEGER)";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Lists the eight non-key columns so SQLite picks id; bindToInsertStatement fills slots
    // start+1 to start+8 in this order.
    return "INSERT OR REPLACE INTO `UserCharacterGroupBean`(`first_charge_rule`,`unlock_rule`,`stay_rule`,`user_group_id`,`dataType`,`uid`,`comic_id`,`lastUpdateTime`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Ten slots: nine for the SET list with id first, and slot 10 for the WHERE id.
    return "UPDATE `UserCharacterGroupBean` SET `id`=?,`first_charge_rule`=?,`unlock_rule`=?,`stay_rule`=?,`user_group_id`=?,`dataType`=?,`uid`=?,`comic_id`=?,`lastUpdateTime`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `UserCharacterGroupBean` WHERE `id`=?";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Used when the model already carries an id; bindToStatement puts id at slot 1, and the shared
    // binder shifts the other eight columns to slots 2 to 9.
    return "INSERT OR REPLACE INTO `UserCharacterGroupBean`(`id`,`first_charge_rule`,`unlock_rule`,`stay_rule`,`user_group_id`,`dataType`,`uid`,`comic_id`,`lastUpdateTime`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final Class<UserCharacterGroupBean> getModelClass() {
    return UserCharacterGroupBean.class;
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(UserCharacterGroupBean model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final ConflictAction getInsertOnConflictAction() {
    // REPLACE turns a key collision on insert into delete-then-insert rather than an error.
    return ConflictAction.REPLACE;
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues,
      UserCharacterGroupBean model) {
    // Writes id, then lets bindToInsertValues add the other eight columns so the column list lives
    // in one place.
    contentValues.put("`id`", model.id);
    bindToInsertValues(contentValues, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement sqLiteStatement,
      UserCharacterGroupBean model, int start) {
    // Slots are start-relative: with start 1 from bindToStatement, first_charge_rule lands at 2
    // and lastUpdateTime at 9, which fills the nine-slot compiled query. Null strings become SQL
    // NULL.
    sqLiteStatement.bindStringOrNull(start + 1, model.first_charge_rule);
    sqLiteStatement.bindStringOrNull(start + 2, model.unlock_rule);
    sqLiteStatement.bindStringOrNull(start + 3, model.stay_rule);
    // The int fields are widened to long for binding and stored in INTEGER columns.
    sqLiteStatement.bindLong(start + 4, model.user_group_id);
    sqLiteStatement.bindLong(start + 5, model.dataType);
    sqLiteStatement.bindStringOrNull(start + 6, model.uid);
    sqLiteStatement.bindStringOrNull(start + 7, model.comic_id);
    sqLiteStatement.bindLong(start + 8, model.lastUpdateTime);
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues,
      UserCharacterGroupBean model) {
    contentValues.put("`first_charge_rule`", model.first_charge_rule);
    contentValues.put("`unlock_rule`", model.unlock_rule);
    contentValues.put("`stay_rule`", model.stay_rule);
    contentValues.put("`user_group_id`", model.user_group_id);
    contentValues.put("`dataType`", model.dataType);
    contentValues.put("`uid`", model.uid);
    contentValues.put("`comic_id`", model.comic_id);
    contentValues.put("`lastUpdateTime`", model.lastUpdateTime);
  }

  @Override
  public final void bindToStatement(DatabaseStatement sqLiteStatement, UserCharacterGroupBean model) {
    // id takes slot 1 before the shared binder fills slots 2 to 9.
    sqLiteStatement.bindLong(1, model.id);
    bindToInsertStatement(sqLiteStatement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement sqLiteStatement,
      UserCharacterGroupBean model) {
    sqLiteStatement.bindLong(1, model.id);
    sqLiteStatement.bindStringOrNull(2, model.first_charge_rule);
    sqLiteStatement.bindStringOrNull(3, model.unlock_rule);
    sqLiteStatement.bindStringOrNull(4, model.stay_rule);
    sqLiteStatement.bindLong(5, model.user_group_id);
    sqLiteStatement.bindLong(6, model.dataType);
    sqLiteStatement.bindStringOrNull(7, model.uid);
    sqLiteStatement.bindStringOrNull(8, model.comic_id);
    sqLiteStatement.bindLong(9, model.lastUpdateTime);
    // Binding the same id to SET and WHERE keeps the row's key unchanged.
    sqLiteStatement.bindLong(10, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement sqLiteStatement,
      UserCharacterGroupBean model) {
    sqLiteStatement.bindLong(1, model.id);
  }

  @Override
  public final boolean exists(UserCharacterGroupBean model, DatabaseWrapper wrapper) {
    // A model with id 0 or below is reported missing without touching the database; a positive id
    // triggers a count query on the id clause.
    return model.id > 0 && SQLite.selectCountOf().from(UserCharacterGroupBean.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor,
      UserCharacterGroupBean model) {
    // Missing or NULL columns load as 0 for numbers and null for strings.
    model.id = cursor.getLongOrDefault("id");
    model.first_charge_rule = cursor.getStringOrDefault("first_charge_rule");
    model.unlock_rule = cursor.getStringOrDefault("unlock_rule");
    model.stay_rule = cursor.getStringOrDefault("stay_rule");
    model.user_group_id = cursor.getIntOrDefault("user_group_id");
    // A NULL dataType column reads as 0, not the field's initial 1, because the loaded value
    // replaces it.
    model.dataType = cursor.getIntOrDefault("dataType");
    model.uid = cursor.getStringOrDefault("uid");
    model.comic_id = cursor.getStringOrDefault("comic_id");
    model.lastUpdateTime = cursor.getLongOrDefault("lastUpdateTime");
  }

  @Override
  public final Number getAutoIncrementingId(UserCharacterGroupBean model) {
    return model.id;
  }

  @Override
  public final void updateAutoIncrement(UserCharacterGroupBean model, Number id) {
    // Stores the row id returned by the insert, narrowed to long.
    model.id = id.longValue();
  }

  @Override
  public final UserCharacterGroupBean newInstance() {
    return new UserCharacterGroupBean();
  }

  @Override
  public final ModelSaver<UserCharacterGroupBean> createSingleModelSaver() {
    // The autoincrement saver inserts through this adapter and writes the returned key back with
    // updateAutoIncrement.
    return new AutoIncrementModelSaver<>();
  }
}
