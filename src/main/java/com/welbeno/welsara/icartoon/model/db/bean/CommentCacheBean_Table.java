/*
 * Maps CommentCacheBean objects to and from the `CommentCacheBean` SQLite table as a DBFlow
 * ModelAdapter. The static Property fields name each column for typed queries. The SQL strings
 * define create, insert, update and delete, and the bind methods fill those statements'
 * placeholders from a model in the same column order. Reading goes the other way through
 * loadFromCursor, which copies a cursor row back into the model's fields. The key is the
 * auto-increment `id`: the plain insert leaves it out so SQLite assigns it, updateAutoIncrement
 * writes the new value back, and update, delete and exists all match on it.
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

public final class CommentCacheBean_Table extends ModelAdapter<CommentCacheBean> {
  /**
   * Primary key column, and the only column used by getPrimaryConditionClause.
   */
  public static final Property<Long> id = new Property<>(CommentCacheBean.class, "id");

  public static final Property<Integer> commentId = new Property<>(CommentCacheBean.class, "commentId");

  public static final Property<Integer> ssid = new Property<>(CommentCacheBean.class, "ssid");

  public static final Property<Integer> ssidtype = new Property<>(CommentCacheBean.class, "ssidtype");

  public static final Property<String> content = new Property<>(CommentCacheBean.class, "content");

  public static final Property<String> fatherid = new Property<>(CommentCacheBean.class, "fatherid");

  public static final Property<Long> createtime = new Property<>(CommentCacheBean.class, "createtime");

  public static final Property<String> images = new Property<>(CommentCacheBean.class, "images");

  public static final Property<String> title = new Property<>(CommentCacheBean.class, "title");

  public static final Property<String> url = new Property<>(CommentCacheBean.class, "url");

  public static final Property<String> relateId = new Property<>(CommentCacheBean.class, "relateId");

  public static final Property<Long> supportcount = new Property<>(CommentCacheBean.class, "supportcount");

  public static final Property<Integer> iselite = new Property<>(CommentCacheBean.class, "iselite");

  public static final Property<Integer> istop = new Property<>(CommentCacheBean.class, "istop");

  public static final Property<Long> revertcount = new Property<>(CommentCacheBean.class, "revertcount");

  public static final Property<Integer> useridentifier = new Property<>(CommentCacheBean.class, "useridentifier");

  public static final Property<String> name = new Property<>(CommentCacheBean.class, "name");

  public static final Property<Boolean> isvip = new Property<>(CommentCacheBean.class, "isvip");

  public static final Property<String> level = new Property<>(CommentCacheBean.class, "level");

  public static final Property<Integer> replyUserId = new Property<>(CommentCacheBean.class, "replyUserId");

  public static final Property<String> replyUserName = new Property<>(CommentCacheBean.class, "replyUserName");

  public static final Property<Integer> issupport = new Property<>(CommentCacheBean.class, "issupport");

  /**
   * Lists the columns in the same order as the CREATE TABLE statement. getAllColumnProperties
   * returns this same array instance on every call, so writing into it changes it for all callers.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, commentId, ssid, ssidtype, content, fatherid, createtime, images, title, url, relateId, supportcount, iselite, istop, revertcount, useridentifier, name, isvip, level, replyUserId, replyUserName, issupport};

  @Override
  public final Property getProperty(String columnName) {
    // Adds backticks when they are missing, so a bare "title" and a quoted "`title`" both reach
    // the case "`title`".
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`commentId`": {
        return commentId;
      }
      case "`ssid`": {
        return ssid;
      }
      case "`ssidtype`": {
        return ssidtype;
      }
      case "`content`": {
        return content;
      }
      case "`fatherid`": {
        return fatherid;
      }
      case "`createtime`": {
        return createtime;
      }
      case "`images`": {
        return images;
      }
      case "`title`": {
        return title;
      }
      case "`url`": {
        return url;
      }
      case "`relateId`": {
        return relateId;
      }
      case "`supportcount`": {
        return supportcount;
      }
      case "`iselite`": {
        return iselite;
      }
      case "`istop`": {
        return istop;
      }
      case "`revertcount`": {
        return revertcount;
      }
      case "`useridentifier`": {
        return useridentifier;
      }
      case "`name`": {
        return name;
      }
      case "`isvip`": {
        return isvip;
      }
      case "`level`": {
        return level;
      }
      case "`replyUserId`": {
        return replyUserId;
      }
      case "`replyUserName`": {
        return replyUserName;
      }
      case "`issupport`": {
        return issupport;
      }
      default: {
        // Any name that is not one of these 22 columns, including a column of another table,
        // throws here instead of returning null.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  public CommentCacheBean_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final ModelSaver<CommentCacheBean> createSingleModelSaver() {
    // Saves go through DBFlow's saver for auto-increment keys. It works with the id-less insert
    // query and with updateAutoIncrement below.
    return new AutoIncrementModelSaver<CommentCacheBean>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getInsertStatementQuery() {
    // Lists 21 columns without `id`, so SQLite picks the key. OR REPLACE replaces a conflicting
    // row instead of failing. Its 21 placeholders are filled by bindToInsertStatement with start
    // 0, at positions 1 to 21.
    return "INSERT OR REPLACE INTO `CommentCacheBean`(`commentId`,`ssid`,`ssidtype`,`content`,`fatherid`,`createtime`,`images`,`title`,`url`,`relateId`,`supportcount`,`iselite`,`istop`,`revertcount`,`useridentifier`,`name`,`isvip`,`level`,`replyUserId`,`replyUserName`,`issupport`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Same as the insert query but with `id` first, giving 22 placeholders. bindToStatement fills
    // them: id goes at 1, then the other columns at 2 to 22.
    return "INSERT OR REPLACE INTO `CommentCacheBean`(`id`,`commentId`,`ssid`,`ssidtype`,`content`,`fatherid`,`createtime`,`images`,`title`,`url`,`relateId`,`supportcount`,`iselite`,`istop`,`revertcount`,`useridentifier`,`name`,`isvip`,`level`,`replyUserId`,`replyUserName`,`issupport`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Has 23 placeholders: 22 SET values followed by the WHERE id. bindToUpdateStatement binds
    // model.id both at 1 and at 23, so a row keeps its own key.
    return "UPDATE `CommentCacheBean` SET `id`=?,`commentId`=?,`ssid`=?,`ssidtype`=?,`content`=?,`fatherid`=?,`createtime`=?,`images`=?,`title`=?,`url`=?,`relateId`=?,`supportcount`=?,`iselite`=?,`istop`=?,`revertcount`=?,`useridentifier`=?,`name`=?,`isvip`=?,`level`=?,`replyUserId`=?,`replyUserName`=?,`issupport`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // bindToDeleteStatement fills its single placeholder with model.id.
    return "DELETE FROM `CommentCacheBean` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS leaves an existing table and its rows untouched, so columns added here later
    // are not created in an existing database. `isvip` is stored as INTEGER 0 or 1.
    return "CREATE TABLE IF NOT EXISTS `CommentCacheBean`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `commentId` INTEGER, `ssid` INTEGER, `ssidtype` INTEGER, `content` TEXT, `fatherid` TEXT, `createtime` INTEGER, `images` TEXT, `title` TEXT, `url` TEXT, `relateId` TEXT, `supportcount` INTEGER, `iselite` INTEGER, `istop` INTEGER, `revertcount` INTEGER, `useridentifier` INTEGER, `name` TEXT, `isvip` INTEGER, `level` TEXT, `replyUserId` INTEGER, `replyUserName` TEXT, `issupport` INTEGER)";
  }

  @Override
  public final String getTableName() {
    return "`CommentCacheBean`";
  }

  @Override
  public final Class<CommentCacheBean> getModelClass() {
    return CommentCacheBean.class;
  }

  /**
   * Called with the key SQLite assigned after an insert, so the in-memory model learns its row id.
   */
  @Override
  public final void updateAutoIncrement(CommentCacheBean model, Number id) {
    model.id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(CommentCacheBean model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    // Returned unquoted, unlike the backticked column keys used in the bind methods.
    return "id";
  }

  @Override
  public final void bindToInsertValues(ContentValues values, CommentCacheBean model) {
    // Keys carry backticks to match the quoted names in the SQL strings. `id` is left out here and
    // only added by bindToContentValues.
    values.put("`commentId`", model.commentId);
    values.put("`ssid`", model.ssid);
    values.put("`ssidtype`", model.ssidtype);
    values.put("`content`", model.content);
    values.put("`fatherid`", model.fatherid);
    values.put("`createtime`", model.createtime);
    values.put("`images`", model.images);
    values.put("`title`", model.title);
    values.put("`url`", model.url);
    values.put("`relateId`", model.relateId);
    values.put("`supportcount`", model.supportcount);
    values.put("`iselite`", model.iselite);
    values.put("`istop`", model.istop);
    values.put("`revertcount`", model.revertcount);
    values.put("`useridentifier`", model.useridentifier);
    values.put("`name`", model.name);
    // The boolean is stored as 1 or 0 to match the INTEGER column and the statement bind methods.
    values.put("`isvip`", model.isvip ? 1 : 0);
    values.put("`level`", model.level);
    values.put("`replyUserId`", model.replyUserId);
    values.put("`replyUserName`", model.replyUserName);
    values.put("`issupport`", model.issupport);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement,
      CommentCacheBean model) {
    // Binds id at 1, then passes start 1 so the remaining columns shift to positions 2 to 22. For
    // example, commentId lands at 1 + 1 = 2, matching getCompiledStatementQuery.
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      CommentCacheBean model, int start) {
    // Positions are start plus 1 through 21, in the column order of the insert queries. Int fields
    // widen to long for bindLong. bindStringOrNull writes SQL NULL when a string field is null.
    statement.bindLong(start + 1, model.commentId);
    statement.bindLong(start + 2, model.ssid);
    statement.bindLong(start + 3, model.ssidtype);
    statement.bindStringOrNull(start + 4, model.content);
    statement.bindStringOrNull(start + 5, model.fatherid);
    statement.bindLong(start + 6, model.createtime);
    statement.bindStringOrNull(start + 7, model.images);
    statement.bindStringOrNull(start + 8, model.title);
    statement.bindStringOrNull(start + 9, model.url);
    statement.bindStringOrNull(start + 10, model.relateId);
    statement.bindLong(start + 11, model.supportcount);
    statement.bindLong(start + 12, model.iselite);
    statement.bindLong(start + 13, model.istop);
    statement.bindLong(start + 14, model.revertcount);
    statement.bindLong(start + 15, model.useridentifier);
    statement.bindStringOrNull(start + 16, model.name);
    statement.bindLong(start + 17, model.isvip ? 1 : 0);
    statement.bindStringOrNull(start + 18, model.level);
    statement.bindLong(start + 19, model.replyUserId);
    statement.bindStringOrNull(start + 20, model.replyUserName);
    statement.bindLong(start + 21, model.issupport);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement,
      CommentCacheBean model) {
    // Order must match the SET list of getUpdateStatementQuery, from id at 1 through issupport at
    // 22.
    statement.bindLong(1, model.id);
    statement.bindLong(2, model.commentId);
    statement.bindLong(3, model.ssid);
    statement.bindLong(4, model.ssidtype);
    statement.bindStringOrNull(5, model.content);
    statement.bindStringOrNull(6, model.fatherid);
    statement.bindLong(7, model.createtime);
    statement.bindStringOrNull(8, model.images);
    statement.bindStringOrNull(9, model.title);
    statement.bindStringOrNull(10, model.url);
    statement.bindStringOrNull(11, model.relateId);
    statement.bindLong(12, model.supportcount);
    statement.bindLong(13, model.iselite);
    statement.bindLong(14, model.istop);
    statement.bindLong(15, model.revertcount);
    statement.bindLong(16, model.useridentifier);
    statement.bindStringOrNull(17, model.name);
    statement.bindLong(18, model.isvip ? 1 : 0);
    statement.bindStringOrNull(19, model.level);
    statement.bindLong(20, model.replyUserId);
    statement.bindStringOrNull(21, model.replyUserName);
    statement.bindLong(22, model.issupport);
    // This is the WHERE `id`=? value. It reuses the model's current id, so the update only touches
    // the row that already has that key.
    statement.bindLong(23, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement,
      CommentCacheBean model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final void bindToContentValues(ContentValues values, CommentCacheBean model) {
    // Adds id first, then the 21 insert columns, giving a full row. bindToInsertValues alone
    // leaves id out.
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final boolean exists(CommentCacheBean model, DatabaseWrapper wrapper) {
    // A model whose id is 0 or negative returns false at once, with no query. A new bean with the
    // default id 0 counts as absent. Otherwise it counts rows with that id and is true only when
    // that count is above zero.
    return model.id > 0 && SQLite.selectCountOf()
    .from(CommentCacheBean.class)
    .where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(CommentCacheBean model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The condition covers only id, the table's key.
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, CommentCacheBean model) {
    // The OrDefault getters fall back to a default, 0 for numbers and null for strings, when the
    // column is missing from the cursor or holds NULL.
    model.id = cursor.getLongOrDefault("id");
    model.commentId = cursor.getIntOrDefault("commentId");
    model.ssid = cursor.getIntOrDefault("ssid");
    model.ssidtype = cursor.getIntOrDefault("ssidtype");
    model.content = cursor.getStringOrDefault("content");
    model.fatherid = cursor.getStringOrDefault("fatherid");
    model.createtime = cursor.getLongOrDefault("createtime");
    model.images = cursor.getStringOrDefault("images");
    model.title = cursor.getStringOrDefault("title");
    model.url = cursor.getStringOrDefault("url");
    model.relateId = cursor.getStringOrDefault("relateId");
    model.supportcount = cursor.getLongOrDefault("supportcount");
    model.iselite = cursor.getIntOrDefault("iselite");
    model.istop = cursor.getIntOrDefault("istop");
    model.revertcount = cursor.getLongOrDefault("revertcount");
    model.useridentifier = cursor.getIntOrDefault("useridentifier");
    model.name = cursor.getStringOrDefault("name");
    // isvip is read by hand. An index of -1 means the column is not in the cursor, and both that
    // case and a NULL value give false.
    int index_isvip = cursor.getColumnIndex("isvip");
    if (index_isvip != -1 && !cursor.isNull(index_isvip)) {
      model.isvip = cursor.getBoolean(index_isvip);
    } else {
      model.isvip = false;
    }
    model.level = cursor.getStringOrDefault("level");
    model.replyUserId = cursor.getIntOrDefault("replyUserId");
    model.replyUserName = cursor.getStringOrDefault("replyUserName");
    model.issupport = cursor.getIntOrDefault("issupport");
  }

  @Override
  public final CommentCacheBean newInstance() {
    // Returns an empty bean, which loadFromCursor then fills.
    return new CommentCacheBean();
  }

  @Override
  public final ConflictAction getInsertOnConflictAction(
      ) {
    // REPLACE matches the OR REPLACE in both insert queries.
    return ConflictAction.REPLACE;
  }
}
