/*
 * Binds a row of weekly sign-in entries, each forced to 45dp wide, with connector lines and a flag
 * icon. The first entry always gets the start icon and dark text, whatever its received state.
 * Later entries show a finished icon with dark text when isReceived is true, and a locked icon
 * with grey text otherwise.
 */
package com.welbeno.welsara.task.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.db.bean.TaskUpBean;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;

import com.cytatro.utils.DensityUtils;

public class TaskWeekAdapter extends CommonAdapter<TaskUpBean> {

    private int itemWidth;

    public TaskWeekAdapter(Context context) {
        super(context);
        itemWidth = DensityUtils.dp2px(45.0F);
    }

    @Override
    protected int getLayoutRes(int i) {
        return R.layout.layout_task_item_week_item;
    }


    @Override
    public void onBindItem(ViewHolder holder, TaskUpBean t, int position) {
        if (holder == null || t == null) {
            return;
        }
        ImageView ivTaskFlag = holder.findView(R.id.ivTaskFlag);
        TextView tvName = holder.findView(R.id.tv_name);
        View rootView = holder.findView(R.id.rootView);
        View lineRight = holder.findView(R.id.lineRight);
        View lineLeft = holder.findView(R.id.lineLeft);
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        // Layout params are reassigned only when the width differs, so rebinding an already-sized
        // view changes nothing.
        if (layoutParams.width != itemWidth) {
            layoutParams.width = itemWidth;
            rootView.setLayoutParams(layoutParams);
        }
        // The last entry hides its right line, the first hides its left line and middle entries
        // show both. With a single entry, position 0 is also the last, so the last-entry branch
        // wins: the right line is hidden and the left line shown.
        if (position == getItemCount() - 1) {
            lineRight.setVisibility(View.GONE);
            lineLeft.setVisibility(View.VISIBLE);
        } else if (position == 0) {
            lineRight.setVisibility(View.VISIBLE);
            lineLeft.setVisibility(View.GONE);
        } else {
            lineRight.setVisibility(View.VISIBLE);
            lineLeft.setVisibility(View.VISIBLE);
        }

        tvName.setText(getFormattedString(R.string.task_week_name, t.Name));
        // Position is checked before isReceived, so the first entry never shows the finished or
        // locked icon.
        if (position == 0) {
            ivTaskFlag.setImageResource(R.mipmap.ic_task_week_start);
            tvName.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorBlack3));
        } else if (t.isReceived()) {
            // 目前已签到
            ivTaskFlag.setImageResource(R.mipmap.ic_task_week_finished);
            tvName.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorBlack3));
        } else {
            // 未签到
            ivTaskFlag.setImageResource(R.mipmap.ic_task_week_lucked);
            tvName.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_BABABA));
        }
    }

}
