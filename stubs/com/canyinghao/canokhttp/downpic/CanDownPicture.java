// Stand-in for CanOkHttp's CanDownPicture: downloads pictures into a folder (file named by the MD5
// of the URL plus its extension) with the client given to initCanDown, reporting on the main thread.
package com.canyinghao.canokhttp.downpic;

import android.content.Context;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.handler.OkHandler;
import com.canyinghao.canokhttp.util.CanOkHttpUtil;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CanDownPicture {

    private static OkHttpClient client;

    /** The client used for pictures; maxRequests limits how many download at once. */
    public static void initCanDown(OkHttpClient okHttpClient, int maxRequests) {
        client = okHttpClient;
        if (maxRequests > 0) {
            client.dispatcher().setMaxRequests(maxRequests);
        }
    }

    public static PictureBean getPicturePath(String saveDir, String url) {
        String name = CanOkHttpUtil.MD5StringTo32Bit(url, true);
        String path = url == null ? "" : url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        int dot = path.lastIndexOf('.');
        if (dot > path.lastIndexOf('/') && path.length() - dot <= 6) {
            name += path.substring(dot);
        }
        PictureBean bean = new PictureBean();
        bean.url = url;
        bean.path = new File(saveDir, name).getAbsolutePath();
        return bean;
    }

    /** Saves into the app's cache folder for pictures. */
    public static Call downPic(Context context, String url, Map<String, String> header, OnDownPicListener listener) {
        return downPic(new File(context.getCacheDir(), "pictures").getAbsolutePath(), url, header, listener);
    }

    public static Call downPic(String saveDir, final String url, Map<String, String> header, final OnDownPicListener listener) {
        final PictureBean bean = getPicturePath(saveDir, url);
        final File target = new File(bean.path);
        Request.Builder builder = new Request.Builder();
        try {
            builder.url(url);
        } catch (IllegalArgumentException | NullPointerException e) {
            post(() -> listener.onFail(String.valueOf(url)));
            return null;
        }
        if (header != null) {
            for (Map.Entry<String, String> entry : header.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
        }
        OkHttpClient http = client != null ? client : CanOkHttp.getInstance().getHttpClient();
        Call call = http.newCall(builder.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                if (!c.isCanceled()) {
                    post(() -> listener.onFail(String.valueOf(e.getMessage())));
                }
            }

            @Override
            public void onResponse(Call c, Response response) {
                if (!response.isSuccessful() || response.body() == null) {
                    response.close();
                    post(() -> listener.onFail("HTTP " + response.code()));
                    return;
                }
                try {
                    CanOkHttp.writeBody(response.body(), target, null);
                } catch (IOException e) {
                    post(() -> listener.onFail(String.valueOf(e.getMessage())));
                    return;
                }
                post(() -> listener.onSuccess(target.getAbsolutePath(), target.length()));
            }
        });
        return call;
    }

    private static void post(Runnable runnable) {
        OkHandler.getInstance().post(runnable);
    }
}
