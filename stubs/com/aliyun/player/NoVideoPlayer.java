// Part of the Aliyun player stand-in: a player without a decoder. It plays nothing; once a source
// is set, the first prepare/start/moveTo reports an error through the error listener (on the
// main thread).
package com.aliyun.player;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidAuth;

import java.util.HashSet;
import java.util.Set;

class NoVideoPlayer implements AliListPlayer {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<String> uids = new HashSet<>();
    private OnErrorListener errorListener;
    private PlayerConfig config = new PlayerConfig();
    private float speed = 1f;
    private boolean hasSource;
    private boolean errorReported;
    private String currentUid;

    private void setSource() {
        hasSource = true;
        errorReported = false;
    }

    private void reportError() {
        if (!hasSource || errorReported) {
            return;
        }
        errorReported = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (errorListener != null) {
                    errorListener.onError(new ErrorInfo(ErrorCode.ERROR_UNKNOWN, "no video decoder (player stand-in)"));
                }
            }
        });
    }

    @Override
    public void setDataSource(UrlSource source) {
        setSource();
    }

    @Override
    public void setDataSource(VidAuth source) {
        setSource();
    }

    @Override
    public void addUrl(String url, String uid) {
        uids.add(uid);
    }

    @Override
    public void addVid(String vid, String uid) {
        uids.add(uid);
    }

    @Override
    public boolean moveTo(String uid) {
        if (!uids.contains(uid)) {
            return false;
        }
        currentUid = uid;
        setSource();
        reportError();
        return true;
    }

    @Override
    public boolean moveTo(String uid, VidAuth auth) {
        return moveTo(uid);
    }

    @Override
    public void updateVidAuth(VidAuth auth) {
    }

    @Override
    public String getCurrentUid() {
        return currentUid;
    }

    @Override
    public void clear() {
        uids.clear();
        currentUid = null;
    }

    @Override
    public void prepare() {
        // Unlike the Aliyun player, which loads the source and then calls its prepared listener,
        // prepare here only posts the one error allowed per source; the prepared, info, completion
        // and other listener setters discard their listener.
        reportError();
    }

    @Override
    public void start() {
        reportError();
    }

    @Override
    public void pause() {
    }

    @Override
    public void release() {
        errorListener = null;
        hasSource = false;
        uids.clear();
    }

    @Override
    public void seekTo(long position) {
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public float getSpeed() {
        return speed;
    }

    @Override
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    public void setLoop(boolean loop) {
    }

    @Override
    public void setMute(boolean mute) {
    }

    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void surfaceChanged() {
    }

    @Override
    public void redraw() {
    }

    @Override
    public MediaInfo getMediaInfo() {
        return null;
    }

    @Override
    public PlayerConfig getConfig() {
        return config;
    }

    @Override
    public void setConfig(PlayerConfig config) {
        this.config = config;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
    }

    @Override
    public void setOnStateChangedListener(OnStateChangedListener listener) {
    }

    @Override
    public void setOnRenderingStartListener(OnRenderingStartListener listener) {
    }

    @Override
    public void setOnLoadingStatusListener(OnLoadingStatusListener listener) {
    }
}
