/*
 * Shows an operations pop-up whose content is a single remote image sized to the screen, and
 * reports its exposure, clicks and closes to several analytics helpers. A caller sets the entry
 * with setData, then loadAndShowImage (or refresh) computes the image size, loads the image either
 * directly or through a bitmap callback, and only then posts the dialog for display on the UI
 * thread. show records exposure before the base class opens the window. Every dismiss call asks
 * NoticeDialogManager for the next pending pop-up, so failed loads and user closes both move that
 * sequence forward. contentWidth and contentHeight are shared by the size calculation, the layout
 * update and the image loading.
 */
package com.welbeno.welsara.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.canyinghao.candialog.manager.DialogHelper;
import com.canyinghao.candialog.manager.DialogManagerInterface;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.report.TraceReportHelper;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.utils.ImageLoader;
import com.welbeno.welsara.utils.NoticeDialogManager;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;
import com.welbeno.welsara.xnop.XnOpBean.XnOpResInfo;
import com.welbeno.welsara.xnop.XnOpReport.XnOpReportHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.cytatro.dialog.BaseGeneralDialog;
import com.cytatro.pad.PadUtils;
import com.cytatro.utils.ActivityUtils;

import annotations.NonNullParam;
import com.cytatro.utils.DensityUtils;

public class ActivityDialogXnOp extends BaseGeneralDialog implements View.OnClickListener, DialogManagerInterface,DialogHost {

    SimpleDraweeView ivImage;
    ImageView ivClose;
    /** 内容宽度，动态计算 */
    private int contentWidth;
    /** 内容高度，动态计算 */
    private int contentHeight;
    private Activity activity;
    /**
     * Entry being displayed; while it is null, loadAndShowImage dismisses instead of showing.
     */
    private XnOpOposInfo opInfo;
    /**
     * When true, the image is set straight into the view and the dialog is shown without waiting
     * for a load callback.
     */
    private boolean cached;

    public ActivityDialogXnOp(@NonNull Activity activity) {
        super(activity);
        this.activity = activity;
        // Sizes are computed once here; loadAndShowImage may later replace contentHeight to match
        // the image's aspect ratio.
        initSize();
    }

    /**
     * Opens the entry's action page, reports the click to three helpers, then dismisses, which
     * also moves on to the next pop-up. opInfo is dereferenced without a check, so it must be set.
     */
    private void onContentClick(View view) {
        WebActivity.startActivity(view.getContext(), view, opInfo.getMgOperationVO().getOpActionInfo());
        TraceReportHelper.reportOperationClick(opInfo);
        // 运营位点击数据上报
        XnOpReportHelper.reportReportEventOPos(opInfo, 1);
        XnOpReportHelper.reportOpsClickContent(opInfo);
        ReportHelper.getInstance().report(ReportParams
                .builder()
                .setTnameInfo(Tname.pop_view_click)
                .setTitle(opInfo.getOposName())
                .setElementText("\u6d3b\u52a8\u5165\u53e3")
                .setScreenName(SensorsDataAPI.sharedInstance().getLastScreenUrl())
                .toJsonObject());
        dismiss();
    }

    /**
     * 初始化内容显示的尺寸
     */
    private void initSize() {
        // Width is the screen width less 5dp and height a fixed 432dp, both halved on a pad. For
        // example, a 1080px screen where dp2px(5) gives 15 and dp2px(432) gives 1296 yields
        // 1065x1296 on a phone and 532x648 on a pad.
        contentWidth = ScreenNotchHelper.getInstance().getScreenWidth() - DensityUtils.dp2px(5.0f);
        contentHeight = DensityUtils.dp2px(432.0f);
        if (PadUtils.isPad()) {
            contentWidth = contentWidth / 2;
            contentHeight = contentHeight / 2;
        }
    }

    /**
     * 应用内容的显示尺寸到布局
     *
     * @param draweeView 目标控件
     */
    private void applyLayoutSize(SimpleDraweeView draweeView) {
        if (draweeView == null) {
            return;
        }
        // The cast requires the image view to sit directly in a LinearLayout; any other parent
        // type throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) draweeView.getLayoutParams();
        if (layoutParams != null) {
            // Width and height are written together, and only when the current width differs from
            // contentWidth.
            if (layoutParams.width != contentWidth) {
                layoutParams.width = contentWidth;
                layoutParams.height = contentHeight;
                draweeView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Hands this dialog to DialogHelper.show; it is kept as a field so showDialog can post it from
     * image-load callbacks.
     */
    private final Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            DialogHelper.show(ActivityDialogXnOp.this);
        }
    };

    private void showDialog() {
        Activity dialogActivity = getActivity();
        // If no activity can be resolved from the context, the dialog is not shown. runOnUiThread
        // runs the action at once when already on the UI thread.
        if (dialogActivity != null) {
            dialogActivity.runOnUiThread(showRunnable);
        }
    }

    @Override
    protected void bindViews(View view) {
        ivImage = view.findViewById(R.id.iv_image);
        ivClose = view.findViewById(R.id.iv_close);
        ivImage.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        // After closing, the next queued pop-up is requested, so this also runs after load
        // failures and a missing resource.
        super.dismiss();
        NoticeDialogManager.getInstance().showNextXnOp();
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    public void loadAndShowImage() {
        if (opInfo != null) {
            opInfo.setPromotionShowType("popup_window");
            XnOpResInfo resInfo = opInfo.getMgResourceVO();
            // When both sides are non-zero, height follows the resource's aspect ratio, and the
            // guard avoids dividing by zero. A 750x1000 resource at contentWidth 1065 gives
            // (int)(1000*1065/750) = 1420.
            if (resInfo != null && 0.0f != resInfo.getHeight() && 0.0f != resInfo.getWidth()) {
                contentHeight = (int) (resInfo.getHeight() * contentWidth / resInfo.getWidth());
            }
        }
        applyLayoutSize(ivImage);
        if(opInfo!=null && opInfo.getMgResourceVO()!=null){
            // A cached image is set at the computed size, and the dialog is shown at once without
            // a callback.
            if (cached){
                ImageLoader.getInstance().setImageWithType(ivImage, opInfo.getMgResourceVO().getUrl(), contentWidth,
                        contentHeight, 2);
                showDialog();
            }else {
                // Otherwise the image is fetched first, and the dialog is shown only on success. A
                // null bitmap, an unbound view or a failure leads to dismiss instead.
                ImageLoader.getInstance().loadBitmap(opInfo.getMgResourceVO().getUrl(), contentWidth,
                        contentHeight, new ImageLoader.AnimatedCallback<Bitmap>() {
                            @Override
                            public void onSuccess(Uri uri, Bitmap bitmap) {
                                if (bitmap != null && ivImage != null) {
                                    showLoadedImage();
                                } else {
                                    dismiss();

                                }
                            }

                            @Override
                            public void onAnimated(Uri uri){
                                // Animated resources arrive here with no bitmap to check, so only
                                // the view binding decides between showing and dismissing.
                                if (ivImage != null) {
                                    showLoadedImage();
                                } else {
                                    dismiss();
                                }
                            }

                            private void showLoadedImage() {
                                // Clears the loader tag on the view, sets the same URL again at
                                // the computed size, then shows the dialog.
                                ImageLoader.clearTag(ivImage);
                                ImageLoader.getInstance().setImageWithType(ivImage, opInfo.getMgResourceVO().getUrl(), contentWidth,
                                        contentHeight, 2);
                                showDialog();

                            }

                            @Override
                            public void onFailure(Uri uri, Throwable throwable) {
                                dismiss();
                            }
                        });
            }

        }else {
            // With no entry or no resource, the dialog dismisses, which still moves on to the next
            // pop-up.
            dismiss();
        }
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_activity;
    }

    @Override
    public boolean shouldShowOnCreate() {
        // Returns false, so the dialog appears only through showDialog once the image is in place.
        return false;
    }

    @Override
    public Activity getActivity() {
        return ActivityUtils.getActivity(getContext());
    }

    @Override
    public int getDialogContentViewWidth() {
        return ScreenNotchHelper.getInstance().getScreenWidth();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_image) {
            onContentClick(view);
        } else if (id == R.id.iv_close) {
            XnOpReportHelper.reportOpsClose(opInfo);
            dismiss();
        } else {
            XnOpReportHelper.reportOpsClose(opInfo);
            dismiss();
        }
    }

    public void setData(XnOpOposInfo opInfo,boolean cached) {
        this.opInfo = opInfo;
        this.cached=cached;
    }

    @Override
    public void show() {
        // Exposure is reported to three helpers before the window opens; the title falls back to
        // an empty string when no entry is set.
        TraceReportHelper.reportOperationExposure(opInfo);
        // 运营位曝光数据上报
        XnOpReportHelper.reportReportEventOPos(opInfo, 0);
        XnOpReportHelper.reportOpsShow(opInfo);
        /*弹窗曝光埋点*/
        ReportHelper.getInstance().report(ReportParams
                .builder()
                .setTnameInfo(Tname.pop_view_pv)
                .setTitle(opInfo != null ? opInfo.getOposName() : "")
                .setScreenName(SensorsDataAPI.sharedInstance().getLastScreenUrl())
                .toJsonObject());
        super.show();
    }

    @Override
    public String getDialogTag() {
        // The tag is the entry's operation-position id as a string, or null when there is no
        // entry.
        return opInfo != null ? String.valueOf(opInfo.getOposId()) : null;
    }

    @NonNullParam
    @Override
    public XnOpOposInfo getXnOpOposInfo() {
        return opInfo;
    }

    @Override
    public void refresh() {
        // Re-runs the whole size, load and show sequence for the current entry.
        loadAndShowImage();
    }

    @Override
    public Activity getDialogActivity() {
        return getActivity();
    }

    @Override
    public void showManager() {

    }
}
