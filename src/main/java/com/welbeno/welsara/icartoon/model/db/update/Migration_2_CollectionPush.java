/*
 * Adds an INTEGER column, isUpdate, to the CollectionBean table; the generic type and the
 * constructor parameter bind this migration to that table class.
 */
package com.welbeno.welsara.icartoon.model.db.update;

import com.welbeno.welsara.icartoon.model.db.bean.CollectionBean;
import com.raizlabs.android.dbflow.sql.SQLiteType;

import migration.ColumnMigration;

public class Migration_2_CollectionPush extends ColumnMigration<CollectionBean> {

    public Migration_2_CollectionPush(Class<CollectionBean> table) {
        super(table);
    }

    @Override
    public void onPreMigrate() {
        addColumn(SQLiteType.INTEGER, "isUpdate");
    }
}
