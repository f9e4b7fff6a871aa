/*
 * Drives the reader page's overlay: the top bar, the bottom menu, the collect button, the preview
 * tips, the auto-read speed panel and the loading/failure panel. It slides the bars in and out and
 * forwards taps to the hosting ReadActivity and to a ReadControllerListener. Each constructor
 * inflates the layout, binds the views, wires the speed seek bar and builds a MessageHandler, then
 * queues startup messages. Deferred work runs through that handler: hiding the menu, the
 * status-bar margin, keyboard setup, and the two-minute collect and score timers. The activity is
 * held weakly and looked up on each use, so paths that need it skip work when it is gone or
 * finishing. release(), which also runs on detach, stops the animators and drops pending messages,
 * and it turns later show, hide and click calls into no-ops.
 */
package com.welbeno.welsara.icartoon.ui.read;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.comment.CommentChapterActivity;
import com.welbeno.welsara.icartoon.base.BaseActivity;
import com.welbeno.welsara.icartoon.common.logic.ComicNavigator;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.model.ChapterListItemBean;
import com.welbeno.welsara.icartoon.model.ComicBean;
import com.welbeno.welsara.icartoon.model.ReadBean;
import com.welbeno.welsara.icartoon.ui.mine.UserFeedBackActivity;
import com.welbeno.welsara.icartoon.ui.read.dialog.LRReadGuidDialog;
import com.welbeno.welsara.icartoon.ui.read.dialog.ReadScrollXGuidDialog;
import com.welbeno.welsara.icartoon.ui.read.dialog.ReadScrollYGuidDialog;
import com.welbeno.welsara.icartoon.ui.read.helper.ReadTimeTracker;
import com.welbeno.welsara.icartoon.ui.read.presenter.ReadViewModel;
import com.welbeno.welsara.icartoon.ui.read.video.ComicVideoPlayer;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;
import com.welbeno.welsara.icartoon.utils.report.ReaderReportHelper;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.icartoon.view.dialog.ReadSettingDialog;
import com.welbeno.welsara.purchase.PurchaseController;
import com.welbeno.welsara.utils.BrightnessUtils;
import com.welbeno.welsara.utils.comic_cover.ComicCoverABInfoBean;
import com.cytatro.utils.ActivityUtils;
import com.cytatro.utils.softinput.KeyboardUtils;
import com.cytatro.utils.softinput.SoftInputAdjuster;
import com.cytatro.utils.statusbar.StatusBarHelper;
import com.cytatro.utils.statusbar.StatusBarUtils;

import listener.OnDrawerSlideListener;

import com.cytatro.utils.DensityUtils;

import utils.DateUtils3;

import java.lang.ref.WeakReference;

/**
 * Description :阅读器的控制器，其实就是阅读页的操作栏，负责如下操作
 * 1、页码显示
 * 2、状态控制操作
 * 3、菜单操作，共享操作，缓存操作，退出操作
 */
public class ReadController extends FrameLayout {

    /**
     * 发送隐藏控制器的消息
     */
    private static final int MSG_HIDE_MENU = 1;
    /**
     * These codes, together with MSG_HIDE_MENU, are routed by MessageHandler to one controller
     * method each; release() removes any that are still pending.
     */
    private static final int MSG_STATUS_BAR_MARGIN = 2;
    private static final int MSG_KEYBOARD_ADJUST = 3;
    private static final int MSG_SETUP_KEYBOARD = 4;
    /**
     * MSG_COLLECTION_TIPS and MSG_ALLOW_SCORE_TIP are sent two minutes after construction and only
     * raise flags, read later by isNeedShowCollectionTips and shouldShowScoreTip.
     */
    private static final int MSG_COLLECTION_TIPS = 6;
    private static final int MSG_ALLOW_SCORE_TIP = 7;
    private static final int MSG_HIDE_COLLECT_TIP = 8;
    private static final int MSG_NIGHT_MODE = 9;

    /**
     * Played by playCollectAnimation in place of mTvCollect and hidden again when the animation
     * ends.
     */
    @BindView(R.id.animation_collect)
    LottieAnimationView mAnimationCollect;
    @BindView(R.id.tv_collect)
    TextView mTvCollect;
    @BindView(R.id.tv_page)
    TextView tvPage;//页码
    @BindView(R.id.tv_title)
    TextView tvTitle;//漫画名
    @BindView(R.id.ib_back)
    ImageView ibBack;//返回
    @BindView(R.id.iv_vip_free_flag)
    ImageView ivVipFreeFlag;//vip可阅读标志
    @BindView(R.id.fl_top_bar)
    RelativeLayout flTopBar;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.view_read_controller_bottom)
    LinearLayout llBottom;
    /**
     * Bound to ib_progress_back on the loading panel. showLoadFailed reveals it, showLoading hides
     * it, and a click on it goes back through the activity.
     */
    @BindView(R.id.ib_progress_back)
    View btnTryAgain;
    @BindView(R.id.btn_feedback)
    View btnFeedback;
    @BindView(R.id.btn_go_source)
    View btnGoSource;

    /**
     * Loading overlay. showLoading shows it, onLoadFinished hides it, and showLoadFailed leaves it
     * up with the failure buttons.
     */
    @BindView(R.id.fl_progress)
    FrameLayout flProgress;

    @BindView(R.id.progress_wheel)
    ProgressBar progressWheel;

    @BindView(R.id.iv_loading)
    ImageView ivLoading;

    @BindView(R.id.tv_msg)
    TextView tvMsg;

    @BindView(R.id.ll_fail_btn)
    LinearLayout llFailBtn;
    @BindView(R.id.iv_video_read_mode)
    ImageView iVVideoReadMode;
    @BindView(R.id.ll_bottom_menu)
    View viewPanelBottomMenu;

    @BindView(R.id.imgCollectTip)
    View imgCollectTip;
    @BindView(R.id.tvCollectTip)
    View tvCollectTip;
    /**
     * Public for the host. setCollectVisibility is the path that applies readUiConfig's hide rule,
     * so changing visibility on this view directly bypasses that rule.
     */
    @BindView(R.id.fr_collect)
    public View mFrCollect;

    @BindView(R.id.ll_read_speed)
    LinearLayout llReadSpeed;
    @BindView(R.id.tv_read_start_stop)
    TextView tvReadStartStop;
    @BindView(R.id.sb_read_speed)
    AppCompatSeekBar sbReadSpeed;
    @BindView(R.id.iv_read_speed_reduce)
    ImageView ivReadSpeedReduce;
    @BindView(R.id.iv_read_speed_add)
    ImageView ivReadSpeedAdd;

    @BindView(R.id.tv_read_light_model)
    TextView tv_read_light_model;
    @BindView(R.id.tv_read_night_model)
    TextView tv_read_night_model;

    /**
     * The tag holds a PreviewTipType set by updateChapterInfo. A missing tag is read as TYPE_ONE
     * by updatePreviewTips and as 0 by reportPreviewTipClick.
     */
    @BindView(R.id.layoutPreviewTips)
    LinearLayout layoutPreviewTips;
    /**
     * The tag remembers the chapter id whose exposure was last reported, so showPreviewReadTips
     * does not report the same chapter twice in a row.
     */
    @BindView(R.id.tvPreviewReadTips)
    TextView tvPreviewReadTips;
    /**
     * This view shares its place with layoutPreviewTips: updatePreviewTips shows one of them and
     * hides the other.
     */
    @BindView(R.id.layout_operate_switch)
    View layoutOperateSwitch;

    /**
     * comic_share_url, comicName, comicId and comicCoverInfo are set by the host through setters.
     * They are passed on to reports, the gift page, the settings dialog and the chapter comment
     * page.
     */
    private String comic_share_url;
    private String comicName;
    private String comicId;
    private ComicCoverABInfoBean comicCoverInfo;

    /**
     * Assigned as the last step of initView. That is why every constructor calls
     * scheduleInitMessages only after initView, and why the runnable posted from initSeekBar still
     * checks for null.
     */
    private MessageHandler messageHandler;//消息处理

    private OnDrawerSlideListener mOnDrawerOpenListener;//开启目录的监听

    private ReadControllerListener mReadControllerListener;//为阅读界面各个控制按钮提供调用的接口

    /**
     * Set by MSG_ALLOW_SCORE_TIP two minutes after construction. Until then shouldShowScoreTip
     * always returns false.
     */
    private boolean scoreTipReady;

    /**
     * Each show or hide builds a new animator and first cancels the one for the other direction,
     * so the two never drive the translations at the same time.
     */
    private ValueAnimator hideAnimator;//隐藏阅读控制器的动画
    private ValueAnimator showAnimator;//显示阅读控制器的动画

    /**
     * 是否是可见的
     */
    private boolean isShowMenu = true;
    /**
     * Set by the first drag of the speed seek bar and kept until resetSeekTouchAndHide or
     * setSeekTouch clears it. While it is true, hideMenu does nothing, and seek-bar progress
     * changes are turned into auto-read durations.
     */
    private boolean seekTouching;
    /**
     * Mirrors the keyboard state reported by SoftInputAdjuster. hideKeyboard asks the system to
     * hide input only while this is true.
     */
    private boolean keyboardOpen = false;

    private boolean needShowCollectionTips;
    /**
     * Read through isPreviewLocked; hideMenu resets it to false each time it starts a hide.
     */
    private boolean previewLocked;
    private boolean isInit;
    /**
     * Holds the last value given to setCollection. While it is true, showCollectTip and the show
     * animation leave the collect button hidden.
     */
    private boolean isCollect;

    private SoftInputAdjuster keyboardHelper; //键盘状态管理

    /**
     * Read only through getReadActivity, which also treats a finishing activity as absent;
     * release() clears the reference.
     */
    private WeakReference<ReadActivity> mActivityWR;

    /**
     * Set by release(). After that, hideMenu, showMenu, click and the posted keyboard setup all
     * return without acting.
     */
    private boolean released = false;

    /**
     * Cached from ivLoading the first time showLoading finds an AnimationDrawable there. Later
     * showLoading calls restart it if it has stopped.
     */
    private AnimationDrawable loadingDrawable;
    //加载完成时是否跳过自动隐藏控制器
    private boolean isAutoHideBar;

    /**
     * initView must run before scheduleInitMessages, because the latter sends through the handler
     * that initView creates; the two other constructors keep the same order.
     */
    public ReadController(Context context) {
        super(context);
        initView();
        scheduleInitMessages();
    }

    public ReadController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        scheduleInitMessages();
    }

    public ReadController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        scheduleInitMessages();
    }

    public boolean isPreviewLocked() {
        return previewLocked;
    }

    public boolean isCollect() {
        return isCollect;
    }

    /**
     * Static and holding the controller weakly, so queued or delayed messages (some two minutes
     * out) do not keep the view and its activity alive. A message that arrives after the
     * controller has been collected is ignored. The no-argument Handler constructor binds it to
     * the looper of the thread that builds the view.
     */
    public static class MessageHandler extends Handler {
        private WeakReference<ReadController> mThis;

        public MessageHandler(ReadController controller) {
            mThis = new WeakReference<>(controller);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            ReadController thisLocal = mThis.get();
            if (null != thisLocal) {
                switch (msg.what) {
                    case MSG_HIDE_MENU:
                        thisLocal.resetSeekTouchAndHide();
                        break;
                    case MSG_STATUS_BAR_MARGIN:
                        thisLocal.applyStatusBarMargin();
                        break;
                    case MSG_KEYBOARD_ADJUST:
                        thisLocal.adjustForKeyboard();
                        break;
                    case MSG_SETUP_KEYBOARD:
                        thisLocal.setupKeyboardListener();
                        break;
                    case MSG_NIGHT_MODE:
                        thisLocal.updateNightModeView();
                        break;
                    case MSG_COLLECTION_TIPS:
                        thisLocal.setIsNeedShowConllectionTips(true);
                        break;
                    case MSG_ALLOW_SCORE_TIP:
                        thisLocal.scoreTipReady = true;
                        break;
                    case MSG_HIDE_COLLECT_TIP:
                        thisLocal.hideCollectTips();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Sets the top bar's top margin to the screen's top inset so the bar sits below the status bar
     * or notch. The cast requires the bar's parent to be a LinearLayout, and nothing is done
     * without an activity reference.
     */
    private void applyStatusBarMargin() {
        if (mActivityWR == null || flTopBar == null) {
            return;
        }
        int h = ScreenNotchHelper.getInstance().getTopInset();
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) flTopBar.getLayoutParams();
        lp.setMargins(0, h, 0, 0);
        flTopBar.setLayoutParams(lp);
    }

    /**
     * The tip is shown only when isHide is false and the tag is TYPE_TWO or TYPE_THREE; in that
     * case the operate switch is hidden and an exposure report is attempted. Otherwise the tip is
     * hidden and the switch restored. Example: the end of the hide animation passes false, so a
     * TYPE_THREE chapter shows its price tip once the menu is gone, while animateMenuShow passes
     * true and hides it.
     */
    private void updatePreviewTips(boolean isHide, String id, int isTrialReading) {
        int message = layoutPreviewTips.getTag() instanceof Integer ? (Integer) layoutPreviewTips.getTag() : ReadController.PreviewTipType.TYPE_ONE;
        boolean canDisplay = !isHide && (message == ReadController.PreviewTipType.TYPE_TWO || message == ReadController.PreviewTipType.TYPE_THREE);
        if (canDisplay) {
            layoutOperateSwitch.setVisibility(View.GONE);
            layoutPreviewTips.setVisibility(View.VISIBLE);
            showPreviewReadTips(id, isTrialReading);
        } else {
            layoutPreviewTips.setVisibility(View.GONE);
            if (layoutOperateSwitch.getVisibility() != View.VISIBLE) {
                layoutOperateSwitch.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reports the click with the tip's current text and the current chapter id, then hands the tip
     * type (0 when untagged) to the listener.
     */
    private void reportPreviewTipClick() {
        int type = layoutPreviewTips != null && layoutPreviewTips.getTag() instanceof Integer ? (int) layoutPreviewTips.getTag() : 0;
        String content = tvPreviewReadTips.getText().toString();
        ReaderReportHelper.reportFloatViewClick(comicId, comicName, getCurrentChapterTopicId(), content);
        if (mReadControllerListener != null) {
            mReadControllerListener.onPreviewTipsClick(type);
        }
    }


    /**
     * Hides both collect-tip views and the collect button. Reached from the 5-second
     * MSG_HIDE_COLLECT_TIP timer and from setCollection when the button should not show.
     */
    private void hideCollectTips() {
        if (tvCollectTip != null) {
            tvCollectTip.setVisibility(INVISIBLE);
        }
        if (imgCollectTip != null) {
            imgCollectTip.setVisibility(INVISIBLE);
        }
        setCollectVisibility(INVISIBLE);

    }

    /**
     * 初始化阅读速度的seekbar
     */
    private void initSeekBar() {
        SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress maps inversely onto the auto-read duration in ms, using integer
                // arithmetic: 0 gives 16000, 50 gives 8500, 100 gives 1000, and 33 gives 16000 -
                // 4950 = 11050. Only changes made while seekTouching is set reach the activity,
                // and that includes setProgress calls made by the speed buttons.
                if (seekTouching && getReadActivity() != null) {
                    // duration:1000-16000
                    int duration = 16000 - progress * 15000 / 100;
                    getReadActivity().setAutoReadDuration(duration);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seekTouching = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Re-applies the final progress. seekTouching stays true after the finger lifts,
                // so later button steps keep updating the duration until resetSeekTouchAndHide
                // clears it.
                final int progress = seekBar.getProgress();
                sbReadSpeed.setProgress(progress);
            }
        };
        // The listener is attached before setProgress(50). seekTouching is still false at that
        // point, so the starting value of 50 (8500 ms) is not sent to the activity.
        sbReadSpeed.setOnSeekBarChangeListener(seekBarListener);
        sbReadSpeed.setMax(100);
        sbReadSpeed.setProgress(50);

        // add listener keyboard status changed
        llBottom.post(new Runnable() {
            @Override
            public void run() {
                // Deferred until llBottom has been laid out, so getKeyboardCanUseHeight sees a
                // real height. The released check skips setup if the controller was released in
                // the meantime.
                if (messageHandler != null && !released) {
                    messageHandler.sendEmptyMessage(MSG_SETUP_KEYBOARD);
                }
            }
        });
    }

    /**
     * The status-bar margin and night-mode labels are queued for the next looper pass. The
     * collect-tip and score-tip flags are raised 2 * 60 * 1000 = 120000 ms later, unless release()
     * removes those messages first.
     */
    private void scheduleInitMessages() {
        messageHandler.sendEmptyMessage(MSG_STATUS_BAR_MARGIN);
        messageHandler.sendEmptyMessage(MSG_NIGHT_MODE);
        messageHandler.sendEmptyMessageDelayed(MSG_COLLECTION_TIPS, 2 * 60 * 1000);
        messageHandler.sendEmptyMessageDelayed(MSG_ALLOW_SCORE_TIP, 2 * 60 * 1000);
    }


    private void initView() {
        // The context must resolve to a ReadActivity; any other activity fails this cast.
        mActivityWR = new WeakReference<>((ReadActivity) ActivityUtils.getActivity(getContext()));

        // Inflated without a parent, so the root's layout_ attributes are dropped and addView
        // gives it this FrameLayout's default params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_read_controller, null);
        this.addView(view);

        ButterKnife.bind(this, view);
        // Built before the handler, so release() and the later setupKeyboardListener both work
        // with this one helper instance.
        ensureKeyboardHelper();

        // 初始化阅读器seekbar的状态以及监听事件
        initSeekBar();
        messageHandler = new MessageHandler(this);
    }

    /**
     * Description:修改变成全屏状态
     */
    private void applyFullScreen() {
        // Only when StatusBarHelper reports immersive support, this lays the content out behind
        // both system bars, hides the navigation bar and uses sticky immersive mode.
        // FLAG_FULLSCREEN is added only while isShowMenu is true. Re-run by refreshFullScreen and
        // each time the soft keyboard closes.
        if (getReadActivity() == null) return;
        if (StatusBarHelper.isImmersiveSupported(getContext())) {
            getReadActivity().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            // Hide the navigation bar.
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            if (isShowMenu) {
                getReadActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    /**
     * Driven by the readBean observer; null beans are ignored. When the view model says so, the
     * whole controller is hidden. Otherwise it is shown, and the video-mode button appears only if
     * the bean allows video reading.
     */
    private void updateVideoReadMode(ReadBean readBean) {
        if (readBean == null) {
            return;
        }
        if (readViewModel.shouldHideController()) {
            if (getVisibility() != GONE) {
                setVisibility(GONE);
            }
        } else {
            if (getVisibility() != VISIBLE) {
                setVisibility(VISIBLE);
            }
            iVVideoReadMode.setVisibility(readBean.isCanVideoRead() ? VISIBLE : GONE);
        }
    }

    /**
     * 观察者模式
     */
    private void observeViewModel() {
        // Needs both a view model and a live activity. The observer is bound to the activity's
        // lifecycle, so updates stop once the activity is destroyed. Called from setReadViewModel.
        if (readViewModel == null || getReadActivity() == null) {
            return;
        }
        readViewModel.readBean.observe(getReadActivity(), readBean -> updateVideoReadMode(readBean));
    }

    public void refreshFullScreen() {
        applyFullScreen();
    }

    private void onCollectAnimationEnd() {
        mAnimationCollect.clearAnimation();
        mAnimationCollect.setVisibility(GONE);
        setCollection(true);
    }

    /**
     * Swaps the collect label for the Lottie animation. Below API 26, a hardware-accelerated view
     * is switched to software rendering first. When the animation ends, its view is hidden and
     * setCollection(true) marks the comic as collected.
     */
    public void playCollectAnimation() {
        final int sdkVersion = Build.VERSION.SDK_INT;
        mAnimationCollect.setVisibility(VISIBLE);
        mTvCollect.setVisibility(GONE);
        if ((sdkVersion < Build.VERSION_CODES.O) && mAnimationCollect.isHardwareAccelerated()) {
            mAnimationCollect.setRenderMode(RenderMode.SOFTWARE);
        }
        mAnimationCollect.playAnimation();
        mAnimationCollect.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                onCollectAnimationEnd();
            }
        });
    }

    /**
     * Uses the tapped TextView's label as both element content and event name; taps on other view
     * types are not reported.
     */
    private void reportViewClick(View v) {
        if (v instanceof TextView) {
            reportClickEvent(((TextView) v).getText().toString());
        }
    }

    private void reportClickEvent(String event) {
        reportEvent(event, event);
    }

    /**
     * No report is sent until a view model with a read bean is available.
     */
    private void reportEvent(String element_content, String event_name) {
        if (readViewModel == null || readViewModel.getReadBean() == null) {
            return;
        }
        ReaderReportHelper.reportReadButtonClick(readViewModel.getReadBean(), element_content, event_name);
    }

    /**
     * 显示预览的提示
     *
     * @param id        章节的id
     * @param isReading 章节的试读标志
     */
    private void showPreviewReadTips(String id, int isReading) {
        // The exposure is reported only when the id differs from the one stored in the tag.
        // Repeated calls for the same chapter, for example on every menu hide, therefore report
        // once.
        if (tvPreviewReadTips.getTag() != null && tvPreviewReadTips.getTag().toString().equals(id)) {
            return;
        }
        tvPreviewReadTips.setTag(id);
        ReaderReportHelper.reportFloatViewExposure(comicId, comicName, id, isReading);
    }

    /**
     * Moves the bottom bar by the usable keyboard height; queued after auto-read is toggled in
     * click.
     */
    private void adjustForKeyboard() {
        if (llBottom != null && keyboardHelper != null) {
            int kbHeight = getKeyboardCanUseHeight();
            keyboardHelper.translateView(llBottom, kbHeight);
        }
    }

    /**
     * Exactly one of the two mode buttons is visible: the night label while night brightness is
     * on, the light label otherwise.
     */
    private void updateNightModeView() {
        tv_read_night_model.setVisibility(BrightnessUtils.isBrightnessNight() ? VISIBLE : GONE);
        tv_read_light_model.setVisibility(BrightnessUtils.isBrightnessNight() ? GONE : VISIBLE);
    }


    /**
     * Returns 0 when no activity is available. getCurrentChapterTopicId below returns null in the
     * same case.
     */
    private int getCurrentChapterIsTrialReading() {
        if (getReadActivity() == null) {
            return 0;
        }
        return getReadActivity().getCurrentChapterIsTrialReading();
    }


    private String getCurrentChapterTopicId() {
        if (getReadActivity() == null) {
            return null;
        }
        return getReadActivity().getCurrentChapterTopicId();
    }


    /**
     * Returns null when the reference has been cleared or the activity is finishing, so callers
     * check the result before each use.
     */
    private ReadActivity getReadActivity() {
        if (mActivityWR != null && mActivityWR.get() != null && !mActivityWR.get().isFinishing()) {
            return mActivityWR.get();
        }
        return null;
    }

    /**
     * Opens the settings dialog wired to the listener and the view model, then hides the menu
     * behind it.
     */
    private void showReadSettingDialog() {
        if (getReadActivity() == null)
            return;
        new ReadSettingDialog(getReadActivity(), comicId)
                .setReadController(mReadControllerListener)
                .bindViewModel(readViewModel)
                .show();
        resetSeekTouchAndHide();
    }

    /**
     * Called with true by showMenu and with false by hideMenu, so the status-bar mode follows the
     * menu.
     */
    private void setStatusBarDark(boolean isDark) {
        if (getReadActivity() == null)
            return;
        StatusBarUtils.setStatusBarDarkMode(getReadActivity(), isDark);
    }

    /**
     * 隐藏控制器
     */
    private void animateMenuHide() {
        // Cancelling a running show animator fires its end callback, which sets isShowMenu to
        // true; this animation's own end then sets it to false.
        if (showAnimator != null) {
            showAnimator.cancel();
        }
        hideAnimator = ValueAnimator.ofFloat(0.0F, 1.0F).setDuration(400);
        hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The top bar slides up by its own height, while the bottom bar, operate switch
                // and collect button slide down by the bottom bar's height, all in proportion to
                // the fraction. For example, halfway through with a 300 px bottom bar, those three
                // sit 150 px lower.
                llTop.setTranslationY(-llTop.getHeight() * animation.getAnimatedFraction());
                float y = llBottom.getHeight() * animation.getAnimatedFraction();
                llBottom.setTranslationY(y);
                layoutOperateSwitch.setTranslationY(y);
                mFrCollect.setTranslationY(y);
            }
        });
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // isShowMenu turns false only here, so during these 400 ms showMenu still sees the
                // menu as visible and returns early.
                isShowMenu = false;
                setCollectVisibility(INVISIBLE);
                tvCollectTip.setVisibility(View.INVISIBLE);
                imgCollectTip.setVisibility(View.INVISIBLE);
                // With the menu gone, a TYPE_TWO or TYPE_THREE preview tip takes the operate
                // switch's place.
                updatePreviewTips(false, getCurrentChapterTopicId(), getCurrentChapterIsTrialReading());
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The listener is told at the start, not the end, of the hide.
                if (mReadControllerListener != null) {
                    mReadControllerListener.onMenuVisibilityChanged(false);
                }
            }
        });
        hideAnimator.start();
    }

    /**
     * 显示控制器
     */
    private void animateMenuShow() {
        // Cancelling a running hide animation fires its end callback, which briefly marks the menu
        // hidden and may show the preview tip. The updatePreviewTips(true) call after start hides
        // that tip again.
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }
        showAnimator = ValueAnimator.ofFloat(0.0F, 1.0F).setDuration(400);
        showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The reverse of the hide: offsets shrink from full height to zero as the fraction
                // goes from 0 to 1.
                llTop.setTranslationY(-llTop.getHeight() * (1.0F - animation.getAnimatedFraction()));
                float translationY = llBottom.getHeight() * (1.0F - animation.getAnimatedFraction());
                llBottom.setTranslationY(translationY);
                mFrCollect.setTranslationY(translationY);
                layoutOperateSwitch.setTranslationY(translationY);
                // 底栏tip保持底栏同步出现
                if (!isCollect) {
                    // Runs on every frame of the show, so an uncollected comic's button is visible
                    // from the first frame on.
                    setCollectVisibility(VISIBLE);
                }
            }
        });
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // isShowMenu becomes true only here, so a hideMenu call during the 400 ms show
                // returns early and the menu finishes appearing.
                isShowMenu = true;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (mReadControllerListener != null) {
                    mReadControllerListener.onMenuVisibilityChanged(true);
                }
            }
        });
        showAnimator.start();
        // Passing true hides the preview tip and restores the operate switch while the menu is
        // visible.
        updatePreviewTips(true, getCurrentChapterTopicId(), getCurrentChapterIsTrialReading());
    }


    /**
     * Creates the helper only when none exists. release() sets it to null, so a later call would
     * create a fresh one.
     */
    private void ensureKeyboardHelper() {
        if (keyboardHelper == null) {
            keyboardHelper = new SoftInputAdjuster(getReadActivity());
        }
    }

    /**
     * Reached through MSG_SETUP_KEYBOARD after layout. It registers the bottom-bar translation
     * and, each time the keyboard closes, re-applies the full-screen flags.
     */
    private void setupKeyboardListener() {
        if (llBottom == null || getReadActivity() == null) {
            return;
        }
        ensureKeyboardHelper();
        keyboardHelper.setupTranslation(llBottom, getKeyboardCanUseHeight(), new SoftInputAdjuster.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height, boolean visible) {
                keyboardOpen = visible;
                if (!visible) {
                    applyFullScreen();
                }
            }
        });
    }

    private void hideKeyboard() {
        if (keyboardOpen) {
            KeyboardUtils.hideSoftInput(getReadActivity());
        }
    }

    /**
     * The bottom bar's height minus 10 dp. For example, a 180 px bar at density 3 gives 150 px;
     * before layout the height is 0 and the result is negative.
     */
    private int getKeyboardCanUseHeight() {
        int llBottomHeight = llBottom.getHeight();
        return llBottomHeight - DensityUtils.dp2px(10);
    }

    /**
     * Pins the progress at 100, shows the retry and failure buttons, and picks the message: code 1
     * is a network error, 2 means cached content was lost, and any other code gives the generic
     * load failure.
     */
    public void showLoadFailed(int errorCode) {
        loadProgress = 100;
        progressWheel.setProgress(100);
        btnTryAgain.setVisibility(View.VISIBLE);
        llFailBtn.setVisibility(View.VISIBLE);
        tvMsg.setText(null);
        switch (errorCode) {
            case 1:
                tvMsg.setText(R.string.msg_network_error);
                break;
            case 2:
                tvMsg.setText(R.string.cache_lose_msg);
                break;
            default:
                tvMsg.setText(R.string.msg_reading_load_failed);
                break;
        }
    }

    @OnClick({R.id.tv_title, R.id.ib_back, R.id.iv_detail, R.id.iv_download, R.id.iv_share
            , R.id.iv_read_speed_add, R.id.iv_read_speed_reduce, R.id.tv_read_start_stop, R.id.tv_set
            , R.id.btn_feedback, R.id.btn_go_source, R.id.ib_progress_back, R.id.tv_directory
            , R.id.tv_send_gift, R.id.fr_collect, R.id.iv_video_read_mode, R.id.tv_read_light_model, R.id.tv_read_night_model
            , R.id.layoutPreviewTips})
    public void click(View v) {
        // Taps are ignored after release or without a live activity, so the getReadActivity calls
        // further down normally see an activity.
        if (released || getReadActivity() == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_download:
                reportClickEvent("缓存");
                resetSeekTouchAndHide();
                if (getReadActivity() != null) {
                    getReadActivity().downloadChapters();
                }
                break;
            case R.id.tv_title:
            case R.id.ib_back:
                ComicUtils.onViewClicked(v);
                resetSeekTouchAndHide();
                getReadActivity().onBackPressed();
                break;
            case R.id.ib_progress_back:
                if (getReadActivity() != null)
                    getReadActivity().onBackPressed();
                break;
            case R.id.tv_set:
                ComicUtils.onViewClicked(v);
                showReadSettingDialog();
                reportViewClick(v);
                break;
            case R.id.tv_send_gift:
                resetSeekTouchAndHide();
                ComicNavigator.openSendGift(getReadActivity(), comicId, comicName);
                reportViewClick(v);
                break;
            case R.id.iv_read_speed_add:
                // The activity is notified first in every case. The bar then steps up by 10,
                // clamped to 100: 50 becomes 60, 95 becomes 100, and 100 returns early. That
                // setProgress changes the auto-read duration only while seekTouching is set.
                if (getReadActivity() != null) {
                    getReadActivity().onReadSpeedAdd();
                }
                if (sbReadSpeed.getProgress() == 100) {
                    return;
                }
                if (sbReadSpeed.getProgress() > 100) {
                    sbReadSpeed.setProgress(100);
                    return;
                }
                if (sbReadSpeed.getProgress() < 0) {
                    sbReadSpeed.setProgress(10);
                    return;
                }
                int addProgress = sbReadSpeed.getProgress() + 10;
                if (addProgress == 100 || addProgress >= 100) {
                    sbReadSpeed.setProgress(100);
                } else if (addProgress > 0 || addProgress == 0) {
                    sbReadSpeed.setProgress(addProgress);
                } else {
                    sbReadSpeed.setProgress(100);
                }
                break;
            case R.id.iv_read_speed_reduce:
                // The mirror of the add branch: the bar steps down by 10, clamped to 0. 50 becomes
                // 40, 5 becomes 0, and 0 returns early.
                if (getReadActivity() != null) {
                    getReadActivity().onReadSpeedReduce();
                }
                if (sbReadSpeed.getProgress() == 0) {
                    return;
                }
                if (sbReadSpeed.getProgress() > 100) {
                    sbReadSpeed.setProgress(90);
                    return;
                }
                if (sbReadSpeed.getProgress() < 0) {
                    sbReadSpeed.setProgress(0);
                    return;
                }
                int subProgress = sbReadSpeed.getProgress() - 10;
                if (subProgress == 0 || subProgress <= 0) {
                    sbReadSpeed.setProgress(0);
                } else if (subProgress < 100) {
                    sbReadSpeed.setProgress(subProgress);
                } else {
                    sbReadSpeed.setProgress(0);
                }
                break;
            case R.id.tv_read_start_stop:
                reportViewClick(v);
                getReadActivity().toggleAutoRead();
                // Queued so the bottom bar's translation is recomputed from its height after
                // auto-read is toggled.
                messageHandler.sendEmptyMessage(MSG_KEYBOARD_ADJUST);
                break;
            case R.id.tv_directory:
                getReadActivity().openChapterDrawer();
                resetSeekTouchAndHide();
                if (mOnDrawerOpenListener != null) {
                    // Also tells the drawer listener that the directory was opened from the menu.
                    mOnDrawerOpenListener.onSlideOpen(true);
                }
                reportViewClick(v);
                break;
            case R.id.btn_feedback:
                UserFeedBackActivity.startActivity(v.getContext());
                break;
            case R.id.iv_share:
                reportClickEvent("分享");
                if (mReadControllerListener != null) {
                    mReadControllerListener.onShareClick();
                }
                break;
            case R.id.iv_detail:
                if (mReadControllerListener != null) {
                    mReadControllerListener.onViewClick(v, v.getId());
                }
                reportClickEvent("详情");
                break;
            case R.id.fr_collect:
                // Collecting is left to the host, which may then call playCollectAnimation or
                // setCollection.
                if (mReadControllerListener != null) {
                    mReadControllerListener.onViewClick(v, v.getId());
                }
                break;
            case R.id.iv_video_read_mode:
                reportClickEvent("V漫");
                if (readViewModel != null) {
                    // Setting videoReadMode on the view model is how this button requests video
                    // reading.
                    readViewModel.videoReadMode.setValue(true);
                }
                break;
            case R.id.layoutPreviewTips:
                reportPreviewTipClick();
                break;
            case R.id.tv_read_light_model:
            case R.id.tv_read_night_model:
                // Flips the night flag, sets brightness to 90 for night or 255 for light, then
                // queues a refresh of the two mode labels.
                boolean isNightMode = !BrightnessUtils.isBrightnessNight();
                BrightnessUtils.setBrightnessNight(isNightMode);
                BrightnessUtils.setBrightness(isNightMode ? 90 : 255);
                messageHandler.sendEmptyMessage(MSG_NIGHT_MODE);
                break;
            default:
                break;
        }
    }

    private void setIsNeedShowConllectionTips(boolean tips) {
        needShowCollectionTips = tips;
    }

    public boolean isNeedShowCollectionTips() {
        return needShowCollectionTips;
    }

    /**
     * Description:设定章节是否vip免费
     *
     * @param isVipFree 是否vip免费
     */
    public void setChapterFreeForVip(boolean isVipFree) {
        // The title's maximum width is 107 dp while the VIP flag is shown and 142 dp without it,
        // so the title gives up room to the flag.
        if (ivVipFreeFlag == null) {
            return;
        }
        if (isVipFree) {
            ivVipFreeFlag.setVisibility(View.VISIBLE);
        } else {
            ivVipFreeFlag.setVisibility(GONE);
        }
        int maxWidthDp = isVipFree ? 107 : 142;
        tvTitle.setMaxWidth(DensityUtils.dp2px(maxWidthDp));
    }

    /**
     * Host callbacks. In this class, onShareClick, onViewClick, onMenuVisibilityChanged and
     * onPreviewTipsClick are invoked directly, and the listener is also handed to
     * ReadSettingDialog.
     */
    public interface ReadControllerListener {
        void onShareClick();

        // 详情、收藏
        void onViewClick(Object o, int id);

        void onCurrentChanged(String current);

        void onMenuStateChanged(boolean show, boolean isProgressDrag, int action, int nextAction);

        void onRefresh();

        void onReadModeChanged(@ReadMode int mode);

        /**
         * 控制器开始显示或隐藏
         *
         * @param open 是否显示
         */
        void onMenuVisibilityChanged(boolean open);

        void onReload();

        ComicVideoPlayer getVideoPlayer();

        void loadNextPage();

        boolean isChapterReadable(ChapterListItemBean chapterListItem);

        void onChapterClick(ChapterListItemBean object);

        void onPreviewTipsClick(int type);

        void onPreBuy(int type, String preBuyInfo);

        ChapterListItemBean getCurrentChapter();

        /**
         * Share the comic (from the chapter footer or the video page).
         */
        void onShare();

        void onMenuHidden();

        /**
         * The video read mode was switched on or off.
         */
        void onVideoModeClicked();

        /**
         * Whether the chapter must not be read yet (it has to be bought first).
         */
        boolean shouldInterceptChapter(ChapterListItemBean chapter);

        /**
         * The settings dialog was closed.
         */
        void onSettingDialogDismissed();

        void onPicQualityChanged(int quality, String name);

        /**
         * @param oldMode, newMode 1 portrait paging, 2 portrait scroll, 3 landscape
         */
        void rotateOrientation(boolean force, boolean changed, int oldMode, int newMode);

        /**
         * @param brightness window brightness, 0..1
         */
        void changeBrightness(float brightness);
    }


    /**
     * Tag values for layoutPreviewTips. TYPE_ONE means no tip: not a locked trial chapter, or a
     * VIP reader on a VIP-free chapter. TYPE_TWO is the VIP prompt and TYPE_THREE the price
     * prompt, and only these two are ever displayed.
     */
    public interface PreviewTipType {
        int TYPE_ONE = 1;
        int TYPE_TWO = 2;
        int TYPE_THREE = 3;
    }

    /**
     * Description:重置seekbar的触摸状态以及隐藏控制器
     */
    public void resetSeekTouchAndHide() {
        // Cleared first because hideMenu refuses to run while seekTouching is set. This is the
        // path taken by MSG_HIDE_MENU and by most menu buttons.
        seekTouching = false;
        hideMenu();
    }

    public void setSeekTouch(boolean seekTouching) {
        this.seekTouching = seekTouching;
    }

    /**
     * Description:隐藏控制器
     */
    public void hideMenu() {
        // Returns early after release, when the menu is already hidden, or while the speed bar is
        // touched. The keyboard is dismissed before the check for a running hide animation, so a
        // repeated call still closes it.
        if (released) return;
        if (!isShowMenu) return;
        if (seekTouching)
            return;

        hideKeyboard();
        if (hideAnimator != null && hideAnimator.isRunning()) {
            return;
        }
        animateMenuHide();
        setStatusBarDark(false);
        previewLocked = false;
        isAutoHideBar = false;
    }

    /**
     * 加载完成，延时隐藏工具栏
     */
    public void onLoadFinished() {
        // Completes the progress and removes the loading overlay. Unless this call uses up
        // isAutoHideBar, the menu is hidden after 2000 ms when the stored preference is true and
        // after 4000 ms otherwise.
        loadProgress = 100;
        progressWheel.setProgress(100);
        flProgress.setVisibility(View.GONE);

        if (isAutoHideBar) {
            isAutoHideBar = false;
            return;
        }
        long delayTime = PreferenceUtils.getBoolean("SAVE_SHOW_DANMU_OPEN_TIP", false, App.getInstance()) ? 2000 : 4000;
        messageHandler.sendEmptyMessageDelayed(MSG_HIDE_MENU, delayTime);
    }

    public void openReadMode(int mode) {
        // In vertical read mode this passes 1. Otherwise it uses the height-to-width ratio:
        // 2340x1080 (about 2.17) or exactly 2.0 gives 0, and 1920x1080 (about 1.78) gives 6.
        if (getReadActivity() == null) {
            return;
        }
        if (readViewModel != null && readViewModel.isVerticalReadMode()) {
            getReadActivity().switchReadMode(1, mode);
        } else {
            //根据屏幕宽高比是否达到18：9决定阅读模式
            float ratio = (float) ScreenNotchHelper.getInstance().getScreenHeight() / ScreenNotchHelper.getInstance().getScreenWidth();
            if (ratio >= 2.0f) {
                getReadActivity().switchReadMode(0, mode);
            } else {
                getReadActivity().switchReadMode(6, mode);
            }
        }
    }

    public boolean shouldShowScoreTip(BaseActivity activity, ComicBean comicBean,
                                      ReadTimeTracker readTimeTracker) {
        // Returns false for null input, a comic that already has a score above 0, the first two
        // minutes, or a day on which a tip was already given. When it returns true, it stores the
        // current time, so calling it uses up that day's chance.
        if (comicBean == null || readTimeTracker == null) {
            return false;
        }
        if (comicBean.comic_score_info != null && comicBean.comic_score_info.score > 0) {
            return false;
        }
        if (!scoreTipReady) {
            return false;
        }
        long lastTime = PreferenceUtils.getLong("save_comic_score_tip_time", 0L, activity);
        if (lastTime > 0 && DateUtils3.isToday(lastTime)) {
            return false;
        }
        PreferenceUtils.putLong("save_comic_score_tip_time", System.currentTimeMillis(), activity);
        return true;
    }

    public boolean isMenuVisible() {
        return isShowMenu;
    }

    /**
     * 显示控制器
     */
    public void showMenu() {
        // The mirror of hideMenu: ignored after release, when the menu is already visible, or
        // while a show animation is running.
        if (released)
            return;
        if (isShowMenu)
            return;

        if (showAnimator != null && showAnimator.isRunning())
            return;

        animateMenuShow();
        setStatusBarDark(true);
    }

    /**
     * 释放资源
     */
    public void release() {
        // released is set first, so a callback that fires while cancelling sees it. All messages,
        // including the two-minute and hide timers, are removed, and the listeners and activity
        // reference are dropped.
        released = true;
        if (keyboardHelper != null) {
            keyboardHelper.release();
            keyboardHelper = null;
        }

        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.cancel();
        }
        hideAnimator = null;

        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel();
        }
        showAnimator = null;

        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
        if (mActivityWR != null) {
            mActivityWR.clear();
        }
        mReadControllerListener = null;
        mOnDrawerOpenListener = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases on detach unless the host already called release().
        if (!released) {
            release();
        }
    }

    public void setCollection(boolean isCollected) {
        // The first call sets isInit. The button is shown only while the menu is visible and the
        // comic is not collected; otherwise the tips and the button are hidden. isCollect is
        // stored last.
        if (!isInit) {
            isInit = true;
        }
        if (mFrCollect != null) {
            if (isShowMenu && !isCollected) {
                setCollectVisibility(View.VISIBLE);
            } else {
                hideCollectTips();
            }
        }
        isCollect = isCollected;
    }

    public void setComicId(String comicId) {
        this.comicId = comicId;
    }

    public void setComicName(String comicName) {
        this.comicName = comicName;
    }

    public void setComicCoverABInfoBean(ComicCoverABInfoBean comicCoverInfo) {
        this.comicCoverInfo = comicCoverInfo;
    }

    public void setComic_share_url(String url) {
        comic_share_url = url;
    }

    public void showCollectTip() {
        // Skipped for a collected comic. Otherwise the button and both tip views show for 5000 ms
        // until MSG_HIDE_COLLECT_TIP hides them.
        if (isCollect) return;
        setCollectVisibility(VISIBLE);
        tvCollectTip.setVisibility(VISIBLE);
        imgCollectTip.setVisibility(VISIBLE);
        messageHandler.sendEmptyMessageDelayed(MSG_HIDE_COLLECT_TIP, 5000);
    }


    private void openCommentPage() {
        // Uses the activity's current read bean. The comment page opens only when that chapter has
        // a non-empty topic id.
        if (getReadActivity() == null || getReadActivity().getCurrentReadBean() == null) {
            return;
        }
        ReadBean readState = getReadActivity().getCurrentReadBean();
        String topicId = "";
        String chapterName = "";
        String coverImg = "";
        if (!TextUtils.isEmpty(readState.getChapterTopicId())) {
            chapterName = readState.getChapterName();
            coverImg = readState.chapterItem.getChapterCoverImg();
            topicId = readState.getChapterTopicId();
        }
        if (!TextUtils.isEmpty(topicId)) {
            CommentChapterActivity.startActivity(getContext(), comicId, comicCoverInfo, comic_share_url
                    , comicName, topicId, chapterName, coverImg);
        }
    }

    public void showGuideByMode(int readMode) {
        // Needs a live activity. Mode 0 or 1 shows the left-right guide, 2 the vertical scroll
        // guide, 3 the horizontal scroll guide; other values show nothing.
        if (getReadActivity() == null) {
            return;
        }
        switch (readMode) {
            case 0:
            case 1:
                showLrGuide();
                break;
            case 2:
                showScrollYGuide();
                break;
            case 3:
                showScrollXGuide();
                break;
            default:
                break;
        }
    }

    public void showGuideByState() {
        // Without a view model, or in page mode, the left-right guide is shown.
        if (readViewModel != null && !readViewModel.isPageMode()) {
            showScrollXGuide();
        } else {
            showLrGuide();
        }
    }

    private void showLrGuide() {
        new LRReadGuidDialog(getContext()).show();
    }

    private void showScrollXGuide() {
        new ReadScrollXGuidDialog(getContext()).show();
    }

    private void showScrollYGuide() {
        new ReadScrollYGuidDialog(getContext()).show();
    }

    /**
     * Set through setReadViewModel. Most paths check it for null, while updateVideoReadMode runs
     * only from its observer.
     */
    private ReadViewModel readViewModel;

    public void setCollectVisibility(int visibility) {
        if (mFrCollect == null) {
            return;
        }
        // readUiConfig must be set before this runs; reaching it first, for example through the
        // end of the hide animation, would dereference null. When the config hides share and
        // download, the button is forced to INVISIBLE whatever was requested.
        visibility = readUiConfig.hidesShareAndDownload() ? INVISIBLE : visibility;
        mFrCollect.setVisibility(visibility);
    }

    public void setReadViewModel(ReadViewModel readViewModel) {
        this.readViewModel = readViewModel;
        observeViewModel();
    }

    public void setOnDrawerSlideOpenListener(OnDrawerSlideListener drawerSlideListener) {
        this.mOnDrawerOpenListener = drawerSlideListener;
    }

    public void setReadSpeedVisible(boolean visible) {
        // A visible speed panel means auto-read is running, so the button shows the stop label and
        // icon; otherwise it shows start.
        llReadSpeed.setVisibility(visible ? VISIBLE : GONE);
        if (visible) {
            tvReadStartStop.setText(R.string.read_stop_hint);
            tvReadStartStop.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.read_stop_ic, 0, 0);
        } else {
            tvReadStartStop.setText(R.string.read_start_hint);
            tvReadStartStop.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.read_start_ic, 0, 0);
        }
    }

    /**
     * Percent shown on progressWheel. showLoading resets it to 0, increaseLoadProgress adds 10 per
     * call, and onLoadFinished and showLoadFailed pin it at 100.
     */
    int loadProgress = 0;

    public void increaseLoadProgress() {
        // The bar receives the value before it is clamped: at 100, another call passes 110, which
        // ProgressBar caps at its maximum, and only then is the field reset to 100.
        loadProgress += 10;
        progressWheel.setProgress(loadProgress);
        if (loadProgress >= 100) {
            loadProgress = 100;
        }
    }

    //还原
    public void showLoading() {
        // Resets the progress, shows the overlay, hides the retry button and failure buttons, and
        // starts or restarts the frame animation before showing the hint text.
        loadProgress = 0;
        progressWheel.setProgress(0);
        flProgress.setVisibility(View.VISIBLE);
        btnTryAgain.setVisibility(View.GONE);
        if (loadingDrawable == null) {
            if (ivLoading.getDrawable() instanceof AnimationDrawable) {
                loadingDrawable = (AnimationDrawable) ivLoading.getDrawable();
                loadingDrawable.start();
            }
        } else {
            if (!loadingDrawable.isRunning()) {
                loadingDrawable.start();
            }
        }
        llFailBtn.setVisibility(View.GONE);
        tvMsg.setText(null);
        tvMsg.setText(R.string.show_menu);
        tvMsg.setTextColor(ContextCompat.getColor(getContext(), R.color.themeBlack4));
    }

    /**
     * 设置阅读界面的配置
     */
    public void setReadUiConfig(ReadViewConfigurator readUiConfig) {
        // Must be called before any path reaches setCollectVisibility.
        this.readUiConfig = readUiConfig;
    }

    private ReadViewConfigurator readUiConfig;

    /**
     * Description:设定页码以及章节的名字标题
     *
     * @param chapterName 章节的名字标题
     */
    public void updatePageIndicator(String chapterName, int chapterPosition, int totalImageCount) {
        // chapterPosition is zero-based, so position 0 of 12 images shows "1/12". An empty name
        // keeps the previous title.
        tvPage.setText((chapterPosition + 1) + "/" + totalImageCount);
        if (!TextUtils.isEmpty(chapterName)) {
            tvTitle.setText(chapterName);
        }
    }

    public void setOnReadControllerListener(ReadControllerListener listener) {
        mReadControllerListener = listener;
    }

    public void updateChapterInfo(ComicBean comicInfo, ChapterListItemBean chapterListItem) {
        // A trial chapter that is not yet paid for gets a tip. If it is VIP-free, non-VIP readers
        // get TYPE_TWO and VIP readers TYPE_ONE. Otherwise it gets TYPE_THREE with the price text.
        // All other chapters get TYPE_ONE.
        if (chapterListItem != null && chapterListItem.isTrialReading() && !PurchaseController.isChapterUnlockedPaid(comicInfo, chapterListItem)) {
            if (chapterListItem.isVipFree()) {
                if (!UserManager.getInstance().isVip()) {
                    tvPreviewReadTips.setText(R.string.read_preview_vip_tips);
                    layoutPreviewTips.setTag(PreviewTipType.TYPE_TWO);
                } else {
                    layoutPreviewTips.setTag(PreviewTipType.TYPE_ONE);
                }
            } else {
                String tips = getContext().getString(R.string.read_preview_vip_diamond, chapterListItem.getRealPayPrice());
                tvPreviewReadTips.setText(tips);
                layoutPreviewTips.setTag(PreviewTipType.TYPE_THREE);
            }
        } else {
            layoutPreviewTips.setTag(PreviewTipType.TYPE_ONE);
        }
        // isMenuVisible() is passed as isHide, so the tip stays hidden while the menu is up and
        // appears after the next hide.
        updatePreviewTips(isMenuVisible(), chapterListItem.chapter_topic_id, chapterListItem.getIsTrialReading());
    }
}
