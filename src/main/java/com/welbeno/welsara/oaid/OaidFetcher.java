/*
 * Wraps the MSA OAID lookup with a native library load and timing, and returns null if either step
 * throws.
 */
package com.welbeno.welsara.oaid;

import android.content.Context;

import androidx.annotation.Nullable;

import com.cytatro.utils.LogUtils;

import java.util.concurrent.TimeUnit;

public class OaidFetcher {

    private final Context context;
    private final long timeout;
    private final TimeUnit timeUnit;

    public OaidFetcher(Context context, long timeout, TimeUnit timeUnit) {
        this.context = context;
        this.timeout = timeout;
        this.timeUnit = timeUnit;
    }

    @Nullable
    public OaidInfo fetchOaid() {
        LogUtils.debug("jdoe oaid enter fetch start");
        OaidInfo msaOaid = null;
        try {
            // The logged time covers both the library load and the blocking fetch.
            long start = System.currentTimeMillis();
            // Loaded before the SDK call; if loading throws, the catch logs it and fetchMsaOaid is
            // never reached.
            System.loadLibrary("msaoaidsec");
            msaOaid = MsaOaid.fetchMsaOaid(context, timeout, timeUnit);
            LogUtils.debug("jdoe oaid finish :" + (System.currentTimeMillis() - start) + " ms");
        } catch (Throwable e) {
            LogUtils.debug("jdoe oaid " + e.getMessage());
        }
        return msaOaid;
    }
}
