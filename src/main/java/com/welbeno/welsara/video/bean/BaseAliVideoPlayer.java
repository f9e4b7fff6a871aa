/*
 * Owns one looping list player for an activity and the view it renders into. The constructor
 * creates and configures the player. getListPlayerContainer or getListPlayerTextureView inflates a
 * layout once, and that TextureView's surface callbacks attach, redraw and detach the player.
 * muteAudio requests or abandons audio focus with a listener that pauses the player, and clear
 * releases the player and empties both soft references. The activity is held softly, so
 * getBaseActivity can return null.
 */
package com.welbeno.welsara.video.bean;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.Nullable;

import com.aliyun.player.AliListPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.base.BaseActivity;

import java.lang.ref.SoftReference;

public class BaseAliVideoPlayer {
    /**
     * Soft, so the player does not keep the activity alive; its referent may become null before
     * clear is called.
     */
    @Nullable
    public final SoftReference<BaseActivity> baseActivitySoftReference;
    // 声明一个列表播放器
    public final AliListPlayer mAliListPlayer;
    // 列表播放器的显示控件
    public View mListPlayerContainer;
    public TextureView mListPlayerTextureView;
    /**
     * Once true, muteAudio returns true without touching audio focus; only
     * setRegisterAudioFocusChangeListenerYet resets it.
     */
    public boolean mRegisterAudioFocusChangeListenerYet = false;
    public AudioFocusChangeListenerImp audioFocusChangeListenerImp;

    public BaseAliVideoPlayer(BaseActivity baseActivity) {
        baseActivitySoftReference = new SoftReference<>(baseActivity);
        mAliListPlayer = AliPlayerFactory.createAliListPlayer(baseActivity);
        mAliListPlayer.setLoop(true);
        // Fields are changed on the object from getConfig and written back with setConfig;
        // mClearFrameWhenStop asks the player to clear its frame on stop.
        PlayerConfig config = mAliListPlayer.getConfig();
        config.mClearFrameWhenStop = true;
        mAliListPlayer.setConfig(config);
        audioFocusChangeListenerImp = new AudioFocusChangeListenerImp(mAliListPlayer);
    }

    private void initListPlayerView() {
        // Inflated without a parent, so the caller must attach mListPlayerContainer to its own
        // layout; it needs getBaseActivity to still return the activity.
        mListPlayerContainer = View.inflate(getBaseActivity(), R.layout.view_read_item_player_video, null);
        mListPlayerTextureView = mListPlayerContainer.findViewById(R.id.texture_view_video_content);
        mListPlayerTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            private Surface mListSurface;

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // The Surface is kept in mListSurface so onSurfaceTextureDestroyed can release it,
                // and redraw is requested so the player draws onto the new surface.
                Surface ListSurface = new Surface(surface);
                mListSurface = ListSurface;
                if (mAliListPlayer != null) {
                    mAliListPlayer.setSurface(ListSurface);
                    mAliListPlayer.redraw();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                if (mAliListPlayer != null) {
                    mAliListPlayer.redraw();
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                if (mAliListPlayer != null) {
                    // The player is detached before the Surface is released, so it stops using
                    // that Surface first; returning true lets the TextureView release the
                    // SurfaceTexture itself.
                    mAliListPlayer.setSurface(null);
                }
                if (mListSurface != null) {
                    mListSurface.release();
                    mListSurface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
    }

    @Nullable
    public BaseActivity getBaseActivity() {
        return baseActivitySoftReference != null ? baseActivitySoftReference.get() : null;
    }

    //初始化播放器视图容器
    private void initViewContainer() {
        // Inflation happens only on first use, so both getters return views from the same layout.
        if (mListPlayerContainer == null) {//列表播放页面的显示view
            initListPlayerView();
        }
    }

    public View getListPlayerContainer() {
        initViewContainer();
        return mListPlayerContainer;
    }

    public TextureView getListPlayerTextureView() {
        initViewContainer();
        return mListPlayerTextureView;
    }

    /**
     * A mute of true requests transient focus on the music stream, and false abandons focus. The
     * method returns true only when the AudioManager answers AUDIOFOCUS_REQUEST_GRANTED, or
     * returns true at once when the flag is already set. The flag is set before the null checks,
     * so even a call that returns false for a missing activity or AudioManager blocks later calls
     * until the flag is reset.
     */
    public boolean muteAudio(boolean mute) {
        if (mRegisterAudioFocusChangeListenerYet) {
            return true;
        }
        mRegisterAudioFocusChangeListenerYet = true;

        BaseActivity activity = getBaseActivity();
        if (activity == null) {
            return false;
        }
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return false;
        }
        int ret = mute ? audioManager.requestAudioFocus(audioFocusChangeListenerImp, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) : audioManager.abandonAudioFocus(audioFocusChangeListenerImp);
        return ret == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * Releases the player, then clears it, and empties both soft references, so getBaseActivity
     * returns null and the focus listener ignores later changes. Audio focus is not abandoned
     * here.
     */
    public void clear() {
        if (mAliListPlayer != null) {
            mAliListPlayer.release();
            mAliListPlayer.clear();
        }
        baseActivitySoftReference.clear();
        audioFocusChangeListenerImp.clear();
    }

    public void pauseVideoPlayer() {
        if (mAliListPlayer != null) {
            mAliListPlayer.pause();
        }
    }

    /**
     * Only delegates to clear.
     */
    public void destroyVideoPlayer() {
        clear();
    }

    public void setRegisterAudioFocusChangeListenerYet(boolean mRegisterAudioFocusChangeListenerYet) {
        this.mRegisterAudioFocusChangeListenerYet = mRegisterAudioFocusChangeListenerYet;
    }

    /**
     * Pauses the player on every focus change, gain or loss alike. The player is held through a
     * soft reference, and after clear this listener does nothing.
     */
    public static final class AudioFocusChangeListenerImp implements AudioManager.OnAudioFocusChangeListener {
        private final SoftReference<AliListPlayer> mAliListPlayerSoftReference;

        public AudioFocusChangeListenerImp(AliListPlayer aliListPlayer) {
            mAliListPlayerSoftReference = new SoftReference<>(aliListPlayer);
        }

        @Override
        public void onAudioFocusChange(int focusChange) {
            AliListPlayer aliListPlayer = mAliListPlayerSoftReference.get();
            if (aliListPlayer == null) {
                return;
            }
            aliListPlayer.pause();
        }

        public void clear(){
            mAliListPlayerSoftReference.clear();
        }
    }
}
