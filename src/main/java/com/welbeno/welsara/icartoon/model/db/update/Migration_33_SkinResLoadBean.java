/*
 * Adds three columns to the SkinResLoadBean table: skin_theme_id as INTEGER, and
 * skin_theme_res_url and skin_theme_res_version both as TEXT, each declared by its own addColumn
 * call in onPreMigrate.
 */
package com.welbeno.welsara.icartoon.model.db.update;

import com.welbeno.welsara.icartoon.model.db.bean.SkinResLoadBean;
import com.raizlabs.android.dbflow.sql.SQLiteType;

import migration.ColumnMigration;

public class Migration_33_SkinResLoadBean extends ColumnMigration<SkinResLoadBean> {

    public Migration_33_SkinResLoadBean(Class<SkinResLoadBean> table) {
        super(table);
    }

    @Override
    public void onPreMigrate() {

        addColumn(SQLiteType.INTEGER, "skin_theme_id");

        addColumn(SQLiteType.TEXT, "skin_theme_res_url");

        addColumn(SQLiteType.TEXT, "skin_theme_res_version");
    }
}
