/*
 * Adds a TEXT column named paths to the DownLoadItemBean table; onPreMigrate passes
 * SQLiteType.TEXT and the literal name to addColumn.
 */
package com.welbeno.welsara.icartoon.model.db.update;

import com.welbeno.welsara.icartoon.model.db.bean.DownLoadItemBean;
import com.raizlabs.android.dbflow.sql.SQLiteType;

import migration.ColumnMigration;

public class Migration_5_DownLoadItemBean extends ColumnMigration<DownLoadItemBean> {
    public Migration_5_DownLoadItemBean(Class<DownLoadItemBean> table) {
        super(table);
    }

    @Override
    public void onPreMigrate() {
        addColumn(SQLiteType.TEXT, "paths");
    }
}
