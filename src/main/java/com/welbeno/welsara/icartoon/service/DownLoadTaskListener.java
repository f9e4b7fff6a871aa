/*
 * Base for one task's callbacks; the task sets the public finished flag before its first pause,
 * failure or success call, and later callbacks are then suppressed.
 */
package com.welbeno.welsara.icartoon.service;

import com.welbeno.welsara.icartoon.model.db.bean.DownLoadItemBean;

public abstract class DownLoadTaskListener {

    public boolean finished;


    public abstract void onProgress(DownLoadItemBean itemBean);

    public abstract void onPaused(DownLoadItemBean itemBean);

    public abstract void onFailed(DownLoadItemBean itemBean);


    public abstract void onSuccess(DownLoadItemBean itemBean);



}
