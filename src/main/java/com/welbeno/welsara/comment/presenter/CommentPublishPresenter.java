/*
 * Publishes a comment that may carry images. submitComment reuses URLs already uploaded for a
 * local path and uploads the rest through UploadManager, fetching an AliOssToken first if none is
 * held. It then posts the comment through CommentAuthCenter and maps failure codes to messages
 * shown by the view. uploadedUrlMap survives between submits so a retry skips files that already
 * succeeded, while selectedPaths, uploadedPaths and uploadedUrls are rebuilt by prepareUploads on
 * every submit. onViewAttached has to run before postComment because it creates authCenter; it
 * also registers with EventBus, which onDestroy undoes.
 */
package com.welbeno.welsara.comment.presenter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.comment.CommentPublishActivity;
import com.welbeno.welsara.comment.bean.CommentPublishBean;
import com.welbeno.welsara.eggs.EggManager;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.model.CommentPostBean;
import com.welbeno.welsara.icartoon.ui.comment.CommentAuthCenter;
import com.welbeno.welsara.photo.SMMedia;
import com.welbeno.welsara.utils.upload.AliOssToken;
import com.welbeno.welsara.utils.upload.UploadListener;
import com.welbeno.welsara.utils.upload.UploadManager;
import com.luck.picture.lib.event.EventPictureDelete;
import com.cytatro.inteface.ResultCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentPublishPresenter extends IPresenter<CommentPublishActivity> {

    /**
     * Paths of the current submit in selection order; its size is the count that uploadFiles waits
     * for before reporting success.
     */
    private List<String> selectedPaths = new ArrayList<>();
    /**
     * URLs counted toward the current submit: prepareUploads adds the cached ones, then
     * uploadFiles appends each new one.
     */
    private List<String> uploadedUrls = new ArrayList<>();
    /**
     * Local paths that already have a cached URL; submitComment removes these from the caller's
     * list so they are not uploaded again.
     */
    private List<String> uploadedPaths = new ArrayList<>();
    /**
     * Maps each local path to its uploaded URL; only onDestroy empties it, so it carries across
     * submits.
     */
    private Map<String, String> uploadedUrlMap = new HashMap<>();
    /**
     * Set by the first successful fetch and reused by every later upload.
     */
    private AliOssToken ossToken;

    private CommentAuthCenter authCenter;

    public void submitComment(CommentPostBean postBean, List<String> localPaths) {
        // 取消之前的上传任务
        UploadManager.getInstance().cancelTask(tag);
        // 预处理上传任务
        prepareUploads(localPaths);
        // This changes the caller's list so that only uncached paths remain. For example, selected
        // [a, b, c] with a cached leaves [b, c] to upload, while selectedPaths still holds all
        // three.
        if (localPaths != null) {
            localPaths.removeAll(uploadedPaths);
        }
        // 如果有未上传的图片，先上传图片
        if (localPaths != null && !localPaths.isEmpty()) {
            // Success fires only when uploadedUrls covers every selected path. image_arr then gets
            // the URLs in the order the paths were selected.
            uploadWithToken(localPaths, new ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean success) {
                    postBean.image_arr.clear();
                    // 添加所有的上传成功的图片，包括已经上传过的和新上传的
                    for (String path : selectedPaths) {
                        // A path with no URL is skipped, so image_arr can end up shorter than
                        // selectedPaths.
                        String url = uploadedUrlMap.get(path);
                        if (!TextUtils.isEmpty(url)) {
                            postBean.image_arr.add(url);
                        }
                    }
                    postComment(postBean);
                }

                @Override
                public void onFail(Throwable e) {
                    // 上传失败，提示用户
                    if (isViewAttached()) {
                        getView().onPublishFailed(App.getInstance().getString(R.string.comment_publish_failure));
                    }
                }
            });
        } else {
            // 没有需要上传的图片，直接提交评论
            postBean.image_arr.clear();
            // Either every selected path had a cached URL or none were given, so uploadedUrls,
            // filled by prepareUploads in selection order, is the whole image list; for null or
            // empty input it is empty.
            postBean.image_arr.addAll(uploadedUrls);
            postComment(postBean);
        }
    }

    /**
     * Drops draft images whose file no longer exists, checking the compressed path when one is set
     * and the original path otherwise; a null or empty list is left unchanged.
     */
    private void removeMissingImages(@NonNull CommentPublishBean commentPublishBean) {
        if (commentPublishBean.images == null || commentPublishBean.images.isEmpty()) {
            return;
        }
        // 遍历图片列表，如果图片路径不存在，则移除
        Iterator<SMMedia> iterator = commentPublishBean.images.iterator();
        while (iterator.hasNext()) {
            SMMedia media = iterator.next();
            String filePath = TextUtils.isEmpty(media.getCompressPath()) ? media.getPath() : media.getCompressPath();
            if (!new File(filePath).exists()) {
                // Removing through the iterator lets the list shrink while it is being walked.
                iterator.remove();
            }
        }
    }

    /**
     * Rebuilds the per-submit lists from the caller's paths. Empty paths, and paths mapped to an
     * empty URL, are not counted as uploaded, so they stay in the list that submitComment uploads.
     */
    private void prepareUploads(List<String> localPaths) {
        uploadedUrls.clear();
        uploadedPaths.clear();
        selectedPaths.clear();
        if (localPaths != null && !localPaths.isEmpty()) {
            selectedPaths.addAll(localPaths);
            for (String path : selectedPaths) {
                if (!TextUtils.isEmpty(path)) {
                    if (uploadedUrlMap.containsKey(path)) {
                        String uploadedUrl = uploadedUrlMap.get(path);
                        if(!TextUtils.isEmpty(uploadedUrl)){
                            uploadedPaths.add(path);
                            uploadedUrls.add(uploadedUrl);
                        }
                    }
                }
            }
        }
    }

    /**
     * 缓存评论
     *
     * @param ssid          漫画id
     * @param comicChapter  章节id
     * @param commentType   评论类型
     * @param content       评论内容
     * @param smMediaPaths  评论图片路径
     */
    public void cacheComment(long ssid, long comicChapter, int commentType, String content, List<SMMedia> smMediaPaths) {
        CommentPublishBean model;
        // A draft is built only when there is text or at least one image; otherwise a null model
        // is passed for this comic, chapter and type.
        if (!TextUtils.isEmpty(content) || (smMediaPaths != null && !smMediaPaths.isEmpty())) {
            model = new CommentPublishBean();
            model.ssid = ssid;
            model.comicChapterId = comicChapter;
            model.commentType = commentType;
            model.images = smMediaPaths;
            model.content = content;
            model.uid = UserManager.getInstance().getUid();
        } else {
            model = null;
        }
        CommentAuthCenter.cacheCommentPublish(ssid, comicChapter, commentType, model);
    }

    /**
     * Uploads at once when a token is held. Otherwise it fetches a token first, and if that fetch
     * fails the callback gets the error without any upload.
     */
    public void uploadWithToken(List<String> paths, ResultCallback<Boolean> callback) {
        if (ossToken != null) {
            uploadFiles(paths, callback);
        } else {
            fetchOssToken(new ResultCallback<AliOssToken>() {
                @Override
                public void onSuccess(AliOssToken result) {
                    uploadFiles(paths, callback);
                }

                @Override
                public void onFail(Throwable e) {
                    if (callback != null) {
                        callback.onFail(e);
                    }
                }
            });
        }
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        // authCenter is created here, so postComment works only after the view has attached.
        authCenter = new CommentAuthCenter(getView());
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消上传任务
        UploadManager.getInstance().cancelTask(tag);
        uploadedUrls.clear();
        uploadedPaths.clear();
        uploadedUrlMap.clear();
        // Pairs with the register call in onViewAttached.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPictureDelete(EventPictureDelete event) {
        if (isViewAttached() && event != null) {
            // The event's position goes to the view's image list unchanged.
            getView().removeImageAt(event.position);
        }
    }

    private void postComment(CommentPostBean params) {
        // Failure codes map to messages. 3000 and 3002 always use fixed resources and ignore the
        // server message. 3003 and every other code use the server message unless it is empty, and
        // each falls back to its own resource.
        authCenter.publishComment(null, params, new CommentAuthCenter.PublishCallback() {
            @Override
            public void onFail(int code, String message) {
                if (isViewAttached()) {
                    if (code == 3000) {
                        getView().onPublishFailed(App.getInstance().getString(R.string.comment_publish_failure_sensitive));
                    } else if (code == 3002) {
                        getView().onPublishFailed(App.getInstance().getString(R.string.comment_publish_failure_forbidden));
                    } else if (code == 3003) {
                        if (TextUtils.isEmpty(message)) {
                            message = App.getInstance().getString(R.string.comment_publish_function_unable);
                        }
                        getView().onPublishFailed(message);
                    } else {
                        if (TextUtils.isEmpty(message)) {
                            message = App.getInstance().getString(R.string.comment_publish_failure);
                        }
                        getView().onPublishFailed(message);
                    }
                }
            }

            @Override
            public void onSuccess(Object data) {
                //激活 评论彩蛋
                EggManager.getInstance().trigger(8);
                if (isViewAttached()) {
                    // 发送评论成功
                    cacheComment(params.ssid, params.chapter_id, params.comment_type, "", null);
                    getView().onPublishSuccess();
                }
            }

            @Override
            public void onError(int code) {
                // The empty message makes onFail use its local fallback strings.
                onFail(code, "");
            }
        });
    }

    private void uploadFiles(List<String> files, ResultCallback<Boolean> callback) {
        UploadManager.getInstance().uploadFileList(tag, ossToken, files, 0, UploadManager.FILE_TYPE.IMAGE, new UploadListener<String>() {
            @Override
            public void onSuccess(String localPath, String smallImageUrl) {
                // URLs are appended in the order uploads complete; the map is what lets
                // submitComment rebuild them in selection order.
                uploadedUrls.add(smallImageUrl);
                // 将上传后的URL与本地路径关联
                uploadedUrlMap.put(localPath, smallImageUrl);
                // uploadedUrls already holds the cached URLs, so the sizes match only after every
                // uncached file has reported. For example, with 3 selected and 1 cached, success
                // fires on the second new upload.
                if (uploadedUrls.size() == selectedPaths.size()) {
                    if (callback != null) {
                        callback.onSuccess(true);
                    }
                }
            }

            @Override
            public void onFail(Throwable e) {
                if (callback != null) {
                    callback.onFail(e);
                }
            }
        });
    }

    /**
     * Reloads the cached draft for this comic, chapter and type, drops images whose files are
     * gone, and fills the view; a null model or a failure leaves the view untouched.
     */
    public void fetchCommentBean(long ssid, long comicChapter, int commentType) {
        CommentAuthCenter.loadCachedPublish(tag, ssid, comicChapter, commentType, new ResultCallback<CommentPublishBean>() {
            @Override
            public void onSuccess(CommentPublishBean model) {
                if (isViewAttached() && model != null) {
                    removeMissingImages(model);
                    getView().fillDraft(model);
                }
            }

            @Override
            public void onFail(Throwable e) {

            }
        });
    }

    public void fetchOssToken(ResultCallback<AliOssToken> tokenCallback) {
        UploadManager.getInstance().fetchOssToken(tag, new ResultCallback<AliOssToken>() {
            @Override
            public void onSuccess(AliOssToken result) {
                // The token is stored before the callback runs, so uploadFiles, called from inside
                // that callback, sees it.
                ossToken = result;
                if (tokenCallback != null) {
                    tokenCallback.onSuccess(result);
                }
            }

            @Override
            public void onFail(Throwable e) {
                if (tokenCallback != null) {
                    tokenCallback.onFail(e);
                }
            }
        });
    }
}
