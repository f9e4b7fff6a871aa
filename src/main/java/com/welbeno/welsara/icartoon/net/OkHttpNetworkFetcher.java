/*
 * Fetches images for Fresco's pipeline through an OkHttp client, one asynchronous call per image.
 * Fresco calls createFetchState and then fetch, which builds a GET with user-agent and referer
 * headers, hooks cancellation into the producer context and enqueues the call. The OkHttp callback
 * streams the body to Fresco's callback, or sends errors through handleFailure. onFetchCompletion
 * stamps the finish time, and getExtraMap turns the three timestamps kept in OkHttpFetchState into
 * durations. The static value set by setUserAgent is shared by every instance and becomes each new
 * fetch state's referer.
 */
package com.welbeno.welsara.icartoon.net;

import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.producers.BaseNetworkFetcher;
import com.facebook.imagepipeline.producers.BaseProducerContextCallbacks;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.facebook.imagepipeline.producers.ProducerContext;
import com.cytatro.utils.SslUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpNetworkFetcher extends BaseNetworkFetcher<OkHttpNetworkFetcher.OkHttpFetchState> {

    /**
     * Marks where the cache-key part of an image URL ends; ComicCacheKeyFactory keys on the text
     * before its first occurrence.
     */
    public static final String SEPARATOR = "##_##";

    private static final String TAG = "OkHttpNetworkFetchProducer";
    private static final String QUEUE_TIME_KEY = "queue_time";
    private static final String FETCH_TIME_KEY = "fetch_time";
    public static final String TOTAL_TIME_KEY = "total_time";
    public static final String IMAGE_SIZE_KEY = "image_size";
    public static final String USER_AGENT_HEADER = "User-Agent";
    public static final String REFERER_HEADER = "Referer";
    private Executor executor;
    private OkHttpClient client;
    private String userAgent;

    /**
     * Written by setUserAgent and read once per OkHttpFetchState construction, where it becomes
     * that state's referer field.
     */
    private static AtomicReference<String> CUSTOM_USER_AGENT = new AtomicReference<>();

    public OkHttpNetworkFetcher(OkHttpClient client, String userAgent) {
        this.client = client;
        // The dispatcher's executor is reused so that cancellation requested on the main thread
        // can run on an OkHttp worker thread.
        this.executor = client.dispatcher().executorService();
        this.userAgent = userAgent;
    }

    @Override
    public OkHttpFetchState createFetchState(
            Consumer<EncodedImage> consumer, ProducerContext producerContext) {
        return new OkHttpFetchState(consumer, producerContext);
    }

    @Override
    public void fetch(final OkHttpFetchState fetchState, final NetworkFetcher.Callback callback) {
        // Stamped before the request is built, so the reported queue time covers header setup and
        // waiting in the dispatcher as well as the network round trip.
        fetchState.submitTime = SystemClock.elapsedRealtime();
        Uri uri = fetchState.getUri();
        String strurl = uri.toString();
        Request.Builder mBuilder = new Request.Builder();
        String realUserAgent;
        // Any URL whose string ends in webp (case-sensitive, so a trailing query string defeats
        // it) gets a fixed desktop Chrome user agent instead of the configured one.
        if (!TextUtils.isEmpty(strurl) && strurl.endsWith("webp")) {
            realUserAgent = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_12_2) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.76 Safari/537.36";
        } else {
            realUserAgent = userAgent;
        }
        mBuilder.addHeader(USER_AGENT_HEADER, realUserAgent);
        String Referer = fetchState.referer;
        // OkHttp's addHeader throws on characters outside printable ASCII, so a supplied referer
        // is first passed through SslUtils.escapeUnicode; a null or empty one is replaced by a
        // fixed default.
        if (!TextUtils.isEmpty(Referer)) {
            Referer = SslUtils.escapeUnicode(Referer);
            mBuilder.addHeader(REFERER_HEADER, Referer);
        } else {
            Referer = "https://m.reader.example";
            mBuilder.addHeader(REFERER_HEADER, Referer);
        }
        // noStore means the response is neither stored in nor served from OkHttp's HTTP cache, so
        // caching rests with Fresco's own caches.
        final Request request = mBuilder.cacheControl(new CacheControl.Builder().noStore().build()).url(strurl).get().build();
        final Call call = client.newCall(request);

        fetchState.getContext()
                .addCallbacks(
                        new BaseProducerContextCallbacks() {
                            // Cancelling the call makes call.isCanceled() true, which
                            // handleFailure uses to report cancellation instead of the resulting
                            // IOException.
                            @Override
                            public void onCancellationRequested() {
                                // 不在主线程直接取消，主线程上交给执行器取消
                                if (Looper.myLooper() != Looper.getMainLooper()) {
                                    call.cancel();
                                } else {
                                    executor.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            call.cancel();
                                        }
                                    });
                                }
                            }
                        });
        call.enqueue(
                new okhttp3.Callback() {
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Stamped when headers arrive and before the body is read, splitting queue
                        // time from body download time.
                        fetchState.responseTime = SystemClock.elapsedRealtime();
                        final ResponseBody body = response.body();
                        try {
                            // A non-2xx status is reported as a CodeException holding the status;
                            // the return still runs the finally block, so the body is closed.
                            if (!response.isSuccessful()) {
                                int code = response.code();
                                handleFailure(call, new CodeException("Unexpected HTTP code " + response, code), callback);
                                return;
                            }

                            long contentLength = body.contentLength();
                            // OkHttp reports -1 when the length is unknown, for example with
                            // chunked transfer; that is passed to Fresco as 0.
                            if (contentLength < 0) {
                                contentLength = 0;
                            }
                            // The stream is consumed inside this callback, so the body may only be
                            // closed afterwards in finally.
                            callback.onResponse(body.byteStream(), (int) contentLength);
                        } catch (Throwable e) {
                            // Catching Throwable also routes exceptions thrown by Fresco's
                            // callback into the failure path.
                            handleFailure(call, e, callback);
                        } finally {
                            try {
                                body.close();
                            } catch (Exception e) {
                                FLog.w(TAG, "Exception when closing response body", e);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        handleFailure(call, e, callback);
                    }
                });
    }

    /**
     * Shared by both OkHttp callbacks, so a failure caused by cancellation is reported the same
     * way whether it surfaces in onResponse or onFailure.
     */
    private void handleFailure(Call call, Throwable throwable,  NetworkFetcher.Callback callback) {

        // Chooses onCancellation when call.isCanceled() is true; otherwise the throwable goes to onFailure.
        if (call.isCanceled()) {
            callback.onCancellation();
        } else {
            callback.onFailure(throwable);
        }
    }

    @Override
    public Map<String, String> getExtraMap(
            OkHttpFetchState fetchState, int byteSize) {
        // Example: submit 1000, response 1300 and complete 1800 (milliseconds of elapsedRealtime)
        // give queue_time 300, fetch_time 500 and total_time 800.
        Map<String, String> extraMap = new HashMap<>(4);
        extraMap.put(QUEUE_TIME_KEY, Long.toString(fetchState.responseTime - fetchState.submitTime));
        extraMap.put(FETCH_TIME_KEY, Long.toString(fetchState.completeTime - fetchState.responseTime));
        extraMap.put(TOTAL_TIME_KEY, Long.toString(fetchState.completeTime - fetchState.submitTime));
        extraMap.put(IMAGE_SIZE_KEY, Integer.toString(byteSize));
        return extraMap;
    }

    /**
     * Per-fetch state carrying the three elapsedRealtime stamps, written in fetch, the response
     * callback and onFetchCompletion respectively.
     */
    public static class OkHttpFetchState extends FetchState {
        public long submitTime;
        public long responseTime;
        public long completeTime;
        /**
         * Read once at construction, so setUserAgent affects only fetches created afterwards;
         * while it is unset this is null and fetch falls back to the default referer.
         */
        public String referer =  CUSTOM_USER_AGENT.get();

        public OkHttpFetchState(
                Consumer<EncodedImage> consumer, ProducerContext producerContext) {
            super(consumer, producerContext);
        }
    }

    private int randomInRange(int min, int max) {
        // Inclusive on both ends: min 2 and max 5 scale Math.random() by 4, truncate to 0..3, and
        // add 2, giving 2..5.
        return (int) (Math.random() * (max - min + 1)) + min;
    }


    @Override
    public void onFetchCompletion( final OkHttpFetchState fetchState, final int byteSize) {
        // Called after Fresco has read the whole body, so completeTime minus responseTime is the
        // download time.
        fetchState.completeTime = SystemClock.elapsedRealtime();
    }

    public void setUserAgent(String userAgent) {
        // Static, so the new value applies to every fetcher instance in the process, not only this
        // one.
        CUSTOM_USER_AGENT.set(userAgent);
    }
}
