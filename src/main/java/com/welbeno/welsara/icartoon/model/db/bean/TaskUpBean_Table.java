/*
 * Maps rows of the SQLite table `TaskUpBean` to and from TaskUpBean objects, following DBFlow's
 * ModelAdapter contract. The static Property fields name the 32 columns for query building. The
 * bind methods copy model fields into prepared statements or ContentValues at fixed placeholder
 * positions, and loadFromCursor copies a result row back into a model. The auto-increment key pid
 * is left out of the plain insert so SQLite can assign it, and updateAutoIncrement then writes the
 * assigned value back into the model. Every column list here (property array, SQL strings, bind
 * orders, cursor reads) must keep the same column set and order, so a new column has to be added
 * to all of them together.
 */
package com.welbeno.welsara.icartoon.model.db.bean;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.annotation.ConflictAction;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;

public final class TaskUpBean_Table extends ModelAdapter<TaskUpBean> {

  /**
   * 自增列id
   */
  public static final Property<Long> pid = new Property<>(TaskUpBean.class, "pid");

  /**
   * Each column name matches its model field name exactly, including casing, so the quoted labels
   * in getProperty and the bare names in loadFromCursor must use that same spelling.
   */
  public static final Property<Long> LastTime = new Property<>(TaskUpBean.class, "LastTime");

  public static final Property<Integer> Id = new Property<>(TaskUpBean.class, "Id");

  public static final Property<String> Name = new Property<>(TaskUpBean.class, "Name");

  public static final Property<Integer> Type = new Property<>(TaskUpBean.class, "Type");

  public static final Property<Integer> Opreate = new Property<>(TaskUpBean.class, "Opreate");

  public static final Property<Integer> Times = new Property<>(TaskUpBean.class, "Times");

  public static final Property<Integer> Level = new Property<>(TaskUpBean.class, "Level");

  public static final Property<Integer> Status = new Property<>(TaskUpBean.class, "Status");

  public static final Property<Integer> Exp = new Property<>(TaskUpBean.class, "Exp");

  public static final Property<Integer> Gold = new Property<>(TaskUpBean.class, "Gold");

  public static final Property<Integer> Coin = new Property<>(TaskUpBean.class, "Coin");

  public static final Property<Integer> ViPDays = new Property<>(TaskUpBean.class, "ViPDays");

  public static final Property<Integer> DiamondViPDays = new Property<>(TaskUpBean.class, "DiamondViPDays");

  public static final Property<Integer> Timelength = new Property<>(TaskUpBean.class, "Timelength");

  public static final Property<Integer> TimeSpan = new Property<>(TaskUpBean.class, "TimeSpan");

  public static final Property<Integer> TimeType = new Property<>(TaskUpBean.class, "TimeType");

  public static final Property<Integer> EveryTimeFinishTask = new Property<>(TaskUpBean.class, "EveryTimeFinishTask");

  public static final Property<Long> InterceptTime = new Property<>(TaskUpBean.class, "InterceptTime");

  public static final Property<Integer> ticket = new Property<>(TaskUpBean.class, "ticket");

  public static final Property<Integer> Ctimes = new Property<>(TaskUpBean.class, "Ctimes");

  public static final Property<Integer> require_finshed = new Property<>(TaskUpBean.class, "require_finshed");

  public static final Property<String> ex_comment = new Property<>(TaskUpBean.class, "ex_comment");

  public static final Property<String> web_url = new Property<>(TaskUpBean.class, "web_url");

  public static final Property<Integer> web_need_show_time = new Property<>(TaskUpBean.class, "web_need_show_time");

  public static final Property<String> task_cover = new Property<>(TaskUpBean.class, "task_cover");

  public static final Property<String> Tcomicid = new Property<>(TaskUpBean.class, "Tcomicid");

  public static final Property<Integer> CTimelength = new Property<>(TaskUpBean.class, "CTimelength");

  public static final Property<Long> LastUpdateProgressTime = new Property<>(TaskUpBean.class, "LastUpdateProgressTime");

  public static final Property<Long> NativeLastTime = new Property<>(TaskUpBean.class, "NativeLastTime");

  public static final Property<Integer> NativeCTimes = new Property<>(TaskUpBean.class, "NativeCTimes");

  public static final Property<Integer> FinishTaskStatus = new Property<>(TaskUpBean.class, "FinishTaskStatus");

  /**
   * The order matches the column order of getCompiledStatementQuery and the CREATE statement, with
   * pid first. getAllColumnProperties returns this same array instance, so callers share it.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {pid, LastTime, Id, Name, Type, Opreate, Times, Level, Status, Exp, Gold, Coin, ViPDays, DiamondViPDays, Timelength, TimeSpan, TimeType, EveryTimeFinishTask, InterceptTime, ticket, Ctimes, require_finshed, ex_comment, web_url, web_need_show_time, task_cover, Tcomicid, CTimelength, LastUpdateProgressTime, NativeLastTime, NativeCTimes, FinishTaskStatus};

  @Override
  public final Property getProperty(String columnName) {
    // Names may arrive bare or already quoted; quoting first lets both pid and `pid` reach the
    // same backtick-quoted case label.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`pid`": {
        return pid;
      }
      case "`LastTime`": {
        return LastTime;
      }
      case "`Id`": {
        return Id;
      }
      case "`Name`": {
        return Name;
      }
      case "`Type`": {
        return Type;
      }
      case "`Opreate`": {
        return Opreate;
      }
      case "`Times`": {
        return Times;
      }
      case "`Level`": {
        return Level;
      }
      case "`Status`": {
        return Status;
      }
      case "`Exp`": {
        return Exp;
      }
      case "`Gold`": {
        return Gold;
      }
      case "`Coin`": {
        return Coin;
      }
      case "`ViPDays`": {
        return ViPDays;
      }
      case "`DiamondViPDays`": {
        return DiamondViPDays;
      }
      case "`Timelength`": {
        return Timelength;
      }
      case "`TimeSpan`": {
        return TimeSpan;
      }
      case "`TimeType`": {
        return TimeType;
      }
      case "`EveryTimeFinishTask`": {
        return EveryTimeFinishTask;
      }
      case "`InterceptTime`": {
        return InterceptTime;
      }
      case "`ticket`": {
        return ticket;
      }
      case "`Ctimes`": {
        return Ctimes;
      }
      case "`require_finshed`": {
        return require_finshed;
      }
      case "`ex_comment`": {
        return ex_comment;
      }
      case "`web_url`": {
        return web_url;
      }
      case "`web_need_show_time`": {
        return web_need_show_time;
      }
      case "`task_cover`": {
        return task_cover;
      }
      case "`Tcomicid`": {
        return Tcomicid;
      }
      case "`CTimelength`": {
        return CTimelength;
      }
      case "`LastUpdateProgressTime`": {
        return LastUpdateProgressTime;
      }
      case "`NativeLastTime`": {
        return NativeLastTime;
      }
      case "`NativeCTimes`": {
        return NativeCTimes;
      }
      case "`FinishTaskStatus`": {
        return FinishTaskStatus;
      }
      default: {
        // Any name outside the 32 columns ends here, including a differently cased one such as
        // `id`, because switch matching on strings is case-sensitive.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  /**
   * The database definition is handed to the ModelAdapter base; nothing else is set up here.
   */
  public TaskUpBean_Table(DatabaseDefinition holder) {
    super(holder);
  }

  @Override
  public final void bindToContentValues(ContentValues values, TaskUpBean model) {
    // pid is put here but not in bindToInsertValues, so full ContentValues carry the key while
    // insert values leave it for SQLite to assign.
    values.put("`pid`", model.pid);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, TaskUpBean model) {
    // Position 1 fills the single placeholder in getDeleteStatementQuery's WHERE `pid`=? clause.
    statement.bindLong(1, model.pid);
  }

  /**
   * Binds the 31 non-key columns at positions start+1 to start+31. With start 0 (plain insert),
   * LastTime lands on ?1 and FinishTaskStatus on ?31, matching getInsertStatementQuery. With start
   * 1 from bindToStatement, they shift to ?2..?32 behind pid.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, TaskUpBean model,
                                          int start) {
    statement.bindLong(start + 1, model.LastTime);
    statement.bindLong(start + 2, model.Id);
    // bindStringOrNull stores SQL NULL for a null string, and the other TEXT columns behave the
    // same way. The int fields go through bindLong and are widened to 64 bits.
    statement.bindStringOrNull(start + 3, model.Name);
    statement.bindLong(start + 4, model.Type);
    statement.bindLong(start + 5, model.Opreate);
    statement.bindLong(start + 6, model.Times);
    statement.bindLong(start + 7, model.Level);
    statement.bindLong(start + 8, model.Status);
    statement.bindLong(start + 9, model.Exp);
    statement.bindLong(start + 10, model.Gold);
    statement.bindLong(start + 11, model.Coin);
    statement.bindLong(start + 12, model.ViPDays);
    statement.bindLong(start + 13,model.DiamondViPDays);
    statement.bindLong(start + 14, model.Timelength);
    statement.bindLong(start + 15, model.TimeSpan);
    statement.bindLong(start + 16, model.TimeType);
    statement.bindLong(start + 17, model.EveryTimeFinishTask);
    statement.bindLong(start + 18, model.InterceptTime);
    statement.bindLong(start + 19, model.ticket);
    statement.bindLong(start + 20, model.Ctimes);
    statement.bindLong(start + 21, model.require_finshed);
    statement.bindStringOrNull(start + 22, model.ex_comment);
    statement.bindStringOrNull(start + 23, model.web_url);
    statement.bindLong(start + 24, model.web_need_show_time);
    statement.bindStringOrNull(start + 25, model.task_cover);
    statement.bindStringOrNull(start + 26, model.Tcomicid);
    statement.bindLong(start + 27, model.CTimelength);
    statement.bindLong(start + 28, model.LastUpdateProgressTime);
    statement.bindLong(start + 29, model.NativeLastTime);
    statement.bindLong(start + 30, model.NativeCTimes);
    // The last position used is start+31, so the statement must provide that many placeholders
    // after the offset.
    statement.bindLong(start + 31,model.FinishTaskStatus);
  }

  /**
   * Covers the same 31 non-key columns as bindToInsertStatement, keyed by backtick-quoted names; a
   * null String field is put as a null value.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, TaskUpBean model) {
    values.put("`LastTime`", model.LastTime);
    values.put("`Id`", model.Id);
    values.put("`Name`", model.Name);
    values.put("`Type`", model.Type);
    values.put("`Opreate`", model.Opreate);
    values.put("`Times`", model.Times);
    values.put("`Level`", model.Level);
    values.put("`Status`", model.Status);
    values.put("`Exp`", model.Exp);
    values.put("`Gold`", model.Gold);
    values.put("`Coin`", model.Coin);
    values.put("`ViPDays`", model.ViPDays);
    values.put("`DiamondViPDays`", model.DiamondViPDays);
    values.put("`Timelength`", model.Timelength);
    values.put("`TimeSpan`", model.TimeSpan);
    values.put("`TimeType`", model.TimeType);
    values.put("`EveryTimeFinishTask`", model.EveryTimeFinishTask);
    values.put("`InterceptTime`", model.InterceptTime);
    values.put("`ticket`", model.ticket);
    values.put("`Ctimes`", model.Ctimes);
    values.put("`require_finshed`", model.require_finshed);
    values.put("`ex_comment`", model.ex_comment);
    values.put("`web_url`", model.web_url);
    values.put("`web_need_show_time`", model.web_need_show_time);
    values.put("`task_cover`", model.task_cover);
    values.put("`Tcomicid`", model.Tcomicid);
    values.put("`CTimelength`", model.CTimelength);
    values.put("`LastUpdateProgressTime`", model.LastUpdateProgressTime);
    values.put("`NativeLastTime`", model.NativeLastTime);
    values.put("`NativeCTimes`", model.NativeCTimes);
    values.put("`FinishTaskStatus`",model.FinishTaskStatus);
  }

  /**
   * Fills all 32 placeholders of getCompiledStatementQuery: pid goes at ?1, then the remaining
   * columns follow through the insert binding.
   */
  @Override
  public final void bindToStatement(DatabaseStatement statement, TaskUpBean model) {
    statement.bindLong(1, model.pid);
    // The offset of 1 starts the other columns at ?2, so pid at ?1 is not overwritten.
    bindToInsertStatement(statement, model, 1);
  }

  /**
   * Binds 33 positions. ?1..?32 are the SET values in column order, pid included, and ?33 is the
   * WHERE `pid`=? key. Both use model.pid, so the key is rewritten with its own value.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, TaskUpBean model) {
    statement.bindLong(1, model.pid);
    statement.bindLong(2, model.LastTime);
    statement.bindLong(3, model.Id);
    statement.bindStringOrNull(4, model.Name);
    statement.bindLong(5, model.Type);
    statement.bindLong(6, model.Opreate);
    statement.bindLong(7, model.Times);
    statement.bindLong(8, model.Level);
    statement.bindLong(9, model.Status);
    statement.bindLong(10, model.Exp);
    statement.bindLong(11, model.Gold);
    statement.bindLong(12, model.Coin);
    statement.bindLong(13, model.ViPDays);
    statement.bindLong(14,model.DiamondViPDays);
    statement.bindLong(15, model.Timelength);
    statement.bindLong(16, model.TimeSpan);
    statement.bindLong(17, model.TimeType);
    statement.bindLong(18, model.EveryTimeFinishTask);
    statement.bindLong(19, model.InterceptTime);
    statement.bindLong(20, model.ticket);
    statement.bindLong(21, model.Ctimes);
    statement.bindLong(22, model.require_finshed);
    statement.bindStringOrNull(23, model.ex_comment);
    statement.bindStringOrNull(24, model.web_url);
    statement.bindLong(25, model.web_need_show_time);
    statement.bindStringOrNull(26, model.task_cover);
    statement.bindStringOrNull(27, model.Tcomicid);
    statement.bindLong(28, model.CTimelength);
    statement.bindLong(29, model.LastUpdateProgressTime);
    statement.bindLong(30, model.NativeLastTime);
    statement.bindLong(31, model.NativeCTimes);
    statement.bindLong(32, model.FinishTaskStatus);
    statement.bindLong(33, model.pid);
  }

  @Override
  public final boolean exists(TaskUpBean model, DatabaseWrapper wrapper) {
    // A pid of 0 or below is reported absent without running any query. Otherwise a SELECT COUNT
    // filtered by pid decides, and the result is true only if a matching row is found.
    return model.pid > 0 && SQLite.selectCountOf()
        .from(TaskUpBean.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final Class<TaskUpBean> getModelClass() {
    return TaskUpBean.class;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(TaskUpBean model) {
    ConditionGroup clause = ConditionGroup.clause();
    // pid is the single primary key column, so this one equality picks out at most one row.
    clause.and(pid.eq((long)model.pid));
    return clause;
  }

  @Override
  public final String getInsertStatementQuery() {
    // Has 31 placeholders with pid omitted, so SQLite assigns the AUTOINCREMENT key. OR REPLACE
    // agrees with the REPLACE conflict action below.
    return "INSERT OR REPLACE INTO `TaskUpBean`(`LastTime`,`Id`,`Name`,`Type`,`Opreate`,`Times`,`Level`,`Status`,`Exp`,`Gold`,`Coin`,`ViPDays`,`DiamondViPDays`,`Timelength`,`TimeSpan`,`TimeType`,`EveryTimeFinishTask`,`InterceptTime`,`ticket`,`Ctimes`,`require_finshed`,`ex_comment`,`web_url`,`web_need_show_time`,`task_cover`,`Tcomicid`,`CTimelength`,`LastUpdateProgressTime`,`NativeLastTime`,`NativeCTimes`,`FinishTaskStatus`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final ConflictAction getInsertOnConflictAction() {
    // Under SQLite's REPLACE rule, an insert that hits a uniqueness conflict deletes the old row
    // and writes the new one instead of failing.
    return ConflictAction.REPLACE;
  }

  @Override
  public final String getUpdateStatementQuery() {
    // The SET list includes pid as well as the other 31 columns, which is why
    // bindToUpdateStatement needs 33 bindings rather than 32.
    return "UPDATE `TaskUpBean` SET `pid`=?,`LastTime`=?,`Id`=?,`Name`=?,`Type`=?,`Opreate`=?,`Times`=?,`Level`=?,`Status`=?,`Exp`=?,`Gold`=?,`Coin`=?,`ViPDays`=?,`DiamondViPDays`=?,`Timelength`=?,`TimeSpan`=?,`TimeType`=?,`EveryTimeFinishTask`=?,`InterceptTime`=?,`ticket`=?,`Ctimes`=?,`require_finshed`=?,`ex_comment`=?,`web_url`=?,`web_need_show_time`=?,`task_cover`=?,`Tcomicid`=?,`CTimelength`=?,`LastUpdateProgressTime`=?,`NativeLastTime`=?,`NativeCTimes`=?,`FinishTaskStatus`=? WHERE `pid`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `TaskUpBean` WHERE `pid`=?";
  }

  @Override
  public final String getCreationQuery() {
    // Long and int fields both map to INTEGER, and strings map to TEXT. AUTOINCREMENT on pid keeps
    // SQLite from reusing the keys of deleted rows. IF NOT EXISTS makes this harmless on an
    // existing table, but it also means later column changes here do not alter a table that
    // already exists.
    return "CREATE TABLE IF NOT EXISTS `TaskUpBean`(`pid` INTEGER PRIMARY KEY AUTOINCREMENT, `LastTime` INTEGER, `Id` INTEGER, `Name` TEXT, `Type` INTEGER, `Opreate` INTEGER, `Times` INTEGER, `Level` INTEGER, `Status` INTEGER, `Exp` INTEGER, `Gold` INTEGER, `Coin` INTEGER, `ViPDays` INTEGER, `DiamondViPDays` INTEGER, `Timelength` INTEGER, `TimeSpan` INTEGER, `TimeType` INTEGER, `EveryTimeFinishTask` INTEGER, `InterceptTime` INTEGER, `ticket` INTEGER, `Ctimes` INTEGER, `require_finshed` INTEGER, `ex_comment` TEXT, `web_url` TEXT, `web_need_show_time` INTEGER, `task_cover` TEXT, `Tcomicid` TEXT, `CTimelength` INTEGER, `LastUpdateProgressTime` INTEGER, `NativeLastTime` INTEGER, `NativeCTimes` INTEGER, `FinishTaskStatus` INTEGER)";
  }

  @Override
  public final String getTableName() {
    return "`TaskUpBean`";
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    // This is the bare column name, unlike the backtick-quoted table name returned by
    // getTableName.
    return "pid";
  }

  @Override
  public final Number getAutoIncrementingId(TaskUpBean model) {
    // Returns the pid currently held by the model, boxed as a Number; before an insert that is
    // whatever value the model was given.
    return model.pid;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Same as the insert query but with pid added as the first of 32 columns, so an explicit key
    // is written and, through OR REPLACE, takes over any row already holding that pid.
    return "INSERT OR REPLACE INTO `TaskUpBean`(`pid`,`LastTime`,`Id`,`Name`,`Type`,`Opreate`,`Times`,`Level`,`Status`,`Exp`,`Gold`,`Coin`,`ViPDays`,`DiamondViPDays`,`Timelength`,`TimeSpan`,`TimeType`,`EveryTimeFinishTask`,`InterceptTime`,`ticket`,`Ctimes`,`require_finshed`,`ex_comment`,`web_url`,`web_need_show_time`,`task_cover`,`Tcomicid`,`CTimelength`,`LastUpdateProgressTime`,`NativeLastTime`,`NativeCTimes`,`FinishTaskStatus`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, TaskUpBean model) {
    // Columns are read by name, so the cursor's column order does not matter. The OrDefault
    // readers yield the type's default for an absent or NULL column, for example 0 for Id and null
    // for Name, instead of throwing.
    model.pid = cursor.getLongOrDefault("pid");
    model.LastTime = cursor.getLongOrDefault("LastTime");
    model.Id = cursor.getIntOrDefault("Id");
    model.Name = cursor.getStringOrDefault("Name");
    model.Type = cursor.getIntOrDefault("Type");
    model.Opreate = cursor.getIntOrDefault("Opreate");
    model.Times = cursor.getIntOrDefault("Times");
    model.Level = cursor.getIntOrDefault("Level");
    model.Status = cursor.getIntOrDefault("Status");
    model.Exp = cursor.getIntOrDefault("Exp");
    model.Gold = cursor.getIntOrDefault("Gold");
    model.Coin = cursor.getIntOrDefault("Coin");
    model.ViPDays = cursor.getIntOrDefault("ViPDays");
    model.DiamondViPDays = cursor.getIntOrDefault("DiamondViPDays");
    model.Timelength = cursor.getIntOrDefault("Timelength");
    model.TimeSpan = cursor.getIntOrDefault("TimeSpan");
    model.TimeType = cursor.getIntOrDefault("TimeType");
    model.EveryTimeFinishTask = cursor.getIntOrDefault("EveryTimeFinishTask");
    model.InterceptTime = cursor.getLongOrDefault("InterceptTime");
    model.ticket = cursor.getIntOrDefault("ticket");
    model.Ctimes = cursor.getIntOrDefault("Ctimes");
    model.require_finshed = cursor.getIntOrDefault("require_finshed");
    model.ex_comment = cursor.getStringOrDefault("ex_comment");
    model.web_url = cursor.getStringOrDefault("web_url");
    model.web_need_show_time = cursor.getIntOrDefault("web_need_show_time");
    model.task_cover = cursor.getStringOrDefault("task_cover");
    model.Tcomicid = cursor.getStringOrDefault("Tcomicid");
    model.CTimelength = cursor.getIntOrDefault("CTimelength");
    model.LastUpdateProgressTime = cursor.getLongOrDefault("LastUpdateProgressTime");
    model.NativeLastTime = cursor.getLongOrDefault("NativeLastTime");
    model.NativeCTimes = cursor.getIntOrDefault("NativeCTimes");
    model.FinishTaskStatus = cursor.getIntOrDefault("FinishTaskStatus");
  }

  @Override
  public final TaskUpBean newInstance() {
    // Creates the blank instance that loadFromCursor fills, using TaskUpBean's no-argument
    // constructor.
    return new TaskUpBean();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void updateAutoIncrement(TaskUpBean model, Number id) {
    // Receives the key SQLite assigned on insert and stores it as pid, so later exists, update and
    // delete calls target that row.
    model.pid = id.longValue();
  }

  @Override
  public final ModelSaver<TaskUpBean> createSingleModelSaver() {
    // The saver works with the auto-increment hooks above (getAutoIncrementingId and
    // updateAutoIncrement) when a single model is saved.
    return new AutoIncrementModelSaver<>();
  }
}
