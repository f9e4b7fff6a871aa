/*
 * Presents the reader's bottom settings sheet for brightness, screen orientation, page turning,
 * read mode, picture quality and automatic chapter unlock. The constructor wires brightness, the
 * orientation, turning and read-mode handlers, and auto-buy from stored settings. bindViewModel
 * then loads quality, orientation and read mode from the ReadViewModel and wires the quality tabs,
 * so it needs to run before show. Choices flow out through the ReadControllerListener, the view
 * model, SetConfigBean and report calls. Most choices dismiss the sheet, which in turn fires
 * onSettingDialogDismissed.
 */
package com.welbeno.welsara.icartoon.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.dialog.OpenVipDialog;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.model.SetConfigBean;
import com.welbeno.welsara.icartoon.ui.read.ReadController;
import com.welbeno.welsara.icartoon.ui.read.ReadPageSetView;
import com.welbeno.welsara.icartoon.ui.read.presenter.ReadViewModel;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.report.ReaderReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.ScreenBrightnessUtils;
import com.welbeno.welsara.mine.vip.RechargeVIPActivity;
import com.welbeno.welsara.utils.BrightnessUtils;
import com.cytatro.dialog.BaseBottomDialog;
import com.cytatro.inteface.OnDialogButtonClickListener;
import com.cytatro.pad.PadUtils;

/**
 * 阅读器模式定制弹窗
 */

public class ReadSettingDialog extends BaseBottomDialog {


    @BindView(R.id.sb_brightness)
    AppCompatSeekBar sbBrightness;

    @BindView(R.id.layout_pic_switch)
    LinearLayout layoutPicSwitch;

    @BindView(R.id.rpsv_orientation)
    ReadPageSetView rpsvOrientation;

    @BindView(R.id.rpsv_turning)
    ReadPageSetView rpsvTurning;

    @BindView(R.id.rpsv_read_mode)
    ReadPageSetView rpsvReadMode;

    @BindView(R.id.sb_auto_buy)
    SwitchCompat sbAutoBuy;

    @BindView(R.id.tv_auto_unlock)
    TextView tvAutoUnlock;

    @BindView(R.id.tab_orientation)
    FrameLayout tab_orientation;

    @BindView(R.id.tv_ai)
    TextView tv_ai;
    @BindView(R.id.tv_super)
    TextView tv_super;

    /**
     * Current quality tag, 1 until bindViewModel loads it; tag 3 is the one tied to the per-comic
     * automatic setting.
     */
    private int quality = 1;

    /**
     * Created lazily and shared by every quality tab, which are told apart by their tags.
     */
    private View.OnClickListener pageSwitchListener;

    private ReadController.ReadControllerListener readListener;

    /**
     * Number of children in the quality row, needed to turn a tag back into a child index.
     */
    private int switchCount;

    /**
     * Created on first use and reused, with only its title and text changed on each call.
     */
    private OpenVipDialog openVipDialog;

    private ReadViewModel viewModel;

    private String comicId;

    /**
     * 1 is portrait with left-right paging, 2 is portrait with top-bottom paging and 3 is
     * landscape, matching the report labels in selectOrientation.
     */
    private int orientationMode; // 横竖屏模式
    /**
     * Read from the view model only in bindViewModel; the orientation click handlers do not update
     * it.
     */
    private boolean isPortrait;

    public ReadSettingDialog(@NonNull Context context, String comicId) {
        super(context, R.style.sheetDialog_Full);
        this.comicId = comicId;

        // Runs on every dismiss, including those caused by choosing an option, so readListener
        // always hears onSettingDialogDismissed.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (readListener != null) {
                    readListener.onSettingDialogDismissed();
                }
            }
        });
        // Hides the orientation tab on tablets; the constructor relies on the bound views already
        // being available once super returns.
        if (PadUtils.isPad()) {
            tab_orientation.setVisibility(View.GONE);
        }
        initBrightness();
        initPageSetViews();
        initAutoBuy();
    }

    private void initBrightness() {
        // The seek bar runs from 0 to 255 and starts at the user's stored brightness.
        sbBrightness.setMax(255);
        int brightness = ScreenBrightnessUtils.getUserBrightness();
        sbBrightness.setProgress(brightness);
        sbBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The tag is set only between the start and stop of a touch drag, so progress set
                // from code, such as by setBrightnessProgress, does not push brightness to the
                // reader.
                if (seekBar.getTag() == null) {
                    return;
                }
                if (readListener != null) {
                    readListener.changeBrightness(ScreenBrightnessUtils.toWindowBrightness(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seekBar.setTag("");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekBar.setTag(null);
                // The final value is persisted only when the finger lifts, not on each step.
                BrightnessUtils.setBrightness(seekBar.getProgress());
                if (viewModel != null) {
                    // Reports the value as a whole percentage with integer division, e.g. 128 ×
                    // 100 / 255 = 50, sent as "50%".
                    reportSetting("亮度", String.format("%s%s", seekBar.getProgress() * 100 / 255, "%"));
                }
            }
        });
    }

    private void updateOrientationUi() {
        if (isPortrait) {//竖屏
            rpsvOrientation.setLeftSelected(true);
            rpsvOrientation.setRightSelected(false);
            // Without a view model, paging counts as vertical and the mode becomes 2.
            boolean isLeftRight = viewModel != null && viewModel.isHorizontalPaging();
            if (isLeftRight) {
                orientationMode = 1;
                rpsvTurning.setRightSelected(true);
                rpsvTurning.setLeftSelected(false);
            } else {
                orientationMode = 2;
                rpsvTurning.setLeftSelected(true);
                rpsvTurning.setRightSelected(false);
            }
        } else {//横屏
            // In landscape only top-bottom paging is offered, so the right turning option is
            // disabled.
            orientationMode = 3;
            rpsvOrientation.setRightSelected(true);
            rpsvOrientation.setLeftSelected(false);
            rpsvTurning.setLeftSelected(true);
            rpsvTurning.disableRight();
        }
    }

    private void setPageTurning(boolean isHorizontal) {
        if (viewModel != null) {
            viewModel.setHorizontalPaging(isHorizontal);
        }
    }

    private void initPicSwitch() {
        if (viewModel != null) {
            // When high quality is hidden, the two tabs become invisible but keep their space, and
            // they stop taking clicks.
            boolean enable = viewModel.getReadModeHelper().isHighQualityHidden();
            tv_ai.setVisibility(enable ? View.INVISIBLE : View.VISIBLE);
            tv_ai.setClickable(!enable);
            tv_ai.setEnabled(!enable);
            tv_super.setVisibility(enable ? View.INVISIBLE : View.VISIBLE);
            tv_super.setClickable(!enable);
            tv_super.setEnabled(!enable);
        }
        switchCount = layoutPicSwitch.getChildCount();
        for (int i = 0; i < switchCount; i++) {
            View childAt = layoutPicSwitch.getChildAt(i);
            // Tags run in reverse of layout order: with four children, child 0 gets tag 3 and
            // child 3 gets tag 0, so the highest tag sits first.
            childAt.setTag(switchCount - (i + 1));
            if (childAt instanceof TextView) {
                // Styling is applied only here, to show the quality loaded at bind time.
                styleQualityTab((TextView) childAt, quality == switchCount - (i + 1));
            }
            childAt.setOnClickListener(getPageSwitchClickListener());
        }
    }

    private void selectOrientation(int newOrientation) {
        // 旋转屏幕
        if (readListener != null) {
            // Passes whether the mode actually changes, plus the old and new modes, before
            // orientationMode is updated below.
            readListener.rotateOrientation(false, newOrientation != orientationMode, orientationMode, newOrientation);
        }
        String mode = "";
        if (newOrientation == 1) {
            mode = "竖屏左右";
        } else if (newOrientation == 2) {
            mode = "竖屏上下";
        } else if (newOrientation == 3) {
            mode = "横屏上下";
        }
        orientationMode = newOrientation;
        ReportHelper.getInstance().report(ReportParams.create()
                .tname(Tname.comic_read_button_click)
                .content(mode)
                .elementId("模式设置-" + mode)
                .pageName("Read")
                .comicId(comicId)
                .build());
        // Dismissing also fires the dismiss listener, so the reader gets onSettingDialogDismissed
        // after every orientation choice.
        dismiss();
    }

    private void setReadModeChecked(boolean isVideoMode) {
        if (rpsvReadMode == null) {
            return;
        }
        // The left option stands for video read mode and the right option for the other mode.
        rpsvReadMode.setLeftSelected(isVideoMode);
        rpsvReadMode.setRightSelected(!isVideoMode);
    }


    private void styleQualityTab(TextView target, boolean checked) {
        if (target == null) {
            return;
        }

        if (checked) {
            target.setBackgroundResource(R.drawable.shape_radius_3_stroke_ff8576);
            target.setTextColor(ContextCompat.getColor(getContext(), R.color.color_FF8576));
        } else {
            target.setBackgroundResource(R.drawable.shape_radius_3_stroke_9b9b9b);
            target.setTextColor(ContextCompat.getColor(getContext(), R.color.color_9B9B9B));
        }
    }

    private void setOrientationPref(boolean isPortrait) {
        if (viewModel != null) {
            viewModel.setPortrait(isPortrait);
        }
    }

    private void initPageSetViews() {
        rpsvOrientation.setViewOnClick(new OnDialogButtonClickListener() {
            @Override
            public void onDialogButtonClick(int which, View v, Object... params) {
                // Tapping the side that is already selected does nothing.
                if (v.isSelected()) {
                    return;
                }
                if (which == 1) {
                    reportSetting("竖屏", rpsvOrientation.getLeftText());
                    setOrientationPref(true);
                    rpsvOrientation.setLeftSelected(true);
                    rpsvOrientation.setRightSelected(false);
                    // Restores the horizontal-turning icon on the right turning option and then
                    // picks mode 2, portrait with top-bottom paging.
                    rpsvTurning.setRightRes(R.drawable.ic_read_page_turning_h);

                    selectOrientation(2);
                } else if (which == 2) {
                    reportSetting("横屏", rpsvOrientation.getRightText());
                    setOrientationPref(false);
                    // Landscape forces vertical paging before the rotation request is sent.
                    setPageTurning(false);
                    rpsvOrientation.setLeftSelected(false);
                    rpsvOrientation.setRightSelected(true);
                    rpsvTurning.disableRight();
                    rpsvTurning.setLeftSelected(true);

                    selectOrientation(3);
                }
            }
        });

        rpsvTurning.setViewOnClick((type, v, params) -> onTurningSelected(type, v, params));

        rpsvReadMode.setViewOnClick((type, v, params) -> onReadModeSelected(type, v, params));
    }

    private void showAutoBuyRule() {
        new CustomDialog.Builder(getContext())
                .systemDialog(true)
                .setTitleRes(R.string.auto_buy_chapter_rule)
                .setMessageRes(R.string.auto_buy_chapter_rule_tips)
                .setSingleButton(R.string.confirm, true, null)
                .show();
    }

    private void showMoreSettings() {
        dismiss();
        new ReadSettingMoreDialog(getContext()).setViewModel(viewModel).show();
    }


    private void showOpenVipTip(boolean isAuto) {
        // isAuto picks the texts that advertise the automatic quality instead of high quality.
        int contentResId = isAuto ? R.string.quality_auto_open_vip_tip : R.string.quality_height_open_vip_tip;
        int titleResId = isAuto ? R.string.txt_pic_quality_vip_auto : R.string.txt_pic_quality_vip;
        if (openVipDialog == null) {
            openVipDialog = new OpenVipDialog(getContext());
            openVipDialog.setActionRes(R.string.open_vip);
            openVipDialog.setListener(new OnDialogButtonClickListener() {
                @Override
                public void onDialogButtonClick(int which, View v, Object... params) {
                    // The button opens VIP recharge using the tapped view's context, then reports
                    // the click with the current time as extra.
                    RechargeVIPActivity.startActivity(v.getContext());
                    ReportHelper.getInstance().report(ReportParams.create()
                            .tname(Tname.comic_read_button_click)
                            .content(getContext().getResources().getString(R.string.open_vip))
                            .elementId("readOpenVipClick")
                            .pageName("Read")
                            .comicId(comicId)
                            .extra(String.valueOf(System.currentTimeMillis()))
                            .build());
                }
            });
        }
        openVipDialog.setTitle(titleResId);
        openVipDialog.setContentRes(contentResId);
        openVipDialog.showManager();
    }

    private void onTurningSelected(int type, View v, Object[] params) {
        if (v.isSelected()) {
            return;
        }

        // Type 1 is the left option, vertical paging; type 2 is the right option, horizontal
        // paging.
        if (type == 1) {
            reportSetting("翻页", rpsvTurning.getLeftText());
            setPageTurning(false);

            rpsvTurning.setLeftSelected(true);
            rpsvTurning.setRightSelected(false);
            // Only in portrait does a paging change map to an orientation mode, 2 for vertical or
            // 1 for horizontal, which also dismisses the sheet; in landscape the sheet stays open.
            if (isPortrait) {
                selectOrientation(2);
            }
        } else if (type == 2) {
            reportSetting("翻页", rpsvTurning.getRightText());
            setPageTurning(true);
            rpsvTurning.setLeftSelected(false);
            rpsvTurning.setRightSelected(true);
            if (isPortrait) {
                selectOrientation(1);
            }
        }
    }

    private void selectQuality(int i) {
        // The tap is reported even when the quality does not change.
        ReportHelper.getInstance().report(ReportParams.create()
                .tname(Tname.comic_read_button_click)
                .elementId("阅读页-当前画质-" + i)
                .pageName("Read")
                .comicId(comicId)
                .extra(comicId).build());
        if (quality == i){
            return;
        }
        // Converts tags to child indices: with four children, quality 1 is child 2 and tag 3 is
        // child 0.
        layoutPicSwitch.getChildAt(switchCount - 1 - quality).setSelected(false);
        View view = layoutPicSwitch.getChildAt(switchCount - 1 - i);
        view.setSelected(true);
        if (view instanceof TextView){
            if (readListener != null){
                readListener.onPicQualityChanged(i, ((TextView) view).getText().toString());
            }
        }
        // Leaving tag 3 clears the per-comic automatic flag and choosing tag 3 sets it; choosing
        // the same tag never reaches this point.
        if (quality == 3) {
            SetConfigBean.putPicAuto(getContext(), false, comicId);
        }
        if (i == 3) {
            SetConfigBean.putPicAuto(getContext(), true, comicId);
        }
        // The new quality is stored locally before the view model is told, so the next tap
        // compares against it.
        quality = i;
        if (viewModel != null) {
            viewModel.setPicQuality(quality);
        }
    }

    private void onReadModeSelected(int type, View v, Object[] params) {
        if (v.isSelected()) {
            return;
        }

        // Type 1, the left option, turns video read mode on; type 2 turns it off.
        boolean onScrollLinear = type == 1;
        String title = ResourceUtils.getString(R.string.txt_read_mode);
        reportSetting(title, onScrollLinear ? rpsvReadMode.getLeftText() : rpsvReadMode.getRightText());
        if (viewModel != null) {
            viewModel.videoReadMode.setValue(onScrollLinear);
        }
        dismiss();
    }

    private void reportSetting(String key, String value) {
        if (viewModel != null) {
            // Reports are skipped until a view model is bound, since they need its current read
            // bean.
            ReaderReportHelper.reportReadSettingClick(viewModel.readBean.getValue(), key, value);
        }
    }

    private void initAutoBuy() {
        // Starts from the stored auto-buy setting; every later toggle, whether by the user or by
        // code, is reported and saved at once.
        sbAutoBuy.setChecked(SetConfigBean.isAutoBuy());
        sbAutoBuy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                reportSetting("自动解锁章节", isChecked ? "开启" : "关闭");
                SetConfigBean.setAutoBuy(isChecked);
            }
        });

        tvAutoUnlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAutoBuyRule();
            }
        });
    }

    public void setBrightnessProgress(int brightnessProgress) {
        if (sbBrightness != null) {
            // No drag is in progress here, so the seek bar listener ignores this update and no
            // brightness is pushed back to the reader.
            sbBrightness.setProgress(brightnessProgress);
        }
    }

    public View.OnClickListener getPageSwitchClickListener() {
        if (pageSwitchListener == null) {
            pageSwitchListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //上报
                    if (v instanceof TextView) {
                        reportSetting("画质", ((TextView) v).getText().toString());
                    }
                    //业务
                    int position = (int) v.getTag();
                    if (quality == position) {
                        dismiss();
                        return;
                    }
                    // Non-VIP users can pick tags 0 and 1 directly; higher tags show the VIP
                    // prompt and leave the quality unchanged.
                    boolean isVip = UserManager.getInstance().isUserVip();
                    if (!isVip) {
                        if (position > 1) { //大于1的画质需要开通VIP才可选
                            //展示提示设置
                            showOpenVipTip(position == (switchCount - 1)); //当前是最后一项（auto），开通VIP文案就是 auto 可享特权
                        } else {
                            //否则常规操作
                            selectQuality(position);
                        }
                    } else {
                        //普通选择
                        selectQuality(position);
                    }
                    // The sheet closes after every tap on a quality other than the current one,
                    // whether or not the quality actually changed.
                    dismiss();
                }
            };
        }
        return pageSwitchListener;
    }

    public ReadSettingDialog setReadController(ReadController.ReadControllerListener listener) {
        readListener = listener;
        return this;
    }

    /**
     * Loads quality and isPortrait before wiring the views, since initPicSwitch and
     * updateOrientationUi read them. With a null view model the quality tabs get no click handlers
     * and the defaults remain.
     */
    public ReadSettingDialog bindViewModel(ReadViewModel viewModel) {
        this.viewModel = viewModel;
        if (viewModel != null) {
            setReadModeChecked(viewModel.isVideoReadMode());
            quality = this.viewModel.getPicQuality();
            isPortrait = viewModel.isPortrait();
            initPicSwitch();
            updateOrientationUi();
        }
        return this;
    }

    @Override
    protected int getContentLayoutId() {
        // Layout handed to the base bottom dialog for its content.
        return R.layout.dialog_read_setting;
    }

    @Override
    protected int getPeekHeight() {
        return 0;
    }
}
