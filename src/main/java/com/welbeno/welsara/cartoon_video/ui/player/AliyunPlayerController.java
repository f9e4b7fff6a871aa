/*
 * Bridges an AliPlayer instance to the cartoon video player view. It creates the player, routes
 * its rendering to the view's TextureView, and turns player callbacks into status codes, progress
 * updates and per-episode failure records for the player view. prepareEpisode picks a URL or
 * vid/auth source, prepares playback and records the episode id; onError and onInfo then update
 * that episode's entry in failInfoMap. The TextureView's alpha stays at 0 while a new episode
 * loads and is set to 1 once progress or rendering starts. Transport methods such as startPlayback
 * and seekToPosition forward to the AliPlayer and do nothing while it is null.
 */
package com.welbeno.welsara.cartoon_video.ui.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidAuth;
import com.welbeno.welsara.R;
import com.welbeno.welsara.cartoon_video.bean.CartoonEpisodeVideoInfo;
import com.welbeno.welsara.cartoon_video.bean.ComicCartoonEpisodeBean;
import com.welbeno.welsara.cartoon_video.bean.ComicCartoonVideoFailInfo;
import com.welbeno.welsara.cartoon_video.bean.ICartoonVideoStatus;
import com.welbeno.welsara.icartoon.ui.read.video.PlayProgressTracker;
import com.cytatro.utils.LogUtils;

import java.util.HashMap;

public class AliyunPlayerController extends PlayerLayerBase implements IPlayer.OnErrorListener,
        IPlayer.OnPreparedListener, IPlayer.OnCompletionListener, IPlayer.OnInfoListener,
        IPlayer.OnStateChangedListener, IPlayer.OnRenderingStartListener, IPlayer.OnLoadingStatusListener {

    private AliPlayer aliPlayer;
    private TextureView textureView;

    /**
     * Id of the episode last passed to prepareEpisode. It is null until then, which makes
     * recordErrorInfo return without doing anything.
     */
    private Long currentEpisodeId = null;
    /**
     * Failure record per episode id. prepareEpisode puts a fresh entry, position updates in onInfo
     * mark it successful, and onDestroy clears the whole map.
     */
    private final HashMap<Long, ComicCartoonVideoFailInfo> failInfoMap;

    public AliyunPlayerController(ComicCartoonVideoPlayerBase video) {
        super(video);
        // The texture view must be looked up before initAliPlayer, because setSurfaceListener,
        // called from there, attaches its listener to it.
        bindTextureView();
        failInfoMap = new HashMap<>();
        initAliPlayer(video.getContext());
    }

    /**
     * Prefers the duration stored on the current episode bean when it is positive and otherwise
     * asks the AliPlayer. For example, a bean duration of 0 falls through to
     * aliPlayer.getDuration().
     */
    private long getDurationMs() {
        if (player.getCurrentComicCartoonEpisodeBean().getVideoDuration() > 0) {
            return player.getCurrentComicCartoonEpisodeBean().getVideoDuration();
        } else {
            return aliPlayer.getDuration();
        }
    }

    private void bindTextureView() {
        textureView = player.findViewById(R.id.texture_video_area);
        // The texture starts at alpha 0, so nothing is shown before the first frame.
        setTextureVisible(false);
    }

    /**
     * Writes the error's numeric code and its enum name into the current episode's failure record,
     * in the form "code : <value> ,error msg_type : <NAME>".
     */
    private void recordErrorInfo(ErrorInfo errorInfo) {
        if (currentEpisodeId == null) {
            return;
        }

        ComicCartoonVideoFailInfo item = getFailInfo(currentEpisodeId);
        if (!item.isSuccess()) {
            item.setSuccess(false);
        }
        item.setMessage("code : " + errorInfo.getCode().getValue()
                + " ,error msg_type : " + errorInfo.getCode().name());
    }

    /**
     * Returns the stored record for the episode. When none is stored, it returns a new item from
     * ComicCartoonVideoFailInfo.newItem() without putting it into the map.
     */
    public ComicCartoonVideoFailInfo getFailInfo(Long currentEpisodeId) {
        ComicCartoonVideoFailInfo item = failInfoMap.get(currentEpisodeId);
        if (item == null) {
            item = ComicCartoonVideoFailInfo.newItem();
        }
        return item;
    }

    /**
     * setSurfaceListener runs after aliPlayer is assigned because its surface callbacks call into
     * the player. This object is then registered for the error, prepared, completion, info,
     * loading, rendering-start and state callbacks.
     */
    public void initAliPlayer(Context context) {
        aliPlayer = AliPlayerFactory.createAliPlayer(context);
        setSurfaceListener();
        aliPlayer.setOnErrorListener(this);
        aliPlayer.setOnPreparedListener(this);
        aliPlayer.setOnCompletionListener(this);
        aliPlayer.setOnInfoListener(this);
        aliPlayer.setOnLoadingStatusListener(this);
        aliPlayer.setOnRenderingStartListener(this);
        aliPlayer.setOnStateChangedListener(this);
    }

    /**
     * pause player playback. 视频播放暂停。
     */
    public void pausePlayback() {
        if (aliPlayer == null) {
            return;
        }
        aliPlayer.pause();
    }

    /**
     * Releases the player without pausing it first and without clearing failure records, unlike
     * onDestroy.
     */
    public void releasePlayer() {
        if (aliPlayer == null) {
            return;
        }
        aliPlayer.release();
    }

    /**
     * Pauses exactly as pausePlayback does.
     */
    public void pauseOnBackground() {
        if (aliPlayer == null) {
            return;
        }
        aliPlayer.pause();
    }

    @Override
    public void onCompletion() {
        LogUtils.debug("CartoonVideo,Enter onCompletion");
        reportStatus(7);
    }

    /**
     * Pauses before releasing the player, then drops every per-episode failure record.
     */
    public void onDestroy() {
        if (aliPlayer != null) {
            aliPlayer.pause();
            aliPlayer.release();
        }
        failInfoMap.clear();
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        ErrorCode code = errorInfo.getCode();
        String msg = errorInfo.getMsg();
        LogUtils.debug("CartoonVideo,Enter onError \uFF1B errorCode "
                + code + " \uFF1B errorMsg " + msg);
        // The failure is recorded before status 5 is reported, so the record already holds the
        // message when the player view handles the status.
        recordErrorInfo(errorInfo);
        reportStatus(5);
    }

    @Override
    public void onInfo(InfoBean infoBean) {
        InfoCode code = infoBean.getCode();
        String msg = infoBean.getExtraMsg();
        long playPosition = infoBean.getExtraValue();
        long value = code.getValue();
        LogUtils.debug("CartoonVideo,Enter onInfo \n "
                + "\uFF1B code " + code + " \n "
                + "\uFF1B msg " + msg + " \n "
                + "\uFF1B playPosition " + playPosition);
        // Only current-position events are acted on; every other info code is only logged.
        if (value == InfoCode.CurrentPosition.getValue()) {
            if (aliPlayer != null) {
                // A position update marks the current episode's record as successful and clears
                // its message, overriding any earlier error text.
                ComicCartoonVideoFailInfo item = getFailInfo(currentEpisodeId);
                if (!item.isSuccess()) {
                    item.setSuccess(true);
                    item.setMessage("");
                }
                // The rate comes from PlayProgressTracker.calculateRate using getDurationMs, so a
                // positive duration on the episode bean takes precedence over the player's own
                // duration.
                int videoProgress = PlayProgressTracker.calculateRate(getDurationMs(), playPosition);
                // Each position update makes sure the texture is shown; setTextureVisible returns
                // early once alpha is already 1.
                setTextureVisible(true);
                reportProgress(playPosition, videoProgress);
            }
        }
    }

    @Override
    public void onLoadingBegin() {
        LogUtils.debug("CartoonVideo,Enter onLoadingBegin");
        // Loading begin and end map to statuses 9 and 10; the percent and network speed from
        // onLoadingProgress are only logged.
        reportStatus(9);
    }

    @Override
    public void onLoadingProgress(int percent, float netSpeed) {
        LogUtils.debug("CartoonVideo,Enter onLoadingProgress \uFF1B percent "
                + percent + " \uFF1B netSpeed " + netSpeed);
    }

    @Override
    public void onLoadingEnd() {
        LogUtils.debug("CartoonVideo,Enter onLoadingEnd");
        reportStatus(10);
    }

    @Override
    public void onPrepared() {
        LogUtils.debug("CartoonVideo,Enter onPrepared");
        // Forwarded to the player view's onPrepared; playback is not started here.
        player.onPrepared();
    }

    @Override
    public void onRenderingStart() {
        LogUtils.debug("CartoonVideo,Enter onRenderingStart");
        // On the first rendered frame, the status is reported and the episode's media duration is
        // copied from the player's MediaInfo when it is positive. The texture is then revealed.
        reportStatus(2);
        player.updateDurationFromMedia(aliPlayer.getMediaInfo());
        setTextureVisible(true);
    }

    @Override
    public void onStateChanged(int newState) {
        // State 6 reports the player's duration as the position with a rate of 100 and hides the
        // texture. State 7 reports status 5, the same status onError sends. Every state, handled
        // or not, is then forwarded to the player view.
        if (6 == newState) {
            reportProgress(aliPlayer.getDuration(), 100);
            setTextureVisible(false);
        } else if (7 == newState) {
            reportStatus(5);
        }
        player.onPlayerStateChanged(newState);
    }

    /**
     * starting playback. 开始播放视频。
     */
    public void startPlayback() {
        if (aliPlayer == null) {
            return;
        }
        aliPlayer.start();
    }

    public void seekToPosition(long position) {
        if (aliPlayer == null) {
            return;
        }
        aliPlayer.seekTo(position);
    }

    /**
     * suspending playback. 暂停视频播放。
     */
    public void suspendPlayback() {
        pausePlayback();
    }

    /**
     * resume playing video. 继续播放视频。
     */
    public void resumePlayback() {
        startPlayback();
    }


    /**
     * Skips setAlpha when alpha is already 1 and visible is requested, or already 0 and hidden is
     * requested. Any other alpha value is overwritten; for example, alpha 0.5 with visible false
     * becomes 0.
     */
    public void setTextureVisible(boolean visible) {
        if (textureView.getAlpha() == 1f && visible) {
            return;
        }
        if (0f == textureView.getAlpha() && !visible) {
            return;
        }
        textureView.setAlpha(visible ? 1f : 0f);
    }

    /**
     * Uses the URL source when the URL is valid, and otherwise the vid plus play auth when the id
     * is valid. When neither is valid, no data source is set before prepare.
     */
    public void prepareEpisode(ComicCartoonEpisodeBean episodeBean) {
        CartoonEpisodeVideoInfo videoInfo = player.getEpisodeVideoInfo(episodeBean);
        if (videoInfo.isVideoUrlValid()) {
            UrlSource urlSource = new UrlSource();
            urlSource.setUri(videoInfo.getVideo_url());
            aliPlayer.setDataSource(urlSource);
        } else if (videoInfo.isVideoIdlValid()) {
            VidAuth vidAuth = new VidAuth();
            vidAuth.setVid(videoInfo.getEpisodeVideoId());
            vidAuth.setPlayAuth(videoInfo.getPlay_auth());
            aliPlayer.setDataSource(vidAuth);
        }
        // The texture is hidden before prepare and stays hidden until a position update or
        // rendering start shows it.
        setTextureVisible(false);
        aliPlayer.prepare();
        // The id and a fresh failure record are set after prepare is called. A record left from an
        // earlier attempt at the same episode is replaced.
        currentEpisodeId = episodeBean.getEpisodeIdLong();
        failInfoMap.put(currentEpisodeId, ComicCartoonVideoFailInfo.newItem());
    }

    private void setSurfaceListener() {
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            // Surface wrapping the current SurfaceTexture, kept so it can be released when the
            // texture is destroyed.
            private Surface surface;

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
                surface = new Surface(surfaceTexture);
                aliPlayer.setSurface(surface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
                // Size changes only notify the player; the same surface stays in use.
                aliPlayer.surfaceChanged();
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // The player is detached from the surface before the surface is released.
                aliPlayer.setSurface(null);
                if (surface != null) {
                    surface.release();
                    surface = null;
                }
                // Returning true lets the TextureView release the SurfaceTexture.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });
    }

    /**
     * The buffer argument is passed to the player view as the rate parameter of updateProgress.
     */
    private void reportProgress(long progress, int buffer) {
        player.updateProgress(progress, buffer);
    }

    private void reportStatus(@ICartoonVideoStatus int status) {
        player.onVideoStatusChanged(status);
    }

    public AliPlayer getAliPlayer() {
        return aliPlayer;
    }

    /**
     * After removal, a later getFailInfo for this episode returns a new, unsaved item.
     */
    public void removeFailInfo(Long episodeId) {
        failInfoMap.remove(episodeId);
    }
}
