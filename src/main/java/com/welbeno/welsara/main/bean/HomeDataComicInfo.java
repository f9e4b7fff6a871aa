/*
 * Holds one home-page section as parsed from JSON: header fields, the display type, the item list
 * and several alternative content lists such as videos, wallpapers, books and ranks. getConfig
 * builds a HomePageConfig on first use and copies the section's current header, type, trace and
 * match fields into it on every call, so the config reflects the bean at the moment it is read.
 * Channel id and name, screen name and section position have no field here; they live only in that
 * config and are read and written through it. Fields marked with @JSONField take their values from
 * the differently named JSON keys.
 */
package com.welbeno.welsara.main.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.welbeno.welsara.shelevs.bean.BookBean;
import com.welbeno.welsara.wallpaper.bean.WallpaperBean;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;
import com.cytatro.utils.CollectionUtils;

import java.io.Serializable;
import java.util.List;

import welsara.trace_event.bean.XnAndroidTraceInfoBean;

/**
 * 首页栏目对应的漫画信息（包括栏目的title，栏目的内容等信息）
 * 首部 -> section_id section_name section_icon
 * 类型 -> display_type
 * 主体 -> comicInfoList
 */
public class HomeDataComicInfo extends XnAndroidTraceInfoBean implements Serializable {

    private static final long serialVersionUID = 5295723037266537069L;
    private String section_id;//漫画栏目Id
    private String section_name;//漫画栏目名称
    private String section_icon;//漫画栏目图标URL
    private int show_type;//栏目显示类型
    /**
     * display_type selects the PlaceholderConfig whose aspect ratio the banner items use; both it
     * and show_type are copied into the config by getConfig.
     */
    private int display_type;//显示UI风格
    /**
     * Read from the JSON key comic_info; the banner items skip binding when this list is null or
     * empty.
     */
    @JSONField(name = "comic_info")
    private List<HomePageItemBean> comicInfoList;//漫画栏目的 漫画或画集，书单列表
    @JSONField(name = "animation_list")
    private List<HomePageVideoItemBean> videoBeanList;//动画数据
    private HomePageConfig config;
    private float display_scale;//漫画封面宽高比
    private boolean firstNoneBannerItem;
    public boolean isRecommendStream;

    public String module_id;
    @JSONField(name = "section_type")
    private String sectionType;
    @JSONField(name = "booklist_tag")
    private List<String> bookListTag;//书单标签
    private String booklist_id;
    private int show_header;//栏目是否显示头部信息（1:显示；0:不显示）
    public int isAutoSlide;//是否开启轮播
    public List<XnOpOposInfo> operation_info;
    private String templateId;
    public int relateCount;
    /**
     * 该Section被点击的事件类型
     */
    public String click_type;
    /**
     * 这个item在适配器中的索引
     */
    private int indexOfAdapter;
    public boolean isRelatePrepare;
    public String recommend_reason;
    /**
     * 书单type数据，数据格式不定，所以用list
     * isBookListExploreType中判断是否包含"comic_guide_booklist_tag"
     */
    @JSONField(name = "explore_type")
    private List<String> exploreType;
    /**
     * 匹配信息类型
     */
    @JSONField(name = "match_info_type")
    private String matchInfoType;
    /**
     * 匹配信息
     */
    @JSONField(name = "match_info")
    private String matchInfo;
    /**
     * Wallpaper data is read from the JSON keys pay_wallpaper_info and wallpaper_info.
     */
    @JSONField(name = "pay_wallpaper_info")
    private HomePayWallpaperInfo payWallpaperInfo;
    //壁纸列表
    @JSONField(name = "wallpaper_info")
    private List<WallpaperBean> wallpaperBeanList;

    public int recommend_level;

    public String parent_section_id;
    public String parent_section_name;
    public int offsetPosition = 0;

    public List<BookBean> book_info;
    private List<HomePageItemBean> recyclerViewExposureDatas;
    public List<RankInfo> rank_info;

    /**
     * Creates the config lazily, then syncs it: the six header fields are written only when they
     * differ, and the rest are written unconditionally. A value set directly on the returned
     * config for any of these fields is replaced on the next call, while values such as the
     * channel id are kept.
     */
    public HomePageConfig getConfig() {
        if (config == null) {
            config = new HomePageConfig();
        }
        if (!TextUtils.equals(config.getClickType(), getClick_type())) {
            config.setClickType(getClick_type());
        }
        if (!TextUtils.equals(config.getBookListId(), getBooklist_id())) {
            config.setBookListId(getBooklist_id());
        }
        if (!TextUtils.equals(config.getSectionId(), getSection_id())) {
            config.setSectionId(getSection_id());
        }
        if (!TextUtils.equals(config.getSectionName(), getSection_name())) {
            config.setSectionName(getSection_name());
        }
        if (!TextUtils.equals(config.getSectionIconUrl(), getSection_icon())) {
            config.setSectionIconUrl(getSection_icon());
        }
        if (config.getDisplayType() != getDisplay_type()) {
            config.setDisplayType(getDisplay_type());
        }
        config.setRecommendLevel(recommend_level);
        config.setParentSectionId(parent_section_id);
        config.setParentSectionName(parent_section_name);
        config.setRecommendReason(recommend_reason);
        config.setModuleId(getModuleId());
        config.setTemplateId(getTemplateId());
        config.setMatchInfo(matchInfo);
        config.setExploreType(exploreType);
        config.setBookListTag(getBookListTag());
        config.setMatchInfoType(getMatchInfoType());
        // Passthrough is copied only when trace info is present; otherwise the config keeps
        // whatever passthrough it had before.
        if (mXnTraceInfoBean != null) {
            config.setPassThrough(mXnTraceInfoBean.passthrough);
        }
        config.setSectionType(sectionType);
        config.setShowType(show_type);
        return config;
    }

    /**
     * True only when explore_type is non-empty and contains "comic_guide_booklist_tag"; a null
     * list yields false.
     */
    public boolean isBookListExploreType() {
        if (CollectionUtils.isListNotEmpty(exploreType)) {
            return exploreType.contains("comic_guide_booklist_tag");
        }
        return false;
    }

    public List<String> getBookListTag() {
        return bookListTag;
    }

    public String getBooklist_id() {
        return booklist_id;
    }

    /**
     * Reads through getConfig, so the call also resyncs the config and creates it when absent.
     */
    public int getChannelId() {
        return getConfig().getChannelId();
    }

    public String getChannelName() {
        return getConfig().getChannelName();
    }

    public String getClick_type() {
        return click_type;
    }

    public List<HomePageItemBean> getComicInfoList() {
        return comicInfoList;
    }

    public float getDisplay_scale() {
        return display_scale;
    }

    public int getDisplay_type() {
        return display_type;
    }

    public List<String> getExploreType() {
        return exploreType;
    }

    public int getIndexOfAdapter() {
        return indexOfAdapter;
    }

    public String getMatchInfo() {
        return matchInfo;
    }

    public String getMatchInfoType() {
        return matchInfoType;
    }

    public String getModuleId() {
        return module_id;
    }

    public List<XnOpOposInfo> getOposInfo() {
        return operation_info;
    }

    public HomePayWallpaperInfo getPayWallpaperInfo() {
        return payWallpaperInfo;
    }

    public List<HomePageItemBean> getRecyclerViewExposureDatas() {
        return recyclerViewExposureDatas;
    }

    public String getScreenName() {
        return getConfig().getScreenName();
    }

    public int getSectionPosition() {
        return getConfig().getSectionPosition();
    }

    public String getSectionType() {
        return sectionType;
    }

    public String getSection_icon() {
        return section_icon;
    }

    public String getSection_id() {
        return section_id;
    }

    public String getSection_name() {
        return section_name;
    }

    public String getSection_subtitle() {
        return section_subtitle;
    }

    private String section_subtitle;

    public int getShow_header() {
        return show_header;
    }

    public int getShow_type() {
        return show_type;
    }

    public String getTemplateId() {
        return templateId;
    }

    public List<HomePageVideoItemBean> getVideoBeanList() {
        return videoBeanList;
    }

    public List<WallpaperBean> getWallpaperBeanList() {
        return wallpaperBeanList;
    }

    public boolean isFirstNoneBannerItem() {
        return firstNoneBannerItem;
    }

    /**
     * Null and empty operation lists both count as empty.
     */
    public boolean isOposInfoEmpty() {
        return operation_info == null || operation_info.isEmpty();
    }

    public void setBookListTag(List<String> bookListTag) {
        this.bookListTag = bookListTag;
    }

    public void setBooklist_id(String booklist_id) {
        this.booklist_id = booklist_id;
    }

    /**
     * Stored on the config, which is created if needed; the same holds for the channel name,
     * screen name and section position setters.
     */
    public void setChannelId(int channelId) {
        getConfig().setChannelId(channelId);
    }

    public void setChannelName(String channelName) {
        getConfig().setChannelName(channelName);
    }

    public void setClick_type(String click_type) {
        this.click_type = click_type;
    }

    public void setComicInfoList(List<HomePageItemBean> comicInfoList) {
        this.comicInfoList = comicInfoList;
    }

    /**
     * A replaced config keeps only the values getConfig does not overwrite; the synced fields are
     * rewritten from this bean on the next read.
     */
    public void setConfig(HomePageConfig config) {
        this.config = config;
    }

    public void setDisplay_scale(float display_scale) {
        this.display_scale = display_scale;
    }

    public void setDisplay_type(int display_type) {
        this.display_type = display_type;
    }

    public void setExploreType(List<String> exploreType) {
        this.exploreType = exploreType;
    }

    public void setIndexOfAdapter(int itemId) {
        this.indexOfAdapter = itemId;
    }

    public void setIsFirstNoneBannerItem(boolean firstNoneBannerItem) {
        this.firstNoneBannerItem = firstNoneBannerItem;
    }

    public void setMatchInfo(String matchInfo) {
        this.matchInfo = matchInfo;
    }

    public void setMatchInfoType(String matchInfoType) {
        this.matchInfoType = matchInfoType;
    }

    public void setModuleId(String moduleId) {
        this.module_id = moduleId;
    }

    public void setOposInfo(List<XnOpOposInfo> operation_info) {
        this.operation_info = operation_info;
    }

    public void setPayWallpaperInfo(HomePayWallpaperInfo payWallpaperInfo) {
        this.payWallpaperInfo = payWallpaperInfo;
    }

    public void setRecyclerViewExposureData(List<HomePageItemBean> recyclerViewExposureDatas) {
        this.recyclerViewExposureDatas = recyclerViewExposureDatas;
    }

    public void setScreenName(String screenName) {
        getConfig().setScreenName(screenName);
    }

    public void setSectionPosition(int sectionPosition) {
        getConfig().setSectionPosition(sectionPosition);
    }

    public void setSectionType(String sectionType) {
        this.sectionType = sectionType;
    }

    public void setSection_icon(String section_icon) {
        this.section_icon = section_icon;
    }

    public void setSection_id(String section_id) {
        this.section_id = section_id;
    }

    public void setSection_name(String section_name) {
        this.section_name = section_name;
    }

    public void setSection_subtitle(String section_subtitle) {
        this.section_subtitle = section_subtitle;
    }

    public void setShow_header(int show_header) {
        this.show_header = show_header;
    }

    public void setShow_type(int show_type) {
        this.show_type = show_type;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setVideoBeanList(List<HomePageVideoItemBean> videoBeanList) {
        this.videoBeanList = videoBeanList;
    }

    public void setWallpaperBeanList(List<WallpaperBean> wallpaperBeanList) {
        this.wallpaperBeanList = wallpaperBeanList;
    }

    /**
     * 判断这个section是否要显示头部
     *
     * @return true: 显示，false：不显示
     */
    public boolean showHeader() {
        // Only the value 1 shows the header; 0 or any other value hides it.
        return show_header == 1;
    }

    /**
     * Position info used by the virtual view binding; an empty bean (no position id) when unset.
     */
    @com.alibaba.fastjson.annotation.JSONField(serialize = false, deserialize = false)
    private transient xndm.welsara.view_position_manager.pos_annotation.XnListItemBean xnListItemBean;

    /**
     * Returns a lazily created empty bean when none was set, so callers never receive null.
     */
    @com.alibaba.fastjson.annotation.JSONField(serialize = false, deserialize = false)
    public xndm.welsara.view_position_manager.pos_annotation.XnListItemBean getXnListItemBean() {
        if (xnListItemBean == null) {
            xnListItemBean = xndm.welsara.view_position_manager.pos_annotation.XnListItemBean.createEmpty();
        }
        return xnListItemBean;
    }

    @com.alibaba.fastjson.annotation.JSONField(serialize = false, deserialize = false)
    public void setXnListItemBean(xndm.welsara.view_position_manager.pos_annotation.XnListItemBean xnListItemBean) {
        this.xnListItemBean = xnListItemBean;
    }
}
