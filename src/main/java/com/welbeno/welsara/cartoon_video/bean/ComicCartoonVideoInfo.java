/*
 * Holds one cartoon's detail data and the viewer's place in it: header fields, the full episode
 * list, the current-episode fields and the last selected episode. The flat current_chapter_* and
 * play_position fields are read once into a lazily built CurrentPlayCartoonEpisode. Later lookups
 * such as findLastPlayEpisode and getLast_chapter_play_position go through that snapshot.
 * findLastPlayEpisode marks one episode selected and records it with its index, and setUnlockInfo
 * pushes purchase state into each episode.
 */
package com.welbeno.welsara.cartoon_video.bean;

import com.cytatro.utils.CollectionUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class ComicCartoonVideoInfo implements Serializable {

    private static final long serialVersionUID = -3574297853835225440L;
    public final static String STATUS_CARTOON_FINISH = "FINISH";
    public final static String STATUS_CARTOON_UPDATE_GOING = "UPDATING";

    public String anim_name;
    public String anim_feature;
    public String anim_desc;
    public String update_progress_type_text;
    public String update_progress_type;
    public String update_rule;
    public String last_chapter_title;
    public long anim_id;
    public int anim_view;
    public int chapters_count;
    public int author_name;
    public int relate_comic_id;
    public boolean already_collect;

    public String copyright_type_text;

    /**
     * Defaults to 1; emptyItem sets 2, and isDataEmpty treats 2 as empty whatever the episode list
     * holds.
     */
    @ComicCartoonInfoStatus
    public int cartoonInfoStatus = 1;


    public List<CartoonTypeTag> animation_class_list;
    //全部分集漫画
    public List<ComicCartoonEpisodeBean> chapter_list;
    //当前播放的漫画 章节名
    public String current_chapter_name;
    //当前观看的集数 ID
    public int current_chapter_id;
    //当前观看集数标题
    public String current_chapter_title;
    //当前观看集数封面截图
    public List<String> current_chapter_covers_list;

    //记录最后一次播放的position
    public int play_position;

    //上一次选中的item
    public ComicCartoonEpisodeBean lastSelectItem;
    /**
     * Stays -1 until findLastPlayEpisode stores the index in chapter_list of the episode it
     * selects.
     */
    public int lastSelectPosition = -1;

    /**
     * Built on the first getCurrentPlayCartoonEpisode call from the flat current-episode fields;
     * later edits to those fields do not reach it.
     */
    private CurrentPlayCartoonEpisode currentPlayCartoonEpisode;

    public CartoonEpisodeUnlockInfo mCartoonEpisodeUnlockInfo;

    /**
     * Placeholder whose status 2 keeps isDataEmpty true even if an episode list is attached later.
     */
    public static ComicCartoonVideoInfo emptyItem() {
        ComicCartoonVideoInfo empty = new ComicCartoonVideoInfo();
        empty.cartoonInfoStatus = 2;
        return empty;
    }

    public String getCopyright_type_text() {
        return copyright_type_text;
    }

    public void setCopyright_type_text(String copyright_type_text) {
        this.copyright_type_text = copyright_type_text;
    }

    /**
     * Clamps the view count to at least 1 and writes the clamped value back, so 0 or -5 both
     * become 1 and stay 1.
     */
    public int getPlayNumCount() {
        if (anim_view <= 0) {
            anim_view = 1;
        }
        return anim_view;
    }

    /**
     * Copies the header scalars and a separate current-episode snapshot; the episode and tag
     * lists, the two text fields, unlock info and selection state keep their defaults in the copy.
     */
    public ComicCartoonVideoInfo deepCopy() {
        ComicCartoonVideoInfo deepItem = new ComicCartoonVideoInfo();
        deepItem.anim_name = this.anim_name;
        deepItem.anim_feature = this.anim_feature;
        deepItem.anim_desc = this.anim_desc;
        deepItem.update_progress_type = this.update_progress_type;
        deepItem.update_rule = this.update_rule;
        deepItem.last_chapter_title = this.last_chapter_title;
        deepItem.anim_id = this.anim_id;
        deepItem.anim_view = this.anim_view;
        deepItem.chapters_count = this.chapters_count;
        deepItem.author_name = this.author_name;
        deepItem.relate_comic_id = this.relate_comic_id;
        deepItem.already_collect = this.already_collect;

        // The getter builds the snapshot when absent, so this test always passes and the copy
        // always gets its own snapshot.
        if (this.getCurrentPlayCartoonEpisode() != null) {
            deepItem.currentPlayCartoonEpisode = this.currentPlayCartoonEpisode.deepCopy();
        }

        return deepItem;
    }

    public boolean isFinishUpdate() {
        // Case-insensitive, so "finish" also counts; a null progress type gives false.
        return STATUS_CARTOON_FINISH.equalsIgnoreCase(this.update_progress_type);
    }

    public boolean isCartoonCollect() {
        return already_collect;
    }

    public void setNewCollectStatus(boolean status) {
        this.already_collect = status;
    }

    public long getCartoonId() {
        return anim_id;
    }

    public String getCartoonIdStr() {
        return String.valueOf(anim_id);
    }

    public String getAnimRelateComicIdStr() {
        // Zero or negative ids give an empty string; 37 gives "37".
        if (relate_comic_id <= 0) {
            return "";
        }
        return "" + relate_comic_id;
    }

    public ComicCartoonEpisodeBean getLastEpisode() {
        return CollectionUtils.getLastElement(getAllComicCartoonEpisodeBean());
    }

    /**
     * 根据ID查找上一次播放的item
     *
     * @param lastPlayEpisodeId
     */
    public void findLastPlayEpisode(String lastPlayEpisodeId) {
        // An invalid id falls back to the snapshot's id, for example 0 becomes "0", which is
        // checked again below.
        if (ComicCartoonEpisodeBean.isEpisodeIdUnvalid(lastPlayEpisodeId)) {
            //ID无效时，使用当前正在播放的ID 来更新last Play Item
            lastPlayEpisodeId = getCurrentPlayCartoonEpisode().getCurrent_chapter_idStr();
        }

        ComicCartoonEpisodeBean lastPlayItem = null;
        int position = -1;
        // Ids compare as strings through getEpisodeIdStr and null entries are skipped; with ids
        // 11, 12, 13 and "12" the loop stops at index 1, and that episode also receives the
        // snapshot's play position.
        if (!ComicCartoonEpisodeBean.isEpisodeIdUnvalid(lastPlayEpisodeId)) {
            int size = this.chapter_list.size();
            for (int i = 0; i < size; i++) {
                ComicCartoonEpisodeBean itemBean = this.chapter_list.get(i);
                if (itemBean == null) {
                    continue;
                }
                if (Objects.equals(lastPlayEpisodeId, itemBean.getEpisodeIdStr())) {
                    lastPlayItem = itemBean;
                    position = i;
                    //更新这一集的最后播放位置
                    lastPlayItem.setLastPlayPosition(this.getLast_chapter_play_position());
                    // break
                    i = size;
                }
            }
        }

        // With no match, or an id that is still invalid, the first episode at index 0 is used
        // without a play position; chapter_list must be non-null and non-empty here, or this
        // throws.
        if (lastPlayItem == null) {
            lastPlayItem = this.chapter_list.get(0);
            position = 0;
        }

        handleLastPlayItem(lastPlayItem, position);
    }

    /**
     * Marks the chosen episode selected and stores it with its index; item must be non-null.
     */
    private void handleLastPlayItem(ComicCartoonEpisodeBean item, int position) {
        item.setSelect(true);
        this.setLastSelectEpisodeItem(item);
        this.setLastSelectEpisodePosition(position);
    }

    public CurrentPlayCartoonEpisode getCurrentPlayCartoonEpisode() {
        if (currentPlayCartoonEpisode == null) {
            currentPlayCartoonEpisode = CurrentPlayCartoonEpisode.create(this);
        }
        return currentPlayCartoonEpisode;
    }

    public String getLastPlayEpisodeId() {
        return String.valueOf(getCurrentPlayCartoonEpisode().getCurrent_chapter_id());
    }


    /**
     * True for status 2, or when CollectionUtils reports chapter_list empty.
     */
    public boolean isDataEmpty() {
        return this.cartoonInfoStatus == 2
                || CollectionUtils.isListEmpty(chapter_list);
    }

    public List<ComicCartoonEpisodeBean> getAllComicCartoonEpisodeBean() {
        return chapter_list;
    }

    public String getCartoonName() {
        return anim_name;
    }

    public List<String> getCartoonTypeTag() {
        return CartoonTypeTag.getCartoonTypeTagList(animation_class_list);
    }

    public String getLast_chapter_title() {
        return last_chapter_title;
    }

    public void setLast_chapter_title(String last_chapter_title) {
        this.last_chapter_title = last_chapter_title;
    }

    /**
     * Read from the snapshot, so the int play_position comes back widened to long.
     */
    public long getLast_chapter_play_position() {
        return getCurrentPlayCartoonEpisode().getPlay_position();
    }

    public String getCartoonDescription() {
        return anim_desc;
    }

    public String getUpdateTimeDescription() {
        return update_rule;
    }

    /**
     * Returns early on empty data and leaves the old unlock info in place; otherwise it stores the
     * argument, even null, and applies only a non-empty one to every episode.
     */
    public void setUnlockInfo(CartoonEpisodeUnlockInfo cartoonEpisodeUnlockInfo) {
        if (isDataEmpty()) {
            return;
        }
        mCartoonEpisodeUnlockInfo = cartoonEpisodeUnlockInfo;
        if (cartoonEpisodeUnlockInfo == null || cartoonEpisodeUnlockInfo.isEmpty()) {
            return;
        }
        for (ComicCartoonEpisodeBean episodeBean : chapter_list) {
            cartoonEpisodeUnlockInfo.handleSingleEpisodeBought(episodeBean);
        }
    }

    public CartoonEpisodeUnlockInfo getCartoonEpisodeUnlockInfo() {
        return mCartoonEpisodeUnlockInfo;
    }

    public ComicCartoonEpisodeBean getLastSelectEpisodeItem() {
        return lastSelectItem;
    }

    public void setLastSelectEpisodeItem(ComicCartoonEpisodeBean lastSelectItem) {
        this.lastSelectItem = lastSelectItem;
    }

    public int getLastSelectEpisodePosition() {
        return lastSelectPosition;
    }

    public void setLastSelectEpisodePosition(int lastSelectPosition) {
        this.lastSelectPosition = lastSelectPosition;
    }
}
