/*
 * Sends the chapter-video info request and the upvote toggle through CanOkHttp, with cache type 0
 * and up to three retries, tagging each call with the caller's tag. Responses pass through
 * ComicUtils.parseResultBean, and status 0 counts as success. The outcome returns through
 * ResultCallback together with the same tag, which lets VideoReadPresenter drop answers for a
 * chapter it has left. One shared instance is reached through getInstance.
 */
package com.welbeno.welsara.icartoon.ui.read.video;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.welbeno.welsara.icartoon.model.ResultBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.cytatro.utils.LogUtils;

import app.api.ApiUrls;

public class ComicVideoRepository {

    /**
     * Both methods hand back the request tag unchanged, so the caller can match a result to the
     * request that produced it.
     */
    public interface ResultCallback<T> {
        void onSuccess(String tag, T result);

        void onFailure(String tag, String msg);
    }

    /**
     * 加载当前章节视频结果
     */
    public void loadChapterVideo(final String tag, String comicId, String chapterTopicId, final ResultCallback<ComicChapterVideoBean> callback) {
        CanOkHttp.getInstance().setTag(tag).setCacheType(0).url(ApiUrls.build("video-comic/v1/info"))
                .add("comic_id", comicId)
                .add("chapter_id", chapterTopicId)
                .setMaxRetry(3).get().setCallBack(new CanSimpleCallBack() {

            @Override
            public void onFailure(int statusCode, int errorCode, String message) {
                super.onFailure(statusCode, errorCode, message);
                callback.onFailure(tag, message);
            }

            @Override
            public void onResponse(Object response) {
                if (callback == null) {
                    return;
                }
                ResultBean resultBean = null;
                ComicChapterVideoBean chapterVideoBean = null;
                try {
                    resultBean = ComicUtils.parseResultBean(response);
                    // Only a status-0 result with non-empty data becomes a bean; a parse error is
                    // logged and leaves the bean null.
                    if (resultBean != null && resultBean.status == 0 && !TextUtils.isEmpty(resultBean.data)) {
                        chapterVideoBean = JSON.parseObject(resultBean.data, ComicChapterVideoBean.class);
                    }

                } catch (Exception e) {
                    LogUtils.log("loadComicChapterVideo Exception : " + e.getMessage());
                }

                // Status 0 reports success even without a bean: data "" gives onSuccess(tag,
                // null), which the presenter shows as an empty state. A missing result or a
                // non-zero status gives onFailure with an empty message.
                if (resultBean != null && resultBean.status == 0) {
                    callback.onSuccess(tag, chapterVideoBean);
                } else {
                    callback.onFailure(tag, "");
                }
            }
        });
    }

    /**
     * 点赞取消点赞
     */
    public void toggleUpvote(final String tag, ComicChapterVideoBean chapterVideoBean, final ResultCallback<Boolean> callback) {
        String videoId = chapterVideoBean.video_id;
        // The request asks for the opposite of the current state: an already upvoted video sends
        // upvote=false, and onSuccess then receives that same false as the new state.
        final boolean isZan = !chapterVideoBean.zanYet();
        CanOkHttp.getInstance().setTag(tag).setCacheType(0).url(ApiUrls.build("video-comic/v1/upvote"))
                .add("video_id", videoId)
                .add("upvote", isZan)
                .setMaxRetry(3).post().setCallBack(new CanSimpleCallBack() {

            @Override
            public void onFailure(int statusCode, int errorCode, String message) {
                super.onFailure(statusCode, errorCode, message);
                callback.onFailure(tag, message);
            }

            @Override
            public void onResponse(Object response) {
                if (callback == null) {
                    return;
                }
                ResultBean resultBean = null;
                try {
                    resultBean = ComicUtils.parseResultBean(response);
                    if (resultBean != null && resultBean.status == 0) {
                        callback.onSuccess(tag, isZan);
                        return;
                    }
                } catch (Exception e) {
                }
                // Reached on a missing result, a non-zero status or a parsing exception, each
                // reported with an empty message.
                callback.onFailure(tag, "");
            }
        });
    }


    /**
     * The JVM loads the holder class on the first getInstance call, so the instance is created
     * lazily and only once.
     */
    private static class SingletonHolder {
        private static ComicVideoRepository instance = new ComicVideoRepository();
    }

    public static ComicVideoRepository getInstance() {
        return SingletonHolder.instance;
    }
}
