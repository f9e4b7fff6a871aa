/*
 * Shows short text hints in one TextView with an optional timed hide, and sets the visibility of a
 * secondary view for each hint type. One HideViewTask is shared by all show calls; it hides the
 * main view either after a delay or when postHideTask runs. A static flag limits the hint_non_wifi
 * message to a single showing across all instances. setSecondaryView must be called before hideAll
 * or the show methods that touch the secondary view.
 */
package com.welbeno.welsara.cartoon_video.ui.player;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.helper.DisplayTimeUtils;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;

import java.lang.ref.SoftReference;

public class HintTextController {

    private final TextView textView;
    private final HideViewTask hideTask;
    /**
     * Static, so it is shared by all instances; once checkNonWifiWarning clears it, later calls
     * from any instance skip the hint.
     */
    public static boolean shouldWarnNonWifi = true;
    private TextView secondaryView;

    public HintTextController(TextView textView) {
        this.textView = textView;
        this.hideTask = new HideViewTask(textView);
    }

    public void hideAll() {
        postHideTask();
        secondaryView.setVisibility(View.GONE);
    }

    /**
     * Pending hides are cancelled first so an earlier timer cannot hide the new message. With
     * immediate true, the hide is rescheduled after duration ms; otherwise the text stays until
     * postHideTask runs.
     */
    public void showHintDuration(String message, boolean immediate, long duration) {
        if (textView == null) {
            return;
        }
        textView.setVisibility(View.VISIBLE);
        textView.setText(message);
        textView.removeCallbacks(hideTask);
        if (immediate) {
            textView.postDelayed(hideTask, duration);
        }
    }

    public void showInvalidCartoonHint() {
        showHintWithFlag(ResourceUtils.getString(R.string.hint_comic_cartoon_unvalid), false);
        secondaryView.setVisibility(View.GONE);
    }

    public void showNetErrorHint() {
        showHintWithFlag(ResourceUtils.getString(R.string.hint_net_error), false);
        secondaryView.setVisibility(View.VISIBLE);
    }

    public void showLoadFailureHint() {
        showHintWithFlag(ResourceUtils.getString(R.string.load_failure_retry_latter), false);
        secondaryView.setVisibility(View.VISIBLE);
    }

    public void showRequestFailHint() {
        showHintWithFlag(ResourceUtils.getString(R.string.hint_net_request_fail), false);
        secondaryView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the hint, and clears the flag, only when DisplayTimeUtils.isUserValid returns false.
     */
    public void checkNonWifiWarning() {
        if (!shouldWarnNonWifi) {
            return;
        }
        Context context = App.getInstance();
        if (!DisplayTimeUtils.isUserValid(context)) {
            showStickyHint(ResourceUtils.getString(R.string.hint_non_wifi));
            shouldWarnNonWifi = false;
        }
    }

    public void postHideTask() {
        textView.post(hideTask);
    }

    public void setSecondaryView(TextView secondaryView) {
        this.secondaryView = secondaryView;
    }

    /**
     * Passes true, so this hint hides itself after 3500 ms.
     */
    public void showStickyHint(String hint_non_wifi) {
        showHintWithFlag(hint_non_wifi, true);
    }

    /**
     * The error hints pass false and stay visible; the duration is fixed at 3500 ms.
     */
    public void showHintWithFlag(String message, boolean needHideLater) {
        showHintDuration(message, needHideLater, 3500);
    }

    private static class HideViewTask implements Runnable {

        private final SoftReference<TextView> viewRef;

        public HideViewTask(TextView view) {
            viewRef = new SoftReference<>(view);
        }

        @Override
        public void run() {
            // Does nothing if the view has already been collected.
            TextView view = viewRef.get();
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

}
