package com.welbeno.welsara.icartoon.service;

import androidx.annotation.IntRange;

import com.welbeno.welsara.icartoon.model.db.bean.DownLoadItemBean;

/**
 * Service-level callbacks per comic. These STATUS_* values are separate from the item status codes
 * in DownLoadTask, where 3 means paused.
 */
public interface DownLoadServiceListener {

    /**
     * 空闲中状态
     */
    int STATUS_IDLE = 0;

    /**
     * 运行状态
     */
    int STATUS_RUNNING = 1;
    /**
     * 已暂停状态
     */
    int STATUS_PAUSED = 2;

    /**
     * 已完成状态
     */
    int STATUS_COMPLETED = 3;


    /**
     * 已经进入到队列
     */
    void onAdded(DownLoadService service, String comicId, DownLoadItemBean taskInfo);

    /**
     * status must lie within STATUS_IDLE..STATUS_COMPLETED. A new status outside 0..3 requires
     * widening this range.
     */
    void onStatusChanged(DownLoadService service, String comicId, @IntRange(from = STATUS_IDLE, to = STATUS_COMPLETED) int status);

    void onResumed(DownLoadService service, String comicId, DownLoadItemBean taskInfo);
    void onRemoved(DownLoadService service, String comicId);





    /**
     * 进度改变
     *
     * @param progress 当前总进度
     * @param max      总进度
     */
    void onProgressChanged(DownLoadService service, DownLoadItemBean taskInfo, int progress, int max);

    /**
     * 下载完毕
     *
     * @param comicId  漫画id
     * @param taskInfo 当前的任务
     */
    void onFinished(DownLoadService service, String comicId, DownLoadItemBean taskInfo);

    /**
     * 下载失败
     *
     * @param comicId  漫画id
     * @param taskInfo 当前的任务
     */

    void onError(DownLoadService service, String comicId, DownLoadItemBean taskInfo);
}
