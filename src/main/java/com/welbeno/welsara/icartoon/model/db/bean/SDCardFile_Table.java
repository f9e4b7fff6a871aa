/*
 * Maps SDCardFile objects to rows of the SDCardFile SQLite table for DBFlow. The static Property
 * fields name the columns for queries, the bind methods copy model fields into ContentValues or
 * positional statement parameters, and loadFromCursor copies a row back into a model. The SQL
 * strings and the bind methods must list columns in the same order, because parameters are bound
 * by position. The id column is an AUTOINCREMENT key: an insert can leave it out so SQLite assigns
 * one, updateAutoIncrement writes it into the model, and exists and getPrimaryConditionClause use
 * it to find the saved row.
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
 * DBFlow model adapter for {@link SDCardFile}.
 */
public final class SDCardFile_Table extends ModelAdapter<SDCardFile> {
  /**
   * Primary Key
   */
  public static final Property<Long> id = new Property<Long>(SDCardFile.class, "id");

  public static final Property<String> filePath = new Property<String>(SDCardFile.class, "filePath");

  public static final Property<String> imageType = new Property<String>(SDCardFile.class, "imageType");

  public static final Property<Integer> fileType = new Property<Integer>(SDCardFile.class, "fileType");

  public static final Property<String> fileName = new Property<String>(SDCardFile.class, "fileName");

  public static final Property<Boolean> isResize = new Property<Boolean>(SDCardFile.class, "isResize");

  public static final Property<Integer> w = new Property<Integer>(SDCardFile.class, "w");

  public static final Property<Integer> h = new Property<Integer>(SDCardFile.class, "h");

  public static final Property<Boolean> isDirectory = new Property<Boolean>(SDCardFile.class, "isDirectory");

  public static final Property<Boolean> isDisabled = new Property<Boolean>(SDCardFile.class, "isDisabled");

  /**
   * Same order as the columns in getCreationQuery; getAllColumnProperties returns this one shared
   * array each time, so a change made through it is seen by every caller.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,filePath,imageType,fileType,fileName,isResize,w,h,isDirectory,isDisabled};

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded wraps a bare name in backticks, so "filePath" and "`filePath`" reach the same
    // case; any other name, such as a column of another table, throws.
    final String nameRelation = QueryBuilder.quoteIfNeeded(name);
    switch (nameRelation) {
      case "`id`" :
        return id;
      case "`filePath`" :
        return filePath;
      case "`imageType`" :
        return imageType;
      case "`fileType`" :
        return fileType;
      case "`fileName`" :
        return fileName;
      case "`isResize`" :
        return isResize;
      case "`w`" :
        return w;
      case "`h`" :
        return h;
      case "`isDirectory`" :
        return isDirectory;
      case "`isDisabled`" :
        return isDisabled;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct " +
            "table's column");
    }
  }

  public SDCardFile_Table(DatabaseDefinition config) {
    super(config);
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, SDCardFile model) {
    // Only this method puts the id; bindToInsertValues leaves it out so that an insert from those
    // values lets SQLite assign the key.
    contentValues.put("`id`", model.id);
    bindToInsertValues(contentValues, model);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, SDCardFile model) {
    values.put("`filePath`", model.filePath);
    values.put("`imageType`", model.imageType);
    values.put("`fileType`", model.fileType);
    values.put("`fileName`", model.fileName);
    // SQLite has no boolean type, so each flag is stored as INTEGER 1 or 0, and loadFromCursor
    // reads it back the same way.
    values.put("`isResize`", model.isResize ? 1 : 0);
    values.put("`w`", model.w);
    values.put("`h`", model.h);
    values.put("`isDirectory`", model.isDirectory ? 1 : 0);
    values.put("`isDisabled`", model.isDisabled ? 1 : 0);
  }

  @Override
  public final void bindToStatement(DatabaseStatement sqLiteStatement, SDCardFile model) {
    // The id takes parameter 1 and start 1 shifts the other nine fields to 2..10, matching the ten
    // placeholders of getCompiledStatementQuery.
    sqLiteStatement.bindLong(1, model.id);
    bindToInsertStatement(sqLiteStatement, model, 1);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement sqLiteStatement, SDCardFile model,
                           int start) {
    // Parameters run from start+1 to start+9: with start 0, filePath binds to 1 and isDisabled to
    // 9, matching the nine placeholders of getInsertStatementQuery, which has no id column.
    sqLiteStatement.bindStringOrNull(start + 1, model.filePath);
    sqLiteStatement.bindStringOrNull(start + 2, model.imageType);
    sqLiteStatement.bindLong(start + 3, model.fileType);
    sqLiteStatement.bindStringOrNull(start + 4, model.fileName);
    sqLiteStatement.bindLong(start + 5, model.isResize ? 1L : 0L);
    sqLiteStatement.bindLong(start + 6, model.w);
    sqLiteStatement.bindLong(start + 7, model.h);
    sqLiteStatement.bindLong(start + 8, model.isDirectory ? 1L : 0L);
    sqLiteStatement.bindLong(start + 9, model.isDisabled ? 1L : 0L);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement sqLiteStatement, SDCardFile model) {
    // Parameters 1 to 10 fill the SET list of getUpdateStatementQuery, which also writes id back
    // with its own value; parameter 11 binds id again for the WHERE clause.
    sqLiteStatement.bindLong(1, model.id);
    sqLiteStatement.bindStringOrNull(2, model.filePath);
    sqLiteStatement.bindStringOrNull(3, model.imageType);
    sqLiteStatement.bindLong(4, model.fileType);
    sqLiteStatement.bindStringOrNull(5, model.fileName);
    sqLiteStatement.bindLong(6, model.isResize ? 1L : 0L);
    sqLiteStatement.bindLong(7, model.w);
    sqLiteStatement.bindLong(8, model.h);
    sqLiteStatement.bindLong(9, model.isDirectory ? 1L : 0L);
    sqLiteStatement.bindLong(10, model.isDisabled ? 1L : 0L);
    sqLiteStatement.bindLong(11, model.id);
  }

  @Override
  public final boolean exists(SDCardFile model, DatabaseWrapper wrapper) {
    // An id of 0 or less means the model never got a key, so the result is false without running
    // the count query.
    return model.id > 0 && SQLite.selectCountOf()
    .from(SDCardFile.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(SDCardFile model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final Class<SDCardFile> getModelClass() {
    return SDCardFile.class;
  }

  @Override
  public final String getTableName() {
    return "`SDCardFile`";
  }

  @Override
  public final void updateAutoIncrement(SDCardFile model, Number id) {
    // Receives the rowid SQLite gave an insert that left id out, so the model can later be
    // updated, found or deleted by that key.
    model.id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(SDCardFile model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final SDCardFile newInstance() {
    return new SDCardFile();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, SDCardFile model) {
    // The OrDefault getters give 0 or null when a column is missing from the cursor or holds NULL,
    // so a cursor with only some of the columns still loads.
    model.id = cursor.getLongOrDefault("id");
    model.filePath = cursor.getStringOrDefault("filePath");
    model.imageType = cursor.getStringOrDefault("imageType");
    model.fileType = cursor.getIntOrDefault("fileType");
    model.fileName = cursor.getStringOrDefault("fileName");
    // An index of -1 means isResize is not in this cursor; that case and a NULL value both leave
    // the flag false.
    int columnIndexresize = cursor.getColumnIndex("isResize");
    if (columnIndexresize != -1 && !cursor.isNull(columnIndexresize)) {
      model.isResize = cursor.getBoolean(columnIndexresize);
    } else {
      model.isResize = false;
    }
    model.w = cursor.getIntOrDefault("w");
    model.h = cursor.getIntOrDefault("h");
    int columnIndexisDirectory = cursor.getColumnIndex("isDirectory");
    if (columnIndexisDirectory != -1 && !cursor.isNull(columnIndexisDirectory)) {
      model.isDirectory = cursor.getBoolean(columnIndexisDirectory);
    } else {
      model.isDirectory = false;
    }
    int columnIndexisDisabled = cursor.getColumnIndex("isDisabled");
    if (columnIndexisDisabled != -1 && !cursor.isNull(columnIndexisDisabled)) {
      model.isDisabled = cursor.getBoolean(columnIndexisDisabled);
    } else {
      model.isDisabled = false;
    }
  }

  @Override
  public final ConflictAction getInsertOnConflictAction() {
    // Inserts run as INSERT OR REPLACE, so inserting a row whose id is already in the table
    // replaces that row instead of failing.
    return ConflictAction.REPLACE;
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets this statement run again without error when the table is already there.
    return "CREATE TABLE IF NOT EXISTS `SDCardFile`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `filePath` TEXT, `imageType` TEXT, `fileType` INTEGER, `fileName` TEXT, `isResize` INTEGER, `w` INTEGER, `h` INTEGER, `isDirectory` INTEGER, `isDisabled` INTEGER)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `SDCardFile` WHERE `id`=?";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `SDCardFile` SET `id`=?,`filePath`=?,`imageType`=?,`fileType`=?,`fileName`=?,`isResize`=?,`w`=?,`h`=?,`isDirectory`=?,`isDisabled`=? WHERE `id`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT OR REPLACE INTO `SDCardFile`(`filePath`,`imageType`,`fileType`,`fileName`,`isResize`,`w`,`h`,`isDirectory`,`isDisabled`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT OR REPLACE INTO `SDCardFile`(`id`,`filePath`,`imageType`,`fileType`,`fileName`,`isResize`,`w`,`h`,`isDirectory`,`isDisabled`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final ModelSaver<SDCardFile> createSingleModelSaver() {
    // This saver handles the AUTOINCREMENT id: it picks the insert with or without id and writes
    // the new key back through updateAutoIncrement.
    return new AutoIncrementModelSaver<>();
  }
}
