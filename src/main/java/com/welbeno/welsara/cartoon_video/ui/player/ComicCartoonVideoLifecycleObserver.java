/*
 * Turns activity lifecycle events into status changes on the player inherited from
 * PlayerLayerBase, each tagged with behavior owner 1. Pause moves to status 4, resume moves from 4
 * back to status 2, and destroy moves to status 12. Pause and resume both return early on 12, so
 * no later event changes the status after destroy.
 */
package com.welbeno.welsara.cartoon_video.ui.player;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.welbeno.welsara.cartoon_video.bean.CartoonPlayerStatus;
import com.welbeno.welsara.cartoon_video.bean.IPlayerBehaviorOwner;

public class ComicCartoonVideoLifecycleObserver extends PlayerLayerBase implements LifecycleObserver {

    public ComicCartoonVideoLifecycleObserver(ComicCartoonVideoPlayerBase cartoonVideoPlayerBase) {
        super(cartoonVideoPlayerBase);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        pausePlayback(1);
    }

    public void pausePlayback(@IPlayerBehaviorOwner int iPlayerBehaviorOwner) {
        CartoonPlayerStatus cartoonPlayerStatus = player.getCartoonPlayerStatus();
        int originStatus = cartoonPlayerStatus.playerStatus;
        // Already at 4 or at 12 there is nothing to change, which also stops a repeated pause from
        // sending a second status.
        if (4 == originStatus) {
            return;
        }
        if (12 == originStatus) {
            return;
        }
        CartoonPlayerStatus playerStatus = new CartoonPlayerStatus(iPlayerBehaviorOwner, 4);
        player.onPlayerStatusChanged(playerStatus);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        resumePlayback(1);
    }


    private void resumePlayback(@IPlayerBehaviorOwner int iPlayerBehaviorOwner) {
        CartoonPlayerStatus cartoonPlayerStatus = player.getCartoonPlayerStatus();
        int originStatus = cartoonPlayerStatus.playerStatus;
        if (12 == originStatus) {
            return;
        }
        if (4 != originStatus) {
            return;
        }
        // A pause recorded under owner 2 is not undone by an owner 1 call: if the stored last
        // owner is 2, ON_RESUME leaves the status at 4.
        if (2 == cartoonPlayerStatus.lastPlayerBehaviorOwner
                && 1 == iPlayerBehaviorOwner) {
            return;
        }
        CartoonPlayerStatus playerStatus = new CartoonPlayerStatus(iPlayerBehaviorOwner, 2);
        player.onPlayerStatusChanged(playerStatus);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        CartoonPlayerStatus originStatus = player.getCartoonPlayerStatus();
        // This guard keeps a second destroy event from dispatching 12 again.
        if (12 == originStatus.playerStatus) {
            return;
        }
        CartoonPlayerStatus playerStatus = new CartoonPlayerStatus(1, 12);
        player.onPlayerStatusChanged(playerStatus);
    }
}
