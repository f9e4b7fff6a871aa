/*
 * Prefetches a chapter's page images into Fresco's disk cache one image at a time, each chain
 * moving to the next index only after the previous prefetch ends. startPrefetch runs only when
 * Wi-Fi auto-caching is enabled and Wi-Fi is connected, splits the list with
 * ChannelUtils.splitList(list, 2) and starts one chain at index 0 of each sublist. A chain step is
 * posted to the activity's UI thread as a PrefetchTask, which calls prefetchImage, and either
 * outcome of the disk prefetch posts startIndex + 1. The cancelled flag and the weak activity
 * reference are the shared state every step checks, and stopPrefetch sets the flag so running
 * chains stop at their next step.
 */
package com.welbeno.welsara.icartoon.ui.read.helper;

import android.net.Uri;
import android.text.TextUtils;

import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.ReadBean;
import com.welbeno.welsara.icartoon.model.SetConfigBean;
import com.welbeno.welsara.icartoon.ui.read.ReadActivity;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.listener.BaseRequestListener;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class ChapterImagePrefetcher {

    /**
     * Weak, so pending chains do not hold the reading activity alive; clearActivity empties it to
     * end them.
     */
    private WeakReference<ReadActivity> activityRef;
    /**
     * Holds only the data source of the most recently started step, across all chains.
     */
    private DataSource<Void> prefetchDataSource;
    /**
     * Read at the start of each step; startPrefetch resets it to false before starting new chains.
     */
    private boolean cancelled;
    /**
     * Screen width, used as both width and height of the resize hint for every request.
     */
    private final int imageSize;

    public ChapterImagePrefetcher(ReadActivity activity) {
        this.activityRef = new WeakReference<>(activity);
        this.imageSize = ChannelUtils.getScreenWidth();
    }

    /**
     * Returns null when the reference was cleared, the activity was collected, or it is finishing,
     * and each chain step and listener callback stops on null.
     */
    private ReadActivity getActivity() {
        if (activityRef == null || activityRef.get() == null || activityRef.get().isFinishing()) {
            return null;
        }
        return activityRef.get();
    }

    /**
     * One chain step, carrying the list, the index to fetch and the prefetcher whose state it
     * reads.
     */
    private static class PrefetchTask implements Runnable {
        final List<ReadBean> images;
        final int startIndex;
        final ChapterImagePrefetcher owner;

        public PrefetchTask(ChapterImagePrefetcher owner, List<ReadBean> data, int startIndex) {
            this.images = data;
            this.startIndex = startIndex;
            this.owner = owner;
        }

        @Override
        public void run() {
            owner.prefetchImage(images, startIndex);
        }
    }

    /**
     * Activity.runOnUiThread runs the task at once when already on the UI thread, which is the
     * case for the subscriber callbacks below.
     */
    private void postPrefetch(List<ReadBean> images, int startIndex) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new PrefetchTask(this, images, startIndex));

    }

    /**
     * A chain ends here without posting a next step when cancelled, when the activity is gone,
     * when startIndex is past the end, or when the item is null.
     */
    private void prefetchImage(List<ReadBean> images, int startIndex) {
        if (cancelled) {
            return;
        }
        if (getActivity() == null) {
                return;
        }
        if (startIndex >= images.size()) {
            return;
        }
        ReadBean item = images.get(startIndex);
        if (item == null) {
            return;
        }
        // An empty URL also ends the chain instead of skipping to the next image.
        String url = ImageDomainResolver.resolveChapterUrl(item);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Decodes as a static image into the small-image cache, resized toward imageSize by
        // imageSize.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setLocalThumbnailPreviewsEnabled(true)
                .setImageDecodeOptions(ImageDecodeOptions.newBuilder().setForceStaticImage(true).build())
                .setProgressiveRenderingEnabled(true)
                .setCacheChoice(ImageRequest.CacheChoice.SMALL)
                .setResizeOptions(new ResizeOptions(imageSize, imageSize))
                .setRequestListener(new BaseRequestListener() {
                    // Hands the producer's extra map to the activity after each successful
                    // producer.
                    @Override
                    public void onProducerFinishWithSuccess(String requestId, String producerName, Map<String, String> extraMap) {
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().onImageProducerFinish(extraMap);
                    }

                    // Returning true makes the pipeline fill the extraMap argument passed to the
                    // finish callbacks.
                    @Override
                    public boolean requiresExtraMap(String requestId) {
                        return true;
                    }

                    // On a producer failure the activity still gets a call, with null in place of
                    // the map.
                    @Override
                    public void onProducerFinishWithFailure(String requestId, String producerName, Throwable t, Map<String, String> extraMap) {
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().onImageProducerFinish(null);
                    }
                })
                .build();

        // The URL string is passed as the caller context of the prefetch request.
        prefetchDataSource = Fresco.getImagePipeline()
                .prefetchToDiskCache(imageRequest, url);
        // Both outcomes advance the chain, so a failed image does not stop the remaining ones.
        BaseDataSubscriber<Void> subscriber = new BaseDataSubscriber<Void>() {
            @Override
            protected void onNewResultImpl(DataSource<Void> dataSource) {
                postPrefetch(images, startIndex + 1);
                getActivity();
            }

            @Override
            protected void onFailureImpl(DataSource<Void> dataSource) {
                postPrefetch(images, startIndex + 1);
            }
        };

        // Callbacks run on the UI thread, matching where PrefetchTask runs.
        prefetchDataSource.subscribe(subscriber, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * Returns without prefetching when the activity is gone or the list is empty; the Wi-Fi
     * conditions are checked on each call.
     */
    public void startPrefetch(List<ReadBean> readBeanList) {
        if (getActivity() == null || readBeanList.isEmpty()) {
            return;
        }

        cancelled = false;

        if (SetConfigBean.isWifiCacheAuto() && ToastHelper.getInstance().isWifiConnected()) {
            List<List<ReadBean>> partition = ChannelUtils.splitList(readBeanList, 2);
            for (List<ReadBean> sublist : partition) {
                postPrefetch(sublist, 0);
            }
        }
    }


    /**
     * Closing the stored data source stops only the latest step; other chains end when they next
     * see the flag.
     */
    public void stopPrefetch() {
        cancelled = true;
        if (prefetchDataSource != null) {
            prefetchDataSource.close();
            prefetchDataSource = null;
        }
    }

    /**
     * After this getActivity returns null, so queued steps and listener callbacks do nothing.
     */
    public void clearActivity() {
        activityRef.clear();
    }
}
