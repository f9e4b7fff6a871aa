/*
 * Shows the task list in a refreshable RecyclerView without loading anything itself.
 * Pull-to-refresh and the try-again button ask the OnTaskListener to refresh, and the owner pushes
 * results back through notifyDataSetChanged. Results are reshaped by handleTask into the shared
 * taskUpBeans list, which both the full update and fetchData hand to the adapter. The adapter is
 * made in onCreate and attached in initView, which then shows whatever list was pushed earlier.
 * Clicks on task entries are forwarded to the same listener.
 */
package com.welbeno.welsara.task;

import com.cytatro.utils.ListUtils;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;

import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.base.BaseLazyLoadFragment;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.model.db.bean.TaskUpBean;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.task.adapter.OnTaskListener;
import com.welbeno.welsara.task.adapter.TaskAdapter;
import com.welbeno.welsara.task.adapter.TaskBottomItem;
import com.welbeno.welsara.task.adapter.TaskCenterItem;
import com.welbeno.welsara.task.adapter.TaskTopItem;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.cytatro.adapter.OnItemClickListener;

import refresh.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class TaskFragment extends BaseLazyLoadFragment implements OnRefreshListener {

  @BindView(R.id.recyclerView)
  RecyclerViewEmpty mRecyclerView;
  @BindView(R.id.refresh)
  SmartRefreshLayout mRefresh;
  @BindView(R.id.loadingView)
  ProgressLoadingView loadingViewZY;

  private TaskAdapter taskUpAdapter;
  private List<Object> taskUpBeans;
  private OnTaskListener onTaskListener;
  private int taskType;

  /**
   * Rebuilds taskUpBeans in place from the pushed tasks. For position 0 the list gets a top item
   * first, a bottom item last, and a center item wherever the level changes. For example, levels
   * 1, 1, 2 give top, task, task, center, task, bottom. Null tasks are skipped without resetting
   * lastTaskItem. Any other position takes the tasks unchanged.
   */
  private void handleTask(List<TaskUpBean> taskBeans, int position) {
    if (taskUpBeans == null) {
      taskUpBeans = new ArrayList<>();
    }
    if (!taskUpBeans.isEmpty()) {
      taskUpBeans.clear();
    }
    if (position == 0) {
      TaskUpBean lastTaskItem = null;
      taskUpBeans.add(new TaskTopItem());
      for (TaskUpBean taskItem : taskBeans) {
        if (taskItem == null) {
          continue;
        }
        // a separator goes between tasks of different levels
        if (lastTaskItem != null && taskItem.Level != lastTaskItem.Level) {
          taskUpBeans.add(new TaskCenterItem());
        }
        taskUpBeans.add(taskItem);
        lastTaskItem = taskItem;
      }
      taskUpBeans.add(new TaskBottomItem());
    } else {
      taskUpBeans.addAll(taskBeans);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    taskUpAdapter = new TaskAdapter(mActivity);
  }

  @Override
  public void initView(Bundle bundle) {
    setContentView(R.layout.fragment_task);
    initAdapter();
  }

  private void initAdapter() {
    // The identity check stops a repeated initView from attaching the adapter and reloading again.
    if (mRecyclerView.getAdapter() != taskUpAdapter) {
      mRecyclerView.setEmptyView(loadingViewZY);
      mRecyclerView.setLayoutManager(new LinearLayoutManagerFix(mActivity));
      mRecyclerView.setAdapter(taskUpAdapter);
      fetchData();
    }
  }

  public void finishRefresh() {
    // mRefresh is null once the view bindings are cleared, so a late call does nothing.
    if (mRefresh != null) {
      mRefresh.finishRefresh();
    }
  }

  @Override
  public void initListener(Bundle bundle) {
    mRefresh.setOnRefreshListener(this);
    loadingViewZY.setOnTryAgainOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The loading view is first switched back to one state. Without a logged-in user it is
        // switched to another state and no refresh is requested.
        loadingViewZY.showState(true, false, "");
        if (UserManager.getInstance().getUser() == null) {
          loadingViewZY.showState(false, true, null);
          return;
        }
        onRefresh();
      }
    });
    taskUpAdapter.setItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(ViewGroup viewGroup, View view, Object item, int position) {
        if (onTaskListener != null && item instanceof TaskUpBean) {
          onTaskListener.onTaskItemClick(viewGroup, view, (TaskUpBean) item);
        }
      }
    });
  }

  /**
   * 更新数据
   */
  public void notifyDataSetChanged(List<TaskUpBean> taskBeans, int position) {
    // An empty result is ignored, so the last shown list stays.
    if (ListUtils.isEmptyList(taskBeans)) {
      return;
    }
    handleTask(taskBeans, position);
    // The list is rebuilt even before the view exists, and fetchData later hands it to the adapter
    // from initAdapter.
    if (!isViewInitiated() || taskUpAdapter == null) {
      return;
    }
    taskUpAdapter.setItems(taskUpBeans);
  }

  /**
   * 局部更新数据
   */
  public void notifyDataSetChanged(TaskUpBean taskUpBean) {
    int position = -1;
    if (taskUpAdapter != null && taskUpAdapter.getItems() != null) {
      // indexOf matches by equals, so only an entry already in the adapter is replaced. A miss
      // gives -1 and nothing changes.
      position = taskUpAdapter.getItems().indexOf(taskUpBean);
    }
    if (position >= 0) {
      if (taskUpAdapter != null) {
        taskUpAdapter.update(position, taskUpBean);
      }
    }
  }

  @Override
  public void fetchData() {
    taskUpAdapter.setItems(taskUpBeans);
  }

  @Override
  public void onRefresh(@NonNull RefreshLayout refreshlayout) {
    onRefresh();
  }

  private void onRefresh() {
    if (onTaskListener != null) {
      onTaskListener.refresh();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Once the listener is cleared, later refresh requests and item clicks do nothing.
    onTaskListener = null;
  }

  public void setOnTaskListener(OnTaskListener onTaskListener) {
    this.onTaskListener = onTaskListener;
  }

  public void setTaskType(int taskType) {
    this.taskType = taskType;
  }
}
