/*
 * Builds image URLs from object ids, names and cover templates, and loads images through the
 * Fresco pipeline, either into callbacks or into SimpleDraweeView controls. URL building first
 * checks ComicCoverCache for a special cover. Failing that, it fills "{0}" in a template and
 * appends a size suffix chosen by orientation, cover type, pad detection and small-image mode.
 * Callback loads run fetchImage then loadImage, which decodes, optionally blurs and crops, and
 * returns a Bitmap, a BitmapDrawable or an animated signal. View loads run loadImageInto, which
 * skips URLs already recorded in a view tag and retries or reports on failure. The single shared
 * instance holds the pendingUrl state.
 */
package com.welbeno.welsara.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.api.AppConstants;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.cover.model.bean.ComicCoverBean;
import com.welbeno.welsara.cover.model.source.ComicCoverCache;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.welbeno.welsara.utils.comic_cover.ComicCoverScale;
import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.util.UriUtil;
import com.facebook.datasource.BaseBooleanSubscriber;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.CloseableAnimatedImage;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.cytatro.pad.PadUtils;
import com.cytatro.utils.LogUtils;
import com.cytatro.utils.NetworkUtils;

import report.ReportUtils;
import text.ChineseNumberUtil;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 图片加载类
 */
public class ImageLoader {

    /**
     * 单例模式
     */
    private static final class Holder {
        /**
         * Created by the class loader the first time getInstance touches Holder, so the instance
         * is built once without explicit locking.
         */
        private static final ImageLoader INSTANCE = new ImageLoader();
    }

    /**
     * 获取对象
     */
    public static ImageLoader getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Private so the Holder instance is the only one, which means every caller shares the same
     * pendingUrl.
     */
    private ImageLoader() {
    }

    /**
     * Limits contentType arguments to these four values at compile time; with SOURCE retention the
     * annotation is not kept in the compiled class.
     */
    @IntDef({
            ImageType.TYPE_NONE,
            ImageType.TYPE_DEFAULT,
            ImageType.TYPE_ANIMATED,
            ImageType.TYPE_STATIC
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ImageType {
        // In loadImageInto, TYPE_NONE and TYPE_ANIMATED force a static decode and turn autoplay
        // off, while TYPE_STATIC and TYPE_DEFAULT keep animations and autoplay them.
        int TYPE_NONE = -1;
        int TYPE_DEFAULT = 0;
        int TYPE_ANIMATED = 1;
        int TYPE_STATIC = 2;
    }

    /**
     * One-shot URL read by consumePendingUrl: when loadImageInto receives exactly this URL, the
     * field is cleared and the URL is not written to the view's repeat tag, so a later call with
     * the same URL is not skipped.
     */
    private String pendingUrl;

    /**
     * Only stores the value; it takes effect on the next loadImageInto call whose URL is equal to
     * it.
     */
    public void setPendingUrl(String pendingUrl) {
        this.pendingUrl = pendingUrl;
    }

    /**
     * String.replace substitutes every "{0}" and throws NullPointerException when str is null, so
     * callers must pass a non-null name; an empty str just removes the placeholder.
     */
    public static String applyBaseUrl(String str) {
        return AppConstants.IMAGE_BASE_URL.replace("{0}", str);
    }

    /**
     * 获取所有图片的基础地址
     */
    @Nullable
    public String getImageUrl(boolean isHorizontal, @NonNull String objectId, String imgUrl, boolean... isHighQuality) {
        // A special cover from ComicCoverCache wins over everything else, including an imgUrl that
        // is already a full http address.
        String specUrl = getSpecUrl(objectId, isHorizontal);
        if (!TextUtils.isEmpty(specUrl)) {
            return specUrl;
        }
        return getOtherImageUrl(isHorizontal, objectId, imgUrl, isHighQuality);
    }

    public String getRatioImageUrl(float ratio, @NonNull String objectId, String imgUrl, boolean... isHighQuality) {
        // Only a ratio strictly above 1 counts as horizontal, so a square ratio of 1 uses the
        // vertical templates. Unlike getImageUrl, this skips the special cover lookup.
        boolean isHorizontal = ratio > 1;
        return getOtherImageUrl(isHorizontal, objectId, imgUrl, isHighQuality);
    }

    public String getOtherImageUrl(boolean isHorizontal, @NonNull String objectId, String imgUrl, boolean... isHighQuality) {
        // coverType 0 matches none of 1, 2 or 4, so a vertical URL gets the small or normal suffix
        // from SMALL_IMAGE_MODE unless the device is a pad. isHighQuality arrives as isForceH,
        // which only affects horizontal URLs.
        return buildImageUrl(isHorizontal, objectId, imgUrl, 0, isHighQuality);
    }

    /**
     * @param objectId  图片id
     * @param imgUrl    图片地址
     * @param coverType 图片规则 见 ComicCoverScale
     * @param isForceH  强制标记
     * @return 图片地址
     */
    @NonNull
    public String buildImageUrl(boolean isHorizontal, @NonNull String objectId, String imgUrl,
                                @ComicCoverScale int coverType, boolean... isForceH) {
        //本身是 线上路径 直接返回
        if (isHttpUrl(imgUrl)) {
            // An address that already starts with "http" is returned unchanged, with no suffix
            // added.
            return imgUrl;
        }
        boolean isEmptyUrl = TextUtils.isEmpty(imgUrl);
        // With an empty imgUrl, objectId becomes the name and the COMIC_* templates are used;
        // otherwise imgUrl is the name with the plain templates. Example: imgUrl "" and objectId
        // "123" with isHorizontal true gives COMIC_HORIZONTAL_COVER_URL with "{0}" replaced by
        // "123", plus a horizontal suffix.
        String imgObjectId = isEmptyUrl ? objectId : imgUrl;
        //最终取图片名
        if (!isEmptyUrl && isHttpUrl(imgUrl))
            return imgUrl;
        //横向图片
        if (isHorizontal) {
            String defaultUrl = isEmptyUrl ? AppConstants.COMIC_HORIZONTAL_COVER_URL : AppConstants.HORIZONTAL_COVER_URL;
            return appendImageSuffix(defaultUrl, imgObjectId, isForceH);
        }
        String defaultUrl = isEmptyUrl ? AppConstants.COMIC_COVER_URL : AppConstants.COVER_URL;
        // Vertical covers take their suffix from coverType, while horizontal ones above take it
        // from the force flag.
        return buildTypedUrl(defaultUrl, imgObjectId, coverType);
    }

    private static boolean isHttpUrl(String objectId) {
        return !TextUtils.isEmpty(objectId) && objectId.startsWith("http");
    }

    private String appendImageSuffix(String template, String imgUrl, boolean... isForceH) {
        // An empty template is returned as it is, and an empty name returns the raw template with
        // "{0}" still in it.
        if (TextUtils.isEmpty(template) || TextUtils.isEmpty(imgUrl)) {
            return template;
        }
        // && binds tighter than ||, so this reads as (flag present and true) or pad; a pad always
        // gets the large suffix, whatever flag is passed.
        if (isForceH != null && isForceH.length > 0 && isForceH[0] || PadUtils.isPad()) {
            return template.replace("{0}", imgUrl) + AppConstants.HORIZONTAL_SUFFIX_LARGE;
        }
        // Small-image mode is only consulted when the URL is neither forced large nor on a pad.
        if (AppConstants.SMALL_IMAGE_MODE) {
            return template.replace("{0}", imgUrl) + AppConstants.HORIZONTAL_SUFFIX_SMALL;
        }
        return template.replace("{0}", imgUrl) + AppConstants.HORIZONTAL_SUFFIX_NORMAL;
    }

    private String buildTypedUrl(String template, String imgUrl, @ComicCoverScale int coverType) {
        if (TextUtils.isEmpty(template) || TextUtils.isEmpty(imgUrl)) {
            return template;
        }
        // Checked in order: large for type 4 or a pad, normal for types 1 and 2, otherwise small
        // or normal by SMALL_IMAGE_MODE. Example: coverType 2 on a phone in small mode still gets
        // COVER_SUFFIX_NORMAL.
        if (4 == coverType || PadUtils.isPad()) {
            return template.replace("{0}", imgUrl) + AppConstants.COVER_SUFFIX_LARGE;
        }
        if (1 == coverType || 2 == coverType) {
            return template.replace("{0}", imgUrl) + AppConstants.COVER_SUFFIX_NORMAL;
        }
        return template.replace("{0}", imgUrl)
                + (AppConstants.SMALL_IMAGE_MODE ? AppConstants.COVER_SUFFIX_SMALL : AppConstants.COVER_SUFFIX_NORMAL);
    }

    public String getDefaultUrl(@NonNull String imgUrl) {
        // imgUrl serves as the object id for a vertical special cover lookup.
        String specUrl = getSpecUrl(imgUrl, false);
        if (!TextUtils.isEmpty(specUrl)) {
            return specUrl;
        }

        String defaultUrl = AppConstants.COMIC_COVER_URL;

        if (!TextUtils.isEmpty(defaultUrl) && !TextUtils.isEmpty(imgUrl)) {
            // Always appends the small suffix, with no pad or cover-type check, unlike
            // buildTypedUrl.
            defaultUrl = defaultUrl.replace("{0}", imgUrl) + AppConstants.COVER_SUFFIX_SMALL;
        }

        return defaultUrl;
    }

    @Nullable
    private String getSpecUrl(@NonNull String imgUrl, boolean isHorizontal) {
        // isOriginal false selects the smaller special sizes, 400x200 for horizontal and 300x400
        // for vertical.
        return getCoverUrl(imgUrl, isHorizontal, false);
    }

    private String getCoverUrl(@NonNull String objectId, boolean isHorizontal, boolean isOriginal) {
        // Horizontal requests only consult horizontalCoverName and vertical ones only
        // verticalCoverName, with no fallback between them. The size suffix is joined to the
        // template before "{0}" is replaced, and null is returned when the object has no bean or
        // the matching name is empty.
        ComicCoverBean comicCoverBean = ComicCoverCache.getInstance().getComicCoverBean(objectId);
        if (comicCoverBean != null && isHorizontal && !TextUtils.isEmpty(comicCoverBean.horizontalCoverName)) {//横向特殊图片
            return (AppConstants.SPECIAL_COVER_URL + (isOriginal ? "-800x400.jpg.webp" : "-400x200.jpg.webp"))
                    .replace("{0}", comicCoverBean.horizontalCoverName);
        } else if (comicCoverBean != null && !isHorizontal && !TextUtils.isEmpty(comicCoverBean.verticalCoverName)) {//纵向特殊图
            return (AppConstants.SPECIAL_COVER_URL + (isOriginal ? "-960x1280.jpg.webp" : "-300x400.jpg.webp"))
                    .replace("{0}", comicCoverBean.verticalCoverName);
        }
        return null;
    }

    public static String buildPathUrl(String objId, boolean isHorizontal) {
        String IMAGE_URL_PATH = AppConstants.IMAGE_PATH_URL;
        // An empty template is returned as it is, and an empty id returns the raw template.
        if (TextUtils.isEmpty(IMAGE_URL_PATH) || TextUtils.isEmpty(objId)) {
            return IMAGE_URL_PATH;
        }
        // Example: objId "12345" becomes "000/012/345", which replaces "{0}" before the
        // orientation suffix is appended.
        String fmtObjId = formatIdPath(objId);
        return IMAGE_URL_PATH.replace("{0}", fmtObjId)
                + (isHorizontal ? AppConstants.PATH_SUFFIX_HORIZONTAL : AppConstants.PATH_SUFFIX_VERTICAL);
    }

    /**
     * Left-pads to at least nine digits, then splits off groups of three from the right. Example:
     * "12345" pads to "000012345", then path becomes "/345", then "/012/345", and the loop stops
     * at "000", giving "000/012/345". A ten-digit "1234567890" gives "1/234/567/890", and an empty
     * id gives "000/000/000".
     */
    private static String formatIdPath(String objId) {
        String filterId = TextUtils.isEmpty(objId) ? "0" : objId;
        while (filterId.length() < 9) {
            filterId = "0" + filterId;
        }
        String path = "";
        while (filterId.length() > 3) {
            path = "/" + filterId.substring(filterId.length() - 3) + path;
            filterId = filterId.substring(0, filterId.length() - 3);
        }
        return filterId + path;
    }

    public final void loadScaledImage(float ratio, @NonNull String imgName, String remoteUrl, ResultCallback<Bitmap> callback, boolean... isHighQuality) {
        // The URL comes from the ratio (above 1 means horizontal) and is then decoded with the
        // default 640x320 resize hint.
        String url = getRatioImageUrl(ratio, imgName, remoteUrl, isHighQuality);
        loadDefaultBitmap(url, callback);
    }

    public final void loadSizedBitmap(int targetWidth, int targetHeight, String imgUrl, ResultCallback<Bitmap> callback) {
        // Decodes toward 640x320 and then crops the top-left region to targetWidth by
        // targetHeight, in each dimension only where that is smaller than the decoded bitmap.
        fetchImage(imgUrl, 640, 320, 0, targetWidth, targetHeight, callback);
    }

    public final void loadBitmap(String imgUrl, int width, int height, ResultCallback<Bitmap> callback) {
        // width and height are only resize hints; zero crop sizes keep the decoded bitmap whole.
        fetchImage(imgUrl, width, height, 0, 0, 0, callback);
    }

    public final void loadDrawable(String imgUrl, int radius, ResultCallback<Drawable> callback) {
        // A positive radius adds a blur. The callback gets a BitmapDrawable only when
        // isDrawableCallback recognizes its type argument as Drawable.
        fetchImage(imgUrl, 640, 320, radius, 0, 0, callback);
    }

    public final void loadDefaultBitmap(String imgUrl, ResultCallback<Bitmap> callback) {
        fetchImage(imgUrl, 640, 320, 0, 0, 0, callback);
    }

    /**
     * For an animated image, a callback that is not an AnimatedCallback gets onSuccess with null
     * data.
     */
    public interface ResultCallback<T> {
        /**
         * 成功
         *
         * @param uri                      url
         * @param imageFromCacheCompletion 数值或图片
         */
        void onSuccess(Uri uri, @Nullable T imageFromCacheCompletion);

        /**
         * 失败
         *
         * @param uri       url
         * @param throwable 异常
         */
        void onFailure(Uri uri, Throwable throwable);
    }

    /**
     * 动画图片回调
     *
     * @param <T>
     */
    public interface AnimatedCallback<T> extends ResultCallback<T> {

        /**
         * 动画
         *
         * @param uri uri
         */
        void onAnimated(Uri uri);
    }

    /**
     * @param imgUrl       url
     * @param targetWidth  需求宽度
     * @param targetHeight 需求 高度
     * @param radius       模糊度
     * @param cacheHeight  需要切图 高
     * @param cacheWidth   需要切图 宽
     * @param callback     结果 {@link CloseableBitmap} Or {@link CloseableAnimatedImage}
     */
    private final <T> void fetchImage(final String imgUrl, final int targetWidth, final int targetHeight, final int radius,
                                      final int cacheWidth, final int cacheHeight, final ResultCallback<T> callback) {
        // An empty URL returns silently, so neither onSuccess nor onFailure is called.
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        // Exceptions thrown while building or submitting the request are reported through
        // onFailure with the same URL. Failures inside the pipeline arrive through onFailureImpl
        // instead.
        try {
            loadImage(Uri.parse(imgUrl), targetWidth, targetHeight, radius, cacheWidth, cacheHeight, callback);
        } catch (Exception e) {
            e.printStackTrace();
            // Uri.parse is called again here for the report, so the failure carries the same URI
            // the request was built from.
            callback.onFailure(Uri.parse(imgUrl), e);
        }
    }


    /**
     * Returns true at most once per setPendingUrl match, because the field is reset to "" here; an
     * empty imgUrl never matches.
     */
    private boolean consumePendingUrl(String imgUrl) {
        if (!TextUtils.isEmpty(imgUrl) && TextUtils.equals(imgUrl, pendingUrl)) {
            pendingUrl = "";
            return true;
        }
        return false;
    }

    /**
     * Reads the type argument of the first interface that the callback's class declares directly.
     * A class written as new ResultCallback<Drawable>() {...} matches, and the simple name is
     * compared case-insensitively. The callback's class must declare a parameterized interface
     * first, with a concrete class argument; otherwise the casts or the array access throw.
     */
    private <T> boolean isDrawableCallback(ResultCallback<T> callback) {
        if (callback != null) {
            Type[] genericInterfaces = callback.getClass().getGenericInterfaces();
            ParameterizedType parameterizedType = (ParameterizedType) genericInterfaces[0];
            Type[] actualTypeArguments = parameterizedType.getActualTypeArguments();
            Class clazz = (Class) actualTypeArguments[0];
            return clazz != null && "Drawable".equalsIgnoreCase(clazz.getSimpleName());
        }
        return false;
    }

    /**
     * Pausing only happens while the network is connected; offline the call does nothing.
     */
    public static void pausePipeline() {
        if (NetworkUtils.isConnected(App.getInstance())) {
            Fresco.getImagePipeline().pause();
        }
    }

    /**
     * Resumes only when connected and actually paused, so a pause stays in effect until this runs
     * while online.
     */
    public static void resumePipeline() {
        if (NetworkUtils.isConnected(App.getInstance()) && Fresco.getImagePipeline().isPaused()) {
            Fresco.getImagePipeline().resume();
        }
    }

    /**
     * A null callback is ignored. The raw ResultCallback type lets data be passed without a
     * generic check, so its runtime type must match what the callback expects.
     */
    private void notifyResult(Uri uri, ResultCallback callback, Object data) {
        if (callback != null) {
            callback.onSuccess(uri, data);
        }
    }

    /**
     * 去切图
     */
    private Bitmap cropBitmap(Bitmap bitmap, int cacheWidth, int cacheHeight) {
        // Keeps the top-left region. A size of zero or less, or one at least as large as the
        // bitmap, leaves that dimension whole. Example: a 640x320 bitmap with cacheWidth 300 and
        // cacheHeight 0 gives a 300x320 bitmap.
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (cacheWidth > 0 && cacheWidth < width) {
            width = cacheWidth;
        }
        if (cacheHeight > 0 && cacheHeight < height) {
            height = cacheHeight;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, width, height);
    }

    /**
     * @param imgUrl
     * @param targetWidth
     * @param targetHeight
     * @param radius       模糊度
     * @param cacheWidth   需要的图片宽
     * @param cacheHeight  要要的图片高
     * @param callback     最终回调
     * @param <T>
     */
    private <T> void loadImage(final Uri imgUrl, final int targetWidth, final int targetHeight, final int radius,
                               final int cacheWidth, final int cacheHeight, final ResultCallback<T> callback) {
        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(imgUrl);
        // One blur iteration with the given radius, applied by the pipeline after decoding.
        if (radius > 0) {
            //设置模糊度
            imageRequestBuilder.setPostprocessor(new IterativeBoxBlurPostProcessor(1, radius));
        }
        App.getInstance().getAppInit().setBaseUrl("https://m.images.example");
        // The SMALL cache choice stores the encoded image in the small-image disk cache, which is
        // why getCachedFile and hasDiskCache also check that cache.
        ImageRequest imageReq = imageRequestBuilder
                .setResizeOptions(new ResizeOptions(targetWidth, targetHeight))
                .setCacheChoice(ImageRequest.CacheChoice.SMALL)
                .build();
        // With CallerThreadExecutor, the subscriber runs on whichever thread delivers the result,
        // which may not be the main thread, so callers must switch threads themselves before
        // touching views.
        ImagePipelineFactory.getInstance().getImagePipeline()
                .fetchDecodedImage(imageReq, null)
                .subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
                    @Override
                    protected void onNewResultImpl(
                            DataSource<CloseableReference<CloseableImage>> dataSource) {
                        // Intermediate results are ignored; only the finished result is handled.
                        if (!dataSource.isFinished()) {
                            return;
                        }
                        CloseableReference<CloseableImage> result = dataSource.getResult();
                        CloseableImage closeableImage = result.get();
                        // A static bitmap returns a Bitmap or Drawable and an animated image
                        // signals animation. Any other image type closes the reference without
                        // calling the callback.
                        if (closeableImage instanceof CloseableBitmap) {
                            CloseableBitmap closeableBitmap = (CloseableBitmap) closeableImage;
                            Bitmap bitmap = closeableBitmap.getUnderlyingBitmap();
                            bitmap = cropBitmap(bitmap, cacheWidth, cacheHeight); // 裁剪
                            if (isDrawableCallback(callback)) {//返回 Drawable
                                notifyResult(imgUrl, callback, new BitmapDrawable(App.getInstance().getResources(), bitmap));
                            } else {// 返回bitmap
                                notifyResult(imgUrl, callback, bitmap);
                            }
                        } else if (closeableImage instanceof CloseableAnimatedImage) {
                            // AnimatedCallback receives onAnimated with no image, while a plain
                            // callback gets onSuccess with null data.
                            if (callback instanceof AnimatedCallback) {
                                ((AnimatedCallback) callback).onAnimated(imgUrl);
                            } else {
                                notifyResult(imgUrl, callback, null);
                            }
                        }
                        // Closes the pipeline reference after the callback returns, releasing the
                        // pipeline's hold on the decoded image.
                        CloseableReference.closeSafely(result);
                    }

                    @Override
                    protected void onFailureImpl(
                            DataSource<CloseableReference<CloseableImage>> dataSource) {
                        // 处理图片请求失败问题
                        if (null != callback) {
                            // The callback may receive a null throwable when no data source or
                            // failure cause is available.
                            Throwable cause = null;
                            if (dataSource != null) {
                                cause = dataSource.getFailureCause();
                            }
                            callback.onFailure(imgUrl, cause);
                        }
                    }
                }, CallerThreadExecutor.getInstance());
    }

    /**
     * Builds the encoded cache key the same way the pipeline does and checks the main disk cache,
     * then the small one. It returns null when neither holds the key. Each cache must be
     * file-backed for the FileBinaryResource cast to work.
     */
    public static File getCachedFile(Uri uri) {
        if (uri == null) {
            return null;
        }
        ImageRequest imageRequest = ImageRequest.fromUri(uri);
        if (imageRequest == null) {
            return null;
        }
        File localFile = null;
        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, null);

        if (ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey)) {
            BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);

            localFile = ((FileBinaryResource) resource).getFile();
        } else if (ImagePipelineFactory.getInstance().getSmallImageFileCache().hasKey(cacheKey)) {
            BinaryResource resource = ImagePipelineFactory.getInstance().getSmallImageFileCache().getResource(cacheKey);

            localFile = ((FileBinaryResource) resource).getFile();
        }
        return localFile;
    }

    /**
     * 判断图片是否在磁盘缓存中
     */
    public static boolean hasDiskCache(Uri uri) {
        if (uri == null) {
            return false;
        }
        ImageRequest imageRequest = ImageRequest.fromUri(uri);
        if (imageRequest == null) {
            return false;
        }
        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, null);
        return ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey)
                || ImagePipelineFactory.getInstance().getSmallImageFileCache().hasKey(cacheKey);
    }

    /**
     * 给图片路径添加地址
     *
     * @param imgUrl 图片名
     * @return 以 http 开头则直接返回地址 否则添加前缀地址
     */
    public static String toImageUrl(String imgUrl) {
        // Non-http names go through ChineseNumberUtil.convert with IMAGE_NAME_FORMAT, then "$$"
        // replacement, then the base template. An empty or null name skips those steps and goes
        // straight to applyBaseUrl.
        if (!TextUtils.isEmpty(imgUrl)) {
            if (imgUrl.startsWith("http")) {
                return imgUrl;
            }
            imgUrl = ChineseNumberUtil.convert(imgUrl, AppConstants.IMAGE_NAME_FORMAT);
            // Every "$$" occurrence becomes "1", not only the first.
            imgUrl = imgUrl.replace("$$", "1");
        }
        return applyBaseUrl(imgUrl);
    }

    /**
     * 在app内部加载图片时 可以先处理默认图 最后 处理加载图
     */
    public void displayCover(@NonNull SimpleDraweeView sdvAvatar, String uri, String remoteUrl,
                             int width, int hight) {
        // Passes no postprocessor; the last two arguments become the resize width and height.
        displayCoverImage(null, sdvAvatar, uri, remoteUrl, width, hight);
    }

    /**
     * 加载图片 如果内容存在 加载图片url 否则再加载默认图
     *
     * @param sdvAvatar   加载view
     * @param uri         图片路径
     * @param remoteUrl   路径
     * @param needResize  宽度
     * @param forceResize 高度
     */
    public void displayCoverImage(BasePostprocessor basePostprocessor, @NonNull SimpleDraweeView sdvAvatar, String uri,
                                  String remoteUrl, int needResize, int forceResize) {
        // With no remoteUrl the cover request loads uri directly. Otherwise remoteUrl is expanded
        // to a full address and tried first, and uri is only loaded as a cover if that attempt
        // reports no image.
        if (TextUtils.isEmpty(remoteUrl)) {
            //直接加载
            ComicCoverHelper.createRequest(sdvAvatar, needResize, forceResize, uri).setPostprocessor(basePostprocessor).build().load();
        } else {
            displayWithFallback(basePostprocessor, sdvAvatar, uri, ImageLoader.toImageUrl(remoteUrl), needResize, forceResize);
        }
    }

    /**
     * 设置资源图片。
     */
    public void setResourceImage(SimpleDraweeView draweeView, int placeHolderLocalImage) {
        setResourceImageSized(draweeView, placeHolderLocalImage, 0, 0);
    }

    public void setResourceImageSized(SimpleDraweeView draweeView, int resourceId,
                                      int width, int height) {
        Uri uri = UriUtil.getUriForResourceId(resourceId);
        // Resize options are set only when both sizes are positive; otherwise the resource is
        // decoded at its own size.
        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(uri);
        //按大小显示的请求
        ImageRequest imageReq = width > 0 && height > 0
                ? imageRequestBuilder.setResizeOptions(new ResizeOptions(width, height)).build()
                : imageRequestBuilder.build();
        // Autoplay is off, and the view's current controller is passed in for reuse.
        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(false)
                .setImageRequest(imageReq)
                .setOldController(draweeView.getController())
                .build();
        draweeView.setController(draweeController);
    }

    /**
     * 静态显示
     *
     * @param sdvContent  控件
     * @param uri         图片
     * @param defaultReqW 宽度
     * @param defaultReqH 高度
     */
    public void setImage(SimpleDraweeView sdvContent, String uri, int defaultReqW, int defaultReqH) {
        // An empty or null URI becomes "", which loadImageInto rejects, so nothing loads and the
        // view keeps its current image.
        if (TextUtils.isEmpty(uri)) {
            uri = "";
        }
        // TYPE_NONE forces a static decode with autoplay off.
        setImageWithType(sdvContent, uri, defaultReqW, defaultReqH, ImageType.TYPE_NONE);
    }

    /**
     * @param sdvContent  图片父试图
     * @param uri         图片地址
     * @param resizeW     控件大小
     * @param resizeH     控件大小
     * @param contentType 图片类型 {@link ImageType}
     */
    public void setImageWithType(SimpleDraweeView sdvContent, String uri, int resizeW, int resizeH,
                                 int contentType) {
        if (TextUtils.isEmpty(uri)) {
            uri = "";
        }
        loadImageInto(sdvContent, uri, resizeW, resizeH, null, contentType, null);
    }

    /**
     * Loads uri into the view unless it is empty or already recorded in the view's repeat tag. On
     * failure it retries with a reduced URL, tells an animated caller, or evicts an unreadable
     * image from the caches. callback fires only from the listener, so early returns never call
     * it.
     */
    public void loadImageInto(final SimpleDraweeView sdvContent, String uri, int resizeW, int resizeH,
                              BasePostprocessor basePostprocessor, int contentType, final LoadCallback callback) {
        //注意：此处url 可能非法
        if (TextUtils.isEmpty(uri)) {
            LogUtils.debug("imgdev -- 图片 url 不能为空");
            return;
        }
        // The tag holds the last URL requested for this view; asking for the same URL again
        // returns with no request and no callback.
        String imgTag = sdvContent.getTag(getRepeatUrlTagKey()) != null
                ? sdvContent.getTag(getRepeatUrlTagKey()).toString() : "";
        if (TextUtils.equals(imgTag, uri))
            return;
        // A URL that matches pendingUrl is loaded without being recorded, so the same URL can be
        // requested again right away.
        if (!consumePendingUrl(uri))
            sdvContent.setTag(getRepeatUrlTagKey(), uri);
        // Non-positive sizes fall back to 100dp each, for example when a view has not been laid
        // out and reports 0 width.
        if (resizeW <= 0) {
            resizeW = ToastHelper.getInstance().dp2px(100.0F);
        }
        if (resizeH <= 0) {
            resizeH = ToastHelper.getInstance().dp2px(100.0F);
        }

        final Uri uri1 = Uri.parse(uri);
        App.getInstance().getAppInit().setBaseUrl("https://m.images.example");
        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(uri1);
        if (basePostprocessor != null) {
            imageRequestBuilder.setPostprocessor(basePostprocessor);
        }
        // 静态动画显示图
        if (contentType != ImageType.TYPE_STATIC && contentType != ImageType.TYPE_DEFAULT) {
            imageRequestBuilder.setImageDecodeOptions(ImageDecodeOptions.newBuilder().setForceStaticImage(true).build());
        }
        ImageRequest imageReq = imageRequestBuilder
                .setResizeOptions(new ResizeOptions(resizeW, resizeH))
                .setCacheChoice(ImageRequest.CacheChoice.SMALL)
                .setProgressiveRenderingEnabled(false)
                .build();

        // Copies into final locals so the listener below can reuse the defaulted sizes in its
        // retries.
        final int finalResizeW = resizeW;
        final int finalResizeH = resizeH;
        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(contentType == ImageType.TYPE_STATIC || contentType == ImageType.TYPE_DEFAULT)
                .setImageRequest(imageReq)
                .setOldController(sdvContent.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {

                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                        super.onFinalImageSet(id, imageInfo, anim);
                        if (callback != null) {
                            // Reports true only when image info is present; a null info also
                            // reports false.
                            callback.onLoaded(imageInfo != null);
                        }
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        super.onFailure(id, throwable);
                        // A URL ending in PATH_SUFFIX_HORIZONTAL is retried through setImage with
                        // that suffix removed (replace removes every occurrence), then still
                        // reaches the format check below. The retry uses TYPE_NONE and drops the
                        // postprocessor and callback, and the new URL differs from the tag, so it
                        // is not skipped.
                        String tmpUrl = uri1.toString();
                        if (tmpUrl.endsWith(AppConstants.PATH_SUFFIX_HORIZONTAL)) {
                            tmpUrl = tmpUrl.replace(AppConstants.PATH_SUFFIX_HORIZONTAL, "");
                            setImage(sdvContent, tmpUrl, finalResizeW, finalResizeH);
                        } else if ((contentType == ImageType.TYPE_DEFAULT && tmpUrl.contains("_2_1"))) {
                            tmpUrl = tmpUrl.replace("_2_1", "");
                            setImage(sdvContent, tmpUrl, finalResizeW, finalResizeH);
                            return;
                        } else if (contentType == ImageType.TYPE_ANIMATED && callback != null) {
                            callback.onLoaded(false);
                            return;
                        }
                        // Only the exact message "unknown image format" triggers a report and
                        // eviction of the URI from memory and disk caches. Eviction errors are
                        // caught and printed so the listener itself never throws.
                        if (throwable instanceof IllegalArgumentException) {
                            if ("unknown image format".equals(((IllegalArgumentException) throwable).getMessage())) {
                                ReportUtils.report("unknown image format");
                                try {
                                    ChannelUtils.evictMemoryCache(uri1);
                                    ChannelUtils.evictDiskCache(uri1);
                                } catch (Throwable throwable1) {
                                    throwable1.printStackTrace();
                                }
                            }
                        }
                    }
                })
                .build();
        // The tag set above stays even when this request fails, so a repeat call with the same URL
        // is skipped until clearTag runs.
        sdvContent.setController(draweeController);
    }

    /**
     * Clearing the repeat tag lets loadImageInto load a URL it has already seen on this view, for
     * example after a failed load.
     */
    public static void clearTag(SimpleDraweeView draweeView) {
        if (draweeView != null) {
            draweeView.setTag(getRepeatUrlTagKey(), null);
        }
    }

    /**
     * Resource id used as the key for the per-view repeat-URL tag.
     */
    private static int getRepeatUrlTagKey() {
        return R.id.image_repeat_url;
    }

    public void loadImageWithPost(BasePostprocessor basePostprocessor, @NonNull SimpleDraweeView simpleDraweeView, String uri,
                                  int reqWidth, int reqHeight) {
        uri = (TextUtils.isEmpty(uri)) ? "" : uri;
        // -1 equals TYPE_NONE, so the image is decoded static with autoplay off.
        loadImageInto(simpleDraweeView, uri, reqWidth, reqHeight, basePostprocessor, -1, null);
    }

    public static String formatWithSuffix(String imgUrl) {
        // String.format writes a null imgUrl as "null", so the result is "null" plus the suffix.
        String format = String.format("%s%s", imgUrl,
                AppConstants.SMALL_IMAGE_MODE ? AppConstants.IMAGE_SUFFIX_SMALL : AppConstants.IMAGE_SUFFIX_NORMAL);
        return format;
    }

    public void loadImageWithPostType(BasePostprocessor basePostprocessor, @NonNull SimpleDraweeView simpleDraweeView,
                                      String uri, int reqWidth, int reqHeight, int contentType) {
        uri = (TextUtils.isEmpty(uri)) ? "" : uri;
        // Empty or null URIs become "" and are then rejected by loadImageInto without a callback.
        loadImageInto(simpleDraweeView, uri, reqWidth, reqHeight, basePostprocessor, contentType, null);
    }

    /**
     * 使用Uri类判断缓存
     *
     * @param uri
     * @param callback
     */
    public void checkInDiskCache(@NonNull String uri, CheckCallback callback) {
        // An empty URI returns without calling the callback.
        if (TextUtils.isEmpty(uri))
            return;

        final Uri imageUri = Uri.parse(uri);
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(imageUri)
                .setLocalThumbnailPreviewsEnabled(true)
                .setCacheChoice(ImageRequest.CacheChoice.SMALL)
                .setProgressiveRenderingEnabled(true)
                .build();
        DataSource<Boolean> booleanDataSource = Fresco.getImagePipeline().isInDiskCache(imageRequest);
        // Results arrive on the main thread through UiThreadImmediateExecutorService. A failed
        // check reports false.
        booleanDataSource.subscribe(new BaseBooleanSubscriber() {
            @Override
            protected void onFailureImpl(DataSource<Boolean> dataSource) {
                if (callback != null) {
                    callback.onCheckResult(false);
                }
            }

            @Override
            protected void onNewResultImpl(boolean result) {
                LogUtils.debug("imgdev 图片是否缓存了：" + result);
                if (callback != null) {
                    callback.onCheckResult(result);
                }
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * 缓存检查结果回调
     */
    public interface CheckCallback {
        /**
         * 结果回调
         *
         * @param inDiskCache 是否在磁盘存在
         */
        void onCheckResult(boolean inDiskCache);
    }

    /**
     * 加载回调：
     * 与{@link com.facebook.drawee.controller.ControllerListener}不同点：
     * 此回调，是为了获取执行结果
     */
    public interface LoadCallback {
        /**
         * 更新图片完成后的
         *
         * @param hasImg 是否有图片
         */
        void onLoaded(boolean hasImg);
    }

    /**
     * 给view加载图片，按view大小加载。
     *
     * @param draweeView view
     * @param remoteUrl  图片地址
     */
    public void setImageToView(SimpleDraweeView draweeView,
                               @NonNull String remoteUrl) {
        // Uses the view's current size; before layout both are 0, so loadImageInto falls back to
        // 100dp.
        setImage(draweeView, remoteUrl, draweeView.getWidth(), draweeView.getHeight());
    }

    public void setImageWithAutoSize(SimpleDraweeView draweeView, @NonNull String remoteUrl) {
        // Follows the same TYPE_NONE path as setImageToView.
        setImageWithType(draweeView, remoteUrl, draweeView.getWidth(), draweeView.getHeight(), ImageType.TYPE_NONE);
    }

    /**
     * With an empty defUri, the cover for uri loads directly. Otherwise defUri loads as
     * TYPE_ANIMATED, and uri loads as a cover only when onLoaded reports false. No fallback
     * happens when defUri matches the view's repeat tag, or when it ends with
     * PATH_SUFFIX_HORIZONTAL, because a failure there retries the stripped URL instead.
     */
    public void displayWithFallback(final BasePostprocessor eachPostprocessor, final @NonNull SimpleDraweeView simpleDraweeView,
                                    final String uri, String defUri, final int reqWidth, final int reqHeight) {
        if (TextUtils.isEmpty(defUri)) {// 可以直接加载新图
            ComicCoverHelper.createRequest(simpleDraweeView, reqWidth, reqHeight, uri).setPostprocessor(eachPostprocessor).build().load();
            return;
        }
        loadImageInto(simpleDraweeView, defUri, reqWidth, reqHeight, eachPostprocessor, ImageType.TYPE_ANIMATED, new ImageLoader.LoadCallback() {
            @Override
            public void onLoaded(boolean hasImg) {
                if (!hasImg) {
                    ComicCoverHelper.createRequest(simpleDraweeView, reqWidth, reqHeight, uri).setPostprocessor(eachPostprocessor).build().load();
                }
            }
        });
    }

}
