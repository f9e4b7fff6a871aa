/*
 * Fetches recommendation sections of comics similar to one comic and passes them to the attached
 * FindSimilarComicActivity. loadSimilarComics posts the comic id. A response with status 0 goes
 * through filterSimilarComics, which removes empty sections in place and numbers the rest, and
 * then to showSimilarComics. Any other status, and any network failure, becomes a showLoadError
 * message. The server's msg is used when present, otherwise a generic connection-failed string.
 */
package com.welbeno.welsara.similar;

import android.text.TextUtils;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.similar.bean.SimilarComic;
import com.cytatro.utils.CollectionUtils;

import java.util.Iterator;
import java.util.List;

import app.api.ApiUrls;

public class FindSimilarComicPresenter extends IPresenter<FindSimilarComicActivity> {
    /**
     * Drops sections without comics and numbers the remaining sections from 1.
     */
    private List<SimilarComic> filterSimilarComics(List<SimilarComic> comics) {
        if (CollectionUtils.isListNotEmpty(comics)) {
            // Removal goes through the iterator so the list can be changed while it is walked;
            // removing inside a for-each loop would throw ConcurrentModificationException.
            Iterator<SimilarComic> iterator = comics.iterator();
            while (iterator.hasNext()) {
                SimilarComic section = iterator.next();
                if (section == null || section.comics == null || section.comics.isEmpty()) {
                    iterator.remove();
                }
            }
            // Checked again because every section may have been removed. Numbering runs after
            // removal so the orders stay contiguous: sections [A, empty, B] become [A, B] with
            // orders 1 and 2, not 1 and 3.
            if (CollectionUtils.isListNotEmpty(comics)) {
                int section_order = 0;
                for (SimilarComic section : comics) {
                    section.section_order = ++section_order;
                }
            }
        }
        return comics;
    }

    public void loadSimilarComics(String comic_id) {
        // The request asks for up to three retries and carries the presenter's tag, so it can be
        // identified by that tag.
        CanOkHttp.getInstance().setCacheType(0).url(ApiUrls.getRecommendUrl("collect_api/collect_more_recommend"))
                .add("cid", comic_id)
                .setTag(tag).setMaxRetry(3).post().setCallBack(new JsonCallBack<BaseResult<List<SimilarComic>>>() {
                    @Override
                    public void onFailure(int httpCode, int code, String error) {
                        super.onFailure(httpCode, code, error);
                        // The error is shown only while a view is still attached.
                        if (isViewAttached()) {
                            getView().showLoadError(App.getInstance().getString(R.string.msg_connect_failed1));
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult<List<SimilarComic>> baseMessage) {
                        // Only status 0 counts as success; its data may still come back shorter
                        // after empty sections are filtered out.
                        if (baseMessage != null && baseMessage.status == 0) {
                            getView().showSimilarComics(filterSimilarComics(baseMessage.data));
                        } else {
                            // A null response, or an empty msg, falls back to the generic
                            // connection-failed string.
                            String errorMsg = baseMessage != null && !TextUtils.isEmpty(baseMessage.msg) ?
                                    baseMessage.msg : App.getInstance().getString(R.string.msg_connect_failed1);
                            getView().showLoadError(errorMsg);
                        }
                    }
                });
    }
}
