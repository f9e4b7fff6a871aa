/*
 * Base presenter that holds its view weakly, ties itself to a LifecycleOwner and manages one
 * loading dialog. attachView, or the ON_CREATE callback after bindOwner adds it as an observer,
 * records the owner and registers with EventBus when needsEventBus returns true. ON_DESTROY
 * disposes Rx subscriptions and cancels HTTP calls filed under tag, unregisters from EventBus,
 * dismisses the dialog and drops the view. bindUntilEvent works only after an owner is recorded.
 */
package com.welbeno.welsara.base.mvp;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.canyinghao.canokhttp.CanCallManager;
import com.welbeno.welsara.dialog.LoadingTipsDialog;
import com.cytatro.utils.RxUtils;
import com.uber.autodispose.AutoDisposeConverter;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;

import io.reactivex.disposables.Disposable;

/**
 * MVP里面的P的基类
 */
public abstract class IPresenter<V extends MvpView> implements LifecycleObserver {
    /**
     * The default Object.toString includes the identity hash, so the tag differs per instance
     * unless a subclass overrides toString.
     */
    public String tag = toString();
    /**
     * A weak reference, so the presenter does not keep the view alive; getView returns null once
     * the view is collected or after destroy.
     */
    private WeakReference<V> viewRef = null;

    private LoadingTipsDialog loadingDialog;
    /**
     * Time of the latest show call, used for the minimum display time.
     */
    private long showStartTime;
    private LifecycleOwner lifecycleOwner;
    private DialogInterface.OnDismissListener dismissListener;

    private void registerEventBusIfNeeded() {
        // The isRegistered check stops a second registration when both attachView and onCreate
        // run.
        if (needsEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Desc: 通过生命周期自动接触与presenter的绑定
     *
     * @param target 生命周期
     * @return 带有生命周期特征的Observable
     */
    public <T> AutoDisposeConverter<T> bindUntilEvent(Lifecycle.Event target) {
        if (lifecycleOwner != null) {
            return RxUtils.autoDispose(lifecycleOwner, target);
        } else {
            // Thrown when neither a LifecycleOwner view nor the ON_CREATE callback has supplied an
            // owner.
            throw new RuntimeException("LifecycleOwner is not created");
        }
    }

    public void attachView(@NonNull V view) {
        viewRef = new WeakReference<>(view);
        if (view instanceof LifecycleOwner) {
            lifecycleOwner = (LifecycleOwner) view;
        }
        registerEventBusIfNeeded();
        onViewAttached();
    }

    protected void onViewAttached() {

    }

    public void dismissDialog() {
        Dialog dialog = loadingDialog;
        if (dialog != null && dialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
        dismissListener = null;
    }

    public void dismissLoadingDialog(DialogInterface.OnDismissListener listener) {
        Dialog dialog = loadingDialog;
        if (dialog != null && dialog.isShowing()) {
            if (listener != null) {
                // The wrapper is built once and reused until the dialog is dismissed or
                // dismissDialog clears it. Later listeners passed here are ignored while it exists.
                if (dismissListener == null) {
                    dismissListener = new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            listener.onDismiss(dialog);
                            loadingDialog = null;
                            dismissListener = null;
                        }
                    };
                }
                loadingDialog.setOnDismissListener(dismissListener);
            }
            //保证加载至少显示1.5s
            long diff = showStartTime + 1500 - System.currentTimeMillis();
            // Example: shown at t and dismissed at t+200 gives diff 1300, so the dialog closes
            // 1300 ms later. Dismissed at t+1200 gives diff 300, which is under 500, so it closes
            // at once.
            if (diff < 500) {
                loadingDialog.dismiss();
            } else {
                loadingDialog.dismissDelayed(diff);
            }
        }
    }

    protected V getView() {
        return viewRef != null ? viewRef.get() : null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate(LifecycleOwner owner) {
        lifecycleOwner = owner;
        registerEventBusIfNeeded();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        RxUtils.disposeByTag(tag);
        CanCallManager.cancelCallByTag(tag);
        if (needsEventBus() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        dismissDialog();
        // If the view has already been collected, viewRef and lifecycleOwner are left as they are.
        if (isViewAttached()) {
            viewRef.clear();
            viewRef = null;
            lifecycleOwner = null;
        }
    }

    public boolean isViewAttached() {
        return getView() != null;
    }

    public boolean needsEventBus() {
        return false;
    }

    /**
     * 显示加载弹窗
     */
    public void showLoading(Context context) {
        // Zero icon and message ids mean the dialog's current icon and text are kept.
        showLoadingDialog(context, 0, 0, false);
    }

    public void showLoadingWithMessage(Context context, @StringRes int message) {
        showLoadingWithIconAndMessage(context, 0, message);
    }

    public void showLoadingWithIconAndMessage(Context context, @DrawableRes int iconRes, @StringRes int message) {
        showLoadingDialog(context, iconRes, message, false);
    }

    public void showLoadingDialog(Context context, @DrawableRes int iconRes, @StringRes int message, boolean cancelable) {
        // The dialog is reused, so cancelable takes effect only when a new one is created.
        if (loadingDialog == null && context != null) {
            loadingDialog = new LoadingTipsDialog(context, cancelable);
        }
        if (loadingDialog == null) {
            return;
        }
        if (iconRes != 0) {
            loadingDialog.setIconResource(iconRes);
        }
        if (message != 0) {
            loadingDialog.setTextResource(message);
        }
        // Reset even when the dialog is already showing, which restarts the minimum display
        // window.
        showStartTime = System.currentTimeMillis();
        if (loadingDialog.isShowing()) {
            return;
        }
        loadingDialog.show();
    }

    public void addDisposable(Disposable disposable) {
        RxUtils.addDisposable(tag, disposable);
    }

    /**
     * Disposables stored under another tag are not disposed by onDestroy, which clears only this
     * presenter's tag.
     */
    public void addDisposableWithTag(String tag, Disposable disposable) {
        RxUtils.addDisposable(tag, disposable);
    }

    public IPresenter bindOwner(LifecycleOwner owner) {
        if (owner != null) {
            // Registering as an observer is what delivers the ON_CREATE and ON_DESTROY callbacks
            // below.
            owner.getLifecycle().addObserver(this);
        }
        return this;
    }

    public <T> AutoDisposeConverter<T> bindUntilDestroy() {
        return bindUntilEvent(Lifecycle.Event.ON_DESTROY);
    }

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }
}
