/*
 * Bottom sheet with extra reading settings: automatic chapter unlocking, chapter comments and
 * night mode. The constructor wires each switch as soon as the base dialog exists. Stored values
 * from SetConfigBean and BrightnessUtils set the switches' starting state, and toggles write back
 * to those stores. The chapter-comment switch instead reads and writes a ReadViewModel supplied
 * later through setViewModel. Every toggle is also reported through DebugUtils, but only once a
 * view model is attached.
 */
package com.welbeno.welsara.icartoon.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.SetConfigBean;
import com.welbeno.welsara.icartoon.ui.read.presenter.ReadViewModel;
import com.welbeno.welsara.icartoon.utils.report.DebugUtils;
import com.welbeno.welsara.utils.BrightnessUtils;
import com.cytatro.dialog.BaseBottomDialog;

/**
 * 类描述:更多阅读设置弹窗
 */

public class ReadSettingMoreDialog extends BaseBottomDialog {

    @BindView(R.id.sb_auto_buy)
    SwitchCompat sbAutoBuy;
    @BindView(R.id.sb_chapter_comment)
    SwitchCompat sbChapterComment;
    @BindView(R.id.sb_day_night)
    SwitchCompat sbDayNight;
    @BindView(R.id.tv_auto_unlock)
    TextView tvAutoUnlock;
    private ReadViewModel viewModel;

    public ReadSettingMoreDialog(Context context) {
        super(context, R.style.sheetDialog_Full);
        // These run inside the constructor, so the bound switch fields must already be filled by
        // the superclass constructor, or they are still null here.
        initDayNightSwitch();
        initChapterCommentSwitch();
        initAutoBuyViews();
    }

    /**
     * Sends a report with the current read bean and an on/off label. It is skipped while no view
     * model is attached, so toggles made before setViewModel go unreported.
     */
    private void reportSetting(String tag, boolean isChecked) {
        if (viewModel != null) {
            DebugUtils.reportReadSettingClick(viewModel.readBean.getValue(), tag, isChecked ? "开启" : "关闭");
        }
    }

    private void initAutoBuyViews() {
        // The stored state is applied before the listener is attached, so this first setChecked
        // neither reports nor writes the setting.
        sbAutoBuy.setChecked(SetConfigBean.isAutoBuy());
        sbAutoBuy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                reportSetting("自动解锁章节", isChecked);
                SetConfigBean.setAutoBuy(isChecked);
            }
        });
        // Tapping the label opens a dialog with the auto-unlock rules; it does not change the
        // switch.
        tvAutoUnlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAutoBuyRuleDialog();
            }
        });
    }

    private void initDayNightSwitch() {
        sbDayNight.setChecked(BrightnessUtils.isBrightnessNight());
        sbDayNight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                reportSetting("夜间模式", isChecked);
                // Flips the stored flag instead of using isChecked. Because the switch started
                // from the same flag, each toggle leaves the two matching. For example, turning
                // night on stores true and sets brightness to 90, while turning it off sets
                // brightness to 255.
                boolean nightMode = !BrightnessUtils.isBrightnessNight();
                BrightnessUtils.setBrightnessNight(nightMode);
                // 根据夜间模式调整屏幕亮度
                BrightnessUtils.setBrightness(nightMode ? 90 : 255);
            }
        });
    }

    private void showAutoBuyRuleDialog() {
        new CustomDialog.Builder(getContext())
                .setCancelable(true)
                .setTitleRes(R.string.auto_buy_chapter_rule)
                .setMessage(R.string.auto_buy_chapter_rule_tips)
                .setPositiveButton(R.string.confirm, true, null)
                .show();
    }

    /**
     * Returns this for chaining and syncs the chapter-comment switch with the model. If the state
     * differs, setChecked fires the listener, which reports the change and writes the same value
     * back to chapterCommentShown.
     */
    public ReadSettingMoreDialog setViewModel(ReadViewModel viewModel) {
        this.viewModel = viewModel;
        if (null != viewModel && null != sbChapterComment) {
            sbChapterComment.setChecked(viewModel.isChapterCommentShown());
        }
        return this;
    }

    /**
     * No starting state is set here; the switch keeps its layout default until setViewModel syncs
     * it.
     */
    private void initChapterCommentSwitch() {
        sbChapterComment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                reportSetting("章节讨论", isChecked);
                // Changes made before a view model is attached are dropped, not stored anywhere.
                if (null != viewModel) {
                    viewModel.chapterCommentShown.setValue(isChecked);
                }
            }
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.dialog_read_setting_more;
    }
}
