/*
 * Lists storage locations as tappable rows in a dialog sized to the screen width minus a margin.
 * populateItems rebuilds the rows from a list and marks the row whose path equals the current
 * path. It routes each tap to a listener along with the dialog and the tapped item. The dialog
 * does not close itself on a choice, so the listener decides whether to dismiss. setTitleText and
 * populateItems return this for chaining before show.
 */
package com.welbeno.welsara.icartoon.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.SDCardChooseBean;

import java.util.List;

/**
 * 单项选择路径列表
 */

public class PathChooseDialog extends AppCompatDialog {

    private TextView tvTitle;
    private LinearLayout llItem;


    public PathChooseDialog(@NonNull Context context) {
        super(context);
        initView();
    }

    public void initView() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.view_path_choose, null);
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        float dimension = getContext().getResources().getDimension(R.dimen.dimen_100);
        // Width is screen pixels minus dimen_100 pixels, truncated to int; height wraps the rows.
        setContentView(inflate, new ViewGroup.LayoutParams((int) (screenWidth - dimension), ViewGroup.LayoutParams.WRAP_CONTENT));
        tvTitle = findViewById(R.id.tv_title);
        llItem = findViewById(R.id.ll_items);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public PathChooseDialog populateItems(String curPath, List<SDCardChooseBean> list, OnPathChosenListener listener) {
        // Clearing first makes repeated calls replace the rows instead of appending; an empty list
        // leaves the container empty, and a null list throws in the loop.
        llItem.removeAllViews();
        for (SDCardChooseBean item : list) {
            View sd_item = LayoutInflater.from(getContext()).inflate(R.layout.view_path_item_choose, null);
            TextView sd_title = sd_item.findViewById(R.id.tv_title);
            TextView sd_path = sd_item.findViewById(R.id.tv_path);
            ImageView sd_down = sd_item.findViewById(R.id.iv_down);
            //赋值
            sd_title.setText(getContext().getString(R.string.sdcard_size, item.title, item.sizeStr));
            sd_path.setText(item.path);
            // A null or empty current path marks no row; otherwise every row with an equal path
            // gets the chosen icon, so duplicate paths are all marked.
            if (!TextUtils.isEmpty(curPath) && curPath.equals(item.path)) {
                //原本的路径 和 被赋值的是同一目录 选定
                sd_down.setImageResource(R.mipmap.pay_type_choose);
            } else {
                sd_down.setImageResource(R.mipmap.pay_type_un_choose);
            }
            //点击事件
            sd_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener makes the rows inert; the item captured here is the one
                    // belonging to this row.
                    if (listener != null) {
                        listener.onPathChosen(PathChooseDialog.this,item);
                    }
                }
            });
            //添加到布局
            llItem.addView(sd_item);
        }
        return this;
    }

    @Override
    public void show() {
        // Show failures are printed and swallowed rather than thrown to the caller.
        try {
            super.show();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public PathChooseDialog setTitleText(CharSequence title) {
        tvTitle.setText(title);
        return this;
    }

    public interface OnPathChosenListener {
        void onPathChosen(Dialog dialog, SDCardChooseBean sdCardChoose);
    }
}
