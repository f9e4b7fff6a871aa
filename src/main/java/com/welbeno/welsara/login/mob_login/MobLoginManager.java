/*
 * Sends each quick-login request straight to the phone login screen. Both start methods store the
 * source values in static fields shared by all instances. jumpToPhoneLogin then tears down any
 * timer and dialog this instance holds and starts PhoneQuickLoginActivity. cancel sets the
 * cancelled flag and releases the progress dialog, and the package-private getters return
 * whichever source values were stored last.
 */
package com.welbeno.welsara.login.mob_login;

import android.content.Context;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.dialog.NoCancelDialog;
import com.welbeno.welsara.login.PhoneQuickLoginActivity;
import com.cytatro.utils.RxUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.disposables.Disposable;

public class MobLoginManager {

    /**
     * Tag to log.
     */
    private static final String LOG_TAG = "MobTechLoginManager";

    private AtomicBoolean started;

    private AtomicBoolean running;

    private AtomicBoolean finished;
    /**
     * 是否取消的标志
     */
    private AtomicBoolean cancelled;
    /**
     * Static, so a call on any instance overwrites the values that jumpToPhoneLogin and the
     * getters read.
     */
    private static int sourceFrom;
    private static int sourceType;
    /**
     * 定时器
     */
    private Disposable timerDisposable;
    /**
     * 进度弹出框
     */
    private NoCancelDialog progressDialog;

    public MobLoginManager() {
        started = new AtomicBoolean(false);
        running = new AtomicBoolean(false);
        finished = new AtomicBoolean(false);
        cancelled = new AtomicBoolean(false);
    }

    private void cancelTimer() {
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
    }

    /**
     * The timer is disposed before the dialog is hidden, so the repeating timer that calls this
     * method stops emitting.
     */
    private void dismissDialogs() {
        cancelTimer();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void jumpToPhoneLogin() {
        dismissDialogs();
        // Started from the application context with the static sourceFrom and sourceType last
        // stored by startQuickLogin.
        PhoneQuickLoginActivity.start(App.getInstance(), sourceFrom, sourceType);
    }

    public void cancel() {
        cancelled.set(true);
        dismissDialogs();
        // releaseResources runs only after dismissDialogs has hidden the dialog. The field is then
        // nulled so a later showProgressDialog builds a fresh dialog; nothing resets the cancelled
        // flag once it is set.
        if (progressDialog != null) {
            progressDialog.releaseResources();
        }
        progressDialog = null;
    }

    /**
     * 是否被取消
     *
     * @return true：被取消
     */
    private boolean isCancelled() {
        return cancelled.get();
    }

    /**
     * Always goes straight to phone login. The source arguments are stored; the Context is not used here.
     */
    public void startQuickLogin(Context context, int sourceFrom, int sourceType) {
        MobLoginManager.sourceFrom = sourceFrom;
        MobLoginManager.sourceType = sourceType;
        jumpToPhoneLogin();
    }

    /**
     * Neither the context nor parentActivityFinshFlag is read, so the call behaves exactly like
     * startQuickLogin.
     */
    public void startQuickLoginWithFlag(Context context, int sourceFrom, int sourceType, boolean parentActivityFinshFlag) {
        MobLoginManager.sourceFrom = sourceFrom;
        MobLoginManager.sourceType = sourceType;
        jumpToPhoneLogin();
    }

    /**
     * Returns at once for a null context or for a dialog that is already showing; an existing
     * hidden dialog is released and replaced before the new one is shown.
     */
    private void showProgressDialog(Context context) {
        if (context == null) {
            return;
        }
        if (null != progressDialog) {
            if (progressDialog.isShowing()) {
                return;
            }
            progressDialog.releaseResources();
            progressDialog = null;
        }
        progressDialog = new NoCancelDialog(context);
        progressDialog.setMessageText(context.getString(R.string.handling_progressing));
        progressDialog.show();
        // The subscription is disposed inside its own first callback through dismissDialogs, so
        // only one tick reaches it.
        timerDisposable = RxUtils.intervalMillisOnMain(1200L)
                .compose(RxUtils.ioToMain())
                .subscribe(new RxUtils.EmptyConsumer<Long>() {

                    @Override
                    public void accept(Long aLong) {
                        dismissDialogs();
                    }
                });
    }

    static int getSourceFrom() {
        return sourceFrom;
    }

    static int getSourceType() {
        return sourceType;
    }
}
