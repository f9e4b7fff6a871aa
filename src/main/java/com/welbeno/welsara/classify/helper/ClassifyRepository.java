/*
 * Fetches and caches the data behind the category page: the tab list, personalised recommendation
 * sections and paged comic lists for one tab. Tabs come either from the disk cache on an IO thread
 * or from the network. A non-empty result is kept in the classifications field, which
 * getCategoryTabs reads, and network results are also written back to disk. Recommendation results
 * are flattened into divider, header and comic rows, and the sectionOrder field carries a running
 * section counter from one call to the next. Paged lists are posted as JSON straight through the
 * OkHttp client, and RecommendCallback moves each result onto the main thread before calling back.
 */
package com.welbeno.welsara.classify.helper;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.cache.ACache;
import com.canyinghao.canokhttp.callback.BaseJsonCallBack;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.canyinghao.canokhttp.threadpool.FutureListener;
import com.canyinghao.canokhttp.threadpool.Job;
import com.canyinghao.canokhttp.threadpool.ThreadPool;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.abtest.ABTestManager;
import com.welbeno.welsara.classify.adapter.ClassifyDividerItem;
import com.welbeno.welsara.classify.adapter.ClassifyRecommendHeaderItem;
import com.welbeno.welsara.classify.bean.CategoryTabBean;
import com.welbeno.welsara.classify.bean.ClassificationsBean;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.bean.DataComicInfo;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.http.trace_info_transform.TraceInfoDataTransform;
import com.welbeno.welsara.icartoon.model.ComicInfoBean;
import com.welbeno.welsara.icartoon.model.SetConfigBean;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.shelevs.bean.RecommendComic;
import com.welbeno.welsara.shelevs.bean.RecommendResultBean;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.MainHandler;
import com.cytatro.utils.ParseUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.ApiUrls;
import callback.DataCallback;
import callback.LoginCallback;
import io.reactivex.schedulers.Schedulers;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ClassifyRepository {

    /**
     * Prefix for the tab cache key; buildTabsCacheKey appends the data source style and the A/B
     * flag to it.
     */
    private static final String TABS_CACHE_KEY          = "cache_key_classify_tabs";
    /**
     * Prefix for per-tab comic list keys; the style and the tab type are appended to it with no
     * separator.
     */
    private static final String TYPE_CACHE_KEY          = "cache_key_classify_type";

    /**
     * Last non-empty tab set taken from the cache or the network; it stays null until one arrives.
     */
    private ClassificationsBean classifications;

    /**
     * Running section counter. requestRecommend sets it from the caller, raises it once per
     * non-empty section, and hands it back to the caller as the status value.
     */
    private int sectionOrder;

    /**
     * 缓存 tabs
     */
    private void cacheClassifications(ClassificationsBean classificationsBean) {
        // The key includes the style and the A/B variant, so tabs cached under one variant are not
        // read back under another.
        ChannelUtils.putCacheAsync(buildTabsCacheKey(), classificationsBean);
    }

    private String buildTabsCacheKey() {
        // For style 1 the key is cache_key_classify_tabs-1- followed by the A/B flag's string
        // form. loadCachedClassifications must read with the same key, so both build it here.
        return String.format("%s-%s-%s", TABS_CACHE_KEY, DataSourceManager.getInstance().getStyle(),
                ABTestManager.getInstance().getBean().ab_map.isCategoryPageB());
    }

    /**
     * Example key: style 2 and a null tab give cache_key_classify_type2All. Null and empty lists
     * are not written.
     */
    private static Boolean cacheComicList(List<ComicInfoBean> comics, CategoryTabBean tab) {
        if (comics != null) {
            // The cache gets this separate list, so adding or removing items in the caller's list
            // later does not change what is written.
            ArrayList<ComicInfoBean> toBeCache = new ArrayList<>(comics); // 复制一份
            int style = DataSourceManager.getInstance().getStyle();
            if (CollectionUtils.isListNotEmpty(comics)) {
                ChannelUtils.putCacheAsync(TYPE_CACHE_KEY + style + (tab != null ? tab.getType() : "All"), toBeCache);
            }
        }
        return false;
    }

    /**
     * A null result reads as status 0; extractMessage likewise turns it into an empty message.
     */
    private int extractStatus(BaseResult baseResult) {
        return baseResult != null ? baseResult.status : 0;
    }

    private String extractMessage(BaseResult baseResult) {
        return baseResult != null ? baseResult.msg : "";
    }

    public void loadCachedClassifications(final DataCallback<ClassificationsBean> listener) {
        // The disk read runs as a ThreadPool job on Schedulers.io. It returns an empty bean rather
        // than null when the cache or the entry is missing.
        ThreadPool.getInstance().submit(new Job<ClassificationsBean>() {
            @Override
            public ClassificationsBean run() {
                ACache dataCache = ChannelUtils.getDataCache(App.getInstance().getApplicationContext());
                if (dataCache != null) {
                    ClassificationsBean cached = (ClassificationsBean) dataCache.getAsObject(buildTabsCacheKey());
                    return cached == null ? new ClassificationsBean() : cached;
                }
                return new ClassificationsBean();
            }
        }, new FutureListener<ClassificationsBean>() {
            @Override
            public void onFutureDone(@Nullable ClassificationsBean classificationsBean) {
                if (listener != null) {
                    // A missing or empty cache is reported through onSuccess with null data and
                    // status -1, not through onFailure, so callers must check the data for null.
                    if (classificationsBean == null || classificationsBean.getClassifications() == null ||
                            classificationsBean.getClassifications().isEmpty()) {
                        listener.onSuccess(null, -1, "");
                    } else {
                        // The field is set only here, inside the listener check, so a call with a
                        // null listener leaves the in-memory tabs unchanged.
                        classifications = classificationsBean;
                        listener.onSuccess(classificationsBean, 0, "");
                    }
                }
            }
        }, Schedulers.io());
    }

    public void requestClassifications(String tag, final DataCallback<ClassificationsBean> listener) {
        CanOkHttp.getInstance()
                .url(ApiUrls.getRecommendUrl("recommend/classify/get_classification"))
                .setCacheType(0)
                .setTag(tag)
                .get()
                .setCallBack(new JsonCallBack<BaseResult<ClassificationsBean>>() {
                    @Override
                    public void onSuccess(BaseResult<ClassificationsBean> baseResult) {
                        // A null response, missing data or an empty tab list counts as failure,
                        // with codes 0 and 0 and an empty message.
                        if (baseResult == null || baseResult.data == null ||
                                baseResult.data.getClassifications() == null || baseResult.data.getClassifications().isEmpty()) {
                            if (listener != null) {
                                listener.onFailure(0, 0, "");
                            }
                        } else {
                            // The disk write is started first, and the field is updated before the
                            // listener runs, so a listener that calls getCategoryTabs already sees
                            // the new tabs.
                            cacheClassifications(baseResult.data);
                            classifications = baseResult.data;
                            if (listener != null) {
                                listener.onSuccess(baseResult.data, baseResult.status, baseResult.msg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorType, int code, String msg) {
                        if (listener != null) {
                            listener.onFailure(errorType, code, msg);
                        }
                    }
                });
    }

    public void requestRecommend(final String tag, int sectionOrder, final String comicId, final String name, final DataCallback<List> callback) {
        // The counter is stored before either early return, so even a skipped request resets it to
        // the caller's value.
        this.sectionOrder = sectionOrder;
        // When personal recommendation is off, the callback is never called.
        if (!SetConfigBean.isOpenPersonalRecommend()) {
            return;
        }
        UserBean user = UserManager.getInstance().getUser();
        if (user == null || TextUtils.isEmpty(user.Uid)) {
            // 未登录时先登录，登录后重新请求
            App.getInstance().requireLogin(new LoginCallback() {
                @Override
                public void onLoginSuccess() {
                    requestRecommend(tag, sectionOrder, comicId, name, callback);
                }
            });
            return;
        }
        CanOkHttp.getInstance().
                url(ApiUrls.getRecommendUrl("recommend/classify/get_recommend"))
                .add("comic_name", name)
                .add("comic_id", comicId)
                .setCacheType(0)
                .setTag(tag)
                .get()
                .setCallBack(new BaseJsonCallBack<BaseResult<List<DataComicInfo>>, List<Object>>() {
                    @Override
                    public List<Object> transformResult(BaseResult<List<DataComicInfo>> baseResult) {
                        // Trace: with sectionOrder 3 and two valid sections of 2 and 1 comics, the
                        // list is divider, header, c1 (order 4, position 1), c2 (order 4, position
                        // 2), divider, header, c3 (order 5, position 1), divider. The callback
                        // then receives 5.
                        if (baseResult != null && baseResult.data != null && !baseResult.data.isEmpty()) {
                            List<Object> list = new ArrayList<>();
                            for (DataComicInfo bean : baseResult.data) {
                                // Sections that are null or have no comics add nothing and do not
                                // raise the counter.
                                if (bean != null && bean.getComic_info() != null && !bean.getComic_info().isEmpty()) {
                                    // The counter rises before the section's items are tagged, so
                                    // every comic in one section shares the new value.
                                    ClassifyRepository.this.sectionOrder++;
                                    list.add(new ClassifyDividerItem());
                                    list.add(new ClassifyRecommendHeaderItem(bean.getSection_name(), bean.getHighlight()));
                                    int num = 0;
                                    for (ComicInfoBean info : bean.getComic_info()) {
                                        if (info == null) {
                                            continue;
                                        }
                                        // Each comic is stamped with its section's metadata so
                                        // that later handling of a single item can tell which
                                        // section it came from.
                                        info.section_id = bean.getSection_id();
                                        info.section_name = bean.getSection_name();
                                        info.setPassthrough(bean.getPassthrough());
                                        info.recommend_level = bean.getRecommend_level();
                                        info.is_forbid_recommend = 1;
                                        info.section_order = ClassifyRepository.this.sectionOrder;
                                        info.booklist_id = bean.getBooklist_id();
                                        // Positions are 1-based within a section; null entries are
                                        // skipped and take no number.
                                        info.position = ++num;
                                        info.setRecommend(true);
                                        list.add(info);
                                    }
                                }
                            }
                            // The list ends with a divider when at least one section was added.
                            if (!list.isEmpty()) {
                                list.add(new ClassifyDividerItem());
                            }
                            // If every section was empty, the result is null rather than an empty
                            // list.
                            return list.isEmpty() ? null : list;
                        }
                        // When the response has no data at all, the base class decides the result.
                        return super.transformResult(baseResult);
                    }

                    @Override
                    public void onSuccess(BaseResult<List<DataComicInfo>> baseResult) {
                    }

                    @Override
                    public void onTransformResult(List<Object> list) {
                        if (callback != null) {
                            // The updated section counter goes in the status slot, with the
                            // message suc, so the caller can pass it into the next request.
                            callback.onSuccess(list, ClassifyRepository.this.sectionOrder, "suc");
                        }
                    }

                    @Override
                    public void onFailure(int errorType, int code, String msg) {
                        // The base handling runs first, and the caller's callback runs after it.
                        super.onFailure(errorType, code, msg);
                        if (callback != null) {
                            callback.onFailure(errorType, code, msg);
                        }
                    }
                });
    }

    public void requestClassifyPage(int size, final int pageNum, CategoryTabBean tab, String sortType, String comicId, List<RecommendComic> listRecommend, final DataCallback<List<ComicInfoBean>> listener, DataCallback<List<RecommendComic>> recommendListener) {

        Request.Builder builder = new Request.Builder();
        OkHttpClient okHttpClient = CanOkHttp.getInstance().getHttpClient();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", UserManager.getInstance().getUid());
        map.put("device_id", ChannelUtils.getDeviceId());
        // A null tab is sent as All, the same fallback that cacheComicList uses for its key.
        map.put("classify_type", tab != null ? tab.getType() : "All");
        map.put("page_num", pageNum);
        map.put("page_size", size);
        map.put("sort_type", sortType);
        map.put("platform", "android");
        // The style is sent as a string under gender, while comic_id is turned into a number
        // through ParseUtils.
        map.put("gender", DataSourceManager.getInstance().getStyle() + "");
        map.put("recommend_history", listRecommend);
        map.put("comic_id", ParseUtils.parseInt(comicId));
        map.put("version", "3.6.13");
        map.put("client-channel", App.getInstance().getAppInit().getChannelName());
        // fastjson serialises the whole map, including the recommend_history list, into the JSON
        // body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), JSON.toJSONString(map));
        // FORCE_NETWORK skips OkHttp's response cache. The call is enqueued, so RecommendCallback
        // runs on an OkHttp thread, not the caller's.
        okHttpClient.newCall(builder.url(ApiUrls.getRecommendUrl("recommend/classify/v3")).cacheControl(CacheControl.FORCE_NETWORK).post(body).build())
                .enqueue(new RecommendCallback(this, listener, pageNum, tab, recommendListener));
    }

    public void reload() {
        // With null listeners the cache read does not change the classifications field, because
        // its assignment sits inside the listener check. The network request still caches and
        // stores a non-empty result.
        loadCachedClassifications(null);
        requestClassifications(null, null);
    }

    /**
     * Resolves a string resource through the application context; the callback runnables use it
     * for the network error text.
     */
    final String getStringById(int msgNetWorkError) {
        return App.getInstance().getApplicationContext().getString(msgNetWorkError);
    }

    public List<CategoryTabBean> getCategoryTabs() {
        // Returns null until a cache read with a listener, or a network request, has delivered a
        // non-empty tab set.
        return classifications != null ? classifications.getClassifications() : null;
    }

    final void cacheComicListAsync(CategoryTabBean bean, List<ComicInfoBean> comics) {
        // Submitted to the ThreadPool. RecommendCallback calls this from an OkHttp thread, for
        // first pages only.
        ThreadPool.getInstance().submit(() -> ClassifyRepository.cacheComicList(comics, bean));
    }

    /**
     * Handles one paged request. It parses and annotates the response on the OkHttp thread, then
     * posts the delivery to the main thread through MainHandler.
     */
    static class RecommendCallback implements Callback {

        private final ClassifyRepository repository;
        private final CategoryTabBean category;
        private final int pageNum;
        private final DataCallback<List<ComicInfoBean>> listCallback;
        private final DataCallback<List<RecommendComic>> recommendCallback;

        RecommendCallback(ClassifyRepository repository, DataCallback<List<ComicInfoBean>> listCallback, int pageNum, CategoryTabBean category, DataCallback<List<RecommendComic>> recommendCallback) {
            this.repository = repository;
            this.listCallback = listCallback;
            this.pageNum = pageNum;
            this.category = category;
            this.recommendCallback = recommendCallback;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // With no list callback nothing is posted. The recommend callback is not called on
            // failure.
            if (listCallback == null) {
                return;
            }
            MainHandler.getInstance().post(new FailureRunnable(this));
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            RecommendResultBean resultBean = null;
            try {
                if (response.body() != null) {
                    String result = "";
                    try {
                        // If reading the body as a string throws, a second attempt decodes its
                        // bytes as UTF-8; if that also fails, result stays empty.
                        result = response.body().string();
                    } catch (Throwable e) {
                        e.printStackTrace();
                        try {
                            result = new String(response.body().bytes(), "utf-8");
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                    // TraceInfoDataTransform rewrites the raw text before fastjson parses it, and
                    // InitStringFieldAsEmpty makes missing string fields empty strings. Any read
                    // or parse error leaves resultBean null, which SuccessRunnable reports as a
                    // network error.
                    resultBean = JSON.parseObject(TraceInfoDataTransform.create().transForm(result), RecommendResultBean.class, Feature.InitStringFieldAsEmpty);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (resultBean != null && resultBean.data != null && !resultBean.data.isEmpty()) {
                // 只处理第一个 section
                DataComicInfo dataComicInfo = resultBean.data.get(0);
                if (dataComicInfo != null && dataComicInfo.getComic_info() != null && !dataComicInfo.getComic_info().isEmpty()) {
                    // Only the first page is cached under the tab's type, and the cache write is
                    // started before the loop below edits the items.
                    if (pageNum == 1) {
                        repository.cacheComicListAsync(category, dataComicInfo.getComic_info());
                    }
                    for (ComicInfoBean info : dataComicInfo.getComic_info()) {
                        if (info == null) {
                            continue;
                        }
                        // A comic keeps its own nonzero level. For example, a comic with level 0
                        // in a section with level 2 becomes 2, and a comic with level 1 stays 1.
                        if (info.recommend_level == 0 && dataComicInfo.getRecommend_level() != 0) {
                            info.recommend_level = dataComicInfo.getRecommend_level();
                        }
                        info.section_id = dataComicInfo.getSection_id();
                        info.section_name = dataComicInfo.getSection_name();
                        info.booklist_id = dataComicInfo.getBooklist_id();
                    }
                }
            }
            // Posted whether or not parsing succeeded; SuccessRunnable sorts out the null case.
            MainHandler.getInstance().post(new SuccessRunnable(this, resultBean));
        }

        static class SuccessRunnable implements Runnable {

            private final RecommendCallback callback;
            private final RecommendResultBean resultBean;

            SuccessRunnable(RecommendCallback callback, RecommendResultBean resultBean) {
                this.callback = callback;
                this.resultBean = resultBean;
            }

            @Override
            public void run() {
                // Without a list callback nothing is delivered, and that includes the recommend
                // comics.
                if (callback.listCallback == null) {
                    return;
                }
                if (resultBean == null) {
                    // A null result is reported with error type 6, code -1 and the localized
                    // network error text, the same values that FailureRunnable uses.
                    callback.listCallback.onFailure(6, -1, callback.repository.getStringById(R.string.msg_network_error));
                    return;
                }
                // Only the first section's comics are delivered, and they may be null or empty. A
                // missing or null first section gives onSuccess with null data.
                if (resultBean.data != null && !resultBean.data.isEmpty() && resultBean.data.get(0) != null) {
                    callback.listCallback.onSuccess(resultBean.data.get(0).getComic_info(), resultBean.status, resultBean.msg);
                } else {
                    callback.listCallback.onSuccess(null, resultBean.status, resultBean.msg);
                }
                // Recommend comics go out after the list callback, and only when both the comics
                // and a recommend callback exist.
                if (resultBean.recommend_comic != null && callback.recommendCallback != null) {
                    callback.recommendCallback.onSuccess(resultBean.recommend_comic, resultBean.status, resultBean.msg);
                }
            }
        }

        static class FailureRunnable implements Runnable {

            private final RecommendCallback callback;

            FailureRunnable(RecommendCallback callback) {
                this.callback = callback;
            }

            @Override
            public void run() {
                // No null check is needed here, because onFailure posts this runnable only when
                // listCallback is set.
                callback.listCallback.onFailure(6, -1, callback.repository.getStringById(R.string.msg_network_error));
            }
        }
    }
}
