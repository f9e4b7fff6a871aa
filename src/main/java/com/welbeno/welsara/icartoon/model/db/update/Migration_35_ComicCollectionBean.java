/*
 * Adds an INTEGER column named hasVideo to the ComicCollection table, declared in onPreMigrate
 * through addColumn on the table class passed to the constructor.
 */
package com.welbeno.welsara.icartoon.model.db.update;

import com.welbeno.welsara.icartoon.model.db.bean.ComicCollection;
import com.raizlabs.android.dbflow.sql.SQLiteType;

import migration.ColumnMigration;

public class Migration_35_ComicCollectionBean extends ColumnMigration<ComicCollection> {

    public Migration_35_ComicCollectionBean(Class<ComicCollection> table) {
        super(table);
    }

    @Override
    public void onPreMigrate() {
        addColumn(SQLiteType.INTEGER, "hasVideo");
    }
}
