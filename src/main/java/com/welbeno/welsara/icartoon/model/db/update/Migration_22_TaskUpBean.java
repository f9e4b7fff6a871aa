/*
 * Declares four INTEGER columns on the TaskUpBean table in onPreMigrate. Column names are plain
 * string literals, so they keep their exact case, and renaming a bean field will not change them
 * here.
 */
package com.welbeno.welsara.icartoon.model.db.update;

import com.welbeno.welsara.icartoon.model.db.bean.TaskUpBean;
import com.raizlabs.android.dbflow.sql.SQLiteType;

import migration.ColumnMigration;

public class Migration_22_TaskUpBean extends ColumnMigration<TaskUpBean> {

    public Migration_22_TaskUpBean(Class<TaskUpBean> table) {
        super(table);
    }

    @Override
    public void onPreMigrate() {

        addColumn(SQLiteType.INTEGER, "NativeCTimes");

        addColumn(SQLiteType.INTEGER, "EveryTimeFinishTask");

        addColumn(SQLiteType.INTEGER, "InterceptTime");

        addColumn(SQLiteType.INTEGER, "FinishTaskStatus");

    }
}
