/*
 * Keeps the home screen's channel lists in one process-wide instance: the user's own channels,
 * headed by two fixed defaults, and the remaining channels. getChannelData either goes straight to
 * the network, or first restores both lists from a serialized copy on disk and then asks the
 * network once that read ends. A non-empty server reply rebuilds the lists and writes this
 * instance back to disk on a pool thread, under a key that depends on the current data-source
 * style. mIsRequestingChannel stops a second request while one is running, and the listener hears
 * success or failure when the request ends.
 */
package com.welbeno.welsara.homechannel.model.source;

import android.content.Context;

import com.canyinghao.canokhttp.cache.ACache;
import com.canyinghao.canokhttp.threadpool.Job;
import com.canyinghao.canokhttp.threadpool.ThreadPool;
import com.welbeno.welsara.App;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.homechannel.model.bean.HomeChannelBean;
import com.welbeno.welsara.homechannel.model.bean.HomeChannelResponseData;
import com.welbeno.welsara.icartoon.base.BaseFragment;
import com.welbeno.welsara.icartoon.server.response.ComicResponse;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.LogUtils;
import com.cytatro.utils.RxUtils;

import app.network.RetrofitClient;
import app.api.ApiUrls;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Action;
import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChannelCache implements Serializable {

    private static final long serialVersionUID = 6858994511986158275L;
    /**
     * Built lazily by getDefaultChannels and reused, so callers get this same list each time.
     */
    private List<HomeChannelBean> mDefaultChannels;
    /**
     * 已添加的频道存放list
     */
    private ArrayList<HomeChannelBean> mMyChannelBeanList;
    /**
     * 未添加的频道存放list
     */
    private ArrayList<HomeChannelBean> mMoreChannelBeanList;
    /**
     * Blocks overlapping network requests; it is reset in onError, onComplete and on dispose.
     */
    private boolean mIsRequestingChannel = false;
    private boolean mHasPersonalized;//是否有过个性化推荐

    public static class Holder {
        /**
         * The holder class is initialised on the first getInstance call, which creates the single
         * instance once under the JVM's class-initialisation locking.
         */
        private static final ChannelCache INSTANCE = new ChannelCache();
    }

    public static ChannelCache getInstance() {
        return Holder.INSTANCE;
    }

    public void getChannelData(final Context context, final BaseFragment baseFragment,
                               boolean onlyNet, final ResultCallback<Boolean> listener) {
        if (onlyNet) {
            getNetworkChannelData(baseFragment, listener);
        } else {
            getCacheChannelData(context, baseFragment, listener);
        }
    }

    private void getCacheChannelData(final Context context, final BaseFragment baseFragment,
                                     final ResultCallback<Boolean> listener) {
        Observable
                .create(new ObservableOnSubscribe<ChannelCache>() {
            @Override
            public void subscribe(ObservableEmitter<ChannelCache> e) {
                // With no context the read is skipped, but onComplete still fires, so the network
                // request below still runs.
                if (context == null) {
                    e.onComplete();
                    return;
                }
                try {
                    ACache aCache = ChannelUtils.getChannelCache(context);
                    ChannelCache channelCache = null;
                    if (aCache != null) {
                        File file = aCache.file(getChannelFileKey());
                        if (file != null && file.exists()) {
                            channelCache = (ChannelCache) aCache.getAsObject(getChannelFileKey());
                        }
                    }
                    if (channelCache != null) {
                        e.onNext(channelCache);
                    }
                    e.onComplete();
                } catch (Throwable throwable) {
                    // A failed read or cast becomes a normal completion, which still leads to the
                    // network request.
                    e.onComplete();
                }
            }
        }).compose(RxUtils.computationToMain())
                .as(baseFragment.bindLifecycle())
                .subscribeWith(new DisposableObserver<ChannelCache>() {
                    @Override
                    public void onNext(ChannelCache channelCache) {
                        // The restored lists are copied into this instance only when the cached
                        // own-channel list is non-empty and a listener was passed;
                        // setMyChannelBeanList copies the contents, so the deserialized object
                        // itself is not kept.
                        if (channelCache != null && CollectionUtils.isListNotEmpty(channelCache.getMyChannelBeanList())) {
                            if (listener != null) {
                                setMyChannelBeanList(channelCache.getMyChannelBeanList());
                                setMoreChannelBeanList(channelCache.getMoreChannelBeanList());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        getNetworkChannelData(baseFragment, listener);
                    }

                    // Both the error and the completion paths go on to the network, so the cached
                    // lists are in place before the server reply arrives and may be replaced by
                    // it.
                    @Override
                    public void onComplete() {
                        getNetworkChannelData(baseFragment, listener);
                    }
                });
    }

    private void getNetworkChannelData(final BaseFragment baseFragment,
                                       final ResultCallback<Boolean> listener) {
        // A call made while a request is running returns at once, and its listener is never
        // called.
        if (mIsRequestingChannel) {
            return;
        }
        mIsRequestingChannel = true;
        RetrofitClient.getInstance()
                .createService(HomeChannelAPI.class)
                .requestHomeChannelData(ApiUrls.getRecommendUrl("top/classify/head"))
                .compose(RxUtils.computationToMain())
                .doOnDispose(new Action() {
                    @Override
                    public void run() {
                        mIsRequestingChannel = false;
                    }
                })
                .as(baseFragment.bindLifecycle())
                .subscribeWith(new DisposableObserver<ComicResponse<HomeChannelResponseData>>() {
                    @Override
                    public void onNext(ComicResponse<HomeChannelResponseData> body) {
                        // An empty or missing channel list leaves the current lists and the disk
                        // copy untouched, yet onComplete still reports success.
                        if (body.getData() != null) {
                            HomeChannelResponseData responseData = body.getData();
                            if (responseData != null
                                    && CollectionUtils.isListNotEmpty(responseData.channelBeanList)) {
                                initChannelCache(responseData);
                                saveChannelData();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mIsRequestingChannel = false;
                        if (listener == null) {
                            return;
                        }
                        // More than two entries means at least one channel beyond the two defaults
                        // is already loaded, for example from the disk copy, so the failure is
                        // reported as success.
                        if (getMyChannelBeanList().size() > 2) {
                            listener.onSuccess(true);
                        } else {
                            listener.onFail(throwable);
                        }
                    }

                    @Override
                    public void onComplete() {
                        mIsRequestingChannel = false;
                        if (listener != null) {
                            listener.onSuccess(true);
                        }
                    }
                });
    }

    /**
     * Own channels become the two defaults followed by the first channelCount server channels,
     * passed as indices 0 and channelCount - 1; the rest go to the more list. When channelCount
     * reaches the list size, the more list is left as it was.
     */
    public void initChannelCache(HomeChannelResponseData t) {
        int channelCount = getChannelCount(t);
        setMyChannelBeanList(getDefaultChannels());
        addMyChannelBeanList(CollectionUtils.subListInclusive(t.channelBeanList, 0, channelCount - 1));
        if (channelCount < t.channelBeanList.size()) {
            setMoreChannelBeanList(CollectionUtils.subListInclusive(t.channelBeanList, channelCount, t.channelBeanList.size()));
        }
    }

    private int getChannelCount(HomeChannelResponseData t){
        int channelCount;
        // cutLength is used only when cutLength - 1 is a valid index; otherwise half the list is
        // taken, and the result is at least 4. With 10 channels, cutLength 6 gives 6, and
        // cutLength 0 or 12 gives 5. With 6 channels and cutLength 0, the 3 is raised to 4.
        if (getInstance().isValidPosition(t.channelBeanList,t.cutLength - 1)) {
            channelCount = t.cutLength;
        } else {
            channelCount = t.channelBeanList.size() / 2;
        }
        if (channelCount < 4) {
            channelCount = 4;
        }
        return channelCount;
    }

    public void saveChannelData() {
        // Nothing is written while the own list is empty, so an empty state never overwrites a
        // saved one.
        if (!getInstance().hasData()) {
            return;
        }
        ThreadPool.getInstance().submit(new Job<Boolean>() {
            @Override
            public Boolean run() {
                try {
                    // The cache directory comes from the activity currently shown, and the whole
                    // singleton, both lists included, is written under the style-specific key.
                    ACache aCache = ChannelUtils.getChannelCache(App.getInstance().getActivityCallbacks().getCurrentActivity());
                    if (aCache != null) {
                        aCache.put(getChannelFileKey(), ChannelCache.getInstance());
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                // The job reports true whether or not the write succeeded; failures are only
                // printed.
                return true;
            }
        });
    }

    private String getChannelFileKey() {
        // Each style gets its own key, so switching styles loads a different saved channel layout;
        // the second style is checked first.
        if (DataSourceManager.getInstance().isStyleSecond()) {
            return "channel_girl";
        } else if (DataSourceManager.getInstance().isStyleFirst()) {
            return "channel_boy";
        } else {
            return "channel_unknown";
        }
    }

    public List<HomeChannelBean> getDefaultChannels() {
        if (mDefaultChannels == null) {
            mDefaultChannels = new ArrayList<>(2);
            // Ids -1 and 0, neither of them sortable, occupy positions 0 and 1 of the own list,
            // matching INDEX_UPDATE and INDEX_RECOMMEND.
            mDefaultChannels.add(new HomeChannelBean(-1, HomeChannelBean.UPDATE_NAME, false));
            mDefaultChannels.add(new HomeChannelBean(0, HomeChannelBean.RECOMMEND_NAME, false));
        }
        return mDefaultChannels;
    }

    /**
     * 获取我的频道
     */
    public ArrayList<HomeChannelBean> getMyChannelBeanList() {
        if (mMyChannelBeanList == null) {
            mMyChannelBeanList = new ArrayList<>();
        }
        return mMyChannelBeanList;
    }

    /**
     * Keeps the existing ArrayList and replaces its contents, so references returned earlier by
     * getMyChannelBeanList see the new data. The argument must not be that same list, since
     * clearing it first would leave it empty.
     */
    public void setMyChannelBeanList(List<HomeChannelBean> mMyChannelBeanList) {
        if (this.mMyChannelBeanList == null) {
            this.mMyChannelBeanList = new ArrayList<>();
        } else {
            this.mMyChannelBeanList.clear();
        }
        this.mMyChannelBeanList.addAll(mMyChannelBeanList);
    }

    public void addMyChannelBeanList(List<HomeChannelBean> mMyChannelBeanList) {
        if (this.mMyChannelBeanList == null) {
            this.mMyChannelBeanList = new ArrayList<>();
        }
        this.mMyChannelBeanList.addAll(mMyChannelBeanList);
    }

    /**
     * 获取更多频道
     */
    public ArrayList<HomeChannelBean> getMoreChannelBeanList() {
        if (mMoreChannelBeanList == null) {
            mMoreChannelBeanList = new ArrayList<>();
        }
        return mMoreChannelBeanList;
    }

    public void setMoreChannelBeanList(List<HomeChannelBean> mMoreChannelBeanList) {
        if (this.mMoreChannelBeanList == null) {
            this.mMoreChannelBeanList = new ArrayList<>();
        } else {
            this.mMoreChannelBeanList.clear();
        }
        this.mMoreChannelBeanList.addAll(mMoreChannelBeanList);
    }

    /**
     * Inserts only at an index from 0 to size - 1, so nothing is added to an empty list or at the
     * end: with 3 entries, index 3 is dropped.
     */
    public void addMoreChannelBean(HomeChannelBean item, int index) {
        if (mMoreChannelBeanList == null) {
            mMoreChannelBeanList = new ArrayList<>();
        }
        if (isValidPosition(mMoreChannelBeanList, index)) {
            mMoreChannelBeanList.add(index, item);
        }
    }

    public HomeChannelBean getUniqueBean(List<HomeChannelBean> tempList) {
        HomeChannelBean uniqueBean = null;
        if ((tempList == null) || (tempList.size() < 1)) {
            return null;
        }
        for (HomeChannelBean channel : tempList) {
            // 12 equals HomeChannelBean.INDEX_UNIQUE. The first bean with that id is returned, and
            // null or empty input gives null.
            if (12 == channel.channelId) {
                uniqueBean = channel;
                break;
            }
        }
        return uniqueBean;
    }

    public boolean isContainUnique(List<HomeChannelBean> tempList) {
        boolean isContain = false;
        if ((tempList == null) || (tempList.size() < 1)) {
            return isContain;
        }
        for (HomeChannelBean channel : tempList) {
            if (12 == channel.channelId) {
                isContain = true;
                break;
            }
        }
        return isContain;
    }

    public boolean hasData(){
        return mMyChannelBeanList != null && mMyChannelBeanList.size() > 0;
    }

    /**
     * 是否已经添加了频道
     */
    public boolean hasChannel() {
        // Counts only channels beyond the two defaults that initChannelCache puts first, unlike
        // hasData, which accepts the defaults alone.
        return mMyChannelBeanList != null && mMyChannelBeanList.size() > 2;
    }

    /**
     * 获取频道ID列表
     */
    public List<Integer> getChannelIds() {
        if (hasChannel()) {
            List<Integer> channelIDs = new ArrayList<>();
            // Skips the two defaults, so [update, recommend, 7, 3] gives [7, 3]; with no added
            // channel the result is null.
            for (int i = 2; i < mMyChannelBeanList.size(); i++) {
                channelIDs.add(mMyChannelBeanList.get(i).channelId);
            }
            return channelIDs;
        } else {
            return null;
        }
    }

    /**
     * 向服务器上传频道id
     */
    public void uploadChannelData() {
        RetrofitClient.getInstance()
                .createService(HomeChannelAPI.class)
                .uploadChannelData(ApiUrls.getRecommendUrl("top/classify/save_channel"), getInstance().getChannelIds())
                .compose(RxUtils.computationToMain())
                .subscribeWith(new DisposableObserver<ComicResponse<Object>>() {
                    @Override
                    public void onNext(ComicResponse<Object> response) {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LogUtils.log("devtag upload_channel_network_error" + throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.log("devtag upload_channel_success");
                    }
                });
    }

    public boolean isValidPosition(List<HomeChannelBean> list, int index) {
        boolean result = false;
        if (list != null) {
            // A null list or an index outside 0 to size - 1 gives false.
            result = (index >= 0 && index < list.size());
        }
        return result;
    }

    public boolean isHasPersonalized() {
        return mHasPersonalized;
    }

    public void setHasPersonalized(boolean hasPersonalized) {
        this.mHasPersonalized = hasPersonalized;
    }

    public void clear() {
        // Empties both lists in place, keeping their instances and the defaults; the request flag
        // and the saved disk copy are not touched.
        mHasPersonalized = false;
        if (mMyChannelBeanList != null) {
            mMyChannelBeanList.clear();
        }
        if (mMoreChannelBeanList != null) {
            mMoreChannelBeanList.clear();
        }
    }
}
