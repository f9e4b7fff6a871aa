/*
 * Splits a URL string into the text before its first "?" and a map of its query pairs, also
 * storing that leading text under the key "host". parseUrl has to run before the getters, which
 * otherwise return null or false. getWxPayRedirectUrl parses a URL, URL-decodes its redirect_url
 * value and returns only the part of that value before its own "?". Query values are stored as
 * they appear, without decoding.
 */
package com.welbeno.welsara.icartoon.helper;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.collection.ArrayMap;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.Map;

@Keep
public class WebUrlParams implements Serializable {

    private static final long serialVersionUID = -6697370930513121066L;
    public static final String HOST_GOTO = "goto";//跳转页协议
    //公用的参数
    public static final String PARAM_PAGE = "page";
    public static final String PAGE_ENERGY_COIN_MAIN = "energycoinmajor";//能量币页面
    public static final String PAGE_ENERGY_COIN_RECORD = "energycoinrecord";// 能量币记录页面
    public static final String PAGE_paywallpaper = "paywallpaper";// 连载付费页
    public static final String PAGE_comic_cartoon = "comic_cartoon";//连载详情页
    //参数
    public static final String param_comic_id = "comic_id";//漫画ID
    public static final String param_cartoon_id = "cartoon_id";//连载ID
    public static final String param_wallpaper_id = "wallpaper_id";//壁纸ID
    public static final String param_chapter_id = "chapter_id";//章节ID
    public static final String param_episode_id = "episode_id";// 分集ID

    /**
     * All text before the first "?", so it includes any scheme and path, not only a host name.
     */
    private String mHost;
    private String mUrl;
    private Map<String, String> mQueryParameter;

    public boolean containsKey(String key) {
        if (mQueryParameter != null) {
            return mQueryParameter.containsKey(key);
        }
        return false;
    }

    public String getQueryParameter(String key) {
        if (mQueryParameter != null && mQueryParameter.containsKey(key)) {
            return mQueryParameter.get(key);
        }
        return null;
    }

    /**
     * 将路径和参数进行分开
     */
    public WebUrlParams parseUrl(String url) {
        this.mUrl = url;
        // An empty url returns early and keeps any map from an earlier parse, while mUrl is
        // already replaced.
        if (TextUtils.isEmpty(url)) {
            return this;
        }

        // A new map on each call, so parsing again drops the earlier parameters.
        mQueryParameter = new ArrayMap<>();
        // split drops trailing empty strings, so "page?" yields one part and no parameters; in
        // "a?b=1?c=2" only "b=1" is read.
        String[] uris = url.split("\\?");

        if (uris.length > 0) {
            mHost = uris[0];
            mQueryParameter.put("host", uris[0]);
            if (uris.length > 1) {
                String[] paramsList = uris[1].split("&");
                for (int i = 0; i < paramsList.length; i++) {
                    // "k=v=w" splits into three pieces and stores only "v"; a bare "flag" stores
                    // "" for flag. With a repeated key the last pair wins.
                    String[] params = paramsList[i].split("=");
                    if (params.length > 1) {
                        mQueryParameter.put(params[0], params[1]);
                    } else {
                        mQueryParameter.put(params[0], "");
                    }
                }
            }
        }
        return this;
    }

    public Map<String, String> getQueryParameter() {
        return mQueryParameter;
    }

    public String getHost() {
        return mHost;
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean hasQueryParameter() {
        return mQueryParameter != null && !mQueryParameter.isEmpty();
    }

    public String getWxPayRedirectUrl(String url) {
        parseUrl(url);
        String nextUrl = getQueryParameter("redirect_url");
        // Without a redirect_url parameter the result is "".
        if (nextUrl == null) {
            return "";
        }
        try {
            // If decoding fails the raw value is kept and used below.
            nextUrl = URLDecoder.decode(nextUrl, "utf-8");
        } catch (Throwable ignored) {
        }
        int index = nextUrl.indexOf('?');
        // A decoded value "pay/done?id=1" returns "pay/done"; a value with no "?", or with "?" as
        // its first character, returns "".
        if (index > 0) {
            nextUrl = nextUrl.substring(0, index);
            return nextUrl;
        }
        return "";
    }
}
