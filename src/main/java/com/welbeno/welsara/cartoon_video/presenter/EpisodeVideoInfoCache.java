/*
 * Holds episode video info in memory keyed by episode_id. A later put with the same id replaces
 * the earlier entry, and clear empties the cache.
 */
package com.welbeno.welsara.cartoon_video.presenter;

import com.welbeno.welsara.cartoon_video.bean.CartoonEpisodeVideoInfo;

import java.util.HashMap;

public class EpisodeVideoInfoCache {
    private final HashMap<String, CartoonEpisodeVideoInfo> videoInfos = new HashMap<>();

    public void put(CartoonEpisodeVideoInfo videoInfo) {
        videoInfos.put(videoInfo.episode_id, videoInfo);
    }

    public void clear() {
        videoInfos.clear();
    }

    public CartoonEpisodeVideoInfo get(String episodeId) {
        return videoInfos.get(episodeId);
    }

    public boolean contains(String episodeId) {
        return videoInfos.containsKey(episodeId);
    }
}
