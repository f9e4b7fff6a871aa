/*
 * Task center screen with three tabs: two TaskFragment lists (task types 0 and 2) and a
 * TaskWelfareFragment, under a header of gold coin and reading ticket counts. TaskPresenter loads
 * the data. As TaskWelfareView the activity sends each map entry to its fragment by key, and as
 * OnTaskListener it receives item clicks from all three fragments and passes claims to the
 * presenter. initParams binds the views and builds the pager, so it must run before initViews,
 * which touches mViewPager. Page changes update currentTabIndex, which sets the screen name and
 * the tab name used in reports.
 */
package com.welbeno.welsara.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpSwipeBackActivity;
import com.welbeno.welsara.common.PagerSlidingTabStrip;
import com.welbeno.welsara.common.event.StateEventModel;
import com.welbeno.welsara.icartoon.common.logic.NoticeWelfareLogic;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.ComicTicketsBean;
import com.welbeno.welsara.icartoon.model.db.bean.TaskUpBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.mine.accountrecord.AccountRecordActivity;
import com.welbeno.welsara.task.adapter.OnTaskListener;
import com.welbeno.welsara.task.bean.TaskWelfare;
import com.welsara.business.PageInfoManager;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.cytatro.base.BaseStatePagerAdapter;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.ServiceLocator;
import com.cytatro.utils.statusbar.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import refresh.listener.OnRefreshListener;

public class TaskActivity extends BaseMvpSwipeBackActivity<TaskWelfareView, TaskPresenter>
        implements OnRefreshListener, OnTaskListener, TaskWelfareView, ScreenAutoTracker {

    @BindView(R.id.view_status_bar)
    View mStatusBar;
    @BindView(R.id.tabStrip)
    PagerSlidingTabStrip mTabStrip;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.tool_bar)
    MyToolBar toolBar;
    @BindView(R.id.tv_gold_num)
    TextView tvGoldNum;
    @BindView(R.id.tv_ticket_num)
    TextView tvTicketNum;
    private Unbinder unbinder;
    private BaseStatePagerAdapter pagerAdapter;
    private TaskFragment firstTaskFragment;
    private TaskFragment secondTaskFragment;
    private TaskWelfareFragment welfareFragment;
    private List<String> tabTitles = new ArrayList<>();
    private ViewPager.SimpleOnPageChangeListener pageChangeListener;
    /**
     * The last task clicked or passed to updateTask; the presenter reads it back through
     * getWeekTask.
     */
    private TaskUpBean selectedTask;
    private boolean needRefreshOnResume = false;
    /**
     * Starts at 1, so the second tab (task type 2) opens first. Until the page changes, this index
     * also names the tab in getScreenName and in click reports.
     */
    private int currentTabIndex = 1;

    public static void start(Context context) {
        ComicUtils.startActivity(null, context, new Intent(context, TaskActivity.class));
    }

    /**
     * The button name joins the two parts with a dash: task "Sign in" with button text "Claim"
     * gives "Sign in-Claim". safeGet is used for the tab name.
     */
    private void reportTaskCenterClick(String taskName, String buttonText) {
        ReportHelper.getInstance().reportClick(
                ReportParams.obtainBuilder().setScreenName(getScreenName()).setTabName(CollectionUtils.safeGet(tabTitles, currentTabIndex))
                        .setButtonName(String.format("%s-%s", taskName, buttonText))
                        .setTname(Tname.task_center_button_click).build());
    }

    private void reportScreenShow() {
        ReportHelper.getInstance().trackViewScreen(ReportParams.obtainBuilder().setScreenName(getScreenName()).setPageShow(true).build());
    }

    /**
     * The fragment order must match tabTitles and the indices used elsewhere: 0 is type 0, 1 is
     * type 2, 2 is welfare. initTabTitles has to fill tabTitles first, as initParams does.
     */
    private void initViewPager() {
        List<Fragment> fragmentList = new ArrayList<>();

        firstTaskFragment = new TaskFragment();
        firstTaskFragment.setOnTaskListener(this);
        firstTaskFragment.setTaskType(0);
        fragmentList.add(firstTaskFragment);

        secondTaskFragment = new TaskFragment();
        secondTaskFragment.setOnTaskListener(this);
        secondTaskFragment.setTaskType(2);
        fragmentList.add(secondTaskFragment);

        welfareFragment = new TaskWelfareFragment();
        welfareFragment.setOnTaskListener(this);
        fragmentList.add(welfareFragment);

        pagerAdapter = new BaseStatePagerAdapter(getSupportFragmentManager(), fragmentList, tabTitles);
        mViewPager.setAdapter(pagerAdapter);
        mTabStrip.setViewPager(mViewPager);
        // Runs before initViews registers pageChangeListener, so this first selection does not
        // call onPageSelected or send a screen report.
        mViewPager.setCurrentItem(currentTabIndex);
    }

    private void initStatusBarHeight() {
        // Sizes the placeholder view to the system status bar height, so content does not sit
        // under the transparent status bar set in onAttachedToWindow.
        int statusBarHeight = getStatusBarHeight();
        ViewGroup.LayoutParams layoutParams = mStatusBar.getLayoutParams();
        layoutParams.height = statusBarHeight;
        mStatusBar.setLayoutParams(layoutParams);
    }

    private void initTabTitles() {
        tabTitles.add(getString(R.string.task_tab_1));
        tabTitles.add(getString(R.string.task_tab_2));
        tabTitles.add(getString(R.string.task_tab_3));
    }

    private void initToolBar() {
        toolBar.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_FF8576));
        toolBar.setTextCenter(R.string.msg_task_center);
        toolBar.setNavigationIcon(R.mipmap.svg_back);
        toolBar.setTitleTextColor(ContextCompat.getColor(toolBar.getContext(), R.color.colorWhite));
    }

    private void refreshSecondTaskList(List<TaskUpBean> tasks) {
        if (secondTaskFragment != null) {
            secondTaskFragment.notifyDataSetChanged(tasks, 2);
        }
    }

    private void refreshFirstTaskList(List<TaskUpBean> tasks) {
        if (firstTaskFragment != null) {
            firstTaskFragment.notifyDataSetChanged(tasks, 0);
        }
    }

    private void refreshWelfareList(List<TaskUpBean> tasks) {
        if (welfareFragment != null) {
            welfareFragment.notifyDataSetChanged(tasks);
        }
    }

    private void refreshGoldNum() {
        // Shows nothing new when no user is logged in; otherwise shows the cached user's coins.
        if (UserManager.getInstance().getUser() != null) {
            tvGoldNum.setText(String.valueOf(UserManager.getInstance().getUser().coins));
        }
    }

    private void refreshTicketNum(ComicTicketsBean comicTicket) {
        // Only the view is checked for null; comicTicket is used directly.
        if (tvTicketNum == null) return;
        tvTicketNum.setText(String.valueOf(comicTicket.getTotal_reading_ticket_number()));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Created once and kept, so onDestroy can remove the same instance.
        if (pageChangeListener == null) {
            pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    if (pagerAdapter != null) {
                        // Reads currentTabIndex before it is reassigned, so PageInfoManager gets
                        // the previous fragment and then the new one; swapping these lines would
                        // pass the new page twice.
                        PageInfoManager.get().onPageChanged(pagerAdapter.getItem(currentTabIndex), pagerAdapter.getItem(position));
                    }
                    currentTabIndex = position;
                    // Runs after the index update, so the screen name carries the new tab's title.
                    reportScreenShow();
                }
            };
        }
        mViewPager.addOnPageChangeListener(pageChangeListener);
        observeTicketChanges();
        // Re-sent after the observer is registered, which gets only values set from then on
        // (BaseActivity runs bindListeners before initViews).
        ServiceLocator.get(NoticeWelfareLogic.class).refreshTicketsAndVoucher();
    }

    @Override
    public void showTaskReward(TaskUpBean taskUpBean) {
        // A reward update goes to both task lists; the welfare tab is left out.
        if (secondTaskFragment != null) {
            secondTaskFragment.notifyDataSetChanged(taskUpBean);
        }
        if (firstTaskFragment != null) {
            firstTaskFragment.notifyDataSetChanged(taskUpBean);
        }
    }

    @Override
    public void initParams(Bundle parms) {
        super.initParams(parms);
        setContentView(R.layout.activity_user_task);
        unbinder = ButterKnife.bind(this);
        setToolbar(toolBar);
        initStatusBarHeight();
        initToolBar();
        initTabTitles();
        // Gold is filled from the cached user here; tickets arrive later through the observer
        // registered in initViews.
        refreshGoldNum();
        initViewPager();
    }

    @Override
    protected Class<TaskPresenter> getPresenterClass() {
        return TaskPresenter.class;
    }

    @Override
    public void showWeekTasks(Map<Integer, List<TaskUpBean>> tasks) {
        // A null or empty map is ignored. Otherwise key 0 feeds the first tab, 2 the second and 1
        // the welfare tab, and a missing key passes null to that fragment.
        if (tasks == null || tasks.isEmpty()) return;
        refreshFirstTaskList(tasks.get(0));
        refreshSecondTaskList(tasks.get(2));
        refreshWelfareList(tasks.get(1));
    }

    @Override
    public void hideLoading() {
        if (firstTaskFragment != null) {
            firstTaskFragment.finishRefresh();
        }
        if (secondTaskFragment != null) {
            secondTaskFragment.finishRefresh();
        }
        if (welfareFragment != null) {
            welfareFragment.finishRefresh();
        }
    }

    @Override
    public void updateTask(TaskUpBean taskUpBean) {
        this.selectedTask = taskUpBean;
        // The task is stored first so the timer the presenter starts can read it through
        // getWeekTask.
        presenter.startTaskTimer();
    }

    @Override
    public void onTaskItemClick(ViewGroup parent, View view, TaskUpBean bean) {
        if (bean != null) {
            selectedTask = bean;
            // The state label is read before the claim, so the report records the text shown at
            // the moment of the click.
            TextView rightTv = view.findViewById(R.id.tv_task_state);
            reportTaskCenterClick(bean.Name, rightTv.getText().toString());
            ComicUtils.disableViewBriefly(view);
            presenter.claimTask(bean);
        }
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject properties = new JSONObject();
        // A failure to add the name is caught, so an empty object comes back instead of an
        // exception.
        try {
            properties.put("screen_name", getScreenName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return properties;
    }

    @Override
    public void notifyWelfareDataChanged(List<TaskWelfare> welfares) {
        if (welfareFragment != null) {
            welfareFragment.notifyWelfareDataChanged(welfares);
        }
    }

    @Override
    public boolean isAdapterEmpty() {
        // Returns the welfare fragment's isRefreshWelfares result, and false once the fragment has
        // been cleared in onDestroy.
        return welfareFragment != null && welfareFragment.isRefreshWelfares();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void refresh() {
        presenter.loadTasks(true);
    }

    @Override
    public void refreshData() {
        refreshGoldNum();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001: on return the presenter tries the notification task again, and a toast says
        // notifications are closed if that fails. 1002 with RESULT_OK: the task id in the
        // "intent_id" extra is reported.
        if (requestCode == 1001) {
            if (!presenter.tryReportNotificationTask()) {
                ToastHelper.getInstance().show(R.string.notification_is_closed);
            }
        } else if (requestCode == 1002 && resultCode == RESULT_OK) {
            String taskId = data.getStringExtra("intent_id");
            presenter.reportTaskById(taskId);
        }
    }

    @Override
    public void bindListeners(Bundle parms) {
        // Starts the first task load, the notification-task check and the welfare load. The
        // existing comment in initViews relies on this running before initViews.
        presenter.loadTasks(false);
        presenter.tryReportNotificationTask();
        presenter.loadWelfares();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Sets the status bar to transparent, with colorBlackAlpha_85 as the second color, then
        // applies the flags.
        StatusBarUtils.applyStatusBarColor(this,
                ContextCompat.getColor(this, R.color.transparent),
                ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        StatusBarUtils.setStatusBarFlags(this, true, false);
    }

    @Override
    protected void onDestroy() {
        // Releases the pager adapter, removes the listener and clears the fragment references
        // before super.onDestroy; the views are unbound only after it.
        if (pagerAdapter != null) {
            pagerAdapter.release();
        }
        if (mViewPager != null && pageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pagerAdapter = null;
        firstTaskFragment = null;
        secondTaskFragment = null;
        welfareFragment = null;

        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reports the long stay, then lets the presenter refresh for pending, WeChat
        // and novel-user cases.
        presenter.reportLongStay();
        if (needRefreshOnResume) {
            needRefreshOnResume = false;
            presenter.startTaskTimer();
        }
        presenter.refreshIfPending();
        presenter.onWechatResumed();
        presenter.refreshOnNovelUserRefresh();
    }

    private String getScreenName() {
        // Fills the TaskCenter format string with the current tab's title; safeGet is used for
        // out-of-range indices.
        return String.format(getString(R.string.TaskCenter), CollectionUtils.safeGet(tabTitles, currentTabIndex));
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        presenter.loadTasks(true);
    }

    private void onTicketChanged(ComicTicketsBean viewStatus) {
        refreshTicketNum(viewStatus);
    }

    private void observeTicketChanges() {
        // Observed with this activity as owner, and every value goes to refreshTicketNum.
        StateEventModel.getInstance().getComicTickets().observe(this, this::onTicketChanged);
    }

    @Override
    public TaskUpBean getWeekTask() {
        return selectedTask;
    }

    @OnClick({
            R.id.layout_ticket,
            R.id.tv_title_ticket,
            R.id.tv_gold_num,
            R.id.tv_title_gold
    })
    public void onViewClicked(View v) {
        // Both gold views open the account record with "goldCoin"; both ticket views open it with
        // "readVoucher".
        switch (v.getId()) {
            case R.id.tv_gold_num:
            case R.id.tv_title_gold:
                AccountRecordActivity.startActivity(TaskActivity.this, "goldCoin");
                break;
            case R.id.layout_ticket:
            case R.id.tv_title_ticket:
                AccountRecordActivity.startActivity(TaskActivity.this, "readVoucher");
                break;
            default:
                break;
        }
    }
}
