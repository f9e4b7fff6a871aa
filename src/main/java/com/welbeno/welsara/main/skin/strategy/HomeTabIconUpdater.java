/*
 * Switches a tab's ImageView between a selected and an unselected image, recording the applied
 * state as an Integer in the view's tag so that repeated calls for the same state return early. A
 * move between the two recorded states crossfades through TabIconAnimator; a view without an
 * Integer tag, or holding any other value, gets the image set directly. Both setters must run
 * before updateIcon.
 */
package com.welbeno.welsara.main.skin.strategy;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Handles synchronising tab icons with the current skin and selection state.
 */
public class HomeTabIconUpdater {

    /**
     * Icon state values stored in the ImageView tag.
     */
    static final int  STATE_NONE       = 3;

    private   static final int STATE_SELECTED = 1;

    private   static final int STATE_UNSELECTED = 2;

    private   HomeBtnConfigLoader   skinLoader;

    private   TabManager         tabConfigStore;

    private   TabIconAnimator      iconAnimator;


    HomeTabIconUpdater() {
        this.iconAnimator = new TabIconAnimator();
    }

    void updateIcon(ImageView imageView, int tabIndex, boolean isGirlMode, boolean isSelect) {
        if (isSelect) {
            // 当前标签为选中状态
            Object currentTab = imageView.getTag();
            // The default only matters for an untagged view: it is not compared for the early
            // return and is not STATE_UNSELECTED, so the image is set directly.
            int currentIconState = STATE_SELECTED;
            if (currentTab instanceof Integer) {
                currentIconState = (int) currentTab;
                if (STATE_SELECTED == currentIconState) {
                    return;
                }
            }
            // The selected image is the skin's to_top icon, whatever tabIndex is passed.
            Drawable drawable = skinLoader.getToTopDrawable(isGirlMode).getDrawable();
            if (STATE_UNSELECTED == currentIconState) {
                iconAnimator.crossfadeDrawable(imageView, drawable);
            } else {
                imageView.setImageDrawable(drawable);
            }
            // Recording the state here makes the next call for the same selection return at the
            // tag check.
            imageView.setTag(STATE_SELECTED);
        } else {
            Object currentTab = imageView.getTag();
            int currentIconState = STATE_UNSELECTED;
            if (currentTab instanceof Integer) {
                currentIconState = (int) currentTab;
                if (STATE_UNSELECTED == currentIconState) {
                    return;
                }
            }

            // The unselected image comes from the tab store for this tab index rather than from
            // the skin loader.
            Drawable drawable = tabConfigStore.getTabDrawable(isGirlMode, true, tabIndex).getDrawable();
            if (STATE_SELECTED == currentIconState) {
                iconAnimator.crossfadeDrawable(imageView, drawable);
            } else {
                imageView.setImageDrawable(drawable);
            }
            imageView.setTag(STATE_UNSELECTED);
        }
    }

    public void setTabConfigStore(TabManager tabConfigStore) {
        this.tabConfigStore = tabConfigStore;
    }

    public void setSkinLoader(HomeBtnConfigLoader skinLoader) {
        this.skinLoader = skinLoader;
    }
}
