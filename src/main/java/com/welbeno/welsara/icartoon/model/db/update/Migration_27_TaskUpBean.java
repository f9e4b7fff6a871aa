/*
 * Adds an INTEGER column to the TaskUpBean table under the exact string require_finshed, which
 * onPreMigrate passes to addColumn as the column name.
 */
package com.welbeno.welsara.icartoon.model.db.update;

import com.welbeno.welsara.icartoon.model.db.bean.TaskUpBean;
import com.raizlabs.android.dbflow.sql.SQLiteType;

import migration.ColumnMigration;

public class Migration_27_TaskUpBean extends ColumnMigration<TaskUpBean> {

    public Migration_27_TaskUpBean(Class<TaskUpBean> table) {
        super(table);
    }

    @Override
    public void onPreMigrate() {
        addColumn(SQLiteType.INTEGER, "require_finshed");
    }
}
