/*
 * Runs on the UI thread after an image request fails with an IOException. It records a failed row
 * holding the URL and the exception message, then hands over to traceDnsRetry, which traces DNS
 * for the host and may request the image again.
 */
package com.welbeno.welsara.icartoon.ui.set;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.TestNetBean;

import java.io.IOException;

class ImageFailureRunnable implements Runnable {

    private final ImageRequestCallback callback;
    private final IOException e;

    ImageFailureRunnable(ImageRequestCallback callback, IOException e) {
        this.callback = callback;
        this.e = e;
    }

    @Override
    public void run() {
        String host = callback.testNetActivity.extractHost(callback.url);
        TestNetBean testNetBean = new TestNetBean();
        testNetBean.title = callback.testNetActivity.getString(R.string.msg_test_img_failed, host);
        testNetBean.msg = callback.url;
        testNetBean.msgList = e.getMessage();
        callback.testNetActivity.adapter.addLastItem(testNetBean);
        callback.testNetActivity.traceDnsRetry(host, callback.chapter, callback.fallbackUrl);
    }
}
