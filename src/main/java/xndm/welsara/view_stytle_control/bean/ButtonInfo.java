/*
 * Holds the style of one button: strings for background colour, background image, image, text and
 * text colour, plus a @FlagType state. ViewStyleInfo keeps a list of these and collects the two
 * image fields of each for preloading. @Keep keeps the class from being removed or renamed by code
 * shrinking.
 */
package xndm.welsara.view_stytle_control.bean;

import androidx.annotation.Keep;

import ui.FlagType;

@Keep
public class ButtonInfo {
    private String bgColor;
    private String bgImage;
    private String image;
    private String text;
    private String textColor;
    @FlagType
    private int buttonState;

    @FlagType
    public int getButtonState() {
        return buttonState;
    }

    public void setButtonState(@FlagType int buttonState) {
        this.buttonState = buttonState;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getBgImage() {
        return bgImage;
    }

    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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
}
