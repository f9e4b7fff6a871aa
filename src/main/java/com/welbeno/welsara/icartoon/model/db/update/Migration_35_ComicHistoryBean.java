/*
 * Adds an INTEGER column named hasVideo to the ComicHistory table, with the same name and type
 * that the matching ComicCollection migration adds to its table.
 */
package com.welbeno.welsara.icartoon.model.db.update;

import com.welbeno.welsara.icartoon.model.db.bean.ComicHistory;
import com.raizlabs.android.dbflow.sql.SQLiteType;

import migration.ColumnMigration;

public class Migration_35_ComicHistoryBean extends ColumnMigration<ComicHistory> {

    public Migration_35_ComicHistoryBean(Class<ComicHistory> table) {
        super(table);
    }

    @Override
    public void onPreMigrate() {
        addColumn(SQLiteType.INTEGER, "hasVideo");
    }
}
