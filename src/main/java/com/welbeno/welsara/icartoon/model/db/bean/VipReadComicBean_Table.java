/*
 * Maps VipReadComicBean objects to and from the three-column `VipReadComicBean` table for DBFlow.
 * Column Property constants serve typed queries. Each SQL string has a bind method that fills its
 * slots by position, so the two must change together. id is an autoincrement key: plain inserts
 * omit it, the saver copies the new row id into the model, and update, delete, exists and the
 * primary clause all match on id.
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

public final class VipReadComicBean_Table extends ModelAdapter<VipReadComicBean> {
  public static final Property<Long> id =
      new Property<Long>(VipReadComicBean.class, "id");

  public static final Property<String> comic_id =
      new Property<String>(VipReadComicBean.class, "comic_id");

  public static final Property<String> user_id =
      new Property<String>(VipReadComicBean.class, "user_id");

  /**
   * Ordered like the creation and compiled-insert SQL; the same array is returned to every caller.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,comic_id,user_id};

  public VipReadComicBean_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  @SuppressWarnings("unchecked")
  public final Property getProperty(String columnName) {
    // Quoting lets "comic_id" and "`comic_id`" match alike; any other name throws.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`comic_id`": {
        return comic_id;
      }
      case "`user_id`": {
        return user_id;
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
    return "`VipReadComicBean`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `VipReadComicBean`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `comic_id` TEXT, `user_id` TEXT)";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Omits id so SQLite assigns it; slots start+1 and start+2 get comic_id and user_id.
    return "INSERT OR REPLACE INTO `VipReadComicBean`(`comic_id`,`user_id`) VALUES (?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Four slots: id, comic_id and user_id for SET, then id again for WHERE.
    return "UPDATE `VipReadComicBean` SET `id`=?,`comic_id`=?,`user_id`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `VipReadComicBean` WHERE `id`=?";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Includes id for a model that already has one; bindToStatement fills id at 1 and the two
    // strings at 2 and 3.
    return "INSERT OR REPLACE INTO `VipReadComicBean`(`id`,`comic_id`,`user_id`) VALUES (?,?,?)";
  }

  @Override
  public final Class<VipReadComicBean> getModelClass() {
    return VipReadComicBean.class;
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(VipReadComicBean model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final ConflictAction getInsertOnConflictAction() {
    // REPLACE makes an insert that hits an existing key overwrite that row instead of failing.
    return ConflictAction.REPLACE;
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues,
      VipReadComicBean model) {
    // id first, then the shared insert-column list from bindToInsertValues.
    contentValues.put("`id`", model.id);
    bindToInsertValues(contentValues, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement sqLiteStatement,
      VipReadComicBean model, int start) {
    // With start 1 the strings go to slots 2 and 3 of the compiled query; with start 0 they go to
    // slots 1 and 2 of the id-less insert. Null strings bind as SQL NULL.
    sqLiteStatement.bindStringOrNull(start + 1, model.comic_id);
    sqLiteStatement.bindStringOrNull(start + 2, model.user_id);
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues,
      VipReadComicBean model) {
    contentValues.put("`comic_id`", model.comic_id);
    contentValues.put("`user_id`", model.user_id);
  }

  @Override
  public final void bindToStatement(DatabaseStatement sqLiteStatement, VipReadComicBean model) {
    // Slot 1 has to carry id before the shared binder fills slots 2 and 3.
    sqLiteStatement.bindLong(1, model.id);
    bindToInsertStatement(sqLiteStatement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement sqLiteStatement,
      VipReadComicBean model) {
    sqLiteStatement.bindLong(1, model.id);
    sqLiteStatement.bindStringOrNull(2, model.comic_id);
    sqLiteStatement.bindStringOrNull(3, model.user_id);
    // The WHERE slot repeats id, so the update leaves the key as it was.
    sqLiteStatement.bindLong(4, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement sqLiteStatement,
      VipReadComicBean model) {
    sqLiteStatement.bindLong(1, model.id);
  }

  @Override
  public final boolean exists(VipReadComicBean model, DatabaseWrapper wrapper) {
    // A non-positive id returns false with no query; otherwise a count on the id clause decides.
    return model.id > 0 && SQLite.selectCountOf().from(VipReadComicBean.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor,
      VipReadComicBean model) {
    // Missing or NULL columns give 0 for id and null for the strings.
    model.id = cursor.getLongOrDefault("id");
    model.comic_id = cursor.getStringOrDefault("comic_id");
    model.user_id = cursor.getStringOrDefault("user_id");
  }

  @Override
  public final Number getAutoIncrementingId(VipReadComicBean model) {
    return model.id;
  }

  @Override
  public final void updateAutoIncrement(VipReadComicBean model, Number id) {
    // Takes the row id returned by the insert and stores it as a long.
    model.id = id.longValue();
  }

  @Override
  public final VipReadComicBean newInstance() {
    return new VipReadComicBean();
  }

  @Override
  public final ModelSaver<VipReadComicBean> createSingleModelSaver() {
    // The autoincrement saver inserts through this adapter and writes the returned key back via
    // updateAutoIncrement.
    return new AutoIncrementModelSaver<>();
  }
}
