/*
 * Links an older ACache file store of download records with the download database. saveComic,
 * removeCache and getComicBean keep two keys per comic in the cache directory: "<comic_id>.comic"
 * for a DownCacheBean and "download<comic_id>" for a ComicBean. The two to* methods copy database
 * beans into cache beans field by field. migrateDownloadsToDb reads the database record count on
 * the DB scheduler. Only when that count is zero does it scan the cache directory for ".comic"
 * files on the io scheduler, then save each record and its items back on the DB scheduler.
 * startMigration just starts that chain from a pool job.
 */
package com.welbeno.welsara.icartoon.utils;

import android.text.TextUtils;

import com.canyinghao.canokhttp.cache.ACache;
import com.canyinghao.canokhttp.threadpool.Job;
import com.canyinghao.canokhttp.threadpool.ThreadPool;
import com.welbeno.welsara.App;
import com.welbeno.welsara.icartoon.model.ComicBean;
import com.welbeno.welsara.icartoon.model.DownCacheBean;
import com.welbeno.welsara.icartoon.model.DownCacheItemBean;
import com.welbeno.welsara.icartoon.model.db.DBThread;
import com.welbeno.welsara.icartoon.model.db.bean.DownLoadBean;
import com.welbeno.welsara.icartoon.model.db.bean.DownLoadItemBean;
import com.welbeno.welsara.icartoon.service.DownLoadDbHelper;
import com.cytatro.utils.RxConsumers;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.cytatro.utils.LogUtils;

/**
 * @Description 删除原有的文件缓存，用数据库存取下载记录
 */
public class DownloadCacheUtils {

    /**
     * 删除原有的文件缓存
     */
    public static void removeCache(String comic_id) {

        // Both keys written by saveComic are removed. Failures from getCache or remove are printed
        // and swallowed.
        try {
            ACache acache = getCache();

            if (acache != null) {
                acache.remove(comic_id + ".comic");
            }

            if (acache != null) {
                acache.remove("download" + comic_id);
            }

        } catch (Throwable throwable) {

            throwable.printStackTrace();
        }


    }

    /**
     * Copies only the header fields; the bean's list of chapter items is not set here.
     */
    public static DownCacheBean toDownCacheBean(DownLoadBean comic) {
        DownCacheBean downCacheBean = new DownCacheBean();
        downCacheBean.comic_id = comic.comic_id;
        downCacheBean.comic_name = comic.comic_name;
        downCacheBean.comic_down_count = comic.comic_down_count;
        downCacheBean.comic_size = comic.comic_size;
        downCacheBean.download_time = comic.download_time;
        downCacheBean.status = comic.status;
        return downCacheBean;
    }

    /**
     * Field-by-field copy that mirrors the item mapping in migrateDownloadsToDb; a field added to
     * the beans needs adding in both places.
     */
    public static DownCacheItemBean toDownCacheItemBean(DownLoadItemBean bean) {
        DownCacheItemBean itemBean = new DownCacheItemBean();
        itemBean.comic_id = bean.comic_id;
        itemBean.comic_name = bean.comic_name ;
        itemBean.chapter_id =bean.chapter_id ;
        itemBean.chapter_name = bean.chapter_name;
        itemBean.download_size = bean.download_size;
        itemBean.download_time =bean.download_time ;
        itemBean.paths = bean.paths;
        itemBean.urls =bean.urls ;
        itemBean.position =bean.position ;
        itemBean.sum =bean.sum ;
        itemBean.status =bean.status ;
        itemBean.json =bean.json ;
        itemBean.unlock_method = bean.unlock_method;
        itemBean.unlock_valid_end_time = bean.unlock_valid_end_time;
        return itemBean;
    }

    public static ComicBean getComicBean(String id) {
        ComicBean bean = null;
        try {
            ACache ac = getCache();
            if (ac != null) {
                // A failed cast or read is caught below, and null is returned.
                bean = (ComicBean) ac.getAsObject("download" + id);
            }

        } catch (Throwable throwable) {

            throwable.printStackTrace();
        }
        return bean;
    }

    /**
     * The size argument 5000000000L is beyond int range, so it has to stay a long literal. The
     * method declares Exception, so every caller in this class wraps it in a catch.
     */
    public static ACache getCache() throws Exception {
        File cacheDir = StorageCacheUtils.getCacheDir(App.getInstance().getApplicationContext());
        return ACache.get(cacheDir, 5000000000L, false);
    }

    /**
     * 保存下载数据到文件
     */
    public static void saveComic(DownCacheBean downCacheBean, ComicBean comicBean) {

        try {

            ACache acache = getCache();

            if (acache != null) {
                // A null downCacheBean throws here, and the catch below swallows it, so neither
                // key is written.
                acache.put(downCacheBean.comic_id + ".comic", downCacheBean);
            }

            if (comicBean != null && acache != null) {
                acache.put("download" + comicBean.comic_id, comicBean);
            }

        } catch (Throwable throwable) {

            throwable.printStackTrace();
        }
    }

    // 数据库中没有下载记录时，把文件缓存中的下载记录迁移到数据库
    public static void migrateDownloadsToDb() {
        // just(0) only seeds the chain. subscribeOn makes the count query run on the DB scheduler.
        Observable.just(0)
                .map(value -> DownLoadDbHelper.getDownLoadCount())
                .subscribeOn(DBThread.getInstance().getDBSchedulers())
                .observeOn(Schedulers.io())
                .map(flag -> {
                    List<DownCacheBean> downCacheBeanList = new ArrayList<>();
                    // Migration runs only when the database holds no download records. With any
                    // existing record, the empty list goes on and the last stage saves nothing.
                    if (flag == 0) {
                        File dir = StorageCacheUtils.getCacheDir(App.getInstance().getApplicationContext());
                        // listFiles returns null when the directory cannot be listed; that case is
                        // handled by the null check below.
                        File[] files = dir.listFiles(new FilenameFilter() {

                            @Override
                            public boolean accept(File file, String str) {
                                return !TextUtils.isEmpty(str) && str.endsWith(".comic");
                            }
                        });

                        if (files == null || files.length == 0) {
                            return downCacheBeanList;
                        }

                        ACache acache = ACache.get(dir, false);
                        for (File file : files) {
                            String cacheKey = file.getName();
                            if (acache != null) {
                                // The file name, such as 123.comic, is used as the cache key. A
                                // null read would be added to the list and then throw in the next
                                // stage, ending the chain in the error consumer.
                                DownCacheBean downCacheBean = (DownCacheBean) acache.getAsObject(cacheKey);
                                downCacheBeanList.add(downCacheBean);
                            }
                        }
                    }
                    return downCacheBeanList;
                })
                .observeOn(DBThread.getInstance().getDBSchedulers())
                .map(downCacheBeanList -> {
                    // A record whose item list is null or empty is skipped entirely, and neither
                    // its header nor any items are saved.
                    for (DownCacheBean down : downCacheBeanList) {
                        DownLoadBean downLoadBean = new DownLoadBean();
                        downLoadBean.comic_id = down.comic_id;
                        downLoadBean.comic_name = down.comic_name;
                        downLoadBean.comic_down_count = down.comic_down_count;
                        downLoadBean.comic_size = down.comic_size;
                        downLoadBean.download_time = down.download_time;
                        downLoadBean.status = down.status;
                        if (down.list == null || down.list.isEmpty()) {
                            continue;
                        }
                        List<DownLoadItemBean> downLoadItemBeanList = new ArrayList<>();
                        for (DownCacheItemBean downCacheItemBean : down.list) {
                            LogUtils.log(downCacheItemBean.comic_name);
                            DownLoadItemBean itemBean = new DownLoadItemBean();
                            itemBean.comic_id = downCacheItemBean.comic_id;
                            itemBean.comic_name = downCacheItemBean.comic_name;
                            itemBean.chapter_id = downCacheItemBean.chapter_id;
                            itemBean.chapter_name = downCacheItemBean.chapter_name;
                            itemBean.download_size = downCacheItemBean.download_size;
                            itemBean.download_time = downCacheItemBean.download_time;
                            itemBean.paths = downCacheItemBean.paths;
                            itemBean.urls = downCacheItemBean.urls;
                            itemBean.position = downCacheItemBean.position;
                            itemBean.sum = downCacheItemBean.sum;
                            itemBean.status = downCacheItemBean.status;
                            itemBean.json = downCacheItemBean.json;
                            itemBean.unlock_valid_end_time = downCacheItemBean.unlock_valid_end_time;
                            itemBean.unlock_method = downCacheItemBean.unlock_method;
                            downLoadItemBeanList.add(itemBean);
                        }
                        // Items are saved before their header record, both on the DB scheduler.
                        DownLoadDbHelper.saveItems(downLoadItemBeanList);
                        DownLoadDbHelper.saveDownLoad(downLoadBean);
                    }
                    return true;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxConsumers.SuccessConsumer<Boolean>() {

                }, new RxConsumers.ErrorConsumer() {

                });
    }

    /**
     * The pool thread only builds and subscribes to the chain; the work itself runs on the
     * schedulers given in migrateDownloadsToDb.
     */
    public static void startMigration() {
        ThreadPool.getInstance().submit(new Job<Boolean>() {
            @Override
            public Boolean run() {
                migrateDownloadsToDb();
                return true;
            }
        });
    }
}
