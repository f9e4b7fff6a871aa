/*
 * Adds an INTEGER column named ticket to the TaskUpBean table, declared in onPreMigrate via
 * addColumn on the table class passed to the constructor.
 */
package com.welbeno.welsara.icartoon.model.db.update;

import com.welbeno.welsara.icartoon.model.db.bean.TaskUpBean;
import com.raizlabs.android.dbflow.sql.SQLiteType;

import migration.ColumnMigration;

public class Migration_23_TaskUpBean extends ColumnMigration<TaskUpBean> {

    public Migration_23_TaskUpBean(Class<TaskUpBean> table) {
        super(table);
    }

    @Override
    public void onPreMigrate() {
        addColumn(SQLiteType.INTEGER, "ticket");
    }
}
