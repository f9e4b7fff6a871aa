/*
 * Extends the CollectionBean table with four INTEGER columns, clockTime, clockDays, collect_type
 * and collect_num, each declared in onPreMigrate through addColumn on the table class given to the
 * constructor.
 */
package com.welbeno.welsara.icartoon.model.db.update;

import com.welbeno.welsara.icartoon.model.db.bean.CollectionBean;
import com.raizlabs.android.dbflow.sql.SQLiteType;

import migration.ColumnMigration;

public class Migration_19_CollectionBean extends ColumnMigration<CollectionBean> {

    public Migration_19_CollectionBean(Class<CollectionBean> table) {
        super(table);
    }

    @Override
    public void onPreMigrate() {
        addColumn(SQLiteType.INTEGER, "clockTime");

        addColumn(SQLiteType.INTEGER, "clockDays");

        addColumn(SQLiteType.INTEGER, "collect_type");

        addColumn(SQLiteType.INTEGER, "collect_num");
    }
}
