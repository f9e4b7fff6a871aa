/*
 * Keeps an in-memory record of the cover names chosen per comic, keyed by comic id, with one
 * horizontal and one vertical name in each entry. One shared instance is created through a nested
 * holder class. The map is created lazily on the first add, so every reader first checks it for
 * null. Adding a selection overwrites only the orientation that the item reports. Removing one
 * blanks that orientation but keeps the entry. The whole map can also be read or swapped out
 * directly, and listToMap builds such a map from a list.
 */
package com.welbeno.welsara.cover.model.source;

import com.welbeno.welsara.cover.model.bean.ComicCoverBean;
import com.welbeno.welsara.cover.model.bean.CoverSelectItemBean;

import java.util.HashMap;
import java.util.List;

public class ComicCoverCache {

    /**
     * Stays null until the first addNewCoverToMap or setComicCoverMap call, and setComicCoverMap
     * can make it null again.
     */
    private HashMap<String, ComicCoverBean> mComicCoverMap;

    /**
     * The JVM initializes this nested class, and so builds INSTANCE, only on the first getInstance
     * call, and it does so exactly once.
     */
    private static class Holder {
        private static final ComicCoverCache INSTANCE = new ComicCoverCache();
    }

    public static ComicCoverCache getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Merges into any existing entry instead of replacing it. Adding a horizontal item and then a
     * vertical item for comic "42" leaves one bean holding both names. A null item is ignored.
     */
    public void addNewCoverToMap(String comicId, CoverSelectItemBean coverSelectItemBean) {
        if (coverSelectItemBean == null) {
            return;
        }
        if (mComicCoverMap == null) {
            mComicCoverMap = new HashMap<>();
        }
        ComicCoverBean comicCoverBean = null;
        if (mComicCoverMap.containsKey(comicId)) {
            comicCoverBean = mComicCoverMap.get(comicId);
        }
        // This also covers a key that is present but mapped to null.
        if (comicCoverBean == null) {
            comicCoverBean = new ComicCoverBean();
            comicCoverBean.comicId = comicId;
        }
        if (coverSelectItemBean.isHorizontalType()) {
            comicCoverBean.horizontalCoverName = coverSelectItemBean.coverName;
        } else {
            comicCoverBean.verticalCoverName = coverSelectItemBean.coverName;
        }
        mComicCoverMap.put(comicId, comicCoverBean);
    }

    /**
     * Returns null when the map is missing or empty, when the id is absent, or when the id maps to
     * null.
     */
    public ComicCoverBean getComicCoverBean(String comicId) {
        if (hasComicCover(comicId)) {
            return mComicCoverMap.get(comicId);
        }
        return null;
    }

    /**
     * Can return an empty string after removeCover has blanked the vertical name.
     */
    public String getVerticalCoverName(String comicId) {
        ComicCoverBean comicCoverBean = getComicCoverBean(comicId);
        if (comicCoverBean != null) {
            return comicCoverBean.verticalCoverName;
        }
        return null;
    }

    public boolean hasComicCover(String comicId) {
        if (mComicCoverMap == null || mComicCoverMap.isEmpty()) {
            return false;
        }
        return mComicCoverMap.containsKey(comicId);
    }

    /**
     * Returns null, not an empty map, for a null or empty list. When comic ids repeat, the later
     * bean wins. The result is not stored in the cache unless it is passed to setComicCoverMap.
     */
    public HashMap<String, ComicCoverBean> listToMap(List<ComicCoverBean> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        HashMap<String, ComicCoverBean> map = new HashMap<>();
        for (ComicCoverBean coverBean : list) {
            map.put(coverBean.comicId, coverBean);
        }
        return map;
    }

    /**
     * Only blanks the chosen orientation to an empty string. The entry stays, so hasComicCover
     * still returns true for that id.
     */
    public void removeCover(String comicId, boolean isHorizontal) {
        if(mComicCoverMap == null){
            return;
        }
        if(mComicCoverMap.containsKey(comicId)){
            ComicCoverBean comicCoverBean = mComicCoverMap.get(comicId);
            if(comicCoverBean != null){
                if(isHorizontal){
                    comicCoverBean.horizontalCoverName = "";
                }else {
                    comicCoverBean.verticalCoverName = "";
                }
                mComicCoverMap.put(comicId, comicCoverBean);
            }
        }
    }

    /**
     * Returns the live map or null, so any change a caller makes to it changes the cache.
     */
    public HashMap<String, ComicCoverBean> getComicCoverMap() {
        return mComicCoverMap;
    }

    /**
     * Replaces the whole cache. Passing null puts it back in the state before the first add.
     */
    public void setComicCoverMap(HashMap<String, ComicCoverBean> comicCoverMap) {
        mComicCoverMap = comicCoverMap;
    }
}
