/*
 * Lets a logged-in user who is not a "device" user pick a constellation from a four-column grid
 * and a birth year from two linked scroll pickers, one showing years and one showing zodiac
 * animals. The result is either sent to the server and reported as a finished task, or returned to
 * the calling screen. start and startWithBean choose the mode through an intent extra, which
 * bindListeners reads before it sets up both pickers and posts initYearRunnable to preselect a
 * year. The pickers copy each other's selected position. selectedYear, birthMonth and birthDay are
 * filled by the listeners and read again by buildEditUserBean at save time.
 */
package com.welbeno.welsara.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.canyinghao.canrecyclerview.GridLayoutManagerFix;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.base.SwipeBackActivity;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.TaskFinishBean;
import com.welbeno.welsara.icartoon.model.db.bean.TaskUpBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.login.view.BirthdayDataUtils;
import com.welbeno.welsara.login.view.ConstellationAdapter;
import com.welbeno.welsara.login.view.ConstellationScrollPicker;
import com.welbeno.welsara.login.view.ScrollPickerView;
import com.welbeno.welsara.login.view.ShengXiaoBitmapScrollPicker;
import com.welbeno.welsara.login.view.Constellation;
import com.welbeno.welsara.personal.bean.EditUserBean;
import com.welbeno.welsara.task.TaskUpManager;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.utils.LogUtils;
import com.cytatro.utils.statusbar.StatusBarUtils;

import com.cytatro.adapter.OnItemClickListener;

import utils.DateUtils3;

import java.util.List;

import org.json.JSONObject;

public class UserConstellationPickActivity extends SwipeBackActivity implements ScreenAutoTracker {
    /**
     * Intent extra key for the mode that returns a result; its long value is an earlier birth time
     * in milliseconds, and any value of 0 or less is treated by initYearRunnable as no birth time.
     */
    private static final String FLAG_SIMPLE_BIRTH = "flag_simple_birth";
    @BindView(R.id.tv_title_1)
    TextView tvTitle1;
    @BindView(R.id.tv_title_3)
    TextView tvTitle3;
    @BindView(R.id.tv_select)
    TextView tvSelect;
    @BindView(R.id.ll_title_2)
    LinearLayout ll_title_2;

    @BindView(R.id.rl_year)
    RelativeLayout rlYear;
    @BindView(R.id.rl_year_pick)
    RelativeLayout rlYearPick;
    @BindView(R.id.rv_constellation_list)
    RecyclerView rvConstellationList;
    @BindView(R.id.rl_selector_root)
    RelativeLayout rlSelectorRoot;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.tv_sure_btn)
    TextView tv_sure_btn;
    @BindView(R.id.iv_close_pick_select)
    ImageView iv_close_pick_select;

    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R.id.year_pick)
    ConstellationScrollPicker year_pick;
    @BindView(R.id.sheng_xiao_pick)
    ShengXiaoBitmapScrollPicker sheng_xiao_pick;
    @BindView(R.id.v_constellation_selected)
    View v_constellation_selected;
    /**
     * selectedYear stays null until a year is recorded, and save is refused while it is empty;
     * taskUpBean is non-null only in task mode, and that value is what onSaveClicked uses to
     * choose between a server call and returning a result.
     */
    private ConstellationAdapter constellationAdapter;
    private long birthTimeMillis;
    private String selectedYear = null;
    int birthMonth, birthDay;
    private TaskUpBean taskUpBean;

    /**
     * Preselects the year picker from birthTimeMillis, falling back to the year "2002" when no
     * birth time was passed. It searches the picker data for the first entry whose text starts
     * with that four-character year.
     */
    private Runnable initYearRunnable = new Runnable() {
        @Override
        public void run() {
            long birthTime = birthTimeMillis;
            String currentBirthYear;
            if (birthTime > 0L) {
                // Takes the first four characters of the formatted date, so the date pattern must
                // begin with a four-digit year.
                currentBirthYear = DateUtils3.formatTime(birthTimeMillis, DateUtils3.getDatePattern()).substring(0, 4);
            } else {
                currentBirthYear = "2002";
            }
            // 出生年份在列表中的位置
            int targetPosition = -1;
            List<CharSequence> yearDataList = year_pick.getData();
            int size = yearDataList.size();
            for (int i = 0; i < size; i++) {
                if (String.valueOf(yearDataList.get(i)).startsWith(currentBirthYear)) {
                    targetPosition = i;
                    break;
                }
            }
            if (targetPosition >= year_pick.getData().size()) {
                targetPosition = year_pick.getData().size() - 1;
            }
            // When no entry matches, targetPosition stays -1 and the picker is left at its current
            // position.
            if (targetPosition > 0) {
                year_pick.setSelectedPosition(targetPosition);
            }
        }
    };

    /**
     * Reads the current picker position and constellation selection again instead of relying on
     * cached listener values, then computes age from the year plus the sign's month and day. The
     * constellation adapter must have a selection (position 0 or higher) before this is called,
     * which onSaveClicked checks first.
     */
    private EditUserBean buildEditUserBean() {
        EditUserBean editUserBean = new EditUserBean();
        selectedYear = ((String) year_pick.getData().get(year_pick.getSelectedPosition())).substring(0, 4);
        setBirthFromItem(constellationAdapter.getAll().get(constellationAdapter.getSelectedPosition()));
        editUserBean.age = BirthdayDataUtils.getAge(selectedYear, birthMonth, birthDay);
        editUserBean.entrance_type = 2;
        return editUserBean;
    }

    /**
     * Two entry modes: "intent_bean" submits a task to the server, and FLAG_SIMPLE_BIRTH returns
     * the birth time to the caller. An intent with neither extra closes the screen.
     */
    private void initIntentData() {
        Intent mIntent = getIntent();
        if (mIntent == null) {
            finish();
        }
        if (mIntent.hasExtra("intent_bean")) {
            taskUpBean = (TaskUpBean) mIntent.getSerializableExtra("intent_bean");
            // Task mode shows the second title row and labels the button "save".
            ll_title_2.setVisibility(View.VISIBLE);
            tvTitle1.setText(R.string.complete_constellation_hint);
            tvSave.setText(R.string.save);
        } else if (mIntent.hasExtra(FLAG_SIMPLE_BIRTH)) {
            birthTimeMillis = mIntent.getLongExtra(FLAG_SIMPLE_BIRTH, 0L);

            // INVISIBLE rather than GONE keeps the row's space, so the layout does not shift
            // between the two modes.
            ll_title_2.setVisibility(View.INVISIBLE);
            tvTitle1.setText(R.string.complete_constellation_hint_2);
            tvSave.setText(R.string.opr_confirm);
        } else {
            finish();
        }
    }

    /**
     * Reports the completion click, then asks TaskUpManager to finish the task. The callback
     * closes this screen and then passes the outcome to the manager's own result handler.
     */
    private void onTaskFinished() {
        ReportHelper.getInstance().report(ReportParams.obtainBuilder().setTname(Tname.birth_day_btn_click)
                .setCurrentPageName(getScreenName()).setElementContent("完成").build());
        TaskUpManager.getInstance().finishTask(taskUpBean, new TaskUpManager.TaskResultCallback() {
            @Override
            public void onResult(TaskUpBean taskUpBean, TaskFinishBean bean, String msg, int code) {
                finish();
                TaskUpManager.getInstance().handleResultCallback(taskUpBean, bean, msg, code);
            }
        });
    }

    /**
     * Four-column grid of constellations. A tap marks the item selected, may highlight the save
     * button, and copies the sign's month and day into birthMonth and birthDay.
     */
    private void initConstellationList() {
        constellationAdapter = new ConstellationAdapter(this);
        rvConstellationList.setLayoutManager(new GridLayoutManagerFix(this, 4));
        rvConstellationList.setAdapter(constellationAdapter);
        constellationAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View itemView, Object item, int position) {
                constellationAdapter.selectPosition(position);
                refreshSaveButton();
                Constellation constellation = constellationAdapter.getAll().get(position);
                setBirthFromItem(constellation);
            }
        });
    }

    /**
     * The zodiac-animal picker is filled from the same year list as the year picker, so one
     * position means the same year in both.
     */
    private void initShengXiaoPicker() {
        sheng_xiao_pick.setVisibleItemCount(3);
        List<CharSequence> striList = BirthdayDataUtils.getYearList();
        sheng_xiao_pick.setData(BirthdayDataUtils.getShengXiaoList(striList));
        sheng_xiao_pick.setOnSelectedListener(new ScrollPickerView.OnSelectedListener() {
            @Override
            public void onSelected(ScrollPickerView v, int position) {
                // Passes a null picker, so the touched-state styling still applies but
                // onYearSelected returns without recording a year.
                updateSelectionState(null, -1);
                int selectedPosition = v.getSelectedPosition();
                // Compares positions before setting one, so a picker that already matches is not
                // repositioned.
                if (year_pick.getSelectedPosition() != selectedPosition) {
                    year_pick.setSelectedPosition(selectedPosition);
                }
            }
        });
    }

    /**
     * Year picker, left-aligned with three visible rows. Its selection records the year and is
     * mirrored into the animal picker.
     */
    private void initYearPicker() {
        year_pick.setVisibleItemCount(3);
        year_pick.setAlignment(Layout.Alignment.ALIGN_NORMAL);
        List<CharSequence> strings = BirthdayDataUtils.getYearList();
        year_pick.setData(strings);
        year_pick.setOnSelectedListener(new ScrollPickerView.OnSelectedListener() {
            @Override
            public void onSelected(ScrollPickerView v, int position) {
                updateSelectionState(v, position);
                int selectedPosition = v.getSelectedPosition();
                if (sheng_xiao_pick.getSelectedPosition() != selectedPosition) {
                    sheng_xiao_pick.setSelectedPosition(selectedPosition);
                }
            }
        });
    }

    /**
     * A null picker means the call came from the animal picker, and nothing is recorded then.
     * Otherwise the first four characters of the entry become selectedYear, which is shown in
     * tvSelect.
     */
    private void onYearSelected(ScrollPickerView v, int position) {
        if (v == null) {
            return;
        }
        int selectedPosition = position;
        CharSequence year = (CharSequence) v.getData().get(selectedPosition);
        selectedYear = ((String) year).substring(0, 4);
        LogUtils.debug("Enter initYearPicker year : " + selectedYear);
        tvSelect.setText(selectedYear);
        refreshSaveButton();
    }

    /**
     * 设置月份、日期
     *
     * @param bean 选中的星座
     */
    private void setBirthFromItem(Constellation bean) {
        // order is used as the month and startDay as the day, so a sign with order 3 and startDay
        // 21 gives March 21.
        birthMonth = bean.order;
        birthDay = bean.startDay;
    }

    /**
     * Does nothing until one of the pickers reports a touch. Only after a touch are both pickers
     * marked as needing a selection, the selection overlay shown, the confirm button restyled and
     * the year recorded.
     */
    private void updateSelectionState(ScrollPickerView pickerView, int newState) {
        if (sheng_xiao_pick.isShengXiaoTouched() || year_pick.isYearTouched()) {
            sheng_xiao_pick.setNeedSelect(true);
            year_pick.setNeedSelect(true);
            v_constellation_selected.setVisibility(View.VISIBLE);
            tv_sure_btn.setBackgroundResource(R.drawable.shape_corner_37_ffbc86);
            onYearSelected(pickerView, newState);
        }
    }

    private void setStatusBarStyle() {
        StatusBarUtils.applyStatusBarColor(this,
                ContextCompat.getColor(this, R.color.transparent),
                ContextCompat.getColor(this, R.color.themeStatusColor));
        StatusBarUtils.setStatusBarFlags(this, true, true);
    }

    /**
     * Opens the screen for a result, passing siTime so the year picker can start on that birth
     * year. An empty user type or the "device" type opens nothing.
     */
    public static void start(Context context, long siTime, int requestCode) {
        String type = UserManager.getInstance().getUserOrDefault().type;
        if (TextUtils.isEmpty(type)) {
            return;
        }
        // 仅注册登录用户可进入，游客不处理
        if (!type.equals("device")) {
            Intent intent = new Intent(context, UserConstellationPickActivity.class);
            // The caller gets RESULT_OK back with the birth time under "intent_bean", with no server
            // call.
            intent.putExtra(FLAG_SIMPLE_BIRTH, siTime);
            ComicUtils.startActivityForResult(null, context, intent, requestCode);
        }
    }


    /**
     * Opens the screen in task mode with a plain start, so no result comes back to the caller.
     */
    public static void startWithBean(Context context, TaskUpBean taskUpBean) {
        String type = UserManager.getInstance().getUserOrDefault().type;
        if (TextUtils.isEmpty(type)) {
            return;
        }
        // 仅注册登录用户可进入，游客不处理
        if (!type.equals("device")) {
            Intent intent = new Intent(context, UserConstellationPickActivity.class);
            intent.putExtra("intent_bean", taskUpBean);
            ComicUtils.startActivity(context, intent);
        }
    }

    /**
     * Shows a waiting dialog and sends the built user data. Only a true result shows the success
     * toast and finishes the task. A false result or an error shows the failure toast and leaves
     * the screen open for another try.
     */
    private void submitBirthInfo() {
        showWaitingDialog(false, getString(R.string.handling_progressing));
        UserManager.getInstance().updateUserInfo(toString(), buildEditUserBean(), new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                dismissWaitingDialog();
                if (result) {
                    ToastHelper.getInstance().showToast(R.string.msg_save_success);
                    onTaskFinished();
                } else {
                    ToastHelper.getInstance().showToast(R.string.msg_save_failure);
                }
            }

            @Override
            public void onFail(Throwable e) {
                dismissWaitingDialog();
                ToastHelper.getInstance().showToast(R.string.msg_save_failure);
            }
        });
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_constellation_pick);
        ButterKnife.bind(this);
        initConstellationList();
    }

    /**
     * Supplies the screen name as the tracking property; if the JSON put throws, the error is
     * printed and the object is returned without the key.
     */
    @Override
    public JSONObject getTrackProperties() {
        JSONObject data = new JSONObject();
        try {
            data.put("screen_name", getScreenName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The status bar colours and flags are applied once the window is attached.
        setStatusBarStyle();
    }

    @OnClick({R.id.tv_select, R.id.rl_year_pick, R.id.tv_save, R.id.tv_sure_btn, R.id.iv_close_pick_select,R.id.rl_year_pick_content})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_select:
                // tvSelect opens the year-picker overlay; tapping the overlay itself or the close
                // icon hides it.
                rlYearPick.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_year_pick:
            case R.id.iv_close_pick_select:
                rlYearPick.setVisibility(View.GONE);
                break;
            case R.id.tv_save:
                ReportHelper.getInstance().report(ReportParams.obtainBuilder().setTname(Tname.birth_day_btn_click)
                        .setCurrentPageName(getScreenName()).setElementContent("保存").build());
                onSaveClicked();
                break;
            case R.id.tv_sure_btn:
                // The confirm button closes the overlay only after one of the pickers has been
                // touched.
                if (sheng_xiao_pick.isShengXiaoTouched() || year_pick.isYearTouched()) {
                    rlYearPick.setVisibility(View.GONE);
                }
            // rl_year_pick_content is registered only so that its clicks land on this no-op
            // branch.
            case R.id.rl_year_pick_content:
                break;
            default:
                break;
        }
    }

    /**
     * Highlights the save button once both a constellation and a year are chosen; nothing here
     * sets the background back.
     */
    private void refreshSaveButton() {
        if (constellationAdapter.getSelectedPosition() >= 0 && !TextUtils.isEmpty(selectedYear)) {
            tvSave.setBackgroundResource(R.drawable.shape_corner_37_ffbc61);
        }
    }

    /**
     * Checks that a constellation is chosen, then that a year is chosen, with a toast for each
     * missing part. Task mode then submits to the server. The other mode returns the computed age
     * under "intent_bean" with RESULT_OK and closes the screen.
     */
    private void onSaveClicked() {
        if (constellationAdapter.getSelectedPosition() < 0) {
            ToastHelper.getInstance().showToastText("需要选择一个星座才行哦~");
            return;
        }

        if (TextUtils.isEmpty(selectedYear)) {
            ToastHelper.getInstance().showToastText("需要选择年份才可以哦~");
            return;
        }

        if (taskUpBean != null) {
            submitBirthInfo();
        } else {
            EditUserBean editUserBean = buildEditUserBean();
            Intent intent = new Intent();
            intent.putExtra("intent_bean", editUserBean.age);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void bindListeners(Bundle savedInstanceState) {
        // initIntentData runs first, so birthTimeMillis is set before initYearRunnable reads it.
        // The runnable is posted so it runs after the year picker has received its data. This
        // method uses views bound in initParams, so it needs them bound first.
        initIntentData();
        initYearPicker();
        initShengXiaoPicker();
        year_pick.post(initYearRunnable);
    }

    /**
     * The localized page name used in click reports and tracking properties.
     */
    public String getScreenName() {
        return getString(R.string.UserConstellationPick);
    }
}
