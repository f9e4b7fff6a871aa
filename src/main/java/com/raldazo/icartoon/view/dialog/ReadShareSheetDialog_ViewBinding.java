/*
 * Wires the share sheet's views and clicks. The constructor looks up each required view under the
 * given source, stores it in the dialog's package-visible fields, and attaches a debouncing click
 * listener that forwards to clickSavePic or clickShare. Views that only take a click are kept in
 * private fields so unbind can remove their listeners. unbind nulls both the dialog fields and
 * these references, and it can run only once.
 */
package com.raldazo.icartoon.view.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.raldazo.icartoon.view.other.BlurringView;
import com.raldazo.icartoon.view.other.ShareView;

public class ReadShareSheetDialog_ViewBinding implements Unbinder {
    private ReadShareSheetDialog target;

    /**
     * Kept only so unbind can clear the listeners; the seven share buttons have no field in the
     * dialog.
     */
    private View btnSavePicView;
    private View btnSinaView;
    private View btnQqView;
    private View btnQqZoneView;
    private View btnWchatView;
    private View btnWchatCircleView;
    private View btnBrowserView;
    private View btnCopyView;

    public ReadShareSheetDialog_ViewBinding(ReadShareSheetDialog target) {
        // Uses the dialog window's decor view as the lookup root, so getWindow() must already
        // return a window.
        this(target, target.getWindow().getDecorView());
    }

    public ReadShareSheetDialog_ViewBinding(final ReadShareSheetDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with the quoted description when the id is missing or the
        // view has another type.
        target.shareView = Utils.findRequiredViewAsType(source, R.id.shareView, "field 'shareView'", ShareView.class);

        View view;
        // btn_save_pic is both a field and a click target, so one lookup serves both.
        view = Utils.findRequiredView(source, R.id.btn_save_pic, "field 'btnSavePic' and method 'clickSavePic'");
        target.btnSavePic = view;
        btnSavePicView = view;
        // The debouncing listener ignores rapid repeat clicks before forwarding to the dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSavePic(p0);
            }
        });

        target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", RelativeLayout.class);

        target.mSdvHeaderBg = Utils.findRequiredViewAsType(source, R.id.sdv_header_bg, "field 'mSdvHeaderBg'", SimpleDraweeView.class);

        target.mBlurringView = Utils.findRequiredViewAsType(source, R.id.blurring_view, "field 'mBlurringView'", BlurringView.class);

        target.btnDesktopHint = Utils.findRequiredViewAsType(source, R.id.btn_desktop_hint, "field 'btnDesktopHint'", LinearLayout.class);

        // Every share button routes to clickShare, which tells them apart by view id.
        view = Utils.findRequiredView(source, R.id.btn_sina, "method 'clickShare'");
        btnSinaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickShare(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_qq, "method 'clickShare'");
        btnQqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickShare(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_qq_zone, "method 'clickShare'");
        btnQqZoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickShare(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_wchat, "method 'clickShare'");
        btnWchatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickShare(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_wchat_circle, "method 'clickShare'");
        btnWchatCircleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickShare(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_browser, "method 'clickShare'");
        btnBrowserView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickShare(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_copy, "method 'clickShare'");
        btnCopyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickShare(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ReadShareSheetDialog target = this.target;
        // A second unbind throws, so it may be called at most once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.shareView = null;
        target.btnSavePic = null;
        target.rootView = null;
        target.mSdvHeaderBg = null;
        target.mBlurringView = null;
        target.btnDesktopHint = null;

        // Removing the listeners drops the views' references to the dialog.
        btnSavePicView.setOnClickListener(null);
        btnSavePicView = null;
        btnSinaView.setOnClickListener(null);
        btnSinaView = null;
        btnQqView.setOnClickListener(null);
        btnQqView = null;
        btnQqZoneView.setOnClickListener(null);
        btnQqZoneView = null;
        btnWchatView.setOnClickListener(null);
        btnWchatView = null;
        btnWchatCircleView.setOnClickListener(null);
        btnWchatCircleView = null;
        btnBrowserView.setOnClickListener(null);
        btnBrowserView = null;
        btnCopyView.setOnClickListener(null);
        btnCopyView = null;
    }
}
