/*
 * Builds Intents that report the outcome of a skin resource check, each wrapping a serializable
 * instance of this class under the "intent_bean" extra with EVENT_CODE as the action. The three
 * static factories set the result code (0 fail, 1 invalid, 2 success) and only the fields that
 * outcome needs. A receiver reads the bean back, branches on isFail, isInvalid or isSuccess, and
 * can reply to the stored JS callback name.
 */
package com.welbeno.welsara.main.skin.bean;

import android.content.Intent;

import annotation.skin.DownloadMessages;

import java.io.Serializable;

/**
 * 皮肤资源校验结果 的 发送事件
 */
public class CheckSkinResourceValidEvent implements Serializable {
    /**
     * Used as the Intent action, so receivers must filter on this exact string.
     */
    public static final String EVENT_CODE = "check_skin_resource_valid_event";


    /**
     * Fixed so that an instance serialized into an Intent extra still deserializes after fields
     * are added to the class.
     */
    private static final long serialVersionUID = -2688371406635424047L;
    /**
     * 下载资源结果码：0 失败，1 不可用，2 成功
     */
    private @DownloadMessages
    int loadResultCode;
    /**
     * 错误消息
     */
    private String errorMsg;
    /**
     * 校验资源有效path
     */
    private String validResourcePath;
    /**
     * js 回调
     */
    private String jsCallBackMethod;

    public static final int JS_CALLBACK_FAIL = 0;
    public static final int JS_CALLBACK_SUCCESS = 1;

    /**
     * Only the fail event carries errorMsg; validResourcePath stays null here.
     */
    public static Intent createFailEvent(String error, String jsCallBackMethod) {
        CheckSkinResourceValidEvent event = new CheckSkinResourceValidEvent();
        event.setLoadResultCode(0);
        event.setErrorMsg(error);
        event.setJsCallBackMethod(jsCallBackMethod);
        return createIntent(event);
    }

    /**
     * Shared by all three factories so the action and the extra key cannot drift apart; the bean
     * must be Serializable for this putExtra overload.
     */
    private static Intent createIntent(CheckSkinResourceValidEvent event) {
        Intent intent = new Intent(EVENT_CODE);
        intent.putExtra("intent_bean", event);
        return intent;
    }

    public static Intent createInvalidEvent(String jsCallBackMethod) {
        CheckSkinResourceValidEvent event = new CheckSkinResourceValidEvent();
        event.setLoadResultCode(1);
        event.setJsCallBackMethod(jsCallBackMethod);
        return createIntent(event);

    }

    /**
     * The path is set only here, so it is null on fail and invalid events.
     */
    public static Intent createSuccessEvent(String validResourcePath, String jsCallBackMethod) {
        CheckSkinResourceValidEvent event = new CheckSkinResourceValidEvent();
        event.setLoadResultCode(2);
        event.setValidResourcePath(validResourcePath);
        event.setJsCallBackMethod(jsCallBackMethod);
        return createIntent(event);
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getJsCallBackMethod() {
        return jsCallBackMethod;
    }

    public @DownloadMessages
    int getLoadResultCode() {
        return loadResultCode;
    }

    public String getValidResourcePath() {
        return validResourcePath;
    }

    /**
     * For events built by the factories exactly one of isFail, isInvalid and isSuccess is true; a
     * code outside 0 to 2 makes all three false.
     */
    public boolean isFail() {
        return loadResultCode == 0;
    }

    public boolean isInvalid() {
        return 1 == loadResultCode;
    }


    public boolean isSuccess() {
        return 2 == loadResultCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setJsCallBackMethod(String jsCallBackMethod) {
        this.jsCallBackMethod = jsCallBackMethod;
    }

    public void setLoadResultCode(@DownloadMessages int loadResultCode) {
        this.loadResultCode = loadResultCode;
    }

    public void setValidResourcePath(String validResourcePath) {
        this.validResourcePath = validResourcePath;
    }
}
