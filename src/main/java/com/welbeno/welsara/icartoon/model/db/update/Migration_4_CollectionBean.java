/*
 * Adds an INTEGER column named readPage to the CollectionBean table, declared in onPreMigrate via
 * addColumn on the table class passed to the constructor.
 */
package com.welbeno.welsara.icartoon.model.db.update;

import com.welbeno.welsara.icartoon.model.db.bean.CollectionBean;
import com.raizlabs.android.dbflow.sql.SQLiteType;

import migration.ColumnMigration;

public class Migration_4_CollectionBean extends ColumnMigration<CollectionBean> {

    public Migration_4_CollectionBean(Class<CollectionBean> table) {
        super(table);
    }

    @Override
    public void onPreMigrate() {
        addColumn(SQLiteType.INTEGER, "readPage");
    }
}
