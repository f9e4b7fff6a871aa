/*
 * Bottom-sheet dialog that lets the user pick a ranking period of type "day", "month", "week" or
 * "total" from a set of LoopView wheels, and reports the choice through OnTimeSelectListener.
 * DatePickerData supplies the type names, the year lists for each type, the month or week list for
 * a year, and the day lists. The dialog keeps one index per wheel and derives the selected year,
 * month, week and day strings from those indices. The constructor seeds every wheel once; after
 * that, changing the type or year rebuilds the dependent wheels and clamps any index that falls
 * past a shorter list. Confirming turns the selection into a date string and a display name, hands
 * them to the listener and dismisses the sheet.
 */
package com.welbeno.welsara.icartoon.view.pickerview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welbeno.welsara.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.Calendar;
import java.util.List;

/**
 * Acts as the click listener for the confirm button, which is the only view this code registers it
 * on.
 */
public class RankTimePickerBSDialog extends BottomSheetDialog implements View.OnClickListener {

    private LoopView typeLoop;
    private LoopView yearLoop;
    private LoopView endYearLoop;
    private LoopView threeLevelEndLoop;
    private LoopView monthLoop;
    private LoopView dayLoop;
    private LoopView weekLoop;
    private TextView confirmButton;

    private View contentView;
    private Context context;
    private DatePickerData pickerData;
    private OnTimeSelectListener onTimeSelectListener;

    /**
     * Current selection as strings, taken from DatePickerData or from wheel item text with its
     * unit suffix stripped; onClick builds the result only from these.
     */
    private String selectedType;
    private String selectedEndYear;
    private String selectedYear;
    private String selectedMonth;
    private String selectedDay;
    private String selectedWeek;
    /**
     * Wheel positions. initData resets them all to 0 before seeding, and the refresh methods clamp
     * them to the size of the new list.
     */
    private int typeIndex = 0;
    private int yearIndex = 0;
    /**
     * Type to preselect; the constructor may replace "week" with "total".
     */
    private String defaultType;
    private int endYearIndex = 0;
    private int monthIndex = 0;
    private int threeLevelEndIndex = 0;
    private int weekIndex = 0;
    private int dayIndex = 0;

    public RankTimePickerBSDialog(@NonNull Context context, DatePickerData pickerData, String defaultType) {
        super(context);
        this.pickerData = pickerData;
        this.context = context;
        this.defaultType = defaultType;
        // A week default needs the current year's data, so without it the dialog opens on the
        // total ranking instead.
        if ("week".equals(defaultType) && !pickerData.hasCurrentYear) {
            this.defaultType = "total";
        }
        // Order matters: the listeners need the wheels found by initView, initData needs both, and
        // setContentView needs the inflated view.
        initView();
        initListeners();
        initData();
        setContentView(contentView);
    }

    private void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_picker_ranktime, null);
        confirmButton = contentView.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        typeLoop = contentView.findViewById(R.id.picker_time_type);
        yearLoop = contentView.findViewById(R.id.picker_year);
        endYearLoop = contentView.findViewById(R.id.picker_end_year);
        threeLevelEndLoop = contentView.findViewById(R.id.picker_three_level_end_time);
        monthLoop = contentView.findViewById(R.id.picker_month);
        dayLoop = contentView.findViewById(R.id.picker_day);
        weekLoop = contentView.findViewById(R.id.picker_three_level);
    }

    private void initData() {
        // Reset first so the seeding below starts from known positions even if initData runs on
        // existing state.
        typeIndex = 0;
        yearIndex = 0;
        endYearIndex = 0;
        monthIndex = 0;
        threeLevelEndIndex = 0;
        weekIndex = 0;
        dayIndex = 0;

        String tempType = null;
        // Visits every type so that wheels shared by several types get seeded. The init methods
        // fill a wheel only while its data list is null, so the first type that uses yearLoop or
        // monthLoop decides that wheel's contents.
        for (int i = 0; i < pickerData.getTypeValues().size(); i++) {
            selectedType = pickerData.getTypeName(i);

            if (selectedType.equals(defaultType)) {
                tempType = defaultType;
                typeIndex = i;
            }

            // Year comes first because the month or week list is fetched for the year at
            // yearIndex, and the day list needs both yearIndex and monthIndex.
            initYearList(selectedType);
            initMonthOrWeekList(selectedType);
            initDayList(selectedType);

            updateSelectedValues();

        }
        // If defaultType matched no type name, typeIndex is still 0 and the first type is
        // selected.
        if (!TextUtils.isEmpty(tempType)) {
            selectedType = tempType;
        } else {
            selectedType = pickerData.getTypeName(typeIndex);
        }
        updateVisibility(selectedType);
        // The type wheel is filled last so that its initial position is the final typeIndex.
        initTypeList();
    }

    private void initListeners() {
        // Switching type shows the matching wheels and rebuilds the month/week and day lists for
        // the stored yearIndex; total has no dependent list to rebuild.
        typeLoop.setLoopListener(new OnLoopItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                typeIndex = index;
                selectedType = pickerData.getTypeName(typeIndex);
                typeLoop.setVisibility(View.VISIBLE);
                updateVisibility(selectedType);
                switch (selectedType) {
                    case "day":
                        refreshMonthOrWeekList(selectedType);
                        refreshDayList(selectedType);
                        break;
                    case "month":
                        refreshMonthOrWeekList(selectedType);
                        break;
                    case "week":
                        refreshMonthOrWeekList(selectedType);
                        break;
                    case "total":
                        break;
                }
            }
        });

        // The year wheel is hidden for total, so only the dated types react here. Each one
        // re-reads the year and rebuilds the lists that depend on it.
        yearLoop.setLoopListener(new OnLoopItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                yearIndex = index;
                switch (selectedType) {
                    case "day":
                        selectedYear = pickerData.getYearValue(selectedType, yearIndex);
                        refreshMonthOrWeekList(selectedType);
                        refreshDayList(selectedType);
                        break;
                    case "month":
                        selectedYear = pickerData.getYearValue(selectedType, yearIndex);
                        refreshMonthOrWeekList(selectedType);
                        break;
                    case "week":
                        selectedYear = pickerData.getYearValue(selectedType, yearIndex);
                        refreshMonthOrWeekList(selectedType);
                        break;
                }
            }
        });

        endYearLoop.setLoopListener(new OnLoopItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                endYearIndex = index;
            }
        });

        monthLoop.setLoopListener(new OnLoopItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                monthIndex = index;
                selectedMonth = pickerData.getDateValue("day", monthIndex, selectedYear);
                // Only the day type has a list that depends on the chosen month.
                switch (selectedType) {
                    case "day":
                        refreshDayList(selectedType);
                        break;
                    case "month":
                        break;
                }
            }
        });

        threeLevelEndLoop.setLoopListener(new OnLoopItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                threeLevelEndIndex = index;
            }
        });

        weekLoop.setLoopListener(new OnLoopItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                weekIndex = index;
                selectedWeek = pickerData.getDateValue("week", weekIndex, selectedYear);
            }
        });

        dayLoop.setLoopListener(new OnLoopItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                dayIndex = index;
                // The bound check keeps a stale index from reading past a shorter list.
                if (dayLoop.getmDataList() != null && dayIndex < dayLoop.getmDataList().size()) {
                    selectedDay = dayLoop.getmDataList().get(dayIndex).replace("日", "");
                }
            }
        });
    }

    /**
     * Only the day type is handled. The wheel is seeded at the last day for the current yearIndex
     * and monthIndex, and only while it is still empty. dayIndex moves to the last position even
     * when the wheel was already filled.
     */
    private void initDayList(String type) {
        if ("day".equals(type)) {
            List<String> days = pickerData.getDays(yearIndex, monthIndex);
            dayIndex = days.size() - 1;
            if (null != dayLoop && dayLoop.getmDataList() == null) {
                dayLoop.setDataList(days);
                dayLoop.setInitPosition(dayIndex);
            }
        }
    }


    /**
     * Picks the wheel for the type and an initial index, then fills that wheel with the list for
     * the year at yearIndex, which initYearList has just set.
     */
    private void initMonthOrWeekList(String type) {
        List<String> datas = pickerData.getMonthOrWeekList(type, pickerData.getYearValue(type, yearIndex));
        LoopView loopView = null;
        int index = 0;
        switch (type) {
            case "day":
                index = monthIndex = datas.size() - 1;
                loopView = monthLoop;
                break;
            case "month":
                index = monthIndex = datas.size() - 1;
                loopView = monthLoop;
                break;
            case "week":
                // The week wheel starts on the last week only when week is the default type.
                // Otherwise it keeps weekIndex, which is 0 right after initData's reset.
                if ("week".equals(defaultType)) {
                    index = weekIndex = datas.size() - 1;
                }
                loopView = weekLoop;
                index = weekIndex;
                break;
            case "total":
                loopView = threeLevelEndLoop;
                index = threeLevelEndIndex;
                break;
        }
        // Only an empty wheel is filled, so a later type sharing monthLoop cannot overwrite the
        // list seeded by the first one.
        if (null != loopView && loopView.getmDataList() == null) {
            loopView.setDataList(datas);
            loopView.setInitPosition(index);
        }
    }


    private void initYearList(String type) {
        List<String> years = pickerData.getYearList(type);
        LoopView loopView = null;
        int index = 0;
        switch (type) {
            case "day":
                index = yearIndex = years.size() - 1;
                loopView = yearLoop;
                break;
            case "month":
                index = yearIndex = years.size() - 1;
                loopView = yearLoop;
                break;
            case "week":
                index = yearIndex = years.size() - 1;
                loopView = yearLoop;
                break;
            // Total uses its own wheel and keeps endYearIndex, which is 0 after the reset, rather
            // than jumping to the last year.
            case "total":
                loopView = endYearLoop;
                index = endYearIndex;
                break;
        }
        if (null != loopView && loopView.getmDataList() == null) {
            loopView.setDataList(years);
            loopView.setInitPosition(index);
        }
    }


    private void initTypeList() {
        typeLoop.setDataList(pickerData.getTypeValues());
        typeLoop.setInitPosition(typeIndex);
    }


    /**
     * Replaces the day wheel's list for the current yearIndex and monthIndex and keeps dayIndex
     * inside it. The wheel's own position is moved only when the wheel was empty or the index had
     * to be clamped.
     */
    private void refreshDayList(String type) {
        LoopView loopView = dayLoop;
        List<String> days = pickerData.getDays(yearIndex, monthIndex);
        // An empty or missing list leaves the wheel, dayIndex and selectedDay as they were.
        if (loopView == null || days == null || days.size() == 0) {
            return;
        }
        boolean fixPositionFlag = false;
        // Example: with the 31st chosen (index 30) and a new month of 30 days, dayIndex becomes 29
        // and the wheel is moved there.
        if (dayIndex >= days.size()) {
            fixPositionFlag = true;
            dayIndex = days.size() - 1;
        }
        int index = dayIndex;
        boolean notInit = loopView.getmDataList() == null;
        loopView.setDataList(days);
        if (notInit || fixPositionFlag) {
            loopView.setInitPosition(index);
        }
        if (index >= 0) {
            // Stores the day without its "日" suffix, matching the dayLoop listener.
            selectedDay = days.get(index).replace("日", "");
        }
        loopView.refresh();
    }

    /**
     * Same approach as refreshDayList, but for the month wheel (day and month types) or the week
     * wheel (week type).
     */
    private void refreshMonthOrWeekList(String type) {
        LoopView loopView = null;
        // The list is fetched before the type is checked. For total, no wheel is chosen, so the
        // method returns without touching any wheel.
        List<String> datas = pickerData.getMonthOrWeekList(type, pickerData.getYearValue(type, yearIndex));
        if (datas == null || datas.size() == 0) {
            return;
        }
        boolean fixPositionFlag = false;
        int index = 0;
        switch (type) {
            case "day":
                loopView = monthLoop;
                // Example: monthIndex 11 with only 6 months listed for the new year gives
                // monthIndex 5, and the wheel is repositioned.
                if (monthIndex >= datas.size()) {
                    fixPositionFlag = true;
                    monthIndex = datas.size() - 1;
                }
                index = monthIndex;
                if (index >= 0) {
                    selectedMonth = datas.get(index).replace("月", "");
                }
                break;
            case "month":
                loopView = monthLoop;
                if (monthIndex >= datas.size()) {
                    fixPositionFlag = true;
                    monthIndex = datas.size() - 1;
                }
                index = monthIndex;
                if (index >= 0) {
                    selectedMonth = datas.get(index).replace("月", "");
                }
                break;
            case "week":
                loopView = weekLoop;
                if (weekIndex >= datas.size()) {
                    fixPositionFlag = true;
                    weekIndex = datas.size() - 1;
                }
                index = weekIndex;
                if (index >= 0) {
                    // Week items are kept whole, unlike month items, which lose their "月" suffix.
                    selectedWeek = datas.get(index);
                }
                break;
        }
        if (loopView == null) {
            return;
        }
        boolean notInit = loopView.getmDataList() == null;
        loopView.setDataList(datas);
        if (notInit || fixPositionFlag) {
            loopView.setInitPosition(index);
        }
        loopView.refresh();
    }


    /**
     * Recomputes the selection strings for selectedType from the stored indices. Year, month and
     * week come from DatePickerData; the day is read from the day wheel's own list. Total has
     * nothing to derive.
     */
    public void updateSelectedValues() {
        switch (selectedType) {
            case "day":
                selectedYear = pickerData.getYearValue(selectedType, yearIndex);
                selectedMonth = pickerData.getDateValue("day", monthIndex, selectedYear);
                if (dayLoop.getmDataList() != null && dayIndex < dayLoop.getmDataList().size()) {
                    selectedDay = dayLoop.getmDataList().get(dayIndex).replace("日", "");
                }
                break;
            case "month":
                selectedYear = pickerData.getYearValue(selectedType, yearIndex);
                selectedMonth = pickerData.getDateValue("month", monthIndex, selectedYear);
                break;
            case "week":
                selectedYear = pickerData.getYearValue(selectedType, yearIndex);
                selectedWeek = pickerData.getDateValue("week", weekIndex, selectedYear);
                break;
        }

    }


    /**
     * Shows only the wheels the type uses. Unused wheels are made INVISIBLE, which keeps their
     * layout space, except the day wheel in month mode, which is GONE. requestLayout makes the
     * month and day wheels re-measure after the change.
     */
    public void updateVisibility(String type) {
        switch (type) {
            case "day":
                yearLoop.setVisibility(View.VISIBLE);
                monthLoop.setVisibility(View.VISIBLE);
                dayLoop.setVisibility(View.VISIBLE);
                monthLoop.requestLayout();
                dayLoop.requestLayout();
                endYearLoop.setVisibility(View.INVISIBLE);
                threeLevelEndLoop.setVisibility(View.INVISIBLE);
                weekLoop.setVisibility(View.INVISIBLE);
                break;
            case "month":
                yearLoop.setVisibility(View.VISIBLE);
                monthLoop.setVisibility(View.VISIBLE);
                dayLoop.setVisibility(View.GONE);
                monthLoop.requestLayout();
                dayLoop.requestLayout();
                endYearLoop.setVisibility(View.INVISIBLE);
                threeLevelEndLoop.setVisibility(View.INVISIBLE);
                weekLoop.setVisibility(View.INVISIBLE);
                break;
            case "week":
                yearLoop.setVisibility(View.VISIBLE);
                weekLoop.setVisibility(View.VISIBLE);
                monthLoop.setVisibility(View.INVISIBLE);
                dayLoop.setVisibility(View.INVISIBLE);
                endYearLoop.setVisibility(View.INVISIBLE);
                threeLevelEndLoop.setVisibility(View.INVISIBLE);
                break;
            case "total":
                endYearLoop.setVisibility(View.VISIBLE);
                threeLevelEndLoop.setVisibility(View.VISIBLE);
                yearLoop.setVisibility(View.INVISIBLE);
                monthLoop.setVisibility(View.INVISIBLE);
                dayLoop.setVisibility(View.INVISIBLE);
                weekLoop.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Shows the sheet, then puts the type, year, month, day and week wheels back on the stored
     * indices.
     */
    public void showWithPosition() {
        show();
        typeLoop.setInitPosition(typeIndex);
        yearLoop.setInitPosition(yearIndex);
        monthLoop.setInitPosition(monthIndex);
        dayLoop.setInitPosition(dayIndex);
        weekLoop.setInitPosition(weekIndex);
    }

    /**
     * Builds a date string and a display name from the selection strings for the current type,
     * passes them to the listener, then dismisses.
     */
    @Override
    public void onClick(View v) {
        if (v == contentView) {
            dismiss();
        } else if (v == confirmButton) {
            // Without a listener, confirming still dismisses the sheet but reports nothing.
            if (onTimeSelectListener != null) {
                String date = "";
                String dateName = "";
                switch (selectedType) {
                    case "day":
                        date = selectedYear + "-" + selectedMonth + "-" + selectedDay;
                        dateName = date;
                        break;
                    case "month":
                        // A month result ends on a day: today for the current month, otherwise the
                        // month's last day. "01" remains only when the year or month string is
                        // empty.
                        String day = "01";
                        if (!TextUtils.isEmpty(selectedYear) && !TextUtils.isEmpty(selectedMonth)) {
                            // Both strings must be plain integers here, or parseInt throws
                            // NumberFormatException.
                            boolean isCurrentMonth = Integer.parseInt(selectedYear) == pickerData.currentYear && Integer.parseInt(selectedMonth) == pickerData.currentMonth;
                            if (isCurrentMonth) {
                                day = pickerData.padTwoDigits(pickerData.currentDay);
                            } else {
                                Calendar c = Calendar.getInstance();
                                c.set(Calendar.YEAR, Integer.parseInt(selectedYear));
                                // The day is set to 1 before the month so that the pending fields
                                // form a valid date; a calendar on the 31st moved to month 2 would
                                // otherwise resolve into the following month. For February 2023
                                // the maximum is 28, so day becomes "28".
                                c.set(Calendar.DAY_OF_MONTH, 1);
                                c.set(Calendar.MONTH, Integer.parseInt(selectedMonth) - 1);
                                // reading a field makes the calendar recompute after the sets
                                c.get(Calendar.WEEK_OF_YEAR);
                                int actualMaximum = c.getActualMaximum(Calendar.DAY_OF_MONTH);
                                // No padding is needed because every month has at least 28 days.
                                day = String.valueOf(actualMaximum);
                            }
                        }
                        date = selectedYear + "-" + selectedMonth + "-" + day;
                        dateName = selectedYear + "年" + selectedMonth + "月";
                        break;
                    case "week":
                        String start_date = "";
                        if (!TextUtils.isEmpty(selectedWeek)) {
                            // Only a value with exactly one hyphen is used. Its second part has
                            // dots turned into hyphens, so "12.25-12.31" gives "12-31" and the
                            // date becomes year + "-12-31".
                            String[] splitWeek = selectedWeek.split("-");
                            if (splitWeek.length == 2) {
                                start_date = splitWeek[1].replace(".", "-");
                            }
                        }
                        date = selectedYear + "-" + start_date;
                        // The week number shown is the 1-based wheel position, so index 0 is week
                        // 1.
                        dateName = selectedYear + "年第" + (this.weekIndex + 1) + "周";
                        break;
                    case "total":
                        // Total reports the current date from DatePickerData.
                        date = pickerData.getCurrentDate();
                        dateName = "总榜";
                        break;
                }
                // type is the raw type key, as used in the switches above.
                onTimeSelectListener.onTimeSelected(selectedType, date, dateName);
            }

            dismiss();
        }
    }

    public View getContentView() {
        return contentView;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener onTimeSelectListener) {
        this.onTimeSelectListener = onTimeSelectListener;
    }

    /**
     * Receives the type key, the date string and the display name built in onClick.
     */
    public interface OnTimeSelectListener {
        void onTimeSelected(String type, String date_value, String date_name);
    }
}
