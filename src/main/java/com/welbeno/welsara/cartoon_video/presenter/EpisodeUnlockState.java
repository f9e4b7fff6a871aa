/*
 * Holds an episode unlock status and its source tag, plus the unlock details taken from a server
 * response when the status is unlocked.
 */
package com.welbeno.welsara.cartoon_video.presenter;

import com.welbeno.welsara.cartoon_video.bean.SingleCartoonEpisodeUnlockInfo;
import com.welbeno.welsara.cartoon_video.bean.UnlockEpisodeResponse;

import java.util.List;

public class EpisodeUnlockState {
    public @interface UnlockStateFlag {
        int STATE_UNLOCKED = 1;
        int STATE_LOCKED = 2;
        int STATE_LOADING = 3;
        int STATE_UNKNOWN = 4;
    }

    /**
     * The list is taken from the response only for STATE_UNLOCKED with a non-null response. For
     * example, STATE_LOCKED leaves unlockInfoList null even when the response has entries.
     */
    public static EpisodeUnlockState of(UnlockEpisodeResponse response, @UnlockStateFlag int state, String sourceTag) {
        EpisodeUnlockState newState = new EpisodeUnlockState();
        newState.state = state;
        newState.sourceTag = sourceTag;
        if (UnlockStateFlag.STATE_UNLOCKED == state && null != response) {
            newState.unlockInfoList = response.unlock_info_list;
        }
        return newState;
    }

    /**
     * Defaults to STATE_UNKNOWN when an instance is built without of().
     */
    public @UnlockStateFlag
    int state = UnlockStateFlag.STATE_UNKNOWN;

    public List<SingleCartoonEpisodeUnlockInfo> unlockInfoList;

    public String sourceTag;

    public List<SingleCartoonEpisodeUnlockInfo> getUnlockInfoList() {
        return unlockInfoList;
    }

    public boolean isUnlocked() {
        return UnlockStateFlag.STATE_UNLOCKED == state;
    }
}
