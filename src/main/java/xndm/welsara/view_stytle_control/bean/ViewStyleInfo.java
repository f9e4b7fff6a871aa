/*
 * Holds the style attributes for one view variant. These cover base-view colour, image, alpha and
 * corners, text settings, an image placed beside a title, borders, and a list of ButtonInfo.
 * getAllImgUrl gathers every non-empty image URL for preloading. The need* checks report whether
 * any field of a group is set, and treat null and empty strings alike through TextUtils.isEmpty.
 * An instance made by empty() is flagged through isEmptyContent, which no setter changes.
 */
package xndm.welsara.view_stytle_control.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

import ui.ScaleType;
import ui.Side;
import ui.TextAlignment;

@Keep
public class ViewStyleInfo {
    //baseview
    private String bgColor;
    private boolean isCorner;
    @ScaleType
    private String contentMode;
    private String alpha;//透明
    private String highlightImage;//高亮


    private List<ButtonInfo> buttonInfos;
    private String bgImage;


    //text
    @TextAlignment
    private String alignment;
    private float cornerRadius;//text
    private String textColor;
    private String text;


    //按钮含带图片的情况
    @Side
    private String imagePositon;
    private String image;
    /**
     * -1 marks the spacing as unset; needButtonFunction counts any value of 0 or more as set.
     */
    private float imageSpacingFromTitle = -1f;

    private float borderWidth;
    private String borderColor;

    private String textSelectedColor;

    /**
     * True only for instances made by empty(); read through isEmpty.
     */
    private boolean isEmptyContent;

    /**
     * Creates the list on the first non-empty URL, so a caller that adds nothing gets null back;
     * duplicate URLs are kept.
     */
    private static List<String> addImgUrl(List<String> bidUrlList, String urlItem) {
        if (TextUtils.isEmpty(urlItem)) {
            return bidUrlList;
        }
        if (bidUrlList == null) {
            bidUrlList = new ArrayList<>();
        }
        bidUrlList.add(urlItem);
        return bidUrlList;
    }

    public static ViewStyleInfo empty() {
        ViewStyleInfo emptyItem = new ViewStyleInfo();
        emptyItem.isEmptyContent = true;
        return emptyItem;
    }


    public List<String> getAllImgUrl() {
        List<String> bidUrlList;
        // The order is bgImage, image, highlightImage, then each button's bgImage and image. With
        // only image "a" and one button whose bgImage is "b", the result is ["a", "b"]; with
        // nothing set, it is null.
        bidUrlList = addImgUrl(null, bgImage);
        bidUrlList = addImgUrl(bidUrlList, image);
        bidUrlList = addImgUrl(bidUrlList, highlightImage);
        if (buttonInfos != null) {
            for (ButtonInfo bn : buttonInfos) {
                bidUrlList = addImgUrl(bidUrlList, bn.getBgImage());
                bidUrlList = addImgUrl(bidUrlList, bn.getImage());
            }
        }
        return bidUrlList;
    }

    public boolean isEmpty() {
        return isEmptyContent;
    }

    public boolean needButtonFunction() {
        // With defaults (image and imagePositon unset, spacing -1) this is false; setting only the
        // spacing to 0 makes it true.
        return !TextUtils.isEmpty(image) || !TextUtils.isEmpty(imagePositon) || imageSpacingFromTitle >= 0;
    }

    public boolean needBaseViewFunction() {
        // True when any of bgColor, bgImage or alpha is non-empty; contentMode, corners, borders
        // and highlightImage are not considered.
        return !(TextUtils.isEmpty(bgColor) && TextUtils.isEmpty(bgImage) && TextUtils.isEmpty(alpha));
    }

    public boolean needTextFunction() {
        // True when any of text, textColor or alignment is non-empty.
        return !(TextUtils.isEmpty(text) && TextUtils.isEmpty(textColor) && TextUtils.isEmpty(alignment));
    }

    public ButtonInfo getFirstButtonInfo() {
        // Never returns null: with no buttons, a new blank ButtonInfo is returned, and changes to
        // it are not stored in this object.
        if (buttonInfos != null && !buttonInfos.isEmpty()) {
            return buttonInfos.get(0);
        }
        return new ButtonInfo();
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    @TextAlignment
    public String getAlignment() {
        return alignment;
    }

    public void setAlignment(@TextAlignment String alignment) {
        this.alignment = alignment;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    @Side
    public String getImagePositon() {
        return imagePositon;
    }

    public void setImagePositon(@Side String imagePositon) {
        this.imagePositon = imagePositon;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public List<ButtonInfo> getButtonInfos() {
        return buttonInfos;
    }

    public void setButtonInfos(List<ButtonInfo> buttonInfos) {
        this.buttonInfos = buttonInfos;
    }

    public String getBgImage() {
        return bgImage;
    }

    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }

    public float getImageSpacingFromTitle() {
        return imageSpacingFromTitle;
    }

    public void setImageSpacingFromTitle(float imageSpacingFromTitle) {
        this.imageSpacingFromTitle = imageSpacingFromTitle;
    }

    @ScaleType
    public String getContentMode() {
        return contentMode;
    }

    public void setContentMode(@ScaleType String contentMode) {
        this.contentMode = contentMode;
    }

    public String getAlpha() {
        return alpha;
    }

    public void setAlpha(String alpha) {
        this.alpha = alpha;
    }

    public String getHighlightImage() {
        return highlightImage;
    }

    public void setHighlightImage(String highlightImage) {
        this.highlightImage = highlightImage;
    }

    public boolean isCorner() {
        return isCorner;
    }

    public void setCorner(boolean corner) {
        isCorner = corner;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    public String getTextSelectedColor() {
        return textSelectedColor;
    }

    public void setTextSelectedColor(String textSelectedColor) {
        this.textSelectedColor = textSelectedColor;
    }


}
