/*
 * Adds a TEXT column named task_cover to the TaskUpBean table, declared in onPreMigrate through
 * addColumn on the table class given to the constructor.
 */
package com.welbeno.welsara.icartoon.model.db.update;

import com.welbeno.welsara.icartoon.model.db.bean.TaskUpBean;
import com.raizlabs.android.dbflow.sql.SQLiteType;

import migration.ColumnMigration;

public class Migration_38_TaskUpBean extends ColumnMigration<TaskUpBean> {
    public Migration_38_TaskUpBean(Class<TaskUpBean> table) {
        super(table);
    }

    @Override
    public void onPreMigrate() {
        addColumn(SQLiteType.TEXT, "task_cover");
    }
}
