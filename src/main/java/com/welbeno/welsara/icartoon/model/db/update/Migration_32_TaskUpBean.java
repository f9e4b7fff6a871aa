/*
 * Adds two columns to the TaskUpBean table in onPreMigrate: web_url as TEXT and web_need_show_time
 * as INTEGER, each declared with its own SQLite type.
 */
package com.welbeno.welsara.icartoon.model.db.update;

import com.welbeno.welsara.icartoon.model.db.bean.TaskUpBean;
import com.raizlabs.android.dbflow.sql.SQLiteType;

import migration.ColumnMigration;

public class Migration_32_TaskUpBean extends ColumnMigration<TaskUpBean> {

    public Migration_32_TaskUpBean(Class<TaskUpBean> table) {
        super(table);
    }

    @Override
    public void onPreMigrate() {
        addColumn(SQLiteType.TEXT, "web_url");
        addColumn(SQLiteType.INTEGER, "web_need_show_time");
    }
}
