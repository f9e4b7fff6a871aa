/*
 * Bottom sheet dialog for picking a ranking period: a type wheel plus year, month and day wheels
 * whose contents and visibility depend on the chosen type name (day, week, month or total). The
 * Builder collects options and defaults, and the constructor first maps the default type and date
 * to zero-based wheel indices, then inflates the layout and fills the wheels. Each wheel listener
 * writes the shared index fields and rebuilds dependent lists, so a year or month change
 * recomputes the day list. On confirm, the indices are turned back into a year, month, day and a
 * yyyy-MM-dd string passed to OnDateSelectedListener; cancel or a tap on the root view just
 * dismisses.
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
import com.welbeno.welsara.icartoon.model.RankLatitudeBean;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 选择时间
 */
public class RankTimePickerTBottomSheetDialog extends BottomSheetDialog implements View.OnClickListener {

    public View contentView;
    public TextView cancelView;
    public TextView confirmView;
    public LoopView yearPicker;
    public LoopView monthPicker;
    public LoopView dayPicker;
    public LoopView threeLevelPicker;
    public LoopView typePicker;
    /**
     * Zero-based wheel positions shared by the wheel listeners, the list builders,
     * applyInitialSelection and onClick, which converts them back to calendar values.
     */
    private int typeIndex = 0, yearIndex = 0, monthIndex = 0, dayIndex = 0;
    /**
     * Each list is cleared and refilled in place when the type or month changes; the constructor
     * replaces typeList with the builder's values, which are null when no types were given.
     */
    List<String> yearList = new ArrayList<>(), monthList = new ArrayList<>(), dayList = new ArrayList<>(), typeList = new ArrayList<>();
    private static final int MIN_YEAR = 1900;
    private static final String TYPE_DAY = "day";
    private static final String TYPE_WEEK = "week";
    private static final String TYPE_MONTH = "month";
    private static final String TYPE_TOTAL = "total";

    /**
     * Year range for the year wheel; endYear is exclusive, so 1900 and 1903 yield three entries,
     * 1900 to 1902.
     */
    private int startYear, endYear;
    private Context context;
    private OnDateSelectedListener listener;
    private String cancelText, confirmText;
    private int cancelColor, confirmColor, textSize, pickerHeight;
    /**
     * Kept in step with typeList: index i in both refers to the same entry, which the type
     * listener relies on to look up the name.
     */
    private List<RankLatitudeBean.TypeBean> typeBeans;
    public View pickerContainer, dayTypeLayout;
    /**
     * selectedType holds a type's name and picks the layout; endDate, in yyyy-MM-dd form, is
     * filled with today when the week or total layout first needs it.
     */
    private String selectedType, lastType, endDate;

    /**
     * Fluent collector of dialog options; build() hands itself to the constructor, which copies
     * the fields it uses.
     */
    public static class Builder {
        private int startYear;
        private int endYear;
        private Context context;
        private OnDateSelectedListener listener;
        private String cancelText;
        private String confirmText;
        private String defaultDate;
        private int cancelColor;
        private int confirmColor;
        private int textSize;
        private int pickerHeight;
        private List<RankLatitudeBean.TypeBean> typeBeans;
        private RankLatitudeBean.TypeBean defaultType;
        private List<String> typeValues;

        public Builder(Context context, OnDateSelectedListener listener) {
            startYear = 1900;
            // Plus one because endYear is exclusive, which makes the current year the last wheel
            // entry.
            endYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
            cancelText = "Cancel";
            confirmText = "Confirm";
            defaultDate = getTodayDate();
            cancelColor = Color.parseColor("#999999");
            confirmColor = Color.parseColor("#303F9F");
            // Halved in initViews and applied in sp, so the default 32 gives 16 sp button text.
            textSize = 32;
            pickerHeight = 50;
            this.context = context;
            this.listener = listener;
        }

        public RankTimePickerTBottomSheetDialog build() {
            // Equal years are accepted and give an empty year wheel.
            if (this.startYear > this.endYear) {
                throw new IllegalArgumentException();
            } else {
                return new RankTimePickerTBottomSheetDialog(this.context, this);
            }
        }

        public Builder setTypes(List<RankLatitudeBean.TypeBean> types) {
            this.typeBeans = types;
            // With no types, typeValues stays null, and the constructor stores that null as
            // typeList.
            if (types == null || types.size() == 0) {
                return this;
            }
            // Wheel labels come from each entry's value, while the layout logic later uses the
            // matching entry's name.
            typeValues = new ArrayList<>();
            for (int i = 0; i < types.size(); i++) {
                typeValues.add(types.get(i).value);
            }
            return this;
        }

        public Builder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder setCancelColor(int color) {
            this.cancelColor = color;
            return this;
        }

        public Builder setConfirmColor(int color) {
            this.confirmColor = color;
            return this;
        }

        public Builder setDefaultDate(String date) {
            this.defaultDate = date;
            return this;
        }

        public Builder setEndYear(int year) {
            this.endYear = year;
            return this;
        }

        public Builder setStartYear(int year) {
            this.startYear = year;
            return this;
        }

        public Builder setCancelText(String text) {
            this.cancelText = text;
            return this;
        }

        public Builder setConfirmText(String text) {
            this.confirmText = text;
            return this;
        }

        public Builder setDefaultType(RankLatitudeBean.TypeBean type) {
            this.defaultType = type;
            return this;
        }

        public Builder setPickerHeight(int height) {
            this.pickerHeight = height;
            return this;
        }
    }

    /**
     * applyInitialSelection must run before initViews: it only sets indices and selectedType,
     * which the wheel setup then reads when filling and positioning the pickers.
     */
    public RankTimePickerTBottomSheetDialog(@NonNull Context context, Builder builder) {
        super(context);
        typeBeans = builder.typeBeans;
        typeList = builder.typeValues;
        startYear = builder.startYear;
        endYear = builder.endYear;
        cancelText = builder.cancelText;
        confirmText = builder.confirmText;
        this.context = builder.context;
        listener = builder.listener;
        cancelColor = builder.cancelColor;
        confirmColor = builder.confirmColor;
        textSize = builder.textSize;
        pickerHeight = builder.pickerHeight;
        applyInitialSelection(builder.defaultType, builder.defaultDate);
        initViews();
    }

    /**
     * 字符串转时间戳
     */
    public static long parseDateToMillis(String str) {
        // A parse failure gives -1; applyInitialSelection checks for it and then leaves the
        // indices alone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date d = null;
        try {
            d = simpleDateFormat.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d != null ? d.getTime() : -1;
    }

    public static String getTodayDate() {
        // Produces the same yyyy-MM-dd shape that parseDateToMillis reads and that updateDataLists
        // and onClick split on dashes.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date curDate = new Date(System.currentTimeMillis());
        return simpleDateFormat.format(curDate);
    }

    private void initViews() {
        contentView = LayoutInflater.from(this.context).inflate(R.layout.dialog_bottom_picker_ranktime, null);
        cancelView = (TextView) contentView.findViewById(R.id.btn_cancel);
        cancelView.setTextColor(cancelColor);
        // setTextSize takes sp here, so the configured size is halved with integer division, e.g.
        // 33 becomes 16.
        cancelView.setTextSize(textSize / 2);
        confirmView = (TextView) contentView.findViewById(R.id.btn_confirm);
        confirmView.setTextColor(confirmColor);
        confirmView.setTextSize(textSize / 2);
        yearPicker = (LoopView) contentView.findViewById(R.id.picker_year);
        monthPicker = (LoopView) contentView.findViewById(R.id.picker_month);
        dayPicker = (LoopView) contentView.findViewById(R.id.picker_day);
        pickerContainer = contentView.findViewById(R.id.container_picker);
        typePicker = (LoopView) contentView.findViewById(R.id.picker_time_type);
        threeLevelPicker = (LoopView) contentView.findViewById(R.id.picker_three_level);
        dayTypeLayout = contentView.findViewById(R.id.ll_type_day);
        // A type change switches the layout, which refills the year, month and day lists for the
        // new type.
        typePicker.setLoopListener(new OnLoopItemSelectedListener() {
            @Override
            public void onItemSelected(int item) {
                typeIndex = item;
                // Relies on typeBeans and typeList sharing order, since setTypes builds one from
                // the other.
                selectedType = typeBeans.get(typeIndex).name;
                updatePickerLayout();
            }
        });
        yearPicker.setLoopListener(new OnLoopItemSelectedListener() {
            @Override
            public void onItemSelected(int item) {
                // A year or month change rebuilds the day list so its length matches the month,
                // e.g. 28 or 29 entries for February.
                yearIndex = item;
                updateDayList();
            }
        });
        monthPicker.setLoopListener(new OnLoopItemSelectedListener() {
            @Override
            public void onItemSelected(int item) {
                monthIndex = item;
                updateDayList();
            }
        });
        dayPicker.setLoopListener(new OnLoopItemSelectedListener() {
            @Override
            public void onItemSelected(int item) {
                dayIndex = item;
            }
        });
        // This wheel is shown instead of monthPicker in the month, week and total layouts, so it
        // writes monthIndex too.
        threeLevelPicker.setLoopListener(new OnLoopItemSelectedListener() {
            @Override
            public void onItemSelected(int item) {
                monthIndex = item;
                updateDayList();
            }
        });
        // Filling the type wheel first puts typeIndex in place; updatePickerLayout then fills the
        // year, month and day wheels for selectedType.
        setupTypeList();
        updatePickerLayout();
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        // Taps on the sheet's root view outside the buttons reach onClick and dismiss the dialog.
        contentView.setOnClickListener(this);
        if (!TextUtils.isEmpty(confirmText)) {
            confirmView.setText(confirmText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelView.setText(cancelText);
        }
        setContentView(contentView);
    }

    private void updateDataLists() {
        int typeInt = -1;
        // These codes are local to this method and differ from those in updatePickerLayout and
        // applyInitialSelection; an unknown name leaves -1, which reaches default and is handled
        // like day.
        switch (selectedType) {
            case "day":
                typeInt = 1;
                break;
            case "month":
                typeInt = 2;
                break;
            case "week":
                typeInt = 3;
                break;
            case "total":
                typeInt = 4;
                break;
        }
        int index;
        switch (typeInt) {
            default:
            case 1:
                // Day layout: the full year range goes on the year wheel and twelve months go on
                // monthPicker.
                int yearCount = endYear - startYear;
                if (this.yearList == null) {
                    this.yearList = new ArrayList<>();
                } else {
                    this.yearList.clear();
                }
                if (this.monthList == null) {
                    this.monthList = new ArrayList<>();
                } else {
                    this.monthList.clear();
                }
                for (index = 0; index < yearCount; ++index) {
                    // padTwoDigits leaves four-digit years unchanged, so entries read like 1900年.
                    this.yearList.add(padTwoDigits(startYear + index) + "年");
                }
                // Month labels are one-based, 01月 to 12月, while monthIndex stays zero-based to
                // match Calendar.MONTH.
                for (index = 0; index < 12; ++index) {
                    this.monthList.add(padTwoDigits(index + 1) + "月");
                }
                yearPicker.setDataList(this.yearList);
                yearPicker.setInitPosition(yearIndex);
                monthPicker.setDataList(this.monthList);
                monthPicker.setInitPosition(monthIndex);
                break;
            // Total layout: a single year entry and a single ending-date label taken from endDate,
            // with both indices reset to 0.
            case 4:
                if (this.yearList == null) {
                    this.yearList = new ArrayList<>();
                } else {
                    this.yearList.clear();
                }
                if (this.monthList == null) {
                    this.monthList = new ArrayList<>();
                } else {
                    this.monthList.clear();
                }
                if (TextUtils.isEmpty(endDate)) {
                    endDate = getTodayDate();
                }
                // keys holds the year, month and day parts of endDate, in that order.
                String[] keys = endDate.split("-");
                this.yearList.add(keys[0] + "年");
                yearPicker.setDataList(this.yearList);
                yearIndex = 0;
                yearPicker.setInitPosition(yearIndex);
                this.monthList.add("截止至" + keys[1] + "月" + keys[2] + "日");
                threeLevelPicker.setDataList(this.monthList);
                monthIndex = 0;
                threeLevelPicker.setInitPosition(monthIndex);
                break;
            // The week layout builds the same one-entry lists as total.
            case 3:
                if (this.yearList == null) {
                    this.yearList = new ArrayList<>();
                } else {
                    this.yearList.clear();
                }
                if (this.monthList == null) {
                    this.monthList = new ArrayList<>();
                } else {
                    this.monthList.clear();
                }
                if (TextUtils.isEmpty(endDate)) {
                    endDate = getTodayDate();
                }
                keys = endDate.split("-");
                this.yearList.add(keys[0] + "年");
                yearPicker.setDataList(this.yearList);
                yearIndex = 0;
                yearPicker.setInitPosition(yearIndex);
                this.monthList.add("截止至" + keys[1] + "月" + keys[2] + "日");
                threeLevelPicker.setDataList(this.monthList);
                monthIndex = 0;
                threeLevelPicker.setInitPosition(monthIndex);
                break;
            // Month layout: the same year range as day, but the months go to the third wheel,
            // which showMonthLayout makes visible while hiding dayTypeLayout.
            case 2:
                yearCount = endYear - startYear;
                if (this.yearList == null) {
                    this.yearList = new ArrayList<>();
                } else {
                    this.yearList.clear();
                }
                if (this.monthList == null) {
                    this.monthList = new ArrayList<>();
                } else {
                    this.monthList.clear();
                }
                for (index = 0; index < yearCount; ++index) {
                    this.yearList.add(padTwoDigits(startYear + index) + "年");
                }
                for (index = 0; index < 12; ++index) {
                    this.monthList.add(padTwoDigits(index + 1) + "月");
                }
                yearPicker.setDataList(this.yearList);
                yearPicker.setInitPosition(yearIndex);
                threeLevelPicker.setDataList(this.monthList);
                threeLevelPicker.setInitPosition(monthIndex);
                break;
        }
        boolean b = "total".equals(this.selectedType);
    }

    /**
     * Maps selectedType to one of three layouts; any name other than month, week or total,
     * including the initial "default", gets the day layout.
     */
    private void updatePickerLayout() {
        int typeInt = -1;
        switch (selectedType) {
            case "day":
                typeInt = 0;
                break;
            case "month":
                typeInt = 2;
                break;
            case "week":
                typeInt = 4;
                break;
            case "total":
                typeInt = 3;
                break;
        }
        switch (typeInt) {
            case 0:
                showDayLayout();
                break;
            case 2:
                showMonthLayout();
                break;
            case 3:
            case 4:
                showRangeLayout();
                break;
            default:
                showDayLayout();
                break;
        }
    }

    private void updateDayList() {
        // Runs for day, week and month; for total the day list keeps its previous contents.
        if (!"total".equals(selectedType)) { // 总榜不支持选择日期
            String itemWeek;
            Calendar calendar = Calendar.getInstance();
            if (this.dayList == null) {
                this.dayList = new ArrayList<>();
            } else {
                this.dayList.clear();
            }
            // Year and month come from the current indices and the day is set to 1. The other
            // fields keep the current time's values.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            // Setting the day to 1 first keeps the month change from rolling over: with today on
            // the 31st, choosing April would otherwise resolve to May.
            calendar.set(Calendar.YEAR, startYear + yearIndex);
            calendar.set(Calendar.MONTH, monthIndex);
            int weekIndex = calendar.get(Calendar.WEEK_OF_YEAR);
            // The actual length of the chosen month, leap years included, e.g. 29 for February in
            // a leap year.
            int daysInMonth = calendar.getActualMaximum(Calendar.DATE);
            for (int i = 0; i < daysInMonth; ++i) {
                itemWeek = padTwoDigits(i + 1) + "日";
                // The month type still adds one blank per day, so the list length and the clamp
                // below follow the month.
                this.dayList.add(TYPE_MONTH.equals(selectedType) ? " " : itemWeek);
            }
            // Clamps a day past the new month's end: dayIndex 30 (the 31st) becomes 27 on moving
            // to a 28-day February.
            if (dayIndex >= daysInMonth) {
                dayIndex = daysInMonth - 1;
            }
            dayPicker.setDataList(this.dayList);
            dayPicker.setInitPosition(dayIndex);
        }
    }

    /**
     * typeIndex may already come from applyInitialSelection's match of the default type.
     */
    private void setupTypeList() {
        typePicker.setDataList(typeList);
        typePicker.setInitPosition(typeIndex);
    }

    /**
     * The month and range variants set the same visibilities as each other; the layouts differ
     * only in what updateDataLists puts in the wheels.
     */
    private void showDayLayout() {
        yearPicker.setVisibility(View.VISIBLE);
        dayTypeLayout.setVisibility(View.VISIBLE);
        threeLevelPicker.setVisibility(View.GONE);
        updateDataLists();
        updateDayList();
    }

    private void showMonthLayout() {
        yearPicker.setVisibility(View.VISIBLE);
        dayTypeLayout.setVisibility(View.GONE);
        threeLevelPicker.setVisibility(View.VISIBLE);
        updateDataLists();
        updateDayList();
    }

    private void showRangeLayout() {
        yearPicker.setVisibility(View.VISIBLE);
        dayTypeLayout.setVisibility(View.GONE);
        threeLevelPicker.setVisibility(View.VISIBLE);
        updateDataLists();
        updateDayList();
    }

    /**
     * Called from the constructor before any view exists, so it only sets fields. selectedType
     * starts as "default" and becomes the type's name only if the type's value is in typeList;
     * otherwise typeIndex stays 0.
     */
    public void applyInitialSelection(RankLatitudeBean.TypeBean type, String date) {
        this.selectedType = "default";
        if (type != null && typeList != null && typeList.contains(type.value)) {
            typeIndex = typeList.indexOf(type.value);
            selectedType = type.name;
        }
        int typeInt = -1;
        switch (selectedType) {
            case "day":
                typeInt = 0;
                break;
            case "month":
                typeInt = 2;
                break;
            case "week":
                typeInt = 3;
                break;
            case "total":
                typeInt = 4;
                break;
        }
        // Only day and unmatched types take the date; month, week and total ignore it.
        switch (typeInt) {
            case 2:
            case 3:
            case 4:
                break;
            default:
                if (TextUtils.isEmpty(date)) {
                    break;
                }
                long dateInt = parseDateToMillis(date);
                Calendar initialCalendar = Calendar.getInstance(Locale.CHINA);
                if (dateInt != -1) {
                    initialCalendar.setTimeInMillis(dateInt);
                    // Converts the date to zero-based indices: year startYear + 2, month 3, day 5
                    // gives yearIndex 2, monthIndex 2, dayIndex 4.
                    yearIndex = initialCalendar.get(Calendar.YEAR) - startYear;
                    monthIndex = initialCalendar.get(Calendar.MONTH);
                    dayIndex = initialCalendar.get(Calendar.DAY_OF_MONTH) - 1; // 天从 0 开始
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Root view, cancel and confirm share this handler, and each of the three ends by
        // dismissing.
        if (v != this.contentView) {
            if (v == cancelView) {
                this.dismiss();
            } else if (v == confirmView) {
                if (this.listener != null) {
                    // Week and total show a single year from endDate, so the year is read from
                    // that string rather than from the year index.
                    int selectedYear = TYPE_WEEK.equals(selectedType) || TYPE_TOTAL.equals(selectedType)
                            ? Integer.parseInt(endDate.split("-")[0]) : startYear + yearIndex;
                    // Indices are zero-based, so both are incremented: monthIndex 0 and dayIndex 4
                    // give month 1, day 5 and a date ending in -01-05.
                    int selectedMonth = monthIndex + 1;
                    int selectedDay = dayIndex + 1;
                    StringBuffer date = new StringBuffer();
                    date.append(String.valueOf(selectedYear)).append("-").append(padTwoDigits(selectedMonth))
                            .append("-").append(padTwoDigits(selectedDay));
                    this.listener.onDateSelected(selectedYear, selectedMonth, selectedDay, date.toString());
                }
                this.dismiss();
            }
        } else {
            this.dismiss();
        }
    }

    /**
     * Prefixes a zero below 10: 5 gives "05", and 12 stays "12".
     */
    public static String padTwoDigits(int num) {
        return num < 10 ? "0" + num : String.valueOf(num);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 15 sp at scale 1.5 is 22.5,
     * giving 23.
     */
    public static int spToPx(Context context, int sp) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * fontScale + 0.5f);
    }

    /**
     * Receives the one-based year, month and day, plus the same values as a yyyy-MM-dd string.
     */
    public interface OnDateSelectedListener {
        void onDateSelected(int year, int month, int day, String date);
    }
}
