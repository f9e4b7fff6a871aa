/*
 * Tracks locally loaded skin theme resources, each row carrying a theme id, a resource version, a
 * skin type and a last-used time. Every listing query sorts by last_used_time descending, so the
 * most recently used theme comes first. Single rows are saved, updated or deleted directly, while
 * a list deletion runs in one DBFlow transaction.
 */
package com.raldazo.icartoon.model.db.dao;

import com.welbeno.welsara.main.skin.bean.RemoteSkinThemeBean;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ProcessModelTransaction;
import com.raldazo.icartoon.model.db.AppDatabase;
import com.raldazo.icartoon.model.db.bean.SkinResLoadBean;
import com.raldazo.icartoon.model.db.bean.SkinResLoadBean_Table;

import java.util.List;

public class SkinResLoadBeanDAO {

    public static List<SkinResLoadBean> syncGetAllSkinThemeRecord() {
        return SQLite.select().
                from(SkinResLoadBean.class).
                orderBy(SkinResLoadBean_Table.last_used_time, false).
                queryList();
    }

    /**
     * Runs the same query as syncGetAllSkinThemeRecord, with no filter on skin type, and returns
     * every record.
     */
    public static List<SkinResLoadBean> syncGetLocalBySkinType() {
        return SQLite.select().from(SkinResLoadBean.class).orderBy(SkinResLoadBean_Table.last_used_time, false).queryList();
    }

    /**
     * Keeps only the rows whose res_skin_type equals the given value.
     */
    public static List<SkinResLoadBean> syncGetRemoteBySkinType(int skinType) {
        return SQLite.select().
                from(SkinResLoadBean.class).
                where(SkinResLoadBean_Table.res_skin_type.eq(skinType)).
                orderBy(SkinResLoadBean_Table.last_used_time, false).
                queryList();
    }

    public static boolean syncSaveItem(SkinResLoadBean itemSkinRecord) {
        return itemSkinRecord.save();
    }

    public static boolean syncUpdateItem(SkinResLoadBean itemSkinRecord) {
        return itemSkinRecord.update();
    }

    public static boolean syncDeleteItem(SkinResLoadBean itemSkinRecord) {
        return itemSkinRecord.delete();
    }

    /**
     * Deletes each record inside one transaction. A null or empty list does nothing.
     */
    public static void syncDeleteItem(List<SkinResLoadBean> skinRecordBeans) {
        if (skinRecordBeans == null || skinRecordBeans.isEmpty())
            return;
        FlowManager.getDatabase(AppDatabase.class).executeTransaction(new ProcessModelTransaction.Builder(new ProcessModelTransaction.ProcessModel<Model>() {
            @Override
            public void processModel(Model model, DatabaseWrapper wrapper) {
                model.delete();
            }
        }).addAll(skinRecordBeans).build());
    }

    /**
     * Both conditions passed to where are joined by AND, so only rows for the given theme id at
     * exactly that resource version match. themeSkinContent must be non-null.
     */
    public static List<SkinResLoadBean> syncGetAllBySkinThemeIdAndVersion(RemoteSkinThemeBean themeSkinContent) {
        return SQLite.select().
                from(SkinResLoadBean.class).
                where(SkinResLoadBean_Table.skin_theme_id.eq(themeSkinContent.skin_theme_id),
                        SkinResLoadBean_Table.skin_theme_res_version.eq(themeSkinContent.skin_theme_res_version)).
                orderBy(SkinResLoadBean_Table.last_used_time, false).
                queryList();

    }

    /**
     * Matches the theme id only, so records for every resource version of that theme are returned.
     */
    public static List<SkinResLoadBean> syncGetAllBySkinThemeId(SkinResLoadBean specialContent) {
        return SQLite.select().
                from(SkinResLoadBean.class).
                where(SkinResLoadBean_Table.skin_theme_id.eq(specialContent.skin_theme_id)).
                orderBy(SkinResLoadBean_Table.last_used_time, false).
                queryList();

    }
}
