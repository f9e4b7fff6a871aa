/*
 * Adds an INTEGER column named offline to the ComicCollection table; the ComicHistory migration in
 * the same package adds a column of the same name and type.
 */
package com.welbeno.welsara.icartoon.model.db.update;

import com.welbeno.welsara.icartoon.model.db.bean.ComicCollection;
import com.raizlabs.android.dbflow.sql.SQLiteType;

import migration.ColumnMigration;

public class Migration_34_ComicCollectionBean extends ColumnMigration<ComicCollection> {

    public Migration_34_ComicCollectionBean(Class<ComicCollection> table) {
        super(table);
    }

    @Override
    public void onPreMigrate() {
        addColumn(SQLiteType.INTEGER, "offline");
    }
}
