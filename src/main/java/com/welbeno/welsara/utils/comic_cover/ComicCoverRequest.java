/*
 * Fluent builder for one cover image load, kept in a small pool so a list cell does not allocate
 * one per load. A caller takes an instance with obtain and sets the view, size, source, cover
 * data, style and scale. It then ends with load (or show, display or start) or takeUrl, and both
 * paths recycle the instance. getUrl builds the final address once. If no address was given, it
 * asks ImageLoader to combine the file path with the cover picked by
 * ComicCoverABInfoBean.resolveUrl, orienting by style and asking for the video screenshot when
 * preload is set. The many option methods that only return this let cell code chain calls without
 * changing the request.
 */
package com.welbeno.welsara.utils.comic_cover;

import android.text.TextUtils;

import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BasePostprocessor;

import app.api.AppConstants;

/**
 * 漫画封面图加载请求构造器，实现链式调用并回收请求对象
 */
public class ComicCoverRequest {
    /**
     * The pool is a singly linked stack threaded through nextInPool and capped at 12 entries;
     * sPoolHead and sPoolSize change only under POOL_LOCK.
     */
    private static final int MAX_POOL_SIZE = 12;
    /**
     * Set in flags on recycle and cleared by obtain; recycleSafely checks it, so a second recycle
     * does nothing.
     */
    private static final int FLAG_IN_POOL = 1;
    private static final Object POOL_LOCK = new Object();
    private static ComicCoverRequest sPoolHead;
    private static int sPoolSize;

    private boolean useAltLoader = false;
    private boolean useLocalPrefix = false;
    private @ComicCoverStyle
    int style;
    private @ComicCoverScale
    int scale;
    private String filePath;
    private ComicCoverABInfoBean coverInfo;
    private int width;
    private int height;
    private SimpleDraweeView imageView;
    private int retryCount = 0;
    private ImageLoader.LoadCallback callback;
    private BasePostprocessor postprocessor;

    private String url;

    private ComicCoverRequest nextInPool;
    /**
     * 为 true 时解析地址使用视频封面截图
     */
    private boolean preload = false;


   private int flags;

    /**
     * 从缓存池获取对象，如果为空则构建一个
     */
    public static ComicCoverRequest obtain() {
        // Pops the head of the pool; when the pool is empty, a new object is built outside the
        // lock. A pooled object's fields were already reset at recycle.
        synchronized (POOL_LOCK) {
            if (sPoolHead != null) {
                final ComicCoverRequest request = sPoolHead;
                sPoolHead = request.nextInPool;
                request.nextInPool = null;
                request.flags = 0; // clear in-use flag
                sPoolSize--;
                return request;
            }
        }
        return new ComicCoverRequest();
    }

    /**
     * 回收数据，一般在load后调用
     */
    private void recycle() {
        // The flag is set before the size check, so an instance dropped because the pool is full
        // still reads as recycled.
        flags = FLAG_IN_POOL;
        // Fields are reset before pooling, so a pooled object holds no view, callback or
        // postprocessor.
        resetFields();
        synchronized (POOL_LOCK) {
            if (sPoolSize < MAX_POOL_SIZE) {
                nextInPool = sPoolHead;
                sPoolHead = this;
                sPoolSize++;
            }
        }
    }

    /**
     * 重置所有配置参数
     */
    private void resetFields() {

        if (imageView != null) {
            imageView = null;
        }
        width = 0;
        height = 0;
        this.filePath = "";
        coverInfo = null;
        url = "";
        // -1 matches no shown ComicCoverStyle or ComicCoverScale constant, so a reused request is
        // neither STYLE_ONE nor SCALE_FIT until one is set.
        this.scale = -1;
        this.style = -1;
        this.useLocalPrefix = false;
        this.useAltLoader = false;
        this.retryCount = 0;
        this.preload = false;
        if (postprocessor != null) {
            postprocessor = null;
        }
        if (callback != null) {
            callback = null;
        }
    }

    /**
     * 解析配置地址，isVideo 为 true 时先尝试视频封面，
     * 否则尝试动态图，最后再使用默认的静态图配置
     *
     * @param preferHorizontal true 为横版图  false 为竖版图
     * @param isVideo          视频封面资源
     * @return 资源URL
     */
    private String resolveCoverUrl(boolean preferHorizontal, boolean isVideo) {
        // Creates empty info so resolveUrl always has a target, which then returns "". resolveUrl
        // also records its arguments and result in that info.
        if (coverInfo == null) {
            coverInfo = ComicCoverABInfoBean.createEmpty();
        }
        return coverInfo.resolveUrl(preferHorizontal, isVideo);
    }

    /**
     * 尚未回收时回收当前对象
     */
    public void recycleSafely() {
        if (isRecycled()) {
            return;
        }
        recycle();
    }

    /**
     * 设置图片地址，非网络地址按文件路径处理
     *
     * @param source 图片地址
     */
    public ComicCoverRequest setSource(String source) {
        if (TextUtils.isEmpty(source)) {
            return this;
        }
        if (!source.startsWith("http") && !source.contains("://")) {
            return setFilePath(source);
        } else {
            return setUrlInternal(source);
        }
    }

    /**
     * 获得加载地址
     *
     * @return 图片地址
     */
    public String getUrl() {
        // The built address is stored in url, so later calls such as those from isCoverUrlMatched
        // and loadRequest reuse it instead of building again.
        if (TextUtils.isEmpty(url)) {
            // 地址为空时根据配置拼接图片地址
            boolean isFirst = isFirstStyle(style);
            // Orientation and the small flag come from style and scale: STYLE_ONE means horizontal
            // and SCALE_FIT means small. Only buildImageUrl also receives the raw scale.
            if (useAltLoader) {
                // 使用替代加载器拼接图片地址
                this.url = ImageLoader.getInstance().getImageUrl(
                        isFirst,
                        filePath,
                        resolveCoverUrl(isFirst, preload),
                        isSmallSize(scale)
                );

            } else {
                // 使用默认拼接图片地址
                this.url = ImageLoader.getInstance().buildImageUrl(
                        isFirst,
                        filePath,
                        resolveCoverUrl(isFirst, preload),
                        scale,
                        isSmallSize(scale)
                );

            }
        } else {
            // 地址为相对路径且开启前缀拼接时，拼接图片域名及后缀
            if (!TextUtils.isEmpty(url) && useLocalPrefix) {
                // The prefix is written into url itself, so a second getUrl call sees an absolute
                // address and does not prefix it again. Example: "/a/b.jpg" becomes imageBaseHost
                // + "/a/b.jpg" + noResizeSuffix.
                if (!url.startsWith("http") && !url.contains("://")) {
                    url = AppConstants.imageBaseHost + url + AppConstants.noResizeSuffix;
                }
            }
        }
        // Overwrites the info's cached result with the final address, so getResolvedUrl then
        // returns this string rather than the raw cover.
        if (this.coverInfo != null) {
            this.coverInfo.setResolvedUrl(url);
        }
        return url;
    }

    /**
     * 获取URL并回收对象，方便流式调用
     */
    String takeUrl() {
        // The order matters: the address is read before recycle clears url.
        String url = getUrl();
        recycleSafely();
        return url;
    }

    /**
     * 本次加载的图片是否命中过动态图
     */
    public boolean isCoverUrlMatched() {
        // Compares the final address with the raw cinema addresses by exact string equality;
        // calling this builds and caches the address.
        if (coverInfo == null) {
            return false;
        }
        String resolvedUrl = getUrl();
        return !TextUtils.isEmpty(resolvedUrl)
                && (resolvedUrl.equals(coverInfo.cinemaHorizontalUrl)
                || resolvedUrl.equals(coverInfo.cinemaVerticalUrl));
    }

    /**
     * 设置图片地址
     *
     * @param url 图片地址
     */
    private ComicCoverRequest setUrlInternal(String url) {
        this.url = url;
        return this;
    }

    /**
     * 是否选择小图
     *
     * @param scale 加载类型
     */
    private static boolean isSmallSize(@ComicCoverScale int scale) {
        return ComicCoverScale.SCALE_FIT == scale;
    }

    private static boolean isFirstStyle(@ComicCoverStyle int style) {
        return ComicCoverStyle.STYLE_ONE == style;
    }

    private boolean isRecycled() {
        return (flags & FLAG_IN_POOL) == FLAG_IN_POOL;
    }

    public boolean isUseAltLoader() {
        return useAltLoader;
    }

    public boolean isUseLocalPrefix() {
        return useLocalPrefix;
    }

    /**
     * Ends the request: loadRequest loads the image and then recycles this object.
     */
    public void load() {
        ComicCoverHelper.loadRequest(this);
    }

    /**
     * 设置漫画封面数据
     */
    public ComicCoverRequest setCoverInfo(ComicCoverABInfoBean coverInfo) {
        this.coverInfo = coverInfo;
        return this;
    }

    /**
     * 设置要加载的图片样式
     */
    public ComicCoverRequest setStyle(@ComicCoverStyle int style) {
        this.style = style;
        return this;
    }

    /**
     * 设置要加载的图片尺寸
     */
    public ComicCoverRequest setScale(@ComicCoverScale int scale) {
        this.scale = scale;
        return this;
    }

    /**
     * 设置图片路径
     */
    public ComicCoverRequest setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    /**
     * 是否使用视频封面截图
     */
    public ComicCoverRequest setPreload(boolean preload) {
        this.preload = preload;
        return this;
    }

    /**
     * 设置图片高度
     */
    public ComicCoverRequest setHeight(int height) {
        this.height = height;
        return this;
    }

    /**
     * 设置要加载的控件
     */
    public ComicCoverRequest setImageView(SimpleDraweeView simpleDraweeView) {
        this.imageView = simpleDraweeView;
        return this;
    }


    /**
     * 设置加载回调
     */
    public ComicCoverRequest setCallback(ImageLoader.LoadCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * 是否使用替代加载器拼接地址
     */
    public ComicCoverRequest setAltLoader(boolean useAltLoader) {
        this.useAltLoader = useAltLoader;
        return this;
    }

    /**
     * 地址为相对路径时是否拼接图片域名
     */
    public ComicCoverRequest setUseLocalPrefix(boolean useLocalPrefix) {
        this.useLocalPrefix = useLocalPrefix;
        return this;
    }

    /**
     * 设置图片后处理器
     */
    public ComicCoverRequest setPostprocessor(BasePostprocessor postprocessor) {
        this.postprocessor = postprocessor;
        return this;
    }

    /**
     * 设置加载图片宽高比，当大于1时图片展示第一种样式
     *
     * @param ratio 宽高比
     */
    public ComicCoverRequest setRatio(float ratio) {
        // Only a ratio above 1 changes anything: 1.5 sets STYLE_ONE, while 0.75 leaves the style
        // as it was rather than setting STYLE_TWO.
        return setStyleFirstIf(ratio > 1.0f);
    }

    /**
     * 设置图片宽度
     */
    public ComicCoverRequest setWidth(int width) {
        this.width = width;
        return this;
    }

    /**
     * 开启本地路径前缀拼接
     */
    public ComicCoverRequest enableLocalPrefix() {
        return setUseLocalPrefix(true);
    }

    /**
     * 加载小图
     */
    public ComicCoverRequest setScaleFirst() {
        return setScale(ComicCoverScale.SCALE_FIT);
    }

    /**
     * 根据条件确定是否加载小图
     */
    public ComicCoverRequest setScaleFirstIf(boolean condition) {
        // false leaves the scale as it was.
        if (condition) {
            setScaleFirst();
        }

        return this;
    }

    public ComicCoverRequest setStyleFirst() {
        return setStyle(ComicCoverStyle.STYLE_ONE);
    }

    /**
     * 根据条件确定是否设置第一种样式
     */
    public ComicCoverRequest setStyleFirstIf(boolean condition) {
        if (condition) {
            setStyleFirst();
        }
        return this;
    }

    /**
     * 开启替代加载器
     */
    public ComicCoverRequest enableAltLoader() {
        return setAltLoader(true);
    }

    /**
     * 设置第二种样式
     */
    public ComicCoverRequest setStyleSecond() {
        return setStyle(ComicCoverStyle.STYLE_TWO);
    }

    /**
     * 开启视频封面截图
     */
    public ComicCoverRequest enablePreload() {
        return setPreload(true);
    }
    public ComicCoverABInfoBean getCoverInfo() {
        return coverInfo;
    }

    public int getStyle() {
        return style;
    }

    public int getScale() {
        return scale;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getHeight() {
        return height;
    }

    public SimpleDraweeView getImageView() {
        return imageView;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public ImageLoader.LoadCallback getCallback() {
        return callback;
    }

    public BasePostprocessor getPostprocessor() {
        return postprocessor;
    }

    public int getWidth() {
        return width;
    }

    public boolean isPreload() {
        return preload;
    }

    // ---- Option names the list cells use. Options this request has no setting for (placeholder,
    // rounding, caching, animation) are drawn by the cell's own view and leave the request as it is.

    public ComicCoverRequest build() {
        // These return this without touching any field, so they can sit anywhere in a chain.
        return this;
    }

    public ComicCoverRequest prepare() {
        return this;
    }

    public ComicCoverRequest apply() {
        return this;
    }

    public ComicCoverRequest applyDefaults() {
        return this;
    }

    public ComicCoverRequest applyDefaultOptions() {
        return this;
    }

    public ComicCoverRequest applyDefaultStyle() {
        return this;
    }

    public ComicCoverRequest applyCoverOptions() {
        return this;
    }

    public ComicCoverRequest applyCoverStyle() {
        return this;
    }

    public ComicCoverRequest withDefaults() {
        return this;
    }

    public ComicCoverRequest withDefaultOptions() {
        return this;
    }

    public ComicCoverRequest withOptions() {
        return this;
    }

    public ComicCoverRequest withCoverStyle() {
        return this;
    }

    public ComicCoverRequest withHeaderStyle() {
        return this;
    }

    public ComicCoverRequest asComicCover() {
        return this;
    }

    public ComicCoverRequest asBookCover() {
        return this;
    }

    public ComicCoverRequest placeholder() {
        return this;
    }

    public ComicCoverRequest setPlaceholder() {
        return this;
    }

    public ComicCoverRequest applyPlaceholder() {
        return this;
    }

    public ComicCoverRequest withPlaceholder() {
        return this;
    }

    public ComicCoverRequest roundCorner() {
        return this;
    }

    /**
     * The radius argument is ignored.
     */
    public ComicCoverRequest setRadius(int radius) {
        return this;
    }

    public ComicCoverRequest setBlurRadius(int radius) {
        return this;
    }

    public ComicCoverRequest cached(boolean cached) {
        return this;
    }

    public ComicCoverRequest enableCache() {
        return this;
    }

    public ComicCoverRequest setCacheEnabled(boolean enabled) {
        return this;
    }

    public ComicCoverRequest setAnimated(boolean animated) {
        return this;
    }

    public ComicCoverRequest setAutoHandleCoverAnim(boolean autoHandle) {
        return this;
    }

    public ComicCoverRequest setAutoPlay(boolean autoPlay) {
        return this;
    }

    public ComicCoverRequest showPlayIcon(boolean show) {
        return this;
    }

    public ComicCoverRequest setEnabled(boolean enabled) {
        return this;
    }

    public ComicCoverRequest setFirstRow(boolean firstRow) {
        return this;
    }

    public ComicCoverRequest setLoaded(boolean loaded) {
        return this;
    }

    public ComicCoverRequest setNeedCutSize(boolean needCutSize) {
        return this;
    }

    public ComicCoverRequest setOption(boolean option) {
        return this;
    }

    public ComicCoverRequest setResizeEnabled(boolean enabled) {
        return this;
    }

    public ComicCoverRequest setResizeToView(boolean resizeToView) {
        return this;
    }

    public ComicCoverRequest setUseDefaultRatio(boolean useDefaultRatio) {
        return this;
    }

    /**
     * Unlike the no-ops around them, these forward to real setters.
     */
    public ComicCoverRequest postprocessor(BasePostprocessor postprocessor) {
        return setPostprocessor(postprocessor);
    }

    public ComicCoverRequest aspectRatio(float ratio) {
        return setRatio(ratio);
    }

    public ComicCoverRequest setAspectRatio(float ratio) {
        return setRatio(ratio);
    }

    /**
     * 单列展示时用横版封面
     */
    public ComicCoverRequest setSingleColumn(boolean singleColumn) {
        // true selects STYLE_ONE; false keeps the current style.
        return setStyleFirstIf(singleColumn);
    }

    public ComicCoverRequest singleColumn(boolean singleColumn) {
        return setStyleFirstIf(singleColumn);
    }

    public ComicCoverRequest horizontal() {
        return setStyleFirst();
    }

    public ComicCoverRequest withWideCover() {
        return setStyleFirst();
    }

    /**
     * 竖版（高）封面
     */
    public ComicCoverRequest setTall(boolean tall) {
        // Only true changes the style, to STYLE_TWO.
        return tall ? setStyleSecond() : this;
    }

    public ComicCoverRequest centerCrop() {
        return setScale(ComicCoverScale.SCALE_CROP);
    }

    public ComicCoverRequest setCoverType(@ComicCoverScale int type) {
        return setScale(type);
    }

    /**
     * 播放视频的封面用视频截图
     */
    public ComicCoverRequest videoPlay(boolean play) {
        // Both set preload, so resolveUrl is asked for the video screenshot.
        return setPreload(play);
    }

    public ComicCoverRequest setPlayVideo(boolean play) {
        return setPreload(play);
    }

    /**
     * show, display and start each end the request the same way load does.
     */
    public void show() {
        load();
    }

    public void display() {
        load();
    }

    public ComicCoverRequest applyOptions() {
        return this;
    }

    public ComicCoverRequest asUrl() {
        return this;
    }

    public ComicCoverRequest blur() {
        return this;
    }

    public ComicCoverRequest defaultOptions() {
        return this;
    }

    public ComicCoverRequest fadeIn() {
        return this;
    }

    public ComicCoverRequest keepHierarchy() {
        return this;
    }

    public ComicCoverRequest setFadeIn() {
        return this;
    }

    public ComicCoverRequest setRounded() {
        return this;
    }

    public ComicCoverRequest useFullSize() {
        return this;
    }

    public ComicCoverRequest withCoverOptions() {
        return this;
    }

    public ComicCoverRequest withExtraOptions() {
        return this;
    }

    public ComicCoverRequest withFade() {
        return this;
    }

    public ComicCoverRequest withFadeIn() {
        return this;
    }

    public ComicCoverRequest withHeaderSize() {
        return this;
    }

    public ComicCoverRequest autoPlay(boolean value) {
        return this;
    }

    public ComicCoverRequest setBackground(boolean value) {
        return this;
    }

    public ComicCoverRequest setFadeIn(boolean value) {
        return this;
    }

    public ComicCoverRequest setProgressiveEnabled(boolean value) {
        return this;
    }

    public ComicCoverRequest ratio(float ratio) {
        return setRatio(ratio);
    }

    /**
     * 半幅（横版）封面
     */
    public ComicCoverRequest halfCover(boolean half) {
        // true selects STYLE_ONE; false keeps the current style.
        return setStyleFirstIf(half);
    }

    public void start() {
        load();
    }

    public ComicCoverRequest autoResize() {
        return this;
    }

    public ComicCoverRequest listStyle() {
        return this;
    }

    public ComicCoverRequest setCircle() {
        return this;
    }

    public ComicCoverRequest withResize() {
        return this;
    }

    public ComicCoverRequest setBookMode(boolean bookMode) {
        return this;
    }

    /**
     * 占满整行的格子用横版封面
     */
    public ComicCoverRequest fullSpan(boolean fullSpan) {
        // true selects STYLE_ONE; false keeps the current style.
        return setStyleFirstIf(fullSpan);
    }

    public ComicCoverRequest setCrop() {
        return setScale(ComicCoverScale.SCALE_CROP);
    }

    /**
     * 使用实验封面（由封面信息解析）
     */
    public ComicCoverRequest withAbCover() {
        // Changes nothing; the cover still comes from coverInfo through getUrl.
        return this;
    }
}
