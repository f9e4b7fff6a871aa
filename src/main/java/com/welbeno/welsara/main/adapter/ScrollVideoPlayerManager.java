/*
 * Keeps the ordered list of home-section video players and which of them is current, so play can
 * be handed from one entry to the next. setPlayers replaces the list and resumes the current
 * player if it is still present. switchTo picks the entry after the given one, wrapping to the
 * first, and pauses the given and the old current player. pauseOthers pauses the current player
 * unless it is the caller's. Entries are soft references, so one whose player has been collected
 * yields null and is skipped.
 */
package com.welbeno.welsara.main.adapter;

import com.cytatro.utils.CollectionUtils;

import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

public class ScrollVideoPlayerManager {

    /**
     * Guards playerRefs and currentRef inside switchTo and setPlayers.
     */
    private final Object lock = new Object();

    private SoftReference<HomeSectionLifecycle> currentRef = null;

    private final LinkedList<SoftReference<HomeSectionLifecycle>> playerRefs = new LinkedList<>();

    private void releasePlayer(SoftReference<HomeSectionLifecycle> playerRef) {
        if (playerRef == null || playerRef.get() == null) {
            return;
        }
        playerRef.get().pause();
    }

    /**
     * Pauses the given player, then pauses the current one if it is a different object, and clears
     * currentRef in every case.
     */
    private void releaseCurrentPlayer(HomeSectionLifecycle notReleasePlayer) {
        if (notReleasePlayer != null) {
            notReleasePlayer.pause();
        }
        if (currentRef != null && !Objects.equals(notReleasePlayer, currentRef.get())) {
            releasePlayer(currentRef);
        }
        currentRef = null;
    }

    public void switchTo(HomeSectionLifecycle newPlayer) {
        synchronized (lock) {
            if (CollectionUtils.isListEmpty(playerRefs)) {
                releaseCurrentPlayer(newPlayer);
                return;
            }
            SoftReference<HomeSectionLifecycle> nextPlayerRef = playerRefs.peekLast();
            // Wraps to the first entry when there is a single entry, when the given player is
            // last, or when none is given; with [A, B, C], switchTo(C) and switchTo(null) both
            // pick A.
            if (1 == playerRefs.size() || (nextPlayerRef != null && Objects.equals(nextPlayerRef.get(), newPlayer)) || newPlayer == null) {
                nextPlayerRef = playerRefs.peekFirst();
            } else {
                nextPlayerRef = null;
                Iterator<SoftReference<HomeSectionLifecycle>> interator = playerRefs.iterator();
                while (interator.hasNext()) {
                    SoftReference<HomeSectionLifecycle> next = interator.next();
                    if (next != null && Objects.equals(next.get(), newPlayer)) {
                        // Takes the entry after the first match; a match in last position was sent
                        // to the wrap-around branch above, so this next() always has an element.
                        nextPlayerRef = interator.next();
                        break;
                    }
                }
                if (nextPlayerRef == null) {
                    nextPlayerRef = playerRefs.peekFirst();
                }
            }
            if (nextPlayerRef == null || nextPlayerRef.get() == null) {
                releaseCurrentPlayer(newPlayer);
                return;
            }
            HomeSectionLifecycle player = nextPlayerRef.get();
            // True only when the chosen entry is the given player itself, as with a one-entry
            // list. Otherwise, if a player was given, it and the old current are paused and the
            // chosen one gets setActive(false); e.g. switchTo(A) on [A, B, C] pauses A and picks
            // B.
            boolean needResume = Objects.equals(newPlayer, player);
            if (!needResume && newPlayer != null) {
                releaseCurrentPlayer(newPlayer);
            }
            player.setActive(needResume);
            currentRef = nextPlayerRef;
        }
    }

    public void pauseOthers(HomeSectionLifecycle notifyPlayer) {
        if (currentRef == null || currentRef.get() == null) {
            return;
        }
        HomeSectionLifecycle currentPlayer = currentRef.get();
        if (Objects.equals(currentPlayer, notifyPlayer)) {
            return;
        }
        currentPlayer.pause();
    }

    public void setPlayers(List<HomeSectionLifecycle> callbacks) {
        synchronized (lock) {
            playerRefs.clear();
            // An empty list returns here and leaves currentRef as it was.
            if (CollectionUtils.isListEmpty(callbacks)) {
                return;
            }
            boolean currentCanResume = false;
            for (HomeSectionLifecycle callback : callbacks) {
                SoftReference<HomeSectionLifecycle> newRef = new SoftReference<>(callback);
                playerRefs.add(newRef);
                if (!currentCanResume && currentRef != null && Objects.equals(currentRef.get(), callback)) {
                    currentCanResume = true;
                }
            }
            if (currentRef == null) {
                // With no current player the first entry is chosen; switchTo takes the same lock
                // again, which works because Java's intrinsic locks are reentrant.
                switchTo(null);
            } else if (currentCanResume) {
                // 尝试恢复被暂停的的视频
                HomeSectionLifecycle currentPlayer = currentRef.get();
                if (currentPlayer != null) {
                    currentPlayer.resume();
                }
            }
        }
    }

    private ScrollVideoPlayerManager() {

    }

    public static ScrollVideoPlayerManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final ScrollVideoPlayerManager INSTANCE = new ScrollVideoPlayerManager();
    }


}
