/*
 * Builds deep links on the app's own scheme and host and wraps them in VIEW intents. RouteBuilder
 * starts from a path under BASE_URL or from an existing Uri, collects query parameters, and yields
 * either the Uri or an intent that carries it. open() parses a link string and starts whatever
 * activity handles it.
 */
package com.welbeno.welsara.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * 路由，deepLink转换
 * (Intent) :  Uri (数据)
 */
public final class SchemeRouter {

    public static class RouteBuilder {
        private Uri.Builder uBuilder;
        private Intent intent;

        public RouteBuilder(String path) {
            uBuilder = new Uri.Builder();
            uBuilder.scheme(SCHEME);
            uBuilder.authority(HOST);
            // The path is taken as already encoded, so a value like PATH_COMIC_DETAIL keeps its
            // slash and becomes two segments.
            uBuilder.appendEncodedPath(path);
            intent = new Intent();
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setAction(Intent.ACTION_VIEW);
        }

        /**
         * This form keeps the Uri's own scheme and host rather than SCHEME and HOST.
         */
        public RouteBuilder(Uri uri) {
            intent = new Intent();
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setAction(Intent.ACTION_VIEW);
            uBuilder = uri.buildUpon();
        }

        public RouteBuilder appendParam(String k, Object val) {
            // A null val becomes the text "null", and repeating a key adds a second parameter
            // rather than replacing the first.
            uBuilder.appendQueryParameter(k, String.valueOf(val));
            return this;
        }

        public Uri buildUri() {
            return uBuilder.build();
        }

        public Intent buildIntent() {
            // Each call rebuilds the Uri, so parameters added since the last call are included;
            // the same Intent object is returned each time.
            return intent.setData(uBuilder.build());
        }
    }

    private static final String SCHEME = "xndm";
    private static final String HOST = "samh";
    public static final String BASE_URL = SCHEME + "://" + HOST;

    /**
     * 网页
     */
    public static final String PATH_WEB = "web";
    public static final String PATH_FIND_WEB = "findweb";
    /**
     * 漫画详情
     */
    public static final String PATH_COMIC_DETAIL = "comic/detail";
    /**
     * 用户中心
     */
    public static final String PATH_USER = "user";
    /**
     * 漫画Viewer页
     */
    public static final String PATH_VIEW = "view";

    public static void open(Activity activity, String deepLink) {
        try {
            // A link that no activity handles is dropped without any message.
            activity.startActivity(new SchemeRouter.RouteBuilder(Uri.parse(deepLink)).buildIntent());
        } catch (ActivityNotFoundException e) {
        }
    }
}
