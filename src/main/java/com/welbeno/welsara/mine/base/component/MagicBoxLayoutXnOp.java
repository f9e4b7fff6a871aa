/*
 * Shows a grid of operation entries built from XnOpOposInfo items, keeps each entry's red-dot,
 * tip-bubble and new-function-tag state in wrapper beans, and reports exposure and clicks.
 * bindOpesList must run before the red-point setters, showNewFunctionHints or scheduleHintPop,
 * because they use the adapter it installs. setScreenName should come before it, since binding
 * copies the page name into each item. State changes reach the adapter as partial rebinds through
 * integer payloads to notifyItemChanged, and the tip bubble is retried on the task-center cell
 * through a posted runnable with a bounded count.
 */
package com.welbeno.welsara.mine.base.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.canyinghao.canrecyclerview.GridLayoutManagerFix;
import com.welbeno.welsara.R;
import com.welbeno.welsara.abtest.ABTestManager;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.model.MagicBoxBeanXnOpOpes;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.report.TraceReportHelper;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;
import com.welbeno.welsara.xnop.XnOpReport.XnOpReportHelper;
import com.luck.picture.lib.tools.SPUtils;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.adapter.OnItemClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 百宝箱xn布局
 */
public class MagicBoxLayoutXnOp extends RelativeLayout {

    /**
     * 默认列数
     */
    private static final int defaultSpanCount = 3;

    /**
     * Copied into each item's page name only at bind time, so changing it later does not affect
     * items already bound.
     */
    private String screenName;

    private RecyclerView recyclerView;
    private MagicBoxAdapter adapter;
    private View rootView;
    private OnRedPointDisappearListener redPointDisappearListener;
    /**
     * Wrapper beans in the order of the last bound list; this same list is handed to
     * adapter.setItems, so its indices match adapter positions.
     */
    private List<MagicBoxBeanXnOpOpes> opesList;
    /**
     * Unique names whose items may get a new-function tag in showNewFunctionHints.
     */
    private String[] newFunctionOposNames = {"AdvanceCoupon"};
    /**
     * Tip-bubble attempts left; values below zero mean polling has stopped.
     */
    private int hintCountdown = 3;
    private ViewClickCallback showPopHintListener;


    public MagicBoxLayoutXnOp(Context context) {
        this(context, null);
    }

    public MagicBoxLayoutXnOp(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MagicBoxLayoutXnOp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated layout directly to this view, so
        // findViews can look up rv_root in it.
        rootView = inflater.inflate(R.layout.item_magic_box_tab_layout_op, this);
        findViews();
    }


    private void findViews() {
        recyclerView = rootView.findViewById(R.id.rv_root);
    }

    public String getScreenName() {
        return screenName;
    }

    public void setMessageRedPoint(boolean isVisible) {
        updateRedPoint("Message", isVisible);
    }

    public void setTaskCenterRedPoint(boolean isVisible) {
        updateRedPoint("TaskCenter", isVisible);
    }

    public void setMagicBoxLayoutRedPointDisappearListener(OnRedPointDisappearListener redPointDisappearListener) {
        this.redPointDisappearListener = redPointDisappearListener;
    }

    public void setMagicBoxShowPopHintListener(ViewClickCallback listener) {
        this.showPopHintListener = listener;
    }


    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * The tag shows only when the name is listed and the bean's stored state still asks for it;
     * for a pending user the name is marked done before that check runs.
     */
    private static boolean shouldShowNewFunctionTag(List<String> preshownTaggedOposNameList, XnOpOposInfo info) {
        String oposUniqueName = info.getOposUniqueName();
        // 满足条件时直接标记新功能标签已展示
        if (UserManager.getInstance().isPending()) {
            MagicBoxBeanXnOpOpes.setDoneShowNewFunctionTag(oposUniqueName);
        }
        return preshownTaggedOposNameList.contains(oposUniqueName) && MagicBoxBeanXnOpOpes.needShowNewFunctionTag(oposUniqueName);
    }


    /***
     * 停止气泡轮询并记录气泡已展示
     */
    private void markPopHintShown() {
        // Removing queued callbacks first ends the retry loop, so the bubble cannot appear after
        // this point.
        recyclerView.removeCallbacks(hintPopRunnable);
        UserManager.getInstance().setPendingFlag(false);
        SPUtils.getInstance().put("save_show_magic_box_hint_pop", true);
    }

    /**
     * 展示tip气泡
     */
    private Runnable hintPopRunnable = new Runnable() {

        @Override
        public void run() {
            if (!scrollToTaskCenter()) {
                scheduleHintPop(false);
            } else {
                // Setting -1 keeps any later scheduleHintPop(false) from reposting, because the
                // decrement gives -2, which fails the >= 0 check.
                hintCountdown = -1;
            }
        }
    };

    /**
     * Linear search returning the first matching index, or -1 for an empty name, an empty or
     * unbound list, or no match.
     */
    private int indexOfOposName(String oposUniqueName) {
        if (TextUtils.isEmpty(oposUniqueName)) {
            return -1;
        }
        boolean isEmpty = CollectionUtils.isListEmpty(opesList);
        if (isEmpty) {
            return -1;
        }
        int size = opesList.size();
        for (int i = 0; i < size; i++) {
            if (oposUniqueName.equals(opesList.get(i).getXnOpOposInfo().getOposUniqueName())) {
                return i;
            }
        }
        return -1;
    }

    private boolean isRedPointNeeded(XnOpOposInfo op) {
        // consumeRedDot is evaluated first on every call, so its side effect happens even for the
        // task-center item, which always counts as needing its red point cleared.
        return OperationRedDotHelper.consumeRedDot(getContext(), op)
                || "TaskCenter".equals(op.getOposUniqueName());
    }

    private boolean isNewUserHintNeeded() {
        // Needs the new-user flag plus either a saved false flag or a pending user; because the
        // default is true, a missing preference hides the hint unless the user is pending.
        return ABTestManager.getInstance().getBean().ab_map.isNew_user()
                && (!SPUtils.getInstance().getBoolean("save_show_magic_box_hint_pop", true)
                || UserManager.getInstance().isPending());
    }

    private void setXnOpOposInfoList(List<XnOpOposInfo> xnOpOposInfoList) {
        opesList = new ArrayList<>();
        for (XnOpOposInfo info : xnOpOposInfoList) {
            info.setPageName(screenName);
            MagicBoxBeanXnOpOpes bean = new MagicBoxBeanXnOpOpes();
            bean.setXnOpOposInfo(info);
            bean.setShowRedPoint(OperationRedDotHelper.hasNewRedDot(getContext(), info));
            opesList.add(bean);
            info.setUi_pos_id("mine_treasure_box_item");
            info.setUi_pos_name("百宝箱Item项 ");
        }
    }

    public boolean isSameOposList(List<XnOpOposInfo> list) {
        boolean isListEmpty = CollectionUtils.isListEmpty(opesList);
        if (isListEmpty) {
            return false;
        }
        // Compares position by position, so the same items in another order count as different; an
        // empty stored list always returns false, so the first bind is never skipped.
        int listSize = list.size();
        if (listSize != opesList.size()) {
            return false;
        }
        for (int i = 0; i < listSize; i++) {
            if (!XnOpOposInfo.isSameContentInfo(list.get(i), opesList.get(i).getXnOpOposInfo())) {
                return false;
            }
        }
        return true;
    }

    private void updateRedPoint(String oposUniqueName, boolean isVisible) {
        int indexOfOposName = indexOfOposName(oposUniqueName);
        if (indexOfOposName >= 0 && adapter != null) {
            opesList.get(indexOfOposName).setShowRedPoint(isVisible);
            // Payload 1 is sent when showing and 2 when hiding, letting the adapter rebind just
            // the dot.
            adapter.notifyItemChanged(indexOfOposName, Integer.valueOf(isVisible ? 1 : 2));
        }
    }

    /**
     * 在任务中心项上展示气泡，对应视图不存在时返回 false
     */
    private boolean scrollToTaskCenter() {
        List<MagicBoxBeanXnOpOpes> list = adapter.getDataList();
        int length = list.size();
        int position = -1;
        for (int i = 0; i < length; i++) {
            if ("TaskCenter".equals(list.get(i).getXnOpOposInfo().getOposUniqueName())) {
                position = i;
                break;
            }
        }
        if (position < 0) {
            // Having no task-center item returns true, so the runnable stops instead of retrying.
            return true;
        }
        // Uses the child at the same index as the adapter position; it is null until laid out, and
        // false then triggers a retry.
        View targetView = recyclerView.getChildAt(position);
        if (targetView == null) {
            return false;
        }
        showPopHintListener.onClick(targetView);
        adapter.notifyItemChanged(position, Integer.valueOf(3));
        return true;
    }

    public void scheduleHintPop(boolean startOver) {
        if (!isNewUserHintNeeded()) {
            recyclerView.removeCallbacks(hintPopRunnable);
            return;
        }
        if (startOver) {
            // Trace: startOver sets 3 and posts; each failed run decrements to 2, 1 and 0, posting
            // each time, and -1 stops, giving at most four attempts 200 ms apart.
            hintCountdown = 3;
        } else {
            hintCountdown -= 1;
        }
        if (hintCountdown >= 0) {
            recyclerView.postDelayed(hintPopRunnable, 200);
        }
    }

    public void bindOpesList(List<XnOpOposInfo> opesList) {
        setXnOpOposInfoList(opesList);
        // Reusing the existing adapter means the click listener is attached only once.
        RecyclerView.Adapter originalAdapter = recyclerView.getAdapter();
        if (originalAdapter == null) {
            adapter = new MagicBoxAdapter(getContext());
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(itemClickListener);
        } else {
            adapter = (MagicBoxAdapter) originalAdapter;
        }
        // Uses the size of the incoming list: 6 items give 3 columns, 7 give 4.
        int spanCount = opesList.size() <= 6 ? defaultSpanCount : defaultSpanCount + 1;
        GridLayoutManagerFix gridLayoutManagerFix = new GridLayoutManagerFix(getContext(), spanCount);
        recyclerView.setLayoutManager(gridLayoutManagerFix);
        adapter.setItems(this.opesList);
        // Exposure is reported for every item on every bind, including a rebind of an unchanged
        // list.
        for (XnOpOposInfo info : opesList) {
            TraceReportHelper.reportOperationExposure(info);
            XnOpReportHelper.reportReportEventOPos(info, 0);
            XnOpReportHelper.reportOpsShow(info);
        }
    }

    public void showNewFunctionHints() {
        List<String> list = Arrays.asList(newFunctionOposNames);
        List<MagicBoxBeanXnOpOpes> dataList = adapter.getDataList();
        int size = dataList.size();
        for (int i = 0; i < size; i++) {
            MagicBoxBeanXnOpOpes bean = dataList.get(i);
            if (shouldShowNewFunctionTag(list, bean.getXnOpOposInfo())) {
                bean.setShowNewFunctionHint(true);
                adapter.notifyItemChanged(i, Integer.valueOf(5));
            }
        }
    }

    private final OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(ViewGroup parent, View view, Object data, int position) {
            boolean isEmpty = CollectionUtils.isListEmpty(opesList);
            if (isEmpty) {
                return;
            }
            // The adapter position indexes opesList directly, relying on it being the list given
            // to the adapter.
            final MagicBoxBeanXnOpOpes bean = opesList.get(position);
            final XnOpOposInfo op = bean.getXnOpOposInfo();
            if (op == null) {
                return;
            }
            // A click on the task-center item while its bubble shows sends payload 4 and notifies
            // the listener without a view.
            if (bean.isShowPopHint() && "TaskCenter".equals(op.getOposUniqueName())) {
                adapter.notifyItemChanged(position, Integer.valueOf(4));
                showPopHintListener.onClick();
            }
            // A click clears the tag for good by marking the name done, not just hiding it on
            // screen.
            if (bean.isShowNewFunctionHint()) {
                adapter.notifyItemChanged(position, Integer.valueOf(6));
                MagicBoxBeanXnOpOpes.setDoneShowNewFunctionTag(op.getOposUniqueName());
            }
            op.setPosition(position);
            TraceReportHelper.reportOperationClick(op);
            XnOpReportHelper.reportReportEventOPos(op, 1);
            XnOpReportHelper.reportOpsClickContent(op);
            ReportHelper.getInstance().report(ReportParams.obtainBuilder()
                    .screenName("mine")
                    .buttonName(op.getTitle())
                    .eventName(Tname.mine_button_click)
                    .build());
            // Navigation happens only when the item carries an operation VO; reporting above runs
            // either way.
            if (op.getMgOperationVO() != null) {
                WebActivity.startActivity(getContext(), view, op.getMgOperationVO().getOpActionInfo());
            }
            if (isRedPointNeeded(op)) {
                bean.setShowRedPoint(false);
                adapter.notifyItemChanged(position, Integer.valueOf(2));
                // The bubble is marked shown and its polling stopped only when a listener is set
                // and the clicked item is the task center.
                if (redPointDisappearListener != null && "TaskCenter".equals(op.getOposUniqueName())) {
                    redPointDisappearListener.onRedPointDisappear();
                    markPopHintShown();
                }
            }
        }
    };
}
