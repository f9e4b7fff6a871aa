/*
 * Hosts the teenager-mode pages in one container. initData reads the page_index extra, which
 * defaults to the notice page, and showPage swaps in the matching fragment. Fragments report back
 * through the shared modelListener: close goes to the main screen, open finishes, password success
 * acts as back, and password failure shows the set-password page. On the stream-data, night-limit
 * and time-limit pages, back opens the launcher home screen instead of leaving. On the stream
 * page, user info is requested at start, and the refresh event sends the user to the main screen
 * once the mode is off or disabled.
 */
package com.welbeno.welsara.teenager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpSwipeBackActivity;
import com.welbeno.welsara.icartoon.common.logic.ComicNavigator;
import com.welbeno.welsara.icartoon.common.logic.NoticeWelfareLogic;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.mine.helper.UserLoginHelper;
import com.welbeno.welsara.teenager.fragment.ExitTeenagerModelFragment;
import com.welbeno.welsara.teenager.fragment.FindTeenagerPasswordFragment;
import com.welbeno.welsara.teenager.fragment.LimitTeenagerModelFragment;
import com.welbeno.welsara.teenager.fragment.TeenagerModelStreamDataFragment;
import com.welbeno.welsara.teenager.fragment.TeenagerSettingNoticeFragment;
import com.welbeno.welsara.teenager.fragment.TeenagerSettingResetPasswordFragment;
import com.welbeno.welsara.teenager.fragment.TeenagerSettingSetPasswordFragment;
import com.welbeno.welsara.teenager.presenter.TeenagerModelListener;
import com.welbeno.welsara.teenager.presenter.TeenagerSettingPresenter;
import com.welbeno.welsara.teenager.presenter.TeenagerSettingPresenterView;
import com.sensorsdata.analytics.android.sdk.SensorsDataIgnoreTrackAppViewScreen;
import com.cytatro.utils.SingletonCache;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc 少年模式主文件
 */
@SensorsDataIgnoreTrackAppViewScreen
public class TeenagerSettingActivity extends BaseMvpSwipeBackActivity<TeenagerSettingPresenterView, TeenagerSettingPresenter> {
    /**
     * Set only from the intent. showPage's parameter shadows it, so showing another page through
     * onPassWordFail does not change it, and requestBackHome still judges by the launching page.
     */
    @TeenagerPage
    private int pageIndex;

    @Override
    protected Class<TeenagerSettingPresenter> getPresenterClass() {
        return TeenagerSettingPresenter.class;
    }

    @Override
    protected TeenagerSettingPresenterView getPresenterView() {
        return view;
    }

    private final TeenagerSettingPresenterView view = new TeenagerSettingPresenterView() {
    };

    private final TeenagerModelListener modelListener = new TeenagerModelListener() {
        @Override
        public void onClose() {
            //跳转首页
            ComicNavigator.startMainActivity(TeenagerSettingActivity.this);
            TeenagerSettingActivity.this.finish();
        }

        @Override
        public void onOpen() {
            TeenagerSettingActivity.this.finish();
        }

        @Override
        public void onPassWordSuccess() {
            // Routes through onBackPressed so that the back-to-home rule in requestBackHome still
            // applies.
            onBackPressed();
        }

        @Override
        public void onPassWordFail() {
            showPage(TeenagerPage.PAGE_SET_PASSWORD);
        }
    };

    /**
     * Starts the launcher home intent and returns true to consume the back press, leaving this
     * activity in place; other pages return false.
     */
    private boolean requestBackHome(){
        if (TeenagerPage.PAGE_STREAM_DATA == pageIndex
                || TeenagerPage.PAGE_LIMIT_NIGHT == pageIndex
                || TeenagerPage.PAGE_LIMIT_TIME == pageIndex) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            ChannelUtils.startActivity(this, intent);
            return true;
        }
        return false;
    }

    /**
     * 统一处理展示页面逻辑
     */
    private void showPage(@TeenagerPage int pageIndex) {
        Fragment targetFragment = null;
        if (TeenagerPage.PAGE_NOTICE == pageIndex) {
            TeenagerSettingNoticeFragment fragment = TeenagerSettingNoticeFragment.newInstance();
            fragment.setTeenagerSettingCallBack(modelListener);
            targetFragment = fragment;
        } else if (TeenagerPage.PAGE_SET_PASSWORD == pageIndex) {
            TeenagerSettingSetPasswordFragment fragment = TeenagerSettingSetPasswordFragment.newInstance();
            fragment.setTeenagerSettingCallBack(modelListener);
            targetFragment = fragment;
        }else if (TeenagerPage.PAGE_STREAM_DATA == pageIndex) {
            TeenagerModelStreamDataFragment fragment = TeenagerModelStreamDataFragment.newInstance();
            targetFragment = fragment;
        } else if (TeenagerPage.PAGE_EXIT_TEENAGER == pageIndex
                || TeenagerPage.PAGE_EXIT_TEENAGER_HOME == pageIndex) {
            ExitTeenagerModelFragment fragment = ExitTeenagerModelFragment.newInstance();
            fragment.setTeenagerSettingCallBack(modelListener);
            // Both exit codes share one fragment, and the code is passed on so the fragment can
            // tell which exit target applies.
            fragment.setTargetPage(pageIndex);
            targetFragment = fragment;
        } else if (TeenagerPage.PAGE_FIND_PASSWORD == pageIndex){
            FindTeenagerPasswordFragment fragment = FindTeenagerPasswordFragment.newInstance();
            fragment.setCallBack(modelListener);
            targetFragment = fragment;
        } else if (TeenagerPage.PAGE_RESET_PASSWORD == pageIndex){
            TeenagerSettingResetPasswordFragment fragment = TeenagerSettingResetPasswordFragment.newInstance();
            fragment.setTeenagerSettingCallBack(modelListener);
            targetFragment = fragment;
        } else if (TeenagerPage.PAGE_LIMIT_NIGHT == pageIndex
                || TeenagerPage.PAGE_LIMIT_TIME == pageIndex) {
            // Both limit pages share one fragment, which receives the page code.
            LimitTeenagerModelFragment fragment = LimitTeenagerModelFragment.newInstance(pageIndex);
            fragment.setTeenagerSettingCallBack(modelListener);
            targetFragment = fragment;
        }
        if (targetFragment != null) {
            // replace keeps no back stack, so back leaves the activity rather than returning to an
            // earlier page. commitAllowingStateLoss allows the swap even after the state has been
            // saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, targetFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void initParams(Bundle bundle) {
        super.initParams(bundle);
        // The content view must exist before ButterKnife binds, and initData must fill pageIndex
        // before showPage reads it.
        setContentView(R.layout.ism_activity_fragment);
        ButterKnife.bind(this);
        initData();
        //展示页面
        showPage(pageIndex);
    }

    @Override
    public void onBackPressed() {
        if (requestBackHome()){
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    /**
     * 收到刷新用户信息的广播后检查少年模式状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        // Events without an action, or arriving while the activity is finishing, are ignored.
        if (intent == null || intent.getAction() == null || isFinishing()) {
            return;
        }
        if ("ACTION_AUTO_REGISTER_REFRESH_INFO".equals(intent.getAction())) {
            if (TeenagerPage.PAGE_STREAM_DATA == pageIndex) {
                // Leaves the stream page when either the local status is no longer on or the
                // welfare logic reports the mode as disabled.
                if (!TeenagerModeHelper.isTeenagerModeOn() || !SingletonCache.get(NoticeWelfareLogic.class).isTeenagerModelEnabled()) {
                    // 关闭之后跳转首页
                    ComicNavigator.startMainActivity(this);
                    finish();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the base class's activity is finishing, a back key is answered by requestBackHome
        // alone. A false result then reports the key as unhandled instead of passing it to super.
        if (activity != null && activity.isFinishing() && keyCode == KeyEvent.KEYCODE_BACK) {
            return requestBackHome();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void bindListeners(Bundle bundle) {
        super.bindListeners(bundle);
        // Only the stream-data page asks for fresh user info, using the top activity as context;
        // the resulting refresh event is handled in onCanBus.
        if (TeenagerPage.PAGE_STREAM_DATA == pageIndex) {
            // 请求一次用户信息
            SingletonCache.get(UserLoginHelper.class).requestUserInfoByType(
                    App.getInstance().getActivityCallbacks().getTopActivity(),
                    3, null);
        }
    }

    private void initData() {
        // Falls back to the notice page when no page_index extra is present.
        pageIndex = getIntent().getIntExtra("page_index", TeenagerPage.PAGE_NOTICE);
    }

    /**
     * 获取实体意图
     */
    private static Intent getPageIntent(Context context, @TeenagerPage int pageIndex) {
        Intent intent = new Intent(context, TeenagerSettingActivity.class);
        intent.putExtra("page_index", pageIndex);
        return intent;
    }

    /**
     * Builds the page intent and starts it through ChannelUtils; start delegates here.
     */
    public static void startPage(Context context, @TeenagerPage int pageIndex) {
        Intent intent = getPageIntent(context, pageIndex);
        ChannelUtils.startActivity(context, intent);
    }

    /** Same as startPage. */
    public static void start(Context context, @TeenagerPage int pageIndex) {
        startPage(context, pageIndex);
    }
}
