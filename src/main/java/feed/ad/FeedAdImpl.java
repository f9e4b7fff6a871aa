/*
 * Loads one feed ad in two stages and then shows it. loadAd sends a single-ad request through
 * MimoAdInvoker, and a successful answer fires onAdRequestSuccess. The cover image and, for video
 * ads, the video are then taken from the cache or downloaded. Two flags, imageReady and
 * videoReady, record progress; once both are true, onAdResourceCached is posted through
 * ThreadUtils and the shared download listener is removed. getAdView and showAd pass the stored
 * adInfo to FeedAdViewRenderer, and adInfo stays null until a request succeeds.
 */
package feed.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import ads.AdListener2;

import ad.AdRequest;

import app.ad.MimoAdInvoker;

import common.log.Logger;
import common.thread.ThreadUtils;

import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import download.ResourceCacheManager;
import download.ResourceDownloader;

import java.util.List;

import request.error.RequestError;

/**
 * 用于加载展示Feed广告
 */
public class FeedAdImpl {

    private static final String TAG = "FeedAdImpl";

    /**
     * Created by the first startDownload of a load and shared by the cover and video downloads. It
     * is set back to null when loading completes or a matching download fails, so a later download
     * registers a fresh one.
     */
    private ResourceDownloadListener downloadListener;
    private FeedAd.FeedLoadListener loadListener;
    /**
     * Both flags are reset by loadAd and together gate completeIfReady. A missing cover URL, or an
     * ad that is not a video, counts as ready at once.
     */
    private boolean imageReady = false;
    private boolean videoReady = false;
    /**
     * Null until the first successful request, and replaced by every later one.
     */
    private BaseAdInfo adInfo;
    private ResourceDownloader downloadManager;
    private FeedAdViewRenderer feedView;

    public FeedAdImpl() {
        this.downloadManager = ResourceCacheManager.getInstance();
        feedView = new FeedAdViewRenderer();
    }

    /**
     * 请求一条广告，广告资源准备就绪后调用loadListener
     *
     * @param posId        广告位ID
     * @param loadListener 加载流程的loadListener
     */
    public void loadAd(String posId, FeedAd.FeedLoadListener loadListener) {
        Logger.info(TAG, "load upId=", posId);
        // Only the latest listener is kept, and the request callbacks read this field. Results
        // from an earlier request still in flight therefore reach the new listener.
        this.loadListener = loadListener;
        imageReady = false;
        videoReady = false;
        AdRequest adRequest = new AdRequest();
        // Only one ad is asked for, and only the first entry of the returned list is used.
        adRequest.adCount = 1;
        adRequest.upId = posId;
        adRequest.callback = new AdListener2() {
            @Override
            public void onSuccess(List<BaseAdInfo> adList) {
                // A null or empty list is reported as ERROR_2001 on the callback's own thread, not
                // posted the way download failures are.
                if (adList == null || adList.size() == 0) {
                    failLoad(FeedAdImpl.this, new RequestError(MimoAdError.ERROR_2001));
                    return;
                }
                Logger.debug(TAG, "onLoad() onSuccess()");
                BaseAdInfo adInfo = adList.get(0);
                forwardAdInfo(FeedAdImpl.this, adInfo);
            }

            @Override
            public void onError(RequestError requestError) {
                Logger.error(TAG, "loadAndShow onFailure errorCode=" + requestError.getErrorCode());
                failLoad(FeedAdImpl.this, requestError);
            }
        };
        MimoAdInvoker.getInstance().startRequest(adRequest);
    }

    /**
     * 获取广告view
     */
    public View getAdView() {
        if (feedView != null) {
            // adInfo is null here if no request has succeeded yet.
            return feedView.getAdView(adInfo);
        } else {
            return null;
        }
    }

    /**
     * 设置视频静音
     */
    public void setMuted(boolean muted) {
        feedView.setMuted(muted);
    }

    /**
     * 用来和表示层交互，绑定广告数据和广告样式，展示广告
     *
     * @param activity            调用方Activity
     * @param container           把广告样式加到该ViewGroup中
     * @param feedInteractionListener
     */
    public void showAd(Activity activity, ViewGroup container, FeedAd.FeedInteractionListener feedInteractionListener) {
        feedView.showAd(activity, container, adInfo, feedInteractionListener);
    }

    public void destroy() {
        if (feedView != null) {
            feedView.destroy();
        }
    }

    /**
     * 准备资源
     * 未缓存的资源开始下载，已缓存的资源直接使用
     *
     * @param adInfo 广告信息
     */
    private void prepareResources(BaseAdInfo adInfo) {
        // 广告封面图片
        String coverUrl = adInfo.getAssetImageUrl();
        // If the cover URL is empty, the cover counts as ready. If the cover is cached, its path
        // goes onto adInfo. Otherwise a download starts, and the flag waits for onDownloadSuccess.
        if (!TextUtils.isEmpty(coverUrl)) {
            String cachedResourcePath = downloadManager.getCachedPath(coverUrl);
            if (TextUtils.isEmpty(cachedResourcePath)) {
                Logger.info(TAG, "Start download resource: ", coverUrl);
                startDownload(coverUrl);
            } else {
                Logger.info(TAG, "Resource is cached: ", coverUrl);
                // 将资源路径设置到广告对象中
                adInfo.setImgLocalPath(cachedResourcePath);
                // 设置当前加载状态
                this.imageReady = true;
            }
        } else {
            imageReady = true;
        }

        // For an image-only ad with a cached cover, both flags are true when this branch ends, so
        // the completeIfReady call below finishes the load inside this method.
        if (adInfo.isVideoAd()) {
            String videoUrl = adInfo.getVideoUrl();
            String cachedResourcePath = downloadManager.getCachedPath(videoUrl);
            if (TextUtils.isEmpty(cachedResourcePath)) {
                Logger.info(TAG, "Start download resource: ", videoUrl);
                startDownload(videoUrl);
            } else {
                Logger.info(TAG, "Resource is cached: ", videoUrl);
                // 将资源路径设置到广告对象中
                adInfo.setVideoLocalPath(cachedResourcePath);
                // 设置当前加载状态
                this.videoReady = true;
            }
        } else {
            this.videoReady = true;
        }
        // Covers the case where everything is already cached, so no download callback will ever
        // come. If a download was started, one flag is still false and completion waits for the
        // listener.
        completeIfReady();
    }

    /**
     * 只有当全部资源都已缓存，广告加载才算结束，不然一直等下载完成的回调
     */
    private void completeIfReady() {
        // Example: a video ad with a cached cover but an uncached video has imageReady true and
        // videoReady false. Nothing happens until the video's onDownloadSuccess calls this again.
        if (imageReady && videoReady) {
            // 通知广告准备完成
            postResourceCached();
            // 移除下载监听器
            downloadManager.removeListener(downloadListener);
            // Clearing the field makes the next startDownload register a new listener instead of
            // relying on the removed one.
            downloadListener = null;
        }
    }

    private void startDownload(String url) {
        // The listener is registered once per load, so the cover and video downloads report to the
        // same listener and each success runs the same completion check.
        if (downloadListener == null) {
            downloadListener = new ResourceDownloadListener();
            // 将监听器注册到管理器
            downloadManager.addListener(downloadListener);
        }
        // 下载资源
        downloadManager.download(url);
    }

    /**
     * 广告资源就绪时回调loadListener
     */
    private void postResourceCached() {
        // The cached callback is always delivered through ThreadUtils, not directly on whichever
        // thread reached completion.
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                forwardResourceCached(FeedAdImpl.this);
            }
        });
    }

    /**
     * 资源准备就绪
     */
    private void notifyResourceCached() {
        if (loadListener != null) {
            loadListener.onAdResourceCached();
        }
    }

    /**
     * 请求广告返回成功
     */
    private void notifyRequestSuccess() {
        if (loadListener != null) {
            loadListener.onAdRequestSuccess();
        }
    }

    /**
     * 请求广告返回失败
     */
    private void notifyLoadFailed(RequestError requestError) {
        if (loadListener != null) {
            loadListener.onAdLoadFailed(requestError.getErrorCode(), requestError.getErrorMessage());
        }
    }

    /**
     * 广告请求成功之后，维持状态并加载
     */
    private void onAdInfoReceived(BaseAdInfo adInfo) {
        // adInfo is stored before prepareResources so that download callbacks can match their URL
        // against this ad.
        this.adInfo = adInfo;
        // 回调请求成功
        notifyRequestSuccess();
        // 准备资源
        prepareResources(adInfo);
    }

    public class ResourceDownloadListener implements ResourceDownloader.DownloadListener {

        private ResourceDownloadListener() {
        }

        @Override
        public void onDownloadSuccess(String url) {
            Logger.info(TAG, "Resource download successful: ", url);
            if (adInfo != null) {
                // A URL that matches neither the cover nor the video sets no flag but still
                // triggers the completion check below.
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    imageReady = true;
                    // 设置下载的资源到AdInfo对象上
                    adInfo.setImgLocalPath(downloadManager.getCachedPath(url));
                } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
                    videoReady = true;
                    // 设置下载的资源到AdInfo对象上
                    adInfo.setVideoLocalPath(downloadManager.getCachedPath(url));
                }
            }
            // 检查是否所有资源都已经准备好
            completeIfReady();
        }

        @Override
        public void onDownloadFailed(String url) {
            Logger.error(TAG, "Resource download failed: " + url);
            // Only a failure for this ad's own cover or video ends the load. That failure is
            // posted as ERROR_3000 and the listener is detached, so a later success for the other
            // resource no longer reaches this object.
            if (adInfo != null && (TextUtils.equals(url, adInfo.getAssetImageUrl()) || TextUtils.equals(url, adInfo.getVideoUrl()))) {
                postLoadFailure(FeedAdImpl.this, new RequestError(MimoAdError.ERROR_3000));
                downloadManager.removeListener(this);
                downloadListener = null;
            }
        }
    }

    /**
     * Entry point the request callback uses to hand the received ad to the private handler.
     */
    public static void forwardAdInfo(FeedAdImpl feedAd, BaseAdInfo adInfo) {
        feedAd.onAdInfoReceived(adInfo);
    }

    public static void failLoad(FeedAdImpl feedAd, RequestError requestError) {
        feedAd.notifyLoadFailed(requestError);
    }

    /**
     * Sets the flag and returns the same value. It does not run completeIfReady, so finishing a
     * load after this needs a separate checkReady call.
     */
    public static boolean setImageReady(FeedAdImpl feedAd, boolean ready) {
        feedAd.imageReady = ready;
        return ready;
    }

    public static boolean setVideoReady(FeedAdImpl feedAd, boolean ready) {
        feedAd.videoReady = ready;
        return ready;
    }

    public static void checkReady(FeedAdImpl feedAd) {
        feedAd.completeIfReady();
    }

    public static ResourceDownloadListener bindDownloadListener(FeedAdImpl feedAd, ResourceDownloadListener downloadListener) {
        feedAd.downloadListener = downloadListener;
        return downloadListener;
    }

    /**
     * Failures are posted through ThreadUtils the same way as postResourceCached, so the listener
     * never hears about them synchronously from here.
     */
    public static void postLoadFailure(FeedAdImpl feedAd, RequestError requestError) {
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                failLoad(feedAd, requestError);
            }
        });
    }

    public static BaseAdInfo getAdInfo(FeedAdImpl feedAd) {
        return feedAd.adInfo;
    }

    public static ResourceDownloader getDownloadManager(FeedAdImpl feedAd) {
        return feedAd.downloadManager;
    }

    /**
     * Reached from the runnable posted by postResourceCached.
     */
    public static void forwardResourceCached(FeedAdImpl feedAd) {
        feedAd.notifyResourceCached();
    }

}
