/*
 * Shows a bottom-sheet dialog with year, month and day wheels whose entries come from a
 * SimpleDatePickerData built from the Builder's year list and its millis formatted as yyyy-MM-dd.
 * The constructor copies title, millis and years from the Builder. initView then inflates the
 * layout, creates the data provider, fills the wheels through initPickers and installs click
 * handling. Wheel listeners keep the index fields and the year, month and day strings in step: a
 * year change refreshes months and then days, and a month change refreshes days. Confirm hands the
 * three indices and the joined year, month and day strings to the listener.
 */
package com.welbeno.welsara.icartoon.view.pickerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welbeno.welsara.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 有底部弹出菜单样式的数据时间选择器
 *
 * 使用建造器模式，可通过builder设置相关参数
 */
public class DataDetailPickerTimeBottomSheetDialog extends BottomSheetDialog implements View.OnClickListener {

    /**
     * Tapping it dismisses the dialog without a callback.
     */
    public View rootView;// 根布局，点击后关闭
    public TextView titleView;// 标题
    public TextView confirmButton;// 确认按钮

    public LoopView yearPicker;// 自定义控件：滚轮
    public LoopView monthPicker;// 自定义控件：滚轮
    public LoopView dayPicker;// 自定义控件：滚轮

    public View pickerContainer;// 包裹滚轮的容器

    private int yearIndex = 0;
    private int monthIndex = 0;
    private int dayIndex = 0;

    /**
     * 上下文对象
     */
    private Context context;

    /**
     * 时间选择后回调接口
     */
    private OnTimeSelectedListener listener;
    private String title;
    /**
     * Kept in step with the wheels so that confirm can join them. dayValue holds the day label
     * with its 日 suffix removed.
     */
    private String yearValue;
    private String monthValue;
    private String dayValue;

    private SimpleDatePickerData dataProvider;


    /**
     * Passed to the data provider as a yyyy-MM-dd string.
     */
    private long millis;

    /**
     * Supplied by the Builder and handed to the data provider. It is null if setYears was never
     * called.
     */
    private ArrayList<Integer> years;

    private void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_data_detail_picker_time, null);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        titleView.setText(title);
        confirmButton = (TextView) rootView.findViewById(R.id.btn_confirm);
        yearPicker = (LoopView) rootView.findViewById(R.id.picker_year);
        monthPicker = (LoopView) rootView.findViewById(R.id.picker_month);
        dayPicker = (LoopView) rootView.findViewById(R.id.picker_day);
        pickerContainer = rootView.findViewById(R.id.container_picker);

        // 设置滚轮滚动监听
        yearPicker.setLoopListener(new OnLoopItemSelectedListener() {
            @Override
            public void onItemSelected(int item) {
                yearIndex = item;
                // Months are refreshed before days because updateDays reads monthIndex, which
                // updateMonths may pull back inside the new month list.
                yearValue = dataProvider.getYearValue(yearIndex);
                updateMonths();
                updateDays();
            }
        });
        // 设置滚轮滚动监听
        monthPicker.setLoopListener(new OnLoopItemSelectedListener() {
            @Override
            public void onItemSelected(int item) {
                monthIndex = item;
                monthValue = dataProvider.getMonthValue(monthIndex, yearValue);
                updateDays();
            }
        });
        // 设置滚轮滚动监听
        dayPicker.setLoopListener(new OnLoopItemSelectedListener() {
            @Override
            public void onItemSelected(int item) {
                dayIndex = item;
                // Only updates dayValue when the position lies inside the current day list.
                // Otherwise the previous value stays.
                if (dayPicker.getmDataList() != null && dayIndex < dayPicker.getmDataList().size()) {
                    dayValue = dayPicker.getmDataList().get(dayIndex).replace("日", "");
                }
            }
        });

        // Must be created before initPickers, which reads every list from it. The wheel listeners
        // use it too.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        dataProvider = new SimpleDatePickerData(years, simpleDateFormat.format(new Date(millis)));

        // 初始化时间数据
        initPickers();
        confirmButton.setOnClickListener(this);
        rootView.setOnClickListener(this);
        setContentView(rootView);
    }

    /**
     * 初始化滚轮的年月日信息
     * 默认选中各列表的最后一项
     */
    private void initPickers() {
        //初始化年
        List<String> years = dataProvider.getYearList();
        // This local list shadows the field years, which serves only as input to the data
        // provider. Each wheel starts on its last entry, and a null list leaves that wheel
        // unfilled with its index unchanged.
        if (years != null) {
            yearIndex = years.size() - 1;
            yearValue = dataProvider.getYearValue(yearIndex);
            yearPicker.setDataList(years);
            yearPicker.setInitPosition(yearIndex);
        }

        //初始化月
        List<String> months = dataProvider.getMonthList(yearValue);
        if (months != null) {
            monthIndex = months.size() - 1;
            monthValue = dataProvider.getMonthValue(monthIndex, yearValue);
            monthPicker.setDataList(months);
            monthPicker.setInitPosition(monthIndex);
        }

        //初始化日
        List<String> days = dataProvider.getDays(yearIndex, monthIndex);
        if (days != null) {
            dayIndex = days.size() - 1;
            dayValue = days.get(days.size() - 1).replace("日", "");
            dayPicker.setDataList(days);
            dayPicker.setInitPosition(dayIndex);
        }
    }


    /**
     * 滚动年或月份滚轮，动态更新日
     */
    private void updateDays() {
        // Example: dayIndex 30 (the 31st) with a new list of 30 entries makes lastRow true, so the
        // wheel moves to index 29. A null or empty list leaves the wheel and dayValue as they
        // were.
        List<String> days = dataProvider.getDays(yearIndex, monthIndex);
        if (days == null || days.size() == 0) {
            return;
        }
        boolean lastRow = dayIndex >= days.size();
        dayPicker.setDataList(days);
        if (lastRow) {
            dayIndex = days.size() - 1;
            dayPicker.setInitPosition(dayIndex);
        }
        if (dayIndex >= 0) {
            dayValue = days.get(dayIndex).replace("日", "");
        }
        dayPicker.refresh();
    }


    /**
     * 滚动年到不同范围，动态更新月
     */
    private void updateMonths() {
        List<String> months = dataProvider.getMonthList(yearValue);
        if (months == null || months.size() == 0) {
            return;
        }
        // Same clamping as updateDays: a month index past the new list moves to its last entry.
        // The stored month string here is the label with 月 removed.
        boolean last = monthIndex >= months.size();
        monthPicker.setDataList(months);
        if (last) {
            monthIndex = months.size() - 1;
            monthPicker.setInitPosition(monthIndex);
        }
        if (monthIndex >= 0) {
            monthValue = months.get(monthIndex).replace("月", "");
        }
        monthPicker.refresh();
    }

    /**
     * Formats with the default locale and parses the four-digit year back into an int.
     */
    private int getYear(Date mTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy");
        return Integer.parseInt(format.format(mTime));
    }

    /**
     * Returns null when the text does not match yyyyMM, after printing the stack trace.
     */
    public Date parseDate(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMM");
        Date date2 = null;
        try {
            date2 = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date2;
    }

    /**
     * The context parameter only reaches the superclass, and inflation uses the Builder's context.
     * The fields must be set before initView, which reads title, millis and years.
     */
    public DataDetailPickerTimeBottomSheetDialog(@NonNull Context context, Builder builder) {
        super(context);
        this.context = builder.context;
        this.listener = builder.listener;
        this.title = builder.title;
        this.millis = builder.millis;
        this.years = builder.years;

        initView();

    }

    @Override
    public void onClick(View v) {

        if (v == rootView) {
            dismiss();
        } else if (v == confirmButton) {
            if (listener != null) {
                Date date = new Date(millis);
                int year1 = getYear(date);
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(String.valueOf(year1)).append(padTwoDigits(monthIndex + 1)).append(padTwoDigits(dayIndex + 1));
                // The date string is a plain concatenation of the three strings with no separator,
                // so its shape follows the labels from the data provider.
                listener.onTimeSelected(yearIndex, monthIndex, dayIndex, yearValue + monthValue + dayValue);
            }
            dismiss();
        }
    }

    /**
     * 创建时间选择器的构建器
     */
    public static class Builder {

        private Context context;

        private OnTimeSelectedListener listener;
        private long millis;
        private String title;

        private ArrayList<Integer> years;

        public Builder(Context context, OnTimeSelectedListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public DataDetailPickerTimeBottomSheetDialog build() {
            return new DataDetailPickerTimeBottomSheetDialog(context, this);
        }

        /**
         * If never set, this stays 0, the epoch, which is then what the data provider receives as
         * the date.
         */
        public Builder setMillis(long millis) {
            this.millis = millis;
            return this;
        }

        public Builder setYears(ArrayList<Integer> years) {
            this.years = years;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }
    }

    /**
     * 时间选择监听接口
     */
    public interface OnTimeSelectedListener {
        /**
         * The first three arguments are wheel positions, not calendar numbers.
         */
        void onTimeSelected(int mTwoYears, int mMonth, int mDay, String date);
    }

    /**
     * 小于10补零
     */
    public static String padTwoDigits(int value) {
        // Example: 7 gives "07" and 12 gives "12".
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
