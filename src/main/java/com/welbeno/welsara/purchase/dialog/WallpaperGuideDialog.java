/*
 * Shows a centered, screen-wide dialog with a wallpaper thumbnail filled from the pay bean passed
 * to setWallpaper. A tap anywhere on the content view closes it.
 */
package com.welbeno.welsara.purchase.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.screen.ScreenManager;
import com.welbeno.welsara.purchase.widget.WallpaperThumbView;
import com.welbeno.welsara.wallpaper.bean.WallpaperPayBean;
import com.cytatro.dialog.BaseDialogFragment;

public class WallpaperGuideDialog extends BaseDialogFragment {

    private WallpaperPayBean mWallpaperPayBean;
    @BindView(R.id.wallpaperThumbView)
    WallpaperThumbView wallpaperThumbView;

    @Override
    public int getDialogContentViewWidth() {
        return ScreenManager.getInstance().getScreenWidth();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The bean is applied only here, so setWallpaper must be called before the view is
        // created; a later call does not change the thumbnail.
        if (wallpaperThumbView != null && mWallpaperPayBean != null) {
            wallpaperThumbView.setPayBean(mWallpaperPayBean);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismissAllowingStateLoss does not throw if the host has already saved its state,
                // for example after it has gone to the background.
                WallpaperGuideDialog.this.dismissAllowingStateLoss();
            }
        });
    }

    public WallpaperGuideDialog setWallpaper(WallpaperPayBean wallpaperPayBean) {
        mWallpaperPayBean = wallpaperPayBean;
        return this;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.dialog_wallpaper_guide;
    }
}
