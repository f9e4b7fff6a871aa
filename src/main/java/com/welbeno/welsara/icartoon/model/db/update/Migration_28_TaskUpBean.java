/*
 * Adds a TEXT column, ex_comment, to the TaskUpBean table; onPreMigrate declares it through
 * addColumn with SQLiteType.TEXT rather than INTEGER.
 */
package com.welbeno.welsara.icartoon.model.db.update;

import com.welbeno.welsara.icartoon.model.db.bean.TaskUpBean;
import com.raizlabs.android.dbflow.sql.SQLiteType;

import migration.ColumnMigration;

public class Migration_28_TaskUpBean extends ColumnMigration<TaskUpBean> {

    public Migration_28_TaskUpBean(Class<TaskUpBean> table) {
        super(table);
    }

    @Override
    public void onPreMigrate() {
        addColumn(SQLiteType.TEXT, "ex_comment");
    }
}
