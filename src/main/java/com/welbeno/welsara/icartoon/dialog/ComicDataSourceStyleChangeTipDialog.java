/*
 * A full-screen tip dialog, shown at most once, whose content is pushed below the status bar.
 * shouldShowTip reads a stored flag that defaults to true, and show clears that flag, so the tip
 * appears only once unless the flag is set again. When the style tip is disabled in ConfigManager,
 * shouldShowTip also clears the flag.
 */
package com.welbeno.welsara.icartoon.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.canyinghao.candialog.CanBaseDialog;
import com.canyinghao.candialog.CanDialogInterface;
import com.canyinghao.candialog.CanManagerDialog;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;
import com.welbeno.welsara.manager.ConfigManager;

public class ComicDataSourceStyleChangeTipDialog extends CanBaseDialog {
    private static final String showTipKey = "KEY_NEED_SHOW_DATA_SOURCE_STYLE_TIP";

    @BindView(R.id.flContent)
    View flContent;
    /**
     * Top margin for flContent. It is kept so that show can apply it again after the view is
     * bound.
     */
    private int statusBarHeight;

    public ComicDataSourceStyleChangeTipDialog(@NonNull Activity context, int statusBarHeight) {
        super(context);
        this.statusBarHeight = statusBarHeight;
    }

    public static boolean shouldShowTip() {
        // 不满足条件时，关闭此提示
        if (!ConfigManager.getInstance().isStyleTipEnabled()) {
            PreferenceUtils.putBoolean(showTipKey, false, App.getInstance());
            return false;
        }
        return PreferenceUtils.getBoolean(showTipKey, true, App.getInstance());
    }

    /**
     * Casts to RelativeLayout params, so flContent must sit inside a RelativeLayout. The margin is
     * skipped when binding failed and flContent is null.
     */
    public void updateTopMargin(int statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
        if (flContent != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) flContent.getLayoutParams();
            layoutParams.topMargin = statusBarHeight;
            flContent.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onCrate() {
        setLeftRightMargin(0);
        setDialogHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Layout or binding failures are only logged, and the dialog still opens, just without the
        // margin.
        try {
            setContentView(R.layout.dialog_comic_data_source_style_change_tip);
            ButterKnife.bind(this, this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // A tap anywhere on the dialog dismisses it.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setOnDismissListener(new CanDialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(CanManagerDialog dialog) {
                // Dropping the context on dismiss stops the dialog from keeping a reference to the
                // activity.
                mContext = null;
            }
        });
    }

    @Override
    public void show() {
        // 展示之后自动关闭此提示
        PreferenceUtils.putBoolean(showTipKey, false, App.getInstance());
        updateTopMargin(statusBarHeight);
        super.show();
    }
}
