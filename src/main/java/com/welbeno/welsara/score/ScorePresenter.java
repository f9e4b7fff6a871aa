/*
 * Drives the comic rating screen: it loads the user's saved score, uploads newly picked images,
 * then posts either a new score or an update that carries the remote image urls. publishScore is
 * the entry point. It splits the picked paths into ones already uploaded (found in uploadedUrlMap)
 * and new ones, and fetches an upload token once if needed. It uploads the new files, and only
 * after every picked image has a url does it call releaseScore or updateScore. fetchSelfScore
 * seeds uploadedUrlMap with server images and each upload adds to it, so a repost skips files that
 * already have a url. Results reach the screen through getView() calls, and EventBus delivers
 * picture deletions while the view is attached.
 */
package com.welbeno.welsara.score;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.model.ResultBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.photo.SMMedia;
import com.welbeno.welsara.score.bean.SelfScore;
import com.welbeno.welsara.utils.upload.AliOssToken;
import com.welbeno.welsara.utils.upload.UploadListener;
import com.welbeno.welsara.utils.upload.UploadManager;
import com.welsara.business.analytics.api.report.SensorsAnalyticsAPI;
import com.luck.picture.lib.event.EventPictureDelete;
import com.cytatro.inteface.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.api.ApiUrls;

public class ScorePresenter extends IPresenter<ScoreActivity> {

    /**
     * Cached upload token; fetchOssToken sets it on success, later publishes in this presenter
     * reuse it, and nothing here clears it.
     */
    private AliOssToken ossToken;
    /**
     * Every path picked for the current publish, including already-uploaded ones; its size is the
     * count that uploadImages waits for.
     */
    private List<String> imagePaths = new ArrayList<>();
    /**
     * Remote urls sent with the score, in order: first the reused ones from filterUploadedImages,
     * then each fresh upload as it finishes.
     */
    private List<String> uploadedUrls = new ArrayList<>();
    /**
     * Picked paths that already have a url; publishScore removes them from the list to upload.
     */
    private List<String> uploadedPaths = new ArrayList<>();
    // Maps a local image path to its uploaded remote url.
    private Map<String, String> uploadedUrlMap = new HashMap<>();

    // Collects the images that already have a remote url so they are not uploaded again.
    private void filterUploadedImages(List<String> images) {
        // All three lists are reset on every call so a retry starts from scratch, while
        // uploadedUrlMap is kept so earlier uploads are reused. A path counts as uploaded only if
        // the map holds a non-empty url for it; empty paths still go into imagePaths.
        uploadedUrls.clear();
        uploadedPaths.clear();
        imagePaths.clear();
        if (images != null && !images.isEmpty()) {
            imagePaths.addAll(images);
            for (String path : images) {
                if (!TextUtils.isEmpty(path) && this.uploadedUrlMap.containsKey(path)) {
                    String remoteUrl = this.uploadedUrlMap.get(path);
                    if (!TextUtils.isEmpty(remoteUrl)) {
                        uploadedPaths.add(path);
                        uploadedUrls.add(remoteUrl);
                    }
                }
            }
        }
    }

    /**
     * Posts a first-time score to the release endpoint. The images here are remote urls, each sent
     * as a repeated image_arr field. On status 0 the screen is told of success and a rate event is
     * reported; otherwise the server message or a generic error is shown.
     */
    private void releaseScore(final String comic_id, int score, String content, List<String> images) {

        // A score of 0 is sent as 10.
        int realScore;
        if (score == 0) {
            realScore = 10;
        } else {
            realScore = score;
        }

        CanOkHttp canOkHttp = CanOkHttp.getInstance()
                .setCacheType(0)
                .url(ApiUrls.buildSecureUrl("api/v1/comics/release_comic_score"))
                .add("uid", UserManager.getInstance().getUid())
                .add("comic_id", comic_id)
                .add("score", realScore)
                .add("content", content);
        if (images != null && !images.isEmpty()) {
            for (String path : images) {
                canOkHttp.addRepeat(new StringBuffer("image_arr").toString(), path);
            }
        }

        canOkHttp.setTag(tag)
                .post()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onFailure(int errorType, int errorCode, String errorMessage) {
                        super.onFailure(errorType, errorCode, errorMessage);
                        getView().showPublishError(App.getInstance().getString(R.string.msg_server_error));
                    }

                    @Override
                    public void onResponse(Object response) {
                        super.onResponse(response);
                        // Responses that arrive after the view is detached are dropped.
                        if (!isViewAttached()) {
                            return;
                        }
                        try {
                            ResultBean resultBean = ComicUtils.parseResultBean(response);
                            if (resultBean != null && resultBean.status == 0) {
                                getView().onPublishSuccess();

                                // Reports the score as sent, so a picked 0 is reported as 10.
                                SensorsAnalyticsAPI.getInstance().report(comic_id, "comic","",null,"rate", String.valueOf(realScore),"1",null);
                            } else {
                                if (resultBean != null && !TextUtils.isEmpty(resultBean.msg)) {
                                    getView().showPublishError(resultBean.msg);
                                } else {
                                    getView().showPublishError(App.getInstance().getString(R.string.msg_server_error));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            getView().showPublishError(App.getInstance().getString(R.string.msg_server_error));
                        }
                    }
                });
    }

    /**
     * Edits an existing score; selfScore must have a non-null comic_score, which publishScore
     * checks before choosing this path.
     */
    private void updateScore(final String comic_id, int score, String content, SelfScore selfScore, List<String> images) {

        // A score of 0 is sent as 10.
        int realScore;
        if (score == 0) {
            realScore = 10;
        } else {
            realScore = score;
        }

        // The score flag compares the raw score, before the 0-to-10 mapping, with the saved one;
        // for example, raw 0 against a saved 10 counts as changed. The comment flag uses
        // TextUtils.equals, so two nulls count as equal.
        boolean scoreUpdate = (score != selfScore.comic_score.score);
        boolean commentUpdate = !TextUtils.equals(content, selfScore.content);

        CanOkHttp canOkHttp = CanOkHttp.getInstance()
                .setCacheType(0)
                .url(ApiUrls.buildSecureUrl("api/v1/comics/update_comic_score"))
                .add("uid", UserManager.getInstance().getUid())
                .add("comic_score_id", selfScore.comic_score.comic_score_id)
                .add("score_update", scoreUpdate)
                .add("comment_update", commentUpdate)
                .add("score", realScore)
                .add("content", content)
                .add("comic_id", comic_id);
        if (images != null && !images.isEmpty()) {
            for (String path : images) {
                canOkHttp.addRepeat(new StringBuffer("image_arr").toString(), path);
            }
        }

        canOkHttp.setTag(tag).post().setCallBack(new CanSimpleCallBack() {
            @Override
            public void onFailure(int errorType, int errorCode, String errorMessage) {
                super.onFailure(errorType, errorCode, errorMessage);
                getView().showPublishError(App.getInstance().getString(R.string.msg_server_error));
            }

            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                if (!isViewAttached()) {
                    return;
                }
                try {
                    ResultBean resultBean = ComicUtils.parseResultBean(response);
                    if (resultBean != null && resultBean.status == 0) {
                        getView().onPublishSuccess();
                        SensorsAnalyticsAPI.getInstance().report(comic_id, "comic","",null,"rate", String.valueOf(realScore),"1", null);
                    } else {
                        if (resultBean != null && !TextUtils.isEmpty(resultBean.msg)) {
                            getView().showPublishError(resultBean.msg);
                        } else {
                            getView().showPublishError(App.getInstance().getString(R.string.msg_server_error));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    getView().showPublishError(App.getInstance().getString(R.string.msg_server_error));
                }
            }
        });
    }

    /**
     * Uploads at once when a token is cached; otherwise it fetches one first. Because
     * fetchOssToken stores the token before calling back, uploadImages then finds it set. A token
     * failure goes straight to callBack.onFail.
     */
    private void ensureTokenAndUpload(final List<String> images, final ResultCallback<Boolean> callBack) {
        if (ossToken != null) {
            uploadImages(images, callBack);
        } else {
            fetchOssToken(new ResultCallback<AliOssToken>() {
                @Override
                public void onSuccess(AliOssToken aliOssToken) {
                    uploadImages(images, callBack);
                }

                @Override
                public void onFail(Throwable throwable) {
                    if (callBack != null) {
                        callBack.onFail(throwable);
                    }
                }
            });
        }
    }

    /**
     * images is the caller's list and is changed in place: paths that are already uploaded are
     * removed from it.
     */
    public void publishScore(final String comic_id, final int score, final String content, final SelfScore selfScore, List<String> images) {
        // Drops upload work still tied to this presenter's tag from an earlier attempt before the
        // lists are rebuilt.
        UploadManager.getInstance().cancelTask(tag);
        filterUploadedImages(images);
        if (images != null) {
            images.removeAll(uploadedPaths);
        }
        // Example: three picked images, one loaded from the server. uploadedUrls starts with that
        // url, the other two are uploaded, and the score is posted once uploadedUrls reaches
        // three. With nothing new to upload, the score is posted at once with the reused urls.
        if (images != null && !images.isEmpty()) {
            ensureTokenAndUpload(images, new ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    // No saved score means a first release; a saved one means an update.
                    if (selfScore == null || selfScore.comic_score == null) {
                        releaseScore(comic_id, score, content, uploadedUrls);
                    } else {
                        updateScore(comic_id, score, content, selfScore, uploadedUrls);
                    }
                }

                @Override
                public void onFail(Throwable throwable) {
                    if (isViewAttached()) {
                        getView().showPublishError(App.getInstance().getString(R.string.msg_server_error));
                    }
                }
            });
        } else {
            if (selfScore == null || selfScore.comic_score == null) {
                releaseScore(comic_id, score, content, uploadedUrls);
            } else {
                updateScore(comic_id, score, content, selfScore, uploadedUrls);
            }
        }
    }

    /**
     * Loads the user's saved score for this comic. On status 0 the data is parsed into SelfScore,
     * and its image urls are shown as images whose path and compress path are the url itself.
     * bindSelfScore is called even when parsing yields null. Failures and parse errors leave the
     * screen unchanged.
     */
    public void fetchSelfScore(String comic_id) {
        CanOkHttp.getInstance()
                .setCacheType(0)
                .url(ApiUrls.buildSecureUrl("api/v1/comics/get_self_comic_score"))
                .add("uid", UserManager.getInstance().getUid())
                .add("comic_id", comic_id)
                .setTag(tag)
                .get()
                .setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onResponse(Object response) {
                        super.onResponse(response);
                        try {
                            ResultBean resultBean = ComicUtils.parseResultBean(response);
                            if (resultBean != null && resultBean.status == 0) {

                                SelfScore selfScore = JSON.parseObject(resultBean.data, SelfScore.class);
                                if (isViewAttached()) {
                                    if (selfScore != null) {
                                        if (selfScore.image_arr != null && !selfScore.image_arr.isEmpty()) {
                                            List<SMMedia> images = new ArrayList<>();
                                            for (String path : selfScore.image_arr) {
                                                // Images from the server are already uploaded.
                                                uploadedUrlMap.put(path, path);
                                                SMMedia smMedia = new SMMedia();
                                                smMedia.setPath(path);
                                                smMedia.setCompressPath(path);
                                                images.add(smMedia);
                                            }
                                            getView().addImages(images);
                                        }
                                    }
                                    getView().bindSelfScore(selfScore);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int errorType, int errorCode, String errorMessage) {
                        super.onFailure(errorType, errorCode, errorMessage);
                    }
                });
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        // This registration pairs with the unregister in onDestroy, so onPictureDelete only
        // receives events in between.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops pending uploads for this tag and forgets which paths were uploaded, so nothing is
        // reused after destroy.
        UploadManager.getInstance().cancelTask(tag);
        uploadedUrls.clear();
        uploadedPaths.clear();
        uploadedUrlMap.clear();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread and forwards the deleted picture's position to the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPictureDelete(EventPictureDelete event) {
        if (!isViewAttached()) {
            return;
        }
        if (event != null) {
            getView().removeImage(event.position);
        }
    }

    /**
     * Uploads the paths that are not yet uploaded; each success appends its url and records path
     * to url so that a later publish can reuse it. Completion is counted against imagePaths, which
     * also holds the reused paths, so the callback fires once reused plus fresh urls equal the
     * picked count. Each failure is passed on to callBack.onFail.
     */
    private void uploadImages(List<String> images, final ResultCallback<Boolean> callBack) {

        UploadManager.getInstance().uploadFileList(tag, ossToken, images, 0, UploadManager.FILE_TYPE.IMAGE, new UploadListener<String>() {
            @Override
            public void onSuccess(String path, String url) {
                uploadedUrls.add(url);
                uploadedUrlMap.put(path, url);
                // Done once every selected image has a remote url.
                if (uploadedUrls.size() == imagePaths.size()) {

                    if (callBack != null) {
                        callBack.onSuccess(true);
                    }
                }
            }

            @Override
            public void onFail(Throwable e) {
                if (callBack != null) {
                    callBack.onFail(e);
                }
            }
        });

    }

    /**
     * Asks the upload manager for a token and caches it in ossToken before notifying the caller,
     * so the caller can rely on it being set.
     */
    public void fetchOssToken(ResultCallback<AliOssToken> callBack) {
        UploadManager.getInstance().fetchOssToken(tag, new ResultCallback<AliOssToken>() {
            @Override
            public void onSuccess(AliOssToken aliOssToken) {
                ScorePresenter.this.ossToken = aliOssToken;
                if (callBack != null) {
                    callBack.onSuccess(aliOssToken);
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                if (callBack != null) {

                    callBack.onFail(throwable);
                }
            }
        });
    }
}
