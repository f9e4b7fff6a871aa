/*
 * Maps DownLoadItemBean objects to and from the `DownLoadItemBean` table through DBFlow, covering
 * the eighteen @Column fields of the model. The static Property fields name the columns for typed
 * queries, and the SQL strings set the placeholder order that each bind method follows. New rows
 * are saved by an AutoIncrementModelSaver using the insert query without `id`, and
 * updateAutoIncrement copies the assigned key back. Updates and deletes find a row by `id` alone.
 * isSelected is stored as the integer 1 or 0 and turned back into a boolean when loaded.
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

public final class DownLoadItemBean_Table extends ModelAdapter<DownLoadItemBean> {
    /**
     * Handles for typed conditions such as chapter_id.eq(someId) or
     * status.eq(DownLoadItemBean.STATUS_DOWNLOAD); each name must match a column in
     * getCreationQuery.
     */
    public static final Property<Long> id = new Property<Long>(DownLoadItemBean.class, "id");

    public static final Property<String> comic_name = new Property<String>(DownLoadItemBean.class, "comic_name");

    public static final Property<String> comic_id = new Property<String>(DownLoadItemBean.class, "comic_id");

    public static final Property<Long> download_time = new Property<Long>(DownLoadItemBean.class, "download_time");

    public static final Property<Long> download_size = new Property<Long>(DownLoadItemBean.class, "download_size");

    public static final Property<String> chapter_name = new Property<String>(DownLoadItemBean.class, "chapter_name");

    public static final Property<String> chapter_id = new Property<String>(DownLoadItemBean.class, "chapter_id");

    public static final Property<String> urls = new Property<String>(DownLoadItemBean.class, "urls");

    public static final Property<String> paths = new Property<String>(DownLoadItemBean.class, "paths");

    public static final Property<String> json = new Property<String>(DownLoadItemBean.class, "json");

    public static final Property<Integer> status = new Property<Integer>(DownLoadItemBean.class, "status");

    public static final Property<Integer> position = new Property<Integer>(DownLoadItemBean.class, "position");

    public static final Property<Integer> sum = new Property<Integer>(DownLoadItemBean.class, "sum");

    /**
     * Typed Boolean although the column is INTEGER; the bind methods convert true and false to 1
     * and 0.
     */
    public static final Property<Boolean> isSelected = new Property<Boolean>(DownLoadItemBean.class, "isSelected");

    public static final Property<String> appVersion = new Property<String>(DownLoadItemBean.class, "appVersion");

    public static final Property<String> downFolder = new Property<String>(DownLoadItemBean.class, "downFolder");

    public static final Property<Integer> unlock_method = new Property<Integer>(DownLoadItemBean.class, "unlock_method");

    public static final Property<Long> unlock_valid_end_time = new Property<Long>(DownLoadItemBean.class, "unlock_valid_end_time");

    /**
     * Same order as the columns in getCreationQuery and the compiled query; a new column has to be
     * added here, in getProperty, in every SQL string and in every bind and load method.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, comic_name, comic_id, download_time, download_size, chapter_name, chapter_id, urls, paths, json, status, position, sum, isSelected, appVersion, downFolder, unlock_method, unlock_valid_end_time};

    public DownLoadItemBean_Table(DatabaseDefinition holder) {
        super(holder);
    }

    @Override
    public final Property getProperty(String name) {

        // Matching uses the backtick-quoted form, so "sum" and "`sum`" return the same property;
        // names not in this table throw IllegalArgumentException.
        String column = QueryBuilder.quoteIfNeeded(name);
        switch (column) {

            case "`status`":

                return status;
            case "`appVersion`":

                return appVersion;
            case "`paths`":

                return paths;
            case "`json`":

                return json;
            case "`urls`":

                return urls;
            case "`chapter_name`":

                return chapter_name;
            case "`downFolder`":

                return downFolder;
            case "`isSelected`":

                return isSelected;
            case "`download_size`":

                return download_size;
            case "`download_time`":

                return download_time;
            case "`id`":

                return id;
            case "`chapter_id`":

                return chapter_id;
            case "`position`":

                return position;
            case "`sum`":

                return sum;
            case "`unlock_valid_end_time`":

                return unlock_valid_end_time;
            case "`comic_id`":

                return comic_id;
            case "`comic_name`":

                return comic_name;
            case "`unlock_method`":

                return unlock_method;
            default:

                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final String getTableName() {

        return "`DownLoadItemBean`";
    }

    @Override
    public final String getInsertStatementQuery() {

        // Seventeen placeholders, one for each column but `id`, which SQLite assigns;
        // bindToInsertStatement fills them with start 0.
        return "INSERT OR REPLACE INTO `DownLoadItemBean`(`comic_name`,`comic_id`,`download_time`,`download_size`,`chapter_name`,`chapter_id`,`urls`,`paths`,`json`,`status`,`position`,`sum`,`isSelected`,`appVersion`,`downFolder`,`unlock_method`,`unlock_valid_end_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {

        // Eighteen placeholders with `id` first, filled by bindToStatement; with OR REPLACE an
        // insert carrying an id already in the table overwrites that row.
        return "INSERT OR REPLACE INTO `DownLoadItemBean`(`id`,`comic_name`,`comic_id`,`download_time`,`download_size`,`chapter_name`,`chapter_id`,`urls`,`paths`,`json`,`status`,`position`,`sum`,`isSelected`,`appVersion`,`downFolder`,`unlock_method`,`unlock_valid_end_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {

        // Nineteen placeholders, eighteen SET values plus the WHERE id, so bindToUpdateStatement
        // binds id at slot 1 and again at slot 19.
        return "UPDATE `DownLoadItemBean` SET `id`=?,`comic_name`=?,`comic_id`=?,`download_time`=?,`download_size`=?,`chapter_name`=?,`chapter_id`=?,`urls`=?,`paths`=?,`json`=?,`status`=?,`position`=?,`sum`=?,`isSelected`=?,`appVersion`=?,`downFolder`=?,`unlock_method`=?,`unlock_valid_end_time`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {

        return "DELETE FROM `DownLoadItemBean` WHERE `id`=?";
    }

    @Override
    public final String getCreationQuery() {

        // IF NOT EXISTS keeps an existing table and its rows as they are, so adding a column to
        // this string alone does not change a table created earlier.
        return "CREATE TABLE IF NOT EXISTS `DownLoadItemBean`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `comic_name` TEXT, `comic_id` TEXT, `download_time` INTEGER, `download_size` INTEGER, `chapter_name` TEXT, `chapter_id` TEXT, `urls` TEXT, `paths` TEXT, `json` TEXT, `status` INTEGER, `position` INTEGER, `sum` INTEGER, `isSelected` INTEGER, `appVersion` TEXT, `downFolder` TEXT, `unlock_method` INTEGER, `unlock_valid_end_time` INTEGER)";
    }

    @Override
    public final Class<DownLoadItemBean> getModelClass() {

        return DownLoadItemBean.class;
    }

    @Override
    public final boolean exists(DownLoadItemBean model, DatabaseWrapper wrapper) {

        // An id of 0 or below means the model was never inserted, so the count query is skipped
        // and false returned.
        return model.id > 0 && SQLite.selectCountOf()
                .from(DownLoadItemBean.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(DownLoadItemBean model) {

        OperatorGroup clause = OperatorGroup.clause();

        // The row is matched by id only; chapter_id, which equals uses, plays no part here.
        clause.and(DownLoadItemBean_Table.id.eq(model.id));

        return clause;
    }

    @Override
    public final void bindToContentValues(ContentValues values, DownLoadItemBean model) {

        // Puts id ahead of the shared insert values, which leave it out.
        values.put("`id`", model.id);
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, DownLoadItemBean model) {

        statement.bindLong(1, model.id);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, DownLoadItemBean model) {

        // For a model with id 12, slots 1 and 19 both get 12, so the row with id 12 is rewritten
        // in place and keeps its key.
        statement.bindLong(1, model.id);
        statement.bindStringOrNull(2, model.comic_name);
        statement.bindStringOrNull(3, model.comic_id);
        statement.bindLong(4, model.download_time);
        statement.bindLong(5, model.download_size);
        statement.bindStringOrNull(6, model.chapter_name);
        statement.bindStringOrNull(7, model.chapter_id);
        statement.bindStringOrNull(8, model.urls);
        statement.bindStringOrNull(9, model.paths);
        statement.bindStringOrNull(10, model.json);
        statement.bindLong(11, model.status);
        statement.bindLong(12, model.position);
        statement.bindLong(13, model.sum);
        // SQLite has no boolean type, so true is stored as 1 and false as 0.
        statement.bindLong(14, model.isSelected ? 1L : 0L);
        statement.bindStringOrNull(15, model.appVersion);
        statement.bindStringOrNull(16, model.downFolder);
        statement.bindLong(17, model.unlock_method);
        statement.bindLong(18, model.unlock_valid_end_time);
        statement.bindLong(19, model.id);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, DownLoadItemBean model, int start) {

        // start shifts every slot: with start 0 chapter_id lands in slot 6 of the insert query;
        // with start 1, from bindToStatement, it lands in slot 7 of the compiled query, after id.
        statement.bindStringOrNull(1 + start, model.comic_name);
        statement.bindStringOrNull(2 + start, model.comic_id);
        statement.bindLong(3 + start, model.download_time);
        statement.bindLong(4 + start, model.download_size);
        statement.bindStringOrNull(5 + start, model.chapter_name);
        statement.bindStringOrNull(6 + start, model.chapter_id);
        statement.bindStringOrNull(7 + start, model.urls);
        statement.bindStringOrNull(8 + start, model.paths);
        statement.bindStringOrNull(9 + start, model.json);
        statement.bindLong(10 + start, model.status);
        statement.bindLong(11 + start, model.position);
        statement.bindLong(12 + start, model.sum);
        statement.bindLong(13 + start, model.isSelected ? 1L : 0L);
        statement.bindStringOrNull(14 + start, model.appVersion);
        statement.bindStringOrNull(15 + start, model.downFolder);
        statement.bindLong(16 + start, model.unlock_method);
        statement.bindLong(17 + start, model.unlock_valid_end_time);
    }

    @Override
    public final void bindToInsertValues(ContentValues values, DownLoadItemBean model) {

        values.put("`comic_name`", model.comic_name);
        values.put("`comic_id`", model.comic_id);
        values.put("`download_time`", model.download_time);
        values.put("`download_size`", model.download_size);
        values.put("`chapter_name`", model.chapter_name);
        values.put("`chapter_id`", model.chapter_id);
        values.put("`urls`", model.urls);
        values.put("`paths`", model.paths);
        values.put("`json`", model.json);
        values.put("`status`", model.status);
        values.put("`position`", model.position);
        values.put("`sum`", model.sum);
        // Stored as 1 or 0 like the bound statements, so rows written by either path read back the
        // same.
        values.put("`isSelected`", model.isSelected ? 1 : 0);
        values.put("`appVersion`", model.appVersion);
        values.put("`downFolder`", model.downFolder);
        values.put("`unlock_method`", model.unlock_method);
        values.put("`unlock_valid_end_time`", model.unlock_valid_end_time);
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, DownLoadItemBean model) {

        // id fills slot 1, so the other seventeen values are bound from start 1 into slots 2 to
        // 18.
        statement.bindLong(1, model.id);
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final void updateAutoIncrement(DownLoadItemBean model, Number id) {

        // Copies the key SQLite assigned into the model so later exists, update and delete calls
        // find the row.
        model.id = id.longValue();
    }

    @Override
    public final Number getAutoIncrementingId(DownLoadItemBean model) {

        return model.id;
    }

    @Override
    public final String getAutoIncrementingColumnName() {

        return "id";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {

        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, DownLoadItemBean model) {

        // Each OrDefault getter yields 0 or null when the column is absent from the cursor or
        // NULL, so a partial selection still loads without error.
        model.id = cursor.getLongOrDefault("id");
        model.comic_name = cursor.getStringOrDefault("comic_name");
        model.comic_id = cursor.getStringOrDefault("comic_id");
        model.download_time = cursor.getLongOrDefault("download_time");
        model.download_size = cursor.getLongOrDefault("download_size");
        model.chapter_name = cursor.getStringOrDefault("chapter_name");
        model.chapter_id = cursor.getStringOrDefault("chapter_id");
        model.urls = cursor.getStringOrDefault("urls");
        model.paths = cursor.getStringOrDefault("paths");
        model.json = cursor.getStringOrDefault("json");
        model.status = cursor.getIntOrDefault("status");
        model.position = cursor.getIntOrDefault("position");
        model.sum = cursor.getIntOrDefault("sum");
        // isSelected is read by hand: a missing column (index -1) or a NULL value both give false,
        // and any other value goes through cursor.getBoolean.
        int index_isSelected = cursor.getColumnIndex("isSelected");
        if (index_isSelected != -1 && !cursor.isNull(index_isSelected)) {
            model.isSelected = cursor.getBoolean(index_isSelected);
        } else {
            model.isSelected = false;
        }
        model.appVersion = cursor.getStringOrDefault("appVersion");
        model.downFolder = cursor.getStringOrDefault("downFolder");
        model.unlock_method = cursor.getIntOrDefault("unlock_method");
        model.unlock_valid_end_time = cursor.getLongOrDefault("unlock_valid_end_time");
    }

    @Override
    public final DownLoadItemBean newInstance() {

        return new DownLoadItemBean();
    }

    @Override
    public final ModelSaver<DownLoadItemBean> createSingleModelSaver() {

        return new AutoIncrementModelSaver<DownLoadItemBean>();
    }

    @Override
    public final ConflictAction getInsertOnConflictAction() {

        // Agrees with the OR REPLACE in both insert queries, so a key clash replaces the old row.
        return ConflictAction.REPLACE;
    }

}
