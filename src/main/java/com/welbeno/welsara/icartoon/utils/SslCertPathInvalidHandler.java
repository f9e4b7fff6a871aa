/*
 * Reacts when CanOkHttp reports a certificate-path failure. At most once per 30 seconds it starts
 * trace reporting, switches the global config to remote PEM mode, clears the PEM-updated flag,
 * asks HttpsPemManager for a new PEM file and reports the event. run only shows the cert-invalid
 * toast.
 */
package com.welbeno.welsara.icartoon.utils;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.SLLCertPathInvalidListener;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.utils.https.HttpsPemFileLoader;
import com.welbeno.welsara.icartoon.utils.https.HttpsPemManager;
import com.welbeno.welsara.icartoon.utils.report.ReportDataTraceHelper;

import logging.AppLogger;

/**
 * 出现证书失效时处理器
 */

public class SslCertPathInvalidHandler implements SLLCertPathInvalidListener, Runnable {
    private static final String TAG = "AppInitSSLCertPathInValidListener";

    // 上次记录时间
    private long lastInvalidTime = 0;

    @Override
    public void onSLLCertPathInvalid() {
        AppLogger.log(TAG, "devuser-pemfile Enter onSLLCertPathInvalid");

        long now = System.currentTimeMillis();
        // 30秒内，不触发更新动作
        if (0 != lastInvalidTime && now - lastInvalidTime < (30 * 1000)) {
            AppLogger.log(TAG, "devuser-pemfile Exit onSLLCertPathInvalid limit time");
            return;
        }


        ReportDataTraceHelper.getInstance().enableStartTrace();

        // remotePemEnabled is set before applySslConfig runs on the global config, and pemUpdated
        // is cleared before requestPemUpdate.
        HttpsPemManager.remotePemEnabled = true;
        HttpsPemManager.applySslConfig(CanOkHttp.getGlobalConfig());
        HttpsPemFileLoader.pemUpdated = false;

        HttpsPemManager.getInstance().requestPemUpdate();

        // The time is saved only after the update was requested, so the 30-second window starts
        // from a completed attempt.
        lastInvalidTime = now;
        ReportDataTraceHelper.getInstance().eventDataTraceReport(TAG, "onSLLCertPathInvalid", "证书失效。");
    }

    @Override
    public void run() {
        ToastHelper.getInstance().showToast(R.string.txt_cert_path_invalid);
    }
}
