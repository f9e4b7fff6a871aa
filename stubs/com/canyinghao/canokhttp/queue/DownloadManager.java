// Stand-in for CanOkHttp's DownloadManager: a queue of file downloads over OkHttp. Each request is
// saved into its folder under the URL's file name; events go to the request's own callback and,
// unless the request is quiet, to the global callback, on the main thread.
package com.canyinghao.canokhttp.queue;

import android.content.Context;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.handler.OkHandler;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class DownloadManager {

    private final Context context;
    private CanFileGlobalCallBack globalCallBack;
    private final Set<String> running = new HashSet<>();

    public DownloadManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setGlobalCallBack(CanFileGlobalCallBack callBack) {
        globalCallBack = callBack;
    }

    public static class Request {

        final String url;
        final String destDir;
        boolean quiet;

        public Request(String url, String destDir) {
            this.url = url;
            this.destDir = destDir;
        }

        /** Only the request's own callback hears about this download. */
        public Request enableDownLoadQuiet() {
            quiet = true;
            return this;
        }
    }

    private interface Event {
        void send(CanFileGlobalCallBack callBack);
    }

    private void emit(final Request request, final CanFileGlobalCallBack callBack, final Event event) {
        OkHandler.getInstance().post(() -> {
            if (callBack != null) {
                event.send(callBack);
            }
            if (!request.quiet && globalCallBack != null) {
                event.send(globalCallBack);
            }
        });
    }

    public void enqueue(final Request request, final CanFileGlobalCallBack callBack) {
        final String url = request.url;
        String dir = request.destDir != null ? request.destDir : context.getCacheDir().getAbsolutePath();
        final File target = new File(dir, CanOkHttp.fileNameOf(url));
        synchronized (running) {
            if (running.contains(url)) {
                emit(request, callBack, cb -> cb.onDowning(url));
                return;
            }
            running.add(url);
        }
        final okhttp3.Request httpRequest;
        try {
            httpRequest = new okhttp3.Request.Builder().url(url).build();
        } catch (IllegalArgumentException | NullPointerException e) {
            finish(url);
            emit(request, callBack, cb -> cb.onFailure(url, CanOkHttp.ERROR_NETWORK, 0, String.valueOf(e.getMessage())));
            return;
        }
        emit(request, callBack, cb -> cb.onStart(url));
        CanOkHttp.getInstance().url(url).getHttpClient().newCall(httpRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(url);
                emit(request, callBack, cb -> cb.onFailure(url, CanOkHttp.ERROR_NETWORK, 0, String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                if (!response.isSuccessful() || response.body() == null) {
                    response.close();
                    finish(url);
                    emit(request, callBack, cb -> cb.onFailure(url, CanOkHttp.ERROR_HTTP, code, response.message()));
                    return;
                }
                try {
                    CanOkHttp.writeBody(response.body(), target, (read, total, done) ->
                            emit(request, callBack, cb -> cb.onProgress(url, read, total, done)));
                } catch (IOException e) {
                    finish(url);
                    emit(request, callBack, cb -> cb.onFailure(url, CanOkHttp.ERROR_NETWORK, code, String.valueOf(e.getMessage())));
                    return;
                }
                finish(url);
                emit(request, callBack, cb -> cb.onFileSuccess(url, code, "", target.getAbsolutePath(), true));
            }
        });
    }

    private void finish(String url) {
        synchronized (running) {
            running.remove(url);
        }
    }
}
