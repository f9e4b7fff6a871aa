/*
 * Derives the URI that Fresco uses as an image cache key by cutting per-request parts off the
 * source URL. getInstance lazily creates one synchronized shared instance. getCacheKeySourceUri
 * applies three rules in order: cut at auth_key, cut at the fetcher's separator, then move any
 * /comic/ path onto one fixed host. As a result, the same picture served from different hosts or
 * with different tokens maps to one key.
 */
package com.welbeno.welsara.icartoon.net;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;

/**
 * 图片缓存Key的获取工厂
 */
public class ComicCacheKeyFactory extends DefaultCacheKeyFactory {

    public static final String COMIC_PATH = "/comic/";
    public static final String AUTH_KEY_PARAM = "auth_key";

    private static final String BASE_HOST = "http://pic.cdn.example";

    public static synchronized ComicCacheKeyFactory getInstance() {
        if (instance == null) {
            instance = new ComicCacheKeyFactory();
        }
        return instance;
    }

    private static ComicCacheKeyFactory instance;

    protected ComicCacheKeyFactory() {
        super();
    }

    @Override
    protected Uri getCacheKeySourceUri(Uri sourceUri) {
        String url = sourceUri.toString();
        // When auth_key has text after it, everything before its first occurrence is returned at
        // once and the later rules are skipped; for example a.jpg?auth_key=x keys as a.jpg?.
        if (!TextUtils.isEmpty(url) && url.contains(AUTH_KEY_PARAM)) {
            String[] tempArray = url.split(AUTH_KEY_PARAM);
            if (tempArray.length >= 2) {
                return Uri.parse(tempArray[0]);
            }
        }
        // 将OkHttpNetworkFetcher类中定义的SEPARATOR": "##_##"之后拼接的URL进行截取作为平台整个APP共用的缓存key
        if (!TextUtils.isEmpty(url) && url.contains(OkHttpNetworkFetcher.SEPARATOR)) {
            String[] tempArray = url.split(OkHttpNetworkFetcher.SEPARATOR);
            if (tempArray.length >= 2) {
                url = tempArray[0];
                sourceUri = Uri.parse(url);
            }
        }
        // 如果图片地址中包含"/comic/" , 则以【BASE_HOST + "/comic/" + 图片截取后的uri路径】作为漫画图片的缓存key
        if (!TextUtils.isEmpty(url) && url.contains(COMIC_PATH)) {
            String[] tempArray = url.split(COMIC_PATH);
            // Only a split into exactly two pieces is rebased; a URL with /comic/ twice, or ending
            // in it (split drops the trailing empty piece), keeps its current key.
            if (tempArray.length == 2) {
                sourceUri = Uri.parse(BASE_HOST + COMIC_PATH + tempArray[1]);
            }
        }
        return sourceUri;
    }

}
