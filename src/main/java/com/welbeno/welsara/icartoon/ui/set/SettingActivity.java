/*
 * Runs the settings screen, where each row either toggles a stored preference or opens another
 * screen or dialog. initParams inflates the layout, binds the views with ButterKnife and sets each
 * switch from its stored value. initViews attaches the switch listeners that write changes back,
 * and bindListeners fills in cache size, update badge, download quality and notification state.
 * Row taps go through onViewClicked, which also reports them via ReportHelper, while EventBus
 * intents for login, logout and font changes refresh the matching rows. hasNewVersion and
 * hasPushPermission carry state from these setup steps to later taps and activity results.
 */
package com.welbeno.welsara.icartoon.ui.set;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.canyinghao.candialog.CanBaseDialog;
import com.canyinghao.candialog.CanDialogInterface;
import com.canyinghao.canokhttp.threadpool.FutureListener;
import com.canyinghao.canokhttp.threadpool.Job;
import com.canyinghao.canokhttp.threadpool.ThreadPool;
import com.welbeno.welsara.R;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.detail.helper.ComicDetailLogic;
import com.welbeno.welsara.horn.HornManager;
import com.welbeno.welsara.icartoon.base.SwipeBackActivity;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.common.logic.WebViewCacheManager;
import com.welbeno.welsara.icartoon.helper.FileSizeHelper;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.SetConfigBean;
import com.welbeno.welsara.icartoon.model.db.bean.DownLoadBean;
import com.welbeno.welsara.icartoon.service.DownLoadDbHelper;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.utils.ActivityUtils;
import com.welbeno.welsara.icartoon.utils.AppUpdateManager;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.view.dialog.CachePicSwitchDialog;
import com.welbeno.welsara.icartoon.view.dialog.CustomDialog;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.login.LoginDialogFragment;
import com.welbeno.welsara.main.bean.DownloadedComicCache;
import com.welbeno.welsara.push.PushLogic;
import com.welbeno.welsara.utils.BrightnessUtils;
import com.facebook.cache.disk.FileCache;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.cytatro.pad.PadUtils;
import com.cytatro.utils.AppUtils;
import com.cytatro.utils.RxUtils;
import com.cytatro.utils.SingletonCache;
import com.cytatro.utils.statusbar.StatusBarUtils;
import com.cytatro.widget.itemView.NextItemView;

import com.cytatro.utils.DensityUtils;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import app.api.AppConstants;
import config.UrlConstants;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置页
 */

public class SettingActivity extends SwipeBackActivity {

    @BindView(R.id.view_status_bar)
    View mStatusBar;
    @BindView(R.id.tool_bar)
    MyToolBar toolBar;
    @BindView(R.id.niv_horn)
    NextItemView nivHorn;
    @BindView(R.id.niv_push_notice)
    NextItemView nivPushNotice;
    @BindView(R.id.niv_down_quality)
    NextItemView nivDownQuality;
    @BindView(R.id.niv_clear_cache)
    NextItemView nivClearCache;
    @BindView(R.id.niv_read_set)
    NextItemView nivReadSet;
    @BindView(R.id.niv_auto_buy)
    NextItemView nivAutoBuy;
    @BindView(R.id.niv_system_permission)
    NextItemView niv_system_permission;
    @BindView(R.id.niv_test_net)
    NextItemView nivTestNet;
    /**
     * Bound to the account row despite its name; refreshLoginState shows it only while a user is
     * logged in.
     */
    @BindView(R.id.niv_set_account)
    NextItemView nivWriteOff;
    @BindView(R.id.niv_update)
    NextItemView nivUpdate;
    @BindView(R.id.niv_recommend)
    NextItemView nivRecommend;
    @BindView(R.id.niv_contactus)
    NextItemView nivContactus;
    @BindView(R.id.niv_privacy)
    NextItemView nivPrivacy;
    @BindView(R.id.niv_protocol)
    NextItemView nivProtocol;
    @BindView(R.id.niv_font)
    NextItemView nivFont;
    @BindView(R.id.niv_app_record)
    NextItemView nivAappRecord;
    @BindView(R.id.niv_pad_adapter)
    NextItemView niv_pad_adapter;
    @BindView(R.id.niv_mode)
    NextItemView nivMode;
    @BindView(R.id.tv_action)
    TextView tvAction;


    /**
     * Set by checkNewVersion and read by onUpdateClick to choose between the latest-version toast
     * and opening the market.
     */
    private boolean hasNewVersion;
    /**
     * Notification state taken in bindListeners and updated in onActivityResult, which compares against it to see
     * whether the user changed it in system settings.
     */
    private boolean hasPushPermission;
    /**
     * Three labels indexed by the stored download quality level, so valid levels are 0 to 2;
     * initDownQuality keeps non-VIP users off the last entry.
     */
    private int[] picQualityNames = {
            R.string.pic_quality_n, R.string.pic_quality_h, R.string.pic_quality_hd_vip,
    };

    @Override
    public boolean isSwipeGestureEnabled() {
        return true;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Tapping the tip icon on the auto-buy row opens the rule dialog instead of toggling the
        // switch.
        nivAutoBuy.getTipImgae().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ComicUtils.checkClick(view);
                showAutoBuyRule();
            }
        });

        nivFont.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The stored flag means system fonts, so it is the inverse of the switch: checked
                // selects the custom font and stores false.
                SetConfigBean.putSYSFonts(SettingActivity.this.context, !isChecked);
                changeFont(isChecked);
            }
        });

        nivMode.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Night mode is saved first, then brightness and the ad SDK theme follow it, with
                // theme status 1 for night and 0 for day.
                BrightnessUtils.setBrightnessNight(isChecked);
                if (isChecked) {
                    BrightnessUtils.setLowBrightness();
                    GMMediationAdSdk.setThemeStatus(1);
                } else {
                    BrightnessUtils.setFullBrightness();
                    GMMediationAdSdk.setThemeStatus(0);
                }
            }
        });

        nivAutoBuy.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SetConfigBean.setAutoBuy(isChecked);
            }
        });
        nivHorn.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Still wired even though initParams hides the horn row.
                HornManager.getInstance().setEnabled(isChecked);
            }
        });
        niv_pad_adapter.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // On a pad device each toggle saves the new value at once and then asks whether to
                // restart.
                showPadAdapterDialog(isChecked);
            }
        });
        nivRecommend.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Same key and default of true that initParams reads, so an unset preference shows
                // the switch on.
                PreferenceUtils.putBoolean(AppConstants.saveOpenCommendKey, isChecked, SettingActivity.this);
            }
        });
    }

    private void changeFont(boolean useCustomFont) {
        // Rebuilds the global ViewPump. With the custom font, a Calligraphy interceptor applies
        // fonts/custom.ttf as the default. Without it, custom view inflation is switched off. The
        // ACTION_FONT_CHANGE event then goes to EventBus subscribers.
        if (useCustomFont) {
            ViewPump.init(ViewPump.builder().addInterceptor(new CalligraphyInterceptor(
                    new CalligraphyConfig.Builder()
                            .setDefaultFontPath("fonts/custom.ttf")
                            .setFontAttrId(R.attr.fontPath)
                            .build()))
                    .build());
        } else {
            ViewPump.init(ViewPump.builder().setCustomViewInflationEnabled(false).build());
        }
        onFontChanged();
        EventBus.getDefault().post(new Intent("ACTION_FONT_CHANGE"));
    }

    @Override
    public void initParams(Bundle data) {
        super.initParams(data);
        // Bound fields are null until setContentView and ButterKnife.bind have run, so every view
        // access below must come after these two calls.
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        toolBar.setTextCenter(R.string.set);
        setStatusBarStyle(mStatusBar);
        setupToolbar(toolBar);
        refreshLoginState();
        nivAutoBuy.getSwitch().setChecked(SetConfigBean.isAutoBuy());
        // Inverse of the stored system-font flag, matching the listener in initViews.
        nivFont.getSwitch().setChecked(!SetConfigBean.isSYSFonts(context));
        nivMode.getSwitch().setChecked(BrightnessUtils.isBrightnessNight());
        // The horn row is hidden, but its switch is still set from the stored value.
        nivHorn.setVisibility(View.GONE);
        nivHorn.getSwitch().setChecked(SetConfigBean.isOpenHorn());
        // The pad adapter row appears only on pad devices; elsewhere it stays hidden and its
        // switch is not set.
        if (PadUtils.isPadDevice()) {
            niv_pad_adapter.setVisibility(View.VISIBLE);
            niv_pad_adapter.getSwitch().setChecked(PadUtils.isPadAdapterEnabled(this));
        } else {
            niv_pad_adapter.setVisibility(View.GONE);
        }
        nivRecommend.getSwitch().setChecked(PreferenceUtils.getBoolean(AppConstants.saveOpenCommendKey, true, context));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1001 is the request code passed to openNotificationSetting when the push row is tapped,
        // so this branch runs on return from the system notification settings.
        if (requestCode == 1001) {

            //返回时判断 通知权限状态
            boolean hasPermission = AppUtils.isNotificationEnabled(context);
            // Compares against the state taken before leaving. Off before and on now refreshes the
            // row and grants the reward. On before and off now only refreshes the row. No change
            // only re-stores the value.
            if (hasPermission != hasPushPermission) {
                refreshPushNotice(hasPermission);
            }
            if (hasPermission && !hasPushPermission) {
                SingletonCache.get(PushLogic.class).receivePushSettingReward(context);
            }
            // Stored last so both checks above see the old value; a later return with
            // notifications still on does not grant the reward again.
            hasPushPermission = hasPermission;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent),
                ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        StatusBarUtils.setStatusBarTextMode(this, true, !DataSourceManager.getInstance().isStyleSecond());
    }

    /**
     * Runs on the main thread, so the handlers can update views directly; a null intent is ignored
     * and other actions fall through.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        if (intent == null) return;
        switch (intent.getAction()) {
            // Login and logout both re-read the login state, which updates the action text and
            // account row together.
            case "ACTION_LOGIN_OUT":
            case "ACTION_LOGIN":
                refreshLoginState();
                break;
            case "ACTION_FONT_CHANGE":
                onFontChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void bindListeners(Bundle savedInstanceState) {
        loadCacheSize();
        checkNewVersion();
        initDownQuality();
        // Taken here as the baseline that onActivityResult compares against after the user visits
        // the system settings.
        hasPushPermission = AppUtils.isNotificationEnabled(context);
        refreshPushNotice(hasPushPermission);
        nivUpdate.setHintTxt(getString(R.string.set_version, "3.6.13"));
    }

    /**
     * The font, auto-buy, pad adapter and horn rows are not in this list; they act through their
     * switches.
     */
    @OnClick({R.id.niv_mode, R.id.niv_recommend, R.id.niv_read_set, R.id.niv_push_notice, R.id.niv_down_quality, R.id.niv_clear_cache,
            R.id.niv_contactus, R.id.niv_privacy, R.id.niv_protocol, R.id.niv_update, R.id.tv_action, R.id.niv_test_net,
            R.id.niv_set_account, R.id.niv_system_permission})
    public void onViewClicked(View view) {
        // Only ids in the OnClick list above reach this switch.
        ComicUtils.checkClick(view);
        switch (view.getId()) {
            case R.id.niv_down_quality:
                showQualityDialog();
                break;
            case R.id.niv_push_notice:
                com.welbeno.welsara.icartoon.utils.AppUtils.openNotificationSetting(this, 1001);
                break;
            case R.id.niv_read_set:
                ReadingSettingActivity.startActivity(context);
                break;
            case R.id.niv_clear_cache:
                showClearCacheDialog();
                break;
            case R.id.niv_contactus:
                WebActivity.startActivity(context, view, AppConstants.contactUsUrl, "", false);
                break;
            case R.id.niv_privacy:
                WebActivity.startActivity(context, view, UrlConstants.PRIVACY_URL, "", false);
                break;
            case R.id.niv_protocol:
                WebActivity.startActivity(context, view, UrlConstants.USER_PROTOCOL_URL, "", false);
                break;
            case R.id.niv_update:
                onUpdateClick();
                break;
            case R.id.tv_action:
                // The same action view logs out or opens login depending on the current state, and
                // refreshLoginState keeps its text in step.
                if (UserManager.getInstance().isLoggedIn()) {
                    showExitDialog();
                } else {
                    LoginDialogFragment.start(this);
                }

                // Uses the action text at tap time, so the event name carries whichever of the
                // logout or login labels is shown.
                ReportHelper.getInstance().report(String.format("设置-%s", tvAction.getText()), ReportParams.getActivityName(context), null);
                break;
            case R.id.niv_test_net:
                ComicUtils.startActivity(view, context, new Intent(context, TestNetActivity.class));
                break;
            case R.id.niv_set_account:
                AccountSetActivity.launch(context);
                break;
            case R.id.niv_about_us:
                WebActivity.startActivity(this, view, UrlConstants.ABOUT_US_URL, getString(R.string.set_about_us), false);
                break;
            case R.id.niv_system_permission:
                ReportHelper.getInstance().report("设置-系统权限设置", "Setting", null);
                SetSystemPermissionActivity.startActivity(this);
                break;
        }
        // Each tapped NextItemView is also reported under its row title, in addition to any report
        // made in the switch above.
        if (view instanceof NextItemView) {
            String name = String.format("设置-%s", ((NextItemView) view).getTitleText());
            ReportHelper.getInstance().report(name, ReportParams.getActivityName(context), null);
        }
    }

    /**
     * 更改清晰度
     */
    private void showQualityDialog() {
        // The chosen index is used directly against picQualityNames, so the dialog has to report 0
        // to 2.
        new CachePicSwitchDialog(context).setListener(new CachePicSwitchDialog.DefinitionListener() {
            @Override
            public void onDefinitionChanged(int idx) {
                nivDownQuality.setHintTxt(picQualityNames[idx]);
            }
        }).show();
    }

    /**
     * 初始化缓存
     */
    private void loadCacheSize() {

        // Measures the cache on the thread pool; the future is registered under tag, the same key
        // clearCache uses, so RxUtils can dispose it.
        RxUtils.addDisposable(tag, ThreadPool.getInstance().submit(new Job<String>() {
            @Override
            public String run() {
                long size = 0;
                try {
                    // If measuring the cache directory throws, the size falls back to the image
                    // pipeline's small-image disk cache; with no factory it stays 0.
                    size = FileSizeHelper.getInstance().getCacheSize(ComicUtils.getCacheDir(context));
                } catch (Throwable e) {
                    e.printStackTrace();
                    ImagePipelineFactory imagePipelineFactory = ImagePipelineFactory.getInstance();
                    if (imagePipelineFactory != null) {
                        size = imagePipelineFactory.getSmallImageFileCache().getSize();
                    }
                }
                // A negative size from either source is treated as 0 before formatting.
                if (size < 0) size = 0;
                return FileSizeHelper.getInstance().formatSize(size);
            }
        }, new FutureListener<String>() {
            @Override
            public void onFutureDone(@Nullable String cacheSize) {
                // The result can arrive after the activity has closed, so the hint is set only
                // while the activity is valid and the text is non-null.
                if (ActivityUtils.isActivityValid(context)) {
                    if (cacheSize != null) {
                        nivClearCache.setHintTxt(cacheSize);
                    }
                }
            }
        }));

    }

    /**
     * 检测新版本消息
     */
    private void checkNewVersion() {
        // Read only here; a newer version found later is not picked up until this method runs
        // again.
        hasNewVersion = AppUpdateManager.getInstance().isNeedUpdate();
        if (hasNewVersion) {
            //显示new图标
            nivUpdate.setTipImageLeftPadding(DensityUtils.dpToPx(8.0F));
            nivUpdate.setTipImage(R.mipmap.ic_set_update_new);
        }
    }

    /**
     * 推送打开
     */
    private void refreshPushNotice(boolean isOpen) {
        // Open shows the open label in grey, and closed shows the close label in the primary
        // colour; the early return keeps the closed styling from overwriting the open one.
        if (isOpen) {
            nivPushNotice.setHintTxt(getString(R.string.set_open));
            nivPushNotice.setHintTextColor(ContextCompat.getColor(context, R.color.color_818181));
            return;
        }
        nivPushNotice.setHintTxt(getString(R.string.set_close));
        nivPushNotice.setHintTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    /**
     * 检测版本更新
     */
    private void onUpdateClick() {
        // Uses the flag from checkNewVersion, not a fresh check.
        if (!hasNewVersion) {
            ToastHelper.getInstance().showToast(R.string.txt_latest_version);
        } else {
            com.welbeno.welsara.icartoon.utils.AppUtils.openMarket(context, "");
        }
    }

    /**
     * 初始化缓存画质
     */
    private void initDownQuality() {
        //获取缓存画质
        int defDown = SetConfigBean.getCachePicDefinition(context);
        // A non-VIP user with a stored level above 1 is stepped down to 1 and the lower level is
        // saved, so a stored 2 becomes 1 on screen and in storage. VIP users keep their stored
        // level.
        if (!UserManager.getInstance().isUserVip() && defDown > 1) {
            defDown = 1;
            SetConfigBean.putCachePicDefinition(context, defDown);
        }

        nivDownQuality.setHintTxt(picQualityNames[defDown]);
    }

    /**
     * 刷新登录状态
     */
    private void refreshLoginState() {
        // The account row is visible only while logged in, and the action view switches between
        // the logout and login texts.
        if (UserManager.getInstance().isLoggedIn()) {
            tvAction.setText(R.string.user_exit);
            nivWriteOff.setVisibility(View.VISIBLE);
        } else {
            tvAction.setText(R.string.click_login);
            nivWriteOff.setVisibility(View.GONE);
        }
    }

    /**
     * 清除缓存对话框
     */
    private void showClearCacheDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        // Only the positive button starts clearing; cancel just closes the dialog.
        builder.setTopImage(R.mipmap.pic_dialog_cartoon3)
                .setMessage(R.string.set_cache_clear_dialog)
                .setPositiveButton(R.string.set_cache_clear_dialog_pos, true, new CanDialogInterface.OnClickListener() {
                    @Override
                    public void onClick(CanBaseDialog dialog, int which, CharSequence charSequence, boolean[] isChecked) {
                        //清除缓存
                        clearCache();
                    }
                })
                .setNegativeButton(R.string.opr_cancel, true, null).show();
    }

    /**
     * 清除缓存
     */
    private void clearCache() {

        // The web view cache is cleared on the calling thread before the background job is
        // submitted.
        WebViewCacheManager.getInstance().clearWebCache();

        RxUtils.addDisposable(tag, ThreadPool.getInstance().submit(new Job<String>() {
            @Override
            public String run() {
                // Clears the image pipeline's small-image disk cache first; a missing factory or
                // cache skips this step.
                ImagePipelineFactory imagePipelineFactory = ImagePipelineFactory.getInstance();
                if (imagePipelineFactory != null) {
                    FileCache fileCache = imagePipelineFactory.getSmallImageFileCache();
                    if (fileCache != null) {
                        fileCache.clearAll();
                    }
                }

                try {
                    // Reads each downloaded comic's cached data into DownloadedComicCache before
                    // the cache files are cleared, then saves that list after clearing.
                    List<DownLoadBean> downloadedComicBeans = DownLoadDbHelper.getAllDownLoads();
                    if (downloadedComicBeans != null && !downloadedComicBeans.isEmpty()) {
                        for (DownLoadBean downLoadBean : downloadedComicBeans) {
                            DownloadedComicCache.getInstance().addComicBean(ComicDetailLogic.loadCachedComic(context, downLoadBean.comic_id));
                        }
                    }
                    // Points FileSizeHelper at the current cache directory before clearing and
                    // re-measuring.
                    FileSizeHelper.getInstance().setCacheDir(ComicUtils.getCacheDir(context).getAbsolutePath());
                    ComicUtils.clearCacheFiles();
                    ComicDetailLogic.clearDiskCache();
                    DownloadedComicCache.getInstance().saveComicBeanList();
                } catch (Throwable throwable) {
                    // A failure anywhere in this block is only printed; the job still re-measures
                    // and returns a size.
                    throwable.printStackTrace();
                }

                // Re-measures after clearing; unlike loadCacheSize there is no image-pipeline
                // fallback, so a failure here is shown as 0.
                long size = 0;
                try {
                    size = FileSizeHelper.getInstance().getCacheSize(
                            ComicUtils.getCacheDir(context));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                if (size < 0) size = 0;
                return FileSizeHelper.getInstance().formatSize(size);
            }
        }, new FutureListener<String>() {
            @Override
            public void onFutureDone(@Nullable String cacheSize) {
                // The success toast appears only when the job returned a size and the activity is
                // still valid.
                if (ActivityUtils.isActivityValid(context)) {
                    if (cacheSize != null) {
                        nivClearCache.setHintTxt(cacheSize);
                        ToastHelper.getInstance().showToast(R.string.set_cache_clear_success);
                    }
                }
            }
        }));
    }

    /**
     * 退出登录
     */
    private void showExitDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage(R.string.user_exit_msg)
                .setPositiveButton(R.string.opr_confirm, true, new CanDialogInterface.OnClickListener() {
                    @Override
                    public void onClick(CanBaseDialog dialog, int which, CharSequence charSequence, boolean[] isChecked) {
                        // After logout, the user type read from getUserType is saved as the last
                        // user type. RESULT_OK is set for the calling screen, the pending flag is
                        // cleared, and the activity finishes.
                        UserManager.getInstance().logout();
                        UserManager.getInstance().saveLastUserType(UserManager.getInstance().getUserType());

                        ComicUtils.logout();

                        setResult(RESULT_OK);
                        UserManager.getInstance().setPendingFlag(false);

                        finish();
                    }
                })
                .setNegativeButton(R.string.opr_cancel, true, null).show();
    }


    /**
     * 自动购买章节规则
     */
    private void showAutoBuyRule() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        // Information only: the single confirm button just closes the dialog.
        builder.setTitleRes(R.string.auto_buy_chapter_rule)
                .setMessage(R.string.auto_buy_chapter_rule_tips)
                .setSingleButton(R.string.confirm, true, null).show();
    }

    private void showPadAdapterDialog(boolean isOpen) {
        // The pad setting is saved before the dialog appears, so choosing to restart later still
        // keeps it; the user only decides when the restart happens.
        PadUtils.setPadAdapterEnabled(this, isOpen);
        CustomDialog customDialog = new CustomDialog(this);
        customDialog.setTitle("平板适配");
        customDialog.setMessage("修改将在App重启后生效。是否立即重启？");
        customDialog.setPositiveButton("立即重启", true, new CanDialogInterface.OnClickListener() {
            @Override
            public void onClick(CanBaseDialog dialog, int which, CharSequence charSequence, boolean[] isChecked) {
                com.welbeno.welsara.icartoon.utils.AppUtils.restartApp();
            }
        });
        // Restarting later does nothing beyond closing the dialog.
        customDialog.setNegativeButton("稍后重启", true, new CanDialogInterface.OnClickListener() {
            @Override
            public void onClick(CanBaseDialog canBaseDialog, int i, CharSequence charSequence, boolean[] booleans) {
            }
        });
        customDialog.show();
    }
}
