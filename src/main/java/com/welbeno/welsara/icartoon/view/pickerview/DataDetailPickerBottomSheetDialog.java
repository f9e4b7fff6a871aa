/*
 * Shows a bottom-sheet dialog with three wheels (a date range, a grouping unit and a sort order)
 * and reports the chosen positions when the confirm button is tapped. The Builder carries the
 * context, listener and starting positions into the constructor, which copies them and then runs
 * initView. initView inflates the layout, hooks each wheel's listener to its index field, fills
 * the wheels through initData and makes the layout the dialog's content. The three index fields
 * are the only selection state: wheel listeners write them and onClick reads them.
 */
package com.welbeno.welsara.icartoon.view.pickerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welbeno.welsara.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 有底部弹出菜单样式的数据时间选择器
 * 使用建造器模式，可通过builder设置相关参数
 */
public class DataDetailPickerBottomSheetDialog extends BottomSheetDialog implements View.OnClickListener {

    /**
     * Tapping this root view dismisses the dialog without calling the listener, because onClick
     * handles it apart from the confirm button.
     */
    public View rootView;// 根布局，点击后关闭

    public LoopView rangePicker;// 自定义控件：滚轮
    public LoopView unitPicker;// 自定义控件：滚轮
    public LoopView orderPicker;// 自定义控件：滚轮

    public TextView confirmButton;// 确认按钮


    public View containerPicker;// 包裹滚轮的容器

    /**
     * 上下文对象
     */
    private Context context;

    /**
     * 选择后回调接口
     */
    private OnDataSelectedListener listener;

    /**
     * Starts at 1, the second entry of rangeList, but the constructor replaces it with the
     * Builder's value before any wheel is built.
     */
    private int rangeIndex = 1;

    private int unitIndex = 0;

    private int orderIndex = 0;


    /**
     * Filled once by initData. List positions are the indices the listener receives, so reordering
     * entries changes what callers get.
     */
    List<String> rangeList = new ArrayList<>();// 数据容器
    List<String> unitList = new ArrayList<>();// 数据容器
    List<String> orderList = new ArrayList<>();// 数据容器



    /**
     * Must run after initView has bound the three wheels, since it ends by handing each list and
     * its starting index to them. Range positions run 0 to 7, unit 0 to 2 and order 0 to 1, and a
     * Builder index is passed to setInitPosition as it is.
     */
    private void initData() {

        rangeList.add(context.getResources().getString(R.string.data_detail_zidinyi));// 自定义
        rangeList.add(context.getResources().getString(R.string.data_detail_7tian));// 7天
        rangeList.add(context.getResources().getString(R.string.data_detail_thisweek));// 本周
        rangeList.add(context.getResources().getString(R.string.data_detail_lastweek));// 上周
        rangeList.add(context.getResources().getString(R.string.data_detail_30tian));// 30天
        rangeList.add(context.getResources().getString(R.string.data_detail_thismonth));// 本月
        rangeList.add(context.getResources().getString(R.string.data_detail_lastmonth));// 上月
        rangeList.add(context.getResources().getString(R.string.data_detail_90tian));// 90天

        unitList.add(context.getResources().getString(R.string.data_detail_by_day));// 天
        unitList.add(context.getResources().getString(R.string.data_detail_by_week));// 周
        unitList.add(context.getResources().getString(R.string.data_detail_by_month));// 月

        orderList.add(context.getResources().getString(R.string.data_detail_by_up));
        orderList.add(context.getResources().getString(R.string.data_detail_by_down));


        rangePicker.setDataList(rangeList);
        rangePicker.setInitPosition(rangeIndex);
        unitPicker.setDataList(unitList);
        unitPicker.setInitPosition(unitIndex);
        orderPicker.setDataList(orderList);
        orderPicker.setInitPosition(orderIndex);
    }

    private void initView() {
        // The layout's wheel ids are reused: the range wheel is picker_year, the unit wheel
        // picker_month and the order wheel picker_day.
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_data_detail_picker, null);

        confirmButton = (TextView) rootView.findViewById(R.id.btn_confirm);
        rangePicker = (LoopView) rootView.findViewById(R.id.picker_year);
        unitPicker = (LoopView) rootView.findViewById(R.id.picker_month);
        orderPicker = (LoopView) rootView.findViewById(R.id.picker_day);

        containerPicker = rootView.findViewById(R.id.container_picker);

        // 设置滚轮滚动监听
        rangePicker.setLoopListener(new OnLoopItemSelectedListener() {
            @Override
            public void onItemSelected(int item) {
                rangeIndex = item;
            }
        });
        // 设置滚轮滚动监听
        unitPicker.setLoopListener(new OnLoopItemSelectedListener() {
            @Override
            public void onItemSelected(int item) {
                unitIndex = item;
            }
        });
        // 设置滚轮滚动监听
        orderPicker.setLoopListener(new OnLoopItemSelectedListener() {
            @Override
            public void onItemSelected(int item) {
                orderIndex = item;
            }
        });
        // 初始化数据
        initData();
        confirmButton.setOnClickListener(this);
        rootView.setOnClickListener(this);
        setContentView(rootView);
    }


    /**
     * The context argument goes only to the superclass, while inflation and string lookup use the
     * Builder's context. Indices are copied before initView so the wheels open on them.
     */
    public DataDetailPickerBottomSheetDialog(@NonNull Context context, Builder builder) {
        super(context);
        this.context = builder.context;
        this.listener = builder.listener;
        this.rangeIndex = builder.rangeIndex;
        this.unitIndex = builder.unitIndex;
        this.orderIndex = builder.orderIndex;

        initView();

    }

    @Override
    public void onClick(View v) {

        if (v == rootView) {
            String date = rangeList.get(rangeIndex);
            dismiss();
        } else if (v == confirmButton) {
            if (listener != null) {
                // The title is looked up in rangeList by position, so rangeIndex must lie in 0 to
                // 7 here.
                listener.onDataSelected(rangeList.get(rangeIndex), rangeIndex, unitIndex, orderIndex);
            }
            dismiss();
        }
    }

    /**
     * 创建选择器的构建器
     */
    public static class Builder {

        private Context context;

        private OnDataSelectedListener listener;

        // 默认选中项
        private int rangeIndex = 1;

        private int unitIndex = 0;

        private int orderIndex = 0;

        public Builder(Context context, OnDataSelectedListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /**
         * 初始选中项
         */
        public Builder setInitialPositions(int rangeIndex, int unitIndex, int orderIndex) {
            // Values are stored without any range check.
            this.rangeIndex = rangeIndex;
            this.unitIndex = unitIndex;
            this.orderIndex = orderIndex;
            return this;
        }


        /**
         * 创建选择器
         *
         * @return 选择器控件
         */
        public DataDetailPickerBottomSheetDialog build() {
            return new DataDetailPickerBottomSheetDialog(context, this);
        }
    }

    /**
     * 选择监听接口
     */
    public interface OnDataSelectedListener {
        /**
         * title is the range label at position range, and unit and order are list positions.
         */
        void onDataSelected(String title, int range, int unit, int order);
    }
}
