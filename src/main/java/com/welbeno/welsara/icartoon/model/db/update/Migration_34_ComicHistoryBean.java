/*
 * Adds an INTEGER column named offline to the ComicHistory table, matching the column that the
 * corresponding ComicCollection migration declares.
 */
package com.welbeno.welsara.icartoon.model.db.update;

import com.welbeno.welsara.icartoon.model.db.bean.ComicHistory;
import com.raizlabs.android.dbflow.sql.SQLiteType;

import migration.ColumnMigration;

public class Migration_34_ComicHistoryBean extends ColumnMigration<ComicHistory> {

    public Migration_34_ComicHistoryBean(Class<ComicHistory> table) {
        super(table);
    }

    @Override
    public void onPreMigrate() {
        addColumn(SQLiteType.INTEGER, "offline");
    }
}
