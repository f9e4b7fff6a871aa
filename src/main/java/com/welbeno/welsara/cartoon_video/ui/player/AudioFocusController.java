/*
 * Requests and abandons transient audio focus for the player view through the system AudioManager,
 * and reports any focus change back to it as status 4. The player is held through a SoftReference,
 * so each call first checks that it and its activity are still reachable.
 */
package com.welbeno.welsara.cartoon_video.ui.player;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

import java.lang.ref.SoftReference;

public class AudioFocusController implements AudioManager.OnAudioFocusChangeListener {

    private final SoftReference<ComicCartoonVideoPlayerBase> playerRef;
    private boolean hasAudioFocus;

    public AudioFocusController(ComicCartoonVideoPlayerBase video) {
        this.playerRef = new SoftReference<>(video);
    }

    /**
     * Passing true requests transient focus on the music stream, returning true at once if focus
     * is already held; passing false abandons focus. hasAudioFocus becomes true only after a
     * granted request and is cleared by every abandon. A missing player, activity or AudioManager
     * returns false.
     */
    public boolean requestAudioFocus(boolean requestFocus) {
        if (requestFocus && hasAudioFocus) {
            return true;
        }
        if (getPlayer() == null) {
            return false;
        }
        Activity baseActivity = getPlayer().getBaseActivity();
        if (baseActivity == null) {
            return false;
        }
        AudioManager am = (AudioManager) baseActivity.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            return false;
        }
        int result = requestFocus ?
                am.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) :
                am.abandonAudioFocus(this);
        hasAudioFocus = requestFocus && result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (getPlayer() != null) {
            getPlayer().onVideoStatusChanged(4);
        }
    }

    private ComicCartoonVideoPlayerBase getPlayer() {
        return playerRef.get();
    }
}
