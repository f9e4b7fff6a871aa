/*
 * Shows the welfare center as a two-column grid. When present, a week sign-in item sits at index
 * 0, followed by a welfare block made of a top item, one item per welfare and a bottom item. The
 * host pushes data through notifyDataSetChanged (week) and notifyWelfareDataChanged (welfare).
 * Each call updates the adapter and mirrors the same layout into adapterDatas, which fetchData
 * replays into the adapter when lazy loading fires. Pull-to-refresh and retry are forwarded to the
 * OnTaskListener, and the host ends the spinner with finishRefresh. Tapping a welfare opens its
 * jump URL and sends a click report.
 */
package com.welbeno.welsara.task;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;

import com.canyinghao.canrecyclerview.GridLayoutManagerFix;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.base.BaseLazyLoadFragment;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.model.db.bean.TaskUpBean;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.task.adapter.OnTaskListener;
import com.welbeno.welsara.task.adapter.TaskBottomItem;
import com.welbeno.welsara.task.adapter.TaskTopItem;
import com.welbeno.welsara.task.adapter.TaskWeekItem;
import com.welbeno.welsara.task.adapter.TaskWelfareItem;
import com.welbeno.welsara.task.adapter.TaskWelfareAdapter;
import com.welbeno.welsara.task.bean.TaskWelfare;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;
import com.welbeno.welsara.xnop.XnOpReport.XnOpReportHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cytatro.adapter.mul.MulItem;

import refresh.listener.OnRefreshListener;

import com.cytatro.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskWelfareFragment extends BaseLazyLoadFragment implements OnRefreshListener {

    @BindView(R.id.recyclerView)
    RecyclerViewEmpty mRecyclerView;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefresh;
    @BindView(R.id.loadingView)
    ProgressLoadingView loadingViewZY;
    private TaskWelfareAdapter taskWelfareAdapter;
    /**
     * Cache of the full item list in display order, with the week item at index 0 when present and
     * then the welfare block. It stays null until the first notify call creates it.
     */
    private List<MulItem> adapterDatas;
    private OnTaskListener onTaskListener;
    /**
     * Created on first use and then reused; each sign-in refresh replaces its task list and places
     * the same object again.
     */
    private TaskWeekItem taskWeekItem;


    /**
     * This listener receives every refresh request; when none is set, pull-to-refresh and retry do
     * nothing.
     */
    public void setOnTaskListener(OnTaskListener onTaskListener) {
        this.onTaskListener = onTaskListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate so that initView, initListener and any early notify call find an
        // adapter ready.
        taskWelfareAdapter = new TaskWelfareAdapter(mActivity);
    }

    /**
     * Lazy-load hook: replaces the adapter's items with the cached list, so data that arrived
     * before the view existed is shown once it does.
     */
    @Override
    public void fetchData() {
        // 数据先刷新到 item 中
        taskWelfareAdapter.setItems(adapterDatas);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_task);
        initAdapter();
    }

    private void initAdapter() {
        // Setup runs only while this adapter is not yet attached, so a second call does not reset
        // the list or reload data.
        if (mRecyclerView.getAdapter() != taskWelfareAdapter) {
            // The loading view stands in while the list is empty.
            mRecyclerView.setEmptyView(loadingViewZY);
            mRecyclerView.setLayoutManager(new GridLayoutManagerFix(mActivity, 2));
            mRecyclerView.setPadding(0, DensityUtils.dp2px(14.0F), 0, 0);
            mRecyclerView.setAdapter(taskWelfareAdapter);
            fetchData();
        }
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        mRefresh.setOnRefreshListener(this);
        // Retry first shows the loading state; without a logged-in user it switches to another
        // state instead of asking the listener to refresh.
        loadingViewZY.setOnTryAgainOnClickListener(v -> {
            loadingViewZY.showState(true, false, "");
            if (UserManager.getInstance().getUser() == null) {
                loadingViewZY.showState(false, true, null);
            } else {
                onRefresh();
            }
        });
        taskWelfareAdapter.setOnItemClickListener((parent, view, item, position) -> {
            ComicUtils.disableViewBriefly(view);
            // Only welfare entries react; top, bottom and week items ignore taps.
            if (item instanceof TaskWelfareItem) {
                TaskWelfare taskWelfare = ((TaskWelfareItem) item).getWelfare();
                WebActivity.startActivity(getActivity(), view, taskWelfare.getJump_url());
                // 福利中心广告点击上报
                XnOpOposInfo info = new XnOpOposInfo();
                info.setOposName(taskWelfare.getName());
                int order = taskWelfare.getOrder();
                // Positive orders become zero-based, so order 3 is reported as 2; zero or negative
                // orders pass through unchanged, the same as the exposure report in
                // TaskWelfareAdapter.
                info.setPosition(order > 0 ? order - 1 : order);
                XnOpReportHelper.reportReportEventOPos(info, 1);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the listener turns later refresh requests into no-ops.
        onTaskListener = null;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh and retry both end in the private onRefresh.
        onRefresh();
    }

    private void onRefresh() {
        if (onTaskListener != null) {
            onTaskListener.refresh();
        }
    }

    /**
     * mRefresh is null once the view binding is cleared, so a late call is ignored.
     */
    public void finishRefresh() {
        if (mRefresh != null) {
            mRefresh.finishRefresh();
        }
    }

    public void notifyWelfareDataChanged(List<TaskWelfare> taskList) {
        // An empty list leaves both the adapter and the cache untouched.
        if (TaskUpManager.isEmptyList(taskList)) {
            return;
        }
        List<MulItem> taskWelfareItemList = handleWelfare(taskList);
        if (taskWelfareAdapter != null) {
            // 福利中心数据之前存在，移除并添加新数据
            boolean hasWeek = !taskWelfareAdapter.getItems().isEmpty()
                    && taskWelfareAdapter.getItem(0) instanceof TaskWeekItem;
            // With no week item at index 0, the whole list is replaced. A new ArrayList is passed,
            // so the adapter does not receive the same list object that is appended to
            // adapterDatas below.
            if (!hasWeek) {
                taskWelfareAdapter.setItems(new ArrayList<>(taskWelfareItemList));
            } else if (taskWelfareAdapter.getItems().size() > 1) {
                taskWelfareAdapter.update(1, taskWelfareItemList);
            } else {
                // 第一次刷新
                taskWelfareAdapter.appendItems(taskWelfareItemList);
            }
        }
        // 数据先刷新到 item 中
        checkNullTaskDataList();
        // Same trim on the cache: keep index 0 if it is the week item, drop the rest, then append.
        // For example, [week, top, w1, w2, bottom] with three new welfares becomes [week, top, n1,
        // n2, n3, bottom].
        int keep = !adapterDatas.isEmpty() && adapterDatas.get(0) instanceof TaskWeekItem ? 1 : 0;
        // When the cache holds only the week item or nothing, there is nothing to drop.
        if (adapterDatas.size() > keep) {
            adapterDatas.subList(keep, adapterDatas.size()).clear();
        }
        adapterDatas.addAll(taskWelfareItemList);
    }

    /**
     * A welfare block has at least two items (top and bottom), so fewer than two items in the
     * adapter or the cache means no block is loaded. For example, a list holding only the week
     * item gives true. If both the adapter and the cache are null, the result is false.
     */
    public boolean isRefreshWelfares() {
        return (taskWelfareAdapter != null && taskWelfareAdapter.getItems().size() < 2)
                || (adapterDatas != null && adapterDatas.size() < 2);
    }

    private void checkNullTaskDataList() {
        if (adapterDatas == null) {
            adapterDatas = new ArrayList<>();
        }
    }

    private void checkNullTaskWeek() {
        if (taskWeekItem == null) {
            taskWeekItem = new TaskWeekItem();
        }
    }

    /**
     * 刷新本周签到
     */
    public void notifyDataSetChanged(List<TaskUpBean> taskList) {
        if (TaskUpManager.isEmptyList(taskList)) {
            return;
        }
        checkNullTaskWeek();
        // The shared week item is updated in place before it is placed in either list.
        taskWeekItem.setTaskList(taskList);
        if (taskWelfareAdapter != null) {
            // An existing week item at index 0 is updated in place; otherwise the week item is
            // inserted at the front, so the welfare block starts at index 1.
            if (taskWelfareAdapter.getItem(0) instanceof TaskWeekItem) {
                taskWelfareAdapter.update(taskWeekItem, 0);
            } else {
                taskWelfareAdapter.addItem(0, taskWeekItem);
            }
        }
        // 数据先刷新到 item 中
        checkNullTaskDataList();
        // An empty cache receives the week item here, and the check below then finds it at index 0
        // and sets the same object again. Either way the cache ends with the week item at index 0.
        if (adapterDatas.isEmpty()) {
            adapterDatas.add(taskWeekItem);
        }
        if (adapterDatas.get(0) instanceof TaskWeekItem) {
            adapterDatas.set(0, taskWeekItem);
        } else {
            adapterDatas.add(0, taskWeekItem);
        }
    }

    /**
     * 处理福利数据
     *
     * @param taskList  福利数据
     * @return 福利数据对应 item
     */
    private List<MulItem> handleWelfare(List<TaskWelfare> taskList) {
        // Wraps n welfares into n + 2 items; for three welfares the result is [top, w1, w2, w3,
        // bottom].
        List<MulItem> taskWelfareItemList = new ArrayList<>();
        // 增加顶部 item
        taskWelfareItemList.add(new TaskTopItem());
        for (TaskWelfare welfare : taskList) {
            taskWelfareItemList.add(new TaskWelfareItem(welfare));
        }
        // 增加底部 item
        taskWelfareItemList.add(new TaskBottomItem());
        return taskWelfareItemList;
    }
}
