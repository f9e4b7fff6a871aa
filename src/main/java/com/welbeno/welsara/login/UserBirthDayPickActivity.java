/*
 * Collects a birth date through three text pickers for year, month and day, plus an image picker
 * whose position tracks the year picker, then sends it through UserManager.updateUserInfo.
 * bindListeners fills all four pickers and attaches the selection listeners, then posts
 * initPickersRunnable so the default selection is applied later on the UI thread. Year and month
 * changes rebuild the day list. Every read of a picker takes the item one past its selected
 * position, wrapping to the first, both in the listeners and when the bean is built. Skip and save
 * taps share one debounced callback, and the screen finishes after a skip and after any save
 * result.
 */
package com.welbeno.welsara.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.base.SwipeBackActivity;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.login.view.BirthdayDataUtils;
import com.welbeno.welsara.login.view.BitmapPickerItem;
import com.welbeno.welsara.login.view.BitmapScrollPicker;
import com.welbeno.welsara.login.view.ScrollPickerView;
import com.welbeno.welsara.login.view.ConstellationScrollPicker;
import com.welbeno.welsara.personal.bean.EditUserBean;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.utils.LogUtils;
import com.cytatro.utils.statusbar.StatusBarUtils;

import app.click.ClickCallback;
import app.click.DebouncedClickListener;

import java.util.List;

import org.json.JSONObject;

/**
 * Asks for a birth date with linked year and pickerShengXiao pickers. Saving sends only the
 * date's time (the bean's age field).
 */
public class UserBirthDayPickActivity extends SwipeBackActivity implements ScreenAutoTracker {

    @BindView(R.id.tv_skip)
    TextView tvSkip;
    @BindView(R.id.tv_save)
    TextView tv_save;
    @BindView(R.id.picker_sheng_xiao)
    BitmapScrollPicker pickerShengXiao;
    @BindView(R.id.picker_year)
    ConstellationScrollPicker pickerYear;
    @BindView(R.id.picker_month)
    ConstellationScrollPicker picker_month;
    @BindView(R.id.picker_day)
    ConstellationScrollPicker picker_day;
    @BindView(R.id.rl_selector_root)
    RelativeLayout rl_selector_root;

    /**
     * Last values read from the pickers; the listeners update them on each selection and
     * buildEditUserBean overwrites them before saving.
     */
    private String selectedYear, selectedMonth, selectedDay;
    /**
     * Scans the year list for the first item beginning with "2002" and selects the position before
     * it, so that the one-past read lands on that item: a match at index 30 sets position 29, and
     * nextIndex(29) gives 30. A match at index 0, or no match, leaves the year selection as it is.
     * Month and day are reset to position 0 in every case, which reads as index 1.
     */
    private Runnable initPickersRunnable = new Runnable() {
        @Override
        public void run() {
            List<CharSequence> data = pickerYear.getData();
            int selectedYearPosition = -1;
            for (int i = 0, size = data.size(); i < size; i++) {
                if (String.valueOf(data.get(i)).startsWith("2002")) {
                    selectedYearPosition = i;
                    break;
                }
            }
            if (selectedYearPosition > 0) {
                pickerYear.setSelectedPosition(selectedYearPosition - 1);
            }
            picker_month.setSelectedPosition(0);
            picker_day.setSelectedPosition(0);
        }
    };


    /**
     * Reads each picker at nextIndex of its selected position, not the position itself, and
     * updates the selected* fields. Only the date's time (age) and entrance_type 1 are put in the bean.
     * The year cast needs String items.
     */
    private EditUserBean buildEditUserBean() {
        EditUserBean sendBean = new EditUserBean();
        List yearData = pickerYear.getData();
        selectedYear = (String) yearData.get(nextIndex(yearData, pickerYear.getSelectedPosition()));
        List<CharSequence> monthData = picker_month.getData();
        selectedMonth = (String) monthData.get(nextIndex(monthData, picker_month.getSelectedPosition()));
        List<CharSequence> dayData = picker_day.getData();
        selectedDay = (String) dayData.get(nextIndex(dayData, picker_day.getSelectedPosition()));
        // The three strings read above, not the selected positions, are what calculateAge
        // receives.
        long ageGap = BirthdayDataUtils.calculateAge(selectedYear, selectedMonth, selectedDay);
        sendBean.age = ageGap;
        sendBean.entrance_type = 1;
        return sendBean;
    }

    /**
     * Passes the year and month positions, not their labels, so the day list depends on the order
     * in which getYears and getMonths produce their items.
     */
    private void updateDayData() {
        int yearPosition = pickerYear.getSelectedPosition();
        int monthPosition = picker_month.getSelectedPosition();
        picker_day.setData(BirthdayDataUtils.getDays(yearPosition, monthPosition));
    }

    /**
     * 沉浸状态栏
     */
    private void setupStatusBar() {
        StatusBarUtils.applyStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent), ContextCompat.getColor(this, R.color.themeStatusColor));
        StatusBarUtils.setStatusBarFlags(this, true, true);
    }


    /**
     * Starts the screen only for users whose type is non-empty and not "device"; a null or empty
     * type, or a device user, makes this call do nothing.
     */
    public static void launch(Context context) {
        String type = UserManager.getInstance().getUserOrDefault().type;
        if (!TextUtils.isEmpty(type) && !type.equals("device")) {
            ComicUtils.startActivity(context, new Intent(context, UserBirthDayPickActivity.class));
        }
    }

    private ClickCallback clickCallback = new ClickCallback() {
        @Override
        public void onClick(View v) {
            // Ids other than skip and save fall through the switch with no action.
            switch (v.getId()) {
                case R.id.tv_skip:
                    ReportHelper.getInstance().report(ReportParams.create().tname(Tname.birth_day_btn_click).screenName(getScreenName()).elementContent("跳过").build());
                    // Skip reports the tap and closes without saving anything.
                    finish();
                    break;
                case R.id.tv_save:
                    ReportHelper.getInstance().report(ReportParams.create().tname(Tname.birth_day_btn_click).screenName(getScreenName()).elementContent("保存").build());
                    saveBirthday();
                    break;
            }
        }
    };
    /**
     * Wraps clickCallback so that rapid repeat taps are filtered before onClick runs; skip and
     * save share this one instance.
     */
    private DebouncedClickListener clickListener = new DebouncedClickListener(clickCallback);

    private void saveBirthday() {
        // The waiting dialog is shown before the request and dismissed in both callbacks, ahead of
        // finish on each path.
        showWaitingDialog(false, getString(R.string.handling_progressing));
        // buildEditUserBean runs here synchronously, so it reads the pickers' positions at the
        // moment of the tap; the activity's toString is passed as the first argument.
        UserManager.getInstance().updateUserInfo(toString(), buildEditUserBean(), new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean b) {
                dismissWaitingDialog();
                // A false result shows the failure toast but still closes the screen; only a true
                // result sends the extra completion report.
                if (b) {
                    ReportHelper.getInstance().report(ReportParams.create().tname(Tname.birth_day_btn_click).screenName(getScreenName()).elementContent("完成").build());
                    ToastHelper.getInstance().show(R.string.msg_save_success);
                } else {
                    ToastHelper.getInstance().show(R.string.msg_save_failure);
                }
                finish();
            }

            @Override
            public void onFail(Throwable throwable) {
                // An error is handled like a false result: the same toast, then finish.
                dismissWaitingDialog();
                ToastHelper.getInstance().show(R.string.msg_save_failure);
                finish();
            }
        });
    }

    @Override
    public void initParams(Bundle data) {
        // ButterKnife.bind must follow setContentView because it looks up the annotated views in
        // the inflated layout, and the listener calls below need those fields.
        setContentView(R.layout.activity_user_birthday_pick);
        ButterKnife.bind(this);
        // setFlags replaces all of the paint's flags with the underline flag, which is why
        // anti-aliasing is switched back on in the next statement.
        tvSkip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvSkip.getPaint().setAntiAlias(true);
        tvSkip.setOnClickListener(clickListener);
        tv_save.setOnClickListener(clickListener);
    }

    @Override
    public JSONObject getTrackProperties() {
        // JSONObject.put throws only for a null key or a non-finite number; on any exception the
        // trace is printed and the object is returned as it stands.
        JSONObject pro = new JSONObject();
        try {
            pro.put("screen_name", getScreenName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pro;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setupStatusBar();
    }

    @Override
    public void bindListeners(Bundle data) {
        // Data is set on every picker before any listener is attached, so filling the lists runs
        // no selection handler.
        pickerYear.setData(BirthdayDataUtils.getYears());
        picker_month.setData(BirthdayDataUtils.getMonths());
        // The first day list is built for positions 0 and 0; updateDayData replaces it whenever
        // the year or month changes.
        picker_day.setData(BirthdayDataUtils.getDays(0, 0));
        // The image items are built from the same year list, so an index in one picker names the
        // same year in the other, and the two syncing listeners rely on this.
        pickerShengXiao.setData(BirthdayDataUtils.getShengXiaoItems(BirthdayDataUtils.getYears()));
        pickerShengXiao.setVisibleItemCount(5);
        pickerYear.setVisibleItemCount(5);
        picker_month.setVisibleItemCount(5);
        picker_day.setVisibleItemCount(5);
        setupShengXiaoListener();
        setupYearListener();
        setupMonthListener();
        setupDayListener();
        // Posted rather than run directly, so the selection is applied in a later turn of the UI
        // thread, after this setup returns.
        rl_selector_root.post(initPickersRunnable);
    }

    private void setupDayListener() {
        picker_day.setOnSelectedListener(new ScrollPickerView.OnSelectedListener() {
            @Override
            public void onSelected(ScrollPickerView view, int position) {
                List<String> data = view.getData();
                // Records the day only; unlike year and month, it triggers no further update.
                selectedDay = data.get(nextIndex(data, position));
                LogUtils.debug("Enter dayListener : " + selectedDay);
            }
        });
    }

    /**
     * Returns position + 1, wrapping to 0 past the end: with 12 months, position 10 gives 11 and
     * position 11 gives 0.
     */
    private int nextIndex(List list, int position) {
        int selectedPosition = position + 1;
        return selectedPosition >= list.size() ? 0 : selectedPosition;
    }

    private void setupMonthListener() {
        picker_month.setOnSelectedListener(new ScrollPickerView.OnSelectedListener() {
            @Override
            public void onSelected(ScrollPickerView view, int position) {
                List<String> data = view.getData();
                selectedMonth = data.get(nextIndex(data, position));
                LogUtils.debug("Enter monthListener : " + selectedMonth);
                // The day list is recomputed from the new month position.
                updateDayData();
            }
        });
    }

    private void setupShengXiaoListener() {
        pickerShengXiao.setOnSelectedListener(new ScrollPickerView.OnSelectedListener() {
            @Override
            public void onSelected(ScrollPickerView view, int position) {
                List<BitmapPickerItem> data = view.getData();
                // The item is only logged; the image picker's own selected position is what drives
                // the year picker below.
                BitmapPickerItem item = data.get(nextIndex(data, position));
                LogUtils.debug("Enter shengXiaoListener : " + item.label);
                int selectedPosition = view.getSelectedPosition();
                // Positions are compared and copied, not items, which relies on both lists sharing
                // one order; the inequality check stops the two listeners from setting each other
                // again once they agree.
                if (pickerYear.getSelectedPosition() != selectedPosition) {
                    pickerYear.setSelectedPosition(selectedPosition);
                }
            }
        });
    }

    private void setupYearListener() {
        pickerYear.setOnSelectedListener(new ScrollPickerView.OnSelectedListener() {
            @Override
            public void onSelected(ScrollPickerView view, int position) {
                List<String> data = view.getData();
                selectedYear = data.get(nextIndex(data, position));
                LogUtils.debug("Enter yearListener : " + selectedYear);
                updateDayData();
                int selectedPosition = view.getSelectedPosition();
                // Mirrors the image picker's listener: the year picker moves the image picker to
                // the same position.
                if (pickerShengXiao.getSelectedPosition() != selectedPosition) {
                    pickerShengXiao.setSelectedPosition(selectedPosition);
                }
            }
        });
    }

    public String getScreenName() {
        // Also used as screen_name in the tracking properties and in every click report.
        return getString(R.string.UserBirthDayPick);
    }
}
