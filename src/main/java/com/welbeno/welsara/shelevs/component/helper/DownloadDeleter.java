/*
 * Deletes downloaded comics: their database rows, their files and their cached images. deleteItems
 * runs an RxJava chain. It looks up download items on the database scheduler, removes files and
 * evicts the image cache on the io scheduler, deletes the rows back on the database scheduler, and
 * calls onDeleteSuccess on the main thread. Files are removed before rows, so an error thrown in
 * the file stage stops the chain before the database delete. deleteAll clears every table and the
 * sd-card cache, then calls onDeleteDismiss whether that succeeded or failed.
 */
package com.welbeno.welsara.shelevs.component.helper;

import android.net.Uri;
import android.text.TextUtils;

import com.welbeno.welsara.icartoon.model.db.DBThread;
import com.welbeno.welsara.icartoon.model.db.bean.DownLoadBean;
import com.welbeno.welsara.icartoon.model.db.bean.DownLoadItemBean;
import com.welbeno.welsara.icartoon.helper.FileSizeHelper;
import com.welbeno.welsara.icartoon.service.DownLoadDbHelper;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.DownloadCacheUtils;
import com.cytatro.utils.RxUtils;
import io.reactivex.functions.Function;
import com.cytatro.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载漫画相关删除
 */
public abstract class DownloadDeleter implements DeleteHelper<DownLoadBean> {

    /**
     * 删除数目前支持一次或者多次
     */
    @Override
    public void deleteItems(String tag, final List<DownLoadBean> data) {
        // A null or empty list returns before any work is scheduled.
        if (data == null || data.size() == 0) return;

        // subscribeOn makes the first map run on the database scheduler; each observeOn after it
        // moves the following steps to the io scheduler, back to the database scheduler, and
        // finally to the main thread.
        RxUtils.addDisposable(tag, Observable.just(data)
                .map(new Function<List<DownLoadBean>, List<DownLoadItemBean>>() {
                    @Override
                    public List<DownLoadItemBean> apply(List<DownLoadBean> list) throws Exception {
                        List<String> comicIds = new ArrayList<>();
                        List<Integer> types = new ArrayList<>();
                        for (DownLoadBean bean : data) {
                            comicIds.add(bean.comic_id);
                            // One entry of 4 is added per id, so the two lists passed to
                            // getItemsByIdsAndStatus always have the same length.
                            types.add(4);
                        }
                        return DownLoadDbHelper.getItemsByIdsAndStatus(comicIds, types);
                    }
                })
                .subscribeOn(DBThread.getInstance().getDBSchedulers())
                .observeOn(Schedulers.io())
                .map(new Function<List<DownLoadItemBean>, Boolean>() {
                    @Override
                    public Boolean apply(List<DownLoadItemBean> items) throws Exception {
                        if (!items.isEmpty()) {
                            for (DownLoadItemBean bean : items) {
                                // An item with stored paths has its files deleted; only an item
                                // without paths falls through to the url-based cache eviction
                                // below.
                                if (!TextUtils.isEmpty(bean.paths)) {
                                    try {
                                        // Paths are joined with '#': "a/1.jpg#a/2.jpg" leads to
                                        // two deleteFile calls. Anything thrown while deleting is
                                        // printed and caught, so one bad item does not stop the
                                        // rest.
                                        String[] paths = bean.paths.split("#");
                                        for (String path : paths) {
                                            FileSizeHelper.getInstance().deleteFile(path);
                                        }
                                    } catch (Throwable th) {
                                        th.printStackTrace();
                                    }
                                    // Skips the url step for this item, whether or not its file
                                    // deletion threw.
                                    continue;
                                }
                                if (!TextUtils.isEmpty(bean.urls)) {
                                    // Each '#'-separated url is parsed and evicted from the disk
                                    // cache, then logged.
                                    String[] chapters = bean.urls.split("#");
                                    for (String cut : chapters) {
                                        ComicUtils.evictDiskCache(Uri.parse(cut));
                                        LogUtils.log(cut);
                                    }
                                }
                            }
                        }
                        //清理所有来自缓存等文件目录的缓存位置
                        for (DownLoadBean local : data) {
                            // Runs for every requested comic, including those with no matching
                            // download item, so their cache folders are removed too.
                            DownloadCacheUtils.removeCache(local.comic_id);
                        }

                        return true;
                    }
                })
                .observeOn(DBThread.getInstance().getDBSchedulers())
                .map(new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean aBoolean) throws Exception {
                        List<String> ids = new ArrayList<>();
                        for (DownLoadBean bean : data) {
                            ids.add(bean.comic_id);
                        }
                        // Item rows are deleted before download rows, both keyed by the same comic
                        // id list.
                        DownLoadDbHelper.deleteItems(ids);
                        DownLoadDbHelper.deleteDownLoads(ids);
                        return true;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxUtils.EmptyConsumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        super.accept(aBoolean);
                        // Success is reported only after the database rows are gone; an error
                        // anywhere in the chain goes to the ErrorConsumer instead, and
                        // onDeleteSuccess is not called.
                        onDeleteSuccess();
                    }
                }, new RxUtils.ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                    }
                }));
    }

    @Override
    public void deleteAll(String tag) {


        RxUtils.addDisposable(tag, Observable.just(1)
                .map(new Function<Integer, Boolean>() {
                    @Override
                    public Boolean apply(Integer integer) throws Exception {
                        // The tables are cleared on the database scheduler before the sd-card
                        // cache is cleared on the io scheduler.
                        DownLoadDbHelper.clearAllTables();
                        return true;
                    }
                }).subscribeOn(DBThread.getInstance().getDBSchedulers())
                .observeOn(Schedulers.io())
                .map(new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean aBoolean) throws Exception {
                        ComicUtils.clearSdCardCache();
                        return true;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxUtils.EmptyConsumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        super.accept(aBoolean);
                        onDeleteDismiss();
                    }
                }, new RxUtils.ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // Errors also end in onDeleteDismiss, so callers are told the clear
                        // finished whether or not it succeeded.
                        onDeleteDismiss();
                    }
                }));

    }
}
