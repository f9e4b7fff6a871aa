/*
 * Loads the home tab bar's skin resources from the directory given by the current
 * CheckSkinResourceValidEvent. Icon images come from a "normal" or "girl" subfolder, and a JSON
 * config comes from a root file whose name contains "skin_normal" or "skin_girl". The parsed
 * config is cached per mode until updateSkinEvent replaces the event; with no event, the default
 * config is used instead. Icons are looked up on every call and decoded through
 * BitmapDrawableProvider at the stored tab size. findSkinIconPath, loadDrawable and hasGirlSkin
 * read skinEvent without a null check, so a non-null event must be set first.
 */
package com.welbeno.welsara.main.skin.strategy;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.welbeno.welsara.main.skin.bean.CheckSkinResourceValidEvent;
import com.welbeno.welsara.main.skin.bean.HomeBtnConfig;

import java.io.File;
import java.io.FileInputStream;

import annotation.skin.StatusCodes;
import com.cytatro.utils.LogUtils;
import drawable.skin.BitmapDrawableProvider;
import skin.TabBackgroundDrawable;

/**
 * 加载首页 TAB VIEW 资源 解析类
 */
public class HomeBtnConfigLoader {
    //主页
    public static final String TAB_HOME = "icon_tab_home";
    //分类
    public static final String TAB_CLASSIFY = "icon_tab_classify";
    //快读
    public static final String TAB_FAST_READ = "icon_tab_fastread";
    //书架
    public static final String TAB_SHELF = "icon_tab_shujia";
    //我的
    public static final String TAB_MINE = "icon_tab_mine";
    // 回到顶部
    public static final String TO_TOP = "to_top";

    /**
     * Size passed to BitmapDrawableProvider when an icon is decoded; it starts at 75 x 75 and is
     * replaced through the setters.
     */
    private int tabHeight;
    private int tabWidth;
    // 当前的皮肤文件
    private CheckSkinResourceValidEvent skinEvent;
    /**
     * Subfolder of the skin root that holds the icons for normal mode; findSkinIconPath picks it
     * when isGirlMode is false.
     */
    private static final String normalDirName = "normal";

    private static final String girlDirName = "girl";

    /**
     * Appended to the tab name for state 1 (selected) and state 2 (unselected); any other state
     * searches for the bare name.
     */
    private static final String selectedSuffix = "_sel";

    private static final String unselectedSuffix = "_unsel";


    /*加载皮肤配置后的缓存*/
    private HomeBtnConfig normalConfig;

    /**
     * Girl-mode cache; getCachedConfig fills it on first use and clearCache empties it.
     */
    private HomeBtnConfig girlConfig;

    public HomeBtnConfigLoader() {
        this.tabWidth = 75;
        this.tabHeight = 75;
    }

    /**
     * 从皮肤资源目录中加载首页按钮配置
     *
     * @param isGirlMode 是否处于女生模式下
     * @return 皮肤目录下的首页按钮配置
     */
    private HomeBtnConfig loadHomeBtnConfig(boolean isGirlMode) {
        // 已经设置的皮肤配置
        HomeBtnConfig config = null;

        // 背景图片资源路径
        String navBgImgPath = null;

        // With no skin event, the directory search is skipped, navBgImgPath stays null and the
        // default config is returned.
        if (skinEvent != null) {
            // State 4 matches neither suffix branch, so the mode subfolder is searched for a file
            // whose name contains the bare "icon_tab_bg".
            navBgImgPath = findSkinIconPath(isGirlMode, 4, "icon_tab_bg");

            String skinPath = skinEvent.getValidResourcePath();

            // listFiles returns null when the path is not a readable directory, which the check
            // below turns into an empty loop.
            File[] homeSetFile = new File(skinPath).listFiles();

            String fileName = isGirlMode ? "skin_girl" : "skin_normal";

            // An empty or unreadable skin directory falls back to the default config.
            if (homeSetFile == null || homeSetFile.length == 0) {
                homeSetFile = new File[0];
            }

            for (File homeFile : homeSetFile) {
                if (homeFile.isDirectory()) {
                    // Subdirectories of the root, such as the normal and girl icon folders, are
                    // never taken as the config file.
                    continue;
                }

                String homeSettingFile = homeFile.getName();
                // The match is by substring, and the first hit in listing order wins:
                // "skin_girl.json" matches in girl mode, while "skin_normal.json" is skipped.
                if (homeSettingFile.contains(fileName)) {
                    try (FileInputStream in = new FileInputStream(homeFile)) {
                        // A parse failure is logged and leaves config null, so the default config
                        // takes over below.
                        config = JSON.parseObject(in, HomeBtnConfig.class);
                    } catch (Exception e) {
                        LogUtils.log("createHomeBtnConfigFromSkinResource Exception : " + e.getMessage());
                        e.printStackTrace();
                    }
                    // The loop stops at the first matching name even when parsing failed, so later
                    // matching files are not tried.
                    break;
                }
            }
        }

        if (config == null) {
            config = defaultConfig();
        }

        // Both a parsed config and the default one get the same per-mode initialisation before
        // they are returned.
        config.initHomeBtnDefaultConfig(isGirlMode);

        // A background image found in the icon folder overrides whatever background path the
        // config holds; when none is found, the config's own value stays.
        if (!TextUtils.isEmpty(navBgImgPath)) {
            config.setNav_bg_file_path(navBgImgPath);
        }
        return config;
    }

    /**
     * Builds the target name from the state and returns the absolute path of the first file in the
     * mode folder whose name contains it. For example, girl mode, state 1 and "icon_tab_home"
     * search <skin>/girl for "icon_tab_home_sel". Because the match is by substring, a bare name
     * can also match a "_sel" or "_unsel" file.
     */
    private String findSkinIconPath(boolean isGirlMode, @StatusCodes int state, String tabName) {
        String skinResourceAbsPath = skinEvent.getValidResourcePath();
        String dirName = isGirlMode ? girlDirName : normalDirName;
        String iconDirPath = skinResourceAbsPath + File.separator + dirName;
        String targetFileName = tabName;
        if (state == 1) {
            targetFileName = targetFileName + selectedSuffix;
        } else if (state == 2) {
            targetFileName = targetFileName + unselectedSuffix;
        }
        File[] files = new File(iconDirPath).listFiles();
        // A missing or empty mode folder yields null, which loadDrawable treats as "no icon".
        if (files == null || files.length == 0) {
            return null;
        }
        for (File file : files) {
            String fileName = file.getName();
            if (fileName.contains(targetFileName)) {
                return file.getAbsolutePath();
            }
        }
        return null;
    }

    /**
     * @return 在对应男女模式下的皮肤设置资源
     * 男生模式/女生模式
     */
    private HomeBtnConfig getCachedConfig(boolean isGirlMode) {
        // Each mode is loaded at most once between two clearCache calls, so repeated getters do
        // not re-read the disk.
        HomeBtnConfig cacheConfig;
        if (isGirlMode) {
            if (girlConfig == null) {
                girlConfig = loadHomeBtnConfig(isGirlMode);
            }
            cacheConfig = girlConfig;
        } else {
            if (normalConfig == null) {
                normalConfig = loadHomeBtnConfig(isGirlMode);
            }
            cacheConfig = normalConfig;
        }
        return cacheConfig;
    }

    /*skin改变 清空缓存*/
    private void clearCache() {
        // The next getter for either mode reloads from the skin event that is current at that
        // time.
        normalConfig = null;
        girlConfig = null;
    }

    /**
     * Returns null when the skin has no matching file, so callers must check before use.
     */
    public TabBackgroundDrawable loadDrawable(boolean isGirlMode, @StatusCodes int state, String tabName) {
        String iconPath = findSkinIconPath(isGirlMode, state, tabName);
        if (!TextUtils.isEmpty(iconPath)) {
            return BitmapDrawableProvider.create(iconPath, tabWidth, tabHeight);
        }
        return null;
    }

    /**
     * @return 分割线的背景
     */
    public Drawable getCutLineDrawable(boolean isGirlMode) {
        HomeBtnConfig cachedConfig = getCachedConfig(isGirlMode);
        return getCutLineDrawableConfig(cachedConfig);
    }

    /**
     * @return tab 的背景
     */
    public TabBackgroundDrawable getTabLayoutBg(boolean isGirlMode) {
        HomeBtnConfig cachedConfig = getCachedConfig(isGirlMode);
        return getTabLayoutBgDrawable(cachedConfig);
    }

    /**
     * The cached config is never null, because loadHomeBtnConfig falls back to the default config.
     */
    public ColorStateList getTabTextColorList(boolean isGirlMode) {
        HomeBtnConfig cachedConfig = getCachedConfig(isGirlMode);
        return cachedConfig.getTabTextColorStateList();
    }


    public int getTabTextSelectedColor(boolean isGirlMode) {
        HomeBtnConfig cachedConfig = getCachedConfig(isGirlMode);
        return cachedConfig.getTabTextSelectedColor();
    }

    public int getTabTextUnselectedColor(boolean isGirlMode) {
        HomeBtnConfig cachedConfig = getCachedConfig(isGirlMode);
        return cachedConfig.getTabTextUnSelectedColor();
    }




    /**
     * Only checks that the girl path exists, not that it is a directory or holds any icons.
     */
    public boolean hasGirlSkin() {
        String girlResourcePath = skinEvent.getValidResourcePath() + File.separator + girlDirName;
        File girlFile = new File(girlResourcePath);
        if (girlFile.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 更新当前皮肤并清空配置缓存
     * @return 当前皮肤是有变化
     */
    public boolean updateSkinEvent(CheckSkinResourceValidEvent event) {
        // From null to null gives false, and a switch between null and an event gives true; when
        // both are events, it is true only when their resource paths differ.
        boolean justChange = event != null || skinEvent != null;
        if (event != null && skinEvent != null) {
            justChange = !event.getValidResourcePath().equals(skinEvent.getValidResourcePath());
        }
        skinEvent = event;
        // The cache is cleared even when the path is unchanged, so the next getter re-reads the
        // config from disk.
        clearCache();
        return justChange;
    }

    private HomeBtnConfig defaultConfig() {
        return HomeBtnConfig.defaultHomeBtnConfig();
    }

    private Drawable getCutLineDrawableConfig(HomeBtnConfig cachedConfig) {
        return cachedConfig.getCutLineBgDrawableConfig();
    }

    private TabBackgroundDrawable getTabLayoutBgDrawable(HomeBtnConfig cachedConfig) {
        return cachedConfig.getTabLayoutBgDrawable();
    }

    /**
     * @return 回到顶部的图标
     */
    public TabBackgroundDrawable getToTopDrawable(boolean isGirl) {
        // State 3 adds no suffix, so any file whose name contains "to_top" in the mode folder is
        // used.
        return loadDrawable(isGirl, 3, TO_TOP);
    }


    public CheckSkinResourceValidEvent getSkinEvent() {
        return skinEvent;
    }

    public int getTabHeight() {
        return tabHeight;
    }

    public int getTabWidth() {
        return tabWidth;
    }

    public void setTabHeight(int tabHeight) {
        this.tabHeight = tabHeight;
    }

    public void setTabWidth(int tabWidth) {
        this.tabWidth = tabWidth;
    }

    public boolean hasSkinEvent() {
        return skinEvent != null;
    }
}
