/*
 * Maps the ComicCollection model to the SQLite table `ComicCollection` for DBFlow's ModelAdapter.
 * The typed Property constants name each column for building queries. The bind methods fill the
 * placeholders of the SQL strings returned further down, so the order of values in each bind
 * method must match the column order in the matching query string. The row key is the pair
 * (user_id, comic_id): delete, update and exists all use it. Saving uses INSERT OR REPLACE, so a
 * second row with the same key replaces the first. loadFromCursor copies a result row back into a
 * model.
 */
package com.welbeno.welsara.icartoon.model.db.bean;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.annotation.ConflictAction;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class ComicCollection_Table extends ModelAdapter<ComicCollection> {
  /**
   * Each constant is a typed column handle for DBFlow queries, for example user_id.eq(id) in a
   * where clause; the string must equal the column name used in getCreationQuery.
   */
  public static final Property<String> user_id = new Property<String>(ComicCollection.class, "user_id");

  public static final Property<String> comic_id = new Property<String>(ComicCollection.class, "comic_id");

  public static final Property<String> comic_cover = new Property<String>(ComicCollection.class, "comic_cover");

  public static final Property<String> comic_name = new Property<String>(ComicCollection.class, "comic_name");

  public static final Property<Long> collection_time = new Property<Long>(ComicCollection.class, "collection_time");

  public static final Property<String> last_chapter_name = new Property<String>(ComicCollection.class, "last_chapter_name");

  public static final Property<String> last_chapter_id = new Property<String>(ComicCollection.class, "last_chapter_id");

  public static final Property<Long> update_time = new Property<Long>(ComicCollection.class, "update_time");

  public static final Property<String> read_chapter_name = new Property<String>(ComicCollection.class, "read_chapter_name");

  public static final Property<String> read_chapter_id = new Property<String>(ComicCollection.class, "read_chapter_id");

  public static final Property<Integer> readPage = new Property<Integer>(ComicCollection.class, "readPage");

  public static final Property<Boolean> isUpdate = new Property<Boolean>(ComicCollection.class, "isUpdate");

  public static final Property<Long> lid = new Property<Long>(ComicCollection.class, "lid");

  public static final Property<Boolean> is_top = new Property<Boolean>(ComicCollection.class, "is_top");

  public static final Property<Long> top_time = new Property<Long>(ComicCollection.class, "top_time");

  public static final Property<Long> collect_num = new Property<Long>(ComicCollection.class, "collect_num");

  public static final Property<Integer> collect_type = new Property<Integer>(ComicCollection.class, "collect_type");

  public static final Property<String> reason = new Property<String>(ComicCollection.class, "reason");

  public static final Property<Integer> show_more = new Property<Integer>(ComicCollection.class, "show_more");

  public static final Property<Boolean> offline = new Property<Boolean>(ComicCollection.class, "offline");

  public static final Property<Integer> hasVideo = new Property<Integer>(ComicCollection.class, "hasVideo");

  /**
   * Same order as the columns in getCreationQuery and getCompiledStatementQuery;
   * getAllColumnProperties hands out this shared array.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{user_id,comic_id,comic_cover,comic_name,collection_time,last_chapter_name,last_chapter_id,update_time,read_chapter_name,read_chapter_id,readPage,isUpdate,lid,is_top,top_time,collect_num,collect_type,reason,show_more,offline,hasVideo};

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps the name in backticks, so both "user_id" and "`user_id`" reach the same
    // case below.
    columnName = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`user_id`": {
        return user_id;
      }
      case "`comic_id`": {
        return comic_id;
      }
      case "`comic_cover`": {
        return comic_cover;
      }
      case "`comic_name`": {
        return comic_name;
      }
      case "`collection_time`": {
        return collection_time;
      }
      case "`last_chapter_name`": {
        return last_chapter_name;
      }
      case "`last_chapter_id`": {
        return last_chapter_id;
      }
      case "`update_time`": {
        return update_time;
      }
      case "`read_chapter_name`": {
        return read_chapter_name;
      }
      case "`read_chapter_id`": {
        return read_chapter_id;
      }
      case "`readPage`": {
        return readPage;
      }
      case "`isUpdate`": {
        return isUpdate;
      }
      case "`lid`": {
        return lid;
      }
      case "`is_top`": {
        return is_top;
      }
      case "`top_time`": {
        return top_time;
      }
      case "`collect_num`": {
        return collect_num;
      }
      case "`collect_type`": {
        return collect_type;
      }
      case "`reason`": {
        return reason;
      }
      case "`show_more`": {
        return show_more;
      }
      case "`offline`": {
        return offline;
      }
      case "`hasVideo`": {
        return hasVideo;
      }
      // Any name that is not one of the 21 columns of this table ends here, including a valid
      // column of another table.
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, ComicCollection model) {
    // Positions 1 and 2 fill the two placeholders of getDeleteStatementQuery, user_id first and
    // then comic_id.
    statement.bindStringOrNull( 1, model.user_id);
    statement.bindStringOrNull( 2, model.comic_id);
  }

  @Override
  public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, ComicCollection model, int start) {
    // start shifts every position; with start 0 the values fill placeholders 1 to 21 of
    // getCompiledStatementQuery in its column order, and bindStringOrNull writes SQL NULL for a
    // null string.
    statement.bindStringOrNull(start + 1, model.user_id);
    statement.bindStringOrNull(start + 2, model.comic_id);
    statement.bindStringOrNull(start + 3, model.comic_cover);
    statement.bindStringOrNull(start + 4, model.comic_name);
    statement.bindLong(start + 5, model.collection_time);
    statement.bindStringOrNull(start + 6, model.last_chapter_name);
    statement.bindStringOrNull(start + 7, model.last_chapter_id);
    statement.bindLong(start + 8, model.update_time);
    statement.bindStringOrNull(start + 9, model.read_chapter_name);
    statement.bindStringOrNull(start + 10, model.read_chapter_id);
    statement.bindLong(start + 11, model.readPage);
    // The three boolean fields are stored as 1 or 0 in INTEGER columns; loadFromCursor reads them
    // back with getBoolean.
    statement.bindLong(start + 12, model.isUpdate? 1L:0L);
    statement.bindLong(start + 13, model.lid);
    statement.bindLong(start + 14, model.is_top? 1L:0L);
    statement.bindLong(start + 15, model.top_time);
    statement.bindLong(start + 16, model.collect_num);
    statement.bindLong(start + 17, model.collect_type);
    statement.bindStringOrNull(start + 18, model.reason);
    statement.bindLong(start + 19, model.show_more);
    statement.bindLong(start + 20, model.offline ? 1L:0L);
    statement.bindLong(start + 21, model.hasVideo);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, ComicCollection model) {
    // Keys carry the same backticks as the column names that getProperty matches, and the values
    // follow the same 1/0 rule for booleans as the statement binders.
    values.put("`user_id`", model.user_id);
    values.put("`comic_id`", model.comic_id);
    values.put("`comic_cover`", model.comic_cover);
    values.put("`comic_name`", model.comic_name);
    values.put("`collection_time`", model.collection_time);
    values.put("`last_chapter_name`", model.last_chapter_name);
    values.put("`last_chapter_id`", model.last_chapter_id);
    values.put("`update_time`", model.update_time);
    values.put("`read_chapter_name`", model.read_chapter_name);
    values.put("`read_chapter_id`", model.read_chapter_id);
    values.put("`readPage`", model.readPage);
    values.put("`isUpdate`", model.isUpdate? 1:0);
    values.put("`lid`", model.lid);
    values.put("`is_top`", model.is_top? 1:0);
    values.put("`top_time`", model.top_time);
    values.put("`collect_num`", model.collect_num);
    values.put("`collect_type`", model.collect_type);
    values.put("`reason`", model.reason);
    values.put("`show_more`", model.show_more);
    values.put("`offline`", model.offline? 1:0);
    values.put("`hasVideo`", model.hasVideo);
  }

  @Override
  public final void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, ComicCollection model) {
    // Positions 1 to 21 fill the SET list of getUpdateStatementQuery in column order; 22 and 23
    // fill its WHERE clause.
    statement.bindStringOrNull( 1, model.user_id);
    statement.bindStringOrNull( 2, model.comic_id);
    statement.bindStringOrNull( 3, model.comic_cover);
    statement.bindStringOrNull( 4, model.comic_name);
    statement.bindLong( 5, model.collection_time);
    statement.bindStringOrNull( 6, model.last_chapter_name);
    statement.bindStringOrNull( 7, model.last_chapter_id);
    statement.bindLong( 8, model.update_time);
    statement.bindStringOrNull( 9, model.read_chapter_name);
    statement.bindStringOrNull( 10, model.read_chapter_id);
    statement.bindLong( 11, model.readPage);
    statement.bindLong( 12, model.isUpdate? 1L:0L);
    statement.bindLong( 13, model.lid);
    statement.bindLong( 14, model.is_top? 1L:0L);
    statement.bindLong( 15, model.top_time);
    statement.bindLong( 16, model.collect_num);
    statement.bindLong( 17, model.collect_type);
    statement.bindStringOrNull( 18, model.reason);
    statement.bindLong( 19, model.show_more);
    statement.bindLong( 20, model.offline ? 1L:0L);
    statement.bindLong( 21, model.hasVideo);
    // The WHERE clause uses the model's own key, and SET writes that same key back, so the update
    // changes only the row for this (user_id, comic_id) pair.
    statement.bindStringOrNull( 22, model.user_id);
    statement.bindStringOrNull( 23, model.comic_id);
  }

  @Override
  public final boolean exists(ComicCollection model, DatabaseWrapper wrapper) {
    // Runs a count query restricted to this model's key, so the answer is whether a row with the
    // same user_id and comic_id is already stored.
    return SQLite.selectCountOf().from(ComicCollection.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(ComicCollection model) {
    // Both key columns are ANDed, so a row matches only when user_id and comic_id are both equal,
    // the same condition as the delete and update queries.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(user_id.eq(model.user_id));
    clause.and(comic_id.eq(model.comic_id));
    return clause;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, ComicCollection model) {
    // The OrDefault readers fall back to null for strings and 0 for numbers when the column is
    // absent from the cursor or holds NULL.
    model.user_id = cursor.getStringOrDefault("user_id");
    model.comic_id = cursor.getStringOrDefault("comic_id");
    model.comic_cover = cursor.getStringOrDefault("comic_cover");
    model.comic_name = cursor.getStringOrDefault("comic_name");
    model.collection_time = cursor.getLongOrDefault("collection_time");
    model.last_chapter_name = cursor.getStringOrDefault("last_chapter_name");
    model.last_chapter_id = cursor.getStringOrDefault("last_chapter_id");
    model.update_time = cursor.getLongOrDefault("update_time");
    model.read_chapter_name = cursor.getStringOrDefault("read_chapter_name");
    model.read_chapter_id = cursor.getStringOrDefault("read_chapter_id");
    model.readPage = cursor.getIntOrDefault("readPage");
    // Booleans are read by index by hand: getColumnIndex gives -1 when the query did not select
    // the column, and in that case, or when the value is NULL, the field becomes false.
    int index_isUpdate = cursor.getColumnIndex("isUpdate");
    if(index_isUpdate != -1 && !cursor.isNull(index_isUpdate)) {
      model.isUpdate = cursor.getBoolean(index_isUpdate);
    } else {
      model.isUpdate = false;
    }
    model.lid = cursor.getLongOrDefault("lid");
    // Same fallback to false as isUpdate, for a missing or NULL is_top.
    int index_is_top = cursor.getColumnIndex("is_top");
    if(index_is_top != -1 && !cursor.isNull(index_is_top)) {
      model.is_top = cursor.getBoolean(index_is_top);
    } else {
      model.is_top = false;
    }
    model.top_time = cursor.getLongOrDefault("top_time");
    model.collect_num = cursor.getLongOrDefault("collect_num");
    model.collect_type = cursor.getIntOrDefault("collect_type");
    model.reason = cursor.getStringOrDefault("reason");
    model.show_more = cursor.getIntOrDefault("show_more");
    // Same fallback to false as isUpdate, for a missing or NULL offline.
    int index_offline = cursor.getColumnIndex("offline");
    if(index_offline != -1 && !cursor.isNull(index_offline)) {
      model.offline = cursor.getBoolean(index_offline);
    } else {
      model.offline = false;
    }
    model.hasVideo = cursor.getIntOrDefault("hasVideo");
  }

  @Override
  public final ComicCollection newInstance() {
    return new ComicCollection();
  }
  /**
   * The database definition is passed up to ModelAdapter, which binds this adapter to that
   * database.
   */
  public ComicCollection_Table(com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // REPLACE makes a save with an existing (user_id, comic_id) overwrite the old row instead of
    // failing; the 21 placeholders match bindToInsertStatement.
    return "INSERT OR REPLACE INTO `ComicCollection`(`user_id`,`comic_id`,`comic_cover`,`comic_name`,`collection_time`,`last_chapter_name`,`last_chapter_id`,`update_time`,`read_chapter_name`,`read_chapter_id`,`readPage`,`isUpdate`,`lid`,`is_top`,`top_time`,`collect_num`,`collect_type`,`reason`,`show_more`,`offline`,`hasVideo`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // The composite primary key is what the REPLACE conflict rule and the delete, update and
    // exists lookups rely on; IF NOT EXISTS makes running this again on an existing table do
    // nothing.
    return "CREATE TABLE IF NOT EXISTS `ComicCollection`(`user_id` TEXT, `comic_id` TEXT, `comic_cover` TEXT, `comic_name` TEXT, `collection_time` INTEGER, `last_chapter_name` TEXT, `last_chapter_id` TEXT, `update_time` INTEGER, `read_chapter_name` TEXT, `read_chapter_id` TEXT, `readPage` INTEGER, `isUpdate` INTEGER, `lid` INTEGER, `is_top` INTEGER, `top_time` INTEGER, `collect_num` INTEGER, `collect_type` INTEGER, `reason` TEXT, `show_more` INTEGER, `offline` INTEGER, `hasVideo` INTEGER, PRIMARY KEY(`user_id`, `comic_id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `ComicCollection` WHERE `user_id`=? AND `comic_id`=?";
  }

  @Override
  public final ConflictAction getInsertOnConflictAction() {
    // Matches the OR REPLACE in getCompiledStatementQuery, so both insert paths resolve a key
    // clash the same way.
    return ConflictAction.REPLACE;
  }

  @Override
  public final Class<ComicCollection> getModelClass() {
    return ComicCollection.class;
  }

  @Override
  public final String getTableName() {
    // Returned with backticks, in the same quoted form as the names in the query strings.
    return "`ComicCollection`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `ComicCollection` SET `user_id`=?,`comic_id`=?,`comic_cover`=?,`comic_name`=?,`collection_time`=?,`last_chapter_name`=?,`last_chapter_id`=?,`update_time`=?,`read_chapter_name`=?,`read_chapter_id`=?,`readPage`=?,`isUpdate`=?,`lid`=?,`is_top`=?,`top_time`=?,`collect_num`=?,`collect_type`=?,`reason`=?,`show_more`=?,`offline`=?,`hasVideo`=? WHERE `user_id`=? AND `comic_id`=?";
  }
}
