/*
 * Adds a TEXT column, comic_cover, to the DownLoadBean table; onPreMigrate declares it via
 * addColumn on the table class given to the constructor.
 */
package com.welbeno.welsara.icartoon.model.db.update;

import com.welbeno.welsara.icartoon.model.db.bean.DownLoadBean;
import com.raizlabs.android.dbflow.sql.SQLiteType;

import migration.ColumnMigration;

public class Migration_31_DownLoadBean extends ColumnMigration<DownLoadBean> {
    public Migration_31_DownLoadBean(Class<DownLoadBean> table) {
        super(table);
    }

    @Override
    public void onPreMigrate() {
        addColumn(SQLiteType.TEXT, "comic_cover");
    }
}
