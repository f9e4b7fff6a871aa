/*
 * Adds one INTEGER column, DiamondViPDays, to the TaskUpBean table; onPreMigrate passes the name
 * string to addColumn as written, mixed case included.
 */
package com.welbeno.welsara.icartoon.model.db.update;

import com.welbeno.welsara.icartoon.model.db.bean.TaskUpBean;
import com.raizlabs.android.dbflow.sql.SQLiteType;

import migration.ColumnMigration;

public class Migration_25_TaskUpBean extends ColumnMigration<TaskUpBean> {

    public Migration_25_TaskUpBean(Class<TaskUpBean> table) {
        super(table);
    }

    @Override
    public void onPreMigrate() {
        addColumn(SQLiteType.INTEGER, "DiamondViPDays");
    }
}
