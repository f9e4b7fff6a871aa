/*
 * Keeps the latest load-skin-theme request and the latest resource check response, both guarded by
 * one lock, and turns check outcomes into result Intents. Each post method builds the Intent with
 * the callback name from the stored request, or an empty string when no request is stored.
 * sendEvent then posts the Intent on the default EventBus only when canSendEvent accepts the theme
 * id.
 */
package com.welbeno.welsara.main.skin.bean;

import android.content.Intent;

import com.welbeno.welsara.main.skin.http.CheckSkinResourceValidResponse;

import org.greenrobot.eventbus.EventBus;

/**
 * 保存加载皮肤主题事件与资源校验结果，满足条件时发送资源校验结果事件
 */
public class LoadingSkinInfoManager {
    /**
     * Sentinel id that passes canSendEvent without matching the stored response.
     */
    public static final long EMPTY_THEME_ID = -100;
    private LoadSkinThemeEvent mLoadSkinThemeEvent;
    private CheckSkinResourceValidResponse mCheckSkinResourceValidResponse;
    private final Object lock = new Object();

    /**
     * With no stored response, every id passes; otherwise the id must equal the response's theme
     * id or be EMPTY_THEME_ID. Example: with a stored response for theme 205, posting with 204 is
     * dropped, while posting with 205 or -100 is sent.
     */
    private boolean canSendEvent(long skinThemeId) {
        if (getCheckSkinResourceValidResponse() == null) {
            return true;
        }
        long checkSkinThemeId = getCheckSkinResourceValidResponse().getRemoteSkinThemeBean().getSkin_theme_id();
        if (skinThemeId == checkSkinThemeId) return true;
        // EMPTY_THEME_ID 始终允许发送
        return EMPTY_THEME_ID == skinThemeId;


    }

    private String getJsCallbackMethod() {
        mLoadSkinThemeEvent = getLoadSkinThemeEvent();
        return mLoadSkinThemeEvent != null ? mLoadSkinThemeEvent.getJsCallBackMethod() : "";
    }

    /**
     * An event that fails the check is dropped, with no retry and no log.
     */
    private void sendEvent(long skinThemeId, Intent intent) {
        if (canSendEvent(skinThemeId)) {
            EventBus.getDefault().post(intent);
        }
    }

    public CheckSkinResourceValidResponse getCheckSkinResourceValidResponse() {
        synchronized (lock) {
            return mCheckSkinResourceValidResponse;
        }
    }

    public LoadSkinThemeEvent getLoadSkinThemeEvent() {
        synchronized (lock) {
            return mLoadSkinThemeEvent;
        }
    }

    public void setCheckSkinResourceValidResponse(CheckSkinResourceValidResponse checkSkinResourceValidResponse) {
        synchronized (lock) {
            mCheckSkinResourceValidResponse = checkSkinResourceValidResponse;
        }
    }

    public void setLoadSkinThemeEvent(LoadSkinThemeEvent loadSkinThemeEvent) {
        synchronized (lock) {
            mLoadSkinThemeEvent = loadSkinThemeEvent;
        }
    }

    /**
     * 发送下载失败事件
     */
    public void postFailEvent(long skinThemeId, String errorMsg) {
        sendEvent(skinThemeId, CheckSkinResourceValidEvent.createFailEvent(errorMsg, getJsCallbackMethod()));
    }

    /**
     * 发送资源不可用 的 事件
     */
    public void postInvalidEvent(long skinThemeId) {
        sendEvent(skinThemeId, CheckSkinResourceValidEvent.createInvalidEvent(getJsCallbackMethod()));
    }

    /**
     * 发送下载成功事件
     */
    public void postSuccessEvent(long skinThemeId, String validResourcePath) {
        sendEvent(skinThemeId, CheckSkinResourceValidEvent.createSuccessEvent(validResourcePath, getJsCallbackMethod()));
    }

}
