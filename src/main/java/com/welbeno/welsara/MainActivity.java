/*
 * Implements the app's main screen. A ViewPager2 holds one page per tab, with swiping turned off,
 * and a TabLayout drives it; a HomeTabManager strategy decides tab order, tab looks and how page
 * indexes map to tab positions. bindListeners runs the startup sequence in a fixed order:
 * teenager-mode gate, strategy, fragments, first selection, user data, receivers, shortcuts and
 * skin check, then work deferred to the first idle moment. Tab callbacks, EventBus intents,
 * listener messages and new intents all end in selectTab or in selecting a TabLayout tab.
 * onKeyDown gates leaving the app behind a double back press and a one-time welfare retain
 * request.
 */
package com.welbeno.welsara;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import annotations.NonNullParam;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.canyinghao.candialog.CanBaseDialog;
import com.canyinghao.candialog.CanDialogInterface;
import com.canyinghao.candialog.manager.DialogHelper;
import com.welbeno.welsara.base.ui.BaseMvpActivity;
import com.welbeno.welsara.classify.ClassifyFragment;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.dialog.MainVipGuidePop;
import com.welbeno.welsara.dialog.WelfareRetainDialog;
import com.welbeno.welsara.eggs.EggManager;
import com.welbeno.welsara.event.EventRefreshWallpaper;
import com.welbeno.welsara.horn.HornManager;
import com.welbeno.welsara.icartoon.base.BaseFragment;
import com.welbeno.welsara.icartoon.common.logic.NoticeWelfareLogic;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.component.NetStatusBroadcastReceiver;
import com.welbeno.welsara.icartoon.helper.HomeListHelper;
import com.welbeno.welsara.icartoon.model.DataAnnouncement;
import com.welbeno.welsara.icartoon.model.DataWelfareRetainInfo;
import com.welbeno.welsara.icartoon.model.Notice;
import com.welbeno.welsara.icartoon.service.CollectionSync;
import com.welbeno.welsara.icartoon.service.DownLoadService;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.ui.read.QuickReadActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.icartoon.view.dialog.CustomDialog;
import com.welbeno.welsara.limitfree.LimitFreeDialogFragment;
import com.welbeno.welsara.main.MainFragment;
import com.welbeno.welsara.main.helper.VideoPlayerCache;
import com.welbeno.welsara.main.skin.bean.CheckSkinResourceValidEvent;
import com.welbeno.welsara.main.skin.bean.LoadSkinThemeEvent;
import com.welbeno.welsara.main.skin.presenter.SkinResourcePresenter;
import com.welbeno.welsara.main.skin.strategy.HomeBtnResetConfig;
import com.welbeno.welsara.main.skin.strategy.HomeTabManager;
import com.welbeno.welsara.mine.base.MineFragment;
import com.welbeno.welsara.message.MessageCenterManager;
import com.welbeno.welsara.search.SearchActivity;
import com.welbeno.welsara.shelevs.ShelvesFragment;
import com.welbeno.welsara.teenager.TeenagerModeHelper;
import com.welbeno.welsara.teenager.TeenagerSettingActivity;
import com.welbeno.welsara.teenager.presenter.TeenagerModelApi;
import com.welbeno.welsara.utils.BrightnessUtils;
import com.welbeno.welsara.utils.NoticeDialogManager;
import com.welbeno.welsara.video.utils.CurrentVideoManager;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;
import com.google.android.material.tabs.TabLayout;
import com.welsara.business.PageInfoManager;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.cytatro.base.BaseFragmentAdapter2;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.MessageReceiver;
import com.cytatro.utils.SingletonCache;
import com.cytatro.utils.statusbar.StatusBarUtils;

import config.UrlConstants;
import com.cytatro.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面
 */

public class MainActivity extends BaseMvpActivity<MainActivity, MainPresenter>
        implements TabLayout.OnTabSelectedListener, ScreenAutoTracker, MessageReceiver {
    /**
     * Only code changes the page, because initViews turns off user swiping; the adapter is set in
     * initFragments and swapped in reloadTabs.
     */
    @BindView(R.id.mainTab_viewPager)
    ViewPager2 mViewPager2;
    @BindView(R.id.maintab_tabs)
    TabLayout mainTabLayout;
    /**
     * Pages in the order the strategy returns them from fragmentMap; it is rebuilt when the skin
     * mode changes and cleared in onDestroy.
     */
    private ArrayList<Fragment> fragments;
    /**
     * Keyed by the HomeTabManager tag names, so the strategy can pick and order pages by tag.
     */
    private Map<String, Fragment> fragmentMap;
    /**
     * Tab-side position that skinStrategy maps from a page index; it can differ from
     * currentTabIndex, which is the ViewPager2 page.
     */
    private int selectedTabIndex = 0;
    private int currentTabIndex = 0;
    /**
     * Set to the main tag in bindListeners and used both to choose the starting page and to
     * populate the tabs.
     */
    private String initialTabName = null;
    private MainFragment mainFragment;
    private ShelvesFragment shelvesFragment;
    private MineFragment mineFragment;
    private ClassifyFragment classifyFragment;
    private MainVipGuidePop vipGuidePop;  //主页VIP弹框
    /**
     * Tri-state: null until the first back press since creation, true while the retain dialog is
     * up, false otherwise; onKeyDown relies on the null state to request retain data just once.
     */
    private Boolean welfareRetainShowing = null;      // 福利促留弹框是否在显示
    private DownLoadService downloadService;
    /**
     * Records the service only when the binder is a DownloadBinder; nothing is bound until the
     * idle handler calls bindService.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (service instanceof DownLoadService.DownloadBinder) {
                DownLoadService.DownloadBinder binder = (DownLoadService.DownloadBinder) service;
                downloadService = binder.getService();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };
    private SkinResourcePresenter skinResourcePresenter;
    private RecyclerView recyclerView;
    /**
     * True once the home list has scrolled past twice the screen height; it decides whether the
     * mine tab button is shown pinned.
     */
    private AtomicBoolean scrolledPastThreshold = new AtomicBoolean(false);
    private NetStatusBroadcastReceiver netStatusReceiver;
    /**
     * Created in bindListeners after the teenager-mode check; methods that use it need that check
     * to have passed.
     */
    private HomeTabManager skinStrategy;
    /**
     * Last tab left that was not hidden; used to refresh tab state and to report the previous
     * page.
     */
    private int lastTabPosition;
    /**
     * Makes the shortcut click report fire at most once per activity instance.
     */
    private boolean hasHandledShortcut;
    /**
     * Lets the night-brightness prompt be considered only on the first focus gain.
     */
    private boolean needNightModeCheck = true;
    /**
     * Time of the last counted back press, compared against a one-second window for the double
     * press.
     */
    private long lastBackPressTime;

    /**
     * Only focus gains can trigger the prompt, and only the first one does anything because
     * checkNightModeNotice clears its flag.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            checkNightModeNotice();
        }
    }

    /**
     * Shows a non-cancelable dialog when the flag is set and it is night time: ignore turns the
     * night notice off, close-now disables night brightness and sets full brightness.
     */
    private void checkNightModeNotice() {
        if (needNightModeCheck && BrightnessUtils.isBrightnessNightTime()) {
            DialogHelper.show(new CustomDialog.Builder(this).setTitleRes(
                    R.string.notice_brightness_night_title).setMessage(R.string.notice_brightness_night_msg)
                    .setNegativeButton(R.string.notice_brightness_night_ignore, true, new CanDialogInterface.OnClickListener() {
                        @Override
                        public void onClick(CanBaseDialog dialog, int which, CharSequence text, boolean[] cksValue) {
                            BrightnessUtils.setNoticeBrightnessNight(false);
                        }
                    }).setPositiveButton(R.string.notice_brightness_night_close_now, true,
                    new CanDialogInterface.OnClickListener() {
                        @Override
                        public void onClick(CanBaseDialog dialog, int which, CharSequence text, boolean[] cksValue) {
                            BrightnessUtils.setBrightnessNight(false);
                            BrightnessUtils.setFullBrightness();
                        }
                    }).setCancelable(false).build());
        }
        // Cleared outside the if, so a first focus gain during the day also skips every later
        // check.
        needNightModeCheck = false;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        mViewPager2.setUserInputEnabled(false);
        mainTabLayout.addOnTabSelectedListener(this);
        // Flags 1, 6 and 17 are the ones onMessageReceive tests for each sender; all three
        // receivers are removed in onDestroy.
        SingletonCache.get(HomeListHelper.class).addMessageReceiver(this, 1);
        SingletonCache.get(NoticeWelfareLogic.class).addListener(this, 6);
        MessageCenterManager.getInstance().addMessageReceiver(this, 17);
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        // Each style value emitted calls onSkinChanged, which ignores the value itself and
        // refreshes the tabs.
        DataSourceManager.getInstance().getStyleLiveData().observe(this, this::onSkinChanged);
    }

    private void clearSkinCache() {
        skinStrategy.refreshAllTabs();
    }

    @Override
    public void initParams(Bundle parms) {
        super.initParams(parms);
        // Must come before ButterKnife.bind so the annotated views exist in the inflated layout.
        setContentView(R.layout.ism_activity_main);
        ButterKnife.bind(this);
    }

    /**
     * Rebuilds the pages only when switchSkinMode reports a change: new page list into the
     * adapter, tabs repopulated, current page selected again; an unchanged mode leaves everything
     * in place.
     */
    public void reloadTabs(boolean isSecondEnabled) {
        boolean changed = skinStrategy.switchSkinMode(isSecondEnabled);
        if (changed) {
            fragments = skinStrategy.getTabFragments(fragmentMap);
            ((BaseFragmentAdapter2) mViewPager2.getAdapter()).setFragments(fragments);
            refreshTabs();
            selectTab(currentTabIndex);
        }
    }

    /**
     * Maps the page index to its tab state, jumps the pager without animation, then either
     * refreshes the mine tab's pinned look for an enabled tab or refreshes the selected tab's
     * look.
     */
    public void selectTab(int tabIndex) {
        currentTabIndex = tabIndex;
        selectedTabIndex = skinStrategy.getTabStateAt(currentTabIndex);
        mViewPager2.setCurrentItem(currentTabIndex, false);
        if (skinStrategy.isTabEnabled(currentTabIndex)) {
            updateSkinStrategy(isSkinTab(currentTabIndex));
        } else {
            skinStrategy.refreshSelectedTab(selectedTabIndex);
        }
    }

    /**
     * Order matters: the strategy must exist before refreshSkin and initFragments, tabs are
     * populated before the first selectTab, and handleIntent runs last because it indexes both
     * tabs and fragments.
     */
    @Override
    public void bindListeners(Bundle savedInstanceState) {
        // When true the activity is already finishing, and nothing else here is set up.
        if (handleTeenagerMode()) {
            return;
        }
        skinStrategy = HomeTabManager.create();
        skinStrategy.bindTabLayout(mainTabLayout);
        initialTabName = HomeTabManager.getMainTag();
        refreshSkin();
        initFragments();
        restoreSelectedTab();
        selectTab(currentTabIndex);
        presenter.loadInitData();
        // A stored uid means an existing user whose info and config are reloaded; an empty uid
        // fetches user info from scratch.
        if (!TextUtils.isEmpty(UserManager.getInstance().getUid())) {
            presenter.reloadUserInfo();
            UserManager.getInstance().loadUserConfig();
        } else {
            presenter.fetchUserInfo();
        }
        registerNetReceiver();
        handleIntent(getIntent());
        addDynamicShortcuts();
        initSkinResource();
        // Registered last so the deferred work waits until the startup messages have been handled.
        registerIdleHandler();
    }

    /**
     * Runs once at the first idle moment, since queueIdle returns false: reloads all presenter
     * data, binds the download service and starts EggManager.
     */
    private void registerIdleHandler() {
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                if (presenter != null) {
                    presenter.reloadAllData();
                }
                bindService();
                EggManager.getInstance().start();
                return false;
            }
        });
    }

    private void refreshTabs() {
        restoreSelectedTab();
    }

    /**
     * populateTabs rebuilds the tabs from initialTabName and the current selection and returns the
     * new selected position; refreshAllTabs then redraws every tab.
     */
    private void restoreSelectedTab() {
        selectedTabIndex = skinStrategy.populateTabs(this, initialTabName, selectedTabIndex);
        clearSkinCache();
    }

    /**
     * Called from onTabSelected before the indices move, so the strategy sees the tab being left.
     */
    private void saveTabPosition() {
        skinStrategy.refreshTabState(lastTabPosition);
    }

    /**
     * Returns true only when teenager mode is on and NoticeWelfareLogic enables it: the setting
     * page opens unless it is already open, and this activity finishes. If the mode is on but not
     * enabled, the mode is reported off and startup continues.
     */
    private boolean handleTeenagerMode() {
        if (TeenagerModeHelper.isTeenagerModeOn()) {
            if (SingletonCache.get(NoticeWelfareLogic.class).isTeenagerModelEnabled()) {
                if (!TeenagerModeHelper.isSettingPageOpen()) {
                    TeenagerSettingActivity.start(activity, 7);
                }
                finish();
                return true;
            } else {
                TeenagerModelApi.updateModelStatus(false, null);
            }

        }
        return false;
    }

    /**
     * Creates the four tab fragments under their tags; the strategy then builds the page list and
     * gives the starting page for initialTabName.
     */
    private void initFragments() {
        if (null == fragments) {
            fragments = new ArrayList<>();
        }

        fragmentMap = new HashMap<>();

        mainFragment = MainFragment.newInstance();
        fragmentMap.put(HomeTabManager.getMainTag(), mainFragment);

        classifyFragment = ClassifyFragment.getInstance(true, true);
        fragmentMap.put(HomeTabManager.getRankTag(), getClassifyFragment());

        shelvesFragment = new ShelvesFragment();
        fragmentMap.put(HomeTabManager.getShelvesTag(), shelvesFragment);

        mineFragment = new MineFragment();
        fragmentMap.put(HomeTabManager.getMineTag(), mineFragment);
        // Page order comes from the strategy, not from the order of the puts above.
        fragments = skinStrategy.getTabFragments(fragmentMap);
        currentTabIndex = skinStrategy.getTabIndex(initialTabName);
        mViewPager2.setAdapter(new BaseFragmentAdapter2(this, fragments));
        // A limit equal to the page count keeps every page created beside the current one.
        mViewPager2.setOffscreenPageLimit(fragments.size());
    }

    private Fragment getClassifyFragment() {
        return classifyFragment;
    }

    private void refreshSkin() {
        // The tab config is reset only when quick read is off.
        if (!presenter.isQuickReadEnabled()) {
            skinStrategy.resetTabConfig();
        }
    }

    private void initSkinResource() {
        skinResourcePresenter = new SkinResourcePresenter();
        // The attached view is empty; onCanBus handles the skin events by action name.
        skinResourcePresenter.attachView(new SkinResourcePresenter.SkinResourceView() {
        });
        skinResourcePresenter.startCheckSkinResource();
    }

    /**
     * Runs on the main thread and dispatches on the intent's action string; unknown actions are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        switch (action) {
            case "ACTION_LOGIN":
                onLoginSuccess();
                if (intent.hasExtra("intent_login_jump_type")) {
                    // The VIP pop is dismissed before the presenter handles the login jump type.
                    if (vipGuidePop != null && vipGuidePop.isShowing()) {
                        vipGuidePop.dismiss();
                    }
                    presenter.handleLoginJump(intent.getIntExtra("intent_login_jump_type", 0));
                }
                break;
            case "ACTION_FONT_CHANGE":
                onFontChanged();
                break;
            case "ACTION_GOTO_SHELVES":
                selectTabOfFragment(shelvesFragment);
                break;
            case "load_skin_theme_event":
                LoadSkinThemeEvent themeEvent = (LoadSkinThemeEvent) intent.getSerializableExtra("CONTENT");
                skinResourcePresenter.loadSkinTheme(themeEvent);
                break;
            case "check_skin_resource_valid_event":
                CheckSkinResourceValidEvent skinResourceEvent = (CheckSkinResourceValidEvent) intent.getSerializableExtra("intent_bean");
                if (skinResourceEvent == null) {
                    break;
                }
                // Three outcomes: success applies the resources, redraws and reselects the current
                // page; invalid asks the strategy to drop the skin and redraws only if it reports
                // a change; anything else is logged.
                if (skinResourceEvent.isSuccess()) {
                    skinStrategy.onSkinResourceValid(skinResourceEvent);
                    clearSkinCache();
                    selectTab(currentTabIndex);
                } else if (skinResourceEvent.isInvalid()) {
                    boolean resValid = skinStrategy.onSkinChanged(null);
                    if (resValid) {
                        clearSkinCache();
                        selectTab(currentTabIndex);
                    }
                } else {
                    LogUtils.print(tag, "Enter CheckSkinResourceValidEvent getErrorMsg \uff1a " + skinResourceEvent.getErrorMsg());
                }
                break;
            case "ACTION_NEED_AUTO_REGISTER":
                presenter.fetchUserInfo();
                break;
            case "ACTION_LOGIN_OUT_GET_DEVICE_USER":
                presenter.refreshUserProfile();
                break;
            default:
                break;
        }
    }

    private void onSkinChanged(Boolean isSecondSkin) {
        clearSkinCache();
        // Any style change moves to the mine tab after redrawing.
        selectTab(skinStrategy.getMineTabIndex());
    }

    /**
     * 显示配置的公告
     */
    public void showAnnouncement(DataAnnouncement announcement) {
        // Notices are dispatched only when the list is present and not empty.
        if (announcement != null && announcement.getShow_arr() != null) {
            if (!announcement.getShow_arr().isEmpty()) {
                showNotices(announcement.getShow_arr());
            }
        }
    }

    /**
     * Builds a reset config for the mine tab, with pinned set from the argument and init set, and
     * hands it to the strategy.
     */
    private void updateSkinStrategy(boolean scroll) {
        if (mainTabLayout == null) {
            return;
        }
        int mineTabIndex = skinStrategy.getMineTabIndex();
        HomeBtnResetConfig config = HomeBtnResetConfig.create()
                .setTabIndex(mineTabIndex).setPinned(scroll).setInit(true);
        skinStrategy.refreshTab(config);
    }

    /**
     * 主页显示促留弹窗
     */
    public void showWelfareRetainDialog(@NonNullParam DataWelfareRetainInfo replaceRetainInfo) {
        // Clears any pending re-press toast posted by onKeyDown before the dialog appears.
        presenter.cancelReclickToast();
        // 添加标记
        welfareRetainShowing = true;
        WelfareRetainDialog retainDialog = new WelfareRetainDialog(activity).bindRetainInfo(replaceRetainInfo);
        // Resets the flag on dismiss, so the next back press goes to the double-press logic.
        retainDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // 弹窗消失 取消显示标记
                welfareRetainShowing = false;
            }
        });
        retainDialog.show();
    }

    /**
     * 显示运营弹窗
     */
    public void showXnOpInfo(List<XnOpOposInfo> xnOpOposInfos) {
        // Empty or null lists show nothing.
        if (!CollectionUtils.isEmpty(xnOpOposInfos)) {
            NoticeDialogManager.getInstance().showXnOpList(this, xnOpOposInfos);
        }
    }

    /**
     * Returns the current page's screen name when it is a BaseFragment, otherwise an empty string;
     * the size check covers an empty list after onDestroy clears it.
     */
    public String getScreenName() {
        if (fragments != null
                && fragments.size() > currentTabIndex) {
            Fragment fragment = fragments.get(currentTabIndex);
            if (fragment instanceof BaseFragment) {
                return ((BaseFragment) fragment).getScreenName();
            }
        }
        return "";  //不为空
    }

    /**
     * 替换获取页面的属性信息
     */
    @Override
    public JSONObject getTrackProperties() throws JSONException {
        // Any failure while filling the object is printed and a possibly empty object is returned.
        JSONObject arrparams = new JSONObject();
        try {
            // 当前页面
            String screenName = getScreenName();
            arrparams.put("screen_name", screenName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrparams;
    }

    /**
     * 将事件发送到Fragment进行处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are also forwarded straight to the mine and shelves fragments.
        super.onActivityResult(requestCode, resultCode, data);

        if (mineFragment != null) {
            mineFragment.onActivityResult(requestCode, resultCode, data);
        }

        if (shelvesFragment != null) {
            shelvesFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setStatusBarStyle();
    }

    private boolean isSkinTab(int tabPosition) {
        // True only for the mine tab while the list is past the scroll threshold.
        return skinStrategy.isMineTab(tabPosition) && scrolledPastThreshold.get();
    }

    /**
     * 选中fragment所在的tab
     */
    private void selectTabOfFragment(Fragment fragment) {
        // Selecting a TabLayout tab fires onTabSelected, which does the page switch; nothing
        // happens if the fragment's page is already current.
        if (fragment == null || mainTabLayout == null) {
            return;
        }
        int tabPosition = fragments.indexOf(fragment);
        if (currentTabIndex != tabPosition) {
            int position = skinStrategy.getTabStateAt(tabPosition);
            if (mainTabLayout.getTabCount() > position) {
                mainTabLayout.getTabAt(position).select();
            }
        }
    }

    @Override
    protected Class<MainPresenter> getPresenterClass() {
        return MainPresenter.class;
    }

    public int getContainerId() {
        return R.id.content;
    }

    public DownLoadService getDownloadService() {
        return downloadService;
    }

    private void setStatusBarStyle() {
        // Transparent status bar with a dark-mode flag applied on window attach.
        StatusBarUtils.setColor(this, ContextCompat.getColor(this,
                R.color.transparent), ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        StatusBarUtils.setDarkMode(this, true, true);
    }

    /**
     * Three cases: an enabled tab follows the main fragment's font colour, a logged-in tab follows
     * whether the second style is on, and any other tab uses the default flag.
     */
    private void updateStatusBarForTab(int nowTabPosition) {
        boolean secondStyleEnabled = DataSourceManager.getInstance().isStyleSecond();
        if (skinStrategy.isTabEnabled(nowTabPosition)) {
            StatusBarUtils.setDarkMode(this, true, mainFragment != null && !mainFragment.isWhiteFont());
        } else if (skinStrategy.isTabLoggedIn(nowTabPosition)) {
            StatusBarUtils.setDarkMode(this, true, !secondStyleEnabled);
        } else {
            StatusBarUtils.setDarkMode(this, true, true);
        }
    }

    /**
     * 展示通知公告
     */
    private void showNotices(List<Notice> dataNotice) {
        if (!CollectionUtils.isEmpty(dataNotice)) {
            // The manager is reset and the notices dispatched to it.
            NoticeDialogManager.getInstance().resetAndDispatch(this, dataNotice);
        }
    }

    /**
     * Expects the tab's custom view to contain item_red_circle; hidden uses GONE.
     */
    private void setTabRedDot(int tabIndex, boolean showFlag) {
        if (mainTabLayout == null) {
            return;
        }
        ImageView redCircle = mainTabLayout.getTabAt(tabIndex).getCustomView().findViewById(R.id.item_red_circle);
        redCircle.setVisibility(showFlag ? View.VISIBLE : View.GONE);
    }

    private void shrinkView(ImageView textView) {
        // Scales from 1.2 back to 1.0 around the centre in 100 ms and keeps the final size.
        ScaleAnimation scaleAnimation =
                new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(100);
        scaleAnimation.setFillAfter(true);
        textView.startAnimation(scaleAnimation);
    }

    private void growView(ImageView textView) {
        // Scales from 1.0 up to 1.2 around the centre in 300 ms and keeps the final size.
        ScaleAnimation scaleAnimation =
                new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setFillAfter(true);
        textView.startAnimation(scaleAnimation);
    }

    private void registerNetReceiver() {
        // 注册网络回调监听
        netStatusReceiver = new NetStatusBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Listens for connectivity changes; unregistered in onDestroy through
        // unregisterNetReceiver.
        registerReceiver(netStatusReceiver, filter);
    }

    private void unregisterNetReceiver() {
        // 注销网络回调监听
        if (netStatusReceiver != null) {
            unregisterReceiver(netStatusReceiver);
        }
    }

    private void handleIntent(Intent intent) {
        // With teenager mode on and its setting page open, the activity closes instead of handling
        // the intent.
        if (TeenagerModeHelper.isTeenagerModeOn() && TeenagerModeHelper.isSettingPageOpen()) {
            finish();
            return;
        }
        if (intent != null) {
            // Shortcut intents carry a tab tag here, for example the collect shortcut carries the
            // shelves tag and the goto value shelves_collection.
            String tabName = intent.getStringExtra("intent_home_tab_unique_name");
            int tabIndex = skinStrategy.getTabIndexByName(tabName);
            // Only an in-range index different from the current selection selects a tab, which in
            // turn fires onTabSelected.
            if (tabIndex != selectedTabIndex && tabIndex >= 0 && tabIndex < mainTabLayout.getTabCount()) {
                selectedTabIndex = tabIndex;
                if (mainTabLayout != null) {
                    if (mainTabLayout.getTabCount() > tabIndex && tabIndex >= 0) {
                        mainTabLayout.getTabAt(tabIndex).select();
                    }
                }
            }

            // Stops when no page exists at that index.
            if (fragments == null || fragments.size() <= tabIndex) {
                return;
            }
            // The goto value goes to the page at that index: shelves gets the page name, main gets
            // the name with 500 as its second argument.
            if (intent.hasExtra("intent_goto")) {
                String tab = intent.getStringExtra("intent_goto");
                Fragment fragment = CollectionUtils.safeGet(fragments, tabIndex);
                if (fragment != null) {
                    if (fragment instanceof ShelvesFragment) {
                        ((ShelvesFragment) fragment).selectedTabPage(tab);
                    } else if (fragment instanceof MainFragment) {
                        ((MainFragment) fragment).selectedTabPage(tab, 500);
                    }
                }
            }
        }

    }

    private void addDynamicShortcuts() {
        // Shortcuts need API 25; setDynamicShortcuts replaces any dynamic shortcuts set earlier,
        // in the order search, update, sign, collect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
            List<ShortcutInfo> list = new ArrayList<>();
            list.add(createSearchShortcut());
            list.add(createUpdateShortcut());
            list.add(createSignShortcut());
            list.add(createCollectShortcut());
            if (shortcutManager != null) {
                shortcutManager.setDynamicShortcuts(list);
            }
        }
    }

    /**
     * 上架书架
     */
    @TargetApi(Build.VERSION_CODES.N_MR1)
    private ShortcutInfo createCollectShortcut() {
        // The extras route this launch to the shelves tab and its collection page through
        // handleIntent.
        Intent collectIntentLaunch = new Intent(this, MainActivity.class);
        collectIntentLaunch.setAction(Intent.ACTION_MAIN);
        collectIntentLaunch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        collectIntentLaunch.putExtra("intent_key_is_shortcut", true);
        collectIntentLaunch.putExtra("intent_home_tab_unique_name", HomeTabManager.getShelvesTag());
        collectIntentLaunch.putExtra("intent_goto", "shelves_collection");

        ShortcutInfo collect = new ShortcutInfo.Builder(this, "collect")
                .setShortLabel(getString(R.string.shortcuts_collect))
                .setLongLabel(getString(R.string.shortcuts_collect))
                .setIcon(Icon.createWithResource(this, R.mipmap.shortcuts_collect))
                .setIntent(collectIntentLaunch)
                .build();
        return collect;
    }

    /**
     * 搜索
     */
    @TargetApi(Build.VERSION_CODES.N_MR1)
    private ShortcutInfo createSearchShortcut() {
        // Opens search directly; only the shortcut marker is passed.
        Intent searchIntentLaunch = new Intent(this, SearchActivity.class);
        searchIntentLaunch.setAction(Intent.ACTION_MAIN);
        searchIntentLaunch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        searchIntentLaunch.putExtra("intent_key_is_shortcut", true);

        ShortcutInfo search = new ShortcutInfo.Builder(this, "search")
                .setShortLabel(getString(R.string.shortcuts_search))
                .setLongLabel(getString(R.string.shortcuts_search))
                .setIcon(Icon.createWithResource(this, R.mipmap.shortcuts_search))
                .setIntent(searchIntentLaunch)
                .build();
        return search;
    }

    /**
     * 签到
     */
    @TargetApi(Build.VERSION_CODES.N_MR1)
    private ShortcutInfo createSignShortcut() {
        Intent signIntentLaunch = new Intent(this, WebActivity.class);

        signIntentLaunch.setAction(Intent.ACTION_MAIN);
        signIntentLaunch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        signIntentLaunch.putExtra("intent_key_is_shortcut", true);
        // The sign page opens in WebActivity at the configured sign URL.
        signIntentLaunch.putExtra("intent_web_url", UrlConstants.SIGN_URL);

        ShortcutInfo sign = new ShortcutInfo.Builder(this, "sign")
                .setShortLabel(getString(R.string.shortcuts_sign))
                .setLongLabel(getString(R.string.shortcuts_sign))
                .setIcon(Icon.createWithResource(this, R.mipmap.shortcuts_sign))
                .setIntent(signIntentLaunch)
                .build();
        return sign;
    }

    /**
     * 更新
     */
    @TargetApi(Build.VERSION_CODES.N_MR1)
    private ShortcutInfo createUpdateShortcut() {
        // The extras route this launch to the main tab and its today-update page through
        // handleIntent.
        Intent updateIntentLaunch = new Intent(this, MainActivity.class);
        updateIntentLaunch.setAction(Intent.ACTION_MAIN);
        updateIntentLaunch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        updateIntentLaunch.putExtra("intent_key_is_shortcut", true);
        updateIntentLaunch.putExtra("intent_home_tab_unique_name", HomeTabManager.getMainTag());
        updateIntentLaunch.putExtra("intent_goto", "update_today");

        ShortcutInfo update = new ShortcutInfo.Builder(this, "update")
                .setShortLabel(getString(R.string.shortcuts_update))
                .setLongLabel(getString(R.string.shortcuts_update))
                .setIcon(Icon.createWithResource(this, R.mipmap.shortcuts_update))
                .setIntent(updateIntentLaunch)
                .build();
        return update;
    }

    /**
     * 上报快捷方式点击
     */
    private void reportShortcutClick() {
        // Reports once per instance when the launch intent is marked as a shortcut; the button
        // label is the update text when the current tab is enabled and the collect text otherwise.
        if (getIntent() != null && getIntent().hasExtra("intent_key_is_shortcut") && !hasHandledShortcut) {
            hasHandledShortcut = true;
            ReportHelper.getInstance().reportClick(ReportParams.builder().tname(Tname.shortcut_click).actionType(1).buttonName(
                    skinStrategy.isTabEnabled(currentTabIndex) ? getString(R.string.shortcuts_update) : getString(R.string.shortcuts_collect)).build());
        }
    }

    @Override
    public void onMessageReceive(Object sender, int msgFlag, Object... values) {
        // Routed by sender type first, then by the flag registered in initViews.
        if (sender instanceof HomeListHelper) {
            if (msgFlag == 1) {
                onRecyclerScroll(values);
            }
        } else if (sender instanceof NoticeWelfareLogic) {
            if (msgFlag == 6) {
                // A missing or null value counts as false; a welfare gift query runs only for
                // true.
                boolean hasWelfareGift = values != null && values.length > 0 && values[0] != null && (boolean) values[0];
                if (hasWelfareGift) {
                    presenter.queryWelfareGift();
                }
            }
        } else if (sender instanceof MessageCenterManager) {
            if (msgFlag == 17 && values != null && values.length > 0) {
                // The dot on the mine tab shows only when the value is true and the message center
                // also needs a refresh.
                setTabRedDot(skinStrategy.getTabIndexByName(HomeTabManager.getMineTag()), ((boolean) values[0]) && MessageCenterManager.getInstance().needRefresh);
            }
        }
    }

    /**
     * values[0] is the list and values[1] its scroll offset; the state changes only when the
     * threshold is crossed. For example, with a screen height of 2000 the threshold is 4000: 4500
     * pins the mine tab once, and dropping to 3000 unpins it.
     */
    private void onRecyclerScroll(Object[] values) {
        if (values == null || values.length <= 1) {
            return;
        }
        recyclerView = (RecyclerView) values[0];
        int offset = (int) values[1];
        if (offset > ScreenNotchHelper.getInstance().getScreenHeight() * 2) {
            if (!scrolledPastThreshold.get()) {
                scrolledPastThreshold.set(true);
                updateSkinStrategy(true);
            }
        } else if (scrolledPastThreshold.get()) {
            scrolledPastThreshold.set(false);
            updateSkinStrategy(false);
        }
    }

    public void onLoginSuccess() {
        // Syncs the collection, asks for a wallpaper refresh, and rechecks welfare data for the
        // new user.
        CollectionSync.syncFromServer();
        EventBus.getDefault().post(new EventRefreshWallpaper(2));
        SingletonCache.get(NoticeWelfareLogic.class).checkSerial("", 2);
        SingletonCache.get(NoticeWelfareLogic.class).fetchWelfareDashboard();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A relaunch with the existing instance goes through the same tab routing as the first
        // launch.
        handleIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The shared player pauses only when no current video is recorded.
        if (!CurrentVideoManager.hasCurrent()) {
            VideoPlayerCache.getInstance().pausePlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The shortcut report reads currentTabIndex, which is set by this point.
        reportShortcutClick();
        updateStatusBarForTab(currentTabIndex);
        DialogHelper.startLooper(this);
        HornManager.getInstance().showWithTag(tag);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (presenter != null) {
            // Drops any pending re-press toast when the screen stops.
            presenter.cancelReclickToast();
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The unique tab name is read from the custom view's tag; an empty name leaves
        // destTabIndex null and switches nothing.
        int tabPosition = tab.getPosition();
        String uniqueName = (String) tab.getCustomView().getTag(R.id.home_tab_unique_name_tag_key);
        Integer destTabIndex = TextUtils.isEmpty(uniqueName) ? null : skinStrategy.getTabIndex(uniqueName);
        // A hidden tab opens quick read instead of switching pages.
        if (skinStrategy.isTabHidden(tabPosition)) {
            openQuickRead();
        } else if (destTabIndex != null) {
            // The previous tab is recorded before the indices change, then the page, status bar
            // and page report follow.
            saveTabPosition();
            selectedTabIndex = tabPosition;
            currentTabIndex = destTabIndex;
            selectTab(destTabIndex);
            updateStatusBarForTab(destTabIndex);
            reportPageChange();
            // For a valid tab the red dot is cleared, and the limit-free dialog shows only when
            // the presenter allows it and then marks it shown.
            if (skinStrategy.isValidTab(uniqueName)) {
                setTabRedDot(tabPosition, false);
                if (presenter.shouldShowLimitFree()) {
                    presenter.markLimitFreeShown();
                    LimitFreeDialogFragment.getInstance()
                            .show(getSupportFragmentManager(), "LimitFreeDialogFragment");
                }
            }
        }
    }

    private void reportPageChange() {
        String screenName = getScreenName();
        // Reports the page left and the page entered, then a page view for the current screen.
        PageInfoManager.get().onPageChanged(CollectionUtils.safeGet(fragments, lastTabPosition), CollectionUtils.safeGet(fragments, currentTabIndex));
        ReportHelper.getInstance().reportPageView(ReportParams.builder().screenName(screenName).build());
    }

    private void openQuickRead() {
        QuickReadActivity.startActivity(this, getScreenName());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        int tabPosition = tab.getPosition();
        // Hidden tabs are not recorded, so the last position always refers to a real page.
        if (!skinStrategy.isTabHidden(tabPosition)) {
            lastTabPosition = tabPosition;
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        int tabPosition = tab.getPosition();
        // Reselecting the scrolled mine tab scrolls the list to the top and unpins the button;
        // reselecting a hidden tab opens quick read again.
        if (isSkinTab(tabPosition)) {
            SingletonCache.get(HomeListHelper.class).scrollToTop(recyclerView);
            scrolledPastThreshold.set(false);
            updateSkinStrategy(false);
        } else if (skinStrategy.isTabHidden(tabPosition)) {
            openQuickRead();
        }
    }

    @Override
    protected void onDestroy() {
        //清除vip弹框
        if (vipGuidePop != null) {
            if (vipGuidePop.isShowing()) {
                vipGuidePop.dismiss();
            }
            vipGuidePop = null;
        }
        SingletonCache.get(HomeListHelper.class).removeMessageReceiver(this);
        SingletonCache.get(HomeListHelper.class).clear();
        SingletonCache.get(NoticeWelfareLogic.class).removeListener(this);
        MessageCenterManager.getInstance().removeMessageReceiver(this);
        unregisterNetReceiver();
        if (skinResourcePresenter != null) {
            skinResourcePresenter.onDestroy();
        }
        HornManager.getInstance().release();
        EggManager.getInstance().release();
        if (fragments != null) {
            fragments.clear();
        }
        if (fragmentMap != null) {
            fragmentMap.clear();
        }
        VideoPlayerCache.getInstance().releasePlayer();
        super.onDestroy();
        // Wrapped because unbindService throws when the connection was never bound, which happens
        // if the idle handler never ran.
        try {
            if (serviceConnection != null) {
                unbindService(serviceConnection);
            }
            if (downloadService != null) {
                downloadService.stopSelf();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        if (mainFragment != null) {
            mainFragment = null;
        }
        if (shelvesFragment != null) {
            shelvesFragment = null;
        }
        if (mineFragment != null) {
            mineFragment = null;
        }

        if (classifyFragment != null) {
            classifyFragment = null;
        }
        // Clears every cached singleton, including the helpers unregistered above.
        SingletonCache.clear();
    }

    private void bindService() {
        Intent intent = new Intent(activity, DownLoadService.class);
        // BIND_AUTO_CREATE starts the service if it is not running; the connection fills
        // downloadService.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Back key flow: a disabled tab returns to the strategy's selected tab; an open retain flag is
     * cleared and the press consumed; a second press within 1000 ms sends the user to the home
     * screen; otherwise a toast is posted and the time recorded. For example, presses at 0 and 700
     * ms go home, while 0 and 1200 ms start over.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (activity != null && !activity.isFinishing()) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (!skinStrategy.isTabEnabled(currentTabIndex)) {
                    mainTabLayout.getTabAt(skinStrategy.getSelectedIndex()).select();
                    return true;
                }
                // 福利促留弹窗逻辑
                if (welfareRetainShowing != null && welfareRetainShowing) {
                    // The press is consumed and the flag reset.
                    welfareRetainShowing = false;
                    return true;
                }
                //是否是连续点击
                if (System.currentTimeMillis() - lastBackPressTime < 1000L) {
                    // Sends the app to the background via the home screen rather than finishing
                    // this activity.
                    try {
                        Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
                        mHomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mHomeIntent.addCategory(Intent.CATEGORY_HOME);
                        ComicUtils.startActivity(this, mHomeIntent);
                        return true;
                    } catch (Throwable e) {
                        // If the home screen cannot be started, default back handling runs.
                        return super.onKeyDown(keyCode, event);
                    }
                }

                // Requests only while the flag is still null, that is, on the first back press
                // since this activity was created; after this line the flag is never null again.
                if (welfareRetainShowing == null) {
                    presenter.requestRetainWelfare();
                }
                // From here on the flag is false until a retain dialog sets it true.
                welfareRetainShowing = false;
                presenter.postReclickToast(false);
                lastBackPressTime = System.currentTimeMillis();
                return true;
            } else {
                // Keys other than back get the default handling.
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);

    }

}
