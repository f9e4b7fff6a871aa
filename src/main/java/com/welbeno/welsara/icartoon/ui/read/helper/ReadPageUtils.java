/*
 * Static helpers for the reader: merging a newly loaded chapter's pages into the displayed list,
 * prefetching page images one at a time into Fresco's disk cache, and mapping a touch point to a
 * tap zone code. The three zone methods share the codes 1, 2 and 3 but divide the view
 * differently.
 */
package com.welbeno.welsara.icartoon.ui.read.helper;

import android.net.Uri;
import android.text.TextUtils;

import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.ChapterListItemBean;
import com.welbeno.welsara.icartoon.model.ReadBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.List;

public class ReadPageUtils {

    public interface PrefetchCallback {
        void onDone();
    }

    /**
     * A later chapter is appended and an earlier one prepended; the current chapter is replaced in
     * place.
     */
    public static void mergeChapterList(ReadBean readBean, ChapterListItemBean chapterListItemBean, List<ReadBean> readBeanList, List<ReadBean> newData) {
        if (newData == null || readBean == null || readBeanList == null) {
            return;
        }
        if (chapterListItemBean.position == readBean.getChapterPosition()) {// 本章,删除本章其它正在罗列中的图片,再加入新图片
            // This is the start of the current chapter's block. With readBean at index 12 and
            // pageIndex 4, the old pages begin at 8, so after they are removed the new pages go in
            // at 8. A readBean missing from the list gives a negative start, and the new pages are
            // simply appended.
            int firstIndex = readBeanList.indexOf(readBean) - readBean.pageIndex;
            if (firstIndex < 0) {
                readBeanList.addAll(newData);
                return;
            }
            // Removes every bean with this chapter's topic id, walking backwards so that removals
            // do not shift indices still to be visited.
            for (int i = readBeanList.size() - 1; i >= 0; i--) {
                ReadBean rBean = readBeanList.get(i);
                if (rBean != null && rBean.isSameChapterTopicId(chapterListItemBean.chapter_topic_id)) {
                    readBeanList.remove(rBean);
                }
            }
            // If the removals shrank the list below the start index, the pages are appended
            // instead.
            if (firstIndex >= readBeanList.size()) {
                readBeanList.addAll(newData);
            } else {
                readBeanList.addAll(firstIndex, newData);
            }
        } else if (chapterListItemBean.position > readBean.getChapterPosition()) {
            readBeanList.addAll(newData);
        } else if (chapterListItemBean.position < readBean.getChapterPosition()) {
            readBeanList.addAll(0, newData);
        }
    }

    /**
     * Downloads one page at a time. Each request's success, failure or cancellation starts the
     * next index on the UI thread, and onDone fires past the last index or at a null bean. An
     * empty URL stops the chain without calling onDone.
     */
    public static void prefetchImages(List<ReadBean> readBeanList, int startIndex, PrefetchCallback callback) {
        if (startIndex >= readBeanList.size()) {
            if (callback != null) {
                callback.onDone();
            }
            return;
        }
        ReadBean readBean = readBeanList.get(startIndex);
        if (readBean == null) {
            if (callback != null) {
                callback.onDone();
            }
            return;
        }
        String url = ImageDomainResolver.resolveChapterUrl(readBean);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        int screenWidth = ComicUtils.getScreenWidth();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        ImageDecodeOptions decodeOptions = ImageDecodeOptions.newBuilder()
                .setForceStaticImage(true)
                .build();
        // Images are decoded as still frames, resized to a square the width of the screen, and
        // stored in the small-image disk cache.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setLocalThumbnailPreviewsEnabled(true)
                .setImageDecodeOptions(decodeOptions)
                .setProgressiveRenderingEnabled(true)
                .setCacheChoice(ImageRequest.CacheChoice.SMALL)
                .setResizeOptions(new ResizeOptions(screenWidth, screenWidth))
                .build();
        DataSource<Void> dataSource = imagePipeline.prefetchToDiskCache(request, url);
        dataSource.subscribe(new BaseDataSubscriber<Void>() {
            @Override
            protected void onNewResultImpl(DataSource<Void> dataSource) {
                prefetchImages(readBeanList, startIndex + 1, callback);
            }

            @Override
            protected void onFailureImpl(DataSource<Void> dataSource) {
                prefetchImages(readBeanList, startIndex + 1, callback);
            }

            @Override
            public void onCancellation(DataSource<Void> dataSource) {
                super.onCancellation(dataSource);
                prefetchImages(readBeanList, startIndex + 1, callback);
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * On a 900 × 1500 view, taps above y = 500 give 1, taps with x below 300 or from 600 on give
     * 2, and the middle area gives 3.
     */
    public static int getLeftRightZone(float eX, float eY, float viewWidth, float viewHeight) {
        if (eY < viewHeight / 3) {// 上方
            return 1;
        } else if (eX < viewWidth / 3) {// 左
            return 2;
        } else if (eX >= viewWidth / 3 * 2) {// 右
            return 2;
        }
        return 3;
    }

    /**
     * The side thirds give 1 and 2. In the middle column, taps within 100 dp of the top or bottom
     * edge go to 1 or 2 depending on which half they fall in, and the rest give 3.
     */
    public static int getCenterZone(float eX, float eY, float viewWidth, float viewHeight) {
        float setLayWidth2 = viewWidth / 3 * 2;
        float setLayWidth3 = viewWidth / 3;
        if (eX < setLayWidth3) {// 左
            return 1;
        } else if (eX >= setLayWidth2) {// 右
            return 2;
        }
        float offsetY = ToastHelper.getInstance().dpToPx(100);
        if (eY < offsetY || eY > viewHeight - offsetY) {// 上方或下方
            if (eX < viewWidth / 2) {//偏左
                return 1;
            } else {// 偏右
                return 2;
            }
        }
        return 3;
    }

    /**
     * On a 1000 × 1800 view, the top fifth (y < 360) gives 1. Below it, x outside 100 to 900 or y
     * beyond 1100 gives 2, and the rest gives 3.
     */
    public static int getBottomZone(float eX, float eY, float viewWidth, float viewHeight) {
        float offsetX = viewWidth / 10;
        float offsetX2 = viewWidth / 10 * 9;
        float offsetRY1 = viewHeight / 9;
        if (eY < viewHeight / 5) {// 上方
            if (eX >= offsetX && eX <= offsetX2 && eY >= offsetRY1 * 2) {
                return 3;
            }
            return 1;
        } else {// 下方
            if (eX < offsetX || eX > offsetX2 || eY > offsetRY1 * 5.5) {
                return 2;
            }
            return 3;
        }
    }

}
