/*
 * Abstract binder for one download list row. Subclasses fill the row for the waiting, downloading
 * and finished states and refresh it when progress changes. The stored holder helper can be
 * replaced after construction.
 */
package download.adapter;

import com.canyinghao.canadapter.CanHolderHelper;
import com.welbeno.welsara.icartoon.model.db.bean.DownLoadItemBean;

/**
 * 下载项：绑定和更新item
 */
public abstract class DownloadItemBinder {

    /**
     * Only returned by getHolder; each abstract method gets its helper as a parameter rather than
     * reading this field.
     */
    private CanHolderHelper holder;

    abstract public void onBindWaiting(CanHolderHelper helper, DownLoadItemBean data);

    abstract public void onBindDownloading(CanHolderHelper helper, DownLoadItemBean data);

    abstract public void onProgressUpdate(CanHolderHelper helper, DownLoadItemBean data, int progress, int status);

    abstract public void onBindFinished(CanHolderHelper helper, DownLoadItemBean data);

    public DownloadItemBinder(CanHolderHelper holder) {
        this.holder = holder;
    }

    public CanHolderHelper getHolder() {
        return holder;
    }

    public void setHolder(CanHolderHelper holder) {
        this.holder = holder;
    }
}
