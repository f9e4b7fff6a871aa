/*
 * Callback from the task list to its host: a tapped item with its task, or a refresh request.
 */
package com.welbeno.welsara.task.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.welbeno.welsara.icartoon.model.db.bean.TaskUpBean;

public interface OnTaskListener {

    void onTaskItemClick(ViewGroup view, View v , TaskUpBean taskUpBean);

    void refresh();
}
