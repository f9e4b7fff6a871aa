/*
 * Drives the personal "mine" screen: a header with avatar, name and VIP badge, account balances, a
 * recharge entrance, and a lazily inflated lower section of entry boxes, settings rows and a
 * banner. initView, initData and initListener build the views, push the current UserBean through
 * setUser, and register with NoticeWelfareLogic, BookSpiritManager and MessageCenterManager, which
 * then call back into onMessageReceive until onDestroy unregisters them. Fresh data arrives by
 * three paths: the pull-to-refresh handler, EventBus Intents handled in onCanBus, and server
 * callbacks that end in setUser or handleOposListData. The lower section exists only after the
 * first setUserVisible(true) from onResume, so its view fields stay null until then;
 * updateTaskState, handleOposListData, onMessageReceive and onResume check them for null first.
 */
package com.welbeno.welsara.mine.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import app.click.ClickCallback;
import app.click.DebouncedClickListener;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.canyinghao.canokhttp.threadpool.FutureListener;
import com.canyinghao.canshare.model.ShareContent;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.abtest.ABTestManager;
import com.welbeno.welsara.bookspirit.BookSpiritManager;
import com.welbeno.welsara.bookspirit.bean.CallCountBean;
import com.welbeno.welsara.common.event.StateEventModel;
import com.welbeno.welsara.eggs.EggManager;
import com.welbeno.welsara.horn.HornPresenter;
import com.welbeno.welsara.icartoon.adsdk.AdSdkManager;
import com.welbeno.welsara.icartoon.base.BaseLazyLoadFragment;
import com.welbeno.welsara.icartoon.common.logic.NoticeWelfareLogic;
import com.welbeno.welsara.icartoon.common.logic.ShareManager;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.component.BaseRefreshHeader;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.ComicTicketsBean;
import com.welbeno.welsara.icartoon.model.ConfigBean;
import com.welbeno.welsara.icartoon.model.MarketPkgBean;
import com.welbeno.welsara.icartoon.model.Notice;
import com.welbeno.welsara.icartoon.model.ReadBean;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.ui.mine.UserFeedBackActivity;
import com.welbeno.welsara.icartoon.ui.set.SettingActivity;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.utils.report.ComicReportManager;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.view.dialog.MarketPkgDialog;
import com.welbeno.welsara.icartoon.view.other.ShareView;
import com.welbeno.welsara.login.LoginDialogFragment;
import com.welbeno.welsara.message.MessageCenterActivity;
import com.welbeno.welsara.message.MessageCenterManager;
import com.welbeno.welsara.mine.accountrecord.AccountRecordActivity;
import com.welbeno.welsara.mine.advancecoupon.AdvanceCouponActivity;
import com.welbeno.welsara.mine.base.component.MagicBoxItemView;
import com.welbeno.welsara.mine.base.component.MagicBoxLayout;
import com.welbeno.welsara.mine.base.component.MagicBoxLayoutRoot;
import com.welbeno.welsara.mine.base.component.MineOpsLinearLayout;
import com.welbeno.welsara.mine.base.component.MineRechargeEntrance;
import com.welbeno.welsara.mine.base.component.SimpleXnopBannerView;
import com.welbeno.welsara.mine.base.component.UserAccountInfoView;
import com.welbeno.welsara.mine.cache.OfflineCacheActivity;
import com.welbeno.welsara.mine.cashcoupon.CashCouponManager;
import com.welbeno.welsara.mine.helper.UserLoginHelper;
import com.welbeno.welsara.mine.vip.RechargeVIPActivity;
import com.welbeno.welsara.personal.PersonalHomePageActivity;
import com.welbeno.welsara.recharge.RechargeActivity;
import com.welbeno.welsara.recharge.RechargeStarCoinActivity;
import com.welbeno.welsara.share.ShareListenerAdapter;
import com.welbeno.welsara.share.bean.ShareItemBean;
import com.welbeno.welsara.shop.ShopMainActivity;
import com.welbeno.welsara.task.TaskActivity;
import com.welbeno.welsara.task.TaskUpManager;
import com.welbeno.welsara.teenager.TeenagerSettingActivity;
import com.welbeno.welsara.utils.ImageLoader;
import com.welbeno.welsara.wallet.MyWalletActivity;
import com.welbeno.welsara.welfarecenter.WelfareCenterActivity;
import com.welbeno.welsara.widget.SaManUserAvatarView;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;
import com.welbeno.welsara.xnop.XnOpProvider.OposDataManager;
import com.welbeno.welsara.xnop.XnOpProvider.OposDozenDataResponse;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cytatro.pad.PadUtils;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.MessageReceiver;
import com.cytatro.utils.SingletonCache;
import com.cytatro.widget.itemView.NextItemIconView;

import app.api.AppConstants;

import refresh.listener.OnRefreshListener;

import com.cytatro.utils.DensityUtils;

import java.util.List;

import callback.ResponseCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import shop.report.ShopGoodsReport;

import statistics.TeenagerStatistics;

import config.UrlConstants;

/**
 * Implements MessageReceiver so the three managers registered in initListener can push notices,
 * call counts and unread state into onMessageReceive.
 */
public class MineFragment extends BaseLazyLoadFragment implements MessageReceiver, HornPresenter.HornView {

    @BindView(R.id.refresh)
    SmartRefreshLayout mRefresh;
    @BindView(R.id.refresh_header)
    BaseRefreshHeader mRefreshHeader;
    @BindView(R.id.mine_header_image)
    ImageView mHeaderImageView;
    @BindView(R.id.iv_head)
    SaManUserAvatarView mSaManUserAvatarView;
    @BindView(R.id.rl_avatar_waiting)
    View rl_avatar_waiting;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_vip_level)
    TextView tvVipLevel;
    @BindView(R.id.tv_vip_tag_tourist)
    TextView tv_vip_tag_tourist;
    @BindView(R.id.tv_user_home)
    TextView tvUserHome;
    @BindView(R.id.tv_login_tips)
    TextView tvLoginTips;
    @BindView(R.id.ll_login_tips)
    RelativeLayout ll_login_tips;
    @BindView(R.id.ll_username)
    RelativeLayout llUsername;

    //balance and diamond module
    @BindView(R.id.mine_recharge_entrance)
    MineRechargeEntrance mine_recharge_entrance;
    @BindView(R.id.mine_user_account_info)
    UserAccountInfoView mine_user_account_info;
    /**
     * Latest call count pushed by BookSpiritManager with flag 17, reset to null when the push
     * carries no value; within this class it is only written, in onMessageReceive.
     */
    private CallCountBean callCountBean;
    //end balance and diamond module
    private ShareManager mShareBottom;
    private ShareView mShareView;
    /**
     * Set together with goToTime when a store is picked in the rating dialog; onResume compares
     * the elapsed time against 10000 ms and then clears this flag.
     */
    private boolean isGoToMarket;
    private long goToTime;
    @BindView(R.id.imageActivity)
    SimpleDraweeView imageActivity;

    @BindView(R.id.can_content_view)
    NestedScrollView mNestedScrollView;

    @BindView(R.id.lottieView_vip_level)
    LottieAnimationView lottieView_vip_level;
    @BindView(R.id.lottieView_tag_tourist)
    LottieAnimationView lottieView_tag_tourist;
    @BindView(R.id.view_stub_bottom)
    ViewStub view_stub_bottom;

    /**
     * Makes initDelayRes run once per fragment instance, although setUserVisible(true) calls it on
     * every resume.
     */
    private boolean delayLoadResFinish = false;

    /**
     * These views live inside view_stub_bottom and stay null until initViewStubBottom inflates it
     * on the first visible resume.
     */
    private SimpleXnopBannerView mine_activity_banner;
    private MineOpsLinearLayout mOpsLinearLayout;
    private MagicBoxLayoutRoot mMagicBoxLayout;
    /**
     * Task red point state: set from the finished-task query only when the magic box exists,
     * cleared when the task box is opened, and sent to the bottom navigation by
     * updateBottomNavigationRedTips.
     */
    private boolean mHasNewTask;
    private NextItemIconView mScoreIconView;
    private NextItemIconView mFeedbackIconView;
    private NextItemIconView mSettingIconView;
    private NextItemIconView rl_teenager;

    /**
     * The returned name is reused as the report screen name, as the key of the batched slot
     * request and as the screen name given to each slot view.
     */
    @Override
    public String getScreenName() {
        return "mine";
    }

    /**
     * Returning true asks for EventBus registration, which onCanBus relies on to receive Intents.
     */
    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public Activity getTargetActivity() {
        return getActivity();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The layout is set before the refresh layout and avatar views are touched, because both
        // come from it.
        setContentView(R.layout.fragment_mine);
        initRefreshLayout();
        initUserAvatar();
    }

    private void initRefreshLayout() {
        // Only pull-down refresh is enabled; the refresh animation is ended by refreshComplete
        // when the user info request succeeds or fails.
        mRefresh.setEnableLoadMore(false);
        mRefresh.setEnableRefresh(true);
        mRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull reloads user, tickets, call count and coupons, requests the four
                // operation slots again with isRefresh false, and asks for the message unread
                // state.
                onRefreshData();
                loadOposDozenData(false);
                MessageCenterManager.getInstance().requestUnreadState(TAG, 0, null);
            }
        });
    }

    private void initUserAvatar() {
        // The waiting overlay is shown over the avatar while the user's picture is under review
        // and hidden otherwise.
        boolean isPicReviewing = UserManager.getInstance().isPicReviewing();
        rl_avatar_waiting.setVisibility(isPicReviewing ? View.VISIBLE : View.GONE);
        mSaManUserAvatarView.showUserAvatar(true,true);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Without a user nothing is requested, and the new-user activity image is not checked
        // either.
        UserBean user = UserManager.getInstance().getUser();
        if (user == null) {
            return;
        }
        setUser(user);
        // false selects the refreshTicketsAndVoucher path of getTicketInfo rather than the full
        // init data fetch.
        getTicketInfo(false);
        updateTaskTabState(user);
        getCallCount();
        getCashCouponList();
        checkNewUserActivity();
    }

    private void getCashCouponList() {
        CashCouponManager.getInstance().fetchVoucherDetails(TAG, 1, 100, null);
    }

    /**
     * 查询更新任务状态
     *
     * @param userBean
     */
    private void updateTaskTabState(UserBean userBean) {
        // A null user clears the task red point without querying; initData never reaches this case
        // because it returns on a null user first.
        if (userBean == null) {
            updateTaskState(false);
            return;
        }
        //有回调就出现新任务红点
        TaskUpManager.getInstance().getFinishedTaskAsync(new FutureListener<Boolean>() {
            @Override
            public void onFutureDone(@Nullable Boolean result) {
                // The Boolean result is not inspected, so a null or false result still sets the
                // red point.
                updateTaskState(true);
            }
        });
    }

    /**
     * 更新任务状态
     *
     * @param hasNewTask 是否有新任务
     */
    private void updateTaskState(boolean hasNewTask) {
        // When the lower section is not inflated yet, the call is dropped and mHasNewTask is left
        // unchanged, so a task result arriving before the first resume leaves no red point.
        if (mMagicBoxLayout != null) {
            this.mHasNewTask = hasNewTask;
            mMagicBoxLayout.setTaskRedPointVisible(hasNewTask);
        }
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        //监听通知福利消息
        SingletonCache.get(NoticeWelfareLogic.class).addListenerForTypes(this, new int[]{6, 8});

        // Each account item opens its own page and then reports the click through
        // mineEventAppClick, using the item's title string as the report title.
        mine_user_account_info.setOnItemClick(new UserAccountInfoView.AccountItemClickListener() {
            @Override
            public void onTicketClick() {
                AccountRecordActivity.startActivity(getActivity(), "readVoucher");
                mineEventAppClick(getString(R.string.item_read_ticket_title), "");
            }

            @Override
            public void onDiamondsClick() {
                RechargeActivity.startActivity(getActivity());
                mineEventAppClick(getString(R.string.ism_mine_diamond), "");
            }

            @Override
            public void onCoinClick() {
                AccountRecordActivity.startActivity(getActivity(), "goldCoin");
                mineEventAppClick(getString(R.string.ism_mine_coin), "");
            }

            @Override
            public void onStartCoinClick() {
                RechargeStarCoinActivity.startActivity(mActivity);
                mineEventAppClick(getString(R.string.hint_star_coin), getString(R.string.hint_star_coin));
            }

            @Override
            public void onMoreClick() {
                AccountRecordActivity.startActivity(getContext(), "cashCoupon");
                mineEventAppClick(getString(R.string.cash_coupon_title), "");
            }
        });

        //监听通话次数
        BookSpiritManager.getInstance().addListener(this, 17);
        //活动入口点击
        imageActivity.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The Notice tag is placed by showActivityView; a click while no Notice is tagged
                // does nothing, and an empty title is reported under a fixed fallback label.
                if (v.getTag() instanceof Notice) {
                    Notice activity = (Notice) v.getTag();
                    WebActivity.startActivity(getActivity(), v, activity.getLink_url());
                    ComicReportManager.getInstance().reportFloatViewClick(TextUtils.isEmpty(activity.getTitle()) ? "萌新礼包" : activity.getTitle());
                }
            }
        });
        // Both banner callbacks open a recharge page; the diamond click passes the banner title as
        // element text so the report carries it.
        mine_recharge_entrance.setOnVipBannerViewClick(new MineRechargeEntrance.OnVipBannerViewClickListener() {
            @Override
            public void onVipClick() {
                RechargeVIPActivity.startActivity(getActivity());
                mineEventAppClick(getString(R.string.item_vip_title), "");
            }

            @Override
            public void onDiamondClick(String title) {
                RechargeActivity.startActivity(getActivity());
                mineEventAppClick("我的-宝石充值-入口", title);
            }
        });
        //监听消息中心
        MessageCenterManager.getInstance().registerReceiver(this, 17);

        //观察漫画票券变化的状态
        observerComicTicketsBean();
    }

    private void observerComicTicketsBean() {
        // Observing with the view lifecycle owner stops delivery once the view is destroyed; each
        // emitted ComicTicketsBean rewrites the read ticket count, and a null bean is ignored by
        // setUpTicketInfoView.
        StateEventModel.getInstance().getComicTickets().observe(getViewLifecycleOwner(), ticketsBean -> {
            setUpTicketInfoView(ticketsBean);
        });
    }

    private void checkNewUserActivity() {
        // A null result hides the activity image, while a Notice shows it and may report its
        // exposure.
        Notice firstNotice = SingletonCache.get(NoticeWelfareLogic.class).getFirstNotice(7);
        showActivityView(firstNotice);
    }

    private void showActivityView(Notice activity) {
        if (imageActivity == null) {
            return;
        }
        // The Notice is stored as the view tag so the click listener and checkActivityShow can
        // read it later; the image is requested at the view's current width and height.
        if (activity != null) {
            imageActivity.setVisibility(View.VISIBLE);
            imageActivity.setTag(activity);
            ImageLoader.getInstance().setImageWithType(imageActivity,
                    activity.getImage_url(), imageActivity.getWidth(), imageActivity.getHeight(), 2);
            checkActivityShow();
        } else {
            imageActivity.setVisibility(View.GONE);
        }
    }


    /**
     * Handles the header views bound by the annotation; ChannelUtils.disableViewBriefly runs first
     * so a fast double tap does not open a page twice.
     */
    @OnClick({2131299635, 2131299641, 2131297368, 2131299352, 2131299609, 2131299328, 2131297238})
    public void onViewClicked(View view) {
        ChannelUtils.disableViewBriefly(view);
        switch (view.getId()) {
            case R.id.iv_head:
            case R.id.tv_name:
                // Avatar and name open the user's home page when logged in and the login dialog
                // otherwise.
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginDialogFragment.start(getActivity(), 0);
                } else {
                    PersonalHomePageActivity.startActivity(mActivity, UserManager.getInstance().getUid());
                }
                break;
            case R.id.tv_user_home:
                PersonalHomePageActivity.startActivity(mActivity, UserManager.getInstance().getUid());
                break;
            case R.id.tv_vip_level:
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginDialogFragment.start(getActivity(), 0);
                } else {
                    RechargeVIPActivity.startActivity(getActivity());
                }
                break;
            // Unlike tv_vip_level, the tourist tag opens VIP recharge without checking the login
            // state.
            case R.id.tv_vip_tag_tourist:
                RechargeVIPActivity.startActivity(getActivity());
                break;
            case R.id.tv_login_tips:
                LoginDialogFragment.start(getActivity(), 0);
                break;
        }
    }

    /**
     * Runs on the main thread, so the view updates below need no extra posting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        // Skips events once the fragment is detached, or before the recharge entrance has been
        // bound, since setUser writes to it first.
        if (!isAdded() || mine_recharge_entrance == null) {
            return;
        }
        String action = intent.getAction();
        switch (action) {
            // Purchases and profile edits only redraw from the cached user, with no network
            // request.
            case "BUY_CHAPTER_SUCCESS":
            case "ACTION_EDT_USER_INFO":
                setUser(UserManager.getInstance().getUser());
                break;
            // Sign-in and task completion actions run the same reload as a pull-to-refresh, minus
            // the slot and unread requests.
            case "ACTION_SIGN_SUCCESS":
            case "ACTION_UP_FINISH_AND_RTASKR_TASK":
            case "ACTION_UP_FINISH_TASK":
            case "NOVEL_EVENT_USER_REFRESH":
                onRefreshData();
                break;
            case "ACTION_LOGIN":
                // Only jump type 5 acts, opening the sign page; any other login event is ignored
                // here.
                if (intent.hasExtra("intent_login_jump_type")) {
                    int code = intent.getIntExtra("intent_login_jump_type", 0);
                    if (code == 5) {
                        WebActivity.startActivity(getContext(), null, UrlConstants.signUrl);
                    }
                }
                break;
            case "ACTION_RECOMMEND_TO_FRIENDS":
                showShareDialog();
                break;
            case "ACTION_AUTO_REGISTER_REFRESH_INFO":
                setUser(UserManager.getInstance().getUser());
                // The extra defaults to false, in which case only the header and balances are
                // redrawn from the cached user.
                boolean isNotLoginJustRegister = intent.getBooleanExtra("ACTION_AUTO_REGISTER_REFRESH_INFO", false);
                if (isNotLoginJustRegister) {
                    getCallCount();
                    getCashCouponList();
                    MessageCenterManager.getInstance().requestUnreadState(TAG, 0, null);
                    ABTestManager.getInstance().fetchAbTestFromServer(App.getInstance().getApplicationContext());

                    // A missing refresh type reads as -1; the slots are reloaded only when
                    // UserLoginHelper counts the type as a login state change.
                    int intExtra = intent.getIntExtra("ACTION_AUTO_REFRESH_TYPE", -1);
                    if (UserLoginHelper.isLoginStateChangeType(intExtra)) {
                        loadOposDozenData(false);
                    }
                }
                break;
            case "ACTION_PAY_SUCCESS":
                // Payment success refreshes the user after a 2-second delay, whereas a finished
                // recharge order below refreshes at once and also reloads tickets.
                refreshUserInfoSecondFromPaySuc();
                break;
            case "RECHARGE_ORDER_FINISH":
                refreshUserInfo(3);
                getTicketInfo(true);
                break;
            default:
                break;
        }
    }

    /**
     * Shared by pull-to-refresh and several bus actions; only the refreshUserInfo callback ends
     * the refresh animation, so the other three requests can still be running when it stops.
     */
    private void onRefreshData() {
        refreshUserInfo(3);
        getTicketInfo(true);
        getCallCount();
        getCashCouponList();
    }

    //批量请求我的页运营位数据
    private void loadOposDozenData(boolean isRefresh) {
        // Requests all four slots in one call; each response is routed by its standUniqueName,
        // which must match one of the four names passed here.
        OposDataManager.getInstance().loadOposInDozen(
                this.getViewLifecycleOwner(),
                getScreenName(),
                isRefresh,
                (dozenDataOposList) -> {
                    // A null or empty response leaves whatever the slot views already show.
                    if (dozenDataOposList == null) {
                        return;
                    }
                    List<OposDozenDataResponse> mSortOposOneMoreList = dozenDataOposList.getData();
                    if (!CollectionUtils.isListNotEmpty(mSortOposOneMoreList)) {
                        return;
                    }
                    handleOposListData(mSortOposOneMoreList);
                },
                "MineRechargeEntrance",
                "MineEntryBoxes",
                "MineEntrySettings",
                "MineActivityBanner");
    }

    private void handleOposListData(List<OposDozenDataResponse> oposDozenDataResponseList) {
        // Null entries and names that match none of the four slots are skipped; a slot whose view
        // is null at that moment is skipped too.
        for (OposDozenDataResponse oposDozenDataResponse : oposDozenDataResponseList) {
            if (oposDozenDataResponse == null) {
                continue;
            }
            // The recharge entrance must already be inflated by initDelayRes, otherwise data for
            // this slot is dropped.
            if (mine_recharge_entrance != null && mine_recharge_entrance.isInflated() && "MineRechargeEntrance".equals(oposDozenDataResponse.standUniqueName)) { //我的-充值入口
                mine_recharge_entrance.setScreenName(getScreenName());
                mine_recharge_entrance.bindOposData(oposDozenDataResponse.data);
            }

            if (mMagicBoxLayout != null && "MineEntryBoxes".equals(oposDozenDataResponse.standUniqueName)) { //我的-魔盒入口
                mMagicBoxLayout.setOposData((oposDozenDataResponse.data));
            }

            if (mOpsLinearLayout != null && "MineEntrySettings".equals(oposDozenDataResponse.standUniqueName)) { //我的-设置入口
                mOpsLinearLayout.setOposData((oposDozenDataResponse.data));
            }

            if (mine_activity_banner != null && "MineActivityBanner".equals(oposDozenDataResponse.standUniqueName)) { //我的-横条banner位
                // Every banner item gets the same fixed position id and name before the list is
                // handed over; a null or empty list is passed on unchanged.
                List<XnOpOposInfo> bannerList = oposDozenDataResponse.data;
                if (CollectionUtils.isListNotEmpty(bannerList)) {
                    for (XnOpOposInfo xnOpOposInfo : bannerList) {
                        xnOpOposInfo.setUi_pos_id("mine_horz_banner_item");
                        xnOpOposInfo.setUi_pos_name("我的-横条Banner项");
                    }
                }
                mine_activity_banner.setOposListData(bannerList);
            }
        }
    }

    /**
     * true fetches the full app init data, false only refreshes tickets and vouchers.
     */
    private void getTicketInfo(boolean isDelay) {
        if (isDelay) {
            SingletonCache.get(NoticeWelfareLogic.class).fetchAppInitData(getActivity());
        } else {
            SingletonCache.get(NoticeWelfareLogic.class).refreshTicketsAndVoucher();
        }
    }

    private void getCallCount() {
        // Guests get no call count request, so callCountBean keeps its previous value.
        if (UserManager.getInstance().isLoggedIn()) {
            BookSpiritManager.getInstance().refreshCallCount(TAG);
        }
    }

    private String getCoinTips() {
        String tips = getString(R.string.do_task_get_coin_des);
        ConfigBean.AppStyle appStyle = AppConstants.appStyle;
        // When the config has a mine_page, its gold value replaces the default string even if that
        // value is null.
        if (appStyle != null) {
            ConfigBean.MinePageConfigBean minePage = appStyle.mine_page;
            if (minePage != null) {
                tips = minePage.gold;
            }
        }
        return tips;
    }

    private String getDiamondsTips() {
        String tips = getString(R.string.purchase_diamonds_get_vip);
        ConfigBean.AppStyle appStyle = AppConstants.appStyle;
        // Same override rule as getCoinTips, using the config's diamond text.
        if (appStyle != null) {
            ConfigBean.MinePageConfigBean minePage = appStyle.mine_page;
            if (minePage != null) {
                tips = minePage.diamond;
            }
        }
        return tips;
    }

    private void refreshUserInfoSecondFromPaySuc() {
        if (mNestedScrollView != null) {
            // The 2000 ms delay is posted on the scroll view, so it runs on the main thread, and
            // nothing is scheduled when that view is null.
            mNestedScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshUserInfo(3);
                }
            }, 2000);
        }
    }

    private void refreshUserInfo(final int type) {
        // Success and failure both end the refresh animation; the UI is redrawn only when the
        // returned bean is non-null.
        SingletonCache.get(UserLoginHelper.class).requestUserInfoByType(getActivity(), type, new ResponseCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean userBean, int totalCount, String secondValue) {
                super.onSuccess(userBean, totalCount, secondValue);
                refreshComplete();
                if (userBean != null) {
                    setUser(userBean);
                }
            }

            @Override
            public void onFailure(int statusCode, int errorNo, String strMsg) {
                super.onFailure(statusCode, errorNo, strMsg);
                refreshComplete();
            }
        });
    }

    private void refreshComplete() {
        if (mRefresh != null) {
            mRefresh.finishRefresh();
            mRefresh.finishLoadMore();
        }
    }

    private void setUser(UserBean userBean) {
        // The recharge entrance is refreshed first, then the header; which block is shown is
        // decided by UserManager's login state, not by the bean passed in.
        mine_recharge_entrance.refresh(userBean);
        setUpHeader(userBean);
        if (UserManager.getInstance().isLoggedIn()) {
            llUsername.setVisibility(View.VISIBLE);
            tvUserHome.setVisibility(View.VISIBLE);
            ll_login_tips.setVisibility(View.GONE);
            tvVipLevel.setVisibility(View.VISIBLE);
            setUserName(userBean);
        } else {
            llUsername.setVisibility(View.GONE);
            tvUserHome.setVisibility(View.GONE);
            ll_login_tips.setVisibility(View.VISIBLE);
            tvVipLevel.setVisibility(View.GONE);
        }
        // Balances and the badge animations are updated for both logged-in and guest states.
        setUpHorizontalInfoView(userBean);
        setLottieViewAnim();
    }

    /**
     * 设置用户名称
     *
     * @param userBean
     */
    private void setUserName(UserBean userBean) {
        String strName = "";
        // The name is measured with a byte-like weight per char: 1 below 128, 2 below 2048, 3
        // otherwise, so one CJK character weighs 3.
        int n = userBean.Uname.length();
        CharSequence beginSequence = userBean.Uname.subSequence(0, n);
        int numOfChars = 0;
        for (int i = 0; i < n; i++) {
            char c = beginSequence.charAt(i);
            int codepoint = (int) c;
            numOfChars += codepoint < 128 ? 1 : (codepoint < 2048 ? 2 : 3);
        }
        // A weight over 21 needs at least 8 chars, so substring(0, 7) stays in range; for example
        // 8 CJK chars weigh 24 and show as 7 chars plus "...", 12 ASCII chars weigh 12 and show as
        // 10 plus "...", and 7 CJK chars weigh 21 and show in full.
        if (numOfChars > 21) {
            strName = userBean.Uname.substring(0, 7) + "...";
        } else if (n > 10) {
            strName = userBean.Uname.substring(0, 10) + "...";
        } else {
            strName = userBean.Uname;
        }
        tvName.setText(strName);
    }


    private void setUpHeader(UserBean userBean) {
        if (userBean != null) {
            // Gold VIP is checked before diamond VIP; both badges always get the same background
            // and text, and non-VIP users see the purchase prompt.
            if (userBean.isGoldVip()) {
                tvVipLevel.setBackgroundResource(R.mipmap.mine_bg_gold_vip);
                tvVipLevel.setText(getString(R.string.user_level_value, userBean.Ulevel));

                tv_vip_tag_tourist.setBackgroundResource(R.mipmap.mine_bg_gold_vip);
                tv_vip_tag_tourist.setText(getString(R.string.user_level_value, userBean.Ulevel));
            } else if (userBean.isDiamondsVip()) {
                tvVipLevel.setBackgroundResource(R.mipmap.mine_bg_diamonds_vip);
                tvVipLevel.setText(getString(R.string.user_level_value, userBean.Ulevel));

                tv_vip_tag_tourist.setBackgroundResource(R.mipmap.mine_bg_diamonds_vip);
                tv_vip_tag_tourist.setText(getString(R.string.user_level_value, userBean.Ulevel));
            } else {
                tvVipLevel.setBackgroundResource(R.mipmap.mine_bg_not_vip);
                tvVipLevel.setText(getString(R.string.purchase_vip));

                tv_vip_tag_tourist.setBackgroundResource(R.mipmap.mine_bg_not_vip);
                tv_vip_tag_tourist.setText(getString(R.string.purchase_vip));
            }
        }
        // Runs even for a null bean, so the review overlay and avatar are refreshed on every
        // setUser.
        initUserAvatar();
    }

    //设置余额和金币
    private void setUpHorizontalInfoView(UserBean bean) {
        // A null bean leaves the coin, diamond and star coin counts unchanged.
        if (bean == null) {
            return;
        }
        mine_user_account_info.setCoinCount(bean.coins + "");
        mine_user_account_info.setDiamondsCount(bean.diamonds + "");
        mine_user_account_info.setStartCoinCount(bean.starCoins + "");
    }

    private void setUpTicketInfoView(ComicTicketsBean ticketsBean) {
        if (ticketsBean != null) {
            if (mine_user_account_info != null) {
                // Only the total read ticket number from the bean is shown.
                mine_user_account_info.setReadTicketCount("" + ticketsBean.getTotal_reading_ticket_number());
            }
        }
    }

    @Override
    public ReadBean getReadBean() {
        return null;
    }

    private void setLottieViewAnim() {
        // Both animation views are needed; nothing happens if either one is missing.
        if (lottieView_vip_level == null || lottieView_tag_tourist == null) {
            return;
        }
        if (UserManager.getInstance().isLoggedIn()) {
            // Below Android 8.0 (API 26), hardware-accelerated views switch to software rendering
            // before playing.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                if (lottieView_vip_level.isHardwareAccelerated()) {
                    lottieView_vip_level.setRenderMode(RenderMode.SOFTWARE);
                }
                if (lottieView_tag_tourist.isHardwareAccelerated()) {
                    lottieView_tag_tourist.setRenderMode(RenderMode.SOFTWARE);
                }
            }
            lottieView_vip_level.setVisibility(View.VISIBLE);
            lottieView_tag_tourist.setVisibility(View.VISIBLE);
            // Logged-in users get the VIP level animation and guests the tourist tag animation;
            // playAnimation is skipped while already running so the loop is not restarted, and the
            // other view is paused.
            if (!lottieView_vip_level.isAnimating()) {
                lottieView_vip_level.playAnimation();
            }
            lottieView_tag_tourist.pauseAnimation();
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                if (lottieView_vip_level.isHardwareAccelerated()) {
                    lottieView_vip_level.setRenderMode(RenderMode.SOFTWARE);
                }
                if (lottieView_tag_tourist.isHardwareAccelerated()) {
                    lottieView_tag_tourist.setRenderMode(RenderMode.SOFTWARE);
                }
            }
            lottieView_vip_level.setVisibility(View.VISIBLE);
            lottieView_tag_tourist.setVisibility(View.VISIBLE);
            if (!lottieView_tag_tourist.isAnimating()) {
                lottieView_tag_tourist.playAnimation();
            }
            lottieView_vip_level.pauseAnimation();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the share view can finish share flows started from showShareDialog.
        if (mShareView != null) {
            mShareView.onActivityResultHandled(requestCode, resultCode, data);
        }
    }

    @Override
    public void onMessageReceive(Object object, int flag, Object... params) {
        // Everything is dropped until the lower section exists, including notices and call counts
        // pushed before the first resume.
        if (!isAdded() || mMagicBoxLayout == null) {
            return;
        }
        if (object instanceof NoticeWelfareLogic
                && flag == 8) {
            // Flag 8 from NoticeWelfareLogic shows the Notice in params[0]; any other payload
            // hides the activity image.
            if (params != null && params.length > 0 && params[0] instanceof Notice) {
                showActivityView((Notice) params[0]);
            } else {
                showActivityView(null);
            }
        } else if (object instanceof BookSpiritManager && flag == 17) { // 通话次数
            // A missing or null first parameter clears the stored call count.
            if (params == null || params.length == 0 || params[0] == null) {
                callCountBean = null;
            } else {
                callCountBean = (CallCountBean) params[0];
            }
        } else if (object instanceof MessageCenterManager && flag == 17) {
            if (params != null && params.length > 0) {
                // params[0] is unboxed as a boolean, so this source must send a Boolean first.
                boolean hasMessage = (boolean) params[0];
                mMagicBoxLayout.setMessageRedPointVisible(hasMessage);
            }
        }
    }

    @Override
    public void fetchData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        setUserVisible(true);
        // The task is fetched only if the store was picked more than 10000 ms before this resume:
        // returning 12 s later triggers it, returning after 5 s does not.
        if (isGoToMarket && (System.currentTimeMillis() - goToTime > 10000)) {
            TaskUpManager.getInstance().fetchTaskOfOpreate(11);
        }
        // Cleared on every resume, so one store visit is counted at most once.
        isGoToMarket = false;
        if (mShareView != null) {
            mShareView.onResume();
        }
        if (mOpsLinearLayout != null) {
            // The settings rows are refreshed on each resume once they exist.
            mOpsLinearLayout.refresh();
        }
    }

    void setUserVisible(boolean visible) {
        if (visible) {
            // Inflation happens before the steps below so the banner and lottie views they touch
            // exist on the first visible pass.
            initDelayLoadViewAndRes();
        }
        super.setUserVisibleHint(visible);
        // Each visibility change may report the activity image exposure, once per Notice.
        checkActivityShow();
        if (visible) {
            MessageCenterManager.getInstance().requestUnreadState(TAG, 0, null);
        }
        setLottieViewAnim();
        if (mine_activity_banner != null) {
            // The banner autoplays only while the screen is visible.
            mine_activity_banner.setUserVisibleAutoPlay(visible);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing runs the same path with false, which stops the banner autoplay and skips
        // inflation and the unread request.
        setUserVisible(false);
        if (mShareView != null) {
            mShareView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the three registrations made in initListener before the fragment is destroyed.
        if (mShareBottom != null) {
            mShareBottom.reset();
        }
        mShareBottom = null;
        SingletonCache.get(NoticeWelfareLogic.class).removeListener(this);
        BookSpiritManager.getInstance().removeListener(this);
        MessageCenterManager.getInstance().unregisterReceiver(this);
        super.onDestroy();
    }

    private void checkActivityShow() {
        // The isAlreadyExposure flag on the Notice limits exposure reports to one per Notice
        // object; a new Notice pushed with flag 8 is reported again.
        if (imageActivity != null && imageActivity.getTag() instanceof Notice) {
            Notice activity = (Notice) imageActivity.getTag();
            if (!activity.isAlreadyExposure) {
                activity.isAlreadyExposure = true;
                imageActivity.setTag(activity);
                ComicReportManager.getInstance().reportFloatViewExposure(TextUtils.isEmpty(activity.getTitle()) ? "萌新礼包" : activity.getTitle());
            }
        }
    }

    private void initDelayLoadViewAndRes() {
        initViewStubBottom();
        initDelayRes();
    }

    private void initDelayRes() {
        // The flag is set before the work below, so later resumes return here at once.
        if (delayLoadResFinish) {
            return;
        }
        delayLoadResFinish = true;
        ViewGroup.LayoutParams layoutParams = mHeaderImageView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The header image spans the full width and is 314 dp tall on tablets and 157 dp on
        // phones, converted to pixels.
        layoutParams.height = DensityUtils.dp2px(PadUtils.isPad() ? 314.0F : 157.0F);
        mHeaderImageView.setLayoutParams(layoutParams);
        mHeaderImageView.setImageResource(R.mipmap.mine_header);
        // The entrance is inflated before refresh, and getUserOrDefault lets it show content
        // before any user request returns; handleOposListData binds it only after this.
        mine_recharge_entrance.inflateLayout();
        mine_recharge_entrance.refresh(UserManager.getInstance().getUserOrDefault());
    }

    private void initViewStubBottom() { //延时加载view_stub_bottom
        if (view_stub_bottom == null) {
            return;
        }
        // A non-null tag marks the stub as already inflated; a ViewStub can be inflated only once,
        // since it leaves its parent on the first inflate.
        Object tag = view_stub_bottom.getTag();
        if (tag != null) {
            return;
        }
        view_stub_bottom.setTag(true);
        view_stub_bottom.inflate();
        // These fields are found only after inflate, and setNextItemIconViewClickListener below
        // needs all four row views to exist.
        mMagicBoxLayout = (MagicBoxLayoutRoot) findViewById(R.id.mine_magic_box_layout);
        mOpsLinearLayout = (MineOpsLinearLayout) findViewById(R.id.ops_linear_layout);
        mine_activity_banner = (SimpleXnopBannerView) findViewById(R.id.mine_activity_banner);
        mine_activity_banner.setSourceName("MineActivityBanner");

        mScoreIconView = (NextItemIconView) findViewById(R.id.rl_score);
        mFeedbackIconView = (NextItemIconView) findViewById(R.id.rl_feedback);
        mSettingIconView = (NextItemIconView) findViewById(R.id.rl_setting);

        rl_teenager = (NextItemIconView) findViewById(R.id.rl_teenager);
        // The teenager row is shown only when NoticeWelfareLogic enables teenager mode.
        rl_teenager.setTitleRightText(ResourceUtils.getString(R.string.not_open_yet));
        rl_teenager.setVisibility(SingletonCache.get(NoticeWelfareLogic.class).isTeenagerModelEnabled() ? View.VISIBLE : View.GONE);

        // The rating row is hidden when AdSdkManager.isHuawei returns true.
        mScoreIconView.setVisibility(AdSdkManager.isHuawei() ? View.GONE : View.VISIBLE);

        mMagicBoxLayout.setScreenName(getScreenName());
        mOpsLinearLayout.setScreenName(getScreenName());
        mine_activity_banner.setScreenName(getScreenName());
        setNextItemIconViewClickListener();
        setOnMagicBoxItemClickListener();

        // The first slot request after inflation passes isRefresh true, unlike pull-to-refresh and
        // login changes.
        fetchViewStubBottomData();
    }

    private void fetchViewStubBottomData() {
        loadOposDozenData(true);
    }

    private void setOnMagicBoxItemClickListener() {
        if (mMagicBoxLayout == null) {
            return;
        }
        mMagicBoxLayout.setOnMagicBoxItemClickListener(new MagicBoxLayout.OnMagicBoxItemClickListener() {
            @Override
            public void onMagicBoxItemClick(MagicBoxItemView itemView) {
                // Routes by the item bean's type, 1 to 9; any other type is ignored.
                switch (itemView.getMagicBoxItemBean().type) {
                    case 1://签到
                        WebActivity.startActivity(getContext(), null, UrlConstants.signUrl);
                        mineEventAppClick(getString(R.string.sign_text), "");
                        break;
                    case 2://钱包
                        openWallet(itemView);
                        break;
                    case 3://今日任务
                        openTask(itemView);
                        break;
                    case 4://消息中心
                        openMessageCenter(itemView);
                        break;
                    case 5://福利中心
                        openWelfareCenter(itemView);
                        break;
                    case 6://预售专区
                        openAdvanceCoupon(itemView);
                        break;
                    case 7://个人装扮
                        openPersonalDress(itemView);
                        break;
                    case 8://离线缓存
                        OfflineCacheActivity.start(getActivity());
                        break;
                    case 9://商店
                        onShopEntranceClick(itemView);
                        break;
                    default:
                        break;
                }
            }

            //我的钱包
            private void openWallet(MagicBoxItemView itemView) {
                MyWalletActivity.startActivity(getActivity());
                mineEventAppClick(getString(R.string.my_wallet_title), "");
            }

            //我的任务
            private void openTask(MagicBoxItemView itemView) {
                // Clears the red point state and tells the bottom navigation before opening the
                // task page, which gets the current user in the intent.
                mHasNewTask = false;
                updateBottomNavigationRedTips();
                ChannelUtils.startActivity(itemView, mActivity, new Intent(mActivity, TaskActivity.class).putExtra("intent_bean", UserManager.getInstance().getUser()));
                mineEventAppClick(getString(R.string.today_task), "");
            }

            //消息中心
            private void openMessageCenter(MagicBoxItemView itemView) {
                MessageCenterActivity.startActivity(itemView, getActivity());
                mineEventAppClick(getString(R.string.message), "");
            }

            //福利中心
            private void openWelfareCenter(MagicBoxItemView itemView) {
                ChannelUtils.startActivity(itemView, mActivity, new Intent(mActivity, WelfareCenterActivity.class));
                mineEventAppClick(getString(R.string.welfare_center_title), "");
            }

            //我的预售
            private void openAdvanceCoupon(MagicBoxItemView itemView) {
                AdvanceCouponActivity.startActivity(getActivity(), 0, 0);
                mineEventAppClick(getString(R.string.advance_center_title), "");
            }

            //个人装扮
            private void openPersonalDress(MagicBoxItemView itemView) {
                WebActivity.startActivity(getActivity(), itemView, UrlConstants.personalDressUrl);
                mineEventAppClick(getString(R.string.person_type_personality_dressed_up), "");
            }

            //孵化室
            private void openHatchery(MagicBoxItemView itemView) {
                goToHatcheryRoom();
            }
        });
    }

    /**
     * 跳转到飒漫孵化室
     */
    private void goToHatcheryRoom() {
        WebActivity.startActivity(getContext(), null, UrlConstants.hatcheryUrl);
        mineEventAppClick("飒漫孵化室", "");
    }

    /**
     * 更新底部导航红点
     */
    private void updateBottomNavigationRedTips() {
        // Any Intent subscriber receives this post; onCanBus in this fragment also gets it, where
        // it falls into the default branch.
        Intent intent = new Intent("ACTION_NAVIGATION_SHOW_RED_TIPS");
        intent.putExtra("is_show_red_tips", mHasNewTask);
        EventBus.getDefault().post(intent);
    }

    //点击商店入口
    private void onShopEntranceClick(MagicBoxItemView itemView) {
        //上报点击事件
        ShopGoodsReport.reportEntranceClick(getScreenName(), getString(R.string.magic_box));
        ShopMainActivity.start(itemView.getContext());
    }

    private void setNextItemIconViewClickListener() {

        // One debounced listener is shared by the four rows and dispatches by view id, so rapid
        // taps on different rows go through the same debounce.
        DebouncedClickListener nextItemIconViewClickListener = new DebouncedClickListener(new ClickCallback() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.rl_score:
                        giveScore();
                        mineEventAppClick(getString(R.string.ism_mine_score), "");
                        break;
                    case R.id.rl_feedback:
                        UserFeedBackActivity.startActivity(mActivity);
                        mineEventAppClick(getString(R.string.mine_feedback), "");
                        break;
                    case R.id.rl_setting:
                        // Settings opens for a result with request code 101 and an intent_goto
                        // extra of 1.
                        ChannelUtils.startActivityForResult(v, mActivity, new Intent(mActivity, SettingActivity.class).putExtra("intent_goto", 1), 101);
                        mineEventAppClick(getString(R.string.set), "");
                        break;
                    case R.id.rl_teenager:
                        // The teenager row reports its click before opening the settings page with
                        // mode 1.
                        TeenagerStatistics.reportClick(getScreenName());
                        TeenagerSettingActivity.startPage(getActivity(), 1);
                        break;
                }
            }
        });
        mScoreIconView.setOnClickListener(nextItemIconViewClickListener);
        mFeedbackIconView.setOnClickListener(nextItemIconViewClickListener);
        mSettingIconView.setOnClickListener(nextItemIconViewClickListener);
        rl_teenager.setOnClickListener(nextItemIconViewClickListener);
    }

    void mineEventAppClick(String title, String elementText) {
        ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder()
                .setScreenName(getScreenName())
                .setTitle(title)
                .setTnameInfo(Tname.mine_button_click);
        // An empty element text falls back to the title, so mineEventAppClick("X", "") reports
        // element text "X".
        if (!TextUtils.isEmpty(elementText)) {
            builder.setElementText(elementText);
        } else {
            builder.setElementText(title);
        }
        ReportHelper.getInstance().report(builder.toJsonObject());
    }

    /**
     * 给予app评分
     */
    private void giveScore() {
        List<MarketPkgBean> list = ToastHelper.getInstance().getMarketPkgList(mActivity);
        // A null or empty store list only shows a toast and sends no report.
        if (list == null || list.isEmpty()) {
            ToastHelper.getInstance().showToast(R.string.msg_no_app_store);
        } else {
            new MarketPkgDialog(mActivity, list).setOnPkgSelectListener(new MarketPkgDialog.PkgSelectListener() {
                @Override
                public void onSelected() {
                    // Records the time a store was picked; onResume uses it to decide whether to
                    // fetch task 11.
                    isGoToMarket = true;
                    goToTime = System.currentTimeMillis();
                }
            }).show();
            // The report is sent when the dialog is shown, whether or not a store is then picked.
            mineEventAppClick("我的-评分", "");
        }
    }

    public ShareManager getShareBottom() {
        // Created lazily on first use; onDestroy resets it and drops the reference.
        if (mShareBottom == null) {
            mShareBottom = new ShareManager();
        }
        return mShareBottom;
    }

    private void showShareDialog() {
        // The share view and its content are built once and reused by later shares.
        if (mShareView == null) {
            mShareView = new ShareView(getContext());
            initShareContent();
        }
        getShareBottom().showShareSheet(getActivity(), mShareView, new ShareListenerAdapter() {
            @Override
            public void onItemClick(ShareItemBean item, int shareType, int order) {
                super.onItemClick(item, shareType, order);
                // Only share type 0 triggers the egg; other share types just run the adapter's
                // default handling.
                if (shareType == 0) {
                    EggManager.getInstance().triggerEgg(3);
                }
            }
        });
    }

    private void initShareContent() {
        ShareContent content = new ShareContent();
        content.title = getString(R.string.share_title);
        // The app launcher icon is decoded as the share bitmap.
        content.mShareImageBitmap = BitmapFactory.decodeResource(this.getResources(),
                R.mipmap.ic_launcher);
        content.content = getString(R.string.share_content);
        // Falls back to the default share URL when AppConstants.shareUrl is empty.
        content.URL = TextUtils.isEmpty(AppConstants.shareUrl) ? AppConstants.defaultShareUrl : AppConstants.shareUrl;
        content.imageUrl = AppConstants.shareImageUrl;
        mShareView.setShareContent(content);
    }
}
