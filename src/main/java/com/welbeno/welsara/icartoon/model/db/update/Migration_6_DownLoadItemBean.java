/*
 * Adds two TEXT columns, appVersion and downFolder, to the DownLoadItemBean table, declared one
 * after the other in onPreMigrate on the table class given to the constructor.
 */
package com.welbeno.welsara.icartoon.model.db.update;

import com.welbeno.welsara.icartoon.model.db.bean.DownLoadItemBean;
import com.raizlabs.android.dbflow.sql.SQLiteType;

import migration.ColumnMigration;

public class Migration_6_DownLoadItemBean extends ColumnMigration<DownLoadItemBean> {

    public Migration_6_DownLoadItemBean(Class<DownLoadItemBean> table) {
        super(table);
    }

    @Override
    public void onPreMigrate() {
        addColumn(SQLiteType.TEXT, "appVersion");
        addColumn(SQLiteType.TEXT, "downFolder");
    }
}
