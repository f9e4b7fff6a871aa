/*
 * Maps CollectionBean objects to and from the `CollectionBean` SQLite table through DBFlow's
 * ModelAdapter. The static Property fields name the columns for building queries, and getProperty
 * resolves a column name back to one of them. The SQL strings and the bind methods share one
 * column order, with id first and then the twenty other columns, so each placeholder index lines
 * up with one model value. Inserts leave id out so SQLite assigns it, and updateAutoIncrement
 * writes that value back to the model. The delete, update and exists paths all key on id.
 */
package com.welbeno.welsara.icartoon.model.db.bean;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.annotation.ConflictAction;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class CollectionBean_Table extends ModelAdapter<CollectionBean> {
  /**
   * Primary key column; the delete, update and exists conditions match rows on it alone.
   */
  public static final Property<Long> id = new Property<Long>(CollectionBean.class, "id");

  public static final Property<String> comic_name = new Property<String>(CollectionBean.class, "comic_name");

  public static final Property<String> comic_id = new Property<String>(CollectionBean.class, "comic_id");

  public static final Property<String> comic_cover = new Property<String>(CollectionBean.class, "comic_cover");

  public static final Property<Long> collection_time = new Property<Long>(CollectionBean.class, "collection_time");

  public static final Property<String> newest_chapter_name = new Property<String>(CollectionBean.class, "newest_chapter_name");

  public static final Property<String> newest_chapter_id = new Property<String>(CollectionBean.class, "newest_chapter_id");

  public static final Property<Long> newest_create_date = new Property<Long>(CollectionBean.class, "newest_create_date");

  public static final Property<String> read_chapter_name = new Property<String>(CollectionBean.class, "read_chapter_name");

  public static final Property<String> read_chapter_id = new Property<String>(CollectionBean.class, "read_chapter_id");

  public static final Property<Integer> type = new Property<Integer>(CollectionBean.class, "type");

  public static final Property<Integer> readPage = new Property<Integer>(CollectionBean.class, "readPage");

  public static final Property<Boolean> isUpdate = new Property<Boolean>(CollectionBean.class, "isUpdate");

  public static final Property<Integer> status = new Property<Integer>(CollectionBean.class, "status");

  public static final Property<Long> clockTime = new Property<Long>(CollectionBean.class, "clockTime");

  public static final Property<Integer> clockDays = new Property<Integer>(CollectionBean.class, "clockDays");

  public static final Property<Integer> collect_type = new Property<Integer>(CollectionBean.class, "collect_type");

  public static final Property<Long> lid = new Property<Long>(CollectionBean.class, "lid");

  public static final Property<Boolean> is_top = new Property<Boolean>(CollectionBean.class, "is_top");

  public static final Property<Long> top_time = new Property<Long>(CollectionBean.class, "top_time");

  public static final Property<Long> collect_num = new Property<Long>(CollectionBean.class, "collect_num");

  /**
   * Lists all 21 columns in the same order as the creation query; getAllColumnProperties hands out
   * this same array instance.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, comic_name, comic_id, comic_cover, collection_time, newest_chapter_name, newest_chapter_id, newest_create_date, read_chapter_name, read_chapter_id, type, readPage, isUpdate, status, clockTime, clockDays, collect_type, lid, is_top, top_time, collect_num};

  @Override
  public final Property getProperty(String columnName) {
    // Wraps a bare name in backticks when it is not already quoted, so both "status" and
    // "`status`" reach the `status` case below.
    columnName = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`status`": {
        return status;
      }
      case "`top_time`": {
        return top_time;
      }
      case "`type`": {
        return type;
      }
      case "`collect_num`": {
        return collect_num;
      }
      case "`read_chapter_id`": {
        return read_chapter_id;
      }
      case "`collection_time`": {
        return collection_time;
      }
      case "`read_chapter_name`": {
        return read_chapter_name;
      }
      case "`newest_create_date`": {
        return newest_create_date;
      }
      case "`id`": {
        return id;
      }
      case "`lid`": {
        return lid;
      }
      case "`clockDays`": {
        return clockDays;
      }
      case "`clockTime`": {
        return clockTime;
      }
      case "`newest_chapter_id`": {
        return newest_chapter_id;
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
      case "`readPage`": {
        return readPage;
      }
      case "`isUpdate`": {
        return isUpdate;
      }
      case "`is_top`": {
        return is_top;
      }
      case "`collect_type`": {
        return collect_type;
      }
      case "`newest_chapter_name`": {
        return newest_chapter_name;
      }
      // Any name outside these 21 columns, including a column of another table, ends here with an
      // IllegalArgumentException instead of returning null.
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  public CollectionBean_Table(com.raizlabs.android.dbflow.config.DatabaseDefinition database) {
    super(database);
  }

  @Override
  public final void bindToContentValues(ContentValues values, CollectionBean model) {
    // ContentValues form of a full row: id is added here, and the remaining twenty columns come
    // from bindToInsertValues.
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement,
      CollectionBean model) {
    // Index 1 fills the single placeholder in getDeleteStatementQuery.
    statement.bindLong(1, model.id);
  }

  @Override
  public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement,
      CollectionBean model, int start) {
    // Indices run from start+1 to start+20. With start 0 they fill the twenty placeholders of
    // getInsertStatementQuery, which has no id. With start 1, as bindToStatement passes, they fill
    // slots 2 to 21 of getCompiledStatementQuery after id. Reordering a line here means reordering
    // both SQL strings to match.
    statement.bindStringOrNull(start + 1, model.comic_name);
    statement.bindStringOrNull(start + 2, model.comic_id);
    statement.bindStringOrNull(start + 3, model.comic_cover);
    statement.bindLong(start + 4, model.collection_time);
    statement.bindStringOrNull(start + 5, model.newest_chapter_name);
    statement.bindStringOrNull(start + 6, model.newest_chapter_id);
    statement.bindLong(start + 7, model.newest_create_date);
    statement.bindStringOrNull(start + 8, model.read_chapter_name);
    statement.bindStringOrNull(start + 9, model.read_chapter_id);
    statement.bindLong(start + 10, model.type);
    statement.bindLong(start + 11, model.readPage);
    // Booleans are stored as INTEGER 1 or 0, which loadFromCursor reads back as true or false.
    statement.bindLong(start + 12, model.isUpdate ? 1L : 0L);
    statement.bindLong(start + 13, model.status);
    statement.bindLong(start + 14, model.clockTime);
    statement.bindLong(start + 15, model.clockDays);
    statement.bindLong(start + 16, model.collect_type);
    statement.bindLong(start + 17, model.lid);
    statement.bindLong(start + 18, model.is_top ? 1L : 0L);
    statement.bindLong(start + 19, model.top_time);
    statement.bindLong(start + 20, model.collect_num);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, CollectionBean model) {
    values.put("`comic_name`", model.comic_name);
    values.put("`comic_id`", model.comic_id);
    values.put("`comic_cover`", model.comic_cover);
    values.put("`collection_time`", model.collection_time);
    values.put("`newest_chapter_name`", model.newest_chapter_name);
    values.put("`newest_chapter_id`", model.newest_chapter_id);
    values.put("`newest_create_date`", model.newest_create_date);
    values.put("`read_chapter_name`", model.read_chapter_name);
    values.put("`read_chapter_id`", model.read_chapter_id);
    values.put("`type`", model.type);
    values.put("`readPage`", model.readPage);
    // The ContentValues path stores the flags as int 1 or 0, the same stored values the statement
    // paths bind as longs.
    values.put("`isUpdate`", model.isUpdate ? 1 : 0);
    values.put("`status`", model.status);
    values.put("`clockTime`", model.clockTime);
    values.put("`clockDays`", model.clockDays);
    values.put("`collect_type`", model.collect_type);
    values.put("`lid`", model.lid);
    values.put("`is_top`", model.is_top ? 1 : 0);
    values.put("`top_time`", model.top_time);
    values.put("`collect_num`", model.collect_num);
  }

  @Override
  public final void bindToStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, CollectionBean model) {
    // Full-row binding: id goes to slot 1, and the offset of 1 shifts the other twenty columns to
    // slots 2 to 21.
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement,
      CollectionBean model) {
    // Slots 1 to 21 are the SET list in table order, with id included so the row keeps its key.
    // Slot 22 binds id again for the WHERE clause.
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.comic_name);
    statement.bindStringOrNull(3, model.comic_id);
    statement.bindStringOrNull(4, model.comic_cover);
    statement.bindLong(5, model.collection_time);
    statement.bindStringOrNull(6, model.newest_chapter_name);
    statement.bindStringOrNull(7, model.newest_chapter_id);
    statement.bindLong(8, model.newest_create_date);
    statement.bindStringOrNull(9, model.read_chapter_name);
    statement.bindStringOrNull(10, model.read_chapter_id);
    statement.bindLong(11, model.type);
    statement.bindLong(12, model.readPage);
    statement.bindLong(13, model.isUpdate ? 1L : 0L);
    statement.bindLong(14, model.status);
    statement.bindLong(15, model.clockTime);
    statement.bindLong(16, model.clockDays);
    statement.bindLong(17, model.collect_type);
    statement.bindLong(18, model.lid);
    statement.bindLong(19, model.is_top ? 1L : 0L);
    statement.bindLong(20, model.top_time);
    statement.bindLong(21, model.collect_num);
    statement.bindLong(22, model.id);
  }

  @Override
  public final boolean exists(CollectionBean model, DatabaseWrapper wrapper) {
    // A model whose id is 0 or negative counts as unsaved without running any query. Otherwise a
    // COUNT on id = model.id decides. For example, id 0 gives false at once, while id 5 checks
    // whether row 5 is present.
    return model.id > 0 && SQLite.selectCountOf().from(CollectionBean.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final Number getAutoIncrementingId(CollectionBean model) {
    return model.id;
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(CollectionBean model) {
    // Builds the single condition id = model.id, which exists uses to find the row.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, CollectionBean model) {
    // Each OrDefault getter falls back to the type's default, 0 for numbers and null for strings,
    // when its column is absent from the cursor or NULL. A cursor over only some of the columns
    // therefore still loads.
    model.id = cursor.getLongOrDefault("id");
    model.comic_name = cursor.getStringOrDefault("comic_name");
    model.comic_id = cursor.getStringOrDefault("comic_id");
    model.comic_cover = cursor.getStringOrDefault("comic_cover");
    model.collection_time = cursor.getLongOrDefault("collection_time");
    model.newest_chapter_name = cursor.getStringOrDefault("newest_chapter_name");
    model.newest_chapter_id = cursor.getStringOrDefault("newest_chapter_id");
    model.newest_create_date = cursor.getLongOrDefault("newest_create_date");
    model.read_chapter_name = cursor.getStringOrDefault("read_chapter_name");
    model.read_chapter_id = cursor.getStringOrDefault("read_chapter_id");
    model.type = cursor.getIntOrDefault("type");
    model.readPage = cursor.getIntOrDefault("readPage");
    // The booleans have no OrDefault call here, so the index is checked by hand. An index of -1
    // means the column is not in the cursor; that case or a NULL value leaves the flag false.
    int index_isUpdate = cursor.getColumnIndex("isUpdate");
    if (index_isUpdate != -1 && !cursor.isNull(index_isUpdate)) {
      model.isUpdate = cursor.getBoolean(index_isUpdate);
    } else {
      model.isUpdate = false;
    }
    model.status = cursor.getIntOrDefault("status");
    model.clockTime = cursor.getLongOrDefault("clockTime");
    model.clockDays = cursor.getIntOrDefault("clockDays");
    model.collect_type = cursor.getIntOrDefault("collect_type");
    model.lid = cursor.getLongOrDefault("lid");
    int index_is_top = cursor.getColumnIndex("is_top");
    if (index_is_top != -1 && !cursor.isNull(index_is_top)) {
      model.is_top = cursor.getBoolean(index_is_top);
    } else {
      model.is_top = false;
    }
    model.top_time = cursor.getLongOrDefault("top_time");
    model.collect_num = cursor.getLongOrDefault("collect_num");
  }

  @Override
  public final String getCreationQuery() {
    // Column types must agree with the bind calls: TEXT for strings, and INTEGER for numbers and
    // the 1/0 flags. AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows.
    return "CREATE TABLE IF NOT EXISTS `CollectionBean`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `comic_name` TEXT, `comic_id` TEXT, `comic_cover` TEXT, `collection_time` INTEGER, `newest_chapter_name` TEXT, `newest_chapter_id` TEXT, `newest_create_date` INTEGER, `read_chapter_name` TEXT, `read_chapter_id` TEXT, `type` INTEGER, `readPage` INTEGER, `isUpdate` INTEGER, `status` INTEGER, `clockTime` INTEGER, `clockDays` INTEGER, `collect_type` INTEGER, `lid` INTEGER, `is_top` INTEGER, `top_time` INTEGER, `collect_num` INTEGER)";
  }

  @Override
  public final void updateAutoIncrement(CollectionBean model, Number id) {
    // Receives the id assigned on insert; after this the model can be found again by exists and by
    // the id-keyed statements.
    model.id = id.longValue();
  }

  @Override
  public final CollectionBean newInstance() {
    return new CollectionBean();
  }

  @Override
  public final ModelSaver<CollectionBean> createSingleModelSaver() {
    // Saver for a table with an auto-increment key; it works together with getAutoIncrementingId
    // and updateAutoIncrement.
    return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<CollectionBean>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final ConflictAction getInsertOnConflictAction() {
    // REPLACE agrees with the INSERT OR REPLACE in both insert queries: a row whose id is already
    // present is overwritten instead of making the insert fail.
    return ConflictAction.REPLACE;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Full-row insert with id as the first of 21 placeholders; bindToStatement fills it.
    return "INSERT OR REPLACE INTO `CollectionBean`(`id`,`comic_name`,`comic_id`,`comic_cover`,`collection_time`,`newest_chapter_name`,`newest_chapter_id`,`newest_create_date`,`read_chapter_name`,`read_chapter_id`,`type`,`readPage`,`isUpdate`,`status`,`clockTime`,`clockDays`,`collect_type`,`lid`,`is_top`,`top_time`,`collect_num`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `CollectionBean` WHERE `id`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Insert without id, leaving SQLite to assign the key; bindToInsertStatement with start 0
    // fills its twenty placeholders.
    return "INSERT OR REPLACE INTO `CollectionBean`(`comic_name`,`comic_id`,`comic_cover`,`collection_time`,`newest_chapter_name`,`newest_chapter_id`,`newest_create_date`,`read_chapter_name`,`read_chapter_id`,`type`,`readPage`,`isUpdate`,`status`,`clockTime`,`clockDays`,`collect_type`,`lid`,`is_top`,`top_time`,`collect_num`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final Class<CollectionBean> getModelClass() {
    return CollectionBean.class;
  }

  @Override
  public final String getTableName() {
    // Returned backtick-quoted, in the same form the SQL strings use.
    return "`CollectionBean`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Has 22 placeholders: 21 SET values and the id in the WHERE clause, bound in that order by
    // bindToUpdateStatement.
    return "UPDATE `CollectionBean` SET `id`=?,`comic_name`=?,`comic_id`=?,`comic_cover`=?,`collection_time`=?,`newest_chapter_name`=?,`newest_chapter_id`=?,`newest_create_date`=?,`read_chapter_name`=?,`read_chapter_id`=?,`type`=?,`readPage`=?,`isUpdate`=?,`status`=?,`clockTime`=?,`clockDays`=?,`collect_type`=?,`lid`=?,`is_top`=?,`top_time`=?,`collect_num`=? WHERE `id`=?";
  }
}
