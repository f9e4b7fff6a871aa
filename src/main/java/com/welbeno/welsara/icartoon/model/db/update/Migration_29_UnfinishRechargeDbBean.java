/*
 * Adds an INTEGER column named create_time to the UnfinishRechargeDbBean table, declared in
 * onPreMigrate through addColumn on the table class handed to the constructor.
 */
package com.welbeno.welsara.icartoon.model.db.update;

import com.welbeno.welsara.icartoon.model.db.bean.UnfinishRechargeDbBean;
import com.raizlabs.android.dbflow.sql.SQLiteType;

import migration.ColumnMigration;

public class Migration_29_UnfinishRechargeDbBean extends ColumnMigration<UnfinishRechargeDbBean> {

    public Migration_29_UnfinishRechargeDbBean(Class<UnfinishRechargeDbBean> table) {
        super(table);
    }

    @Override
    public void onPreMigrate() {
        addColumn(SQLiteType.INTEGER, "create_time");
    }
}
