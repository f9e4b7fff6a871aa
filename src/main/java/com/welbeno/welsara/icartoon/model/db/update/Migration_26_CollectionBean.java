/*
 * Extends the CollectionBean table with three INTEGER columns, lid, top_time and is_top, declared
 * one after another in onPreMigrate on the table class that the constructor passes to
 * ColumnMigration.
 */
package com.welbeno.welsara.icartoon.model.db.update;

import com.welbeno.welsara.icartoon.model.db.bean.CollectionBean;
import com.raizlabs.android.dbflow.sql.SQLiteType;

import migration.ColumnMigration;

public class Migration_26_CollectionBean extends ColumnMigration<CollectionBean> {

    public Migration_26_CollectionBean(Class<CollectionBean> table) {
        super(table);
    }

    @Override
    public void onPreMigrate() {
        addColumn(SQLiteType.INTEGER, "lid");

        addColumn(SQLiteType.INTEGER, "top_time");

        addColumn(SQLiteType.INTEGER, "is_top");
    }
}
