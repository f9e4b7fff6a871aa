/*
 * Builds exposure records for animation cards, one transFromData overload per source bean type. It
 * has the same fields as the click record except the click type. updateInfo turns a progress type
 * into a localized label and is also used by VideoClickInSectionJson. Most overloads store the
 * position plus one. The HomePageVideoItemBean overload stores it as given and leaves both tags
 * and the update label empty.
 */
package com.welbeno.welsara.shelevs.cartoon_video.report.model;

import android.content.res.Resources;

import androidx.annotation.Keep;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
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
 * 视频json
 */
@Keep
public class VideosInSectionJson implements Serializable {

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
     * Related comic id for home beans; empty for collect, history and purchase sources.
     */
    public String relatedCid;

    /**
     * 动画的热门section转化为 Item 映射
     */
    public static VideosInSectionJson transFromData(int location_code_list, HomeCartoonVideoBean homeCartoonVideoBean) {
        // homeCartoonVideoBean must not be null, since its fields are read directly.
        VideosInSectionJson videosInsectionJson = new VideosInSectionJson();
        StringBuilder stringBuilder = new StringBuilder();
        List<HomeAnimClassBean> homeAnimClassBeanList = homeCartoonVideoBean.homeAnimClassBeanList;
        // Comma-joins the class names with no trailing separator. Example: A, B gives "A,B". A
        // null or empty list gives "".
        if (CollectionUtils.isListNotEmpty(homeAnimClassBeanList)) {
            for (int i = 0; i < homeAnimClassBeanList.size(); i++) {
                if (i == homeAnimClassBeanList.size() - 1) {
                    stringBuilder.append(homeAnimClassBeanList.get(i).class_name);
                } else {
                    stringBuilder.append(homeAnimClassBeanList.get(i).class_name).append(",");
                }
            }
        }
        videosInsectionJson.video_id = String.valueOf(homeCartoonVideoBean.anim_id);
        videosInsectionJson.video_name = homeCartoonVideoBean.anim_name;
        // Stored as the index plus one. Example: index 2 becomes 3.
        videosInsectionJson.location_code_list = location_code_list + 1;
        videosInsectionJson.video_tag = stringBuilder.toString();
        videosInsectionJson.update_rate = updateInfo(homeCartoonVideoBean.update_progress_type, homeCartoonVideoBean
                .chapters_count, homeCartoonVideoBean.last_chapter_title);
        videosInsectionJson.relatedCid = homeCartoonVideoBean.anim_relate_comic_id;
        return videosInsectionJson;
    }

    /**
     * "UPDATING" formats new_chapter_str with the last chapter title, and "FINISH" formats
     * all_number_episode with the chapter count. Any other value, including null, gives "".
     * Example: "FINISH" with 12 puts 12 into the episode-count string. Both comparisons call
     * equals on the constant, so a null updateType does not throw.
     */
    public static String updateInfo(String updateType, int anim_chapter_count, String last_chapther_title) {
        Resources resources = App.getInstance().getResources();
        if ("UPDATING".equals(updateType)) {
            return String.format(resources.getString(R.string.new_chapter_str), last_chapther_title);
        } else if ("FINISH".equals(updateType)) {
            return String.format(resources.getString(R.string.all_number_episode), anim_chapter_count);
        }

        return "";
    }

    /**
     * Source is a collected cartoon. Tags and relatedCid are set to "", and the position is
     * shifted by one.
     */
    public static VideosInSectionJson transFromData(int location_code_list, CartoonNetCollectBean cartoonNetCollectBean) {
        VideosInSectionJson videosInsectionJson = new VideosInSectionJson();
        videosInsectionJson.video_id = String.valueOf(cartoonNetCollectBean.anim_id);
        videosInsectionJson.video_name = cartoonNetCollectBean.anim_name;
        videosInsectionJson.location_code_list = location_code_list + 1;
        videosInsectionJson.video_tag = "";
        videosInsectionJson.update_rate = updateInfo(cartoonNetCollectBean.update_progress_type,
                cartoonNetCollectBean.chapters_count, cartoonNetCollectBean.last_chapter_title);
        videosInsectionJson.relatedCid = "";
        return videosInsectionJson;
    }

    /**
     * Source is a history entry, filled the same way as the collected-cartoon overload.
     */
    public static VideosInSectionJson transFromData(int location_code_list, CartoonNetHistoryBean cartoonNetHistoryBean) {
        VideosInSectionJson videosInsectionJson = new VideosInSectionJson();
        videosInsectionJson.video_id = String.valueOf(cartoonNetHistoryBean.anim_id);
        videosInsectionJson.video_name = cartoonNetHistoryBean.anim_name;
        videosInsectionJson.location_code_list = location_code_list + 1;
        videosInsectionJson.video_tag = "";
        videosInsectionJson.update_rate = updateInfo(cartoonNetHistoryBean.update_progress_type, cartoonNetHistoryBean
                .chapters_count, cartoonNetHistoryBean.last_chapter_title);
        videosInsectionJson.relatedCid = "";
        return videosInsectionJson;
    }

    /**
     * Source is a purchase record, with empty tags and relatedCid and the position plus one.
     */
    public static VideosInSectionJson transFromData(int location_code_list, BuyRecordCartoonBean buyRecordCartoonBean) {
        VideosInSectionJson videosInsectionJson = new VideosInSectionJson();
        videosInsectionJson.video_id = String.valueOf(buyRecordCartoonBean.anim_id);
        videosInsectionJson.video_name = buyRecordCartoonBean.anim_name;
        videosInsectionJson.location_code_list = location_code_list + 1;
        videosInsectionJson.video_tag = "";
        videosInsectionJson.update_rate = updateInfo(buyRecordCartoonBean.update_progress_type, buyRecordCartoonBean
                .chapters_count, buyRecordCartoonBean.last_chapter_title);
        videosInsectionJson.relatedCid = "";
        return videosInsectionJson;
    }

    /**
     * 多section 映射
     */
    public static VideosInSectionJson transFromData(int location_code_list, HomePageVideoItemBean homePageVideoItemBean) {
        // Source is a home-page item; homePageVideoItemBean must not be null.
        VideosInSectionJson videosInsectionJson = new VideosInSectionJson();
        List<HomeAnimClassBean> homeAnimClassBeanList = homePageVideoItemBean.getHomeAnimClassBeanList();
        if (CollectionUtils.isListNotEmpty(homeAnimClassBeanList)) {
            for (int i = 0; i < homeAnimClassBeanList.size(); i++) {
                if (i == homeAnimClassBeanList.size() - 1) {
                    String className = homeAnimClassBeanList.get(i).class_name;
                } else {
                    String className = homeAnimClassBeanList.get(i).class_name;
                }
            }
        }
        videosInsectionJson.video_id = String.valueOf(homePageVideoItemBean.getAnim_id());
        videosInsectionJson.video_name = homePageVideoItemBean.getAnim_name();
        // Stored as given, without adding one. Example: index 0 stays 0.
        videosInsectionJson.location_code_list = location_code_list;
        // Both video_tag and update_rate are set to "" for this source, whatever the item holds.
        videosInsectionJson.video_tag = "";
        videosInsectionJson.update_rate = "";
        videosInsectionJson.relatedCid = homePageVideoItemBean.getAnim_relate_comic_id();
        return videosInsectionJson;
    }


}
