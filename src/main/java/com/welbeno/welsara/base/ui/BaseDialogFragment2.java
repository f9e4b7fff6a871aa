/*
 * Registers this dialog fragment with the default EventBus in onCreate and unregisters it in
 * onDestroy, but only when a subclass overrides isRegisterEventBus to return true. Each step
 * checks isRegistered first, so a repeated register or an unregister of an unregistered instance
 * is skipped.
 */
package com.welbeno.welsara.base.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.cytatro.dialog.BaseDialogFragment;

import annotation.MaybeNull;

import org.greenrobot.eventbus.EventBus;

/**
 * 实现DialogFragment添加 EventBus 事件注册及取消注册的自动处理
 */
public abstract class BaseDialogFragment2 extends BaseDialogFragment {

    /**
     * 回调该方法动态确认是否需要自动处理 EventBus 的注册及取消注册操作， 默认否
     *
     * @return 是或者否
     */
    public boolean isRegisterEventBus() {
        // The value is read again in onDestroy, so if it turns false after onCreate, the
        // unregister step is skipped and the fragment stays registered.
        return false;
    }

    @Override
    public void onCreate(@Nullable @MaybeNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEventBus();
    }

    @Override
    public void onDestroy() {
        unRegisterEventBus();
        super.onDestroy();
    }

    /**
     * 注册事件订阅
     */
    private void registerEventBus() {
        if (isRegisterEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 取消事件订阅
     */
    private void unRegisterEventBus() {
        if (isRegisterEventBus() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
