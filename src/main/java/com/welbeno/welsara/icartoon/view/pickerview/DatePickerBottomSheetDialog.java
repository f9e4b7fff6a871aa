/*
 * Shows a bottom-sheet dialog with year, month and day wheels for picking a calendar date, and
 * reports the result as numbers and as a yyyy-MM-dd string. The Builder gathers the year range,
 * starting date, button texts, colours and sizes, and build rejects a minimum year above the
 * maximum. The constructor copies these values, turns the starting date into three indices with
 * setDate and then calls initView. initView styles the buttons, fills the year and month wheels,
 * derives the day list and installs the listeners. Year and month changes rebuild the day list
 * through updateDays, and onClick turns the indices back into a date.
 */
package com.welbeno.welsara.icartoon.view.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welbeno.welsara.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DatePickerBottomSheetDialog extends BottomSheetDialog implements View.OnClickListener {

    /**
     * The lower bound the Builder uses when setMinYear is not called.
     */
    private static final int MIN_YEAR = 1900;

    public View rootView;
    public TextView cancelButton;
    public TextView confirmButton;

    public LoopView yearPicker;
    public LoopView monthPicker;
    public LoopView dayPicker;

    public View pickerContainer;

    /**
     * These are offsets, not calendar values: the year is minYear + yearIndex, the month is
     * monthIndex + 1 and the day is dayIndex + 1.
     */
    private int yearIndex = 0;
    private int monthIndex = 0;
    private int dayIndex = 0;

    List<String> yearList = new ArrayList<>();
    List<String> monthList = new ArrayList<>();
    List<String> dayList = new ArrayList<>();

    private int maxYear;
    private int minYear;
    private String cancelText;
    private String confirmText;
    private int cancelColor;
    private int confirmColor;
    private int textSize;
    private int itemTextSize;

    private Context context;
    private OnDateSelectedListener listener;



    private void initYearAndMonthLists() {
        // Example: minYear 1900 and maxYear 2026 give 126 entries, 1900 to 2025, so the list
        // covers minYear up to maxYear - 1.
        int countYears = maxYear - minYear;
        for (int i = 0; i < countYears; i++) {
            yearList.add(padTwoDigits(minYear + i));
        }
        // Month labels run 01 to 12, and position i stands for month i + 1, matching Calendar's
        // zero-based MONTH.
        for (int i = 0; i < 12; i++) {
            monthList.add(padTwoDigits(i + 1));
        }
        yearPicker.setDataList((ArrayList<String>) yearList);
        yearPicker.setInitPosition(yearIndex);
        monthPicker.setDataList((ArrayList<String>) monthList);
        monthPicker.setInitPosition(monthIndex);
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        // The day is set to 1 before the year and month. Otherwise a current day such as the 31st
        // would roll the calendar into March when February is set, and the next line would return
        // March's length.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        dayList = new ArrayList<>();
        calendar.set(Calendar.YEAR, minYear + yearIndex);
        calendar.set(Calendar.MONTH, monthIndex);
        // Example: yearIndex 124 with minYear 1900 is 2024, and monthIndex 1 is February, so
        // maxDays is 29 and the list runs 01 to 29.
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        for (int i = 0; i < maxDays; i++) {
            dayList.add(padTwoDigits(i + 1) + "");
        }
        dayPicker.setDataList((ArrayList<String>) dayList);
        // Keep the day inside the new month, as the wheel shows it (29 February turned to 2001 is the 28th).
        dayIndex = Math.min(dayIndex, maxDays - 1);
        dayPicker.setInitPosition(dayIndex);
    }

    /**
     * setDate has already run by now, so the wheels open on the Builder's date. Custom button
     * texts replace the layout's text only when they are non-empty.
     */
    private void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_date, null);
        cancelButton = (TextView) rootView.findViewById(R.id.btn_cancel);
        cancelButton.setTextColor(cancelColor);
        cancelButton.setTextSize(textSize);

        confirmButton = (TextView) rootView.findViewById(R.id.btn_confirm);
        confirmButton.setTextColor(confirmColor);
        confirmButton.setTextSize(textSize);

        yearPicker = (LoopView) rootView.findViewById(R.id.picker_year);
        monthPicker = (LoopView) rootView.findViewById(R.id.picker_month);
        dayPicker = (LoopView) rootView.findViewById(R.id.picker_day);
        pickerContainer = rootView.findViewById(R.id.container_picker);

        // 设置滚轮滚动监听
        yearPicker.setLoopListener(new OnLoopItemSelectedListener() {
            @Override
            public void onItemSelected(int item) {
                yearIndex = item;
                updateDays();
            }
        });
        // 设置滚轮滚动监听
        monthPicker.setLoopListener(new OnLoopItemSelectedListener() {
            @Override
            public void onItemSelected(int item) {
                monthIndex = item;
                updateDays();
            }
        });
        // 设置滚轮滚动监听
        dayPicker.setLoopListener(new OnLoopItemSelectedListener() {
            @Override
            public void onItemSelected(int item) {
                dayIndex = item;
            }
        });

        // The year and month wheels must hold their lists before updateDays runs, since it reads
        // yearIndex and monthIndex to size the day wheel.
        initYearAndMonthLists();
        updateDays();
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        rootView.setOnClickListener(this);

        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }
        setContentView(rootView);
    }

    /**
     * Fills the three indices from a yyyy-MM-dd string, and an empty or unparseable string leaves
     * them unchanged. It moves the wheels only when called before initView, which is where their
     * starting positions are set. Example: "2024-03-15" with minYear 1900 gives indices 124, 2 and
     * 14.
     */
    public void setDate(String date) {
        if (!TextUtils.isEmpty(date)) {
            long millis = parseDate(date);
            Calendar instance = Calendar.getInstance(Locale.CHINA);
            if (millis != -1) {
                instance.setTimeInMillis(millis);
                yearIndex = instance.get(Calendar.YEAR) - minYear;
                monthIndex = instance.get(Calendar.MONTH) ;
                dayIndex = instance.get(Calendar.DAY_OF_MONTH) - 1;
            }
        }
    }



    /**
     * Returns the milliseconds of local midnight for that date, or -1 when parsing fails, after
     * the stack trace is printed.
     */
    public static long parseDate(String dateStr) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date date = null;
        try {
            date = simpleDateFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date != null ? date.getTime() : -1;
    }

    /**
     * Today's date in the same yyyy-MM-dd form that parseDate reads. The Builder uses it as the
     * default starting date.
     */
    public static String getToday() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date date = new Date();
        return simpleDateFormat.format(date);
    }


    /**
     * The context argument goes only to the superclass, and inflation uses the Builder's context.
     * setDate must run before initView because the wheels take their starting positions from the
     * indices it sets.
     */
    public DatePickerBottomSheetDialog(@NonNull Context context, Builder builder) {
        super(context);
        minYear = builder.minYear;
        maxYear = builder.maxYear;
        cancelText = builder.cancelText;
        confirmText = builder.confirmText;
        this.context = builder.context;
        this.listener = builder.listener;
        this.cancelColor = builder.cancelColor;
        this.confirmColor = builder.confirmColor;
        this.textSize = builder.textSize;
        this.itemTextSize = builder.itemTextSize;
        setDate(builder.selectedDate);
        initView();

    }

    @Override
    public void onClick(View v) {

        if (v == rootView || v == cancelButton) {
            dismiss();
        } else if (v == confirmButton) {
            if (listener != null) {
                // Example: yearIndex 124, monthIndex 2 and dayIndex 14 with minYear 1900 report
                // 2024, 3, 15 and "2024-03-15".
                int year = minYear + yearIndex;
                int month = monthIndex + 1;
                int day = dayIndex + 1;
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(String.valueOf(year)).append("-").append(padTwoDigits(month)).append("-").append(padTwoDigits(day));
                listener.onDateSelected(year, month, day, stringBuffer.toString());
            }
            dismiss();
        }
    }


    /**
     * 创建时间选择器的构建器
     */
    public static class Builder {

        private Context context;

        private OnDateSelectedListener listener;

        // 默认可选年份范围：1900 - 今年+1
        private int maxYear;
        private int minYear;

        // 默认选中项
        private String confirmText;
        private String cancelText;
        /**
         * Computed when the Builder is created, so a Builder kept past midnight still starts on
         * the day it was made.
         */
        private String selectedDate = getToday();

        private int cancelColor = Color.parseColor("#999999");
        private int confirmColor = Color.parseColor("#303F9F");

        /**
         * Applied to both buttons through TextView.setTextSize, which reads the number as scaled
         * pixels.
         */
        private int textSize = 32;
        private int itemTextSize = 50;

        public Builder(Context context, OnDateSelectedListener listener) {
            this.minYear = MIN_YEAR;
            // The upper bound is next year and the year list stops one below it, so by default the
            // wheel ends at the current year.
            maxYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
            cancelText = "Cancel";
            confirmText = "Confirm";


            this.context = context;
            this.listener = listener;
        }

        /**
         * 按钮文字大小
         */
        public Builder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        /**
         * 取消按钮文字颜色
         */
        public Builder setCancelColor(int color) {
            this.cancelColor = color;
            return this;
        }

        /**
         * 确认按钮的文字颜色
         */
        public Builder setConfirmColor(int color) {
            this.confirmColor = color;
            return this;
        }

        /**
         * 初始化时间
         */
        public Builder setSelectedDate(String dateStr) {
            this.selectedDate = dateStr;
            return this;
        }

        /**
         * 最大可选年份
         */
        public Builder setMaxYear(int maxYear) {
            this.maxYear = maxYear;
            return this;
        }

        /**
         * 最小可选年份
         */
        public Builder setMinYear(int minYear) {
            this.minYear = minYear;
            return this;
        }

        /**
         * 取消按钮文字
         */
        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        /**
         * 确认按钮文字
         */
        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }


        /**
         * 创建时间选择器
         *
         * @return 时间选择器控件
         */
        public DatePickerBottomSheetDialog build() {
            // Only the order of the bounds is checked, so equal bounds pass.
            if (minYear > maxYear) {
                throw new IllegalArgumentException();
            }
            return new DatePickerBottomSheetDialog(context, this);
        }

        public Builder setItemTextSize(int itemTextSize) {
            this.itemTextSize = itemTextSize;
            return this;
        }
    }

    /**
     * 时间选择监听接口
     */
    public interface OnDateSelectedListener {
        /**
         * month and day are calendar numbers starting at 1, and date carries the same value as
         * yyyy-MM-dd.
         */
        void onDateSelected(int year, int month, int day, String date);
    }


    /**
     * sp -> px
     *
     * @param mContext 上下文对象
     * @param spValue 尺寸值
     * @return 转换后的值
     */
    public static int spToPx(Context mContext, int spValue) {
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 15 sp at scale 1.5
        // is 22.5, plus 0.5 is 23.0, which casts to 23.
        final float scale = mContext.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }


    /**
     * 小于10补零
     */
    public static String padTwoDigits(int value) {
        // Four-digit years pass through unchanged, so 1900 gives "1900" while month 3 gives "03".
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
