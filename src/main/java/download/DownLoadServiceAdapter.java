/*
 * Implements every DownLoadServiceListener callback with an empty body, so a subclass overrides
 * only the download events it needs, and the events it leaves alone pass without effect.
 */
package download;

import com.welbeno.welsara.icartoon.model.db.bean.DownLoadItemBean;
import com.welbeno.welsara.icartoon.service.DownLoadService;
import com.welbeno.welsara.icartoon.service.DownLoadServiceListener;

/**
 * A download listener whose callbacks do nothing unless overridden.
 */
public class DownLoadServiceAdapter implements DownLoadServiceListener {

    /**
     * A subclass that overrides none of these methods receives no events.
     */
    @Override
    public void onAdded(DownLoadService service, String comicId, DownLoadItemBean taskInfo) {
    }

    @Override
    public void onStatusChanged(DownLoadService service, String comicId, int status) {
    }

    @Override
    public void onResumed(DownLoadService service, String comicId, DownLoadItemBean taskInfo) {
    }

    @Override
    public void onRemoved(DownLoadService service, String comicId) {
    }

    /**
     * progress and max arrive here unused; a subclass that divides them must handle a max of 0.
     */
    @Override
    public void onProgressChanged(DownLoadService service, DownLoadItemBean taskInfo, int progress, int max) {
    }

    @Override
    public void onFinished(DownLoadService service, String comicId, DownLoadItemBean taskInfo) {
    }

    @Override
    public void onError(DownLoadService service, String comicId, DownLoadItemBean taskInfo) {
    }
}
