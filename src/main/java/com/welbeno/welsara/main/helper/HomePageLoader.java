/*
 * Turns home-page and channel responses from the recommendation server into ordered lists of
 * MulItem rows for a multi-type list, and tracks reading state so it can fetch related-reading
 * sections. Load methods either queue requests on the shared CanOkHttp builder or wrap them in
 * RxJava Observables, with a disk-cache read concatenated before the network call. Every load ends
 * in buildHomeItems, which normalises each section, numbers it and picks row items by display
 * type. The sectionPositionCounter and comicPositionCounter fields carry numbering across the
 * upper, lower and info-stream builds. Reading hooks fill readRelateMap and the current-comic
 * fields; flushReadRelate and the request*Relate methods consume and reset them and send results
 * to listeners through the inherited dispatch with codes 2 to 5.
 */
package com.welbeno.welsara.main.helper;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.canyinghao.canokhttp.CanCallManager;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.cache.ACache;
import com.canyinghao.canokhttp.callback.BaseJsonCallBack;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.common.event.StateEventModel;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.bean.DataComicInfo;
import com.welbeno.welsara.icartoon.common.logic.NoticeWelfareLogic;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.AdvertiseManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.model.ComicInfoBean;
import com.welbeno.welsara.icartoon.model.OpenAdvBean;
import com.welbeno.welsara.icartoon.model.SetConfigBean;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.main.adapter.FeedStreamCommentItem;
import com.welbeno.welsara.main.adapter.FeedStreamRightPictureAdapter;
import com.welbeno.welsara.main.adapter.FeedStreamThreePictureAdapter;
import com.welbeno.welsara.main.adapter.HomeBannerItem;
import com.welbeno.welsara.main.adapter.HomeBannerVerticalAdapter;
import com.welbeno.welsara.main.adapter.HomeBannerVerticalItem;
import com.welbeno.welsara.main.adapter.HomeComicCoverAdapter;
import com.welbeno.welsara.main.adapter.HomeComicDanmakuAdapter;
import com.welbeno.welsara.main.adapter.HomeComicHeadCoverAdapter;
import com.welbeno.welsara.main.adapter.HomeComicHistoryAdapter;
import com.welbeno.welsara.main.adapter.HomeComicStyle21Item;
import com.welbeno.welsara.main.adapter.HomeGrayComicAdapter;
import com.welbeno.welsara.main.adapter.HomeGrayPaddingComicAdapter;
import com.welbeno.welsara.main.adapter.HomeItemBase;
import com.welbeno.welsara.main.adapter.HomeLargePictureItem;
import com.welbeno.welsara.main.adapter.HomePageAlphaTitleAdapter;
import com.welbeno.welsara.main.adapter.HomePageBannerXnOpItem;
import com.welbeno.welsara.main.adapter.HomePageComicItemAdapter;
import com.welbeno.welsara.main.adapter.HomePageComicItemAltAdapter;
import com.welbeno.welsara.main.adapter.HomePageComicStyleItem;
import com.welbeno.welsara.main.adapter.HomePageCoverSection;
import com.welbeno.welsara.main.adapter.HomePageCoverVideoAdapter;
import com.welbeno.welsara.main.adapter.HomePageDecorationItem;
import com.welbeno.welsara.main.adapter.HomePageGuideCoverAdapter;
import com.welbeno.welsara.main.adapter.HomePageHeaderItem;
import com.welbeno.welsara.main.adapter.HomePageItemSection;
import com.welbeno.welsara.main.adapter.HomePageMiniRank;
import com.welbeno.welsara.main.adapter.HomePageOpBannerItem;
import com.welbeno.welsara.main.adapter.HomePageSectionAdapter;
import com.welbeno.welsara.main.adapter.HomePageStyle201Item;
import com.welbeno.welsara.main.adapter.HomePageStyle202Item;
import com.welbeno.welsara.main.adapter.HomePageStyle206Adapter;
import com.welbeno.welsara.main.adapter.HomePageStyle206LiteAdapter;
import com.welbeno.welsara.main.adapter.HomePageStyle214Item;
import com.welbeno.welsara.main.adapter.HomePageStyle215Item;
import com.welbeno.welsara.main.adapter.HomePageSwitchMoreItem;
import com.welbeno.welsara.main.adapter.HomePageTopTabItem;
import com.welbeno.welsara.main.adapter.HomePageWallpaperSection;
import com.welbeno.welsara.main.adapter.HomePayWallpaperItem;
import com.welbeno.welsara.main.adapter.HomeRecommendItem;
import com.welbeno.welsara.main.adapter.HomeRoteUpBannerItem;
import com.welbeno.welsara.main.adapter.HomeScrollBannerItem;
import com.welbeno.welsara.main.adapter.HomeSdkAdvItem;
import com.welbeno.welsara.main.adapter.HomeSectionBannerDd013Adapter;
import com.welbeno.welsara.main.adapter.HomeSpaceItem;
import com.welbeno.welsara.main.adapter.HomeStyle201Item;
import com.welbeno.welsara.main.adapter.HomeSwitchMoreItem;
import com.welbeno.welsara.main.adapter.HomeThreePictureItem;
import com.welbeno.welsara.main.adapter.HomeVideoStyle224Adapter;
import com.welbeno.welsara.main.adapter.LargePictureComicItem;
import com.welbeno.welsara.main.adapter.OfficialHornItem;
import com.welbeno.welsara.main.adapter.RightPictureComicItem;
import com.welbeno.welsara.main.adapter.SpecialComicItem;
import com.welbeno.welsara.main.adapter.StreamOneItem;
import com.welbeno.welsara.main.bean.HomeDataComicInfo;
import com.welbeno.welsara.main.bean.HomeDataStream;
import com.welbeno.welsara.main.bean.HomePageConfig;
import com.welbeno.welsara.main.bean.HomePageItemBean;
import com.welbeno.welsara.main.bean.HomePageVideoItemBean;
import com.welbeno.welsara.main.bean.RankInfo;
import com.welbeno.welsara.main.bean.ReadRelateBean;
import com.welbeno.welsara.main.bean.WallpaperMoreItemBean;
import com.welbeno.welsara.main.helper.data_filter.HomeDataFilter;
import com.welbeno.welsara.main.welfare.WelfareBenefitsItem;
import com.welbeno.welsara.main.welfare.bean.DataWelfareMultipleBenefits;
import com.welbeno.welsara.shelevs.bean.BookBean;
import com.welbeno.welsara.teenager.TeenagerModeHelper;
import com.welbeno.welsara.wallpaper.bean.WallpaperBean;
import com.cytatro.adapter.mul.DataItem;
import com.cytatro.adapter.mul.MulItem;
import com.cytatro.pad.PadUtils;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.MessageCenter;
import com.cytatro.utils.RxUtils;
import com.cytatro.utils.SingletonCache;

import app.api.ApiUrls;

import callback.DataCallback;
import callback.SimpleDataCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Each instance holds mutable state: read context, position counters and the section cache.
 * Loaders and reading hooks that must share numbering and read context therefore have to run on
 * the same instance.
 */
public class HomePageLoader extends MessageCenter {
    // 首页渠道id
    public static final int HOME_CHANNEL_ID = 8888;
    // 阅读推荐数据value默认值
    private static final int UNSET_VALUE = -1;
    /**
     * TYPE_CODE_2 to TYPE_CODE_5 have the same values as the literal codes passed to dispatch
     * below: 2 for a relate section, 3 for feed-stream relate rows, 4 from publishRelateBean and 5
     * from addReadRelate.
     */
    public static final int TYPE_CODE_2 = 2;
    public static final int TYPE_CODE_3 = 3;
    public static final int TYPE_CODE_4 = 4;
    public static final int TYPE_CODE_5 = 5;
    /**
     * Channel name stamped on sections built from the feed-stream relate response in
     * requestFeedRelate.
     */
    private static final String RECOMMEND_TITLE = "\u63a8\u8350";
    // 阅读量
    private int readCount;
    // 当前阅读漫画id
    private String currentComicId;
    // 当前漫画名称
    private String currentComicName;
    // 阅读推荐数据 key=漫画id
    private Map<String, ReadRelateBean> readRelateMap;
    // 阅读的漫画所在渠道id
    private int channelId;
    // 阅读的漫画所在模块顺序
    private int sectionOrder;
    /**
     * Running section number shared by successive buildHomeItems calls. It starts at -1, so the
     * first incremented section gets 0. The upper loaders set it back to -1 before building; lower
     * sections keep incrementing it, and info-stream sections read it plus one without moving it.
     */
    private AtomicInteger sectionPositionCounter = new AtomicInteger(UNSET_VALUE);
    // 漫画计数器
    private int comicPositionCounter = 0;

    /**
     * Sections keyed by "channelId-sectionId" (see buildSectionKey). cacheSectionInfo fills it
     * during every build with a non-negative channel id, and getCachedSectionInfo reads it back. A
     * later section with the same key replaces the earlier one, and nothing here removes entries.
     */
    private Map<String, HomeDataComicInfo> channelInfoCache;
    /**
     * Copied into each HomeRecommendItem when a relate response arrives, so the value at response
     * time is used, not the value at request time.
     */
    private boolean recommendFlag;

    {
        // Both read-context ints start at UNSET_VALUE, which flushReadRelate treats as "no
        // context" (channelId < 0, sectionOrder <= 0).
        readRelateMap = new HashMap<>();
        channelInfoCache = new HashMap<>();
        sectionOrder = channelId = UNSET_VALUE;
    }

    /**
     * Adds a header row only when isAddMore is true and the section config enables headers;
     * info.getConfig() is expected to be non-null. This header bean gets data item type 2, while
     * addComicListItems uses 1 and the footers use 3.
     */
    private void addHeaderItem(List<MulItem> dataList, HomeDataComicInfo info, boolean isAddMore) {
        if (info == null || !isAddMore || !info.getConfig().isShowHeader()) return;
        HomePageItemBean headerItemBean = new HomePageItemBean();
        headerItemBean.setDataItemType(2);
        copyInfoToBean(info, headerItemBean);
        // The header carries the first-non-banner flag that buildHomeItems set on the section.
        dataList.add(new HomePageHeaderItem(headerItemBean, info.isFirstNoneBannerItem()));
    }

    /**
     * 在第二位插入福利入口，没有福利时插入官号popup
     */
    private void addWelfareItem(List<MulItem> dataList) {
        // 福利
        DataWelfareMultipleBenefits dataWelfareMultipleBenefits = SingletonCache.get(NoticeWelfareLogic.class).getMultipleBenefits();
        // Index 1 puts the entry right after the first row; insertWelfareIfNeeded only calls this
        // with a non-empty list, so the index is valid. Welfare data wins, and the official popup
        // is used only when there is none. Exposure is reported as soon as either entry is
        // inserted.
        if (dataWelfareMultipleBenefits != null) {
            WelfareBenefitsItem benefitsItem = new WelfareBenefitsItem(dataWelfareMultipleBenefits);
            dataList.add(1, benefitsItem);
            benefitsItem.reportExposure();
        } else {
            //  官号popup
            OfficialHornItem officialPopupItem = SingletonCache.get(NoticeWelfareLogic.class).getXnOpPopup();
            if (officialPopupItem != null) {
                dataList.add(1, officialPopupItem);
                officialPopupItem.reportExposure();
            }
        }
    }

    /**
     * Inserts the top tab placeholder at index 0 when the list already starts with a header,
     * otherwise at index 1 after the first row. For example, [banner, header, comic] becomes
     * [banner, tab, header, comic], while [header, comic] becomes [tab, header, comic].
     */
    private void addTopPlaceholder(List<MulItem> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        boolean firstIsHeader = dataList.get(0) instanceof HomePageHeaderItem;
        dataList.add(firstIsHeader ? 0 : 1, new HomePageTopTabItem());
    }

    /**
     * Builds rows for the feed display types 101 to 107. Unlike addComicItems, the header depends
     * on info.showHeader() alone, not on isAddMore. Each row is followed by a
     * HomePageDecorationItem, so n comics give 2n rows plus an optional header, and no footer is
     * added.
     */
    private void addComicListItems(List<MulItem> dataList, HomeDataComicInfo info) {
        if (info == null || !CollectionUtils.isListNotEmpty(info.getComicInfoList()))
            return;
        if (info.showHeader()) {
            HomePageItemBean headerItemBean = new HomePageItemBean();
            headerItemBean.setDataItemType(1);
            copyInfoToBean(info, headerItemBean);
            dataList.add(new HomePageHeaderItem(headerItemBean, info.isFirstNoneBannerItem()));
        }
        for (int i = 0; i < info.getComicInfoList().size(); i++) {
            HomePageItemBean bean = info.getComicInfoList().get(i);
            copyInfoToBean(info, bean);
            MulItem dataItem = createItemByDisplayType(info.getDisplay_type(), i, bean);
            // The decoration is added inside the same check, so it never appears without its row.
            if (dataItem != null) {
                dataList.add(dataItem);
                dataList.add(new HomePageDecorationItem());
            }
        }
    }

    /**
     * Appends the more/switch footer for a video section when its config shows either control. The
     * bean records the row range [startIndex, endIndex] in the outer list. The item position is
     * the range length, or the whole video count when the range holds one row; video rows at 4..7
     * give a position of 4.
     */
    private void addVideoSwitchFooter(List<MulItem> dataList, HomeDataComicInfo info, int startIndex, int endIndex) {
        if (info == null || CollectionUtils.isListEmpty(info.getVideoBeanList()) || !(info.getConfig().isShowMore() || info.getConfig().isShowSwitch()))
            return;
        HomePageVideoItemBean itemSwitchBean = new HomePageVideoItemBean();
        itemSwitchBean.setDataItemType(3);
        itemSwitchBean.setConfig(info.getConfig());
        itemSwitchBean.displayScale = info.getDisplay_scale();
        itemSwitchBean.setSwitchRangeStart(startIndex);
        itemSwitchBean.setSwitchRangeEnd(endIndex);
        int range = endIndex - startIndex + 1;
        range = (range == 1) ? info.getVideoBeanList().size() : range;
        HomeSwitchMoreItem switchItem = new HomeSwitchMoreItem(itemSwitchBean);
        switchItem.setPosition(range);
        dataList.add(switchItem);
    }

    /**
     * Caps non-stream sections at maxSize items; the info-stream and feed-relate URLs keep
     * everything. The sublist is copied into a new ArrayList because subList is only a view of the
     * original list. For example, seven comics in a display-type-2 section are cut to the first
     * four.
     */
    private void trimComicList(HomeDataComicInfo info, String url, int maxSize) {
        if (isRecommendStreamUrl(url)) {
            return;
        }

        if (info.getComicInfoList() != null && info.getComicInfoList().size() > maxSize) {
            info.setComicInfoList(new ArrayList<>(info.getComicInfoList().subList(0, maxSize)));
        }
    }

    /**
     * These two URLs mark recommendation-stream sections. Such sections skip trimming, footers and
     * section caching, and take header visibility from show_header.
     */
    private boolean isRecommendStreamUrl(String url) {
        return "top/v5/info_stream".equals(url)
                || "top/v3/feed_stream_relate".equals(url);
    }

    /**
     * Same cap as trimComicList, applied to video beans; only display type 224 uses it, with a
     * limit of 4.
     */
    private void trimVideoList(HomeDataComicInfo info, String url, int maxSize) {
        if (isRecommendStreamUrl(url)) {
            return;
        }

        if (info.getVideoBeanList() != null && info.getVideoBeanList().size() > maxSize) {
            info.setVideoBeanList(new ArrayList<>(info.getVideoBeanList().subList(0, maxSize)));
        }
    }

    /**
     * True when a row shows one of the ad display types 1, 10, 17 or 23. A section row
     * (HomeItemBase) is judged by its section's display type; a section row without data falls
     * through to the DataItem check. A DataItem is judged by the HomePageItemBean it holds, and
     * anything else yields false.
     */
    private boolean isTargetDisplayItem(MulItem item) {
        if (item instanceof HomeItemBase) {
            HomeDataComicInfo info = ((HomeItemBase) item).getItemData();
            if (info != null) {
                return isAdDisplayType(info.getDisplay_type());
            }
        }

        if (item instanceof DataItem) {
            DataItem dataItem = (DataItem) item;
            if (dataItem.getData() instanceof HomePageItemBean) {
                HomePageItemBean homePageItemBean = (HomePageItemBean) dataItem.getData();
                return isAdDisplayType(homePageItemBean.getDisplayType());
            }
        }

        return false;
    }

    /**
     * While the emitter is live, emits exactly one cached result and completes, so concat then
     * moves on to the network Observable. No cache, a cache miss or any Throwable during the read
     * all yield an empty BaseResult. Every emitted result is flagged isCacheData so the observers
     * can tell it from the network result.
     */
    private void loadFromCache(String url, int channelId, ObservableEmitter<BaseResult<List<HomeDataComicInfo>>> emitter) throws Exception {
        if (emitter != null && !emitter.isDisposed()) {
            BaseResult<List<HomeDataComicInfo>> baseResult = null;
            try {
                ACache cache = ChannelUtils.getDataCache(App.getInstance().getApplicationContext());
                if (cache != null) {
                    // The key combines the URL hash, the channel id and the data-source style, so
                    // switching style reads a different entry. The unchecked cast relies on
                    // buildListFromResult having stored the same BaseResult type under this key.
                    baseResult = (BaseResult<List<HomeDataComicInfo>>) cache.getAsObject(buildCacheKey(url, channelId));
                }
                if (baseResult == null) {
                    baseResult = new BaseResult<>();
                }
                baseResult.isCacheData = true;
                emitter.onNext(baseResult);
                emitter.onComplete();
            } catch (Throwable e) {
                BaseResult<List<HomeDataComicInfo>> emptyResult = new BaseResult<>();
                emptyResult.isCacheData = true;
                emitter.onNext(emptyResult);
                emitter.onComplete();
            }
        }
    }

    /**
     * Null or empty lists are left alone and post no cinema state. A home-channel (8888) list gets
     * the top tab placeholder when the flag passed in is false. The cinema check runs after that
     * insertion, so when the placeholder lands at index 0 the check sees the placeholder rather
     * than the header.
     */
    private void prependPlaceholderIfNeeded(List<MulItem> dataList, boolean isShowTab, int channelId) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        if (!isShowTab && isHomeChannel(channelId)) {
            addTopPlaceholder(dataList);
        }
        postCinemaState(dataList, channelId);
    }

    /**
     * Wraps the channel request for an Observable. A failure emits an empty BaseResult instead of
     * an error, and a null success is replaced by an empty result. Subscribers therefore see one
     * onNext then onComplete, and concat is not cut short by network errors. Callbacks do nothing
     * once the emitter is disposed.
     */
    private void requestChannelData(int channelId, ObservableEmitter<BaseResult<List<HomeDataComicInfo>>> emitter) throws Exception {
        CanOkHttp.getInstance().add("channel_id", channelId).
                url(ApiUrls.getRecommendUrl("top/classify/channel")).setCacheType(0).get().
                setCallBack(new JsonCallBack<BaseResult<List<HomeDataComicInfo>>>() {
                    @Override
                    public void onFailure(int what, int code, String msg) {
                        if (emitter != null && !emitter.isDisposed()) {
                            emitter.onNext(new BaseResult<>());
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult<List<HomeDataComicInfo>> result) {
                        if (emitter != null && !emitter.isDisposed()) {
                            if (result == null) {
                                result = new BaseResult<>();
                            }
                            emitter.onNext(result);
                            emitter.onComplete();
                        }
                    }
                });
    }

    /**
     * When a config is given (the more and renew requests), it overrides the section position and
     * display type, so the display-type switch in buildHomeItems uses the config's type. The
     * section name comes from the config only when the response has none.
     */
    private void applyConfig(HomeDataComicInfo dataComicInfo, HomePageConfig config) {
        if (config != null) {
            dataComicInfo.setSectionPosition(config.getSectionPosition());
            if (TextUtils.isEmpty(dataComicInfo.getSection_name())) {
                dataComicInfo.setSection_name(config.getSectionName());
            }
            dataComicInfo.setDisplay_type(config.getDisplayType());
            dataComicInfo.setConfig(config);
        }
    }

    /**
     * Builds the homepage-upper request with device details and the value of getRecommendTabMale()
     * as the interest parameter. Only the first userSex value is sent, and only when one is
     * passed. Device brand and model are URL-encoded as UTF-8 and sent empty when absent. Result
     * handling mirrors requestChannelData: one result per live emitter, and an empty result on
     * failure.
     */
    private void requestHomepageUpper(int[] userSex, ObservableEmitter<BaseResult<List<HomeDataComicInfo>>> emitter) throws Exception {
        CanOkHttp canOkHttp = CanOkHttp.getInstance();
        if (userSex != null && userSex.length > 0) {
            canOkHttp.add("user_sex", String.valueOf(userSex[0]));
        }
        String recommendFlag = UserManager.getInstance().getRecommendTabMale();
        try {
            canOkHttp.add("screen_width", String.valueOf(ScreenNotchHelper.getInstance().getScreenHeight())).
                    add("screen_height", String.valueOf(ScreenNotchHelper.getInstance().getScreenWidth())).
                    add("device_brand", !TextUtils.isEmpty(Build.BRAND) ? URLEncoder.encode(Build.BRAND, "UTF-8") : "").
                    add("device_model", !TextUtils.isEmpty(Build.MODEL) ? URLEncoder.encode(Build.MODEL, "UTF-8") : "").
                    add("carrier", ToastHelper.getInstance().getCarrier()).
                    add("access", ToastHelper.getInstance().getAccess()).
                    add("interest", recommendFlag).
                    add("os_version", Build.VERSION.RELEASE).
                    enableTraceInfoTransform().
                    url(ApiUrls.getRecommendUrl("top/v6/homepage_upper")).setCacheType(0).get().
                    setCallBack(new JsonCallBack<BaseResult<List<HomeDataComicInfo>>>() {
                        @Override
                        public void onFailure(int what, int code, String msg) {
                            if (emitter != null && !emitter.isDisposed()) {
                                emitter.onNext(new BaseResult<>());
                                emitter.onComplete();
                            }
                        }

                        @Override
                        public void onSuccess(BaseResult<List<HomeDataComicInfo>> result) {
                            if (emitter != null && !emitter.isDisposed()) {
                                if (result == null) {
                                    result = new BaseResult<>();
                                }
                                emitter.onNext(result);
                                emitter.onComplete();
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the current-comic context. Afterwards channelId and sectionOrder equal UNSET_VALUE,
     * so the next flushReadRelate takes its no-context branch until setReadContext sets them
     * again. readRelateMap is not touched.
     */
    private void resetReadState() {
        currentComicId = "";
        channelId = UNSET_VALUE;
        sectionOrder = UNSET_VALUE;
        currentComicName = "";
        readCount = 0;
    }

    /**
     * Numbers one section's items before rows are created. Items of the types in
     * isSpecialDisplayType take the running comicPositionCounter, which loadInfoStream resets to 0
     * on page 1, so their numbers continue across sections and pages. Other types are numbered
     * 1..n within each section. For example, two type-101 sections of 3 and 2 comics get 1,2,3
     * then 4,5, while every type-2 section starts at 1.
     */
    private void assignPositions(HomeDataComicInfo info) {
        List<HomePageItemBean> comicInfoList = info.getComicInfoList();
        if (CollectionUtils.isListNotEmpty(comicInfoList)) {
            int size = comicInfoList.size();
            boolean needSetCinemaImage = true;
            for (int i = 0; i < size; i++) {
                boolean isSpecialDisplayType = isSpecialDisplayType(info.getDisplay_type());
                if (isSpecialDisplayType) {
                    comicPositionCounter += 1;
                }
                HomePageItemBean homePageItemBean = comicInfoList.get(i);
                homePageItemBean.position = isSpecialDisplayType ? comicPositionCounter : i + 1;

                // The first item whose trySetAsCinemaImg leaves the flag set ends the search.
                // Every later item in the section has the flag forced to false.
                if (needSetCinemaImage) {
                    homePageItemBean.trySetAsCinemaImg();
                    if (homePageItemBean.isSetAsCinemaImg()) {
                        needSetCinemaImage = false;
                    }
                } else {
                    homePageItemBean.setSetAsCinemaImg(false);
                }
            }
        }

        // Rank entries and wallpapers are always numbered 1..n within their own section,
        // independent of both counters.
        if (CollectionUtils.isListNotEmpty(info.rank_info)) {
            for (int index = 0; index < info.rank_info.size(); index++) {
                RankInfo rankInfo = info.rank_info.get(index);
                rankInfo.position = index + 1;
            }
        }

        if (CollectionUtils.isListNotEmpty(info.getWallpaperBeanList())) {
            for (int index = 0; index < info.getWallpaperBeanList().size(); index++) {
                WallpaperBean wallpaperBean = info.getWallpaperBeanList().get(index);
                wallpaperBean.locationPosition = index + 1;
            }
        }
    }

    /**
     * Copies section-level settings onto an item bean: the config, the recommend-stream flag and
     * the display scale. buildHomeItems sets isRecommendStream before any rows are built, so beans
     * copied during row building see the current value.
     */
    private void copyInfoToBean(HomeDataComicInfo dataInfo, HomePageItemBean itemBean) {
        if (dataInfo == null) {
            return;
        }
        itemBean.setConfig(dataInfo.getConfig());
        itemBean.isRecommendStream = dataInfo.isRecommendStream;
        itemBean.displayScale = dataInfo.getDisplay_scale();
    }

    /**
     * Records which comic is being read and the ids exposed beside it; as a side effect it also
     * sets currentComicId and currentComicName. An existing entry keeps its readCount and other
     * fields and is updated in place. A new entry starts with readCount 0.
     */
    private ReadRelateBean getOrCreateReadRelate(String comicId, String comicName, List<String> cids, String sectionId, int indexOfAdapter) {
        this.currentComicId = comicId;
        this.currentComicName = comicName;
        if (readRelateMap.containsKey(comicId)) {
            ReadRelateBean readRelateBean = readRelateMap.get(comicId);
            readRelateBean.comicId = comicId;
            readRelateBean.comicName = comicName;
            readRelateBean.setCids(cids);
            readRelateBean.indexOfAdapter = indexOfAdapter;
            readRelateBean.sectionId = sectionId;
            return readRelateBean;
        }

        ReadRelateBean readRelateBean = new ReadRelateBean(comicId, comicName, 0);
        readRelateBean.setCids(cids);
        readRelateBean.indexOfAdapter = indexOfAdapter;
        readRelateBean.sectionId = sectionId;
        readRelateMap.put(comicId, readRelateBean);
        return readRelateBean;
    }

    /**
     * Fills the section type only when it is empty; a type already present is kept.
     */
    private void setSectionTypeIfAbsent(HomeDataComicInfo comicInfo, String defaultType) {
        if (TextUtils.isEmpty(comicInfo.getSectionType())) {
            comicInfo.setSectionType(defaultType);
        }
    }

    /**
     * Maps a section display type and the item's index within its section to a row item. On
     * tablets (PadUtils.isPad()) most grid styles pass 2 with a flag for the first two items and 4
     * for the rest; on phones they pass 3. Unknown display types fall back to
     * HomeComicDanmakuAdapter with 2. Every branch returns a new item.
     */
    private MulItem createItemByDisplayType(int displayType, int position, HomePageItemBean itemBean) {
        switch (displayType) {
            case 2: {
                PlaceholderConfig dashboardConfig = VideoPlayerCache.getInstance().getConfig(displayType, 2);
                return new HomeComicDanmakuAdapter(itemBean, dashboardConfig, 2);
            }
            case 3:
                if (PadUtils.isPad()) {
                    return new HomeComicDanmakuAdapter(itemBean, 4);
                }
                // For types 3 and 4, the first item switches labels off and the comic description
                // on through the config reached from its bean, then gets variant 1. Later items
                // use the config unchanged.
                if (position == 0) {
                    itemBean.getConfig().setShowLabel(0);
                    itemBean.getConfig().setShowComicDescribe(1);
                    return new HomeComicDanmakuAdapter(itemBean, 1);
                }
                return new HomeComicDanmakuAdapter(itemBean, 3);
            case 4:
                if (position == 0) {
                    itemBean.getConfig().setShowLabel(0);
                    itemBean.getConfig().setShowComicDescribe(1);
                    return new HomeComicDanmakuAdapter(itemBean, 1);
                } else {
                    return new HomeComicDanmakuAdapter(itemBean, 2);
                }
            case 7:
                if (PadUtils.isPad()) {
                    // Indexes 0 and 1 on tablets both take the flagged variant: items 0, 1 and 2
                    // give (2, true), (2, true) and 4.
                    return position <= 1 ? new HomeComicDanmakuAdapter(itemBean, 2, true) : new HomeComicDanmakuAdapter(itemBean, 4);
                }
                return new HomeComicDanmakuAdapter(itemBean, 3);
            case 8:
                return new HomeComicDanmakuAdapter(itemBean, 1);
            case 14:
                return new StreamOneItem(itemBean);
            case 15:
                return new SpecialComicItem(itemBean, 2);
            case 18:
                return new HomeGrayComicAdapter(itemBean, 2);
            case 19:
                // Type 19 builds a title row for index 0 and passes every later item an index
                // shifted down by one. Item 1 is passed 0 and item 2 is passed 1.
                if (position == 0) {
                    itemBean.getConfig().setShowLabel(0);
                    itemBean.getConfig().setShowComicDescribe(0);
                    return new HomePageAlphaTitleAdapter(itemBean, 1);
                }
                return new HomeGrayPaddingComicAdapter(itemBean, position - 1, 3);
            case 21:
                return new HomeComicStyle21Item(itemBean);
            case 101:
                return new LargePictureComicItem(itemBean);
            case 102:
                return new RightPictureComicItem(itemBean);
            case 103:
                return new HomeThreePictureItem(itemBean);
            case 104:
                return new HomeLargePictureItem(itemBean);
            case 105:
                return new FeedStreamRightPictureAdapter(itemBean);
            case 106:
                return new FeedStreamThreePictureAdapter(itemBean);
            case 107:
                return new FeedStreamCommentItem(itemBean);
            case 201:
                if (PadUtils.isPad()) {
                    return position <= 1 ? new HomePageStyle201Item(itemBean, 2, true) : new HomePageStyle201Item(itemBean, 4);
                }
                return new HomePageStyle201Item(itemBean, 3);
            case 202:
                if (PadUtils.isPad()) {
                    return position <= 1 ? new HomePageStyle202Item(itemBean, 2, true) : new HomePageStyle202Item(itemBean, 4);
                }
                return new HomePageStyle202Item(itemBean, 3);
            case 203:
                if (PadUtils.isPad()) {
                    return position <= 1 ? new HomeStyle201Item(itemBean, 2, true) : new HomeStyle201Item(itemBean, 4);
                }
                return new HomeStyle201Item(itemBean, 3);
            case 204:
                if (PadUtils.isPad()) {
                    return position <= 1 ? new HomePageCoverVideoAdapter(itemBean, 2, true) : new HomePageCoverVideoAdapter(itemBean, 4);
                }
                return new HomePageCoverVideoAdapter(itemBean, 3);
            case 205:
                if (PadUtils.isPad()) {
                    return position <= 1 ? new HomePageGuideCoverAdapter(itemBean, 2, true) : new HomePageGuideCoverAdapter(itemBean, 4);
                }
                return new HomePageGuideCoverAdapter(itemBean, 3);
            case 206:
                return new HomePageComicStyleItem(itemBean, 2);
            case 207:
                return new HomePageStyle206Adapter(itemBean, 2, PadUtils.isPad());
            case 208:
                return new HomePageStyle206LiteAdapter(itemBean, 2, PadUtils.isPad());
            case 209:
                if (PadUtils.isPad()) {
                    return new HomePageStyle201Item(itemBean, 2, true);
                }
                // Phones give the first item of types 209 to 211 a cover row and the rest the
                // style-201 rows. Tablets skip the cover and use one row style for all items.
                return position == 0 ? new HomeComicHeadCoverAdapter(itemBean, 1) : new HomePageStyle201Item(itemBean, 3);
            case 210:
                if (PadUtils.isPad()) {
                    return new HomePageStyle201Item(itemBean, 2, true);
                }
                return position == 0 ? new HomeComicCoverAdapter(itemBean, 1) : new HomePageStyle201Item(itemBean, 3);
            case 211:
                if (PadUtils.isPad()) {
                    return new HomeStyle201Item(itemBean, 2);
                }
                // Unlike 209 and 210, type 211 on phones passes 2, not 3, for the non-first items.
                return position == 0 ? new HomeComicCoverAdapter(itemBean, 1) : new HomeStyle201Item(itemBean, 2);
            case 213:
                return new HomeComicHistoryAdapter(itemBean);
            case 214:
                return new HomePageStyle214Item(itemBean);
            case 215:
                return new HomePageStyle215Item(itemBean);
            case 216:
                return new HomePageComicItemAdapter(itemBean);
            case 217:
                return new HomePageComicItemAltAdapter(itemBean);
            default:
                return new HomeComicDanmakuAdapter(itemBean, 2);
        }
    }

    /**
     * Fetches a page of a non-home channel section and reports it in one or both forms.
     * highCallback receives the first section of the response as-is; callback receives rows built
     * from all sections. page_num is added only for a positive offset, so offset 0 sends no
     * page_num.
     */
    private void requestMoreData(HomePageConfig homePageConfig, String channelName, int offset, int pageSize, String sectionId, int channelId, String screenName, DataCallback<HomeDataComicInfo> highCallback, SimpleDataCallback<List<MulItem>> callback) {
        CanOkHttp canOkHttp = CanOkHttp.getInstance();
        if (offset > 0) {
            canOkHttp.add("page_num", String.valueOf(offset));
        }
        canOkHttp.add("page_size", String.valueOf(pageSize)).
                add("section_id", sectionId).
                add("channel_id", String.valueOf(channelId)).
                add("platform", "android"). // 客户端区分平台
                add("platformname", "android"). // 客户端区分平台
                url(ApiUrls.getRecommendUrl("top/classify/more")).setCacheType(0).get().
                setCallBack(new BaseJsonCallBack<BaseResult<List<HomeDataComicInfo>>, List<MulItem>>() {
                    @Override
                    public void onTransformResult(List<MulItem> result) {
                        if (callback != null && result != null) {
                            callback.onResult(result, 0, null);
                        }
                    }

                    @Override
                    public List<MulItem> transformResult(BaseResult<List<HomeDataComicInfo>> result) {
                        // Rows are built only when callback is set. The "top/v5/more" URL matches
                        // none of the position branches in buildHomeItems, so the position comes
                        // from the response or from applyConfig. isAddMore false suppresses
                        // headers and footers.
                        if (callback != null && result != null && result.data != null && !result.data.isEmpty()) {
                            return buildHomeItemsDefault(homePageConfig, channelName, channelId, result.data, false, "top/v5/more", screenName, result.template_id);
                        }
                        return null;
                    }

                    @Override
                    public void onFailure(int what, int code, String msg) {
                        if (highCallback != null) {
                            // A failure reports the localized network error string rather than the
                            // server message.
                            highCallback.onFailure(what, code, getNetworkErrorMsg(R.string.msg_network_error));
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult<List<HomeDataComicInfo>> result) {
                        if (highCallback == null) {
                            return;
                        }
                        // An empty response reaches highCallback as null data; a null result also
                        // reports status 0 and an empty message (see getResultStatus and
                        // getResultMsg).
                        HomeDataComicInfo dataInfo = null;
                        if (result != null && CollectionUtils.isListNotEmpty(result.data)) {
                            dataInfo = result.data.get(0);
                        }
                        highCallback.onResult(dataInfo, getResultStatus(result), getResultMsg(result));
                    }
                });
    }

    /**
     * Home-channel counterpart of requestMoreData for highCallback-style callers. It also sends
     * the section display type and reports only the first section, unbuilt.
     */
    private void requestMoreV5(int pageIndex, int pageSize, int displayType, String sectionId, DataCallback<HomeDataComicInfo> callback) {
        CanOkHttp canOkHttp = CanOkHttp.getInstance();
        if (pageIndex > 0) {
            canOkHttp.add("page_num", String.valueOf(pageIndex));
        }
        canOkHttp.add("page_size", String.valueOf(pageSize)).
                add("section_id", sectionId).
                add("section_display_type", displayType).
                url(ApiUrls.getRecommendUrl("top/v5/more")).setCacheType(0).get().
                setCallBack(new JsonCallBack<BaseResult<List<HomeDataComicInfo>>>() {
                    @Override
                    public void onFailure(int what, int code, String msg) {
                        if (callback != null) {
                            callback.onFailure(what, code, getNetworkErrorMsg(R.string.msg_network_error));
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult<List<HomeDataComicInfo>> result) {
                        if (callback == null) {
                            return;
                        }
                        HomeDataComicInfo dataInfo = null;
                        if (result != null && CollectionUtils.isListNotEmpty(result.data)) {
                            dataInfo = result.data.get(0);
                        }
                        callback.onResult(dataInfo, getResultStatus(result), getResultMsg(result));
                    }
                });
    }

    /**
     * Reloads a home-channel section and reports only built rows. onSuccess is empty, so an empty
     * response produces no callback from this code.
     */
    private void requestRenewData(HomePageConfig homePageConfig, int offset, int pageSize, int displayType, String sectionId, String channelName, String screenName, SimpleDataCallback<List<MulItem>> callback) {
        CanOkHttp canOkHttp = CanOkHttp.getInstance();
        if (offset > 0) {
            canOkHttp.add("page_num", String.valueOf(offset));
        }
        canOkHttp.add("page_size", String.valueOf(pageSize)).
                add("section_id", sectionId).
                add("section_display_type", displayType).
                url(ApiUrls.getRecommendUrl("top/v6/renew")).setCacheType(0).get().
                setCallBack(new BaseJsonCallBack<BaseResult<List<HomeDataComicInfo>>, List<MulItem>>() {
                    @Override
                    public void onTransformResult(List<MulItem> result) {
                        if (callback != null && result != null) {
                            callback.onResult(result, 0, null);
                        }
                    }

                    @Override
                    public List<MulItem> transformResult(BaseResult<List<HomeDataComicInfo>> result) {
                        if (callback != null && result != null && CollectionUtils.isListNotEmpty(result.data)) {
                            // Built with HOME_CHANNEL_ID, so sections that pass the checks in
                            // cacheSectionInfo are stored under the home channel.
                            return buildHomeItemsDefault(homePageConfig, channelName, HOME_CHANNEL_ID, result.data, false, "top/v5/more", screenName, result.template_id);
                        }
                        return null;
                    }

                    @Override
                    public void onSuccess(BaseResult<List<HomeDataComicInfo>> result) {
                    }

                });
    }

    /**
     * 首页上部数据时插入sdk广告
     */
    private void addAdvItem(List<MulItem> dataList, String url) {
        // Skipped entirely when isPurifyValid() is true. Only homepage-upper builds get an ad row,
        // using the first entry of the SDK ad list requested with 25; other URLs add nothing.
        if (UserManager.getInstance().isPurifyValid()) {
            return;
        }
        if (isHomepageUpperUrl(url)) {
            List<OpenAdvBean> list = AdvertiseManager.getInstance().getSdkAdvList(25);
            if (CollectionUtils.isListNotEmpty(list)) {
                OpenAdvBean bean = list.get(0);
                dataList.add(new HomeSdkAdvItem(bean));
            }
        }
    }

    /**
     * Builds rows for a video section (display type 224) and overwrites click_type with a fixed
     * label. Each bean gets the section config and scale and a 1-based position, and its row
     * variant is 4 on tablets and 2 on phones. The range [startIndex, endIndex] is measured after
     * the header, so the footer counts only video rows. Stream URLs return before the footer;
     * other URLs add it only when isAddMore is set.
     */
    private void addVideoItems(List<MulItem> dataList, HomeDataComicInfo info, boolean isAddMore, String url) {
        if (info == null || !CollectionUtils.isListNotEmpty(info.getVideoBeanList()))
            return;
        info.click_type = "\u52a8\u6001\u6f2b";
        if (isRecommendStreamUrl(url)) {
            info.getConfig().setShowHeader(info.getShow_header());
        }
        addHeaderItem(dataList, info, isAddMore);
        int startIndex = dataList.size();
        for (int i = 0; i < info.getVideoBeanList().size(); i++) {
            HomePageVideoItemBean bean = info.getVideoBeanList().get(i);
            bean.setConfig(info.getConfig());
            bean.displayScale = info.getDisplay_scale();
            bean.position = i + 1;
            dataList.add(new HomeVideoStyle224Adapter(bean, PadUtils.isPad() ? 4 : 2));
        }
        int endIndex = dataList.size() - 1;
        if (isRecommendStreamUrl(url)) {
            return;
        }

        if (isAddMore) {
            addVideoSwitchFooter(dataList, info, startIndex, endIndex);
        }
    }

    /**
     * Posts true to the unlock-changed LiveData unless the first row has an ad display type (1,
     * 10, 17 or 23). get(0) is read unconditionally, so the list must not be empty.
     */
    private void postCinemaState(List<MulItem> dataList, int channelId) {
        MulItem item = dataList.get(0);
        boolean isShowCinema = !isTargetDisplayItem(item);
        StateEventModel.getInstance().getUnlockChanged().postValue(isShowCinema);
    }

    /**
     * Turns a book-list section (display type 11) into rows: an optional header, one
     * display-type-2 row per book and a trailing HomeSpaceItem(6). Each book's first image URL
     * goes into the comic id field and its reason into the feature field. Returns null when there
     * are no books; click_type has already been overwritten by then.
     */
    private List<MulItem> buildBookList(HomeDataComicInfo info) {
        info.click_type = "\u4e66\u5355";
        List<BookBean> dataBooks = info.book_info;
        if (dataBooks == null || dataBooks.isEmpty()) {
            return null;
        }

        List<MulItem> dataList = new ArrayList<>();
        addHeaderItem(dataList, info, true);
        for (int i = 0; i < info.book_info.size(); i++) {
            HomePageItemBean bean = new HomePageItemBean();
            bean.setDataItemType(1);
            copyInfoToBean(info, bean);

            BookBean bookBean = info.book_info.get(i);
            bean.setUrl(bookBean.url);
            if (bookBean.img_urls != null && !bookBean.img_urls.isEmpty()) {
                bean.setComic_id(bookBean.img_urls.get(0));
            }
            bean.setComicTypeList(bookBean.book_types);
            bean.setComic_name(bookBean.book_name);
            bean.setComic_feature(bookBean.reason);
            bean.book_id = bookBean.book_id;
            bean.trigger_cid = bookBean.trigger_cid;
            bean.is_follow = bookBean.is_follow;
            MulItem dataItem = createItemByDisplayType(2, i, bean);
            dataList.add(dataItem);
        }
        dataList.add(new HomeSpaceItem(6));
        return dataList;
    }

    /**
     * Stores a section for getCachedSectionInfo. Recommend-stream sections, null sections and
     * display types 1, 5, 9, 10 and 23 are never stored. Other sections are stored only when
     * book_info is non-null (even if empty) or the comic list is non-empty.
     */
    private void cacheSectionInfo(int channelId, HomeDataComicInfo info, boolean isRecommendStreamType) {
        if (isRecommendStreamType) {
            return;
        }

        if (info == null) {
            return;
        }

        int displayType = info.getDisplay_type();
        boolean isNeedCacheType = displayType == 1
                || displayType == 10
                || displayType == 23
                || displayType == 9
                || displayType == 5;
        if (isNeedCacheType) {
            return;
        }

        String key = buildSectionKey(channelId, info.getSection_id());
        if (info.book_info != null) {
            channelInfoCache.put(key, info);
        } else if (info.getComicInfoList() != null && !info.getComicInfoList().isEmpty()) {
            channelInfoCache.put(key, info);
        }
    }

    /**
     * Main row builder for comic sections. For stream URLs, show_header is copied into the config
     * first, so addHeaderItem sees it. Each comic gets one row from createItemByDisplayType, and
     * the range covers only those rows: a header at 10 and four comics give 11..14. The footer is
     * skipped for stream URLs and when isAddMore is false.
     */
    private void addComicItems(List<MulItem> dataList, HomeDataComicInfo info, boolean isAddMore, String url) {
        if (info == null || !CollectionUtils.isListNotEmpty(info.getComicInfoList()))
            return;

        if (isRecommendStreamUrl(url)) {
            info.getConfig().setShowHeader(info.getShow_header());
        }

        addHeaderItem(dataList, info, isAddMore);

        int startIndex = dataList.size();
        for (int i = 0; i < info.getComicInfoList().size(); i++) {
            HomePageItemBean bean = info.getComicInfoList().get(i);
            copyInfoToBean(info, bean);
            MulItem dataItem = createItemByDisplayType(info.getDisplay_type(), i, bean);
            dataList.add(dataItem);
        }

        int endIndex = dataList.size() - 1;
        if (isRecommendStreamUrl(url)) {
            return;
        }

        if (isAddMore) {
            addMoreFooter(dataList, info, startIndex, endIndex);
        }
    }

    /**
     * Final step for full-page loads. A non-empty result is saved to the cache asynchronously
     * under the key loadFromCache reads, built with isAddMore true and given placeholder and
     * cinema handling. A cached result chosen as a fallback is written back under the same key. A
     * null or empty result returns null and leaves the cache unchanged.
     */
    private List<MulItem> buildListFromResult(String channelName, String screenName, BaseResult<List<HomeDataComicInfo>> result, int channelId, String url) {
        List<MulItem> dataList = null;
        if (result != null && result.data != null && !result.data.isEmpty()) {
            ChannelUtils.putCacheAsync(buildCacheKey(url, channelId), result);
            dataList = buildHomeItemsDefault(null, channelName, channelId, result.data, true, url, screenName, result.template_id);
            prependPlaceholderIfNeeded(dataList, result.isCloseHomeRecommendMenu(), channelId);
        }
        return dataList;
    }

    /**
     * Appends a more/switch footer when the section has comics and its config shows either
     * control. The position is the number of rows from startIndex to endIndex, or the full comic
     * count when that is one row. Single-row sections pass the same index twice, so a type-219
     * section with 8 comics gets position 8.
     */
    private void addMoreFooter(List<MulItem> dataList, HomeDataComicInfo info, int startIndex, int endIndex) {
        if (info == null || CollectionUtils.isListEmpty(info.getComicInfoList()) || !(info.getConfig().isShowMore() || info.getConfig().isShowSwitch())) {
            return;
        }
        HomePageItemBean itemSwitchBean = new HomePageItemBean();
        itemSwitchBean.setDataItemType(3);
        copyInfoToBean(info, itemSwitchBean);
        itemSwitchBean.setSwitchRangeStart(startIndex);
        itemSwitchBean.setSwitchRangeEnd(endIndex);
        int range = endIndex - startIndex + 1;
        range = (range == 1) ? info.getComicInfoList().size() : range;
        HomePageSwitchMoreItem switchItem = new HomePageSwitchMoreItem(itemSwitchBean);
        switchItem.setPosition(range);
        dataList.add(switchItem);
    }

    /**
     * 插入福利或官号popup入口
     */
    public void insertWelfareIfNeeded(List<MulItem> dataList) {
        // Does nothing for a null or empty list.
        if (CollectionUtils.isListNotEmpty(dataList)) {
            addWelfareItem(dataList);
        }
    }

    /**
     * 设置阅读量关联
     *
     * @param comicId 当前阅读的漫画id
     */
    public void setReadContext(String comicId, int channelId, int sectionOrder) {
        // Sets the context that flushReadRelate uses for the related request; currentComicName and
        // readCount are not changed here.
        this.currentComicId = comicId;
        this.channelId = channelId;
        this.sectionOrder = sectionOrder;
    }

    public void setRecommendFlag(boolean isRecommend) {
        this.recommendFlag = isRecommend;
    }

    /**
     * Forwards the item and adapter position to listeners under code 4.
     */
    public void publishRelateBean(HomeRecommendItem recommendItem, int requestAdapterPosition) {
        dispatch(4, recommendItem, requestAdapterPosition);
    }

    public int getSectionOrder() {
        return sectionOrder;
    }

    /**
     * Records the comic ids shown in the recommend items around a read. Ids come from every item
     * except the one directly after recommendItem: for items [A, B, C] with recommendItem A, ids
     * come from A and C. They are stored through getOrCreateReadRelate under the read comic held
     * by recommendItem. The item's read id and name are then cleared, so a second call for the
     * same item passes null for both.
     */
    public void recordRelateReads(List<HomeRecommendItem> items, HomeRecommendItem recommendItem) {
        if (recommendItem == null || items == null || items.isEmpty())
            return;
        int recommendItemPosition = items.indexOf(recommendItem);
        if (recommendItemPosition < 0) {
            return;
        }
        List<String> cids = new ArrayList<>();
        int size = items.size();
        for (int i = 0; i < size; i++) {
            if (i == (recommendItemPosition + 1)) {
                continue;
            }
            HomeRecommendItem item = items.get(i);
            if (item == null || item.getItemData() == null || item.getItemData().getComicInfoList() == null) {
                continue;
            }
            for (HomePageItemBean bean : item.getItemData().getComicInfoList()) {
                if (bean == null) {
                    continue;
                }
                cids.add(bean.getComic_id());
            }
        }
        String sectionId = recommendItem.getItemData() != null ? recommendItem.getItemData().getSection_id() : null;
        ReadRelateBean readRelateBean = getOrCreateReadRelate(recommendItem.readComicId, recommendItem.readComicName, cids, sectionId, recommendItem.indexOfAdapter);
        // getItemData() is read here without the null check used for sectionId, so callers must
        // pass an item that has data.
        readRelateBean.recommend_level = recommendItem.getItemData().recommend_level;
        readRelateBean.mXnTraceInfoBean = recommendItem.getItemData().mXnTraceInfoBean;
        readRelateBean.parent_section_name = recommendItem.getItemData().parent_section_name;
        recommendItem.readComicName = null;
        recommendItem.readComicId = null;
    }

    /**
     * Network-only channel load. The Observable emits one result, which is built and passed on
     * with the server status and message. onError does nothing, and onComplete reports null only
     * when no result came through. When an owner is given, the subscription is bound to it through
     * subscribeBound.
     */
    public void fetchChannelData(LifecycleOwner owner, String channelName, int channelId, String screenName, DataCallback<List<MulItem>> callback) {
        Observable<BaseResult<List<HomeDataComicInfo>>> dq = createChannelRequest(channelId).compose(RxUtils.computationToMain());
        subscribeBound(owner, dq, new io.reactivex.observers.DisposableObserver<BaseResult<List<HomeDataComicInfo>>>() {

            boolean hasResult;

            @Override
            public void onNext(@NonNull BaseResult<List<HomeDataComicInfo>> result) {
                hasResult = true;
                if (result != null && callback != null) {
                    List<MulItem> dataList = buildListFromResult(channelName, screenName, result, channelId, "top/classify/channel");
                    callback.onResult(dataList, result.status, result.msg);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
            }

            @Override
            public void onComplete() {
                if (!hasResult && callback != null) {
                    callback.onResult(null, 0, "");
                }
            }
        });
    }

    /**
     * True when there is no section or no comics; most row-building cases use this to drop empty
     * sections.
     */
    private boolean isInfoEmpty(HomeDataComicInfo info) {
        return info == null || info.getComicInfoList() == null || info.getComicInfoList().isEmpty();
    }

    /**
     * The equivalent check for operation-position sections (display types 23 and 24), based on
     * isOposInfoEmpty().
     */
    private boolean isOposEmpty(HomeDataComicInfo info) {
        return info == null || info.isOposInfoEmpty();
    }

    /**
     * 更新阅读推荐相关接口
     *
     * @param removeFlag 是否移除所有阅读推荐相关的缓存数据
     */
    public void flushReadRelate(boolean removeFlag, String url) {
        // The no-context branch applies when the current comic id is empty, sectionOrder <= 0 or
        // channelId < 0. It can still request a feed-stream relate when the current comic has an
        // entry with indexOfAdapter > 0 marked as a stream comic. Both requests are queued before
        // the optional clear, and their callbacks keep their own references to the beans they
        // need.
        if (TextUtils.isEmpty(currentComicId) || sectionOrder <= 0 || channelId < 0) {
            if (!TextUtils.isEmpty(currentComicId) && !readRelateMap.isEmpty() && readRelateMap.containsKey(currentComicId)) {
                ReadRelateBean bean = readRelateMap.get(currentComicId);
                if (bean != null) {
                    if (bean.indexOfAdapter > 0 && bean.isStreanComic) {
                        requestFeedRelate(bean.comicId, bean.comicName, bean.readCount, url);
                    }
                }
            }
        } else {
            if (!readRelateMap.isEmpty() && readRelateMap.containsKey(currentComicId)) {
                if (readRelateMap.get(currentComicId) != null) {
                    // The read count recorded by updateReadCount replaces the field; if 3 reads
                    // were recorded for the current comic, 3 is sent as reading_count.
                    readCount = readRelateMap.get(currentComicId).readCount;
                }
            }
            requestRelate(channelId, sectionOrder, currentComicId, currentComicName, readCount);
        }
        if (removeFlag) {
            readRelateMap.clear();
        }
    }

    /**
     * Requests a single-comic section related to a comic read from the feed. With personalised
     * recommendation off, the map and the read context are cleared and nothing is sent. A request
     * is made only when the comic has an entry with indexOfAdapter > 0, and a negative count is
     * sent as 0. Built rows are dispatched with code 3 and the index after the source row: source
     * index 6 gives 7. The read context is reset only when a request was made.
     */
    public void requestFeedRelate(String comicId, String comicName, int readCount, String url) {
        if (!SetConfigBean.isOpenPersonalRecommend()) {
            if (readRelateMap != null) {
                readRelateMap.clear();
            }
            resetReadState();
            return;
        }

        if (readRelateMap.containsKey(comicId) && readRelateMap.get(comicId) != null) {
            final ReadRelateBean relateBean = readRelateMap.get(comicId);
            if (relateBean.indexOfAdapter <= 0) {
                return;
            }

            CanOkHttp canOkHttp = CanOkHttp.getInstance();
            if (readCount < 0) {
                readCount = 0;
            }

            canOkHttp.add("cid", comicId)
                    .add("reading_count", String.valueOf(readCount))
                    .add("comic_name", comicName)
                    .url(ApiUrls.getRecommendUrl("top/v3/feed_stream_relate"))
                    .setCacheType(0)
                    .get()
                    .setCallBack(new BaseJsonCallBack<BaseResult<HomeDataComicInfo>, List<MulItem>>() {
                        @Override
                        public void doingInThread(BaseResult<HomeDataComicInfo> result) {
                            // Runs before transformResult. Forcing display type 14 sends the
                            // section through the default case of buildHomeItems to addComicItems,
                            // where createItemByDisplayType makes StreamOneItem rows. The
                            // recommendation level is one deeper than the source, and the reason
                            // comes from the first comic.
                            super.doingInThread(result);
                            if (result != null && result.data != null) {
                                result.data.setDisplay_type(14);
                                if (relateBean != null) {
                                    result.data.parent_section_name = relateBean.parent_section_name;
                                    result.data.recommend_level = relateBean.recommend_level + 1;
                                    result.data.setChannelName(relateBean.channelName);
                                }
                                if (result.data.getComicInfoList() != null && !result.data.getComicInfoList().isEmpty()) {
                                    if (result.data.getComicInfoList().get(0) != null) {
                                        result.data.recommend_reason = result.data.getComicInfoList().get(0).reason;
                                    }
                                }
                            }
                        }

                        @Override
                        public void onTransformResult(List<MulItem> result) {
                            if (result != null && relateBean != null) {
                                HomePageLoader.this.dispatch(3, result, relateBean.indexOfAdapter + 1);
                            }
                        }

                        @Override
                        public void onSuccess(BaseResult<HomeDataComicInfo> result) {
                        }

                        @Override
                        public List<MulItem> transformResult(BaseResult<HomeDataComicInfo> result) {
                            if (result == null || result.data == null) {
                                return null;
                            }
                            // The feed-relate URL makes the section a stream one: no trimming,
                            // footer or section caching. isAddMore false means addHeaderItem adds
                            // no header.
                            return buildHomeItemsDefault(null, RECOMMEND_TITLE, HOME_CHANNEL_ID, Arrays.asList(result.data), false, "top/v3/feed_stream_relate", url, result.template_id);
                        }
                    });
            resetReadState();
        }
    }

    /**
     * Requests a relate section for readBean unless an existing recommend item already matches it.
     * Each item's key is built from readBean's channelId with the item's sectionOrder and comicId,
     * and compared with readBean.getReadInfoKey(). A null or empty item list always leads to a
     * request, sent with a read count of 1.
     */
    public void requestRelateIfAbsent(List<HomeRecommendItem> items, ReadRelateBean readBean) {
        if (readBean == null) {
            return;
        }
        boolean needRequestRelate = true;
        if (items != null && !items.isEmpty()) {
            int size = items.size();
            String readInfoKey = readBean.getReadInfoKey();
            for (int i = 0; i < size; i++) {
                HomeRecommendItem item = items.get(i);
                if (item == null) {
                    continue;
                }
                String itemKey = ReadRelateBean.getReadInfoKey(readBean.channelId, item.sectionOrder, item.comicId);
                if (TextUtils.equals(readInfoKey, itemKey)) {
                    needRequestRelate = false;
                    break;
                }
            }
        }
        if (needRequestRelate) {
            requestRelate(readBean.channelId, readBean.sectionOrder, readBean.comicId, readBean.comicName, 1);
        }
    }

    /**
     * Requests the related-reading section for a comic that was read. It returns early when
     * personalised recommendation is off or when there is no entry with indexOfAdapter >= 1; only
     * the first case clears state. Each comic id recorded by recordRelateReads is sent as a
     * repeated "expose" parameter. A non-empty response becomes a HomeRecommendItem dispatched
     * with code 2, the channel id and the source adapter index.
     */
    public void requestRelate(int channelId, int sectionOrder, String comicId, String comicName, int readCount) {
        if (!SetConfigBean.isOpenPersonalRecommend()) {
            if (readRelateMap != null) {
                readRelateMap.clear();
            }
            resetReadState();
            return;
        }
        CanOkHttp canOkHttp = CanOkHttp.getInstance();
        if (readCount < 0) {
            readCount = 0;
        }
        int indexOfAdapter = -1;
        String sectionId = "";
        ReadRelateBean readRelateBean = null;
        if (!readRelateMap.isEmpty() && readRelateMap.containsKey(comicId)) {
            readRelateBean = readRelateMap.get(comicId);
            if (readRelateBean != null && readRelateBean.getCids() != null && !readRelateBean.getCids().isEmpty()) {
                for (String cid : readRelateBean.getCids()) {
                    canOkHttp.addRepeat(new StringBuffer("expose").toString(), cid);
                }
            }
            if (readRelateBean != null) {
                sectionId = readRelateBean.sectionId;
                indexOfAdapter = readRelateBean.indexOfAdapter;
            }
        }

        // indexOfAdapter stays -1 when the comic has no entry, so a read never tied to an adapter
        // row sends nothing.
        if (indexOfAdapter < 1) {
            return;
        }

        final ReadRelateBean finalReadRelateBean = readRelateBean;
        final String finalSectionId = sectionId;
        final int finalIndexOfAdapter = indexOfAdapter;
        canOkHttp.add("cid", comicId).
                add("section_order", String.valueOf(sectionOrder)).
                add("reading_count", String.valueOf(readCount)).
                add("comic_name", comicName).
                url(ApiUrls.getRecommendUrl("top/v4/relate")). // 相关阅读推荐
                setCacheType(0).get().
                setCallBack(new JsonCallBack<BaseResult<HomeDataComicInfo>>() {
                    @Override
                    public void onSuccess(BaseResult<HomeDataComicInfo> result) {
                        if (result != null && result.data != null && CollectionUtils.isListNotEmpty(result.data.getComicInfoList())) {
                            // The relate section takes the source section order as its position
                            // and its own name as its recommendation reason. It records the source
                            // section as parent, one level deeper, and assignPositions numbers its
                            // comics before the item is built.
                            result.data.setSectionPosition(sectionOrder);
                            result.data.setChannelId(channelId);
                            result.data.recommend_reason = result.data.getSection_name();
                            result.data.parent_section_id = finalSectionId;
                            if (finalReadRelateBean != null) {
                                result.data.parent_section_name = finalReadRelateBean.parent_section_name;
                                result.data.recommend_level = finalReadRelateBean.recommend_level + 1;
                                result.data.setChannelName(finalReadRelateBean.channelName);
                            }
                            result.data.click_type = "\u6f2b\u753b";
                            assignPositions(result.data);
                            HomeRecommendItem recommendItem = new HomeRecommendItem(result.data);
                            recommendItem.recommendFlag = recommendFlag;
                            recommendItem.sectionOrder = sectionOrder;
                            recommendItem.comicId = comicId;
                            HomePageLoader.this.dispatch(2, recommendItem, channelId, finalIndexOfAdapter);
                        }
                    }
                });
        // Runs as soon as the request is queued, not in the callback; the callback uses only the
        // captured parameters and final locals.
        resetReadState();
    }

    /**
     * 更新阅读量
     *
     * @param comicId   阅读的漫画id
     * @param comicName 阅读的漫画名称
     * @param count     阅读量
     */
    public void updateReadCount(String comicId, String comicName, int count) {
        // Updates both the current-comic fields and the map. A new entry starts with this count;
        // an existing entry keeps its other fields.
        this.readCount = count;
        this.currentComicId = comicId;
        this.currentComicName = comicName;
        if (readRelateMap.containsKey(comicId)) {
            ReadRelateBean readRelateBean = readRelateMap.get(comicId);
            readRelateBean.comicId = comicId;
            readRelateBean.comicName = comicName;
            readRelateBean.readCount = count;
        } else {
            readRelateMap.put(comicId, new ReadRelateBean(comicId, comicName, count));
        }
    }

    /**
     * @param isStreamOne 是否单个漫画模块
     */
    public ReadRelateBean getOrCreateReadBean(String comicId, String comicName, String sectionId, int indexOfAdapter, boolean isStreamOne) {
        // Works like getOrCreateReadRelate but resets the read count to 1. It also sets the stream
        // flag that flushReadRelate checks before a feed-stream request.
        ReadRelateBean readRelateBean = null;
        this.currentComicId = comicId;
        this.currentComicName = comicName;
        if (readRelateMap.containsKey(comicId)) {
            readRelateBean = readRelateMap.get(comicId);
            readRelateBean.comicId = comicId;
            readRelateBean.comicName = comicName;
            readRelateBean.readCount = 1;
            readRelateBean.indexOfAdapter = indexOfAdapter;
            readRelateBean.isStreanComic = isStreamOne;
            readRelateBean.sectionId = sectionId;
        } else {
            readRelateBean = new ReadRelateBean(comicId, comicName, 1);
            readRelateBean.indexOfAdapter = indexOfAdapter;
            readRelateBean.isStreanComic = isStreamOne;
            readRelateBean.sectionId = sectionId;
            readRelateMap.put(comicId, readRelateBean);
        }
        return readRelateBean;
    }

    /**
     * Sends a new bean with read count 1 to listeners under code 5; the bean is not stored in
     * readRelateMap.
     */
    public void addReadRelate(String comicId, String comicName, int currentChannelId, int sectionOrder) {
        ReadRelateBean readRelateBean = new ReadRelateBean(comicId, comicName, 1);
        readRelateBean.channelId = currentChannelId;
        readRelateBean.sectionOrder = sectionOrder;
        dispatch(5, readRelateBean, currentChannelId);
    }

    /**
     * Cache-then-network channel load. concat subscribes to the network Observable only after the
     * cache one completes. Each emits once, so onComplete sees a count of 2 and calls back once
     * with the network result if isOkWithContent() holds, otherwise with the cached one. The
     * status passed is always 0, and no callback is made if fewer than two results arrived.
     */
    public void loadChannelCacheAndNet(LifecycleOwner owner, String channelName, int channelId, String screenName, DataCallback<List<MulItem>> callback) {
        Observable<BaseResult<List<HomeDataComicInfo>>> cacheDataChannel = createCachedRequest("top/classify/channel", channelId);
        Observable<BaseResult<List<HomeDataComicInfo>>> netDataChannel = createChannelRequest(channelId);
        Observable<BaseResult<List<HomeDataComicInfo>>> dq = Observable.concat(cacheDataChannel, netDataChannel).compose(RxUtils.computationToMain());
        subscribeBound(owner, dq, new io.reactivex.observers.DisposableObserver<BaseResult<List<HomeDataComicInfo>>>() {

            BaseResult<List<HomeDataComicInfo>> cachedResult;
            BaseResult<List<HomeDataComicInfo>> networkResult;
            int size = 0;

            @Override
            public void onNext(@NonNull BaseResult<List<HomeDataComicInfo>> result) {
                size = size + 1;
                if (result != null && result.isCacheData) {
                    cachedResult = result;
                } else if (result != null) {
                    networkResult = result;
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
            }

            @Override
            public void onComplete() {
                if (size == 2 && callback != null) {
                    List<MulItem> dataList = null;
                    // A network failure emits an empty BaseResult, so the list saved by the last
                    // good load is shown; with no cache either, buildListFromResult returns null.
                    BaseResult<List<HomeDataComicInfo>> result = networkResult != null && networkResult.isOkWithContent() ? networkResult : cachedResult;
                    dataList = buildListFromResult(channelName, screenName, result, channelId, "top/classify/channel");
                    callback.onResult(dataList, 0, "");
                }
            }
        });
    }

    /**
     * 相关推荐浮层数据
     */
    public void requestCorrFloat(String tag, String cid, int page, int size, final DataCallback<List<ComicInfoBean>> callback) {
        // Loads comic suggestions for a related-recommendation floating panel; the tag lets
        // callers cancel the call. In doingInThread, each comic of the first section is stamped
        // with that section's name, id and book-list id, and a section order of 1. Only the first
        // section's comics reach the callback.
        CanOkHttp.getInstance()
                .add("cid", cid)
                .add("page_num", page)
                .add("page_size", size)
                .url(ApiUrls.getRecommendUrl("recommend/corr_float"))
                .setCacheType(0)
                .setTag(tag)
                .get()
                .setCallBack(new JsonCallBack<BaseResult<List<DataComicInfo>>>() {
                    @Override
                    public void doingInThread(BaseResult<List<DataComicInfo>> result) {
                        super.doingInThread(result);
                        // Stamping happens only for status 0; onSuccess passes on the first
                        // section's comics whatever the status.
                        if (result != null && result.status == 0 && CollectionUtils.isListNotEmpty(result.data)) {
                            DataComicInfo dataComicInfo = result.data.get(0);
                            if (dataComicInfo != null && CollectionUtils.isListNotEmpty(dataComicInfo.getComic_info())) {
                                for (ComicInfoBean comicInfoBean : dataComicInfo.getComic_info()) {
                                    if (comicInfoBean == null) {
                                        continue;
                                    }
                                    comicInfoBean.section_name = dataComicInfo.getSection_name();
                                    comicInfoBean.section_id = dataComicInfo.getSection_id();
                                    comicInfoBean.booklist_id = dataComicInfo.getBooklist_id();
                                    comicInfoBean.section_order = 1;
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int what, int code, String msg) {
                        if (callback != null) {
                            callback.onFailure(what, code, getNetworkErrorMsg(R.string.msg_network_error));
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult<List<DataComicInfo>> result) {
                        if (callback != null && result != null && result.data != null && !result.data.isEmpty() && result.data.get(0) != null) {
                            callback.onResult(result.data.get(0).getComic_info(), 0, "");
                        }
                    }
                });
    }

    /**
     * Cache-then-network load of the home page top, with the same two-result rule as
     * loadChannelCacheAndNet. sectionPositionCounter is reset to -1 just before building, so the
     * chosen sections are numbered from 0 whether the cache or the network result was used.
     */
    public void loadHomepageUpper(LifecycleOwner owner, String channelName, String screenName, DataCallback<List<MulItem>> callback) {
        Observable<BaseResult<List<HomeDataComicInfo>>> cacheDataUpper = createCachedRequest("top/v6/homepage_upper", HOME_CHANNEL_ID);
        Observable<BaseResult<List<HomeDataComicInfo>>> netDataUpper = createUpperRequest();
        Observable<BaseResult<List<HomeDataComicInfo>>> dq = Observable.concat(cacheDataUpper, netDataUpper).compose(RxUtils.computationToMain());
        subscribeBound(owner, dq, new io.reactivex.observers.DisposableObserver<BaseResult<List<HomeDataComicInfo>>>() {

            BaseResult<List<HomeDataComicInfo>> cachedResult;
            BaseResult<List<HomeDataComicInfo>> networkResult;
            int size = 0;

            @Override
            public void onNext(@NonNull BaseResult<List<HomeDataComicInfo>> result) {
                size = size + 1;
                if (result != null && result.isCacheData) {
                    cachedResult = result;
                } else if (result != null) {
                    networkResult = result;
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
            }

            @Override
            public void onComplete() {
                if (size == 2) {
                    if (callback != null) {
                        BaseResult<List<HomeDataComicInfo>> result = networkResult != null && networkResult.isOkWithContent() ? networkResult : cachedResult;
                        // Any later homepage-lower build continues numbering from the value this
                        // build leaves.
                        sectionPositionCounter.set(UNSET_VALUE);
                        List<MulItem> dataList = buildListFromResult(channelName, screenName, result, HOME_CHANNEL_ID, "top/v6/homepage_upper");
                        callback.onResult(dataList, 0, "");
                    }
                }
            }
        });

    }

    /**
     * Returns the section cached for this channel and section id, or null when there is none.
     */
    public HomeDataComicInfo getCachedSectionInfo(int channelId, String sectionId) {
        if (channelInfoCache == null || channelInfoCache.isEmpty()) {
            return null;
        }
        String key = buildSectionKey(channelId, sectionId);
        return channelInfoCache.get(key);
    }

    /**
     * Home-channel pages go to requestMoreV5, which also sends the display type. Other channels go
     * to requestMoreData, where displayType is not sent and only the raw first section is
     * reported.
     */
    public void loadMoreSection(int channelId, int offset, int pageSize, int displayType, String sectionId, String screenName, DataCallback<HomeDataComicInfo> callback) {
        if (!isHomeChannel(channelId)) {
            requestMoreData(null, "", offset, pageSize, sectionId, channelId, screenName, callback, null);
        } else {
            requestMoreV5(offset, pageSize, displayType, sectionId, callback);
        }
    }

    /**
     * config is read before the branch is chosen, so it must be non-null. The home channel uses
     * the renew request with the config's display type; other channels use the more request with
     * offset 0. Both apply the config when building, so position and display type come from it.
     */
    public void loadSectionByConfig(int channelId, int pageSize, String sectionId, HomePageConfig config, String screenName, SimpleDataCallback<List<MulItem>> callback) {
        if (!isHomeChannel(channelId)) {
            requestMoreData(config, config.getChannelName(), 0, pageSize, sectionId, channelId, screenName, null, callback);
        } else {
            requestRenewData(config, 0, pageSize, config.getDisplayType(), sectionId, config.getChannelName(), screenName, callback);
        }
    }

    public void loadAnimationList(int page, int pageSize, DataCallback<List<HomePageVideoItemBean>> callback) {
        CanOkHttp.getInstance();
        String genderChannel = null;
        // Styles 0, 1 and 2 map to BOY, GIRL and ELABORATE; any other style leaves gender_channel
        // null. The raw style number is also sent as gender, and the request allows up to 3
        // retries.
        switch (DataSourceManager.getInstance().getStyle()) {
            case 0:
                genderChannel = "BOY";
                break;
            case 1:
                genderChannel = "GIRL";
                break;
            case 2:
                genderChannel = "ELABORATE";
                break;
        }
        CanOkHttp
                .getInstance()
                .url(ApiUrls.buildSecureUrl("animation/v1/list"))
                .add("uid", UserManager.getInstance().getUid())
                .add("gender", DataSourceManager.getInstance().getStyle())
                .add("version", ToastHelper.getInstance().getVersion())
                .add("page_num", page)
                .add("page_size", pageSize)
                .add("gender_channel", genderChannel)
                .setCacheType(0)
                .setMaxRetry(3)
                .get().setCallBack(new JsonCallBack<BaseResult<List<HomePageVideoItemBean>>>() {
            @Override
            public void onFailure(int what, int code, String msg) {
                if (callback != null) {
                    callback.onFailure(what, code, getNetworkErrorMsg(R.string.msg_network_error));
                }
            }

            @Override
            public void onSuccess(BaseResult<List<HomePageVideoItemBean>> result) {
                if (callback == null) {
                    return;
                }
                // Null or empty data reach the callback as null.
                List<HomePageVideoItemBean> list = result != null && CollectionUtils.isListNotEmpty(result.data) ? result.data : null;
                callback.onResult(list, getResultStatus(result), getResultMsg(result));
            }
        });
    }

    /**
     * Paged list of pay wallpapers, handled in the same way as loadAnimationList: up to 3 retries,
     * the localized error on failure, and null for empty data.
     */
    public void loadWallpaperPayList(int page, int size, DataCallback<List<WallpaperMoreItemBean>> callback) {
        CanOkHttp
                .getInstance()
                .url(ApiUrls.buildSecureUrl("wallpaper_api/v2/pay/comic_list"))
                .add("uid", UserManager.getInstance().getUid())
                .add("page_index", page)
                .add("page_size", size)
                .setCacheType(0)
                .setMaxRetry(3)
                .get().setCallBack(new JsonCallBack<BaseResult<List<WallpaperMoreItemBean>>>() {
            @Override
            public void onFailure(int what, int code, String msg) {
                if (callback != null) {
                    callback.onFailure(what, code, getNetworkErrorMsg(R.string.msg_network_error));
                }
            }

            @Override
            public void onSuccess(BaseResult<List<WallpaperMoreItemBean>> result) {
                if (callback == null) {
                    return;
                }
                List<WallpaperMoreItemBean> list = result != null && CollectionUtils.isListNotEmpty(result.data) ? result.data : null;
                callback.onResult(list, getResultStatus(result), getResultMsg(result));
            }
        });
    }

    /**
     * Loads a page of the home page's lower part. Sections are built with isAddMore true and keep
     * incrementing sectionPositionCounter from its current value. Empty data is reported from
     * onSuccess with the server status, or 2001 when there is no result. Non-empty data is
     * reported from onTransformResult with the status kept in rawResult.
     */
    public void loadHomepageLower(String tag, String channelName, int pageNum, String screenName, DataCallback<List<MulItem>> callback) {
        CanOkHttp canOkHttp = CanOkHttp.getInstance();
        try {
            // Cancels any call still queued or running under this tag before the new one is
            // queued.
            CanCallManager.cancelCallByTag(tag);
            canOkHttp.add("page_num", pageNum).
                    add("screen_width", String.valueOf(ScreenNotchHelper.getInstance().getScreenHeight())).
                    add("screen_height", String.valueOf(ScreenNotchHelper.getInstance().getScreenWidth())).
                    add("device_brand", !TextUtils.isEmpty(Build.BRAND) ? URLEncoder.encode(Build.BRAND, "UTF-8") : "").
                    add("device_model", !TextUtils.isEmpty(Build.MODEL) ? URLEncoder.encode(Build.MODEL, "UTF-8") : "").
                    add("carrier", ToastHelper.getInstance().getCarrier()).
                    add("access", ToastHelper.getInstance().getAccess()).
                    add("os_version", Build.VERSION.RELEASE).
                    url(ApiUrls.getRecommendUrl("top/v5/homepage_lower")).setCacheType(0).setTag(tag).get().
                    setCallBack(new BaseJsonCallBack<BaseResult<List<HomeDataComicInfo>>, List<MulItem>>() {
                        @Override
                        public void onFailure(int what, int code, String msg) {
                            super.onFailure(what, code, msg);
                            if (callback != null) {
                                callback.onFailure(what, code, msg);
                            }
                        }

                        // Set in onSuccess and read in onTransformResult; while it is unset the
                        // reported code stays 0.
                        private BaseResult<List<HomeDataComicInfo>> rawResult;

                        @Override
                        public void onSuccess(BaseResult<List<HomeDataComicInfo>> result) {
                            rawResult = result;
                            if (callback != null && (result == null || result.data == null || result.data.isEmpty())) {
                                int recode = result != null ? result.status : 2001;
                                callback.onResult(null, recode, "\u65e0\u6570\u636e");
                            }
                        }

                        @Override
                        public void onTransformResult(List<MulItem> result) {
                            if (result != null && callback != null) {
                                int code = 0;
                                if (rawResult != null) {
                                    code = rawResult.status;
                                }
                                callback.onResult(result, code, "");
                            }
                        }

                        @Override
                        public List<MulItem> transformResult(BaseResult<List<HomeDataComicInfo>> result) {
                            return result != null && CollectionUtils.isListNotEmpty(result.data) ?
                                    buildHomeItemsDefault(null, channelName, HOME_CHANNEL_ID, result.data, true, "top/v5/homepage_lower", screenName, result.template_id) :
                                    null;
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a page of the recommendation stream. Page 1 resets comicPositionCounter so feed item
     * numbers start again at 1. Only page 1 builds with isAddMore true, so only its sections can
     * get headers, and stream URLs never get footers. Every section takes sectionPositionCounter +
     * 1 as its position.
     */
    public void loadInfoStream(String channelName, int pageNum, int comicSize, String screenName, DataCallback<List<MulItem>> callback) {
        CanOkHttp canOkHttp = CanOkHttp.getInstance();
        if (pageNum == 1) {
            comicPositionCounter = 0;
        }
        canOkHttp.add("page_num", pageNum).
                add("page_size", comicSize).
                add("teenager_model_status", TeenagerModeHelper.readStatus()).
                url(ApiUrls.getRecommendUrl("top/v5/info_stream")).setCacheType(0).get().
                setCallBack(new BaseJsonCallBack<BaseResult<HomeDataStream>, List<MulItem>>() {
                    @Override
                    public void onFailure(int what, int code, String msg) {
                        if (callback != null) {
                            callback.onFailure(what, code, getNetworkErrorMsg(R.string.msg_network_error));
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult<HomeDataStream> result) {
                        // An empty page reaches the callback as null data with the server status
                        // and message.
                        if (callback != null && (result == null || result.data == null || !CollectionUtils.isListNotEmpty(result.data.getSections()))) {
                            callback.onResult(null, getResultStatus(result), getResultMsg(result));
                        }
                    }

                    @Override
                    public void onTransformResult(List<MulItem> result) {
                        if (result != null && callback != null) {
                            callback.onResult(result, 0, "");
                        }
                    }

                    @Override
                    public List<MulItem> transformResult(BaseResult<HomeDataStream> result) {
                        List<MulItem> dataList = null;
                        if (result != null && result.data != null && CollectionUtils.isListNotEmpty(result.data.getSections())) {
                            for (HomeDataComicInfo dataComicInfo : result.data.getSections()) {
                                if (dataComicInfo != null) {
                                    // Display types 101 to 107 get one click-type label and all
                                    // other types get a second label. Both are set before
                                    // buildHomeItems, which only fills click types that are empty.
                                    dataComicInfo.click_type = dataComicInfo.getDisplay_type() >= 101 && dataComicInfo.getDisplay_type() <= 107 ? "\u4fe1\u606f\u6d41" : "\u6f2b\u753b";
                                }
                            }
                            dataList = buildHomeItemsDefault(null, channelName, HOME_CHANNEL_ID, result.data.getSections(), pageNum == 1, "top/v5/info_stream", screenName, result.template_id);
                        }
                        return dataList;
                    }

                });
    }

    /**
     * Network-only version of loadHomepageUpper that sends the first userSex value. Each result
     * resets sectionPositionCounter before building; errors and completion are ignored.
     */
    public void loadHomepageUpperOnly(LifecycleOwner owner, String channelName, String screenName, DataCallback<List<MulItem>> callback, int... userSex) {
        Observable<BaseResult<List<HomeDataComicInfo>>> dq = createUpperRequest(userSex).compose(RxUtils.computationToMain());
        subscribeBound(owner, dq, new io.reactivex.observers.DisposableObserver<BaseResult<List<HomeDataComicInfo>>>() {

            @Override
            public void onNext(@NonNull BaseResult<List<HomeDataComicInfo>> result) {
                if (callback != null) {
                    sectionPositionCounter.set(UNSET_VALUE);
                    List<MulItem> dataList = buildListFromResult(channelName, screenName, result, HOME_CHANNEL_ID, "top/v6/homepage_upper");
                    callback.onResult(dataList, 0, "");
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Loads the unique channel, identified by uid and udid.
     */
    public void loadUniqueData(String channelName, String screenName, DataCallback<List<MulItem>> callback) {
        CanOkHttp.getInstance()
                .add("uid", UserManager.getInstance().getUid())
                .add("udid", ChannelUtils.getUdid())
                .add("platform", "android")
                .add("platformname", "android")
                .url(ApiUrls.buildSecureUrl("top/classify/unique")).setCacheType(0).get().
                setCallBack(new BaseJsonCallBack<BaseResult<List<HomeDataComicInfo>>, List<MulItem>>() {
                    @Override
                    public void onFailure(int what, int code, String msg) {
                        if (callback != null) {
                            callback.onFailure(what, code, getNetworkErrorMsg(R.string.msg_network_error));
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult<List<HomeDataComicInfo>> result) {
                        if (callback != null && (result == null || result.data == null || result.data.isEmpty())) {
                            callback.onResult(null, 0, "");
                        }
                    }

                    @Override
                    public void onTransformResult(List<MulItem> result) {
                        if (result != null && callback != null) {
                            callback.onResult(result, 0, "");
                        }
                    }

                    @Override
                    public List<MulItem> transformResult(BaseResult<List<HomeDataComicInfo>> result) {
                        if (result != null) {
                            // A channel id of -1 makes buildHomeItems skip section caching, and
                            // since it is not the home channel no top placeholder is added. The
                            // cinema state is still posted, and the result is cached under a key
                            // with -1.
                            return buildListFromResult(channelName, screenName, result, -1, "top/classify/unique");
                        }
                        return null;
                    }
                });
    }

    /**
     * Default build, with isNotAddReport false.
     */
    public List<MulItem> buildHomeItemsDefault(HomePageConfig homePageConfig, String channelName, int channelId,
                                               List<HomeDataComicInfo> dataList, boolean isAddMore, String url, String screenName, String templateId) {
        return buildHomeItems(homePageConfig, channelName, channelId, dataList, isAddMore, url, false, screenName, templateId);
    }

    /**
     * Walks the sections in order and skips nulls. Each section is filtered and stamped with
     * screen, template and channel data; its items are numbered and it may be cached. The first
     * non-banner section is flagged, then a position is set from the URL kind and the config is
     * applied. Rows are added by display type. An empty list is returned for null or empty input,
     * and sections with empty content add nothing.
     */
    public List<MulItem> buildHomeItems(HomePageConfig homePageConfig, String channelName, int channelId,
                                        List<HomeDataComicInfo> dataList, boolean isAddMore, String url, boolean isNotAddReport, String screenName, String templateId) {
        List<MulItem> list = new ArrayList<>();

        if (CollectionUtils.isListEmpty(dataList)) {
            return list;
        }

        boolean isSeFirstNoneBannerItem = false;
        for (int index = 0; index < dataList.size(); index++) {
            HomeDataComicInfo info = dataList.get(index);
            if (info == null) {
                continue;
            }
            // The filter runs first, so numbering, caching and row building all see the filtered
            // section.
            HomeDataFilter.apply(info);
            info.setScreenName(screenName);
            info.setTemplateId(templateId);
            assignPositions(info);
            // Click types set earlier (info stream, relate) are kept; video and book-list sections
            // overwrite theirs later while building rows.
            if (TextUtils.isEmpty(info.click_type)) {
                info.click_type = "\u6f2b\u753b";
            }
            info.setChannelName(channelName);
            info.setChannelId(channelId);
            info.isRecommendStream = isRecommendStreamUrl(url);
            boolean isRecommendStreamType = info.isRecommendStream;
            // A negative channel id (loadUniqueData passes -1) skips caching.
            if (channelId >= 0) {
                cacheSectionInfo(channelId, info, isRecommendStreamType);
            }
            setSectionTypeIfAbsent(info, "\u6f2b\u753b");
            // Only the first section whose type is not "banner" (case-insensitive) is flagged. The
            // call just above has already filled empty types with a non-banner label, so a section
            // with no type counts as non-banner.
            if (!isSeFirstNoneBannerItem && !"banner".equalsIgnoreCase(info.getSectionType())) {
                isSeFirstNoneBannerItem = true;
                info.setIsFirstNoneBannerItem(true);
            } else {
                info.setIsFirstNoneBannerItem(false);
            }

            // A channel response uses the section's index, so its third section gets 2. Upper
            // sections increment the counter, except operation-position sections that are not
            // banners, which reuse the previous number: from -1, a banner gets 0, a non-banner
            // operation section 0 and a comic section 1. Lower sections always increment;
            // info-stream sections take counter + 1 without changing it. Other URLs keep the
            // position received.
            if (isChannelUrl(url)) {
                info.setSectionPosition(index);
            } else if (isHomepageUpperUrl(url)) {
                if (CollectionUtils.isListNotEmpty(info.getOposInfo())) {
                    if ("banner".equalsIgnoreCase(info.getSectionType())) {
                        sectionPositionCounter.incrementAndGet();
                    }
                } else {
                    sectionPositionCounter.incrementAndGet();
                }
                info.setSectionPosition(sectionPositionCounter.get());
            } else if (isHomepageLowerUrl(url)) {
                sectionPositionCounter.incrementAndGet();
                info.setSectionPosition(sectionPositionCounter.get());
            } else if (isInfoStreamUrl(url)) {
                info.setSectionPosition(sectionPositionCounter.get() + 1);
            }
            // Runs after positioning, so a config's section position overrides the computed one.
            applyConfig(info, homePageConfig);

            switch (info.getDisplay_type()) {
                // Banner-like types 1, 9, 10, 17 and 23 are marked for auto slide, and each banner
                // item gets its float argument as given.
                case 1:
                    if (isInfoEmpty(info)) {
                        break;
                    }
                    // 自动轮播
                    info.isAutoSlide = 1;
                    setSectionTypeIfAbsent(info, "banner");
                    list.add(new HomeBannerVerticalAdapter(info, 304.0F));
                    break;
                case 2:
                case 3:
                case 6:
                case 18:
                case 19:
                    // Types 2, 3, 6, 18 and 19 are capped at four comics and type 4 at three
                    // before rows are built, except on stream URLs.
                    trimComicList(info, url, 4);
                    addComicItems(list, info, isAddMore, url);
                    break;
                case 4:
                    trimComicList(info, url, 3);
                    addComicItems(list, info, isAddMore, url);
                    break;
                case 5:
                    if (isInfoEmpty(info)) {
                        break;
                    }
                    list.add(new HomePageCoverSection(info));
                    break;
                case 9:
                    if (isInfoEmpty(info)) {
                        break;
                    }
                    // 自动轮播
                    info.isAutoSlide = 1;
                    setSectionTypeIfAbsent(info, "banner");
                    list.add(new HomeBannerItem(info, 205.0F));
                    break;
                case 10:
                    if (isInfoEmpty(info)) {
                        break;
                    }
                    // 自动轮播
                    info.isAutoSlide = 1;
                    setSectionTypeIfAbsent(info, "banner");
                    list.add(new HomeBannerVerticalItem(info, 464.0F));
                    break;
                case 11: {
                    setSectionTypeIfAbsent(info, "\u4e66\u5355");
                    List<MulItem> items = buildBookList(info);
                    if (items != null) {
                        list.addAll(items);
                    }
                    break;
                }
                case 12: {
                    if (info.rank_info == null || info.rank_info.isEmpty()) {
                        break;
                    }
                    setSectionTypeIfAbsent(info, "\u699c\u5355");
                    list.add(new HomePageMiniRank(info));
                    break;
                }
                // Type 13 turns the whole section into a single HomeRecommendItem row.
                case 13: {
                    if (isInfoEmpty(info)) {
                        break;
                    }
                    list.add(new HomeRecommendItem(info));
                    break;
                }
                case 16:
                case 28:
                case 29:
                case 30:
                case 220: {
                    if (isInfoEmpty(info)) {
                        break;
                    }
                    list.add(new HomePageItemSection(info));
                    break;
                }
                case 17:
                    if (isInfoEmpty(info)) {
                        break;
                    }
                    info.isAutoSlide = 1;
                    setSectionTypeIfAbsent(info, "banner");
                    list.add(new HomeRoteUpBannerItem(info, 341.0F));
                    break;
                case 20:
                case 27: {
                    if (isInfoEmpty(info)) {
                        break;
                    }
                    // A single-row section records its own index as both ends of the footer range,
                    // so addMoreFooter uses the comic count as the position. Types 20 and 27 may
                    // then also get an SDK ad row on the upper page.
                    int startIndex = list.size();
                    list.add(new HomePageItemSection(info));
                    addMoreFooter(list, info, startIndex, startIndex);
                    addAdvItem(list, url);
                    break;
                }
                // Type 25 has no content of its own and only adds the SDK ad row.
                case 25:
                    addAdvItem(list, url);
                    break;
                case 22: {
                    if (isInfoEmpty(info)) {
                        break;
                    }
                    list.add(new HomeScrollBannerItem(info));
                    break;
                }
                case 23: {
                    if (isOposEmpty(info)) {
                        break;
                    }
                    // 自动轮播
                    info.isAutoSlide = 1;
                    setSectionTypeIfAbsent(info, "banner");
                    list.add(new HomePageBannerXnOpItem(info, isNotAddReport, screenName));
                    break;
                }
                case 24: {
                    if (isOposEmpty(info)) {
                        break;
                    }
                    list.add(new HomePageOpBannerItem(info, screenName));
                    break;
                }
                case 26: {
                    if (CollectionUtils.isListEmpty(info.getWallpaperBeanList())) {
                        break;
                    }
                    int startIndex = list.size();
                    list.add(new HomePageWallpaperSection(info));
                    addMoreFooter(list, info, startIndex, startIndex);
                    break;
                }
                case 101:
                case 102:
                case 103:
                case 104:
                case 105:
                case 106:
                case 107:
                    addComicListItems(list, info);
                    break;
                case 212:
                case 222: {
                    // Types 212 and 222 need at least three comics; a section with two is dropped.
                    if (isInfoEmpty(info) || CollectionUtils.sizeOfList(info.getComicInfoList()) < 3) {
                        break;
                    }
                    list.add(new HomePageItemSection(info));
                    break;
                }
                case 218: {
                    if (isInfoEmpty(info)) {
                        break;
                    }
                    // Types 218 and 219 set opposite count and tag switches on their config before
                    // building; only 219 gets a footer.
                    info.getConfig().setShowCountNum(1);
                    info.getConfig().setShowComicMultiDimensionTag(0);
                    list.add(new HomePageItemSection(info));
                    break;
                }
                case 219: {
                    if (isInfoEmpty(info)) {
                        break;
                    }
                    info.getConfig().setShowCountNum(0);
                    info.getConfig().setShowComicMultiDimensionTag(1);
                    int startIndex = list.size();
                    list.add(new HomePageItemSection(info));
                    addMoreFooter(list, info, startIndex, startIndex);
                    break;
                }
                case 221: {
                    if (isInfoEmpty(info)) {
                        break;
                    }
                    // Type 221 is capped at six comics, except on stream URLs.
                    trimComicList(info, url, 6);
                    list.add(new HomePageSectionAdapter(info));
                    break;
                }
                // Type 223 is added without an emptiness check.
                case 223: {
                    list.add(new HomeSectionBannerDd013Adapter(info));
                    break;
                }
                case 224: {
                    trimVideoList(info, url, 4);
                    addVideoItems(list, info, isAddMore, url);
                    break;
                }
                case 225: {
                    if (info.getPayWallpaperInfo() != null && CollectionUtils.isListNotEmpty(info.getPayWallpaperInfo().getWallpaperList())) {
                        list.add(new HomePayWallpaperItem(info));
                    }
                    break;
                }
                // Unlisted types, including 14 used by feed-stream relates, go through
                // addComicItems.
                default: {
                    addComicItems(list, info, isAddMore, url);
                    break;
                }
            }
        }
        return list;
    }

    /**
     * URL kinds are compared by exact string equality. Other URLs, such as "top/v5/more" or
     * "top/classify/unique", match none of these helpers.
     */
    private boolean isChannelUrl(String url) {
        return "top/classify/channel".equals(url);
    }

    private boolean isHomepageLowerUrl(String url) {
        return "top/v5/homepage_lower".equals(url);
    }

    private boolean isHomeChannel(int channelId) {
        return channelId == HOME_CHANNEL_ID;
    }

    private boolean isHomepageUpperUrl(String url) {
        return "top/v6/homepage_upper".equals(url);
    }

    private boolean isInfoStreamUrl(String url) {
        return "top/v5/info_stream".equals(url);
    }

    /**
     * Display types whose items use the running comicPositionCounter in assignPositions instead of
     * a per-section index.
     */
    private boolean isSpecialDisplayType(int displayType) {
        return displayType == 14
                || displayType == 101
                || displayType == 102
                || displayType == 103
                || displayType == 104
                || displayType == 105
                || displayType == 106
                || displayType == 107
                || displayType == 213
                || displayType == 214
                || displayType == 215
                || displayType == 216
                || displayType == 217;
    }

    /**
     * For example, the upper page in style 0 gives "<url hash>-8888-0". An empty or null URL uses
     * 0 in place of the hash.
     */
    private String buildCacheKey(String url, int channelId) {
        return String.format("%s-%s-%s", TextUtils.isEmpty(url) ? 0 : url.hashCode(), channelId, DataSourceManager.getInstance().getStyle());
    }

    @NonNull
    private Observable<BaseResult<List<HomeDataComicInfo>>> createCachedRequest(String url, int channelId) {
        // Observable.create defers the cache read until subscription, so it happens only when
        // concat subscribes to it.
        return Observable.create(emitter -> {
            loadFromCache(url, channelId, emitter);
        });
    }

    @NonNull
    private Observable<BaseResult<List<HomeDataComicInfo>>> createChannelRequest(int channelId) {
        // The request is sent when the Observable is subscribed, not when it is built; each
        // subscription sends a new request.
        return Observable.create(emitter -> {
            requestChannelData(channelId, emitter);
        });
    }

    @NonNull
    private Observable<BaseResult<List<HomeDataComicInfo>>> createUpperRequest(int... userSex) {
        return Observable.create(emitter -> {
            requestHomepageUpper(userSex, emitter);
        });
    }

    /**
     * With an owner, the chain goes through RxUtils.autoDisposeOnDestroy(owner) before
     * subscribing. Without one it is subscribed directly, and nothing here disposes it.
     */
    private <T> void subscribeBound(LifecycleOwner owner, Observable<T> dq, io.reactivex.Observer<T> observer) {
        if (owner != null) {
            dq.as(RxUtils.autoDisposeOnDestroy(owner)).subscribe(observer);
        } else {
            dq.subscribe(observer);
        }
    }

    /**
     * Channel 12 and section "a3" give "12-a3"; a null section id becomes the text "null" through
     * %s.
     */
    private String buildSectionKey(int channelId, String sectionId) {
        return String.format("%s-%s", channelId, sectionId);
    }

    /**
     * A null result reads as status 0 and, in getResultMsg, an empty message.
     */
    private int getResultStatus(BaseResult result) {
        return result != null ? result.status : 0;
    }

    private String getResultMsg(BaseResult result) {
        return result != null ? result.msg : "";
    }

    /**
     * Resolves a string resource through the application context, so it does not depend on any
     * screen being alive.
     */
    private String getNetworkErrorMsg(int res) {
        return App.getInstance().getApplicationContext().getString(res);
    }

    /**
     * Used by postCinemaState through isTargetDisplayItem. cacheSectionInfo's skip list overlaps
     * with this set but adds 5 and 9 and leaves out 17.
     */
    private boolean isAdDisplayType(int displayType) {
        return displayType == 1
                || displayType == 10
                || displayType == 23
                || displayType == 17;
    }
}
