/*
 * Adds three INTEGER columns, position, sum and isSelected, to the DownLoadItemBean table, each
 * through its own addColumn call in onPreMigrate on the table class handed to the constructor.
 */
package com.welbeno.welsara.icartoon.model.db.update;

import com.welbeno.welsara.icartoon.model.db.bean.DownLoadItemBean;
import com.raizlabs.android.dbflow.sql.SQLiteType;

import migration.ColumnMigration;

public class Migration_3_DownLoadItemBean extends ColumnMigration<DownLoadItemBean> {

    public Migration_3_DownLoadItemBean(Class<DownLoadItemBean> table) {
        super(table);
    }

    @Override
    public void onPreMigrate() {
        addColumn(SQLiteType.INTEGER, "position");
        addColumn(SQLiteType.INTEGER, "sum");
        addColumn(SQLiteType.INTEGER, "isSelected");
    }
}
