/*
 * Turns an HTTP response for the chapter image into a list row on the UI thread. A 2xx status
 * gives a success row with a header report, and any other status gives a failed row. Either way
 * control goes to traceDnsRetry, so a good response still triggers a DNS trace and another fetch
 * until the retry count runs out.
 */
package com.welbeno.welsara.icartoon.ui.set;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.TestNetBean;

import okhttp3.Response;

class ImageResponseRunnable implements Runnable {

    private final ImageRequestCallback callback;
    private final Response response;

    ImageResponseRunnable(ImageRequestCallback callback, Response response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        String host = callback.testNetActivity.extractHost(callback.url);
        TestNetBean testNetBean = new TestNetBean();
        String testLogMsg = "";
        boolean isTestSuccess = false;
        // A null response leaves the report empty and counts as a failure.
        if (response != null) {
            // This call also fills picUrl on the bean with the request URL.
            testLogMsg = callback.testNetActivity.buildResponseReport(testNetBean, response);
            isTestSuccess = response.isSuccessful();
        }
        if (isTestSuccess) {
            testNetBean.title = callback.testNetActivity.getString(R.string.msg_test_img_success, host);
            testNetBean.isSuccess = true;
            testNetBean.msg = callback.url;
            testNetBean.msgList = testLogMsg;
            callback.testNetActivity.adapter.addLastItem(testNetBean);
            callback.testNetActivity.traceDnsRetry(host, callback.chapter, callback.fallbackUrl);
        } else {
            testNetBean.title = callback.testNetActivity.getString(R.string.msg_test_img_failed, host);
            testNetBean.msg = callback.url;
            testNetBean.msgList = testLogMsg;
            callback.testNetActivity.adapter.addLastItem(testNetBean);
            callback.testNetActivity.traceDnsRetry(host, callback.chapter, callback.fallbackUrl);
        }
    }
}
