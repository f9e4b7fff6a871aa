/*
 * A FrameLayout that shows one video item: a thumbnail, a start/pause icon, a remaining-time label
 * and a loading animation, with the video surface itself borrowed from an Aliyun list player whose
 * container view is moved into this view's surface container when play runs. setIsamAliVideoPlayer
 * (or copyState through cloneView or copyFrom) and setVideoUrl must come before play, because the
 * list player is keyed by the uid derived from the URL. play rebinds the container, installs this
 * view's player listeners and moves to or adds the source. Those listeners then update the playing
 * and completion flags, progress and icon/thumbnail state, posting UI changes through a
 * main-looper Handler. Taps on the start icon run resume, playOrRestart and togglePlayback, which
 * either pauses or plays.
 */
package com.welbeno.welsara.video.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.aliyun.player.AliListPlayer;
import com.aliyun.player.IListPlayer;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.ui.read.video.PlayResult;
import com.welbeno.welsara.icartoon.ui.read.video.PlayProgressTracker;
import com.welbeno.welsara.icartoon.utils.ContentUidUtils;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.video.bean.IsamAliVideoPlayer;
import com.welbeno.welsara.video.bean.IsamSwitchVideoCallBack;
import com.welbeno.welsara.video.utils.WifiPlayHelper;
import app.click.DebouncedClickListener;
import app.click.ClickCallback;
import com.cytatro.utils.LogUtils;

import java.util.Objects;

public class IsamSwitchVideo extends FrameLayout {
    /**
     * Static, so it is shared by every instance: only the first togglePlayback that reaches play
     * in the process passes true to WifiPlayHelper.checkWifi, and after that it stays false.
     */
    private static boolean firstPlay = true;

    // 隐藏开始按钮延迟
    private static final int DELAY_MILLIS = 1200;

    /**
     * cloneView and copyFrom copy this reference, so several views can drive one list player and
     * pass its single container view between them.
     */
    private IsamAliVideoPlayer player;
    private String videoUrl;
    /**
     * Derived from videoUrl in setVideoUrl; it is the key passed to addUrl and moveTo and compared
     * with getCurrentUid to tell whether the list player is on this view's source.
     */
    private String videoUid;
    private OnSurfaceClickListener listener;
    private OnStartIconClickListener startIconClickListener;
    // 当前的播放状态
    private int currentState = -1;
    // 是否一直循环播放
    private boolean looping;
    // 当前播放时间
    private long currentPosition = 0L;
    private ImageView startIcon;
    private TextView tvTimeLeft;
    private FrameLayout surfaceContainer;
    private RelativeLayout thumbContainer;
    private VideoLottieAnimationView loadingView;
    private IsamSwitchVideoCallBack switchVideoCallBack;
    private boolean ready = false;
    /**
     * Set true by CurrentPosition info events and set false by pausePlayback and by states 4, 5
     * and 6; togglePlayback reads it to choose between pausing and playing.
     */
    private boolean playing = false;
    private boolean started = false;
    private PlayResult playStatistics;
    private boolean simpleVideoModel = false;//是否简易播放模式
    //当前视频是否放完
    private boolean currentVideoComplete;
    // 隐藏开始按钮
    private static final int MSG_HIDE_START = 1;
    // 显示开始按钮
    private static final int MSG_SHOW_START = 2;
    // 隐藏背景图
    private static final int MSG_HIDE_THUMB = 3;
    /**
     * Created on the main looper, so player callbacks reach the views on the UI thread through it;
     * reset drops all of its pending messages.
     */
    private Handler handler;
    private final Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (MSG_HIDE_START == msg.what) {
                setStartIconVisibility(View.INVISIBLE);
                return true;
            }
            if (MSG_SHOW_START == msg.what) {
                setStartIconVisibility(View.VISIBLE);
                return true;
            }
            // Besides the thumbnail, this also hides the loading animation shown by play while a
            // new source prepares.
            if (MSG_HIDE_THUMB == msg.what) {
                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.GONE);
                }
                setThumbVisibility(View.GONE);
                return true;
            }
            return false;
        }

    };

    /**
     * Set by requestReplay; it forces play to take the full rebind path and keeps togglePlayback
     * from pausing, and play clears it.
     */
    private boolean replayRequested;//是否请求重播

    public IsamSwitchVideo(@NonNull Context context) {
        this(context, null);
    }

    public IsamSwitchVideo(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * clickListener is a field initialiser, so it already exists when initView registers it.
     */
    public IsamSwitchVideo(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 初始化View
        initView(context);
        // 初始化Handler
        handler = new Handler(Looper.getMainLooper(), handlerCallback);
    }

    // 从原父布局移除播放器容器
    private View detachListPlayerContainer(boolean force, FrameLayout container) {
        // With force false, null means the container is already inside the target; otherwise it is
        // removed from a FrameLayout parent (a parent of any other type keeps it) and returned for
        // the caller to add.
        View group = player.getListPlayerContainer();
        ViewParent parent = group.getParent();
        if (!force && Objects.equals(parent, container)) {// 已经绑定
            return null;
        }
        if (parent instanceof FrameLayout) {
            ((ViewGroup) parent).removeView(group);
        }
        return group;
    }

    // 开始播放
    private void startPlayback() {
        // Does nothing when there is no list player; otherwise it starts playback, shows the pause
        // image and schedules the icon to hide 1200 ms later.
        IPlayer player = getAliListPlayer();
        if (player == null) {
            return;
        }

        player.start();
        startIcon.setImageResource(R.mipmap.icon_video_pause_btn);
        // MSG_HIDE_START makes the icon INVISIBLE, so it keeps its layout space, unlike GONE.
        handler.sendEmptyMessageDelayed(MSG_HIDE_START, DELAY_MILLIS);
    }

    /**
     * In simple mode a request to show becomes GONE, while hide requests apply as given; the
     * visibility is set only when it changes.
     */
    private void setViewVisibility(View view, int visibility) {
        //简易播放模式下不显示
        if (visibility == View.VISIBLE && simpleVideoModel) {
            if (View.GONE != view.getVisibility()) {
                view.setVisibility(View.GONE);
            }
        } else if (visibility != view.getVisibility()) {
            view.setVisibility(visibility);
        }
    }

    // 绑定list播放器容器
    private void attachListPlayerContainer() {
        // Returns early when the container is already attached here, so repeated play calls do not
        // add it twice.
        View detachedContainer = detachListPlayerContainer(false, this.surfaceContainer);
        if (detachedContainer == null) {
            return;
        }
        // Index 0 places the player's view beneath any other children of the surface container.
        this.surfaceContainer.addView(detachedContainer, 0);
    }

    /**
     * Copies only the player, URL, uid, looping flag and position; views, listeners, the callback
     * and flags such as playing and simple mode keep the target's values.
     */
    private void copyState(IsamSwitchVideo source, IsamSwitchVideo target) {
        target.looping = source.looping;
        target.player = source.player;
        target.currentPosition = source.currentPosition;
        target.videoUrl = source.videoUrl;
        target.videoUid = source.videoUid;
    }

    private void initView(Context context) {
        // Inflating with this as root puts the layout's views directly under this FrameLayout, so
        // the lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.isam_switch_video, this);
        tvTimeLeft = findViewById(R.id.tv_time_left);
        startIcon = findViewById(R.id.start);
        surfaceContainer = findViewById(R.id.surface_container);
        thumbContainer = findViewById(R.id.thumb);
        loadingView = findViewById(R.id.loading);
        surfaceContainer.setOnClickListener(clickListener);
        thumbContainer.setOnClickListener(clickListener);
        startIcon.setOnClickListener(clickListener);
    }

    /**
     * True when the list player's current uid equals this view's uid, meaning it is positioned on
     * this source whether or not it is playing; an empty uid gives false.
     */
    private boolean isCurrentVideoPlaying() {
        if (TextUtils.isEmpty(videoUid)) {
            return false;
        }
        IListPlayer player = getAliListPlayer();
        if (player == null) {
            return false;
        }
        return Objects.equals(player.getCurrentUid(), videoUid);
    }

    public void setIsamAliVideoPlayer(IsamAliVideoPlayer isamAliVideoPlayer) {
        this.player = isamAliVideoPlayer;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        this.videoUid = ContentUidUtils.toUid(videoUrl);
    }

    public void setSamSurfaceContainerClickListener(OnSurfaceClickListener listener) {
        this.listener = listener;
    }

    public void setSamStartIconClickListener(OnStartIconClickListener listener) {
        this.startIconClickListener = listener;
    }

    public void setSwitchVideoCallBack(IsamSwitchVideoCallBack callBack) {
        this.switchVideoCallBack = callBack;
    }

    /**
     * 重置控件为初始状态
     */
    public void reset() {
        // Clearing messages first keeps a pending MSG_HIDE_START or MSG_HIDE_THUMB from undoing
        // the restored icon and thumbnail.
        handler.removeCallbacksAndMessages(null);
        setStartIconVisibility(View.VISIBLE);
        startIcon.setImageResource(R.mipmap.video_btn_down);
        setThumbVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        currentPosition = 0;
    }

    /**
     * 暂停播放
     */
    public void pausePlayback() {
        IPlayer player = getAliListPlayer();
        if (player == null) {
            return;
        }
        // playing is cleared at once, before the player reports state 4.
        playing = false;
        player.pause();
    }

    /**
     * 复制自己
     */
    public IsamSwitchVideo cloneView() {
        // The new view shares this view's IsamAliVideoPlayer and has no parent yet.
        IsamSwitchVideo video = new IsamSwitchVideo(getContext());
        copyState(this, video);
        return video;
    }

    public void copyFrom(IsamSwitchVideo video) {
        copyState(video, this);
    }

    public void play() {
        // The full path runs when already playing, when the list player is on another uid, or when
        // a replay was requested; otherwise the player is paused on this source, so startPlayback
        // just resumes it.
        if (playing || !this.isCurrentVideoPlaying() || replayRequested) {
            replayRequested = false;
            this.attachListPlayerContainer();
            // 设置监听器
            this.setupPlayerListeners();
            if (moveToCurrentUrl()) {
                startPlayback();
            } else {
                // When moveTo fails, the source is added under its uid and moved to again; the
                // loading animation shows until the prepared listener starts playback and
                // rendering start or state 3 hides it.
                AliListPlayer listPlayer = this.getAliListPlayer();
                listPlayer.addUrl(this.videoUrl, this.videoUid);
                moveToCurrentUrl();
                startIcon.setImageResource(R.mipmap.video_btn_down);
                setStartIconVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
            }
        } else {
            startPlayback();
        }
    }

    public void adjustThumbHeight() {
        if (thumbContainer == null) {
            return;
        }
        int videoHeight = getAliListPlayer().getVideoHeight();
        int videoWidth = getAliListPlayer().getVideoWidth();
        if (videoHeight != 0 && videoWidth != 0) {
            int height = ScreenNotchHelper.getInstance().getScreenWidth() * videoHeight / videoWidth;
            // Only a height/width ratio below 1.5 (integer maths ×10) resizes the thumb: 1280 wide
            // by 720 high gives 7200/1280 = 5, so on a 1080 px screen the height becomes
            // 1080*720/1280 = 607; 720 by 1280 gives 17 and the layout stays unchanged.
            if (videoHeight * 10 / videoWidth < 15) {
                ViewGroup.LayoutParams layoutParams = thumbContainer.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = height;
                thumbContainer.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * 播放或暂停
     */
    protected void togglePlayback() {
        // Pauses only when playing, no replay is pending and the list player is on this source;
        // every other case, such as another view's video being current, leads to play.
        if (playing && !replayRequested && isCurrentVideoPlaying()) {
            pausePlayback();
        } else {
            // 仅首次播放时传入true
            WifiPlayHelper.checkWifi(firstPlay);
            firstPlay = false;
            play();
        }
    }

    /**
     * 播放或重新开始
     */
    public void playOrRestart(boolean isRestart) {
        // 需要重新开始播放
        if (isRestart && currentVideoComplete) {
            // Pausing clears playing, so the togglePlayback below plays from position 0 instead of
            // pausing.
            pausePlayback();
            getAliListPlayer().seekTo(0);
        }
        togglePlayback();
    }

    /**
     * 设置播放监听
     */
    public void setupPlayerListeners() {
        // Because the list player may be shared through copyState, these setters bind its
        // callbacks to this view; the thumbnail is shown again and currentState goes back to -1
        // until a new state arrives.
        AliListPlayer listPlayer = getAliListPlayer();
        if (listPlayer == null) {
            return;
        }
        setThumbVisibility(View.VISIBLE);
        currentState = -1;
        listPlayer.setLoop(looping);
        // 准备完成监听
        listPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // start is called here directly, which is what begins playback after play added a
                // new source.
                playStatistics = PlayResult.create().setSucceeded(true);
                listPlayer.start();
                if (switchVideoCallBack != null) {
                    switchVideoCallBack.onPrepared();
                }
                setCurrentVideoComplete(false);
                onPrepareStart();
            }
        });
        // 视频渲染监听
        listPlayer.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                handler.sendEmptyMessage(MSG_HIDE_THUMB);
            }
        });
        // 视频播放进度监听
        listPlayer.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                int infoCode = infoBean.getCode().getValue();
                LogUtils.e("tracer IsamSwitchVideo Enter onInfo value "+ infoCode);
                // Only CurrentPosition info is handled; other codes are just logged.
                if (infoCode == InfoCode.CurrentPosition.getValue() && getAliListPlayer() != null) {
                    playing = true;
                    // An existing success record is kept; a missing or failed one becomes success,
                    // since position updates show playback works.
                    if (playStatistics == null || !playStatistics.isSucceeded()) {
                        playStatistics = PlayResult.create().setSucceeded(true);
                    }
                    long duration = getAliListPlayer().getDuration();
                    long position = infoBean.getExtraValue();
                    // A rate of 97 or more marks completion, which lets playOrRestart(true) seek
                    // back to 0; a lower rate clears it again.
                    int playRate = PlayProgressTracker.calculateRate(duration, infoBean.getExtraValue());
                    // 播放进度达到97即视为播放完成
                    setCurrentVideoComplete(playRate >= 97);
                    if (switchVideoCallBack != null) {
                        switchVideoCallBack.onProgress(playRate, position, duration);
                    }
                    // Updated after onProgress, so getCurrentPositionWhenPlaying still returns the
                    // previous position inside that callback.
                    currentPosition = infoBean.getExtraValue();
                }
            }
        });
        // 视频出错监听
        listPlayer.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                LogUtils.e("tracer IsamSwitchVideo Enter AliListPlayer onError " + errorInfo.getCode().name());
                // A failure is recorded only while no success exists, so an error after playback
                // worked keeps the success result.
                if (playStatistics == null || !playStatistics.isSucceeded()) {
                    playStatistics = PlayResult.create().setSucceeded(false).setErrorMessage("code : " + errorInfo.getCode().getValue() + " ,error msg_type : " + errorInfo.getCode().name());
                }
                if (null != switchVideoCallBack) {
                    // 出错状态
                    switchVideoCallBack.onStateChanged(7);
                }
            }
        });
        // 视频播放完成监听
        listPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                LogUtils.e("tracer IsamSwitchVideo Enter AliListPlayer onCompletion ");
            }
        });
        // 视频播放状态变化监听
        listPlayer.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int newState) {
                LogUtils.e("tracer Enter AliListPlayer onStateChanged  newState : " + newState);
                // Stored before notifying, so getCurrentState already returns newState inside the
                // callback.
                currentState = newState;
                // 监听播放器状态变化
                if (null != switchVideoCallBack) {
                    switchVideoCallBack.onStateChanged(newState);
                }
                // 监听播放完成状态变化
                if (6 == newState) {
                    // State 6 clears playing and marks completion, but does not show the start
                    // icon here.
                    playing = false;
                    setCurrentVideoComplete(true);
                }
                // 暂停 停止
                if (4 == newState || 5 == newState) {
                    playing = false;
                    startIcon.setImageResource(R.mipmap.video_btn_down);
                    handler.sendEmptyMessage(MSG_SHOW_START);
                }
                //播放中
                if (3 == newState) {
                    // 显示暂停图标
                    startIcon.setImageResource(R.mipmap.icon_video_pause_btn);
                    // 隐藏背景
                    handler.sendEmptyMessage(MSG_HIDE_THUMB);
                    // Pause image, hidden thumbnail and icon hidden after the delay, matching
                    // startPlayback.
                    handler.sendEmptyMessageDelayed(MSG_HIDE_START, DELAY_MILLIS);
                }
            }
        });
    }

    protected void onPrepareStart() {
        // Runs on each prepare, so position starts again at 0 for every source.
        started = true;
        currentPosition = 0;
    }

    /**
     * 当前视频是否放完
     */
    public void setCurrentVideoComplete(boolean complete) {
        if (Objects.equals(this.currentVideoComplete, complete)) {
            return;
        }
        this.currentVideoComplete = complete;
    }

    public void setStreamMute(boolean needMute) {
        if (null != player) {
            // No-op when no player has been set.
            player.muteAudio(needMute);
        }
    }

    public void pause() {
        this.pausePlayback();
    }

    public void start(boolean needAutoStart) {
        // Starts directly, without the Wi-Fi check or the source rebinding that play does.
        this.startPlayback();
    }

    public AliListPlayer getAliListPlayer() {
        return player.mAliListPlayer;
    }

    public long getCurrentPositionWhenPlaying() {
        // The extra value of the last CurrentPosition info event, or 0 after reset or prepare.
        return currentPosition;
    }

    public int getCurrentState() {
        return currentState;
    }

    public OnSurfaceClickListener getISamSwitchVideoListener() {
        return listener;
    }

    public TextView getTv_time_left() {
        return tvTimeLeft;
    }

    public void setThumbImageView(View view) {
        // Null views and views that already have a parent are ignored, since a view can only have
        // one parent.
        if (view == null) {
            return;
        }
        if (view.getParent() != null) {
            return;
        }
        if(thumbContainer != null) {
            thumbContainer.removeAllViews();
            thumbContainer.addView(view);
            // addView assigns layout params when the view has none, so lp is non-null here; the
            // view is stretched to fill the container.
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.height = LayoutParams.MATCH_PARENT;
            lp.width = LayoutParams.MATCH_PARENT;
            view.setLayoutParams(lp);
        }
    }

    public void setThumbVisibility(int visibility) {
        com.cytatro.utils.LogUtils.log("Enter IsamSwitchVideo tracer ," +
                "setThumbVisibility :  " + visibility + " ; IsamSwitchVideo : " + this.hashCode());
        if (thumbContainer != null && visibility != thumbContainer.getVisibility()) {
            thumbContainer.setVisibility(visibility);
        }
    }

    /**
     * 设置是否循环播放
     */
    public void setLooping(boolean looping) {
        // Passed to the list player only in setupPlayerListeners, so a change takes effect on the
        // next play that rebinds.
        this.looping = looping;
    }

    /**
     * 开始按钮显示状态
     */
    public void setStartIconVisibility(int startButtonVisibility) {
        setViewVisibility(startIcon, startButtonVisibility);
    }

    /**
     * 显示剩余时间
     */
    public void setTvTimeLeftVisibility(int tvTimeLeftVisibility) {
        setViewVisibility(tvTimeLeft, tvTimeLeftVisibility);
    }

    /**
     * 设置当前视频播放是否为简单模式
     */
    public void setAsSimpleVideoModel(boolean isSimpleVideoModel) {
        // Affects only later show requests; an icon that is already visible stays until it is
        // hidden.
        this.simpleVideoModel = isSimpleVideoModel;
    }

    public boolean isSimpleVideoModel() {
        return simpleVideoModel;
    }

    public boolean isReady() {
        return ready;
    }


    public boolean isPlaying() {
        return playing;
    }

    /**
     * 请求重播
     */
    public void requestReplay() {
        this.replayRequested = true;
    }

    /**
     * 切换到当前视频源
     */
    private boolean moveToCurrentUrl() {
        // Moves the list player to the source registered under videoUid; the result tells play
        // whether the source still has to be added.
        return getAliListPlayer().moveTo(videoUid);
    }

    /**
     * Surface and thumbnail taps go to listener when one is set and otherwise do nothing;
     * start-icon taps notify startIconClickListener and then resume playback.
     */
    private final DebouncedClickListener clickListener = new DebouncedClickListener(new ClickCallback() {
        @Override
        public void onClick(View v) {
            final int id = v.getId();
            if (listener != null && (id == R.id.surface_container || R.id.thumb == id)) {
                listener.onClick(IsamSwitchVideo.this);
                return;
            }
            if (R.id.start == id) {
                if (startIconClickListener != null) {
                    startIconClickListener.onClick(v);
                }
                IsamSwitchVideo.this.resume();
                return;
            }
        }
    });

    public void resume() {
        // No restart here, so a completed video is toggled from its current position rather than
        // sought back to 0.
        playOrRestart(false);
    }

}
