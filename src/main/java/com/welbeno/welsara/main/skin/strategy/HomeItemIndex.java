/*
 * Holds a home tab's position in the active tab list, its position in the fragment list and its
 * name, as TabManager records them.
 */
package com.welbeno.welsara.main.skin.strategy;

import androidx.annotation.Keep;

@Keep
public class HomeItemIndex {

    public int tabIndex;
    public int fragmentIndex;
    public String tabUniqueName;

    public HomeItemIndex(int tabIndex, int fragmentIndex, String tabName) {
        this.tabIndex = tabIndex;
        this.fragmentIndex = fragmentIndex;
        this.tabUniqueName = tabName;
    }

    public static HomeItemIndex create(int tabIndex, int fragmentIndex, String tabName) {
        return new HomeItemIndex(tabIndex, fragmentIndex, tabName);
    }

    public static HomeItemIndex empty() {
        // Returned by TabManager for unknown names or fragments, so lookups never return null and
        // fall back to 0, 0 and "".
        return new HomeItemIndex(0, 0, "");
    }
}
