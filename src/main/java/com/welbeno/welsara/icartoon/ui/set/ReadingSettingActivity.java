/*
 * Shows the reading settings screen, a list of switch rows that are each tied to one SetConfigBean
 * setting. initParams inflates and binds the views. initViews attaches a checked-change listener
 * to each switch that writes the new value straight to SetConfigBean. bindListeners loads each
 * switch from the stored settings. Going back builds a bit mask of the reading preferences and
 * reports it as a single event.
 */
package com.welbeno.welsara.icartoon.ui.set;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welbeno.welsara.R;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.base.SwipeBackActivity;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.SetConfigBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.NavigationBarUtils;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.cytatro.utils.statusbar.StatusBarUtils;
import com.cytatro.widget.itemView.NextItemView;

/**
 * 设置--阅读设置
 */
public class ReadingSettingActivity extends SwipeBackActivity {

    @BindView(R.id.view_status_bar)
    View mStatusBar;
    @BindView(R.id.tool_bar)
    MyToolBar toolBar;
    @BindView(R.id.niv_filter_out)
    NextItemView nivFilterOut;
    @BindView(R.id.niv_cut_edge)
    NextItemView nivCutEdge;
    @BindView(R.id.niv_double_scale)
    NextItemView nivDoubleScale;
    @BindView(R.id.niv_wifi_cache)
    NextItemView nivWifiCache;
    @BindView(R.id.niv_page_voluem)
    NextItemView nivPageVoluem;
    @BindView(R.id.niv_hide_nav)
    NextItemView nivHideNav;

    public static void startActivity(Activity ctx) {
        Intent intent = new Intent(ctx, ReadingSettingActivity.class);
        // Started for a result with request code 101, which the caller can match when this screen
        // closes.
        ComicUtils.startActivityForResult(null, ctx, intent, 101);
    }

    @Override
    public void initViews(Bundle data) {
        super.initViews(data);
        // Each listener saves at once, so there is no separate save step when the screen closes.
        nivFilterOut.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SetConfigBean.setFilterFanWai(mContext, isChecked);
            }
        });
        nivCutEdge.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SetConfigBean.putOpComicpicWhiteEdge(mContext, isChecked);
            }
        });
        nivDoubleScale.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SetConfigBean.putDoubleScale(isChecked);
            }
        });
        nivWifiCache.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SetConfigBean.putWifiCacheAuto(isChecked);
            }
        });
        nivPageVoluem.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SetConfigBean.putPageByVolume(isChecked);
            }
        });
        nivHideNav.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The setting is stored even when the phone cannot hide its navigation bar. The
                // toast only informs the user of that.
                SetConfigBean.putHideVirtualNavigation(isChecked);
                if (!NavigationBarUtils.isSupportHideNavigation(mContext)) {
                    ToastHelper.getInstance().showToast(R.string.msg_phone_not_support);
                }
            }
        });
    }

    @Override
    public void initParams(Bundle data) {
        super.initParams(data);
        setContentView(R.layout.activity_reading_setting);
        ButterKnife.bind(this);
        toolBar.setTextCenter(R.string.set_reading);
        setStatusBarStyle(mStatusBar);
        initToolBar(toolBar);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        StatusBarUtils.applyStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent),
                ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        StatusBarUtils.setStatusBarFlags(this, true, !DataSourceManager.getInstance().isStyleSecond());
    }

    @Override
    public void onBackPressed() {
        // ComicUtils.finishSlideRight is called in place of super.onBackPressed, and the report is
        // sent after it.
        ComicUtils.finishSlideRight(mContext);
        // Each enabled setting sets one bit: bit 0 for chapter comments, and bits 1 to 10 for the
        // others in the order below. The second argument of each getBoolean call is the value used
        // when the key was never stored. Bit 9 is set when danmu is hidden, the inverse of the
        // other bits. For example, if only Wi-Fi auto cache (2) and double-tap zoom (8) are on,
        // the mask is 10 and is reported as "10".
        int giveBackFlag = 0;
        // wifi自动缓存 2
        giveBackFlag |= PreferenceUtils.getBoolean("SAVE_CACHE_AUTO", true, mContext) ? 1 << 1 : 0;
        // 虚拟按键隐藏 4
        giveBackFlag |= PreferenceUtils.getBoolean("SAVE_HIDE_KEY", false, mContext) ? 1 << 2 : 0;
        // 双击放大 8
        giveBackFlag |= PreferenceUtils.getBoolean("SAVE_DOUBLE", true, mContext) ? 1 << 3 : 0;
        // 阅读信息 16
        giveBackFlag |= PreferenceUtils.getBoolean("SAVE_INFO", true, mContext) ? 1 << 4 : 0;
        // 自动切边 32
        giveBackFlag |= PreferenceUtils.getBoolean("SAVE_OP_COMPIC_WEDGE", true, mContext) ? 1 << 5 : 0;
        // 音量键翻页 64
        giveBackFlag |= PreferenceUtils.getBoolean("SAVE_VOLUME", true, mContext) ? 1 << 6 : 0;
        // 左右反转 128
        giveBackFlag |= PreferenceUtils.getBoolean("SAVE_FLIP", false, mContext) ? 1 << 7 : 0;
        //FilterFanWai 256
        giveBackFlag |= (SetConfigBean.getFilterFanWai(mContext)) ? 1 << 8 : 0;
        // 不显示弹幕 512
        giveBackFlag |= (!SetConfigBean.isShowDanmu()) ? 1 << 9 : 0;
        // 显示弹幕头像 1024
        giveBackFlag |= (SetConfigBean.isShowDanmuHead(mContext)) ? 1 << 10 : 0;
        // 显示章节评论 1
        giveBackFlag |= (SetConfigBean.isShowChapterComment()) ? 1 : 0;
        // The mask is sent as a decimal string in the third report argument.
        ReportHelper.getInstance().reportEvent("阅读设置", "ReadingSetting", Integer.toString(giveBackFlag));
    }

    @Override
    public void bindListeners(Bundle data) {
        super.bindListeners(data);
        // Switches are loaded from stored values here. If initViews has already attached its
        // listeners, any setChecked that changes a switch's state fires its listener and writes
        // the same value back.
        nivFilterOut.getSwitch().setChecked(SetConfigBean.getFilterFanWai(mContext));
        nivCutEdge.getSwitch().setChecked(SetConfigBean.isOpComicpicWhiteEdge());
        nivDoubleScale.getSwitch().setChecked(SetConfigBean.isDoubleScale());
        nivWifiCache.getSwitch().setChecked(SetConfigBean.isWifiCacheAuto());
        nivPageVoluem.getSwitch().setChecked(SetConfigBean.isPageByVolume());
        nivHideNav.getSwitch().setChecked(SetConfigBean.isHideVirtualNavigation(mContext));
    }
}
