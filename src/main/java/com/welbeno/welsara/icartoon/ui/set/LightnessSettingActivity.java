/*
 * Controls the screen brightness slider and the night theme switch. initParams loads the stored
 * user brightness and current skin into the widgets, and initViews attaches the slider listener.
 * onSwitchStateChanged moves the slider to a preset level and stores the skin name. The slider's
 * tag is the flag the slider callbacks share: it is set while a finger is on the bar, so only
 * drags change the live window brightness, and the final value goes to BrightnessUtils when the
 * drag ends.
 */
package com.welbeno.welsara.icartoon.ui.set;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welbeno.welsara.R;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.base.SwipeBackActivity;
import com.welbeno.welsara.icartoon.model.SetConfigBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.ScreenBrightnessUtils;
import com.welbeno.welsara.icartoon.view.other.PureSwitchView;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.utils.BrightnessUtils;
import com.cytatro.utils.statusbar.StatusBarUtils;

/**
 * 设置--夜间模式
 */
public class LightnessSettingActivity extends SwipeBackActivity implements PureSwitchView.SwitchStateListener {

    @BindView(R.id.view_status_bar)
    View mStatusBar;
    @BindView(R.id.tool_bar)
    MyToolBar toolBar;
    @BindView(R.id.ps_theme)
    PureSwitchView psTheme;
    @BindView(R.id.sb_brightness)
    AppCompatSeekBar sbBrightness;
    @BindView(R.id.scrollview)
    NestedScrollView scrollview;
    @BindView(R.id.line3)
    View line3;

    /**
     * @param mColor 开关颜色
     */
    private void setThemeColor(@ColorInt int mColor) {
        // Applies the color to each switch in the array, which holds only psTheme. invalidate
        // makes the switch redraw with the new color.
        PureSwitchView[] pureSwitchViews = {psTheme};
        for (PureSwitchView v : pureSwitchViews) {
            v.setForeColor(mColor);
            v.setThumbTintColor(mColor);
            v.invalidate();
        }
    }

    @Override
    public void initViews(Bundle data) {
        super.initViews(data);
        sbBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // 仅在用户拖动时实时调整亮度
                if (seekBar.getTag() != null) {
                    // With the tag null, as during the setProgress calls in initParams and
                    // onSwitchStateChanged, progress changes skip this step and leave the window
                    // brightness as it is.
                    ScreenBrightnessUtils.setWindowBrightness(LightnessSettingActivity.this, ScreenBrightnessUtils.toWindowBrightness(progress));
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Clearing the tag first stops live updates, and then the final progress, from 0
                // to 255, is passed to setBrightness.
                seekBar.setTag(null);
                setBrightness(seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Any non-null tag marks a drag in progress, so an empty string is enough.
                seekBar.setTag("");
            }
        });
    }

    @Override
    public void initParams(Bundle data) {
        setContentView(R.layout.activity_lightness_setting);
        ButterKnife.bind(this);
        scrollview.setTag(null);
        toolBar.setTextCenter(R.string.set_brightness);
        setStatusBarStyle(mStatusBar);
        initToolBar(toolBar);
        // The max is raised to 255 before setProgress runs, because a stored brightness above the
        // default max of 100 would otherwise be clamped.
        sbBrightness.setMax(255);
        // The switch state is set before its listener is attached, so loading the current skin
        // does not run onSwitchStateChanged.
        psTheme.setOn(ComicUtils.isNightSkin());
        psTheme.setOnSwitchStateChangeListener(this);
        sbBrightness.setProgress(ScreenBrightnessUtils.getUserBrightness());
        scrollview.setTag("");
    }

    @Override
    public void onSwitchStateChanged(View view, boolean flag) {
        if (view.getId() == R.id.ps_theme) {
            // Turning the switch on drops the level to 90 of 255 and selects the night skin.
            // Turning it off restores 255 and clears the skin name. The slider moves with no tag
            // set, so the level is applied only through setBrightness.
            if (flag) {
                sbBrightness.setProgress(90);
                setBrightness(90);
                SetConfigBean.setSkinName("night");
            } else {
                sbBrightness.setProgress(255);
                setBrightness(255);
                SetConfigBean.setSkinName("");
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        StatusBarUtils.applyStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent),
                ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        StatusBarUtils.setStatusBarFlags(this, true, !DataSourceManager.getInstance().isStyleSecond());
    }

    private void setBrightness(int brightness) {
        BrightnessUtils.setBrightness(brightness);
    }

    @Override
    public void bindListeners(Bundle data) {
        super.bindListeners(data);
    }
}
