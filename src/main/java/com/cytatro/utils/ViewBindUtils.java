package com.cytatro.utils;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Binds a target's annotated views in a view tree.
 */
public class ViewBindUtils {

    public static Unbinder bind(Object target, View source) {
        return ButterKnife.bind(target, source);
    }
}
