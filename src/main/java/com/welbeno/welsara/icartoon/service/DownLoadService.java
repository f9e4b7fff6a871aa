/*
 * Android bound service that downloads comic chapters for offline reading, holding waiting
 * chapters in queue and the one running chapter in currentItem and currentTask. startDownloadList
 * queues chapters and calls startNext, which moves the first chapter of a comic not on hold out of
 * the queue into a new DownLoadTask. The task reports back through TaskListener, whose callbacks
 * call finishCurrent, which clears the running slot and calls startNext again; this loop runs
 * until the queue is empty. downloadState gates the loop: startNext starts nothing unless the
 * state is STATE_RUNNING. The collections are not synchronized, and only the listener list
 * tolerates change while being iterated.
 */
package com.welbeno.welsara.icartoon.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import com.canyinghao.canokhttp.threadpool.Job;
import com.welbeno.welsara.icartoon.model.ComicBean;
import com.welbeno.welsara.icartoon.model.DomainDownBean;
import com.welbeno.welsara.icartoon.model.db.DBThread;
import com.welbeno.welsara.icartoon.model.db.bean.DownLoadBean;
import com.welbeno.welsara.icartoon.model.db.bean.DownLoadItemBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Downloads chapters for offline reading, one chapter at a time: chapters wait in a queue, each
 * is fetched by a DownLoadTask, and the listeners hear of every change. Screens bind to it and
 * get it through the binder.
 */
public class DownLoadService extends Service {
    /**
     * Values of getDownloadState: nothing to do, downloading, held by setRestoring(false).
     */
    public static final int STATE_IDLE = 0;
    /**
     * The only state in which startNext starts a task; it is set by startDownloadList coming from
     * idle and by setRestoring(true).
     */
    public static final int STATE_RUNNING = 1;
    /**
     * Left only through setRestoring(true); chapters added meanwhile wait in the queue.
     */
    public static final int STATE_PAUSED = 2;

    /**
     * Main-looper handler passed to each task; onDestroy clears its pending callbacks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so a listener may add or remove listeners while a notify loop is running over
     * the list.
     */
    private final List<DownLoadServiceListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Keyed by comic_id, with the last put winning; onSuccess reads it for the comic name, and
     * only clearAllDownloads empties it.
     */
    private final Map<String, ComicBean> comicBeanMap = new LinkedHashMap<>();
    /**
     * Holds only waiting chapters; startNext takes the running one out of it.
     */
    private final LinkedList<DownLoadItemBean> queue = new LinkedList<>();
    private final IBinder binder = new DownloadBinder();

    /**
     * Set together with currentItem in startNext and cleared together with it; while this field is
     * non-null, startNext does nothing.
     */
    private DownLoadTask currentTask;
    private DownLoadItemBean currentItem;
    private int downloadState = STATE_IDLE;
    /**
     * A comic whose chapters are being deleted: none of them is started.
     */
    private String ignoredComicId = "";

    /**
     * Hands the bound screen this service.
     */
    public class LocalBinder extends Binder {
        public DownLoadService getService() {
            return DownLoadService.this;
        }
    }

    public class DownloadBinder extends LocalBinder {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        if (currentTask != null) {
            currentTask.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void addListener(DownLoadServiceListener listener) {
        // Null and duplicate listeners are ignored, so each listener is notified once per event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DownLoadServiceListener listener) {
        listeners.remove(listener);
    }

    public int getDownloadState() {
        return downloadState;
    }

    /**
     * Returns the live map, so changes made by callers change the service's own record.
     */
    public Map<String, ComicBean> getComicBeanMap() {
        return comicBeanMap;
    }

    public String getCurrentComicId() {
        return currentItem != null ? currentItem.comic_id : "";
    }

    /**
     * The chapters of the comic that are downloading or waiting, keyed 0, 1, 2... in download
     * order (the one downloading now first).
     */
    public SparseArray<DownLoadItemBean> getDownloadItems(String comicId) {
        // Keys are items.size(), so they run from 0 with no gaps; with X1 running and a queue of
        // [X2, Y1, X3], comic X gives {0: X1, 1: X2, 2: X3}.
        SparseArray<DownLoadItemBean> items = new SparseArray<>();
        if (currentItem != null && TextUtils.equals(comicId, currentItem.comic_id)) {
            items.put(items.size(), currentItem);
        }
        for (DownLoadItemBean item : queue) {
            if (TextUtils.equals(comicId, item.comic_id)) {
                items.put(items.size(), item);
            }
        }
        return items;
    }

    public void setIgnoredComicId(String comicId) {
        // A null or empty id lifts the hold and starts skipped chapters; a non-empty id leaves the
        // running chapter going and only makes startNext skip that comic's chapters.
        ignoredComicId = comicId == null ? "" : comicId;
        if (TextUtils.isEmpty(ignoredComicId)) {
            startNext();
        }
    }

    public void startDownload(String comicId, ComicBean comicBean, DownLoadItemBean item) {
        List<DownLoadItemBean> items = new ArrayList<>();
        items.add(item);
        startDownloadList(items, comicBean);
    }

    /**
     * Queues the chapters of the comic and starts the first waiting one.
     */
    public void startDownloadList(List<DownLoadItemBean> items, ComicBean comicBean) {
        if (items == null || comicBean == null) {
            return;
        }
        comicBeanMap.put(comicBean.comic_id, comicBean);
        for (DownLoadItemBean item : items) {
            // A chapter already running or waiting is not queued again, so it is never downloaded
            // twice.
            if (item == null || item == currentItem || queue.contains(item)) {
                continue;
            }
            // Gives the chapter the comic's id, so the comic-id filters in getDownloadItems and
            // startNext match it.
            if (TextUtils.isEmpty(item.comic_id)) {
                item.comic_id = comicBean.comic_id;
            }
            item.status = DownLoadItemBean.STATUS_WAITING;
            queue.add(item);
            DownLoadDbHelper.saveItemAsync(item);
            for (DownLoadServiceListener listener : listeners) {
                listener.onAdded(this, item.comic_id, item);
            }
        }
        // A paused service stays paused here, so the startNext below returns without starting
        // anything.
        if (downloadState == STATE_IDLE) {
            downloadState = STATE_RUNNING;
        }
        startNext();
    }

    /**
     * Pauses one chapter: the running one stops at its next check, a waiting one leaves the queue.
     */
    public void pauseItem(String comicId, DownLoadItemBean item, boolean notify) {
        if (item == null) {
            return;
        }
        // The running chapter gets only its status changed; saving and notifying happen later, in
        // TaskListener.onPaused.
        if (item.equals(currentItem)) {
            currentItem.status = DownLoadItemBean.STATUS_PAUSE;
            return;
        }
        queue.remove(item);
        item.status = DownLoadItemBean.STATUS_PAUSE;
        DownLoadDbHelper.saveItemAsync(item);
        notifyStatus(comicId, DownLoadServiceListener.STATUS_PAUSED);
    }

    /**
     * Drops the chapters from the queue, stopping the running one if it is among them.
     */
    public void cancelItems(List<DownLoadItemBean> items, String comicId, boolean removed) {
        if (items == null) {
            return;
        }
        // Cancelled chapters are not saved; the removed flag only decides whether onRemoved is
        // fired.
        boolean currentCancelled = false;
        for (DownLoadItemBean item : items) {
            queue.remove(item);
            if (item != null && item.equals(currentItem)) {
                currentCancelled = true;
            }
            if (removed && item != null) {
                for (DownLoadServiceListener listener : listeners) {
                    listener.onRemoved(this, item.chapter_id);
                }
            }
        }
        // Clearing the running slot here lets the startNext below start the next chapter at once.
        if (currentCancelled) {
            currentTask.cancel();
            currentTask = null;
            currentItem = null;
        }
        startNext();
    }

    public void clearAllDownloads() {
        // Sends no notifications, writes nothing to the database and keeps ignoredComicId as it
        // is.
        if (currentTask != null) {
            currentTask.cancel();
        }
        currentTask = null;
        currentItem = null;
        queue.clear();
        comicBeanMap.clear();
        downloadState = STATE_IDLE;
    }

    /**
     * Resumes (true) or holds (false) all downloading; a held chapter stops at its next check and
     * waits again.
     */
    public void setRestoring(boolean restoring) {
        if (restoring) {
            downloadState = STATE_RUNNING;
            startNext();
        } else {
            // Does not cancel the task; when the task reports onPaused, that callback sees
            // STATE_PAUSED and puts the chapter back at the head of the queue.
            downloadState = STATE_PAUSED;
        }
    }

    private void startNext() {
        // Guarantees that only one chapter downloads at a time.
        if (currentTask != null || downloadState != STATE_RUNNING) {
            return;
        }
        DownLoadItemBean next = null;
        for (Iterator<DownLoadItemBean> it = queue.iterator(); it.hasNext(); ) {
            DownLoadItemBean item = it.next();
            // Chapters of the held comic stay queued in place; with a queue of [X1, Y1] and X
            // held, Y1 starts and X1 keeps waiting.
            if (!TextUtils.isEmpty(ignoredComicId) && TextUtils.equals(ignoredComicId, item.comic_id)) {
                continue;
            }
            it.remove();
            next = item;
            break;
        }
        if (next == null) {
            // If only held chapters remain, the state stays running, so lifting the hold can start
            // them.
            if (queue.isEmpty()) {
                downloadState = STATE_IDLE;
            }
            return;
        }
        // Set before the listeners run, so getCurrentComicId and getDownloadItems already report
        // this chapter inside their callbacks.
        currentItem = next;
        fillDomains(next);
        notifyStatus(next.comic_id, DownLoadServiceListener.STATUS_RUNNING);
        for (DownLoadServiceListener listener : listeners) {
            listener.onResumed(this, next.comic_id, next);
        }
        currentTask = new DownLoadTask(this, this, new TaskListener(), next, handler);
    }

    /**
     * The chapter's pages, fetched by the download sheet before it queued the chapter, are the
     * pictures its task downloads.
     */
    private static void fillDomains(DownLoadItemBean item) {
        // An existing page list is kept as it is, and a chapter without itemBean gets no list.
        if (item.domainList != null || item.itemBean == null) {
            return;
        }
        item.domainList = new ArrayList<>();
        // Builds one page per image url, in the chapter's order, each tagged with the chapter's
        // domain.
        for (String url : item.itemBean.getChapterImageProxy().getImgsIgnoreDefinition()) {
            DomainDownBean page = new DomainDownBean();
            page.url = url;
            page.chapter_domain = item.itemBean.chapter_domain;
            item.domainList.add(page);
        }
    }

    private void notifyStatus(String comicId, int status) {
        for (DownLoadServiceListener listener : listeners) {
            listener.onStatusChanged(this, comicId, status);
        }
    }

    /**
     * Ends the running chapter and moves on to the next.
     */
    private void finishCurrent(DownLoadItemBean item) {
        DownLoadDbHelper.saveItemAsync(item);
        // The identity check stops a late callback for a chapter that was already cleared from
        // clearing a newer running chapter.
        if (item == currentItem) {
            currentTask = null;
            currentItem = null;
        }
        startNext();
    }

    /**
     * Keeps the comic's row of the offline list: its downloaded chapters' count and summed size,
     * written on DBThread after the chapter's own save.
     */
    private static void saveComic(ComicBean comic, String comicId) {
        DBThread.getInstance().submit(new Job<Boolean>() {
            @Override
            public Boolean run() {
                DownLoadBean bean = DownLoadDbHelper.getDownLoad(comicId);
                if (bean == null) {
                    bean = new DownLoadBean();
                    bean.comic_id = comicId;
                }
                if (comic != null) {
                    bean.comic_name = comic.comic_name;
                }
                // Recomputed from every downloaded chapter rather than incremented; chapters of
                // sizes 3 and 5 give a count of 2 and a size of 8.
                List<DownLoadItemBean> done = DownLoadDbHelper.getItemsByComicAndStatus(comicId, DownLoadItemBean.STATUS_DOWNLOAD);
                bean.comic_down_count = done.size();
                bean.comic_size = 0;
                for (DownLoadItemBean item : done) {
                    bean.comic_size += item.download_size;
                }
                bean.download_time = System.currentTimeMillis();
                return DownLoadDbHelper.saveDownLoad(bean);
            }
        }, null);
    }

    private class TaskListener extends DownLoadTaskListener {

        @Override
        public void onProgress(DownLoadItemBean itemBean) {
            for (DownLoadServiceListener listener : listeners) {
                listener.onProgressChanged(DownLoadService.this, itemBean, itemBean.position, itemBean.sum);
            }
        }

        @Override
        public void onPaused(DownLoadItemBean itemBean) {
            // A chapter paused one by one through pauseItem already has STATUS_PAUSE, so it stays
            // paused even while the whole service is held.
            if (downloadState == STATE_PAUSED && itemBean.status == DownLoadItemBean.STATUS_DOWNING) {
                // Held with the whole service: it waits first in line again.
                itemBean.status = DownLoadItemBean.STATUS_WAITING;
                queue.addFirst(itemBean);
            } else {
                itemBean.status = DownLoadItemBean.STATUS_PAUSE;
                notifyStatus(itemBean.comic_id, DownLoadServiceListener.STATUS_PAUSED);
            }
            finishCurrent(itemBean);
        }

        @Override
        public void onFailed(DownLoadItemBean itemBean) {
            // A failed chapter is not put back in the queue, so it is not retried here.
            itemBean.status = DownLoadItemBean.STATUS_FAIL_DOWN;
            for (DownLoadServiceListener listener : listeners) {
                listener.onError(DownLoadService.this, itemBean.comic_id, itemBean);
            }
            finishCurrent(itemBean);
        }

        @Override
        public void onSuccess(DownLoadItemBean itemBean) {
            itemBean.status = DownLoadItemBean.STATUS_DOWNLOAD;
            // Set before finishCurrent so that the save there stores this time.
            itemBean.download_time = System.currentTimeMillis();
            for (DownLoadServiceListener listener : listeners) {
                listener.onFinished(DownLoadService.this, itemBean.comic_id, itemBean);
            }
            notifyStatus(itemBean.comic_id, DownLoadServiceListener.STATUS_COMPLETED);
            finishCurrent(itemBean);
            // Called after finishCurrent has asked for the chapter to be saved, so the summary's
            // query can count this chapter.
            saveComic(comicBeanMap.get(itemBean.comic_id), itemBean.comic_id);
        }
    }
}
