package com.welbeno.welsara.icartoon.ui.read.helper;

import android.text.TextUtils;

import app.api.AppConstants;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.model.ComicDomainItemBean;
import com.welbeno.welsara.icartoon.model.ReadBean;
import com.cytatro.utils.CollectionUtils;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

public class ImageDomainResolver {

    private static ConcurrentHashMap<String, List<ComicDomainItemBean>> domainCache = new ConcurrentHashMap<>();
    private static AtomicReference<String> currentHost = new AtomicReference<>();

    /**
     * Only one host is tracked at a time. A call for a different host overwrites currentHost and
     * sends its own request.
     */
    private static void fetchDomains(final String host) {
        if (TextUtils.equals(host, currentHost.get())) {
            return;
        }
        currentHost.set(host);
        String domainUrl = String.format("http://server.%s:82/mhpic.asp", host);
        CanOkHttp.getInstance().url(domainUrl).setCacheType(0).get()
                .setCallBack(new JsonCallBack<BaseResult<List<ComicDomainItemBean>>>() {
                    @Override
                    public void onFailure(int code, int error, String message) {
                        super.onFailure(code, error, message);
                        currentHost.set("");
                    }

                    @Override
                    public void onSuccess(BaseResult<List<ComicDomainItemBean>> result) {
                        currentHost.set("");
                        if (result != null && result.data != null) {
                            domainCache.put(host, result.data);
                        }
                    }
                });
    }

    private static String getImageHostByIndex(String host, int index) {
        String targetHost = host;
        if (TextUtils.isEmpty(targetHost)) {
            targetHost = AppConstants.appDomain;
        }
        if (TextUtils.isEmpty(targetHost)) {
            return String.format("http://mhpic.comics.example");
        }

        if (domainCache.containsKey(targetHost)) {
            List<ComicDomainItemBean> domains = domainCache.get(targetHost);
            if (CollectionUtils.isListNotEmpty(domains)) {
                ComicDomainItemBean domainBean = CollectionUtils.safeGet(domains, index);
                if (domainBean != null && !TextUtils.isEmpty(domainBean.domain)) {
                    String domain = domainBean.domain;
                    if (!domain.contains("mhpic")) {
                        domain = domain + ":82";
                    }
                    return String.format("http://%s", domain);
                }
            } else {
                fetchDomains(targetHost);
            }
        } else {
            fetchDomains(targetHost);
        }
        return String.format("http://mhpic.%s", targetHost);
    }

    public static String resolveChapterUrl(ReadBean mBean) {
        // Empty or placeholder addresses return an empty string and leave url unchanged. Otherwise
        // the result is also written to mBean.url.
        if (mBean == null || TextUtils.isEmpty(mBean.addr) || "empty_chapter_img_place_holder".equals(mBean.addr)) {
            return "";
        }
        if (isAbsoluteUrl(mBean.addr)) {
            mBean.url = mBean.addr;
        } else {
            mBean.url = String.format("%s%s", getImageBaseUrl(mBean.getChapterDomain()), mBean.addr);
        }
        return mBean.url;
    }

    /**
     * Uses the second cached host (index 1) and always requests the host list first, so a retry
     * can reach another server once the list has loaded.
     */
    public static String resolveAltChapterUrl(ReadBean mBean) {
        if (mBean == null || TextUtils.isEmpty(mBean.addr)) {
            return "";
        }
        String chapterHost = TextUtils.isEmpty(mBean.getChapterDomain()) ? AppConstants.appDomain : mBean.getChapterDomain();
        if (!TextUtils.isEmpty(chapterHost)) {
            fetchDomains(chapterHost);
        }
        if (!isAbsoluteUrl(mBean.addr)) {
            mBean.url = String.format("%s%s", getImageHostByIndex(mBean.getChapterDomain(), 1), mBean.addr);
        } else {
            mBean.url = mBean.addr;
        }
        return mBean.url;
    }

    public static String getImageBaseUrl(String host) {
        return getImageHostByIndex(host, 0);
    }

    /**
     * Any path containing http anywhere counts as absolute.
     */
    public static boolean isAbsoluteUrl(String path) {
        return !TextUtils.isEmpty(path) && path.contains("http");
    }

    /**
     * An empty addr is returned as given, and addr is not checked for being absolute.
     */
    public static String buildImageUrl(String addr, String host) {
        if (TextUtils.isEmpty(addr)) {
            return addr;
        }
        return String.format("%s%s", getImageBaseUrl(host), addr);
    }
}
