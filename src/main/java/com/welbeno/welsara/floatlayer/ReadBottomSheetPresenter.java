/*
 * Drives the read float layer. loadComic records the read, then requests the quick_read data for
 * the comic. If that data has an id and a chapter, loadPageBean fetches that single chapter's
 * images. The view then gets either loadPageBeanSuccess or loadPageBeanFail, or is dismissed with
 * a toast when the comic or its chapter is missing. After a successful image load the
 * ComicBeanWatcher is asked to observe the comic. Its update callback stores the ComicBean that
 * getChapterUnlockInfo reads, so unlock info stays null until that callback has run.
 */
package com.welbeno.welsara.floatlayer;

import android.text.TextUtils;

import annotations.NonNullParam;

import app.api.ApiUrls;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.BaseJsonCallBack;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.cartoon_video.presenter.ComicBeanWatcher;
import com.welbeno.welsara.detail.helper.ComicDetailLogic;
import com.welbeno.welsara.floatlayer.model.bean.LayerComicBean;
import com.welbeno.welsara.floatlayer.model.bean.PageBean;
import com.welbeno.welsara.icartoon.common.logic.UserCharacterGroupManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.model.ChapterImageResponse;
import com.welbeno.welsara.icartoon.model.ChapterListItemBean;
import com.welbeno.welsara.icartoon.model.ComicBean;
import com.welbeno.welsara.newdetail.model.bean.ChapterUnlockInfo;
import com.cytatro.utils.RxUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读浮层presenter
 */
public class ReadBottomSheetPresenter extends IPresenter<ReadBottomSheet> implements ComicBeanWatcher.WatcherCallback {

    /**
     * 用于请求章节图片信息的业务逻辑帮助类
     */
    private ComicDetailLogic floatLayerHelper = new ComicDetailLogic("read_floatting_layer");

    /**
     * 漫画相关信息表示对象
     */
    private ComicBean comicBean;

    /**
     * 漫画变动观察者
     */
    private ComicBeanWatcher chapterPresenter;

    /**
     * Creates the watcher on first use, so nothing is observed until an image load has succeeded.
     */
    private ComicBeanWatcher getChapterPresenter() {
        initChapterPresenter();
        return chapterPresenter;
    }

    private void initChapterPresenter() {
        if (chapterPresenter == null) {
            // Passes this presenter as the callback, so update receives the watched comic's
            // changes.
            chapterPresenter = new ComicBeanWatcher(this);
        }
    }

    /**
     * 加载浮层章节的图片信息
     */
    private void loadPageBean(final LayerComicBean layerComicBean) {
        // Builds a throwaway ComicBean with only the id and distribute type for the image request;
        // the stored comicBean field is not used or changed.
        ComicBean comicBean = new ComicBean();
        comicBean.comic_id = layerComicBean.comicId;
        comicBean.chapter_distribute_type = layerComicBean.chapter_distribute_type;

        List<ChapterListItemBean> chapterListItemBeans = new ArrayList<>();
        // Only the layer's one chapter is requested.
        chapterListItemBeans.add(layerComicBean.comicChapterBean);
        floatLayerHelper.fetchChapterImages(comicBean, chapterListItemBeans)
                .compose(RxUtils.computationToMain())
                .subscribeWith(new DisposableObserver<ChapterImageResponse>() {
                    @Override
                    public void onNext(@NonNullParam ChapterImageResponse chapterImageResponse) {
                        // Merges the response into the chapter's image proxy first. If the proxy's
                        // images are still not valid, the view gets the failure and the comic is
                        // not observed.
                        layerComicBean.comicChapterBean.getChapterImageProxy().addImageInfo(layerComicBean.comicChapterBean, chapterImageResponse);
                        if (!layerComicBean.comicChapterBean.getChapterImageProxy().validChapterImageInfo()) {
                            ReadBottomSheetPresenter.this.getView().loadPageBeanFail();
                            return;
                        }
                        ReadBottomSheetPresenter.this.getView().loadPageBeanSuccess(layerComicBean, chapterImageResponse);
                        // Runs on each successful load. The watcher is created only once, but
                        // observeComic is called again each time.
                        getChapterPresenter().observeComic(layerComicBean.comicId);
                    }

                    @Override
                    public void onError(@NonNullParam Throwable e) {
                        // Errors from the image fetch show the same failure state as invalid image
                        // info.
                        ReadBottomSheetPresenter.this.getView().loadPageBeanFail();
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * 请求快速浏览数据，成功后加载章节图片信息
     */
    void loadComic(String comicId) {
        // Records the read before the request starts, whatever its outcome.
        recordRead(comicId);
        requestQuickRead(comicId)
                .compose(RxUtils.computationToMain())
                .subscribeWith(new DisposableObserver<LayerComicBean>() {
                    @Override
                    public void onNext(@NonNullParam LayerComicBean layerComicBean) {
                        // The failure paths of requestQuickRead emit a fresh LayerComicBean
                        // without setting its id; an empty id closes the layer with the
                        // data-missing toast.
                        if (TextUtils.isEmpty(layerComicBean.comicId)) {
                            ReadBottomSheetPresenter.this.getView().dismissFragment(null, false);
                            ToastHelper.getInstance().showToast(R.string.comic_data_not_exist);
                            return;
                        }
                        // A non-zero status, or a null data, gives a bean carrying only the
                        // requested id. It lands here when it has no chapter and closes the layer
                        // with a different toast.
                        if (!TextUtils.isEmpty(layerComicBean.comicId) && layerComicBean.comicChapterBean == null) {
                            ReadBottomSheetPresenter.this.getView().dismissFragment(null, false);
                            ToastHelper.getInstance().showToast(R.string.comic_no_exist);
                            return;
                        }
                        loadPageBean(layerComicBean);
                    }

                    @Override
                    public void onError(@NonNullParam Throwable e) {
                        // Shows the load failure rather than dismissing, because requestQuickRead
                        // itself reports failures through onNext.
                        ReadBottomSheetPresenter.this.getView().loadPageBeanFail();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 获取章节解锁信息
     */
    public ChapterUnlockInfo getChapterUnlockInfo(String topic_id) {
        // Read once into a local variable. This stays null until the watcher has delivered a comic
        // through update.
        ComicBean comicBean = this.comicBean;
        if (comicBean != null) {
            return comicBean.getUnlockInfo(topic_id);
        }
        return null;
    }

    /**
     * 请求快速浏览数据
     */
    private Observable<LayerComicBean> requestQuickRead(final String comicId) {
        // Each subscription starts a new request. The emitter only ever gets onNext, once per
        // callback, and is never completed or errored.
        return Observable.create(new ObservableOnSubscribe<LayerComicBean>() {
            @Override
            public void subscribe(@NonNullParam final ObservableEmitter<LayerComicBean> emitter) throws Exception {
                CanOkHttp.getInstance().url(ApiUrls.getRecommendUrl("top/quick_read"))
                        .add("comic_id", comicId)
                        .setCacheType(0)
                        .setTag(tag)
                        .get().setCallBack(new BaseJsonCallBack<BaseResult<LayerComicBean>, List<PageBean>>() {

                    @Override
                    public void onTransformResult(List<PageBean> jsonResult) {

                    }

                    @Override
                    public void onFailure(int code, int what, String errorString) {
                        // Request failures become an id-less bean, so loadComic takes the dismiss
                        // path instead of onError.
                        emitter.onNext(new LayerComicBean());
                    }

                    @Override
                    public void onSuccess(BaseResult<LayerComicBean> result) {
                        if (result == null) {
                            emitter.onNext(new LayerComicBean());
                            return;
                        }
                        // Only status 0 with data passes the server's bean through unchanged.
                        if (result.status == 0 && result.data != null) {
                            emitter.onNext(result.data);
                            return;
                        }
                        LayerComicBean comicBean = new LayerComicBean();
                        comicBean.comicId = comicId;
                        emitter.onNext(comicBean);
                    }
                });
            }
        });
    }

    public void recordRead(String comicId) {
        // Hands the comic id to UserCharacterGroupManager; nothing here uses the result.
        UserCharacterGroupManager.getInstance().requestInfo(comicId);
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void update(ComicBean comicBean) {
        // Keeps only the latest comic, which getChapterUnlockInfo reads.
        this.comicBean = comicBean;
    }

}
