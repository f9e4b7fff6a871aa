/*
 * Maps ArticleBean to the `ArticleBean` SQLite table for DBFlow: it supplies the create, insert,
 * update and delete SQL, binds model fields to those statements' placeholders, and reads rows back
 * from cursors. The id column is an autoincrement primary key, so the plain insert path leaves id
 * out and the saver writes the generated key back into the model through updateAutoIncrement.
 * Every bind method must follow the column order of its matching SQL string, since placeholders
 * are filled by position. Both insert strings use INSERT OR REPLACE, so a row whose key clashes
 * with an existing one replaces it.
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

public final class ArticleBean_Table extends ModelAdapter<ArticleBean> {

	public static final Property<Long> id = new Property<>(ArticleBean.class, "id");

	public static final Property<Integer> articleId = new Property<>(ArticleBean.class, "articleId");

	public static final Property<String> title = new Property<>(ArticleBean.class, "title");

	public static final Property<String> content = new Property<>(ArticleBean.class, "content");

	public static final Property<Long> updateTime = new Property<>(ArticleBean.class, "updateTime");

	public static final Property<String> images = new Property<>(ArticleBean.class, "images");

	public static final Property<Integer> userIdentifier = new Property<>(ArticleBean.class, "userIdentifier");

	public static final Property<String> starName = new Property<>(ArticleBean.class, "starName");

	public static final Property<Integer> starId = new Property<>(ArticleBean.class, "starId");

	/**
	 * Kept in the same order as the table's columns in getCreationQuery.
	 */
	public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, articleId, title, content, updateTime, images, userIdentifier, starName, starId};

	public ArticleBean_Table(DatabaseDefinition databaseDefinition) {
		super(databaseDefinition);
	}

	@Override
	public final ModelSaver<ArticleBean> createSingleModelSaver() {
		// The autoincrement saver inserts without an id, then stores the key SQLite generated into
		// the model.
		return new AutoIncrementModelSaver<>();
	}

	@Override
	public final Class<ArticleBean> getModelClass() {
		return ArticleBean.class;
	}

	@Override
	public final IProperty[] getAllColumnProperties() {
		return ALL_COLUMN_PROPERTIES;
	}

	@Override
	public final Property getProperty(String quoted) {
		// Wraps the name in backticks when needed, so "title" and "`title`" both match; any name
		// not listed throws IllegalArgumentException.
		quoted = QueryBuilder.quoteIfNeeded(quoted);
		switch (quoted) {
			case "`id`": {
				return id;
			}
			case "`articleId`": {
				return articleId;
			}
			case "`title`": {
				return title;
			}
			case "`content`": {
				return content;
			}
			case "`updateTime`": {
				return updateTime;
			}
			case "`images`": {
				return images;
			}
			case "`userIdentifier`": {
				return userIdentifier;
			}
			case "`starName`": {
				return starName;
			}
			case "`starId`": {
				return starId;
			}
			default: {
				throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
			}
		}
	}

	@Override
	public final String getTableName() {
		return "`ArticleBean`";
	}

	@Override
	public final String getAutoIncrementingColumnName() {
		// Returned without backticks, unlike the names used in the SQL strings.
		return "id";
	}

	@Override
	public final void bindToInsertValues(ContentValues values, ArticleBean model) {
		// Leaves out id so SQLite assigns it on insert; the eight puts mirror
		// getInsertStatementQuery's column list.
		values.put("`articleId`", model.articleId);
		values.put("`title`", model.title);
		values.put("`content`", model.content);
		values.put("`updateTime`", model.updateTime);
		values.put("`images`", model.images);
		values.put("`userIdentifier`", model.userIdentifier);
		values.put("`starName`", model.starName);
		values.put("`starId`", model.starId);
	}

	@Override
	public final void bindToContentValues(ContentValues values, ArticleBean model) {
		// Adds id first for paths that must write an explicit key, then reuses the eight non-key
		// columns.
		values.put("`id`", model.id);
		bindToInsertValues(values, model);
	}

	@Override
	public final void bindToDeleteStatement(DatabaseStatement statement, ArticleBean model) {
		// The delete query has a single placeholder, the id in its WHERE clause.
		statement.bindLong(1, model.id);
	}

	@Override
	public final void bindToStatement(DatabaseStatement statement, ArticleBean model) {
		// Fills the nine-placeholder compiled query: id takes position 1 and start is 1, so
		// articleId lands at 1 + 1 = 2 and starId at 1 + 8 = 9.
		statement.bindLong(1, model.id);
		bindToInsertStatement(statement, model, 1);
	}

	@Override
	public final void bindToInsertStatement(DatabaseStatement statement, ArticleBean model, int start) {
		// Positions are start + 1 to start + 8; with start 0 they fill the eight placeholders of
		// getInsertStatementQuery in order.
		statement.bindLong(start + 1, model.articleId);
		statement.bindStringOrNull(start + 2, model.title);
		statement.bindStringOrNull(start + 3, model.content);
		statement.bindLong(start + 4, model.updateTime);
		statement.bindStringOrNull(start + 5, model.images);
		statement.bindLong(start + 6, model.userIdentifier);
		statement.bindStringOrNull(start + 7, model.starName);
		statement.bindLong(start + 8, model.starId);
	}

	@Override
	public final void bindToUpdateStatement(DatabaseStatement statement, ArticleBean model) {
		// id is bound twice: position 1 sets the id column and position 10 fills the WHERE `id`=?
		// that picks the row.
		statement.bindLong(1, model.id);
		statement.bindLong(2, model.articleId);
		statement.bindStringOrNull(3, model.title);
		statement.bindStringOrNull(4, model.content);
		statement.bindLong(5, model.updateTime);
		statement.bindStringOrNull(6, model.images);
		statement.bindLong(7, model.userIdentifier);
		statement.bindStringOrNull(8, model.starName);
		statement.bindLong(9, model.starId);
		statement.bindLong(10, model.id);
	}

	@Override
	public final boolean exists(ArticleBean model, DatabaseWrapper wrapper) {
		// A non-positive id returns false at once without querying; otherwise it counts rows whose
		// id equals the model's.
		return model.id > 0 && SQLite.selectCountOf().from(ArticleBean.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
	}

	@Override
	public final OperatorGroup getPrimaryConditionClause(ArticleBean model) {
		OperatorGroup clause = OperatorGroup.clause();
		// The primary key is id alone, so this single equality identifies the row.
		clause.and(id.eq(model.id));
		return clause;
	}

	@Override
	public final String getInsertStatementQuery() {
		return "INSERT OR REPLACE INTO `ArticleBean`(`articleId`,`title`,`content`,`updateTime`,`images`,`userIdentifier`,`starName`,`starId`) VALUES (?,?,?,?,?,?,?,?)";
	}

	@Override
	public final ConflictAction getInsertOnConflictAction() {
		// Matches the OR REPLACE in both insert strings.
		return ConflictAction.REPLACE;
	}

	@Override
	public final String getUpdateStatementQuery() {
		return "UPDATE `ArticleBean` SET `id`=?,`articleId`=?,`title`=?,`content`=?,`updateTime`=?,`images`=?,`userIdentifier`=?,`starName`=?,`starId`=? WHERE `id`=?";
	}

	@Override
	public final String getDeleteStatementQuery() {
		return "DELETE FROM `ArticleBean` WHERE `id`=?";
	}

	@Override
	public final String getCompiledStatementQuery() {
		// Same as the insert query but also writes id, giving nine placeholders filled by
		// bindToStatement.
		return "INSERT OR REPLACE INTO `ArticleBean`(`id`,`articleId`,`title`,`content`,`updateTime`,`images`,`userIdentifier`,`starName`,`starId`) VALUES (?,?,?,?,?,?,?,?,?)";
	}

	@Override
	public final String getCreationQuery() {
		// AUTOINCREMENT makes SQLite hand out increasing ids and not reuse those of deleted rows.
		return "CREATE TABLE IF NOT EXISTS `ArticleBean`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `articleId` INTEGER, `title` TEXT, `content` TEXT, `updateTime` INTEGER, `images` TEXT, `userIdentifier` INTEGER, `starName` TEXT, `starId` INTEGER)";
	}

	@Override
	public final ArticleBean newInstance() {
		return new ArticleBean();
	}

	@Override
	public final Number getAutoIncrementingId(ArticleBean model) {
		return model.id;
	}

	@Override
	public final void updateAutoIncrement(ArticleBean model, Number id) {
		// The generated key arrives as a Number and is stored as long, the type of the id field.
		model.id = id.longValue();
	}

	@Override
	public final void loadFromCursor(FlowCursor cursor, ArticleBean model) {
		// Columns are read by name; a missing or NULL column leaves the field at 0 or null.
		model.id = cursor.getLongOrDefault("id");
		model.articleId = cursor.getIntOrDefault("articleId");
		model.title = cursor.getStringOrDefault("title");
		model.content = cursor.getStringOrDefault("content");
		model.updateTime = cursor.getLongOrDefault("updateTime");
		model.images = cursor.getStringOrDefault("images");
		model.userIdentifier = cursor.getIntOrDefault("userIdentifier");
		model.starName = cursor.getStringOrDefault("starName");
		model.starId = cursor.getIntOrDefault("starId");
	}
}
