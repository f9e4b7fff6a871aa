/*
 * Issues the search screen's network calls and turns their JSON beans into adapter rows (MulItem
 * lists) or plain data for ResponseCallback listeners. Each request tags its call so
 * cancelRequests can drop it, and each turns caching off. The main result path runs
 * fetchSearchResults through addOposItem, addSearchResults and addRecommendSections in that order,
 * because section numbering depends on whether results were added. The only shared state is
 * exposureCids: buildHotSearchItems rebuilds it from the hot-search list and later
 * fetchSearchResults calls send it, so it stays null until a hot-search list has been built.
 */
package com.welbeno.welsara.search.helper;

import android.text.TextUtils;

import app.api.ApiUrls;

import callback.DataCallback;
import callback.ResponseCallback;

import com.canyinghao.canokhttp.CanCallManager;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.cache.ACache;
import com.canyinghao.canokhttp.callback.BaseJsonCallBack;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.canyinghao.canokhttp.threadpool.FutureListener;
import com.canyinghao.canokhttp.threadpool.Job;
import com.canyinghao.canokhttp.threadpool.ThreadPool;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.http.BaseExtraResult;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.model.AuthorSearchBean;
import com.welbeno.welsara.icartoon.model.AuthorSearchData;
import com.welbeno.welsara.icartoon.model.ComicInfoBean;
import com.welbeno.welsara.icartoon.ui.read.helper.ReadCollectionHelper;
import com.welbeno.welsara.icartoon.utils.CastUtils;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.StatReporter;
import com.welbeno.welsara.icartoon.utils.report.ComicReportManager;
import com.welbeno.welsara.main.adapter.HomeSpaceItem;
import com.welbeno.welsara.search.adapter.SearchAuthorItem;
import com.welbeno.welsara.search.adapter.SearchBannerItem;
import com.welbeno.welsara.search.adapter.SearchChasingCardItem;
import com.welbeno.welsara.search.adapter.SearchComicItem;
import com.welbeno.welsara.search.adapter.SearchHotComicItem;
import com.welbeno.welsara.search.adapter.SearchHotFlexboxItem;
import com.welbeno.welsara.search.adapter.SearchResultHeader;
import com.welbeno.welsara.search.adapter.SearchResultLineItem;
import com.welbeno.welsara.search.bean.BookSearchBean;
import com.welbeno.welsara.search.bean.DataHotSearch;
import com.welbeno.welsara.search.bean.RecommendSectionBean;
import com.welbeno.welsara.search.bean.SearchResultChasingCardBean;
import com.cytatro.adapter.mul.MulItem;
import com.cytatro.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SearchHelper {

    /**
     * Comic ids of the last non-empty hot-search list, each followed by "|", e.g. ids 12 and 34
     * give "12|34|"; written only by buildHotSearchItems and read by fetchSearchResults.
     */
    private StringBuffer exposureCids;

    /**
     * Cancels every pending call made with this tag; pass the same tag that was given to the fetch
     * methods.
     */
    public void cancelRequests(String tag) {
        CanCallManager.cancelCallByTag(tag);
    }

    /**
     * 领取搜索追更卡片并收藏该漫画
     */
    public void sendChasingCard(Object tag, String chasingComicId, final CanSimpleCallBack callback) {

        // Posts the claim. On status 0 it reports true and then adds the comic to the collection
        // with toasts turned off. Each failure path passes its own fixed error type, and the
        // server message is kept unless it is empty.
        CanOkHttp.getInstance()
                .url(ApiUrls.buildSecureUrl("api/v1/comics/chasing/get_search_send"))
                .add("chasing_comic_id", chasingComicId)
                .setCacheType(0)
                .setTag(tag)
                .post()
                .setCallBack(new JsonCallBack<BaseResult<Object>>() {
                    @Override
                    public void onFailure(int errorType, int errno, String msg) {
                        // The transport message is dropped and replaced by the generic
                        // connect-failed string.
                        super.onFailure(errorType, errno, msg);
                        if (callback != null) {
                            callback.onFailure(6,
                                    -1, App.getInstance().getString(R.string.msg_connect_failed1));
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult<Object> result) {
                        if (callback == null) {
                            return;
                        }
                        if (result == null) {
                            callback.onFailure(4, -1, App.getInstance().getString(R.string.msg_connect_failed1));
                            return;
                        }
                        if (result.status == 0) {
                            callback.onResponse(true);
                            ReadCollectionHelper readCollectionHelper = new ReadCollectionHelper();
                            readCollectionHelper.setToastEnabled(false);
                            readCollectionHelper.handleCollectActionSimple(chasingComicId, 0, false);
                        } else {
                            String msg = result.msg;
                            // For status 4032 the server text is replaced by the local
                            // search_result_chasing_card_received_repeat string.
                            if (result.status == 4032) {
                                msg = App.getInstance().getString(R.string.search_result_chasing_card_received_repeat);
                            }
                            callback.onFailure(11, result.status, TextUtils.isEmpty(msg) ? App.getInstance().getString(R.string.msg_connect_failed1) : msg);
                        }
                    }
                });
    }

    /**
     * 自动补全
     */
    public void searchSuggest(Object tag, CharSequence key, final ResponseCallback<List<ComicInfoBean>> callback) {
        // Autocomplete asks the recommend service for ten matches and adds isvip=1 only for users
        // who pass isLevelQualified.
        CanOkHttp http = CanOkHttp.getInstance()
                .url(ApiUrls.getRecommendUrl("search/suggest"))
                .setTag(tag)
                .add("word", String.valueOf(key))
                .add("topNumber", "10");
        if (UserManager.getInstance().isLevelQualified()) {
            http.add("isvip", "1");
        }
        http.setCacheType(0)
                .get()
                .setCallBack(new JsonCallBack<BaseResult<List<ComicInfoBean>>>() {

                    @Override
                    public void onFailure(int errorType, int errno, String msg) {

                        if (callback != null) {
                            callback.onFailure(errorType, errno, msg);
                        }

                    }

                    @Override
                    public void onSuccess(BaseResult<List<ComicInfoBean>> result) {
                        if (callback != null) {
                            // Lists longer than 50 are cut to their first 50 and copied into a new
                            // list, so the callback never gets a subList view of the parsed list;
                            // e.g. 80 entries become 50.
                            if (result != null && CollectionUtils.isListNotEmpty(result.data) && result.data.size() > 50) {
                                result.data = new ArrayList<>(result.data.subList(0, 50));
                            }
                            // A null result still reaches onSuccess, with null data, status 0 and
                            // an empty message.
                            callback.onSuccess(result != null ? result.getData() : null,
                                    result != null ? result.status : 0, result != null ? result.msg : "");
                        }

                    }
                });

    }

    public void fetchRelatedAuthors(Object tag, int page, int size, String key,
                                    final ResponseCallback<List<MulItem>> callback, final DataCallback<List<AuthorSearchBean>> dataCallback) {
        // Both listeners get different views of the same reply. dataCallback receives the raw
        // author list (null if missing) with status 0. callback receives adapter rows built by
        // handleAuthorResult, or onEmpty when the result is null.
        CanOkHttp.getInstance()
                .add("search_key", key)
                .add("page", page)
                .add("size", size)
                .url(ApiUrls.buildSecureUrl("api/v1/comics/search/related_author"))
                .setCacheType(0)
                .setTag(tag)
                .get()
                .setCallBack(new JsonCallBack<BaseResult<AuthorSearchData>>() {
                    @Override
                    public void onSuccess(BaseResult<AuthorSearchData> result) {
                        if (dataCallback != null) {
                            List<AuthorSearchBean> data = null;
                            if (result != null && result.data != null) {
                                data = result.data.getAuthor_role_arr();
                            }
                            dataCallback.onSuccess(data, 0, "");
                        }

                        if (callback == null) {
                            return;
                        }
                        if (result != null) {
                            handleAuthorResult(key, result, callback);
                        } else {
                            callback.onEmpty(null);
                        }
                    }

                    @Override
                    public void onFailure(int errorType, int errno, String msg) {
                        // A failure is forwarded to both listeners, callback first.
                        if (callback != null) {
                            callback.onFailure(errorType, errno, msg);
                        }
                        if (dataCallback != null) {
                            dataCallback.onFailure(errorType, errno, msg);
                        }
                    }
                });
    }

    /**
     * Only the first OPOS entry becomes a banner and any further entries are ignored; nothing is
     * added when the list is null or empty.
     */
    private void addOposItem(BookSearchBean bean, String key, List<MulItem> items) {
        if (bean != null && CollectionUtils.isListNotEmpty(bean.oposInfoList)) {
            items.add(new SearchBannerItem(bean.oposInfoList.get(0)));
        }
    }

    /**
     * Adds a header and at most the first three result comics, stamping each with section order 1,
     * the page's section id and the query status. Returns 1 when rows were added and 0 otherwise;
     * the caller passes this on as the starting index for recommendation sections.
     */
    private int addSearchResults(BookSearchBean bean, String key, List<MulItem> items) {
        if (bean == null || bean.data == null || bean.data.isEmpty()) {
            return 0;
        }
        // The header count is the server's total page.count when present, otherwise only the size
        // of this page, e.g. 7.
        items.add(new SearchResultHeader(bean.page != null ? bean.page.count : bean.data.size(), SearchTypeDef.TYPE_0, key));
        int size = bean.data.size();
        String sectionId = bean.page != null ? bean.page.section_id : "";

        String resultType = bean.recommend_data != null ? bean.recommend_data.getQuery_status() : "";

        // An empty query status falls back to the literal 无结果, the same fallback
        // addRecommendSections uses.
        if (TextUtils.isEmpty(resultType)) {
            resultType = "无结果";
        }
        for (int i = 0; i < size && i < 3; i++) {
            ComicInfoBean comicInfoBean = bean.data.get(i);
            comicInfoBean.section_order = 1;
            comicInfoBean.section_id = sectionId;
            comicInfoBean.setResutlType(resultType);
            SearchComicItem comicItem = new SearchComicItem(comicInfoBean, key);
            comicItem.setType(SearchTypeDef.TYPE_0);
            items.add(comicItem);
        }
        return 1;
    }


    /**
     * index is 0 when no search results were added. In that case sections get no separator rows
     * and every comic's section_order stays 0. With index 1, the first section gets 2 and the next
     * gets 3, and each is preceded by a line item and a spacer.
     */
    private void addRecommendSections(BookSearchBean bean, int index, String key, List<MulItem> items) {
        if (bean == null || bean.recommend_data == null || bean.recommend_data.data == null || bean.recommend_data.data.isEmpty()) {
            return;
        }
        String resultType = bean.recommend_data.getQuery_status();
        if (TextUtils.isEmpty(resultType)) {
            resultType = "无结果";
        }

        for (RecommendSectionBean recommendSectionBean : bean.recommend_data.data) {
            ArrayList<ComicInfoBean> comicInfoBeanList = recommendSectionBean.comicInfoBeanList;
            // Sections without comics are skipped and do not use up an index.
            if (comicInfoBeanList == null || comicInfoBeanList.isEmpty()) {
                continue;
            }
            if (index != 0) {
                index++;
                items.add(new SearchResultLineItem());
                items.add(new HomeSpaceItem(6));
            }
            items.add(new SearchResultHeader(recommendSectionBean.recommendReason, SearchTypeDef.TYPE_2,
                    recommendSectionBean.recommendReasonMark, recommendSectionBean.comicInfoBeanList));
            // Every comic in the section is stamped with order, id and status, including ones not
            // shown, because the header also receives the full list.
            for (int i = 0; i < recommendSectionBean.comicInfoBeanList.size(); i++) {
                ComicInfoBean comicInfoBean = recommendSectionBean.comicInfoBeanList.get(i);
                comicInfoBean.section_order = index;
                comicInfoBean.section_id = recommendSectionBean.section_id;
                comicInfoBean.setResutlType(resultType);

                // 每组只展示前三个，热门搜索组全部展示
                if (i < 3 || "热门搜索".equals(recommendSectionBean.recommendReason)) {
                    SearchComicItem comicItem = new SearchComicItem(recommendSectionBean.comicInfoBeanList.get(i), key);
                    comicItem.setSource(recommendSectionBean.recommendReason);
                    comicItem.setHighlight(true);
                    comicItem.setType(SearchTypeDef.TYPE_2);
                    items.add(comicItem);
                }
            }
        }

        // The chasing card goes to position 0, above any banner. It is only reached when
        // recommendation sections exist, because of the early return above.
        SearchResultChasingCardBean chasingCardBean = bean.search_send_chasing_card;
        if (chasingCardBean != null) {
            items.add(0, new SearchChasingCardItem(chasingCardBean));
        }
    }

    /**
     * 根据搜索关键字搜索结果
     *
     */
    public void fetchSearchResults(Object tag, final String key, final ResponseCallback<List<MulItem>> callback) {
        // Fetches the first page of seven results ordered by click and sends the stored exposure
        // ids. Failures are reported as onEmpty rather than onFailure, so the listener sees an
        // empty state instead of an error.
        CanOkHttp.getInstance()
                .add("page", "1")
                .add("size", "7")
                .add("orderby", "click")
                .add("search_key", key)
                .add("exposure_cids", exposureCids == null ? null : exposureCids.toString())
                .url(ApiUrls.buildSecureUrl("api/v1/comics/getsortlist"))
                .setCacheType(0)
                .get()
                .setTag(tag)
                .setCallBack(new JsonCallBack<BookSearchBean>() {
                    @Override
                    public void onSuccess(BookSearchBean bean) {
                        if (callback == null) {
                            return;
                        }
                        if (bean != null) {
                            if (!TextUtils.isEmpty(key) && bean.data != null) {
                                // The search stat is reported only for a non-empty key and a
                                // parsed data list, and it flags whether any comic came back.
                                StatReporter.reportSearchResult(key, !bean.data.isEmpty());
                            }

                            List<MulItem> items = new ArrayList<>();
                            addOposItem(bean, key, items);
                            int index = addSearchResults(bean, key, items);
                            // The parsed status is overwritten with the row count before
                            // recommendation sections are added, and callback.onSuccess receives
                            // that count as its status; e.g. banner, header and three comics give
                            // 5.
                            bean.status = items.size();
                            addRecommendSections(bean, index, key, items);
                            // Empty rows mean there was no banner, no result and no non-empty
                            // section.
                            if (items.isEmpty()) {
                                callback.onEmpty(null);
                            } else {
                                callback.onSuccess(items, bean.status, bean.msg);
                            }
                        } else {
                            callback.onEmpty(null);
                        }
                    }

                    @Override
                    public void onFailure(int errorType, int errno, String msg) {
                        if (callback != null) {
                            callback.onEmpty(null);
                        }
                    }
                });
    }

    /**
     * 加载搜索历史记录
     */
    public Disposable loadSearchHistory(FutureListener<List<String>> listener) {

        // Reads the cached search_history list on the io scheduler and returns a Disposable so the
        // caller can cancel the read. The first stored entry is handed to ComicReportManager as
        // the search keyword. A missing cache or entry yields an empty list, never null.
        return ThreadPool.getInstance().submit(new Job<List<String>>() {
            @Override
            public List<String> run() {
                ACache aCache = ComicUtils.getDataCache(App.getInstance().getApplicationContext());
                ArrayList<String> searchHistories = null;
                if (aCache != null) {
                    searchHistories = CastUtils.cast(aCache.getAsObject("search_history"));
                }
                if (searchHistories != null && !searchHistories.isEmpty()) {
                    ComicReportManager.getInstance().setSearchKeyword(searchHistories.get(0));
                }
                return searchHistories != null ? searchHistories : new ArrayList<String>();
            }
        }, listener, Schedulers.io());
    }

    /**
     * 获取热门搜索推荐
     */
    public void fetchHotSearchRecommend(Object tag, final ResponseCallback<List<MulItem>> callback) {

        // Asks for nine hot-search comics. buildHotSearchItems turns nine entries into three comic
        // rows plus one flexbox row.
        CanOkHttp.getInstance()
                .url(ApiUrls.getRecommendUrl("hot_search/recommend"))
                .setTag(tag)
                .add("page_size", "9")
                .setCacheType(0)
                .get()
                .setCallBack(new BaseJsonCallBack<BaseResult<DataHotSearch>, List<MulItem>>() {
                    @Override
                    public void onFailure(int errorType, int errno, String msg) {
                        if (callback != null) {
                            callback.onFailure(errorType, errno, msg);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult<DataHotSearch> result) {
                        // This handler only reports the case with no recommendations, passing null
                        // data. Built rows reach the callback through onTransformResult, with
                        // status 0 and an empty message.
                        if (callback == null) {
                            return;
                        }
                        if (result == null || result.data == null
                                || result.data.getRecommend() == null
                                || result.data.getRecommend().isEmpty()) {
                            callback.onSuccess(null, result != null ? result.status : 0, result != null ? result.msg : "");
                        }
                    }

                    @Override
                    public List<MulItem> transformResult(BaseResult<DataHotSearch> result) {
                        // Building the rows here also resets exposureCids as a side effect.
                        if (result != null && result.data != null) {
                            return buildHotSearchItems(result.data);
                        }
                        return null;
                    }

                    @Override
                    public void onTransformResult(List<MulItem> items) {
                        if (callback != null) {
                            callback.onSuccess(items, 0, "");
                        }
                    }
                });
    }

    public void fetchHotSuggestion(Object tag, final ResponseCallback<ComicInfoBean> callback) {

        CanOkHttp.getInstance()
                .url(ApiUrls.getRecommendUrl("hot_search/suggestion"))
                .setTag(tag)
                .setCacheType(0)
                .get()
                .setCallBack(new JsonCallBack<BaseResult<DataHotSearch>>() {
                    @Override
                    public void onFailure(int errorType, int errno, String msg) {
                        if (callback != null) {
                            callback.onFailure(errorType, errno, msg);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult<DataHotSearch> result) {
                        // Passes on only the suggestion comic, or null when the result or its data
                        // is missing.
                        if (callback != null) {
                            callback.onSuccess(result != null && result.data != null
                                            ? result.getData().getSuggestion() : null,
                                    result != null ? result.status : 0, result != null ? result.msg : "");
                        }

                    }
                });
    }

    public void fetchHotSuggestionRenew(Object tag, final ResponseCallback<List<ComicInfoBean>> callback) {

        // Posts for five suggestions and passes on the data_info list of the extra-result wrapper
        // rather than data.
        CanOkHttp.getInstance()
                .url(ApiUrls.getRecommendUrl("hot_search_renew/suggestion_v1"))
                .setTag(tag)
                .add("page_size", 5)
                .setCacheType(0)
                .post()
                .setCallBack(new JsonCallBack<BaseExtraResult<List<ComicInfoBean>>>() {

                    @Override
                    public void onSuccess(BaseExtraResult<List<ComicInfoBean>> result) {
                        if (callback != null) {
                            callback.onSuccess(result != null && result.data_info != null
                                            ? result.data_info : null,
                                    result != null ? result.status : 0, result != null ? result.msg : "");
                        }
                    }

                    @Override
                    public void onFailure(int errorType, int errno, String msg) {
                        if (callback != null) {
                            callback.onFailure(errorType, errno, msg);
                        }
                    }
                });
    }

    /**
     * Positions 0 to 2 become separate hot comic cards, and later positions are gathered into one
     * flexbox row, which is left out when there are three or fewer comics. The position counter
     * includes null entries, so a null at position 1 leaves only two cards. exposureCids is
     * replaced, not appended to, whenever the list is non-empty; an empty list leaves the previous
     * ids in place.
     */
    private List<MulItem> buildHotSearchItems(DataHotSearch data) {
        List<MulItem> items = new ArrayList<>();
        if (data != null && CollectionUtils.isListNotEmpty(data.getRecommend())) {
            List<ComicInfoBean> hotFlexBoxs = null;
            exposureCids = new StringBuffer();
            for (int i = 0, size = data.getRecommend().size(); i < size; i++) {
                ComicInfoBean infoBean = data.getRecommend().get(i);
                if (infoBean != null) {
                    exposureCids.append(infoBean.getComic_id()).append("|");
                    if (i < 3) {
                        addComicItem(items, infoBean);
                    } else {
                        if (hotFlexBoxs == null) {
                            hotFlexBoxs = new ArrayList<>();
                        }
                        hotFlexBoxs.add(infoBean);
                    }
                }
            }
            if (CollectionUtils.isListNotEmpty(hotFlexBoxs)) {
                items.add(new SearchHotFlexboxItem(hotFlexBoxs));
            }
        }
        return items;
    }

    /**
     * The header shows the full author count while only the first two authors get rows; e.g. five
     * authors give a header reading 5 and two SearchAuthorItem rows. The result's own status and
     * message are passed through.
     */
    private void handleAuthorResult(String key, BaseResult<AuthorSearchData> result, ResponseCallback<List<MulItem>> callback) {
        if (callback == null) {
            return;
        }
        if (result == null || result.data == null || result.data.getAuthor_role_arr() == null || result.data.getAuthor_role_arr().isEmpty()) {
            callback.onEmpty(null);
            return;
        }

        List<MulItem> items = new ArrayList<>();
        int size = result.data.getAuthor_role_arr().size();
        items.add(new SearchResultHeader(size, SearchTypeDef.TYPE_1, key));
        for (int i = 0; i < size; i++) {
            if (i >= 2) {
                break;
            }
            AuthorSearchBean data = result.data.getAuthor_role_arr().get(i);
            items.add(new SearchAuthorItem(data, key));
        }
        callback.onSuccess(items, result.status, result.msg);
    }

    private void addComicItem(List<MulItem> items, ComicInfoBean infoBean) {
        // Null entries are ignored, so no empty card is added.
        if (infoBean == null) return;
        SearchHotComicItem item = new SearchHotComicItem(infoBean, 6, 17);
        items.add(item);
    }

}
