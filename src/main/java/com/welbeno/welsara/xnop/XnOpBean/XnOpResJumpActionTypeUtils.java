/*
 * Turns a placement unit's operation into a concrete target by checking its action type and then
 * reading its action payload. Comic ids come straight from the payload through ChineseNumberUtil.
 * Cartoon and wallpaper targets need the payload parsed as a url by WebUrlParams, with a host
 * ending in goto and a page query matching the expected page. Each public method returns an empty
 * string or null when the unit, type or url does not match, so callers test the result.
 */
package com.welbeno.welsara.xnop.XnOpBean;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.welbeno.welsara.cartoon_video.bean.HomeCartoonVideoBean;
import com.welbeno.welsara.icartoon.helper.WebUrlParams;
import com.welbeno.welsara.wallpaper.bean.WallpaperPayBean;
import com.luck.picture.lib.tools.ValueOf;

import text.ChineseNumberUtil;

import java.util.Map;

public class XnOpResJumpActionTypeUtils {

    /**
     * Only jump_dir and jump_readfloat yield a value; any other type returns an empty string
     * without reading the payload.
     */
    public static String getCidContent(XnOpOposInfo pO){
        if(null == pO || null == pO.getMgOperationVO()){
            return "";
        }
        XnOpOperationInfo lMgOperationVO = pO.getMgOperationVO();
        if(!isComicSchemeType(lMgOperationVO.getOpAcitonType())){
            return "";
        }
        return ChineseNumberUtil.extractChapterNumber(lMgOperationVO.getOpActionInfo());
    }

    @Nullable
    public static HomeCartoonVideoBean getHomeCartoonVideoContent(XnOpOposInfo pO){
        if(null == pO || null == pO.getMgOperationVO()){
            return null;
        }
        XnOpOperationInfo lMgOperationVO = pO.getMgOperationVO();
        if(!isCartoonSchemeType(lMgOperationVO.getOpAcitonType())){
            return null;
        }
        // Parsing comes after the type check, so units that are not cartoon actions never reach
        // WebUrlParams.
        WebUrlParams lParams = new WebUrlParams();
        lParams.parseUrl(lMgOperationVO.getOpActionInfo());

        String lHost = lParams.getHost();
        // endsWith accepts any host whose last characters are goto, such as xgoto, not only an
        // exact match.
        if(TextUtils.isEmpty(lHost) || !lHost.endsWith("goto")){
            return null;
        }
        // A payload with no page parameter returns null, and so does one whose page is not
        // comic_cartoon.
        if(lParams.containsKey("page")){
            String lPage = lParams.getQueryParameter("page");
            if(!"comic_cartoon".equals(lPage)){
                return null;
            }
            // A missing or empty cartoon_id leaves lBean null. A non-numeric one returns null
            // through the catch. Only a parsable int such as "42" produces a bean, here with
            // anim_id 42.
            String lPara = lParams.getQueryParameter().get("cartoon_id");
            HomeCartoonVideoBean lBean = null;
            if(null != lPara && !TextUtils.isEmpty(lPara)){
                try {
                    int lAnimId = Integer.parseInt(lPara);
                    lBean = new HomeCartoonVideoBean();
                    lBean.anim_id = lAnimId;
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            return lBean;
        }
        return null;
    }

    @Nullable
    public static WallpaperPayBean getWallpaperPayBeanContent(XnOpOposInfo pO){
        if(null == pO || null == pO.getMgOperationVO()){
            return null;
        }
        XnOpOperationInfo lMgOperationVO = pO.getMgOperationVO();
        if(!isWallpaperPaySchemeType(lMgOperationVO.getOpAcitonType())){
            return null;
        }

        // Delegates to the public url parser, which can also be called directly on a raw payload
        // without a unit.
        return getWallpaperPayBeanFromUrl(pO.getMgOperationVO().getOpActionInfo());
    }

    @Nullable
    public static WallpaperPayBean getWallpaperPayBeanFromUrl(String pOpActionInfo){
        WebUrlParams lParams = new WebUrlParams();
        lParams.parseUrl(pOpActionInfo);
        String lHost = lParams.getHost();
        // Same host rule as the cartoon parser. Here a missing page is not checked separately; it
        // simply fails the comparison below.
        if(TextUtils.isEmpty(lHost) || !lHost.endsWith("goto")){
            return null;
        }
        String lPage = lParams.getQueryParameter("page");
        if(!"paywallpaper".equals(lPage)){
            return null;
        }
        Map<String, String> lStringMap = lParams.getQueryParameter();
        // The wallpaper_id text goes to ValueOf.toLong with 0 as the fallback. comic_id and
        // chapter_id are copied as they are and may be null.
        long lWallpaperId = ValueOf.toLong(lStringMap.get("wallpaper_id"),0L);
        String lComicId = lStringMap.get("comic_id");
        String lChapterId = lStringMap.get("chapter_id");
        WallpaperPayBean lPayBean = new WallpaperPayBean();
        lPayBean.wallpaperId = lWallpaperId;
        lPayBean.comicId = lComicId;
        lPayBean.chapterId = lChapterId;
        // 价格设置为最大值
        lPayBean.price = Integer.MAX_VALUE;
        return lPayBean;
    }

    private static boolean isCartoonSchemeType(@XnOpResJumpActionType int pOpAcitonType){
        return XnOpResJumpActionType.jump_comic_cartoon == pOpAcitonType;
    }

    public static boolean isComicSchemeContent(XnOpOposInfo pO){
        // True only when getCidContent returns non-empty text, so the result depends on both the
        // action type and what the extraction yields.
        return !TextUtils.isEmpty(getCidContent(pO));
    }

    private static boolean isComicSchemeType(@XnOpResJumpActionType int pOpAcitonType){
        return XnOpResJumpActionType.jump_dir == pOpAcitonType
                || XnOpResJumpActionType.jump_readfloat == pOpAcitonType;
    }

    private static boolean isWallpaperPaySchemeType(@XnOpResJumpActionType int pOpAcitonType){
        return XnOpResJumpActionType.jump_paywallpaper == pOpAcitonType;
    }
}
