/*
 * OkHttp callback for the chapter-image request that TestNetActivity starts. It carries the URL,
 * the chapter and the fallback URL, so the runnables it posts to the UI thread can write a result
 * row and continue the retry chain. Both outcomes are dropped once the activity is null or
 * finishing, or its list is not bound.
 */
package com.welbeno.welsara.icartoon.ui.set;

import com.welbeno.welsara.icartoon.model.ChapterListItemBean;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

final class ImageRequestCallback implements Callback {
    final String url;
    final ChapterListItemBean chapter;
    final String fallbackUrl;
    final TestNetActivity testNetActivity;

    ImageRequestCallback(TestNetActivity activity, String url, ChapterListItemBean chapter, String fallbackUrl) {
        this.testNetActivity = activity;
        this.url = url;
        this.chapter = chapter;
        this.fallbackUrl = fallbackUrl;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (testNetActivity.activity != null && !testNetActivity.activity.isFinishing() && testNetActivity.recycler != null) {
            testNetActivity.activity.runOnUiThread(new ImageFailureRunnable(ImageRequestCallback.this, e));
        }
    }

    @Override
    public void onResponse(Call call, final Response response) throws IOException {

        if (testNetActivity.activity != null && !testNetActivity.activity.isFinishing() && testNetActivity.recycler != null) {
            testNetActivity.activity.runOnUiThread(new ImageResponseRunnable(ImageRequestCallback.this, response));
        } else {
            // Nothing will read this response, so it is closed here to release the connection.
            response.close();
        }

    }
}
