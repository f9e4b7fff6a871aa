/*
 * Synchronous DBFlow helpers for skin resource records. Single-row save, update and delete
 * delegate to the model, while a list delete runs in one transaction. Every query returns rows
 * sorted by last_used_time, most recent first. Queries can cover all rows, one skin_theme_id, a
 * skin_theme_id together with a resource version, or one res_skin_type.
 */
package com.welbeno.welsara.icartoon.model.db.dao;

import com.welbeno.welsara.icartoon.model.db.AppDatabase;
import com.welbeno.welsara.icartoon.model.db.bean.SkinResLoadBean;
import com.welbeno.welsara.icartoon.model.db.bean.SkinResLoadBean_Table;
import com.welbeno.welsara.main.skin.bean.RemoteSkinThemeBean;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ProcessModelTransaction;

import java.util.List;

/**
 * 资源文件保存数据库
 */

public class SkinResLoadBeanDAO {

    /**
     * 保存对应皮肤的资源
     */
    public static boolean syncSaveItem(SkinResLoadBean bean) {
        // save() inserts or updates by primary key and returns success.
        return bean.save();
    }

    /**
     * 更新对应皮肤资源路径
     */
    public static boolean syncUpdateItem(SkinResLoadBean bean) {
        // update() changes an existing row only and returns whether it succeeded.
        return bean.update();
    }

    /**
     * 删除对应皮肤资源路径
     */
    public static boolean syncDeleteItem(SkinResLoadBean bean) {
        // Deletes this bean's row by primary key and returns whether it succeeded.
        return bean.delete();
    }

    /**
     * 删除对应皮肤资源路径
     */
    public static void syncDeleteItem(final List<SkinResLoadBean> skinResLoadBeans) {
        // A null or empty list returns without starting a transaction.
        if (skinResLoadBeans == null || skinResLoadBeans.isEmpty()) {
            return;
        }
        // Each bean is deleted inside one transaction that completes before this method returns.
        FlowManager.getDatabase(AppDatabase.class).executeTransaction(new ProcessModelTransaction.Builder<>(new ProcessModelTransaction.ProcessModel<SkinResLoadBean>() {
            @Override
            public void processModel(SkinResLoadBean skinResLoadBean, DatabaseWrapper databaseWrapper) {
                skinResLoadBean.delete();
            }
        }).addAll(skinResLoadBeans).build());
    }

    /**
     * 查询所有皮肤的资源记录
     */
    public static List<SkinResLoadBean> syncGetLocalBySkinType() {
        // The empty where() adds no filter, so every record comes back, most recently used first;
        // despite the name, no skin type is applied.
        return SQLite.select()
                .from(SkinResLoadBean.class)
                .where()
                .orderBy(SkinResLoadBean_Table.last_used_time, false)
                .queryList();
    }

    /**
     * 查询所有皮肤的资源记录
     */
    public static List<SkinResLoadBean> syncGetAllSkinThemeRecord() {
        // Builds exactly the same query as syncGetLocalBySkinType.
        return SQLite.select()
                .from(SkinResLoadBean.class)
                .where()
                .orderBy(SkinResLoadBean_Table.last_used_time, false)
                .queryList();
    }

    /**
     * 查询对应皮肤的资源记录
     */
    public static List<SkinResLoadBean> syncGetAllBySkinThemeId(SkinResLoadBean skinResLoadBean) {
        // Only skin_theme_id is read from the argument; its other fields are ignored.
        return SQLite.select()
                .from(SkinResLoadBean.class)
                .where(SkinResLoadBean_Table.skin_theme_id.eq(skinResLoadBean.skin_theme_id))
                .orderBy(SkinResLoadBean_Table.last_used_time, false)
                .queryList();
    }

    /**
     * 查询对应皮肤的资源记录
     */
    public static List<SkinResLoadBean> syncGetAllBySkinThemeIdAndVersion(RemoteSkinThemeBean bean) {
        // The two conditions passed to where are AND-ed, so a row must match both the theme id and
        // the resource version of the remote bean.
        return SQLite.select()
                .from(SkinResLoadBean.class)
                .where(SkinResLoadBean_Table.skin_theme_id.eq(bean.skin_theme_id), SkinResLoadBean_Table.skin_theme_res_version.eq(bean.skin_theme_res_version))
                .orderBy(SkinResLoadBean_Table.last_used_time, false)
                .queryList();
    }

    /**
     * 查询对应皮肤的资源记录
     */
    public static List<SkinResLoadBean> syncGetRemoteBySkinType(int skinType) {
        // Filters on res_skin_type equal to skinType, most recently used first.
        return SQLite.select()
                .from(SkinResLoadBean.class)
                .where(SkinResLoadBean_Table.res_skin_type.eq(skinType))
                .orderBy(SkinResLoadBean_Table.last_used_time, false)
                .queryList();
    }
}
