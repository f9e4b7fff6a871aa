/*
 * Runs asynchronous downloads and uploads against one OSS bucket and reports each outcome to a
 * registered Android Handler as a Message. The OSSParam given at construction supplies the
 * context, the bucket and the credentials. Each request first calls initClient, which records the
 * action name on that param and builds a credential provider around it; it creates the shared OSS
 * client once and swaps its provider on later calls. SDK completions funnel into handleFailure and
 * handleSuccess, which drop the message when no Handler is registered, so register one before
 * starting a request. Uploads also notify an optional UploadCallback.
 */
package com.welbeno.welsara.icartoon.service.oss;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.service.oss.param.OSSParam;

import java.io.File;

import app.api.AppConstants;
import com.cytatro.utils.LogUtils;

/**
 * oss异步图片加载业务类
 */
public class OssService {

    private final String logTag = "OSSService";
    private final Context context;

    private OSS oss;
    private Handler handler;

    private OSSParam param;

    private UserBean user;

    private String bucketName;

    public OssService(OSSParam param) {
        this.param = param;
        this.context = param.getContext();
        this.bucketName = param.getBucketName();
    }

    /**
     * Posts MSG_PROGRESS with obj set to a two-element long array of transferred and total size.
     * For example, 512 of 2048 bytes gives obj {512, 2048}.
     */
    private void handleResponse(long currentSize, long totalSize) {
        LogUtils.info(logTag, "handleProgress start.");
        if (handler == null) {
            LogUtils.warn(logTag, " handler is null,ignore.");
            return;
        }

        Message msg = handler.obtainMessage();
        msg.what = OSSEvent.MessageCode.MSG_PROGRESS;
        long[] progress = new long[2];
        progress[0] = currentSize;
        progress[1] = totalSize;
        msg.obj = progress;
        handler.sendMessage(msg);
    }

    private void handleFailure(String msgInfo) {
        LogUtils.info(logTag, "handleResponseFailed start.");
        // Copying the field to a local means an unregisterHandler call landing between the null
        // check and sendMessage cannot leave this method sending through a null reference.
        Handler h = handler;
        if (h == null) {
            LogUtils.warn(logTag, " handler is null,ignore.");
            return;
        }
        Message msg = h.obtainMessage();
        msg.what = OSSEvent.MessageCode.MSG_FAILED;
        msg.obj = msgInfo;
        h.sendMessage(msg);
    }

    /**
     * 请求成功时处理响应结果
     */
    private void handleSuccess(OSSResult ossResult) {
        LogUtils.info(logTag, "handleResponseSuccess start.");
        Handler h = handler;
        if (h == null) {
            LogUtils.warn(logTag, " handler is null,ignore.");
            return;
        }

        Message msg = new Message();
        msg.what = OSSEvent.MessageCode.MSG_SUCCESS;
        // arg1 carries the param's Operate code, so one Handler can tell which upload finished;
        // for example, AvatarParam gives 1001. obj is the raw SDK result.
        msg.arg1 = param.getOperate().getCode();

        msg.obj = ossResult;
        h.sendMessage(msg);
    }

    /**
     * 建立OSS客户端
     */
    private void initClient(String operate) {
        LogUtils.info(logTag, "oss service init.");
        // Set before the provider is built, because a token source such as AvatarParam sends this
        // action name to its server when the SDK asks for credentials.
        param.setOssOperate(operate);
        ClientConfiguration config = new ClientConfiguration();
        // Values are in milliseconds, so both the connect and socket timeouts are 15 seconds.
        config.setConnectionTimeout(15 * 1000);
        config.setSocketTimeout(15 * 1000);

        // At most five requests run at once, and a failed request is retried up to two more times.
        config.setMaxConcurrentRequest(5);
        config.setMaxErrorRetry(2);

        //使用STS鉴权模式
        OSSCredentialProvider credentialProvider = new ParamCredentialProvider(param);

        // The client is created once per service with the application context. Later requests
        // reuse it and only replace its credential provider.
        if (oss == null) {
            oss = new OSSClient(context.getApplicationContext(),
                    AppConstants.ossEndpointHost, credentialProvider, config);
        } else {
            oss.updateCredentialProvider(credentialProvider);
        }
    }

    /**
     * 获取文件
     */
    public void getObject(String objectKey, final OSSCredentialProvider tokenGenerator) {
        // A null or empty key fails at once through the Handler, without contacting OSS.
        if (objectKey == null || objectKey.equals("")) {
            LogUtils.warn("AsyncGetImage", "ObjectNull");
            handleFailure("objectKey is null;");
            return;
        }
        initClient(OssAction.GET_OBJECT);
        GetObjectRequest get = new GetObjectRequest(bucketName, objectKey);
        oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onFailure(GetObjectRequest request, ClientException clientException,
                                  ServiceException serviceException) {
                // 请求异常
                String msgInfo = "";
                if (clientException != null) {
                    // 本地异常如网络异常等
                    LogUtils.error(logTag, "ErrorCode: " + clientException.toString());
                    msgInfo = clientException.toString();
                }
                // When both exceptions are present, the service error code overwrites the client
                // text, so the Handler sees the server-side code.
                if (serviceException != null) {
                    // 服务异常
                    LogUtils.error(logTag, "ErrorCode: " + serviceException.getErrorCode());
                    msgInfo = serviceException.getErrorCode();
                }
                handleFailure(msgInfo);
            }

            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                LogUtils.info(logTag, "onSuccess");
                // A null result is reported to the Handler as a failure, not as a success.
                if (result == null) {
                    handleFailure("result is null.");
                    return;
                }
                handleSuccess(result);
            }
        });
    }


    /**
     * 注册handler，用于接收自定义的事件
     *
     * @param mHandler
     */
    public void registerHandler(Handler mHandler) {
        LogUtils.info(logTag, "registerHandler start.");
        this.handler = mHandler;
    }

    /**
     * 取消handler，用于取消消息
     */
    public void unregisterHandler() {
        // After this, results of requests still in flight are logged and dropped.
        LogUtils.info(logTag, "unregisterHandler start.");
        if (handler == null) return;
        this.handler = null;
    }


    /**
     * 直接上传文件
     */
    public void uploadFile(String objectKey, String filePath, final UploadCallback callback) {
        LogUtils.info(logTag, "upLoadFile start.");
        // An empty key fails through the Handler and never reaches OSS; the callback is not called
        // on this path.
        if (objectKey.equals("")) {
            LogUtils.warn(logTag, "ObjectNull");
            handleFailure("objectKey is null.");
            return;
        }
        //对上传对象作判断
        File file = new File(filePath);  //转化为file
        // A missing local file also fails early, again without calling the callback.
        if (!file.exists()) {
            LogUtils.warn(logTag, "file not exist,filepath is : " + filePath);
            handleFailure("file not exist,filepath is : " + filePath);
            return;
        }

        initClient(OssAction.PUT_OBJECT);
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, filePath);

        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException,
                                  ServiceException serviceException) {
                // 请求异常
                String msgInfo = "";
                if (clientException != null) {
                    // 本地异常如网络异常等
                    LogUtils.error(logTag, "ErrorCode: " + clientException.toString());
                    msgInfo = clientException.toString();
                }
                if (serviceException != null) {
                    // 服务异常
                    LogUtils.error(logTag, "ErrorCode: " + serviceException.getErrorCode());
                    msgInfo = serviceException.getErrorCode();
                }
                handleFailure(msgInfo);
                // On failure the Handler message is sent first, then the optional callback hears
                // onFailure.
                if (null != callback) {
                    callback.onFailure();
                }

            }

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                LogUtils.info(logTag, "UploadSuccess");
                // On a null result the callback hears onFailure before the Handler gets its
                // failure message. On a real result, callback.onSuccess runs before the Handler's
                // success message is sent.
                if (result == null) {
                    if (null != callback) {
                        callback.onFailure();
                    }
                    handleFailure("result is null.");
                    return;
                } else {
                    if (null != callback) {
                        callback.onSuccess();
                    }
                }
                handleSuccess(result);
            }
        });
    }

    /**
     * Optional per-upload listener called from the SDK completion, alongside the Handler messages.
     * It carries no result data.
     */
    public interface UploadCallback {

        void onFailure();

        void onSuccess();
    }

}
