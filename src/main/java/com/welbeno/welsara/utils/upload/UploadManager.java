/*
 * Uploads local files to an OSS bucket using short-lived credentials. fetchOssToken gets the
 * credentials from the API and reports them through a ResultCallback. The caller then passes that
 * token to uploadFile or uploadFileList, which build an object key, create a client from the token
 * and start an asynchronous put. Each running put is kept in a tag-keyed map that is shared by
 * putTask and cancelTask and guarded by this instance's monitor. PutCallback drops the entry when
 * the put ends and posts the outcome to MainHandler, where PutSuccessTask or PutFailureTask calls
 * the UploadListener. uploadFileList chains puts so each file starts only after the previous one
 * succeeded.
 */
package com.welbeno.welsara.utils.upload;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ContentUidUtils;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.utils.MainHandler;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.ApiUrls;

public class UploadManager {
    public static final String BUCKET_NAME = "example-resource";
    public static final String ENDPOINT = "https://img-cn-hangzhou.aliyuncs.com";
    public static final String IMAGE_BASE_URL = "http://image.comic.example/";
    /**
     * Set once by getInstance; volatile so the double-checked lock never hands out a partly built
     * instance.
     */
    private static volatile UploadManager INSTANCE;

    /**
     * Selects the key suffix in buildObjectKey; IMAGE is its only value.
     */
    public enum FILE_TYPE {
        IMAGE
    }

    private UploadManager() {
        taskMap = new HashMap<>();
    }

    /**
     * The unsynchronized check skips the lock once the instance exists, and the second check
     * inside the lock stops two threads from both creating one.
     */
    public static UploadManager getInstance() {
        if (INSTANCE == null) {
            synchronized (UploadManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new UploadManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Running puts by caller tag, at most one task per tag, touched only under this instance's
     * monitor through the synchronized methods and the block in uploadFile.
     */
    private Map<String, OSSAsyncTask> taskMap;

    /**
     * A second put under the same tag replaces the map entry; the earlier task keeps running, but
     * cancelTask no longer reaches it.
     */
    public synchronized void putTask(String tag, OSSAsyncTask task) {
        taskMap.put(tag, task);
    }

    /**
     * Also called by PutCallback when a put ends, so it cancels only tasks that are neither
     * cancelled nor completed, and it removes the entry in every case; an unknown tag does
     * nothing.
     */
    public synchronized void cancelTask(String tag) {
        if (taskMap.containsKey(tag)) {
            OSSAsyncTask task = taskMap.get(tag);
            if (task != null && !task.isCanceled() && !task.isCompleted()) {
                task.cancel();
            }
            taskMap.remove(tag);
        }
    }

    /**
     * Requests credentials from the privilege endpoint with type comic_comment_img and a request
     * tag of tag; the parsed AliOssToken reaches callback only when its StatusCode is 200.
     */
    public void fetchOssToken(String tag, final ResultCallback<AliOssToken> callback) {
        CanOkHttp.getInstance().setCacheType(0).url(ApiUrls.buildSecureUrl("api/v1/config/get_oss_privilege")).setTag(tag)
                .add("type", "comic_comment_img")
                .setMaxRetry(3)
                .get().setCallBack(new JsonCallBack<AliOssToken>() {
            @Override
            public void onSuccess(AliOssToken bean) {
                if (callback != null) {
                    // Any other StatusCode is reported as a generic connection failure, and the
                    // reply's ErrorMessage is not passed on.
                    if (bean.StatusCode == 200) {
                        callback.onSuccess(bean);
                    } else {
                        callback.onFail(new Throwable(App.getInstance().getString(R.string.msg_connect_failed1)));
                    }
                }
            }

            @Override
            public void onFailure(int code, int errorCode, String msg) {
                // The library's msg becomes the Throwable message; with a null callback, both
                // outcomes are dropped.
                super.onFailure(code, errorCode, msg);
                if (callback != null) {
                    callback.onFail(new Throwable(msg));
                }
            }
        });
    }

    /**
     * Validates the input, then starts one asynchronous put of filePath. Every early failure
     * reports the same generic message and returns without starting a task; a null listener is
     * allowed, and then no one is told. The task is stored under taskKey so that
     * cancelTask(taskKey) can stop it.
     */
    public void uploadFile(String taskKey, AliOssToken bean, String filePath, FILE_TYPE type, UploadListener<String> listener) {
        if (bean == null || bean.AvailablePath == null || bean.AvailablePath.isEmpty() || TextUtils.isEmpty(filePath)) {
            if (listener != null) {
                listener.onFail(new Throwable(App.getInstance().getString(R.string.msg_failed)));
            }
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            if (listener != null) {
                listener.onFail(new Throwable(App.getInstance().getString(R.string.msg_failed)));
            }
            return;
        }
        String objectKey = buildObjectKey(filePath, type);
        // The remote key is the token's first AvailablePath entry plus the generated key, with no
        // separator added. For example, prefix "c/" and content uid "u1" for an image give
        // "c/u1.jpg".
        PutObjectRequest put = new PutObjectRequest(BUCKET_NAME, bean.AvailablePath.get(0) + objectKey, filePath);
        // A new client is built for each upload, so each put uses the credentials of the bean
        // passed in.
        OSS oss = createOssClient(bean);
        // Held until the task is recorded, so its completion callback cannot remove the entry first.
        synchronized (this) {
            OSSAsyncTask task = oss.asyncPutObject(put, new PutCallback(this, taskKey, listener, filePath));
            putTask(taskKey, task);
        }
    }

    /**
     * The client signs with the token's temporary key id, secret and security token. Connect and
     * socket timeouts are 15 * 1000 = 15000 ms, with at most 5 concurrent requests and 2 retries
     * after errors.
     */
    private OSS createOssClient(@NonNull AliOssToken bean) {
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(bean.AccessKeyId, bean.AccessKeySecret, bean.SecurityToken);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        return new OSSClient(App.getInstance(), ENDPOINT, credentialProvider, conf);
    }

    /**
     * Uploads filePathList from index onward, one file at a time. l gets onSuccess once per
     * uploaded file and has no separate completion call; the first failure goes to l and ends the
     * chain, so later files are never tried. With three paths and index 0, success on 0 starts 1,
     * success on 1 starts 2, and after 2 the next index 3 is not below size 3, so the chain stops.
     * An empty list, or an index past the end, fails at once.
     */
    public void uploadFileList(String taskKey, AliOssToken bean, @NonNull final List<String> filePathList, final int index, final FILE_TYPE type, final UploadListener<String> l) {
        if (filePathList.isEmpty() || filePathList.size() <= index) {
            if (l != null) l.onFail(new Throwable(App.getInstance().getString(R.string.msg_failed)));
            return;
        }
        final UploadListener<String> listener = new UploadListener<String>() {
            @Override
            public void onSuccess(String path, String result) {
                if (l != null) {
                    l.onSuccess(path, result);
                }
                int after = index + 1;
                if (after < filePathList.size()) {
                    // Every file reuses taskKey and bean; the next put starts only after the
                    // previous one succeeded and its entry was removed, so at most one entry for
                    // taskKey exists at a time.
                    uploadFileList(taskKey, bean, filePathList, after, type, l);
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                if (l != null) {
                    l.onFail(throwable);
                }
            }
        };
        uploadFile(taskKey, bean, filePathList.get(index), type, listener);
    }

    /**
     * IMAGE keys always end in .jpg, whatever the file's real extension; any other type gets no
     * suffix.
     */
    private String buildObjectKey(String filePath, FILE_TYPE type) {
        String key = "";
        if (type == FILE_TYPE.IMAGE) {
            key = buildImageKey(filePath);
        } else {
            key = buildKeyWithSuffix(filePath, "");
        }
        return key;
    }

    private String buildImageKey(String filePath) {
        return buildKeyWithSuffix(filePath, ".jpg");
    }

    private String buildKeyWithSuffix(String filePath, String suffix) {
        // The key body is ContentUidUtils.getContentUid(filePath), followed directly by suffix.
        return String.format("%s%s", ContentUidUtils.getContentUid(filePath), suffix);
    }

    /**
     * Completion handler for one put; being a static nested class, it holds the manager, key,
     * listener and path as explicit fields rather than as an outer reference.
     */
    private static class PutCallback implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
        final String filePath;
        final UploadListener<String> listener;
        final String taskKey;
        final UploadManager uploadManager;

        PutCallback(UploadManager uploadManager, String taskKey, UploadListener<String> listener, String filePath) {
            this.uploadManager = uploadManager;
            this.taskKey = taskKey;
            this.listener = listener;
            this.filePath = filePath;
        }

        @Override
        public void onSuccess(final PutObjectRequest request, PutObjectResult result) {
            // Frees the taskKey entry first, so the map does not keep finished tasks.
            uploadManager.cancelTask(taskKey);
            if (listener != null) {
                // The listener is called from a Runnable posted to MainHandler's handler, not
                // inside this SDK callback; with no listener, nothing is posted.
                MainHandler.getHandler().post(new PutSuccessTask(this, request));
            }
        }

        @Override
        public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
            uploadManager.cancelTask(taskKey);
            // 请求发生错误
            String expMsg = "";
            // When both exceptions are present, the service exception's text wins because it is
            // assigned last; with neither, the message is empty. Only the client exception's stack
            // trace is printed.
            if (clientException != null) {
                expMsg = clientException.toString();
                clientException.printStackTrace();
            }
            // 服务错误
            if (serviceException != null) {
                expMsg = serviceException.toString();
            }
            if (listener != null) {
                Throwable expection = new Throwable(expMsg);
                MainHandler.getHandler().post(new PutFailureTask(this, expection));
            }
        }
    }

    private static class PutSuccessTask implements Runnable {
        final PutCallback putCallback;
        final PutObjectRequest request;

        PutSuccessTask(PutCallback putCallback, PutObjectRequest request) {
            this.putCallback = putCallback;
            this.request = request;
        }

        @Override
        public void run() {
            // The result URL is IMAGE_BASE_URL, then the full object key, then a literal !webp;
            // key c/u1.jpg gives IMAGE_BASE_URL + "c/u1.jpg!webp". The first argument is the local
            // file path, not the URL.
            putCallback.listener.onSuccess(putCallback.filePath, IMAGE_BASE_URL + request.getObjectKey() + "!webp");
        }
    }

    private static class PutFailureTask implements Runnable {
        final PutCallback putCallback;
        final Throwable error;

        PutFailureTask(PutCallback putCallback, Throwable error) {
            this.putCallback = putCallback;
            this.error = error;
        }

        @Override
        public void run() {
            putCallback.listener.onFail(error);
        }
    }
}
