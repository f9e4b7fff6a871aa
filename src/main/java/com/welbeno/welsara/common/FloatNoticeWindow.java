/*
 * Shows a notice image as a floating view added to the activity's WindowManager. Tapping it opens
 * the notice link in WebActivity, hides the window and reports a click event. Callers construct it
 * with a live Activity, call setNotice to load the image, then showAndReport to attach the view
 * and report it. The shown flag pairs attach with detach, so repeated showAndReport or hide calls
 * do nothing. When the constructor returns early, windowManager, floatView and the icon sizes stay
 * unset.
 */
package com.welbeno.welsara.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.Notice;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.ui.drag.FloatBallUtil;
import com.welbeno.welsara.icartoon.utils.ImageUtils;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.utils.report.EventReporter;

import com.cytatro.utils.DensityUtils;

public class FloatNoticeWindow {

    public int screenWidth;
    public int screenHeight;

    private WindowManager windowManager;
    private Notice notice;
    private Activity activity;
    private boolean shown = false;
    private FloatWindowView floatView;
    private int iconWidth;
    private int iconHeight;

    /**
     * A null or finishing activity leaves every field at its default, so nothing is set up for
     * that window.
     */
    public FloatNoticeWindow(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        this.activity = activity;
        FloatBallUtil.inSingleActivity = true;
        this.windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        updateScreenSize();

        floatView = new FloatWindowView(this.activity, this);
        bindClick();
        // The image is loaded at 150 by 130 dp converted to pixels, and these sizes are only used
        // by setNotice.
        iconWidth = DensityUtils.dpToPx(150.0F);
        iconHeight = DensityUtils.dpToPx(130.0F);
    }

    /**
     * Reads the default display's current size into the public fields; it is called once in the
     * constructor and can be called again from outside.
     */
    public void updateScreenSize() {
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();
    }

    public void hide() {
        if (!shown) {
            return;
        }
        shown = false;
        floatView.detach(windowManager);
    }
    /**
     * Makes the view visible and asks it to reposition, without attaching it or changing shown,
     * unlike showAndReport.
     */
    public void show(){
        floatView.setVisibility(View.VISIBLE);
        floatView.requestReposition();
    }

    public void setNotice(Notice notice) {
        if (notice == null) {
            return;
        }
        // The same activity id as the current notice skips reloading, so the image already shown
        // stays.
        if (this.notice!=null&&this.notice.getActivity_id()==notice.getActivity_id()) return;
        this.notice = notice;
        // The loader takes height before width here, so 130 dp then 150 dp.
        ImageUtils.loadResizedImage(floatView.getSimpleDraweeView(), this.notice.getImage_url(), iconHeight, iconWidth);
    }

    public void showAndReport() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (shown) {
            return;
        }
        // Set before attaching, so a second call returns at the check above and never attaches the
        // view twice.
        shown = true;
        floatView.setVisibility(View.VISIBLE);
        floatView.attach(windowManager);
        EventReporter.getInstance().report("浮窗展示", ResourceUtils.getString(R.string.main_recommend), "");
    }

    private void bindClick() {
        floatView.getSimpleDraweeView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (notice != null) {
                    WebActivity.startActivity(activity, v, notice.getLink_url());
                    // Detaches the window after the web page is launched. Taps while notice is
                    // still null do nothing.
                    hide();
                    EventReporter.getInstance().report("浮窗点击", ResourceUtils.getString(R.string.main_recommend), "");
                }
            }
        });
    }

}
