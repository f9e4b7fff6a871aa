/*
 * Hosts the cartoon-video detail screen: it reads a cartoon id and an optional episode id from the
 * launch intent, asks the presenter for the cartoon's details, and fills the player, info header,
 * two episode lists and source-comic panel from the returned ComicCartoonVideoInfo. The presenter
 * answers through the public on...Loaded and on...Result methods, while the player and lists call
 * in through the shared videoPlayerCallback and episodeSelectListener. Selecting an episode
 * records it in cartoonVideoInfo, fetches its video if the player lacks it, and then either sends
 * a VIP unlock request or pauses playback. Unlock results refresh the affected episode, restart it
 * when it is the one playing, and reload unlock info. Most paths read the cartoonVideoInfo field,
 * so they expect a successful detail load to have set it first.
 */
package com.welbeno.welsara.cartoon_video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpSwipeBackActivity;
import com.welbeno.welsara.cartoon_video.bean.CartoonEpisodeUnlockInfo;
import com.welbeno.welsara.cartoon_video.bean.CartoonEpisodeVideoInfo;
import com.welbeno.welsara.cartoon_video.bean.ComicCartoonEpisodeBean;
import com.welbeno.welsara.cartoon_video.bean.ComicCartoonVideoInfo;
import com.welbeno.welsara.cartoon_video.bean.SingleCartoonEpisodeUnlockInfo;
import com.welbeno.welsara.cartoon_video.presenter.ComicCartoonVideoDetailPresenter;
import com.welbeno.welsara.cartoon_video.presenter.EpisodeUnlockState;
import com.welbeno.welsara.cartoon_video.presenter.UnlockCartoonEpisodeRequest;
import com.welbeno.welsara.cartoon_video.ui.detail.BaseCartoonEpisodeListView;
import com.welbeno.welsara.cartoon_video.ui.detail.ComicCartoonDetailInfoView;
import com.welbeno.welsara.cartoon_video.ui.detail.ComicCartoonEpisodeAllListView;
import com.welbeno.welsara.cartoon_video.ui.detail.ComicCartoonEpisodeListView;
import com.welbeno.welsara.cartoon_video.ui.detail.ComicCartoonSourceComicView;
import com.welbeno.welsara.cartoon_video.ui.player.ComicCartoonVideoPlayer;
import com.welbeno.welsara.cartoon_video.ui.player.PlayerViewCallback;
import com.welbeno.welsara.dialog.GuestCollectLoginDialog;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.component.BaseRefreshHeader;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.ComicBean;
import com.welbeno.welsara.icartoon.model.db.bean.UserCartoonVideoSetting;
import com.welbeno.welsara.icartoon.ui.read.video.PlayProgressTracker;
import com.welbeno.welsara.icartoon.utils.StringUtils;
import com.welbeno.welsara.icartoon.utils.report.ClickTraceManager;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.bean.CartoonVideoClickInfo;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.mine.helper.UserLoginHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.NetworkUtils;
import com.cytatro.utils.SingletonCache;
import com.cytatro.utils.statusbar.StatusBarUtils;

import annotations.NonNullParam;

import refresh.listener.OnRefreshListener;

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also acts as the pull-to-refresh listener, so a pull-down repeats the detail request.
 */
public class ComicCartoonVideoDetailActivity extends BaseMvpSwipeBackActivity<ComicCartoonVideoDetailActivity, ComicCartoonVideoDetailPresenter> implements OnRefreshListener {
    private static final String TAG = "ComicCartoonVideoDetail";
    /**
     * Extra keys shared by makeIntent and parseIntent; the cartoon id extra is required, the
     * episode id extra is optional.
     */
    private static final String KEY_CARTOON_ID = "intent_key_cartoon_id";
    private static final String KEY_EPISODE_ID = "intent_key_episode_id";
    /**
     * Set once from the intent; every presenter request made by this screen is keyed by it.
     */
    private String cartoonId;
    /**
     * Entry episode to open first; cleared after the first successful detail load, so later
     * refreshes load without it.
     */
    private String episodeId;
    @BindView(R.id.comic_cartoon_video_player)
    ComicCartoonVideoPlayer mComicCartoonVideoPlayer;
    @BindView(R.id.loadingView)
    ProgressLoadingView loadingView;
    @BindView(R.id.v_main_content_root)
    View v_main_content_root;
    @BindView(R.id.detail_cartoon_info)
    ComicCartoonDetailInfoView detail_cartoon_info;
    @BindView(R.id.episode_list_view)
    ComicCartoonEpisodeListView episode_list_view;
    @BindView(R.id.all_episode_list)
    ComicCartoonEpisodeAllListView all_episode_list;
    @BindView(R.id.v_source_comic_data)
    ComicCartoonSourceComicView v_source_comic_data;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.refresh_header)
    BaseRefreshHeader refresh_header;

    /**
     * Latest loaded cartoon data, including the selected episode and its position; stays null
     * until a non-empty detail result arrives, and several handlers check for that before using
     * it.
     */
    private ComicCartoonVideoInfo cartoonVideoInfo;
    /**
     * Filled lazily by getScreenName and reused for reports and unlock requests.
     */
    private String screenName;
    /**
     * Click-trace data for this cartoon, looked up at startup and passed to the player and to the
     * paid-unlock report.
     */
    private CartoonVideoClickInfo cartoonVideoClickInfo;

    @Override
    public void initParams(Bundle bundle) {
        super.initParams(bundle);
        // Views must be inflated and bound before parseIntent and initPlayer, because both use
        // bound view fields.
        setContentView(R.layout.activity_comic_cartoon_video);
        ButterKnife.bind(this);
        parseIntent();
        initPlayer();
        setupListeners();
        setupRefresh();
    }

    /**
     * Only pull-down refresh is enabled; onRefresh reissues the detail request.
     */
    private void setupRefresh() {
        refresh.setEnableLoadMore(false);
        refresh.setEnableRefresh(true);
        refresh.setOnRefreshListener(this);
    }

    private void parseIntent() {
        Intent intent = getIntent();
        // Without the cartoon id extra the activity asks to finish; the return exits only
        // parseIntent, and finish does not stop the setup steps that follow in initParams.
        if (intent == null || !intent.hasExtra(KEY_CARTOON_ID)) {
            finish();
            return;
        }
        cartoonId = intent.getStringExtra(KEY_CARTOON_ID);
        episodeId = intent.getStringExtra(KEY_EPISODE_ID);
        // An episode id that ComicCartoonEpisodeBean rejects is dropped, so the detail request is
        // made with a null episode id instead.
        if (ComicCartoonEpisodeBean.isEpisodeIdUnvalid(episodeId)) {
            episodeId = null;
        }
        cartoonVideoClickInfo = ClickTraceManager.getInstance().getCartoonVideoClickInfo(cartoonId);
        mComicCartoonVideoPlayer.setCartoonVideoClickInfo(cartoonVideoClickInfo);
    }

    private void setupListeners() {
        loadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button reruns the full detail load, not just the unlock info.
                loadCartoonDetail();
            }
        });
        detail_cartoon_info.setVideoPlayerCallback(videoPlayerCallback);
        episode_list_view.autoSelect = true;
        episode_list_view.setOnEpisodeSelectListener(episodeSelectListener);
        episode_list_view.setVideoPlayerCallback(videoPlayerCallback);

        // The full episode list starts hidden and shares the selection listener and player
        // callback with the inline list, so a pick from either list ends in selectEpisode.
        all_episode_list.setVisibility(View.GONE);
        all_episode_list.setVideoPlayerCallback(videoPlayerCallback);
        all_episode_list.setOnEpisodeSelectListener(episodeSelectListener);
    }

    /**
     * One callback shared by the player, the info view and both episode lists; each method turns a
     * player or list event into a presenter request or a view update.
     */
    private final PlayerViewCallback videoPlayerCallback = new PlayerViewCallback() {

        @Override
        public void hideLoading() {
            // Requests a diamond unlock for the episode now in the player, with tryVipUnlock set
            // so the result handlers take their replay branch; the price for the user's current
            // VIP validity goes into request.source.
            ComicCartoonEpisodeBean episodeBean = mComicCartoonVideoPlayer.getCurrentComicCartoonEpisodeBean();
            UnlockCartoonEpisodeRequest request = UnlockCartoonEpisodeRequest.ofDiamond();
            request.tryVipUnlock = true;
            request.screenName = getScreenName();
            request.source = ComicCartoonEpisodeBean.getVideoPaidPrice(episodeBean, UserManager.getInstance().isValidVip());
            presenter.unlockEpisode(cartoonId, request, episodeBean);
        }

        @Override
        public void showRetry() {
            // A retry reloads only when the player holds no unlock info: with no detail yet it
            // reloads everything, otherwise just the unlock info.
            if (!mComicCartoonVideoPlayer.isEpisodeUnlockInfoEmpty()) {
                return;
            }
            reloadEpisodes();
        }

        @Override
        public void onPlayFinished() {
            // Tries to continue with the selected episode, fetching its video if needed, and
            // reloads unlock data only when the player has none.
            tryPlayEpisode(true);
            if (!mComicCartoonVideoPlayer.isEpisodeUnlockInfoEmpty()) {
                return;
            }
            reloadEpisodes();
        }

        @Override
        public void onPlayError() {
            // Rebinds the full list to the current data and reattaches the shared listener after a
            // playback error.
            all_episode_list.bindVideoInfo(cartoonVideoInfo);
            all_episode_list.setOnEpisodeSelectListener(episodeSelectListener);
        }

        @Override
        public void onPlayPrepared() {
            // Moves both lists past the last selected position; the toast appears only when a
            // selection exists (position 0 or above) and the inline list reports no next episode.
            int lastPosition = cartoonVideoInfo.getLastSelectEpisodePosition();
            boolean canNext = episode_list_view.selectNextEpisode(lastPosition);
            all_episode_list.selectNextEpisode(lastPosition);
            if (lastPosition >= 0 && !canNext) {
                ToastHelper.getInstance().showToast(R.string.hint_no_more_episode);
            }
        }

        @Override
        public boolean isEpisodeUnlocked(ComicCartoonEpisodeBean episodeBean) {
            // Returns true only when a VIP unlock request was just sent, not when the episode was
            // already unlocked; see tryUnlockEpisode.
            return tryUnlockEpisode(episodeBean, true);
        }

        @Override
        public void setEpisodeRecord(ComicCartoonEpisodeBean episodeBean, PlayProgressTracker progressTracker) {
            // Watch progress is sent to the presenter under this screen's cartoonId.
            presenter.reportViewLog(cartoonId, episodeBean, progressTracker);
        }

        @Override
        public BaseCartoonEpisodeListView.EpisodeSelectListener getEpisodeListListener() {
            return episodeSelectListener;
        }

        @Override
        public void applyVideoSetting(UserCartoonVideoSetting setting) {
            presenter.saveUserSettings(setting);
        }

        @Override
        public void onRetryPlay() {
            // A playback retry refreshes the inline list and scrolls it.
            episode_list_view.refreshAndScroll();
        }

        @Override
        public void onPlayStart() {
            presenter.toggleCollect(cartoonVideoInfo);
        }
    };

    /**
     * Null or empty data is ignored and hides the content only when nothing was loaded before.
     * Otherwise the data is stored and its unlock info goes to the player; with autoRePlay it
     * stops there, and without it every view is rebound and the presenter is asked for the related
     * comic and user settings.
     */
    private void applyCartoonVideoInfo(ComicCartoonVideoInfo cartoonVideoInfo, boolean autoRePlay) {
        if (cartoonVideoInfo == null || cartoonVideoInfo.isDataEmpty()) {
            if (this.cartoonVideoInfo == null) {
                v_main_content_root.setVisibility(View.GONE);
            }
            return;
        }
        // An equal but distinct instance does not replace the stored one, so the player binding
        // below uses the stored object while the unlock info above comes from the argument.
        if (!Objects.equals(this.cartoonVideoInfo, cartoonVideoInfo)) {
            this.cartoonVideoInfo = cartoonVideoInfo;
        }
        mComicCartoonVideoPlayer.setCartoonEpisodeUnlockInfo(cartoonVideoInfo.getCartoonEpisodeUnlockInfo());
        // The refresh-only path skips rebinding, so the lists and player keep their current
        // episode.
        if (autoRePlay) {
            return;
        }

        mComicCartoonVideoPlayer.setComicCartoonVideoInfo(this.cartoonVideoInfo);
        detail_cartoon_info.bindVideoInfo(cartoonVideoInfo);
        episode_list_view.bindVideoInfo(cartoonVideoInfo);
        presenter.bindRelatedComic(cartoonVideoInfo);
        // User settings are keyed by the data's anim_id, not by cartoonId.
        presenter.loadUserSettings(cartoonVideoInfo.anim_id);
        v_main_content_root.setVisibility(View.VISIBLE);
    }

    /**
     * Hands saved per-user player settings to the player.
     */
    public void applyUserSetting(UserCartoonVideoSetting setting) {
        mComicCartoonVideoPlayer.setUserCartoonVideoSetting(setting);
    }

    private void loadCartoonDetail() {
        loadingView.setVisibility(View.VISIBLE);
        // Shows the loading state with an empty message while the request runs.
        loadingView.showState(true, false, "");
        presenter.loadEpisodeDetail(cartoonId, episodeId);
    }

    private void reloadEpisodes() {
        // Unlock info is stored into cartoonVideoInfo, so with no data yet a full detail load is
        // done instead.
        if (cartoonVideoInfo == null) {
            loadCartoonDetail();
            return;
        }
        presenter.loadUnlockInfo(cartoonId, false);
    }

    /**
     * With video data the player loads it and tryPlayEpisode(false) goes on to the unlock check;
     * passing false means no second fetch is started if the video is still missing, so fetch and
     * result cannot loop.
     */
    public void onEpisodeVideoLoaded(CartoonEpisodeVideoInfo videoInfo) {
        if (videoInfo != null) {
            mComicCartoonVideoPlayer.loadEpisodeVideo(videoInfo);
            tryPlayEpisode(false);
        } else {
            mComicCartoonVideoPlayer.onVideoStatusChanged(15);
        }
    }

    /**
     * Requires cartoonVideoInfo to be set already. With autoRePlay false the stored last-selected
     * episode is selected again, which starts the fetch-and-unlock sequence; with true only the
     * unlock info is refreshed.
     */
    public void onEpisodeUnlockInfoLoaded(CartoonEpisodeUnlockInfo unlockInfo, boolean autoRePlay) {
        cartoonVideoInfo.setUnlockInfo(unlockInfo);
        applyCartoonVideoInfo(cartoonVideoInfo, autoRePlay);
        if (!autoRePlay) {
            selectEpisode(cartoonVideoInfo.getLastSelectEpisodeItem(), cartoonVideoInfo.getLastSelectEpisodePosition());
        }
    }

    public void onCartoonInfoLoaded(@Nullable ComicCartoonVideoInfo cartoonVideoInfo) {
        // Ending the pull-down indicator first covers every outcome below, including the error
        // returns.
        refresh.finishRefresh();
        // Checks run in order: no network, null result, then an unavailable or empty cartoon; each
        // shows its own retry state and player status and leaves the stored data unchanged.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            loadingView.showStateRes(false, true, R.string.no_network_str_2);
            mComicCartoonVideoPlayer.onVideoStatusChanged(5);
            return;
        }

        if (cartoonVideoInfo == null) {
            loadingView.showStateRes(false, true, R.string.load_failure_retry_latter);
            mComicCartoonVideoPlayer.onVideoStatusChanged(17);
            return;
        }

        // status 3 marks a cartoon that is no longer available
        if (3 == cartoonVideoInfo.cartoonInfoStatus || cartoonVideoInfo.isDataEmpty()) {
            loadingView.showStateRes(false, false, R.string.hint_comic_cartoon_unvalid_2);
            mComicCartoonVideoPlayer.onVideoStatusChanged(18);
            return;
        }
        // Clears the entry episode so later refreshes do not force it again.
        episodeId = null;
        loadingView.showState(false, false, "");
        loadingView.setVisibility(View.GONE);
        applyCartoonVideoInfo(cartoonVideoInfo, false);
    }

    public void onSourceComicLoaded(ComicBean comicBean) {
        // Returns early when the view field is null, as it is once the binding's unbind has run.
        if (v_source_comic_data == null) {
            return;
        }
        v_source_comic_data.bindData(cartoonVideoInfo, comicBean);
    }

    public void onEpisodeUnlockResult(UnlockCartoonEpisodeRequest request) {
        // The tryVipUnlock flag of the request picks the outcome: set sends player status 19,
        // clear pauses playback.
        if (request.tryVipUnlock) {
            mComicCartoonVideoPlayer.onVideoStatusChanged(19);
        } else {
            showPlayerNotUnlocked();
        }
    }

    public void resumePlayer() {
        mComicCartoonVideoPlayer.showPlayingUI();
    }

    public void showPlayerNotUnlocked() {
        mComicCartoonVideoPlayer.onPlaybackPaused();
    }

    /**
     * Updates the data and header; feedback is shown only when the cartoon is now collected,
     * either a login dialog when the presenter asks for one or a success toast.
     */
    public void onCollectStatusChanged(boolean isCollect) {
        cartoonVideoInfo.setNewCollectStatus(isCollect);
        detail_cartoon_info.bindVideoInfo(cartoonVideoInfo);
        if (cartoonVideoInfo.isCartoonCollect()) {
            if (presenter.shouldShowCollectDialog()) {
                new GuestCollectLoginDialog(this).showManager();
            } else {
                ToastHelper.getInstance().showToast(R.string.msg_collection_add_success);
            }
        }
    }

    /**
     * All four conditions must hold: not unlocked yet, VIP unlock allowed (selectEpisode sets the
     * flag), VIP-free episode, VIP user. A VIP user picking a locked VIP-free episode sends a VIP
     * request and gets true; a non-VIP user gets false and no request. autoReplay travels as
     * request.tryVipUnlock to the result handlers.
     */
    public boolean tryUnlockEpisode(ComicCartoonEpisodeBean episodeBean, boolean autoReplay) {
        boolean isVipUser = UserManager.getInstance().isUserVip();
        boolean isVipFree = episodeBean.isVipFree();
        if (!episodeBean.hadUnlockYet() && episodeBean.canTryVipUnlock && isVipFree && isVipUser) {
            UnlockCartoonEpisodeRequest request = UnlockCartoonEpisodeRequest.ofVip();
            request.tryVipUnlock = autoReplay;
            request.screenName = getScreenName();
            presenter.unlockEpisode(cartoonId, request, episodeBean);
            return true;
        }
        return false;
    }

    public void onUnlockEpisodeResult(ComicCartoonEpisodeBean episodeBean, UnlockCartoonEpisodeRequest request, EpisodeUnlockState unlockState) {
        List<SingleCartoonEpisodeUnlockInfo> unlockInfoList = unlockState.getUnlockInfoList();
        // When the returned state holds no unlock list, one is built from the request for this
        // episode's chapter_id, so the player still records the unlock.
        if (CollectionUtils.isListEmpty(unlockInfoList)) {
            unlockInfoList = request.toUnlockInfoList(episodeBean.chapter_id);
        }

        // The player learns of the result and the new unlocks before handleUnlockedEpisode
        // refreshes or restarts the episode.
        mComicCartoonVideoPlayer.onUnlockResult(request);
        mComicCartoonVideoPlayer.addUnlockedEpisodes(unlockInfoList);
        handleUnlockedEpisode(episodeBean, request);
        CartoonVideoReporter.reportPaidUnlock(cartoonVideoClickInfo, cartoonVideoInfo, episodeBean, request, getScreenName());
        // Only diamond payments show the success toast and re-request user info.
        if ("DIAMOND".equals(request.getPayType())) {
            ToastHelper.getInstance().showToast(R.string.hint_unlock_episode_success);
            SingletonCache.get(UserLoginHelper.class).requestUserInfoByType(null, 6, null);
        }
        // Unlock info for the whole cartoon is reloaded after every unlock result.
        presenter.loadUnlockInfo(cartoonId, true);
    }

    /**
     * When the unlocked episode is the one in the player, it is refreshed and restarted, and a VIP
     * or diamond unlock then either sends status 2 or pauses, per tryVipUnlock. Any other episode
     * is only refreshed in the player and both lists.
     */
    private void handleUnlockedEpisode(ComicCartoonEpisodeBean episodeBean, UnlockCartoonEpisodeRequest request) {
        ComicCartoonEpisodeBean episodeBeanPlaying = mComicCartoonVideoPlayer.getCurrentComicCartoonEpisodeBean();
        if (Objects.equals(episodeBeanPlaying, episodeBean)) {
            showEpisode(episodeBeanPlaying);
            mComicCartoonVideoPlayer.restartPlayback();
            if (request.isVip() || request.isDiamond()) {
                if (request.tryVipUnlock) {
                    mComicCartoonVideoPlayer.onVideoStatusChanged(2);
                } else {
                    showPlayerNotUnlocked();
                }
            }
        } else {
            showEpisode(episodeBean);
        }
    }

    private void showEpisode(ComicCartoonEpisodeBean episodeBean) {
        mComicCartoonVideoPlayer.handleEpisodeBought(episodeBean);
        episode_list_view.refreshEpisode(episodeBean);
        all_episode_list.refreshEpisode(episodeBean);
    }

    private String getScreenName() {
        // A null or empty cache is recomputed, so the activity name is read at most once once it
        // is non-empty.
        if (TextUtils.isEmpty(screenName)) {
            screenName = ReportParams.getActivityName(this);
        }
        return screenName;
    }

    /**
     * Runs with autoReplay false: a player that cannot play the episode gets status 15 and stops,
     * a sent VIP unlock request ends the step, and any other case pauses playback.
     */
    private void checkUnlockAndPlay() {
        ComicCartoonEpisodeBean playEpisode = cartoonVideoInfo.getLastSelectEpisodeItem();
        if (!mComicCartoonVideoPlayer.canPlayEpisode(playEpisode)) {
            mComicCartoonVideoPlayer.onVideoStatusChanged(15);
            return;
        }
        if (tryUnlockEpisode(playEpisode, false)) {
            return;
        }
        showPlayerNotUnlocked();
    }

    /**
     * Without data it reloads the detail; without the episode's video it fetches only when
     * refreshIfNotReady is true; with the video present it goes to the unlock check.
     */
    private void tryPlayEpisode(boolean refreshIfNotReady) {
        if (cartoonVideoInfo == null) {
            loadCartoonDetail();
            return;
        }
        ComicCartoonEpisodeBean episodeBean = cartoonVideoInfo.getLastSelectEpisodeItem();
        if (!mComicCartoonVideoPlayer.hasEpisodeVideoInfo(episodeBean)) {
            if (refreshIfNotReady) {
                presenter.loadVideoInfo(episodeBean);
            }
            return;
        }
        checkUnlockAndPlay();
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Login and auto-register events both make the player resume or recheck playback; only login
     * also reloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Intent intent) {
        if (intent == null) {
            return;
        }
        switch (intent.getAction()) {
            case "ACTION_LOGIN":
                // autoRefresh runs onRefresh, which repeats the detail request.
                refresh.autoRefresh();
                mComicCartoonVideoPlayer.resumeOrCheckPlay();
                break;
            case "ACTION_AUTO_REGISTER_REFRESH_INFO":
                mComicCartoonVideoPlayer.resumeOrCheckPlay();
                break;
        }
    }

    private void initPlayer() {
        // The player follows the activity's lifecycle through its own observer.
        getLifecycle().addObserver(mComicCartoonVideoPlayer.getLifecycleObserver());
        // The cartoon id is parsed as a long, with 0 as the fallback value.
        mComicCartoonVideoPlayer.lastPosition = StringUtils.parseLongOrDefault(cartoonId, 0L);
        // Every view gets the same cached screen name for its reports.
        mComicCartoonVideoPlayer.setScreenName(getScreenName());
        detail_cartoon_info.setScreenName(getScreenName());
        episode_list_view.setScreenName(getScreenName());
        all_episode_list.setScreenName(getScreenName());
        v_source_comic_data.setScreenName(getScreenName());
        mComicCartoonVideoPlayer.setDetailActivity(this);
        mComicCartoonVideoPlayer.layoutSixteenByNine();
        mComicCartoonVideoPlayer.setVideoPlayerCallback(videoPlayerCallback);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paints the status bar black once the window is attached.
        StatusBarUtils.applyStatusBarColor(this, ContextCompat.getColor(this, R.color.colorBlack), ContextCompat.getColor(this, R.color.colorBlack));
        StatusBarUtils.setStatusBarFlags(this, false, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mComicCartoonVideoPlayer.setLoopMode(true, false);
    }

    @Override
    protected void onDestroy() {
        // The player is torn down before super.onDestroy runs.
        mComicCartoonVideoPlayer.destroyPlayer();
        mComicCartoonVideoPlayer.setLoopMode(false, true);
        super.onDestroy();
    }

    /**
     * Ignored before data is loaded or without an episode. On a change, the old episode's progress
     * is saved before the selection moves; re-selecting the same episode skips that but still
     * retries playback and reports a view.
     */
    private void selectEpisode(ComicCartoonEpisodeBean episodeBean, int newPosition) {
        if (cartoonVideoInfo == null) {
            return;
        }
        if (episodeBean == null) {
            return;
        }
        mComicCartoonVideoPlayer.onVideoStatusChanged(16);
        ComicCartoonEpisodeBean lastEpisode = cartoonVideoInfo.getLastSelectEpisodeItem();
        if (!Objects.equals(episodeBean, lastEpisode)) {
            mComicCartoonVideoPlayer.saveEpisodeProgress(lastEpisode);
            cartoonVideoInfo.setLastSelectEpisodeItem(episodeBean);
            cartoonVideoInfo.setLastSelectEpisodePosition(newPosition);
        }
        mComicCartoonVideoPlayer.setCurrentComicCartoonEpisodeBean(episodeBean);
        // Each selection re-enables a VIP unlock attempt for this episode.
        episodeBean.canTryVipUnlock = true;
        tryPlayLastSelected();
        presenter.reportView(cartoonId);
    }

    private void tryPlayLastSelected() {
        tryPlayEpisode(true);
    }

    /**
     * Shared by both lists; it moves the selection through selectEpisode and then updates only the
     * list the pick came from.
     */
    private final BaseCartoonEpisodeListView.EpisodeSelectListener episodeSelectListener = new BaseCartoonEpisodeListView.EpisodeSelectListener() {
        @Override
        public void onEpisodeSelected(BaseCartoonEpisodeListView view, ComicCartoonEpisodeBean episodeBean, int newPosition) {
            ComicCartoonEpisodeBean oldEpisodeBean = cartoonVideoInfo.getLastSelectEpisodeItem();
            // Picking the current episode again from the full list is ignored, while the inline
            // list still reruns selectEpisode.
            if (Objects.equals(view, all_episode_list) && Objects.equals(episodeBean, oldEpisodeBean)) {
                return;
            }
            // The old position is read before selectEpisode overwrites it, so updateSelection gets
            // both the old and the new selection.
            int oldPosition = cartoonVideoInfo.getLastSelectEpisodePosition();
            selectEpisode(episodeBean, newPosition);
            if (Objects.equals(view, all_episode_list) && all_episode_list.isEpisodeListShowing()) {
                all_episode_list.updateSelection(episodeBean, newPosition, oldEpisodeBean, oldPosition);
            }
            if (Objects.equals(view, episode_list_view) && episode_list_view.isAdapterReady()) {
                episode_list_view.updateSelection(episodeBean, newPosition, oldEpisodeBean, oldPosition);
            }
        }
    };

    /**
     * Builds the launch intent and starts the screen from any context.
     */
    public static void start(Context context, String cartoonId, String episodeId) {
        context.startActivity(makeIntent(context, cartoonId, episodeId));
    }

    private static Intent makeIntent(Context context, String cartoonId, String episodeId) {
        Intent intent = new Intent(context, ComicCartoonVideoDetailActivity.class);
        intent.putExtra(KEY_CARTOON_ID, cartoonId);
        intent.putExtra(KEY_EPISODE_ID, episodeId);
        return intent;
    }

    @Override
    public void bindListeners(Bundle savedInstanceState) {
        loadCartoonDetail();
    }

    @Override
    protected Class<ComicCartoonVideoDetailPresenter> getPresenterClass() {
        return ComicCartoonVideoDetailPresenter.class;
    }

    @Override
    public void onRefresh(@NonNull @NonNullParam RefreshLayout refresh) {
        presenter.loadEpisodeDetail(cartoonId, episodeId);
    }

}
