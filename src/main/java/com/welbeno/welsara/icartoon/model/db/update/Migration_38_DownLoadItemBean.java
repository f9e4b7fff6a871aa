/*
 * Adds two INTEGER columns, unlock_method and unlock_valid_end_time, to the DownLoadItemBean
 * table; both are declared in onPreMigrate on the table class that the constructor hands to
 * ColumnMigration.
 */
package com.welbeno.welsara.icartoon.model.db.update;

import com.welbeno.welsara.icartoon.model.db.bean.DownLoadItemBean;
import com.raizlabs.android.dbflow.sql.SQLiteType;

import migration.ColumnMigration;

public class Migration_38_DownLoadItemBean extends ColumnMigration<DownLoadItemBean> {
    public Migration_38_DownLoadItemBean(Class<DownLoadItemBean> table) {
        super(table);
    }

    @Override
    public void onPreMigrate() {
        addColumn(SQLiteType.INTEGER, "unlock_method");
        addColumn(SQLiteType.INTEGER, "unlock_valid_end_time");
    }
}
