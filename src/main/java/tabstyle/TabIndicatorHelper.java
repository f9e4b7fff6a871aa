package tabstyle;

import com.google.android.material.tabs.TabLayout;

import skin.TabBackgroundDrawable;

/**
 * The skin of the home tab bar: its background and the tab text colors, which the tabs read
 * through getTabHeight (unselected color) and getTabWidth (selected color).
 */
public class TabIndicatorHelper {

    private TabLayout tabLayout;
    private TabBackgroundDrawable background;
    private int unselectedTextColor;
    private int selectedTextColor;

    /** The helper of the tab bar: the given one moved to this tab bar, or a new one. */
    public static TabIndicatorHelper attach(TabIndicatorHelper helper, TabLayout tabLayout) {
        TabIndicatorHelper result = helper != null ? helper : new TabIndicatorHelper();
        result.tabLayout = tabLayout;
        return result;
    }

    public void setBackground(TabBackgroundDrawable background) {
        this.background = background;
    }

    public void setUnselectedTextColor(int color) {
        this.unselectedTextColor = color;
    }

    public void setSelectedTextColor(int color) {
        this.selectedTextColor = color;
    }

    /** The unselected tab text color. */
    public int getTabHeight() {
        return unselectedTextColor;
    }

    /** The selected tab text color. */
    public int getTabWidth() {
        return selectedTextColor;
    }

    /** Puts the background on the tab bar. */
    public void refresh() {
        if (tabLayout != null && background != null) {
            tabLayout.setBackground(background.getDrawable());
        }
    }
}
