/*
 * Loads leaderboard types and ranking pages either from a disk cache on a background pool or from
 * the recommend endpoint, and writes fresh network results back to that cache. Ranking pages are
 * cached per rank type and only for page 1, while types are cached under a key that includes the
 * A/B rank_page value, so each experiment group reads its own copy. The rankTypes field is set by
 * both the cache load and the network request, and the one that finishes last wins; prefetchData
 * starts both. reportRankClick is static and shares no state with the loaders.
 */
package com.welbeno.welsara.rank.helper;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.cache.ACache;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.canyinghao.canokhttp.threadpool.FutureListener;
import com.canyinghao.canokhttp.threadpool.Job;
import com.canyinghao.canokhttp.threadpool.ThreadPool;
import com.welbeno.welsara.App;
import com.welbeno.welsara.abtest.ABTestManager;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.model.ComicInfoBean;
import com.welbeno.welsara.icartoon.model.RankTypeBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.report.bean.ComicClickJson;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ComicReportManager;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.rank.bean.RanksData;

import app.api.ApiUrls;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import callback.DataCallback;

/**
 * @Desc 排行榜数据获取
 */
public class RankDataHelper {
    /**
     * Joined directly to the rank type with no separator, e.g. rank type "hot" gives
     * "cache_data_rank_typehot".
     */
    private static final String CACHE_KEY_RANK_DATA = "cache_data_rank_type";
    private static final String CACHE_KEY_RANK_TYPE = "cache_rank_type";
    /**
     * Latest non-empty type list from cache or network; null until one of them succeeds.
     */
    private List<RankTypeBean> rankTypes;

    public void loadCachedRanksData(String rankType, DataCallback<RanksData> callback) {
        ThreadPool.getInstance().submit(new Job<RanksData>() {
            @Override
            public RanksData run() {
                ACache aCache = ComicUtils.getDataCache(App.getInstance().getApplicationContext());
                // Yields null when the cache is unavailable or nothing is stored for this rank
                // type.
                return aCache != null ? (RanksData) aCache.getAsObject(CACHE_KEY_RANK_DATA + rankType) : null;
            }
        }, new FutureListener<RanksData>() {
            @Override
            public void onFutureDone(@Nullable RanksData future) {
                if (callback != null) {
                    if (future != null) {
                        callback.onSuccess(future, 0, "success");
                    } else {
                        // A cache miss is reported as onFailure with status -1 and message "null".
                        callback.onFailure(0, -1, "null");
                    }
                }
            }
        }, Schedulers.io());
    }

    public void loadCachedRankTypes(DataCallback<List<RankTypeBean>> callback) {
        ThreadPool.getInstance().submit(new Job<List<RankTypeBean>>() {
            @Override
            public List<RankTypeBean> run() {
                // Always returns a list, empty on a miss, so the listener never has to handle a
                // null from here.
                List<RankTypeBean> rankTypes = new ArrayList<>();
                ACache aCache = ComicUtils.getDataCache(App.getInstance().getApplicationContext());
                if (aCache != null) {
                    BaseResult<List<RankTypeBean>> baseResult = (BaseResult<List<RankTypeBean>>) aCache.getAsObject(getRankTypeCacheKey());
                    if (baseResult != null && baseResult.data != null && !baseResult.data.isEmpty()) {
                        rankTypes.addAll(baseResult.data);
                    }
                }
                return rankTypes;
            }
        }, new FutureListener<List<RankTypeBean>>() {
            @Override
            public void onFutureDone(List<RankTypeBean> future) {
                // An empty result leaves rankTypes untouched, keeping any earlier list.
                if (future != null && !future.isEmpty()) {
                    rankTypes = future;
                    if (callback != null) {
                        callback.onSuccess(future, 0, "");
                    }
                } else if (callback != null) {
                    // Here a miss arrives as onSuccess with null data and status -1, not as
                    // onFailure, so callers must check the data for null.
                    callback.onSuccess(null, -1, "");
                }
            }
        }, Schedulers.io());
    }


    public void requestRanksData(Context context, int pageSize, int pageNum, String rankType, DataCallback<RanksData> callback) {
        CanOkHttp.getInstance().url(ApiUrls.getRecommendUrl("leaderboard/v1"))
                .add("page_size", String.valueOf(pageSize))
                .add("page_num", String.valueOf(pageNum))
                .add("rank_type", rankType)
                .add("algo", ABTestManager.getInstance().getBean().ab_map.isRankPageB() ? "b" : "a")
                .setCacheType(0).enableTraceInfoTransform().setTag(context).get()
                .setCallBack(new JsonCallBack<BaseResult<RanksData>>() {
                    @Override
                    public void doingInThread(BaseResult<RanksData> result) {
                        // Runs before onSuccess, copying the leaderboard title into each comic's
                        // section_name; null comics are skipped and a missing list leaves nothing
                        // to do.
                        super.doingInThread(result);
                        if (result != null && result.data != null && result.data.getLists() != null) {
                            String section_name = result.data.getLeaderboard_title();
                            for (ComicInfoBean item : result.data.getLists()) {
                                if (item != null) {
                                    item.section_name = section_name;
                                }
                            }
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult<RanksData> result) {
                        if (result != null) {
                            // Only the first page is cached, so later pages never overwrite the
                            // stored top of the list.
                            if (pageNum == 1) {
                                saveRanksCache(rankType, result.data);
                            }
                            if (callback != null) {
                                callback.onSuccess(result.data, result.status, result.msg);
                            }
                        } else if (callback != null) {
                            // A null result is reported as failure with both codes -1.
                            callback.onFailure(-1, -1, "null");
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, int status, String message) {
                        if (callback != null) {
                            callback.onFailure(errorCode, status, message);
                        }
                    }
                });
    }


    public void requestRankTypes(String tag, DataCallback<List<RankTypeBean>> callback) {
        CanOkHttp.getInstance().url(ApiUrls.getRecommendUrl("leaderboard/b")).setCacheType(0).setTag(tag).get()
                .setCallBack(new JsonCallBack<BaseResult<List<RankTypeBean>>>() {
                    @Override
                    public void onFailure(int errorCode, int status, String message) {
                        if (callback != null) {
                            callback.onFailure(errorCode, status, message);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult<List<RankTypeBean>> result) {
                        // A null or empty type list counts as failure with codes 0 and 0, and
                        // neither the cache nor rankTypes is changed.
                        if (result != null && result.data != null && !result.data.isEmpty()) {
                            saveRankTypeCache(result);
                            rankTypes = result.data;
                            if (callback != null) {
                                callback.onSuccess(result.data, result.status, result.msg);
                            }
                        } else if (callback != null) {
                            callback.onFailure(0, 0, "");
                        }
                    }
                });
    }

    /**
     * Both calls pass null callbacks: the cache load fills rankTypes from disk and the network
     * request refreshes cache and field, whichever completes last setting the final value.
     */
    public void prefetchData() {
        loadCachedRankTypes(null);
        requestRankTypes(null, null);
    }

    private void saveRanksCache(String rankType, RanksData data) {
        ComicUtils.putCacheAsync(CACHE_KEY_RANK_DATA + rankType, data);
    }

    private String getRankTypeCacheKey() {
        // E.g. rank_page "2" gives "cache_rank_type-2", so changing the experiment group misses
        // the old entry.
        return String.format("%s-%s", CACHE_KEY_RANK_TYPE, ABTestManager.getInstance().getBean().ab_map.rank_page);
    }

    private void saveRankTypeCache(BaseResult<List<RankTypeBean>> result) {
        ComicUtils.putCacheAsync(getRankTypeCacheKey(), result);
    }

    public List<RankTypeBean> getRankTypes() {
        return rankTypes;
    }

    public static void reportRankClick(ComicInfoBean comicInfoBean, String rankName, RankTypeBean currentRankTypeBean) {
        if (comicInfoBean == null) {
            return;
        }
        // Stays -1 and the suffix empty when no current rank type is given.
        int sectionOrder = -1;
        String sectionNameSuffix = "";
        if (currentRankTypeBean != null) {
            sectionOrder = currentRankTypeBean.getPosition();
            RankTypeBean.SubRankType subRankType = currentRankTypeBean.getCurrentSubRankType();
            if (subRankType != null) {
                sectionNameSuffix = subRankType.getRefresh_unit();
            }
        }
        // With rankName "Hot" and refresh unit "Week", refer becomes "RankingList-Hot-Week" and
        // the section name "Hot-Week"; with no unit they stay "RankingList-Hot" and "Hot".
        String refer = String.format("RankingList-%s", rankName);
        if (!TextUtils.isEmpty(sectionNameSuffix)) {
            refer = String.format("RankingList-%s-%s", rankName, sectionNameSuffix);
            rankName = String.format("%s-%s", rankName, sectionNameSuffix);
        }
        // For the "score" rank type the score field gets count_desc_left and the count gets
        // count_num; for other types the score is empty and the count gets count_desc_left.
        String extJson = ComicClickJson.create().setPassThrough(comicInfoBean.getPassthrough()).setRecommendLevel(comicInfoBean.recommend_level).setRecommendReason(comicInfoBean.recommend_comic_feature)
                .setSectionId(comicInfoBean.section_id).setSectionType("排行").setSectionName(rankName)
                .setRefer(refer).setComic_score(currentRankTypeBean != null && "score".equals(currentRankTypeBean.getRank_type()) ? comicInfoBean.getCount_desc_left() : "")
                .setCountNum(currentRankTypeBean != null && "score".equals(currentRankTypeBean.getRank_type()) ? comicInfoBean.getCount_num() : comicInfoBean.getCount_desc_left())
                .setComicTag(comicInfoBean.getComicTypeStr(2)).setClickType("漫画").setMatchInfo(currentRankTypeBean != null ? currentRankTypeBean.getMatch_info() : "")
                .setMatchInfoType(currentRankTypeBean != null ? currentRankTypeBean.getMatch_info_type() : "").setItemOrderId(comicInfoBean.position).setSectionOrder(sectionOrder).transToJsonStr();
        ReportHelper.getInstance().reportEvent(ReportParams.obtainBuilder()
                .comicId(comicInfoBean.comic_id).comicName(comicInfoBean.comic_name)
                .extJson(extJson).refer(refer)
                .tname(Tname.comic_click)
                .category("排行").build());
        // A second report, separate from the event above, carrying the comic's behaviour data.
        ComicReportManager.reportComicClick(comicInfoBean.comic_id, comicInfoBean.getBhv_data());
    }
}
