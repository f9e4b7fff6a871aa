/*
 * Obtains the device OAID through the MSA identifier SDK. On first use it reads a PEM certificate
 * from assets and registers it. It then initialises the SDK with a listener that pushes the
 * reported OAID into a blocking queue, and the calling thread waits on that queue up to the given
 * timeout. A nonzero init code is only logged, so the wait still happens, and every failure,
 * including any Throwable, ends in a null result.
 */
package com.welbeno.welsara.oaid;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.cytatro.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class MsaOaid {

    /**
     * Becomes true only when InitCert reports success, so a failed registration is retried on the
     * next fetch.
     */
    private static boolean certLoaded;

    public static final String certAssetName = "com.welbeno.welsara.cert.pem";

    /**
     * Blocks the caller for up to timeout and returns an OaidInfo tagged "MSA" only when a
     * non-empty OAID arrives in time.
     */
    @Nullable
    public static OaidInfo fetchMsaOaid(Context context, long timeout, TimeUnit unit) {
        try {
            LogUtils.debug("jdoe oaid enter fetchMsa info");
            String oaidPem;
            if (!certLoaded) {
                oaidPem = readAssetText(context, certAssetName);
                LogUtils.debug("jdoe oaid enter InitCert oaidPem : " + oaidPem.length());
                certLoaded = MdidSdkHelper.InitCert(context, oaidPem);
            }
            // Bridges the SDK callback to this thread: a value offered before poll starts is kept,
            // and one offered later wakes the waiting poll.
            BlockingQueue<String> queue = new LinkedBlockingQueue<>();
            int initSdk = MdidSdkHelper.InitSdk(context, false, new IIdentifierListener() {
                @Override
                public void onSupport(IdSupplier idSupplier) {
                    try {
                        LogUtils.debug("jdoe oaid fetchMsa onSupport oaid: " + idSupplier.getOAID());
                        // A getOAID failure is swallowed here, so nothing is offered and the poll
                        // below runs out its timeout.
                        queue.offer(idSupplier.getOAID());
                    } catch (Throwable e) {
                        LogUtils.debug("jdoe oaid fetchMsa info" + e.getMessage());
                    }
                }
            });
            if (initSdk != 0) {
                String errInfo;
                // Only picks log text for the init code; no branch returns early.
                switch (initSdk) {
                    case 1008611:
                        errInfo = ("Unsupported manufacturer");
                        break;
                    case 1008612:
                        errInfo = ("Unsupported device");
                        break;
                    case 1008613:
                        errInfo = ("Error loading configuration file");
                        break;
                    case 1008614:
                        errInfo = ("Callback will be executed in a different thread");
                        break;
                    case 1008615:
                        errInfo = ("Reflection call error");
                        break;
                    case 1008610:
                        errInfo = ("Init error begin");
                        break;
                    default:
                        errInfo = String.valueOf(initSdk);
                        break;
                }
                LogUtils.debug("jdoe oaid fetchMsa error : " + errInfo);
            }
            String poll;
            // poll yields null on timeout, and TextUtils.isEmpty treats null and empty alike, so
            // both fall through to the null return.
            if (!TextUtils.isEmpty(poll = queue.poll(timeout, unit))) {
                OaidInfo oaidInfo = new OaidInfo(poll);
                oaidInfo.setOaidSdk("MSA");
                return oaidInfo;
            }
        } catch (Throwable e) {
            LogUtils.debug("jdoe oaid fetchMsa error Throwable " + e.getMessage());
        }
        return null;
    }

    /**
     * Rejoins the lines with '\n', so any non-empty result ends in a newline; an IOException is
     * logged and yields an empty string.
     */
    public static String readAssetText(Context context, String assetFileName) {
        try (InputStream inputStream = context.getAssets().open(assetFileName);
             BufferedReader fr = new BufferedReader(new InputStreamReader(inputStream))) {
            StringBuilder sb = new StringBuilder();
            String line;
            while (null != (line = fr.readLine())) {
                sb.append(line).append('\n');
            }
            return sb.toString();
        } catch (IOException e) {
            LogUtils.warn("jdoe oaid loadPemFromAssetFile error : " + e.getMessage());
        }
        return "";
    }
}
