/*
 * Builds the panel shown after a chapter's last page in the reader: a bar with back, share and
 * gift buttons, an optional native feed ad, a card for the next comic, and a list of related
 * comics. The constructor reads the hosting ReadActivity's comic bean and collapses the view when
 * there is no such activity or no comic id. The host then drives it through setReadBean,
 * setReadViewModel, loadData and bindAdvert. loadData shows the next comic from the view model's
 * LiveData and fetches related comics over HTTP once, caching them in comicInfoList. EventBus
 * registration follows window attach and detach, and a tap on the footer itself toggles the reader
 * menu.
 */
package com.welbeno.welsara.icartoon.ui.read;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.api.ApiUrls;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.canyinghao.canokhttp.threadpool.FutureListener;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.adsdk.AdCallback;
import com.welbeno.welsara.icartoon.adsdk.AdSdkManager;
import com.welbeno.welsara.icartoon.adsdk.FeedAdCallback;
import com.welbeno.welsara.icartoon.adsdk.FeedAdvHelper;
import com.welbeno.welsara.icartoon.adsdk.NativeAdRenderer;
import com.welbeno.welsara.icartoon.bean.DataComicInfo;
import com.welbeno.welsara.icartoon.common.logic.ComicNavigator;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.AdvertiseManager;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.model.ChapterLikeBean;
import com.welbeno.welsara.icartoon.model.ComicInfoBean;
import com.welbeno.welsara.icartoon.model.OpenAdvBean;
import com.welbeno.welsara.icartoon.model.ReadBean;
import com.welbeno.welsara.icartoon.model.SdkTypeBean;
import com.welbeno.welsara.icartoon.model.SetConfigBean;
import com.welbeno.welsara.icartoon.ui.comment.CommentAuthCenter;
import com.welbeno.welsara.icartoon.ui.comment.request.GetHotCommentsRequest;
import com.welbeno.welsara.icartoon.ui.read.bean.ReadNextComic;
import com.welbeno.welsara.icartoon.ui.read.presenter.ReadViewModel;
import com.welbeno.welsara.icartoon.utils.ActivityUtils;
import com.welbeno.welsara.newdetail.component.ComicRecommendView;
import com.welbeno.welsara.utils.comic_cover.ComicCoverABInfoBean;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.ParseUtils;
import com.cytatro.utils.RxUtils;
import com.cytatro.widget.StrokeSolidTextView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 漫画阅读, 底部推荐, 尾章节展示
 */
public class ReadChapterFooter extends LinearLayout {

    /**
     * Tag passed to RxUtils.disposeByTag on detach, so work registered under it ends with the
     * view.
     */
    private static final String COMMENT_TAG = "TAG_GET_COMMENT";
    @BindView(R.id.redPoint)
    StrokeSolidTextView redPoint;
    @BindView(R.id.rl_last_chapter_title)
    RelativeLayout rlLastChapterTitleLayout;
    @BindView(R.id.tv_back)
    TextView tvBackView;
    @BindView(R.id.comicRecommendView)
    ComicRecommendView comicRecommendView;
    @BindView(R.id.fl_adv)
    FrameLayout flAdv;
    @BindView(R.id.readNextComicView)
    ReadNextComicView readNextComicView;

    /**
     * Parsed comic id; it stays -1 when the activity has no comic bean with a non-empty id, and -1
     * makes both the constructor and updateState collapse the footer.
     */
    private long comicIdNum = -1;
    private String chapterName = "";
    private String chapterCoverImg = "";
    /**
     * Topic id of the current chapter, set by setReadBean; empty collapses the footer in
     * updateState, and it is the key into chapterLikeMap.
     */
    private String chapterTopicId;
    private String comicName = "";
    private String comicId;
    private String shareUrl = "";

    private ReadActivity activity;
    /**
     * Weak handle read by getActivity, which hands out the activity only while it is still
     * reachable and not finishing.
     */
    private WeakReference<ReadActivity> activityRef;
    private ComicCoverABInfoBean comicCoverABInfo;
    private boolean viewPagerEnabled;
    /**
     * Set when the constructor throws after inflation, which can leave later fields such as
     * chapterLikeMap unset; public so the host can check it.
     */
    public boolean initError;
    /**
     * Per-chapter like data keyed by chapter topic id; created only once the constructor passes
     * the comic id check, so it is null on the collapsed path.
     */
    private Map<String, ChapterLikeBean> chapterLikeMap;
    /**
     * Ad config for the feed ad; prepareCommentAdv chooses it and it must be set before
     * loadCommentAdv runs, because that method writes the comic id into it.
     */
    private OpenAdvBean commentAdvBean;
    private GetHotCommentsRequest hotCommentsRequest;
    private FeedAdvHelper adLoader;
    private AdCallback adListener;
    private ReadBean readBean;
    private ReadController.ReadControllerListener readControllerListener;
    private CommentAuthCenter commentAuthCenter;
    private boolean showRedPoint;
    private Observer<ReadNextComic> nextComicObserver;
    /**
     * Next comic to suggest, taken from the view model; non-null is exactly what hasNextComic
     * reports.
     */
    private ReadNextComic readNextComic;
    private String screenName;
    private ReadViewModel readViewModel;
    private FutureListener<String> nextComicIdListener;
    /**
     * Related comics from the first successful HTTP response; once set, requestRecommend reuses it
     * instead of fetching again.
     */
    private List<ComicInfoBean> comicInfoList;

    public ReadChapterFooter(Context context) {
        this(context, null);
    }

    public ReadChapterFooter(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReadChapterFooter(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated before ButterKnife binds, because the bindings look child
        // views up by id; initRedPoint then relies on redPoint being bound.
        LayoutInflater.from(context).inflate(R.layout.view_read_chapter_footer, this);
        ButterKnife.bind(this, this);
        initRedPoint();
        try {
            // Only a ReadActivity host is kept; any other context leaves activity null, and the
            // footer collapses just below.
            if (context != null && context instanceof ReadActivity) {
                activity = (ReadActivity) context;
                activityRef = new WeakReference<>(activity);
            }
            if (activity == null) {
                collapse();
                return;
            }
            // Comic name, share URL, id and cover A/B info are copied only when the bean has a
            // non-empty comic id; otherwise comicIdNum stays -1.
            if (activity.getComicBean() != null && !TextUtils.isEmpty(activity.getComicBean().comic_id)) {
                comicName = activity.getComicBean().comic_name;
                shareUrl = activity.getComicBean().comic_share_url;
                comicId = activity.getComicBean().comic_id;
                comicCoverABInfo = activity.getComicBean().getComicCoverABInfoBean();
                try {
                    comicIdNum = Long.parseLong(activity.getComicBean().comic_id);
                } catch (Throwable e) {
                    // ignore
                    e.printStackTrace();
                }
                comicIdNum = ParseUtils.parseLong(activity.getComicBean().comic_id);
            }
            // The click listener is set before the -1 check, so a footer that collapses here still
            // carries the menu toggle.
            bindClick();
            if (comicIdNum == -1) {
                collapse();
                return;
            }
            viewPagerEnabled = activity.isViewPagerEnabled();
            chapterLikeMap = new HashMap<>();
        } catch (Exception e) {
            e.printStackTrace();
            initError = true;
        }
    }

    /**
     * 来源页面
     */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    private void bindClick() {
        setOnClickListener(this::onFooterClick);
    }

    /**
     * Fallback when related comics cannot be shown: the last-chapter bar stays visible and the
     * recommend list is hidden.
     */
    private void showLastChapterTitle() {
        rlLastChapterTitleLayout.setVisibility(View.VISIBLE);
        comicRecommendView.setVisibility(View.GONE);
    }

    private boolean hasNextComic() {
        return readNextComic != null;
    }

    /**
     * Before rendering, removeCurrentComic drops the entry that matches the next-comic card, and
     * hasNextComic is passed on to showData; the list also gets this comic's id as the related id
     * and the screen name.
     */
    private void showRecommend(List<ComicInfoBean> comicInfos) {
        if (comicInfos == null || comicInfoList.isEmpty()) {
            return;
        }
        removeCurrentComic();
        rlLastChapterTitleLayout.setVisibility(View.VISIBLE);
        comicRecommendView.setVisibility(VISIBLE);
        comicRecommendView.setSourceType(ComicRecommendView.SourceType.Read);
        comicRecommendView.showData(comicInfos, hasNextComic());
        comicRecommendView.setRelatedCid(String.valueOf(comicIdNum));
        comicRecommendView.setScreenName(screenName);
    }

    /**
     * Hides the share red point once and tells SetConfigBean to close it; later calls do nothing
     * because showRedPoint is then false.
     */
    private void dismissRedPoint() {
        if (showRedPoint) {
            showRedPoint = false;
            redPoint.setVisibility(GONE);
            SetConfigBean.closeReadSendHornRedPoint();
        }
    }

    /**
     * Without an ad passed in, loads one through a lazily created FeedAdvHelper and renders the
     * first item of the result; an ad handed in is rendered directly.
     */
    private void loadCommentAdv(Object adv) {
        commentAdvBean.umengComicId = comicId;
        if (adv == null) {
            if (adLoader == null) {
                adLoader = new FeedAdvHelper();
            }
            adLoader.loadAd(getActivity(), new FeedAdCallback(flAdv) {
                @Override
                public void onAdLoaded(List list, SdkTypeBean sdkTypeBean) {
                    // Only the first loaded ad is used; an empty result leaves flAdv hidden, as
                    // isCommentAdvEnabled left it.
                    if (!CollectionUtils.isListEmpty(list)) {
                        Object adv = list.get(0);
                        if (adListener != null) {
                            adListener.onAdClick(adv);
                        }
                        renderAdv(adv);
                    }
                }

                // A failed load is ignored, so the ad container stays hidden.
                @Override
                public void onAdFailed(int errorCode, String errorMsg, SdkTypeBean sdkTypeBean) {
                }

                @Override
                public void onAdBound(SdkTypeBean sdkId, Object adv) {
                    if (adListener != null) {
                        adListener.onAdLoad(sdkId);
                    }
                }

            }, commentAdvBean);
        } else {
            renderAdv(adv);
        }
    }

    /**
     * Returns when the read bean does not enable the comment ad. Without a ready ad, the config
     * for id 9 is the first entry from AdvertiseManager, or one built by AdSdkManager when that
     * list is empty.
     */
    private void prepareCommentAdv(Object adv) {
        if (!isCommentAdvEnabled()) {
            return;
        }
        if (adv == null) {
            List<OpenAdvBean> list = AdvertiseManager.getInstance().getSdkAdvList(9);
            if (CollectionUtils.isListEmpty(list)) {
                commentAdvBean = AdSdkManager.getInstance().createOpenAdvBean(9);
            } else {
                commentAdvBean = list.get(0);
            }
            loadCommentAdv(null);
        } else {
            loadCommentAdv(adv);
        }
    }

    /**
     * The container is shown only when there is an ad; rendering and click callbacks are then
     * handed to NativeAdRenderer.
     */
    private void renderAdv(Object adv) {
        if (adv == null) {
            return;
        }
        flAdv.setVisibility(VISIBLE);
        NativeAdRenderer.renderAd(getActivity(), adv, flAdv, commentAdvBean, adListener);
    }

    /**
     * Hides the ad container on every call before answering, so a disabled ad leaves it hidden,
     * and an enabled one stays hidden until renderAdv shows it.
     */
    private boolean isCommentAdvEnabled() {
        boolean enabled = readBean != null && readBean.isShowCommentAdv;
        if (flAdv != null) {
            flAdv.setVisibility(GONE);
        }
        return enabled;
    }

    /**
     * Forwards exposure reporting to the recommend list and the next-comic card, skipping either
     * one that is not bound.
     */
    public void recycle() {
        if (comicRecommendView != null) {
            comicRecommendView.reportExposure();
        }
        if (readNextComicView != null) {
            readNextComicView.reportExposure();
        }
    }

    /***
     * activity 是否存活, else 取消 EventBus订阅
     */
    private boolean isActivityAlive() {
        // A missing or finishing activity also unregisters the footer from EventBus here, so
        // events stop arriving even before detach.
        if (activity != null && !activity.isFinishing()) {
            return true;
        } else {
            try {
                if (EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().unregister(this);
                }
            } catch (Exception e) {
                // ignore
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Walks from the end and removes the first related comic whose id equals the next comic's id,
     * so one comic is not offered twice. For example, ids [10, 20, 30] with next comic 20 become
     * [10, 30]. At most one entry is removed, and nothing happens without a next comic.
     */
    private void removeCurrentComic() {
        if (comicInfoList != null && !comicInfoList.isEmpty() && hasNextComic()) {
            for (int i = comicInfoList.size() - 1; i >= 0; i--) {
                ComicInfoBean bean = comicInfoList.get(i);
                if (bean != null && TextUtils.equals(bean.getComic_id(), readNextComic.getComic_id())) {
                    comicInfoList.remove(bean);
                    break;
                }
            }
        }
    }

    /**
     * 初始化红点
     */
    private void initRedPoint() {
        showRedPoint = SetConfigBean.isShowReadSendHornRedPoint();
        redPoint.setVisibility(showRedPoint ? VISIBLE : GONE);
    }

    /**
     * The related list can be filled before the next comic is known; when the next comic arrives
     * later through the observer, setNextReadComicData redraws the list so its duplicate is
     * removed then.
     */
    public void loadData(String comicId) {
        refreshNextComic(comicId);
        requestRecommend(comicId);
    }

    private void refreshNextComic(String comicId) {
        // setReadViewModel must run first; without a view model no next-comic card is shown.
        if (readViewModel == null) {
            return;
        }
        readNextComic = readViewModel.nextComicLiveData.getValue();
        // With no cached next comic, asks the view model to load one and returns; the result
        // reaches setNextReadComicData through the observer registered in setReadViewModel.
        if (readNextComic == null) {
            readViewModel.loadNextComic();
            return;
        }
        readNextComicView.setComic(readNextComic, readViewModel.isPager());
        readNextComicView.setScreenName(screenName);
        readNextComicView.setVisibility(View.VISIBLE);
    }

    /**
     * Only the first call goes to the network, asking for one page of six related comics for this
     * comic id with the activity as request tag; later calls reuse the cached list.
     */
    private void requestRecommend(String comicId) {
        if (comicInfoList != null) {
            showRecommend(comicInfoList);
            return;
        }
        CanOkHttp.getInstance()
                .url(ApiUrls.getRecommendUrl("recommend/corr"))
                .add("page_size", "6")
                .add("page_num", "1")
                .add("cid", comicId)
                .setTag(activity)
                .setCacheType(0)
                .get().setCallBack(new JsonCallBack<BaseResult<List<DataComicInfo>>>() {
            @Override
            public void doingInThread(BaseResult<List<DataComicInfo>> success) {
                super.doingInThread(success);
                if (success == null || success.status != 0) {
                    return;
                }
                if (CollectionUtils.isListNotEmpty(success.data)) {
                    DataComicInfo dataComicInfo = success.data.get(0);
                    if (dataComicInfo != null && CollectionUtils.isListNotEmpty(dataComicInfo.getComic_info())) {
                        for (ComicInfoBean publishBean : dataComicInfo.getComic_info()) {
                            if (publishBean == null) {
                                continue;
                            }
                            publishBean.section_name = dataComicInfo.getSection_name();
                            publishBean.section_id = dataComicInfo.getSection_id();
                            publishBean.booklist_id = dataComicInfo.getBooklist_id();
                            publishBean.section_id = dataComicInfo.getSection_id();
                            publishBean.section_name = dataComicInfo.getSection_name();
                            publishBean.section_order = 1;
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, int subCode, String errorMessage) {
                // Both callbacks return without touching views once the activity is no longer
                // alive.
                if (!ActivityUtils.isActivityAlive(activity)) {
                    return;
                }
                showLastChapterTitle();
            }

            @Override
            public void onSuccess(BaseResult<List<DataComicInfo>> success) {
                if (!ActivityUtils.isActivityAlive(activity)) {
                    return;
                }
                // A missing first section or comic list falls back to the last-chapter bar. An
                // empty but non-null list is still cached, and showRecommend then returns without
                // showing it.
                if (success.data == null || success.data.isEmpty() || success.data.get(0) == null || success.data.get(0).getComic_info() == null) {
                    showLastChapterTitle();
                    return;
                }
                comicInfoList = success.data.get(0).getComic_info();
                showRecommend(comicInfoList);
            }
        });
    }

    /**
     * A non-null comic with a view model present shows the card, gets section_order 2 and the
     * screen name, and its id goes to nextComicIdListener; otherwise the card is hidden. Either
     * way the related list is redrawn, so removeCurrentComic can drop the new next comic from it.
     */
    private void setNextReadComicData(ReadNextComic comicItem) {
        if (readNextComicView == null) {
            return;
        }
        if (comicItem != null && readViewModel != null) {
            readNextComic = comicItem;
            readNextComicView.setVisibility(View.VISIBLE);
            readNextComicView.setComic(comicItem, readViewModel.isPager());
            readNextComic.setSection_order(2);
            readNextComic.setScreenName(screenName);
            if (nextComicIdListener != null) {
                nextComicIdListener.onFutureDone(comicItem.getComic_id());
            }
        } else {
            readNextComicView.setVisibility(View.GONE);
        }
        // 尝试刷新推荐
        showRecommend(comicInfoList);
    }

    /**
     * Zeroes the height in the current layout params as well as hiding the view; before the view
     * has params, only visibility changes.
     */
    private void collapse() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = 0;
            setLayoutParams(layoutParams);
        }
        setVisibility(GONE);
    }

    /**
     * A tap on the footer itself shows or hides the reader menu through the activity's
     * ReadController, doing nothing once the activity is finishing.
     */
    private void onFooterClick(View view) {
        if (activity == null || activity.isFinishing() || activity.getReadController() == null) {
            return;
        }
        if (activity.getReadController().isMenuVisible()) {
            activity.getReadController().hideMenu();
        } else {
            activity.getReadController().showMenu();
        }
    }

    /**
     * Returns null once the activity has been collected or is finishing, so the ad calls that use
     * it may receive null.
     */
    public ReadActivity getActivity() {
        if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
            return activityRef.get();
        }
        return null;
    }

    private void onNextComicChanged(ReadNextComic comic) {
        // 刷新数据
        setNextReadComicData(comic);
    }

    /**
     * Created once and reused, so the removeObserver call in setReadViewModel matches the instance
     * registered earlier.
     */
    public Observer<ReadNextComic> getNextComicObserver() {
        if (nextComicObserver == null) {
            nextComicObserver = this::onNextComicChanged;
        }
        return nextComicObserver;
    }

    /**
     * The ad container is hidden and no ad is loaded when UserManager reports isPurifyValid or the
     * chapter is the last one; readBean is read here, so setReadBean must run first.
     */
    public void bindAdvert(Object adv, AdCallback adListener) {
        this.adListener = adListener;
        if (UserManager.getInstance().isPurifyValid() || readBean.isLastChapter()) {
            flAdv.setVisibility(GONE);
        } else {
            prepareCommentAdv(adv);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            // The guard keeps a reattached view from registering with EventBus twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            // ignore
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        if (!isActivityAlive()) {
            return;
        }
        try {
            String action = intent.getAction();
            switch (action) {
                // A new comment or a published score drops the cached like entry for the current
                // chapter.
                case "ACTION_COMMENT_COMMENT":
                case "ACTION_SCORE_PUBLISH_SUCCESS":
                    chapterLikeMap.remove(chapterTopicId);
                    break;
                case "ACTION_LOGIN":
                    break;
                default:
                    break;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception e) {
            // ignore
            e.printStackTrace();
        }
        RxUtils.disposeByTag(COMMENT_TAG);
    }

    @OnClick({R.id.tv_back, R.id.tv_read_share, R.id.tv_send_gift})
    public void onViewClicked(View bindView) {
        switch (bindView.getId()) {
            case R.id.tv_read_share:
                if (readControllerListener != null) {
                    readControllerListener.onShare();
                }
                dismissRedPoint();
                break;
            case R.id.tv_send_gift:
                // The gift page gets the comic id as text; on a collapsed footer that text is
                // "-1".
                ComicNavigator.startGiftActivity(activity, comicIdNum + "", comicName);
                break;
            case R.id.tv_back:
                if (ActivityUtils.isActivityAlive(activity)) {
                    activity.onBackPressed();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Decides per chapter whether the footer shows: a missing activity, comic id or chapter topic
     * id collapses it, otherwise it is made visible again after an earlier collapse. It also
     * resyncs viewPagerEnabled with the activity and removes a like entry stored as null.
     */
    public void updateState(boolean checkChapterEnded, boolean isTopic) {
        try {
            if (activity == null || comicIdNum == -1) {
                collapse();
                return;
            }
            if (TextUtils.isEmpty(chapterTopicId)) {
                collapse();
                return;
            }
            if (getVisibility() != VISIBLE) {
                setVisibility(VISIBLE);
            }
            if (viewPagerEnabled != activity.isViewPagerEnabled()) {
                viewPagerEnabled = activity.isViewPagerEnabled();
            }
            if (chapterLikeMap.containsKey(chapterTopicId)) {
                if (chapterLikeMap.get(chapterTopicId) == null) {
                    chapterLikeMap.remove(chapterTopicId);
                }
            }
        } catch (Throwable throwable) {
            // ignore
            throwable.printStackTrace();
        }
    }

    /**
     * readBean is replaced only when the new one has a chapterItem, but chapterTopicId follows
     * every call; a null bean or empty topic id resets it to empty, which makes updateState
     * collapse the footer.
     */
    public void setReadBean(ReadBean readBean) {
        if (readBean != null && readBean.chapterItem != null) {
            this.readBean = readBean;
        }
        if (readBean != null && !TextUtils.isEmpty(readBean.getChapterTopicId())) {
            chapterName = readBean.getChapterName();
            chapterCoverImg = readBean.chapterItem.getChapterCoverImg();
            chapterTopicId = readBean.getChapterTopicId();
        } else {
            chapterTopicId = "";
        }
    }

    /**
     * Observes nextComicLiveData with the activity as lifecycle owner only while no next comic is
     * cached there; otherwise refreshNextComic reads the value directly. Removing first keeps a
     * repeat call from adding a second subscription.
     */
    public void setReadViewModel(ReadViewModel readViewModel) {
        this.readViewModel = readViewModel;
        if (readViewModel != null && readViewModel.nextComicLiveData.getValue() == null && activity != null) {
            this.readViewModel.nextComicLiveData.removeObserver(getNextComicObserver());
            this.readViewModel.nextComicLiveData.observe(activity, getNextComicObserver());
        }
    }

    public void hideNextComicView() {
        if (readNextComicView != null) {
            readNextComicView.setVisibility(GONE);
        }
    }

    public void hideRecommendViews() {
        rlLastChapterTitleLayout.setVisibility(View.GONE);
        comicRecommendView.setVisibility(View.GONE);
    }

    public void setReadControllerListener(ReadController.ReadControllerListener readControllerListener) {
        this.readControllerListener = readControllerListener;
    }

    /**
     * The listener receives the next comic's id each time setNextReadComicData shows one.
     */
    public void setReadNextComicIdListener(FutureListener<String> listener) {
        this.nextComicIdListener = listener;
    }
}
