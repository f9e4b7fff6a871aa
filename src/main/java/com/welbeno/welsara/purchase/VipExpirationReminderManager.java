/*
 * Manages at most one VIP expiration reminder view per instance and attaches it to, or detaches it
 * from, a FrameLayout supplied by the caller. Static helpers read and update the saved show
 * counts. A usual order is create, then addReminderView, then bringToFrontOrRemove or
 * hideReminderView as the screen changes. Pass the same anchor each time, because removal calls
 * removeView on whatever layout is given.
 */
package com.welbeno.welsara.purchase;

import android.view.View;
import android.widget.FrameLayout;

import com.welbeno.welsara.icartoon.ui.read.widget.VipExpirationReminderView;
import com.welbeno.welsara.purchase.bean.VipExpirationReminderTime;

public class VipExpirationReminderManager {

    // 会员过期提醒View
    private VipExpirationReminderView reminderView;

    private String pageSource;

    public static VipExpirationReminderManager create(String pageSource) {
        VipExpirationReminderManager manager = new VipExpirationReminderManager();
        manager.pageSource = pageSource;
        return manager;
    }

    /**
     * A visible reminder is kept above the anchor's other children. A hidden one is detached and
     * forgotten, so later calls do nothing until addReminderView runs again.
     */
    public void bringToFrontOrRemove(FrameLayout anchorView) {
        if (reminderView == null) {
            return;
        }
        if (reminderView.getVisibility() == View.VISIBLE) {
            reminderView.bringToFront();
        } else {
            removeReminderView(anchorView);
        }
    }

    public void hideReminderView() {
        if (reminderView != null) {
            reminderView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the view's isExpired result, or false when no view has been added.
     */
    public boolean isReminderShowing() {
        if (reminderView != null) {
            return reminderView.isExpired();
        }
        return false;
    }

    public void addReminderView(FrameLayout anchorView, VipExpirationReminderView.ReminderCallback callBack) {
        // Any earlier view is removed first, so repeated calls never stack two reminders in the
        // anchor.
        if (reminderView != null) anchorView.removeView(reminderView);
        reminderView = new VipExpirationReminderView(anchorView.getContext());
        reminderView.setCallBack(callBack);
        anchorView.addView(reminderView);
    }

    public static VipExpirationReminderTime getSavedReminderData() {
        return VipExpirationReminderTime.getSaveShowExpirationReminderData();
    }

    private void removeReminderView(FrameLayout anchorView) {
        if (reminderView != null && reminderView.getParent() != null) {
            hideReminderView();
            anchorView.removeView(reminderView);
        }
        // Cleared even when the view had no parent, so the manager always returns to its empty
        // state.
        reminderView = null;
    }

    public static void recordShowTimes(VipExpirationReminderTime reminderTime) {
        if (reminderTime == null) return;
        // Stamps the current time and increments both the per-order and total counters before
        // saving. A null record is ignored before any of this.
        reminderTime.lastShowDateTime = System.currentTimeMillis();
        reminderTime.lastShowOrderTimes++;
        reminderTime.totalShowOrderTimes++;
        VipExpirationReminderTime.doSaveShowExpirationReminderData(reminderTime);
    }

}
