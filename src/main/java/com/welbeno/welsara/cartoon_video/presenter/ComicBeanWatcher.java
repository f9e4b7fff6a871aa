/*
 * Loads one comic's data through a ComicDetailLogic created on first use and passes it to a
 * WatcherCallback. The first observeComic call starts a load and registers an observer. That
 * observer caches each delivered bean and forwards it only while the callback reports ready. Later
 * calls replay the cached bean instead of loading again. The observer is attached with
 * observeForever, so it stays attached until stopWatching removes it.
 */
package com.welbeno.welsara.cartoon_video.presenter;

import androidx.lifecycle.Observer;

import com.welbeno.welsara.detail.helper.ComicDetailLogic;
import com.welbeno.welsara.icartoon.model.ComicBean;

public class ComicBeanWatcher {
    private static final String TAG_WATCHER = "ComicBeanWatcher";
    private ComicDetailLogic detailViewModel;

    public interface WatcherCallback {
        boolean isReady();

        void update(ComicBean data);
    }

    private Observer<ComicBean> beanObserver;

    private ComicBean comicBean;
    private WatcherCallback callback;

    private ComicDetailLogic getDetailViewModel() {
        if (null == detailViewModel) {
            detailViewModel = new ComicDetailLogic("ComicCartoonVideoDetail");
            // Runs only once, when the logic object is created, so the observer is never added
            // twice.
            detailViewModel.getComicLiveData().observeForever(getBeanObserver());
        }
        return detailViewModel;
    }

    private Observer<ComicBean> getBeanObserver() {
        if (null == beanObserver) {
            beanObserver = new Observer<ComicBean>() {
                @Override
                public void onChanged(ComicBean data) {
                    comicBean = data;
                    // 回调
                    if (null != callback && callback.isReady()) {
                        callback.update(comicBean);
                    }
                }
            };
        }
        return beanObserver;
    }

    private ComicBeanWatcher() {
    }

    public ComicBeanWatcher(WatcherCallback callback) {
        this.callback = callback;
    }

    public void observeComic(String comicId) {
        // comicBean stays null until the observer's first delivery, so every call before then
        // requests another load.
        if (null == comicBean) {
            getDetailViewModel().loadComic(TAG_WATCHER, comicId, true);
        } else {
            // 回调
            if (null != callback && callback.isReady()) {
                callback.update(comicBean);
            }
        }
    }

    public void stopWatching() {
        if (null != detailViewModel) {
            // beanObserver is always set whenever detailViewModel is, because getDetailViewModel
            // builds both together.
            detailViewModel.getComicLiveData().removeObserver(beanObserver);
        }
    }
}
