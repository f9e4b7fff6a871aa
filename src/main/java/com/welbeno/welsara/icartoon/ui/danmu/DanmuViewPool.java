/*
 * Static pool that lets DanmuItemViews be reused across danmu items. The list is held only through
 * a WeakReference, so the garbage collector may drop the list at any time, and recycle then starts
 * a fresh one. obtain takes views from the front and recycle appends to the back.
 */
package com.welbeno.welsara.icartoon.ui.danmu;

import android.content.Context;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 弹幕视图的复用池
 */
public class DanmuViewPool {

    private static WeakReference<List<DanmuItemView>> viewPool;

    public static DanmuItemView obtain(Context context) {
        // With an empty or collected pool, a new view is built on the given context.
        if (isPoolEmpty()) {
            return new DanmuItemView(context);
        } else {
            try {
                // Checked again because the weak list can be cleared after isPoolEmpty returned;
                // in that case null is returned.
                if (viewPool != null && viewPool.get() != null && !viewPool.get().isEmpty()) {
                    DanmuItemView daView = viewPool.get().remove(0);
                    // A view must have no parent before it is added again, since Android's addView
                    // throws for a child that already has one.
                    if (daView.getParent() != null) {
                        ((ViewGroup) daView.getParent()).removeView(daView);
                    }
                    // Restores full opacity so the reused view starts fully visible.
                    daView.setAlpha(1.0f);
                    return daView;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static boolean isPoolEmpty() {
        return viewPool == null || viewPool.get() == null || viewPool.get().size() <= 0;
    }

    public static void recycle(DanmuItemView danmuItemView ) {
        // The list is read once into a local, which holds it strongly between the check and the
        // add.
        List<DanmuItemView> pool = viewPool == null ? null : viewPool.get();
        if (pool == null) {
            // With no live list, a new one is started, seeded with this view.
            List<DanmuItemView> temp = new ArrayList<>();
            temp.add(danmuItemView);
            viewPool = new WeakReference<>(temp);
        } else {
            pool.add(danmuItemView);
        }
    }

}
