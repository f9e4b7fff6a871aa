/*
 * Persists skin resource records through SkinResLoadBeanDAO and inspects the icons directory on
 * disk. Lookups match records by theme id and version, and a path counts only while its folder
 * still exists. Saving a downloaded theme keeps one record per theme id and deletes the others
 * together with their folders. saveRemoteSkinResource does this work in a DBThread job and reports
 * success through the manager afterwards.
 */
package com.welbeno.welsara.main.skin.presenter;

import androidx.annotation.Nullable;

import com.canyinghao.canokhttp.threadpool.FutureListener;
import com.canyinghao.canokhttp.threadpool.Job;
import com.welbeno.welsara.icartoon.model.db.DBThread;
import com.welbeno.welsara.icartoon.model.db.bean.SkinResLoadBean;
import com.welbeno.welsara.icartoon.model.db.dao.SkinResLoadBeanDAO;
import com.welbeno.welsara.main.skin.bean.LoadingSkinInfoManager;
import com.welbeno.welsara.main.skin.bean.RemoteSkinThemeBean;
import com.welbeno.welsara.main.skin.http.CheckSkinResourceValidResponse;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.file.FileUtils2;

import java.io.File;
import java.util.List;

public class SkinResourceStore {

    /**
     * Number of records kept per theme; minus one, it is also the index read from query results,
     * so with 1 only the first record counts.
     */
    private final static int DEFAULT_INDEX = 1;
    /**
     * 根据主题Id获取仅有效的本地资源。
     * 本地资源已被删除返回null
     */
    public static String getLocalResourcePath(RemoteSkinThemeBean remoteSkinThemeBean) {
        if (remoteSkinThemeBean.isEmpty()) return null;
        // Only the first record for this id and version is checked. If its folder is gone, null is
        // returned even when a later record's folder still exists.
        SkinResLoadBean localSkinResLoadBean = CollectionUtils.safeGet(getAllBySkinThemeIdAndVersion(remoteSkinThemeBean), DEFAULT_INDEX - 1);
        if (localSkinResLoadBean != null && localSkinResLoadBean.res_local_root_path != null) {
            if (new File(localSkinResLoadBean.res_local_root_path).exists()) {
                return localSkinResLoadBean.res_local_root_path;
            }
        }
        return null;
    }

    /**
     * 获取最近修改的皮肤资源文件
     */
    public static File getLatestSkinResourceFile() {
        // Returns the entry in the icons directory, file or folder, with the newest modification
        // time, or null when the directory is missing or empty.
        String localPath = SkinResourcePaths.getHomeBottomBtnIconsDir();
        File file = new File(localPath);
        if (!file.exists()) return null;
        File[] files = file.listFiles();
        if (files == null || files.length == 0) return null;
        // With one entry it is returned directly. Otherwise only a strictly newer time replaces
        // the current pick, so modification times 5, 9, 9 select the second entry.
        if (DEFAULT_INDEX == files.length) return files[DEFAULT_INDEX - 1];
        File lastFile = files[0];
        for (int i = DEFAULT_INDEX; i < files.length; i++) {
            long lastModified = lastFile.lastModified();
            long lastModified1 = files[i].lastModified();
            if (lastModified1 > lastModified) {
                lastFile = files[i];
            }
        }
        return lastFile;
    }

    /**
     * Name of the newest entry, or "" when there is none.
     */
    public static String  getLatestSkinResourceName() {
        File file = getLatestSkinResourceFile();
        if (file == null) return "";
        return file.getName();
    }

    /**
     * Absolute path of the newest entry, or "" when there is none.
     */
    public static String  getLatestSkinResourcePath() {
        File file = getLatestSkinResourceFile();
        if (file == null) return "";
        return file.getAbsolutePath();
    }

    /**
     * 更新最后一次使用时间
     */
    public static void updateLastUsedTime(RemoteSkinThemeBean remoteSkinThemeBean) {
        // An empty bean or no matching records change nothing. Otherwise every record with this id
        // and version gets the current time and is updated one by one.
        if (remoteSkinThemeBean.isEmpty()) return;
        List<SkinResLoadBean> records = getAllBySkinThemeIdAndVersion(remoteSkinThemeBean);
        if (CollectionUtils.isListEmpty(records)) return;
        for (SkinResLoadBean record : records) {
            record.last_used_time = System.currentTimeMillis();
            updateSkinResLoadBean(record);
        }
    }


    /**
     * 存储远程下载资源
     */
    public static void saveRemoteSkinResource(LoadingSkinInfoManager manager,
                                              CheckSkinResourceValidResponse checkSkinResourceValidResponse,
                                              String localRootPath){
        // Inserts the new record and lists every record for its theme id. It then deletes all but
        // the first in the DAO's order, along with their folders on disk.
        DBThread.getInstance().submit(new Job<Boolean>() {
            @Override
            public Boolean run() {
                SkinResLoadBean skinResLoadBean = SkinResLoadBean.createRemoteResourceRes(checkSkinResourceValidResponse.getRemoteSkinThemeBean(), localRootPath);
                SkinResourceStore.saveSkinResLoadBean(skinResLoadBean);
                List<SkinResLoadBean> allByThemeIdList = SkinResourceStore.getAllBySkinThemeId(skinResLoadBean);
                if (CollectionUtils.isListEmpty(allByThemeIdList)) return Boolean.FALSE;
                if (allByThemeIdList.size() > DEFAULT_INDEX) {
                    // subList(1, size) with three records selects indexes 1 and 2 for deletion and
                    // keeps index 0.
                    List<SkinResLoadBean> allDeleteList = allByThemeIdList.subList(DEFAULT_INDEX, allByThemeIdList.size());
                    for (SkinResLoadBean originResult : allDeleteList) {
                        SkinResourceStore.deleteSkinResLoadBean(originResult);
                        /**
                         * 删除原始资源文件。
                         */
                        FileUtils2.renameAndDelete(originResult.res_local_root_path);
                    }
                }
                return Boolean.TRUE;
            }
        }, new FutureListener<Boolean>() {
            @Override
            public void onFutureDone(@Nullable Boolean loadResult) {
                // The success event carries the theme id and the new folder path and is posted
                // once the job has finished.
                manager.postSuccessEvent(checkSkinResourceValidResponse.getRemoteSkinThemeBean().getSkin_theme_id(),localRootPath);
            }
        });
    }

    public static boolean deleteSkinResLoadBean(SkinResLoadBean someone) {
        return SkinResLoadBeanDAO.syncDeleteItem(someone);
    }


    public static List<SkinResLoadBean> getAllBySkinThemeId(SkinResLoadBean someone) {
        return SkinResLoadBeanDAO.syncGetAllBySkinThemeId(someone);
    }
    public static List<SkinResLoadBean> getAllBySkinThemeIdAndVersion(RemoteSkinThemeBean someone) {
        return SkinResLoadBeanDAO.syncGetAllBySkinThemeIdAndVersion(someone);
    }

    public static List<SkinResLoadBean> getAllSkinThemeRecords(){
        return SkinResLoadBeanDAO.syncGetAllSkinThemeRecord();
    }

    public static List<SkinResLoadBean> getAllRemoteSkinRecords(){
        return SkinResLoadBeanDAO.syncGetRemoteBySkinType(-1);
    }

    public static boolean saveSkinResLoadBean(SkinResLoadBean someone) {
        return SkinResLoadBeanDAO.syncSaveItem(someone);
    }

    public static boolean updateSkinResLoadBean(SkinResLoadBean someone) {
        return SkinResLoadBeanDAO.syncUpdateItem(someone);
    }
}
