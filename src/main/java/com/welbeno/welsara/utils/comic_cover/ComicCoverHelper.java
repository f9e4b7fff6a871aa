/*
 * Static entry points that build a pooled ComicCoverRequest for a SimpleDraweeView, or compute
 * only a cover URL with no view. Every create, with and load name funnels into buildRequest, which
 * takes a request from the pool and sets the view, size, source and cover data. The caller chains
 * options and ends with load(), which reaches loadRequest. loadRequest and buildCoverUrl both
 * recycle the request when done, so a request must not be used after either.
 */
package com.welbeno.welsara.utils.comic_cover;

import androidx.annotation.NonNull;

import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 漫画封面图辅助类，实现链式调用
 */
public class ComicCoverHelper {

    /**
     * 根据指定样式构造图片地址
     *
     * @param defaultUrl  默认图片地址
     * @param coverInfo 封面数据
     * @param style 样式分类
     */
    public static String buildCoverUrl(
            String defaultUrl,
            ComicCoverABInfoBean coverInfo,
            @ComicCoverStyle int style
    ) {
        // No view and zero size, because only URL building is needed; takeUrl recycles the request
        // right after reading the address.
        return buildRequest(
                null,
                0,
                0,
                defaultUrl,
                coverInfo
        ).setStyle(style)
        .takeUrl();
    }

    /**
     * 构建图片加载请求
     *
     * @param urlOrFilePath 图片地址
     * @param coverInfo   图片配置
     * @return 图片加载请求
     */
    private static ComicCoverRequest buildRequest(
            SimpleDraweeView imageView,
            int width,
            int height,
            String urlOrFilePath,
            ComicCoverABInfoBean coverInfo) {
        // setSource decides whether the string is an address or a file path; an empty source
        // leaves both unset.
        return ComicCoverRequest.obtain()
                .setImageView(imageView)
                .setWidth(width)
                .setHeight(height)
                .setSource(urlOrFilePath)
                .setCoverInfo(coverInfo);
    }

    /**
     * 发起图片加载请求
     *
     * @param request 构造好的图片请求数据，同时结束图片加载请求
     */
    static void loadRequest(ComicCoverRequest request) {
        // isCoverUrlMatched calls getUrl, which builds and caches the address, so the getUrl call
        // below returns the same string. A cinema hit sets retries to 2 whatever the request held.
        int retryCount = request.getRetryCount();
        if (request.isCoverUrlMatched()) {
            retryCount = 2;
        }
        ImageLoader.getInstance().loadImageInto(request.getImageView(),
                request.getUrl(),
                request.getWidth(),
                request.getHeight(),
                request.getPostprocessor(),
                retryCount,
                request.getCallback()
        );
        // After this the request may be back in the pool and handed to another caller, so nothing
        // may touch it later.
        request.recycleSafely();
    }


    /**
     * 获取封面图地址，使用默认样式
     */
    public static String getCoverUrl(String defaultUrl) {
        // With empty cover info the resolved cover is an empty string, so the loader works from
        // defaultUrl alone.
        return getCoverUrlWithInfo(
                defaultUrl,
                ComicCoverABInfoBean.createEmpty()
        );
    }

    /**
     * 获取封面图地址
     */
    public static String getCoverUrlWithInfo(
            String defaultUrl,
            ComicCoverABInfoBean coverInfo
    ) {
        // STYLE_TWO is not STYLE_ONE, so the cover resolves as the vertical variant.
        return buildCoverUrl(
                defaultUrl,
                coverInfo,
                ComicCoverStyle.STYLE_TWO
        );
    }

    /**
     * 创建漫画封面图加载请求
     * @param simpleDraweeView 默认图片控件
     * @param defaultUrl 默认展示图
     * @return 封面图链点调用辅助对象
     */
    public static ComicCoverRequest createRequestForView(
            SimpleDraweeView simpleDraweeView,
            String defaultUrl
    ) {
        return createRequestForViewWithInfo(
                simpleDraweeView,
                defaultUrl,
                ComicCoverABInfoBean.createEmpty()
        );
    }

    /**
     * 创建漫画封面图加载请求，宽高取控件当前宽高
     * @param simpleDraweeView 默认图片控件
     * @param defaultUrl 默认展示图
     * @param coverInfo 封面数据
     * @return 封面图链点调用辅助对象
     */
    public static ComicCoverRequest createRequestForViewWithInfo(
            @NonNull SimpleDraweeView simpleDraweeView,
            String defaultUrl,
            ComicCoverABInfoBean coverInfo
    ) {
        // Reads the view's current size; before layout both values are 0, and 0 is passed on
        // unchanged.
        return createRequestWithInfo(
                simpleDraweeView,
                simpleDraweeView.getWidth(),
                simpleDraweeView.getHeight(),
                defaultUrl,
                coverInfo
        );
    }
    /**
     * 创建漫画封面图加载请求,指定宽高
     * @param width 图片宽度
     * @param height 图片高度
     * @return 封面图链点调用辅助对象
     */
    public static ComicCoverRequest createRequest(
            @NonNull SimpleDraweeView simpleDraweeView,
            int width,
            int height,
            String defaultUrl
    ) {
        return createRequestWithInfo(
                simpleDraweeView,
                width,
                height,
                defaultUrl,
                ComicCoverABInfoBean.createEmpty()
        );
    }

    /**
     * 创建漫画封面图加载请求,指定宽高
     * @param simpleDraweeView 默认图片控件
     * @param width 图片宽度
     * @param height 图片高度
     * @param defaultUrl 默认地址
     * @param coverInfo 封面数据
     * @return 封面图链点调用辅助对象
     */
    public static ComicCoverRequest createRequestWithInfo(
            @NonNull SimpleDraweeView simpleDraweeView,
            int width,
            int height,
            String defaultUrl,
            ComicCoverABInfoBean coverInfo
    ) {
        return buildRequest(
                simpleDraweeView,
                width,
                height,
                defaultUrl,
                coverInfo
        );
    }

    // ---- Entry names the list cells use; source is a comic id or an image address.

    public static ComicCoverRequest with(@NonNull SimpleDraweeView view, String source) {
        // These aliases all forward to the create methods above with the same arguments. The
        // two-argument with uses empty cover info and the view's size.
        return createRequestForView(view, source);
    }

    public static ComicCoverRequest with(@NonNull SimpleDraweeView view, int width, int height, String source,
                                         ComicCoverABInfoBean coverInfo) {
        return createRequestWithInfo(view, width, height, source, coverInfo);
    }

    public static ComicCoverRequest create(@NonNull SimpleDraweeView view, int width, int height, String source,
                                           ComicCoverABInfoBean coverInfo) {
        return createRequestWithInfo(view, width, height, source, coverInfo);
    }

    public static ComicCoverRequest createCoverRequest(@NonNull SimpleDraweeView view, int width, int height, String source,
                                                       ComicCoverABInfoBean coverInfo) {
        return createRequestWithInfo(view, width, height, source, coverInfo);
    }

    public static ComicCoverRequest loadCover(@NonNull SimpleDraweeView view, int width, int height, String source,
                                              ComicCoverABInfoBean coverInfo) {
        return createRequestWithInfo(view, width, height, source, coverInfo);
    }

    public static ComicCoverRequest forComicSized(@NonNull SimpleDraweeView view, int width, int height, String comicId,
                                                  ComicCoverABInfoBean coverInfo) {
        return createRequestWithInfo(view, width, height, comicId, coverInfo);
    }

    public static ComicCoverRequest forComic(@NonNull SimpleDraweeView view, String comicId, ComicCoverABInfoBean coverInfo) {
        return createRequestForViewWithInfo(view, comicId, coverInfo);
    }

    public static ComicCoverRequest create(@NonNull SimpleDraweeView view, int width, int height, String source) {
        return createRequest(view, width, height, source);
    }

    public static ComicCoverRequest createRequest(@NonNull SimpleDraweeView view, int width, int height, String source,
                                                  ComicCoverABInfoBean coverInfo) {
        return createRequestWithInfo(view, width, height, source, coverInfo);
    }
}
