/*
 * Tests whether an object is an AndroidX Fragment and whether it is currently shown to the user,
 * and finds the deepest visible fragment under a given one by recursing through child fragment
 * managers.
 */
package com.welsara.business.utils;

import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * Fragment 判断工具
 */
public class FrgUtil {

    public static boolean isFragment(Object target) {
        return target instanceof Fragment;
    }

    /**
     * 已添加、未隐藏、用户可见且视图可见的 Fragment
     */
    public static boolean isVisible(Object target) {
        if (!(target instanceof Fragment)) {
            return false;
        }
        Fragment fragment = (Fragment) target;
        // All five conditions must hold; getView() is checked for null before its visibility is
        // read, so a fragment without a view counts as not visible.
        return fragment.isAdded() && !fragment.isHidden() && fragment.getUserVisibleHint()
                && fragment.getView() != null && fragment.getView().getVisibility() == android.view.View.VISIBLE;
    }

    /**
     * 从 fragment 开始向下找最深一层可见的 Fragment；fragment 自身不可见时返回 null
     */
    public static Fragment findVisibleFragment(Fragment fragment) {
        if (fragment == null || !isVisible(fragment)) {
            return null;
        }
        // isVisible has already required isAdded, so this holds whenever it is reached.
        if (fragment.isAdded()) {
            List<Fragment> children = fragment.getChildFragmentManager().getFragments();
            // Children are tried in the order the child manager lists them, and the first child
            // with a visible descendant wins; if no child is visible, the fragment itself is
            // returned.
            for (Fragment child : children) {
                Fragment visible = findVisibleFragment(child);
                if (visible != null) {
                    return visible;
                }
            }
        }
        return fragment;
    }
}
