/*
 * Adds one INTEGER column, packageName, to the GameDownLoadBean table: the constructor hands the
 * table class to ColumnMigration and onPreMigrate declares the column by type and name.
 */
package com.welbeno.welsara.icartoon.model.db.update;

import com.welbeno.welsara.icartoon.model.db.bean.GameDownLoadBean;
import com.raizlabs.android.dbflow.sql.SQLiteType;

import migration.ColumnMigration;

public class Migration_18_GameDownLoadBean extends ColumnMigration<GameDownLoadBean> {

    public Migration_18_GameDownLoadBean(Class<GameDownLoadBean> table) {
        super(table);
    }

    @Override
    public void onPreMigrate() {
        addColumn(SQLiteType.INTEGER, "packageName");
    }
}
