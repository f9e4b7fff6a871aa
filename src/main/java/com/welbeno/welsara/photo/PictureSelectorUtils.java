/*
 * Converts between the picture selector library's LocalMedia and the app's serializable SMMedia,
 * and builds matching pairs of gallery and crop style objects for that library. The static
 * converters copy the same fields in both directions, so a LocalMedia taken through fromLocalMedia
 * and back through toLocalMedia keeps each of those values. Their list forms return a new list on
 * each call and drop null elements. A PictureSelectorUtils instance holds one gallery style and
 * one crop style. The constructor fills both with the default theme, and each apply method
 * replaces both objects, so after an apply call the getters return a pair built by that call.
 */
package com.welbeno.welsara.photo;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.welbeno.welsara.R;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureCropParameterStyle;
import com.luck.picture.lib.style.PictureParameterStyle;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectorUtils {
    /**
     * Gallery theme read through getStyle. Each apply method assigns a fresh object here, so any
     * field a theme does not set keeps whatever a new PictureParameterStyle starts with, not a
     * value left from an earlier theme.
     */
    private PictureParameterStyle style;
    /**
     * Crop theme read through getCropStyle. It is rebuilt in the same call as style and takes its
     * last argument from style.isChangeStatusBarFontColor, so the two stay in step on that flag.
     */
    private PictureCropParameterStyle cropStyle;

    /**
     * Applies the default theme at once, so both getters return non-null objects right after
     * construction. The context is used only to resolve color resources and is not stored.
     */
    public PictureSelectorUtils(Context context) {
        applyDefaultStyle(context);
    }

    /**
     * Copies 21 fields one by one into a new SMMedia; null input gives null rather than an empty
     * object. Values are assigned as they are, so a null path stays null. Any field added to
     * SMMedia must be copied here and in toLocalMedia, or it is lost on the round trip.
     */
    public static SMMedia fromLocalMedia(LocalMedia localMedia){
        if(localMedia == null){
            return null;
        }
        SMMedia smMedia = new SMMedia();
        smMedia.setId(localMedia.getId());
        smMedia.setPath(localMedia.getPath());
        smMedia.setRealPath(localMedia.getRealPath());
        smMedia.setOriginalPath(localMedia.getOriginalPath());
        smMedia.setCompressPath(localMedia.getCompressPath());
        smMedia.setCutPath(localMedia.getCutPath());
        smMedia.setAndroidQToPath(localMedia.getAndroidQToPath());
        smMedia.setDuration(localMedia.getDuration());
        smMedia.setChecked(localMedia.isChecked());
        smMedia.setCut(localMedia.isCut());
        smMedia.setPosition(localMedia.getPosition());
        smMedia.setNum(localMedia.getNum());
        smMedia.setMimeType(localMedia.getMimeType());
        smMedia.setChooseModel(localMedia.getChooseModel());
        smMedia.setCompressed(localMedia.isCompressed());
        smMedia.setWidth(localMedia.getWidth());
        smMedia.setHeight(localMedia.getHeight());
        smMedia.setSize(localMedia.getSize());
        smMedia.setOriginal(localMedia.isOriginal());
        smMedia.setFileName(localMedia.getFileName());
        smMedia.setParentFolderName(localMedia.getParentFolderName());
        return smMedia;
    }

    /**
     * Never returns null: a null or empty input gives a new empty list, and the result is a fresh
     * ArrayList the caller may modify.
     */
    public static List<SMMedia> fromLocalMediaList(List<LocalMedia> localMediaList){
        List<SMMedia> smMediaList = new ArrayList<>();
        if(localMediaList == null || localMediaList.isEmpty()){
            return smMediaList;
        }
        // Null elements are skipped instead of mapped, so the output can be shorter than the input
        // and indexes may not line up. For example, [a, null, b] yields two elements, with b's
        // copy at index 1.
        for(LocalMedia localMedia : localMediaList){
            SMMedia smMedia = fromLocalMedia(localMedia);
            if(smMedia != null) {
                smMediaList.add(smMedia);
            }
        }
        return smMediaList;
    }

    /**
     * Mirror of fromLocalMedia: builds a new LocalMedia from the same 21 fields in the same order
     * and returns null for null input. Any LocalMedia field that SMMedia does not carry stays as a
     * new LocalMedia leaves it. A LocalMedia converted to SMMedia and back is therefore a new
     * object that matches the original only in those 21 values.
     */
    public static LocalMedia toLocalMedia(SMMedia smMedia){
        if(smMedia == null){
            return null;
        }
        LocalMedia localMedia = new LocalMedia();
        localMedia.setId(smMedia.getId());
        localMedia.setPath(smMedia.getPath());
        localMedia.setRealPath(smMedia.getRealPath());
        localMedia.setOriginalPath(smMedia.getOriginalPath());
        localMedia.setCompressPath(smMedia.getCompressPath());
        localMedia.setCutPath(smMedia.getCutPath());
        localMedia.setAndroidQToPath(smMedia.getAndroidQToPath());
        localMedia.setDuration(smMedia.getDuration());
        localMedia.setChecked(smMedia.isChecked());
        localMedia.setCut(smMedia.isCut());
        localMedia.setPosition(smMedia.getPosition());
        localMedia.setNum(smMedia.getNum());
        localMedia.setMimeType(smMedia.getMimeType());
        localMedia.setChooseModel(smMedia.getChooseModel());
        localMedia.setCompressed(smMedia.isCompressed());
        localMedia.setWidth(smMedia.getWidth());
        localMedia.setHeight(smMedia.getHeight());
        localMedia.setSize(smMedia.getSize());
        localMedia.setOriginal(smMedia.isOriginal());
        localMedia.setFileName(smMedia.getFileName());
        localMedia.setParentFolderName(smMedia.getParentFolderName());
        return localMedia;
    }

    /**
     * Same contract as fromLocalMediaList in the other direction: it never returns null, gives an
     * empty list for null or empty input, and drops null elements, so [x, null] gives a
     * one-element list.
     */
    public static List<LocalMedia> toLocalMediaList(List<SMMedia> smMediaList){
        List<LocalMedia> localMediaList = new ArrayList<>();
        if(smMediaList == null || smMediaList.isEmpty()){
            return localMediaList;
        }
        for(SMMedia smMedia : smMediaList){
            LocalMedia localMedia = toLocalMedia(smMedia);
            if(localMedia != null) {
                localMediaList.add(localMedia);
            }
        }
        return localMediaList;
    }

    /**
     * Default theme with both number-style flags off and picture_checkbox_selector as the checked
     * drawable. The navigation bar gets the same hex value as the status and title bars. Unlike
     * the blue, white and black themes, it builds the crop style with the five-argument
     * constructor, passing that same hex value as the third argument. The crop style must be built
     * after isChangeStatusBarFontColor is set, because it reads that flag. Calling this again
     * returns from any other theme.
     */
    public void applyDefaultStyle(Context context) {
        // 相册主题
        style = new PictureParameterStyle();

        // 是否改变状态栏字体颜色(黑白切换)
        style.isChangeStatusBarFontColor = false;
        // 是否开启右下角已完成(0/9)风格
        style.isOpenCompletedNumStyle = false;
        // 是否开启类似QQ相册带数字选择风格
        style.isOpenCheckNumStyle = false;
        // 状态栏背景颜色
        style.pictureStatusBarColor = Color.parseColor("#393a3e");
        // 相册列表标题栏背景颜色
        style.pictureTitleBarBackgroundColor = Color.parseColor("#393a3e");
        // 相册列表标题栏右侧上拉箭头
        style.pictureTitleUpResId = R.drawable.picture_icon_arrow_up;
        // 相册列表标题栏右侧下拉箭头
        style.pictureTitleDownResId = R.drawable.picture_icon_arrow_down;
        // 相册文件夹列表选中图标样式
        style.pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval;
        // 相册返回箭头
        style.pictureLeftBackIcon = R.drawable.picture_icon_back;
        // 标题栏字体颜色
        style.pictureTitleTextColor = ContextCompat.getColor(context, R.color.picture_color_white);
        // 相册右侧取消按钮字体颜色
        style.pictureCancelTextColor = ContextCompat.getColor(context, R.color.picture_color_white);
        // 图片列表勾选样式
        style.pictureCheckedStyle = R.drawable.picture_checkbox_selector;
        // 图片列表底部背景色
        style.pictureBottomBgColor = ContextCompat.getColor(context, R.color.picture_color_grey);
        // 图片列表勾选数字背景样式
        style.pictureCheckNumBgStyle = R.drawable.picture_num_oval;
        // 预览界面底部背景色
        style.picturePreviewBottomBgColor = ContextCompat.getColor(context, R.color.picture_color_grey);
        // 已预览字体颜色
        style.picturePreviewTextColor = ContextCompat.getColor(context, R.color.picture_color_fa632d);
        // 未预览字体颜色
        style.pictureUnPreviewTextColor = ContextCompat.getColor(context, R.color.picture_color_white);
        // 已完成字体颜色
        style.pictureCompleteTextColor = ContextCompat.getColor(context, R.color.picture_color_fa632d);
        // 未完成字体颜色
        style.pictureUnCompleteTextColor = ContextCompat.getColor(context, R.color.picture_color_white);

        // 外部预览界面删除按钮样式
        style.pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_delete;

        // 原图按钮勾选样式
        style.pictureOriginalControlStyle = R.drawable.picture_original_wechat_checkbox;
        // 原图文字颜色
        style.pictureOriginalFontColor = ContextCompat.getColor(context, R.color.app_color_white);
        // 外预览图删除按钮是否显示
        style.pictureExternalPreviewGonePreviewDelete = true;
        // 导航栏颜色
        style.pictureNavBarColor = Color.parseColor("#393a3e");

        // 裁剪主题
        cropStyle = new PictureCropParameterStyle(
                ContextCompat.getColor(context, R.color.app_color_grey),
                ContextCompat.getColor(context, R.color.app_color_grey),
                Color.parseColor("#393a3e"),
                ContextCompat.getColor(context, R.color.app_color_white),
                style.isChangeStatusBarFontColor);
    }

    /**
     * Blue theme: one of two themes here, with WeChat, that turn isOpenCheckNumStyle on, and it
     * pairs that flag with the numbered checkbox drawable and the blue number oval.
     * pictureNavBarColor is not set, so it keeps the value of a new style object. The crop style
     * uses the four-argument constructor with two blue colors and white.
     */
    public void applyBlueStyle(Context context) {
        style = new PictureParameterStyle();
        style.isChangeStatusBarFontColor = false;
        style.isOpenCompletedNumStyle = false;
        style.isOpenCheckNumStyle = true;
        style.pictureStatusBarColor = Color.parseColor("#7D7DFF");
        style.pictureTitleBarBackgroundColor = Color.parseColor("#7D7DFF");
        style.pictureTitleUpResId = R.drawable.picture_icon_arrow_up;
        style.pictureTitleDownResId = R.drawable.picture_icon_arrow_down;
        style.pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval;
        style.pictureLeftBackIcon = R.drawable.picture_icon_back;
        style.pictureTitleTextColor = ContextCompat.getColor(context, R.color.app_color_white);
        style.pictureCancelTextColor = ContextCompat.getColor(context, R.color.app_color_white);
        style.pictureCheckedStyle = R.drawable.picture_checkbox_num_selector;
        style.pictureBottomBgColor = ContextCompat.getColor(context, R.color.picture_color_fa);
        style.pictureCheckNumBgStyle = R.drawable.picture_num_oval_blue;
        style.picturePreviewTextColor = ContextCompat.getColor(context, R.color.picture_color_blue);
        style.pictureUnPreviewTextColor = ContextCompat.getColor(context, R.color.app_color_blue);
        style.pictureCompleteTextColor = ContextCompat.getColor(context, R.color.app_color_blue);
        style.pictureUnCompleteTextColor = ContextCompat.getColor(context, R.color.app_color_blue);
        style.picturePreviewBottomBgColor = ContextCompat.getColor(context, R.color.picture_color_fa);
        style.pictureOriginalControlStyle = R.drawable.picture_original_blue_checkbox;
        style.pictureOriginalFontColor = ContextCompat.getColor(context, R.color.app_color_blue);
        style.pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_delete;
        style.pictureExternalPreviewGonePreviewDelete = true;
        cropStyle = new PictureCropParameterStyle(ContextCompat.getColor(context, R.color.app_color_blue),
                ContextCompat.getColor(context, R.color.app_color_blue),
                ContextCompat.getColor(context, R.color.app_color_white),
                style.isChangeStatusBarFontColor);
    }

    /**
     * White theme: turns isChangeStatusBarFontColor on, and the crop style then receives that as
     * its last argument. It is the only theme here that turns isOpenCompletedNumStyle on. Its
     * arrow and back icons come from mipmap rather than drawable resources, and its text colors
     * are black and grey.
     */
    public void applyWhiteStyle(Context context) {
        //白色风格
        style = new PictureParameterStyle();
        style.isChangeStatusBarFontColor = true;
        style.isOpenCompletedNumStyle = true;
        style.isOpenCheckNumStyle = false;
        style.pictureStatusBarColor = Color.parseColor("#FFFFFF");
        style.pictureTitleBarBackgroundColor = Color.parseColor("#FFFFFF");
        style.pictureTitleUpResId = R.mipmap.picture_orange_arrow_up;
        style.pictureTitleDownResId = R.mipmap.picture_orange_arrow_down;
        style.pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval;
        style.pictureLeftBackIcon = R.mipmap.picture_back_arrow;
        style.pictureTitleTextColor = ContextCompat.getColor(context, R.color.app_color_black);
        style.pictureCancelTextColor = ContextCompat.getColor(context, R.color.app_color_black);
        style.pictureCheckedStyle = R.drawable.picture_checkbox_selector; //勾选样式
        style.pictureBottomBgColor = ContextCompat.getColor(context, R.color.picture_color_fa);
        style.pictureCheckNumBgStyle = R.drawable.picture_num_oval;
        style.picturePreviewTextColor = ContextCompat.getColor(context, R.color.picture_color_fa632d);
        style.pictureUnPreviewTextColor = ContextCompat.getColor(context, R.color.picture_color_9b);
        style.pictureCompleteTextColor = ContextCompat.getColor(context, R.color.picture_color_fa632d);
        style.pictureUnCompleteTextColor = ContextCompat.getColor(context, R.color.picture_color_9b);
        style.picturePreviewBottomBgColor = ContextCompat.getColor(context, R.color.picture_color_fa);
        style.pictureOriginalControlStyle = R.drawable.picture_original_checkbox;
        style.pictureOriginalFontColor = ContextCompat.getColor(context, R.color.app_color_53575e);
        style.pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_black_delete;
        style.pictureExternalPreviewGonePreviewDelete = true;
        cropStyle = new PictureCropParameterStyle(ContextCompat.getColor(context, R.color.app_color_white),
                ContextCompat.getColor(context, R.color.app_color_white),
                ContextCompat.getColor(context, R.color.app_color_black),
                style.isChangeStatusBarFontColor);
    }

    /**
     * WeChat theme: the only one that sets pictureContainerBackgroundColor, the right-side default
     * and selected text colors, the complete and uncomplete background drawables, and the three
     * pictureWeChat fields. Each apply call starts from a new style object, so switching to
     * another theme afterwards returns those fields to their initial values. Its crop style call
     * is identical to the default theme's five-argument call.
     */
    public void applyWeChatStyle(Context context) {
        // 微信主题
        style = new PictureParameterStyle();
        style.isChangeStatusBarFontColor = false;
        style.isOpenCompletedNumStyle = false;
        style.isOpenCheckNumStyle = true;
        style.pictureStatusBarColor = Color.parseColor("#393a3e");
        style.pictureTitleBarBackgroundColor = Color.parseColor("#393a3e");
        style.pictureContainerBackgroundColor = ContextCompat.getColor(context, R.color.app_color_black);
        style.pictureTitleUpResId = R.drawable.picture_icon_wechat_up;
        style.pictureTitleDownResId = R.drawable.picture_icon_wechat_down;
        style.pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval;
        style.pictureLeftBackIcon = R.drawable.picture_icon_close;
        style.pictureTitleTextColor = ContextCompat.getColor(context, R.color.picture_color_white);
        style.pictureCancelTextColor = ContextCompat.getColor(context, R.color.picture_color_53575e);
        style.pictureRightDefaultTextColor = ContextCompat.getColor(context, R.color.picture_color_53575e);
        style.pictureRightSelectedTextColor = ContextCompat.getColor(context, R.color.picture_color_white);
        style.pictureUnCompleteBackgroundStyle = R.drawable.picture_send_button_default_bg;
        style.pictureCompleteBackgroundStyle = R.drawable.picture_send_button_bg;
        style.pictureCheckedStyle = R.drawable.picture_wechat_num_selector;
        style.pictureWeChatTitleBackgroundStyle = R.drawable.picture_album_bg;
        style.pictureWeChatChooseStyle = R.drawable.picture_wechat_select_cb;
        style.pictureWeChatLeftBackStyle = R.drawable.picture_icon_back;
        style.pictureBottomBgColor = ContextCompat.getColor(context, R.color.picture_color_grey);
        style.pictureCheckNumBgStyle = R.drawable.picture_num_oval;
        style.picturePreviewTextColor = ContextCompat.getColor(context, R.color.picture_color_white);
        style.pictureUnPreviewTextColor = ContextCompat.getColor(context, R.color.picture_color_9b);
        style.pictureCompleteTextColor = ContextCompat.getColor(context, R.color.picture_color_white);
        style.pictureUnCompleteTextColor = ContextCompat.getColor(context, R.color.picture_color_53575e);
        style.picturePreviewBottomBgColor = ContextCompat.getColor(context, R.color.picture_color_half_grey);
        style.pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_delete;
        style.pictureOriginalControlStyle = R.drawable.picture_original_wechat_checkbox;
        style.pictureOriginalFontColor = ContextCompat.getColor(context, R.color.app_color_white);
        style.pictureExternalPreviewGonePreviewDelete = true;

        // Uses the same hex value as the status and title bars, as in the default theme; the blue,
        // white and black themes leave this field unset.
        style.pictureNavBarColor = Color.parseColor("#393a3e");

        cropStyle = new PictureCropParameterStyle(ContextCompat.getColor(context, R.color.app_color_grey),
                ContextCompat.getColor(context, R.color.app_color_grey),
                Color.parseColor("#393a3e"),
                ContextCompat.getColor(context, R.color.app_color_white),
                style.isChangeStatusBarFontColor);
    }

    /**
     * Sets the same bar values, icons and text colors as applyWhiteStyle. Checked field by field,
     * it differs only in turning isOpenCompletedNumStyle off and using picture_color_white instead
     * of picture_color_fa for picturePreviewBottomBgColor. Its crop style is built from the same
     * three colors and flag as the white theme's.
     */
    public void applyBlackStyle(Context context) {
        //黑色风格
        style = new PictureParameterStyle();
        style.isChangeStatusBarFontColor = true;
        style.isOpenCompletedNumStyle = false;
        style.isOpenCheckNumStyle = false;
        style.pictureStatusBarColor = Color.parseColor("#FFFFFF");
        style.pictureTitleBarBackgroundColor = Color.parseColor("#FFFFFF");
        style.pictureTitleUpResId = R.mipmap.picture_orange_arrow_up;
        style.pictureTitleDownResId = R.mipmap.picture_orange_arrow_down;
        style.pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval;
        style.pictureLeftBackIcon = R.mipmap.picture_back_arrow;
        style.pictureTitleTextColor = ContextCompat.getColor(context, R.color.app_color_black);
        style.pictureCancelTextColor = ContextCompat.getColor(context, R.color.app_color_black);
        style.pictureCheckedStyle = R.drawable.picture_checkbox_selector; //勾选样式
        style.pictureBottomBgColor = ContextCompat.getColor(context, R.color.picture_color_fa);
        style.pictureCheckNumBgStyle = R.drawable.picture_num_oval;
        style.picturePreviewTextColor = ContextCompat.getColor(context, R.color.picture_color_fa632d);
        style.pictureUnPreviewTextColor = ContextCompat.getColor(context, R.color.picture_color_9b);
        style.pictureCompleteTextColor = ContextCompat.getColor(context, R.color.picture_color_fa632d);
        style.pictureUnCompleteTextColor = ContextCompat.getColor(context, R.color.picture_color_9b);
        // This line and the isOpenCompletedNumStyle flag above are the only places where this
        // theme departs from applyWhiteStyle.
        style.picturePreviewBottomBgColor = ContextCompat.getColor(context, R.color.picture_color_white);
        style.pictureOriginalControlStyle = R.drawable.picture_original_checkbox;
        style.pictureOriginalFontColor = ContextCompat.getColor(context, R.color.app_color_53575e);
        style.pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_black_delete;
        style.pictureExternalPreviewGonePreviewDelete = true;
        cropStyle = new PictureCropParameterStyle(ContextCompat.getColor(context, R.color.app_color_white),
                ContextCompat.getColor(context, R.color.app_color_white),
                ContextCompat.getColor(context, R.color.app_color_black),
                style.isChangeStatusBarFontColor);
    }

    /**
     * Returns the held object itself, not a copy, so changes the caller makes to it persist until
     * the next apply call replaces it.
     */
    public PictureCropParameterStyle getCropStyle() {
        return cropStyle;
    }

    /**
     * Like getCropStyle, this returns the live object. A caller that keeps it past a later apply
     * call still holds the previous theme's style.
     */
    public PictureParameterStyle getStyle() {
        return style;
    }
}
