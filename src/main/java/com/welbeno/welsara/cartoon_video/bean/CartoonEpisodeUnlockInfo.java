/*
 * Keeps a per-episode unlock lookup keyed by episode id, filled from lists and queried to mark
 * episodes as bought or unlocked. handleAllEpisodeUnlockInfo replaces the map's contents and
 * addNewEpisodeUnlockInfo merges into it. Both mark the object non-empty even when the list is
 * null or empty. Instances come only from newItem().
 */
package com.welbeno.welsara.cartoon_video.bean;

import com.cytatro.utils.CollectionUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class CartoonEpisodeUnlockInfo implements Serializable {
    private static final long serialVersionUID = 7198596869830696765L;
    /**
     * Starts true and turns false on the first fill call, so it means never loaded rather than
     * having no entries.
     */
    private boolean isEmpty = true;
    public HashMap<Long, SingleCartoonEpisodeUnlockInfo> allEpisodeUnlockInfoMap;

    private CartoonEpisodeUnlockInfo() {
    }

    public void handleAllEpisodeUnlockInfo(List<SingleCartoonEpisodeUnlockInfo> singleCartoonEpisodeUnlockInfoList) {
        handleAllEpisodeUnlockInfo(singleCartoonEpisodeUnlockInfoList, true);
    }

    public void handleSingleEpisodeBought(ComicCartoonEpisodeBean episodeInfo) {
        if (episodeInfo == null) {
            return;
        }
        // When the map is null or empty, the episode's flags are left as they were, not reset to
        // false.
        if (CollectionUtils.isMapNotEmpty(allEpisodeUnlockInfoMap)) {
            SingleCartoonEpisodeUnlockInfo singleCartoonEpisodeUnlockInfo = allEpisodeUnlockInfoMap.get(episodeInfo.getEpisodeIdLong());
            if (singleCartoonEpisodeUnlockInfo != null) {
                // A found entry always counts as unlocked, while bought follows the entry's own
                // flag.
                episodeInfo.setBoughtEpisodeYet(singleCartoonEpisodeUnlockInfo.hadBoughtEpisode());
                episodeInfo.setUnlockYet(true);
            } else {
                episodeInfo.setBoughtEpisodeYet(false);
                episodeInfo.setUnlockYet(false);
            }
        }
    }

    public boolean hasEpisodeBought(ComicCartoonEpisodeBean episodeInfo) {
        if (episodeInfo == null) {
            return false;
        }
        if (CollectionUtils.isMapNotEmpty(allEpisodeUnlockInfoMap)) {
            SingleCartoonEpisodeUnlockInfo singleCartoonEpisodeUnlockInfo = allEpisodeUnlockInfoMap.get(episodeInfo.getEpisodeIdLong());
            if (singleCartoonEpisodeUnlockInfo != null) {
                return singleCartoonEpisodeUnlockInfo.hadBoughtEpisode();
            }
        }
        return false;
    }

    /**
     * With isClear true, prior entries are dropped; with false they are kept, and a later entry
     * with the same id overwrites the earlier one.
     */
    private void handleAllEpisodeUnlockInfo(List<SingleCartoonEpisodeUnlockInfo> singleCartoonEpisodeUnlockInfoList, boolean isClear) {
        if (allEpisodeUnlockInfoMap == null) {
            allEpisodeUnlockInfoMap = new HashMap<>();
        } else if (isClear) {
            allEpisodeUnlockInfoMap.clear();
        }
        this.isEmpty = false;
        if (CollectionUtils.isListNotEmpty(singleCartoonEpisodeUnlockInfoList)) {
            for (SingleCartoonEpisodeUnlockInfo singleCartoonEpisodeUnlockInfo : singleCartoonEpisodeUnlockInfoList) {
                allEpisodeUnlockInfoMap.put(singleCartoonEpisodeUnlockInfo.getEpisodeId(), singleCartoonEpisodeUnlockInfo);
            }
        }
    }

    public static CartoonEpisodeUnlockInfo newItem() {
        return new CartoonEpisodeUnlockInfo();
    }

    public void addNewEpisodeUnlockInfo(List<SingleCartoonEpisodeUnlockInfo> singleCartoonEpisodeUnlockInfoList) {
        handleAllEpisodeUnlockInfo(singleCartoonEpisodeUnlockInfoList, false);
    }

    public boolean isEmpty() {
        return isEmpty;
    }
}
