/*
 * Static pass-through from the download service to two DAOs: DownLoadBeanDAO holds one row per
 * comic and DownLoadItemBeanDAO one row per chapter item. Every method except saveItemAsync and
 * saveItemsAsync calls its DAO on the caller's thread and returns the DAO's result. Those two
 * submit the save as a Job to the DBThread instance with no result callback and return at once, so
 * a read made right after them may not see the write yet.
 */
package com.welbeno.welsara.icartoon.service;

import com.canyinghao.canokhttp.threadpool.Job;
import com.welbeno.welsara.icartoon.model.db.DBThread;
import com.welbeno.welsara.icartoon.model.db.bean.DownLoadBean;
import com.welbeno.welsara.icartoon.model.db.bean.DownLoadItemBean;
import com.welbeno.welsara.icartoon.model.db.dao.DownLoadBeanDAO;
import com.welbeno.welsara.icartoon.model.db.dao.DownLoadItemBeanDAO;

import java.util.List;

public class DownLoadDbHelper {

    /**
     * Empties the comic table first and then the chapter item table, both on the caller's thread.
     */
    public static void clearAllTables() {
        DownLoadBeanDAO.syncDeleteTable();
        DownLoadItemBeanDAO.syncDeleteTable();
    }

    /**
     * The job's TRUE result goes to a null callback, so the caller learns nothing about whether
     * the save succeeded.
     */
    public static void saveItemAsync(DownLoadItemBean itemBean) {
        DBThread.getInstance().submit(new Job<Boolean>() {
            @Override
            public Boolean run() {
                DownLoadItemBeanDAO.syncSaveDownLoadItemBean(itemBean);
                return Boolean.TRUE;
            }
        }, null);
    }

    /**
     * Same asynchronous path as saveItemAsync but for a whole list; saveItems below does this save
     * on the caller's thread.
     */
    public static void saveItemsAsync(List<DownLoadItemBean> beans) {
        DBThread.getInstance().submit(new Job<Boolean>() {
            @Override
            public Boolean run() {
                DownLoadItemBeanDAO.syncSaveDownLoadItemBeans(beans);
                return Boolean.TRUE;
            }
        }, null);
    }

    public static void deleteDownLoad(String comic) {
        DownLoadBeanDAO.syncDelDownLoadBean(comic);
    }

    public static void deleteDownLoads(List<String> comics) {
        DownLoadBeanDAO.syncDelDownLoadBeans(comics);
    }

    /**
     * Passes only the chapter, whereas deleteChapterItem narrows the removal to a chapter within
     * one comic.
     */
    public static void deleteItem(String chapter) {
        DownLoadItemBeanDAO.syncDelDownLoadItemBean(chapter);
    }

    public static void deleteChapterItem(String comic, String chapter) {
        DownLoadItemBeanDAO.syncDelDownLoadItemBean(comic,chapter);

    }
    public static void deleteItems(List<String> chapters) {
        DownLoadItemBeanDAO.syncDelDownLoadItemBeans(chapters);
    }

    public static DownLoadBean getDownLoad(String comic) {
        return DownLoadBeanDAO.syncGetDownLoadBean(comic);
    }

    public static List<DownLoadBean> getAllDownLoads() {
        return DownLoadBeanDAO.syncGetDownLoadBean();
    }

    public static long getDownLoadCount() {
        return DownLoadBeanDAO.syncGetDownLoadCount();
    }

    public static DownLoadItemBean getItem(String comic, String chapter, int status) {
        return DownLoadItemBeanDAO.syncGetDownLoadItemBean(comic,chapter,status);
    }

    public static List<DownLoadItemBean> getItemsByComic(String comic) {
        return DownLoadItemBeanDAO.syncGetDownLoadItemBean(comic);
    }

    public static List<DownLoadItemBean> getItemsByComicAndStatus(String comic, int status) {
        return DownLoadItemBeanDAO.syncGetDownLoadItemBean(comic,status);
    }

    public static  List<DownLoadItemBean> getItemsByIdsAndStatus(List<String> comic,List<Integer> statusList) {
        return DownLoadItemBeanDAO.syncGetDownLoadItemBean(comic,statusList);
    }

    public static boolean saveDownLoad(DownLoadBean downLoadbean) {
        return DownLoadBeanDAO.syncSaveDownLoadBean(downLoadbean);
    }

    public static void saveItems(List<DownLoadItemBean> itemBeans) {
        DownLoadItemBeanDAO.syncSaveDownLoadItemBeans(itemBeans);
    }

    public static boolean updateDownLoad(DownLoadBean bean) {
        return DownLoadBeanDAO.syncUpdateDownLoadBean(bean);
    }

    public static boolean updateItem(DownLoadItemBean item) {
        return DownLoadItemBeanDAO.syncUpdateDownLoadItemBean(item);
    }
}
