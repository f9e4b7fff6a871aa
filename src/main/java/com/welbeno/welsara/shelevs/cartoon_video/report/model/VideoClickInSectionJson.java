/*
 * Builds click-tracking records for an animation card from five kinds of source bean, one static
 * transFromData overload each. Every overload copies the id as a string, the name, an update label
 * and the click type. The position is stored plus one, except for HomePageVideoItemBean, which
 * keeps it unchanged. Only the HomeCartoonVideoBean and HomePageVideoItemBean overloads fill the
 * comma-joined class tags and relatedCid; the others leave both empty. Update labels come from
 * VideosInSectionJson.updateInfo, so the click and exposure records share the same text.
 */
package com.welbeno.welsara.shelevs.cartoon_video.report.model;

import androidx.annotation.Keep;

import com.welbeno.welsara.cartoon_video.bean.HomeAnimClassBean;
import com.welbeno.welsara.cartoon_video.bean.HomeCartoonVideoBean;
import com.welbeno.welsara.main.bean.HomePageVideoItemBean;
import com.welbeno.welsara.shelevs.cartoon_video.bean.BuyRecordCartoonBean;
import com.welbeno.welsara.shelevs.cartoon_video.bean.CartoonNetCollectBean;
import com.welbeno.welsara.shelevs.cartoon_video.bean.CartoonNetHistoryBean;
import com.cytatro.utils.CollectionUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 控件或者view 点击埋点 Json
 */
@Keep
public class VideoClickInSectionJson implements Serializable {

    private static final long serialVersionUID = -5977608103068417719L;
    /**
     * String form of the source bean's anim_id.
     */
    public String video_id;
    public String video_name;// String
    public int location_code_list;// int 动漫频道的卡片移除从0开始+1
    public String video_tag;// String 标签以 , 来进行分割,
    public String update_rate;// String 更新标签说明,
    /**
     * Related comic id from the home beans; empty for collect, history and purchase sources.
     */
    public String relatedCid;
    /**
     * The tagType argument, copied unchanged.
     */
    public String click_type;

    /**
     * 动画的热门section转化为 Item 映射
     */
    public static VideoClickInSectionJson transFromData(int location_code_list, String tagType, HomeCartoonVideoBean
            homeCartoonVideoBean) {
        // homeCartoonVideoBean must not be null, since its fields are read directly.
        VideoClickInSectionJson videoClickInSectionJson = new VideoClickInSectionJson();
        StringBuilder stringBuilder = new StringBuilder();
        List<HomeAnimClassBean> homeAnimClassBeanList = homeCartoonVideoBean.homeAnimClassBeanList;
        // Joins the class names with commas and no trailing comma. Example: A, B, C gives "A,B,C".
        // A null or empty list leaves video_tag as "".
        if (CollectionUtils.isListNotEmpty(homeAnimClassBeanList)) {
            for (int i = 0; i < homeAnimClassBeanList.size(); i++) {
                if (i == homeAnimClassBeanList.size() - 1) {
                    stringBuilder.append(homeAnimClassBeanList.get(i).class_name);
                } else {
                    stringBuilder.append(homeAnimClassBeanList.get(i).class_name).append(",");
                }
            }
        }
        videoClickInSectionJson.video_id = String.valueOf(homeCartoonVideoBean.anim_id);
        videoClickInSectionJson.video_name = homeCartoonVideoBean.anim_name;
        // Stored as the index plus one. Example: card index 0 is recorded as 1.
        videoClickInSectionJson.location_code_list = location_code_list + 1;
        videoClickInSectionJson.video_tag = stringBuilder.toString();
        videoClickInSectionJson.update_rate = updateInfo(homeCartoonVideoBean.update_progress_type, homeCartoonVideoBean
                .chapters_count, homeCartoonVideoBean.last_chapter_title);
        videoClickInSectionJson.relatedCid = homeCartoonVideoBean.anim_relate_comic_id;
        videoClickInSectionJson.click_type = tagType;
        return videoClickInSectionJson;
    }

    /**
     * Source is a collected cartoon. Tags and relatedCid are set to "", and the position is
     * shifted by one.
     */
    public static VideoClickInSectionJson transFromData(int location_code_list, String tagType, CartoonNetCollectBean
            cartoonNetCollectBean) {
        VideoClickInSectionJson videoClickInSectionJson = new VideoClickInSectionJson();
        videoClickInSectionJson.video_id = String.valueOf(cartoonNetCollectBean.anim_id);
        videoClickInSectionJson.video_name = cartoonNetCollectBean.anim_name;
        videoClickInSectionJson.location_code_list = location_code_list + 1;
        videoClickInSectionJson.video_tag = "";
        videoClickInSectionJson.update_rate = updateInfo(cartoonNetCollectBean.update_progress_type,
                cartoonNetCollectBean.chapters_count, cartoonNetCollectBean.last_chapter_title);
        videoClickInSectionJson.relatedCid = "";
        videoClickInSectionJson.click_type = tagType;
        return videoClickInSectionJson;
    }

    /**
     * Source is a history entry, filled the same way as the collected-cartoon overload.
     */
    public static VideoClickInSectionJson transFromData(int location_code_list, String tagType, CartoonNetHistoryBean
            cartoonNetHistoryBean) {
        VideoClickInSectionJson videoClickInSectionJson = new VideoClickInSectionJson();
        videoClickInSectionJson.video_id = String.valueOf(cartoonNetHistoryBean.anim_id);
        videoClickInSectionJson.video_name = cartoonNetHistoryBean.anim_name;
        videoClickInSectionJson.location_code_list = location_code_list + 1;
        videoClickInSectionJson.video_tag = "";
        videoClickInSectionJson.update_rate = updateInfo(cartoonNetHistoryBean.update_progress_type,
                cartoonNetHistoryBean.chapters_count, cartoonNetHistoryBean.last_chapter_title);
        videoClickInSectionJson.relatedCid = "";
        videoClickInSectionJson.click_type = tagType;
        return videoClickInSectionJson;
    }

    /**
     * Source is a purchase record, also with empty tags and relatedCid and the position plus one.
     */
    public static VideoClickInSectionJson transFromData(int location_code_list, String tagType, BuyRecordCartoonBean
            buyRecordCartoonBean) {
        VideoClickInSectionJson videoClickInSectionJson = new VideoClickInSectionJson();
        videoClickInSectionJson.video_id = String.valueOf(buyRecordCartoonBean.anim_id);
        videoClickInSectionJson.video_name = buyRecordCartoonBean.anim_name;
        videoClickInSectionJson.location_code_list = location_code_list + 1;
        videoClickInSectionJson.video_tag = "";
        videoClickInSectionJson.update_rate = updateInfo(buyRecordCartoonBean.update_progress_type, buyRecordCartoonBean
                .chapters_count, buyRecordCartoonBean.last_chapter_title);
        videoClickInSectionJson.relatedCid = "";
        videoClickInSectionJson.click_type = tagType;
        return videoClickInSectionJson;
    }

    /**
     * 多section 映射
     */
    public static VideoClickInSectionJson transFromData(int location_code_list, String tagType, HomePageVideoItemBean
            homePageVideoItemBean) {
        // Joins the class names from the getter the same way as the HomeCartoonVideoBean overload.
        // Example: one class X gives "X".
        VideoClickInSectionJson videoClickInSectionJson = new VideoClickInSectionJson();
        StringBuilder stringBuilder = new StringBuilder();
        List<HomeAnimClassBean> homeAnimClassBeanList = homePageVideoItemBean.getHomeAnimClassBeanList();
        if (CollectionUtils.isListNotEmpty(homeAnimClassBeanList)) {
            for (int i = 0; i < homeAnimClassBeanList.size(); i++) {
                if (i == homeAnimClassBeanList.size() - 1) {
                    stringBuilder.append(homeAnimClassBeanList.get(i).class_name);
                } else {
                    stringBuilder.append(homeAnimClassBeanList.get(i).class_name).append(",");
                }
            }
        }
        videoClickInSectionJson.video_id = String.valueOf(homePageVideoItemBean.getAnim_id());
        videoClickInSectionJson.video_name = homePageVideoItemBean.getAnim_name();
        // Stored as given, without adding one. Example: index 0 stays 0, unlike every other
        // overload here.
        videoClickInSectionJson.location_code_list = location_code_list;
        videoClickInSectionJson.video_tag = stringBuilder.toString();
        videoClickInSectionJson.update_rate = updateInfo(homePageVideoItemBean.getUpdate_progress_type(),
                homePageVideoItemBean.getChapters_count(), homePageVideoItemBean.getLast_chapter_title());
        // relatedCid comes from the item's getter and may be null if the item has none.
        videoClickInSectionJson.relatedCid = homePageVideoItemBean.getAnim_relate_comic_id();
        videoClickInSectionJson.click_type = tagType;
        return videoClickInSectionJson;
    }

    // 格式转换
    private static String updateInfo(String update_progress_type, int chapters_count, String last_chapter_title) {
        // Delegates so both record classes produce identical update_rate text for the same inputs.
        return VideosInSectionJson.updateInfo(update_progress_type, chapters_count, last_chapter_title);
    }
}
