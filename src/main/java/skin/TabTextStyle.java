package skin;

import android.widget.TextView;

/**
 * The text of a home tab with its normal and selected colors.
 */
public class TabTextStyle {

    private TextView textView;
    private int normalColor;
    private int selectedColor;
    private boolean colorsSet;

    /** The style of the text view: the given one moved to this view, or a new one. */
    public static TabTextStyle create(TabTextStyle style, TextView textView) {
        TabTextStyle result = style != null ? style : new TabTextStyle();
        result.textView = textView;
        return result;
    }

    public String getText() {
        return textView == null ? "" : textView.getText().toString();
    }

    public void setText(CharSequence text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    public void setNormalColor(int color) {
        this.normalColor = color;
        this.colorsSet = true;
    }

    public void setSelectedColor(int color) {
        this.selectedColor = color;
        this.colorsSet = true;
    }

    public void applyNormal() {
        if (textView != null) {
            textView.setSelected(false);
            if (colorsSet) {
                textView.setTextColor(normalColor);
            }
        }
    }

    public void applySelected() {
        if (textView != null) {
            textView.setSelected(true);
            if (colorsSet) {
                textView.setTextColor(selectedColor);
            }
        }
    }
}
