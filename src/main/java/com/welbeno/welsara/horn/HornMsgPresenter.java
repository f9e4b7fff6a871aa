/*
 * Presenter behind the horn message dialog. It loads the message detail, sends click analytics,
 * and runs the more-menu popup with its three entries: close horn, rules and report. Reporting
 * first needs a reason list, taken from a preloaded cache or fetched with a loading indicator. The
 * chosen reason is then sent either as a one-shot JSON request set by setReportJson or as a report
 * of the current message id. Network callbacks check that the view is still attached before
 * touching it, and onDestroy dismisses and drops every popup so the next use rebuilds them.
 */
package com.welbeno.welsara.horn;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.canyinghao.candialog.CanBaseDialog;
import com.canyinghao.candialog.CanDialogInterface;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.comment.bean.CommentReportReason.CommentReportReasonItem;
import com.welbeno.welsara.comment.widget.CommentReportBottomSheet;
import com.welbeno.welsara.horn.bean.DetailMsg;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.ui.comment.CommentAuthCenter;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.view.dialog.CustomDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.cytatro.inteface.SimpleResultCallback;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.widget.CustomPopWindow;

import com.cytatro.utils.DensityUtils;

import java.util.List;

import org.json.JSONObject;

import callback.DataCallback;

/**
 * 小喇叭消息 Presenter
 */
public class HornMsgPresenter extends IPresenter<HornMsgPresenter.HornMsgView> {

    /**
     * Built on first use of the more-menu and reused until onDestroy nulls it.
     */
    private CustomPopWindow popWindow;
    private HornRuleDialog ruleDialog;
    private CommentAuthCenter authCenter;
    /**
     * Cached reasons, filled by the preload or by a successful fetch. When empty, a report click
     * fetches them again.
     */
    private List<CommentReportReasonItem> reportReasons;
    private CommentReportBottomSheet reportSheet;
    /**
     * Pending custom report parameters. When set, the next reason choice sends these instead of
     * reporting the message, and they are cleared once that request finishes.
     */
    private JSONObject reportJson;

    public interface HornMsgView extends HornPresenter.HornView {

        HornApi getHornModel();

        void onLoadFailed(String errorMsg);

        DetailMsg getDetailMsg();

        void showDetail(DetailMsg detailMsg);
    }

    public void dismissPopup() {
        if (popWindow != null) {
            popWindow.dismiss();
        }
    }

    public void trackMenuClick(View view) {
        if (view instanceof TextView) {
            // Menu entries are tracked by their visible text, so a click on a view that is not a
            // TextView records nothing.
            trackClick(((TextView) view).getText().toString());
        }
    }

    public void trackClick(String label) {
        ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder()
                .setScreenName(SensorsDataAPI.sharedInstance().getLastScreenUrl())
                .setTitle("小喇叭内容弹窗")
                .setElementText(label)
                .setTnameInfo(Tname.pop_view_click);
        // Message id, comic id and chapter id are added only when a detail is loaded. Before that,
        // the event carries just the screen, title and label.
        if (getView().getDetailMsg() != null) {
            builder.setArgs1(String.valueOf(getView().getDetailMsg().getId()))
                    .setCid(getView().getDetailMsg().getCartoon_id())
                    .setChapterId(getView().getDetailMsg().getChapter_id());
        }
        ReportHelper.getInstance().report(builder.toJsonObject());
    }

    private void initPopupWindow() {
        // Guard so repeated more-menu clicks reuse one popup, one set of listeners and one
        // preload.
        if (popWindow != null) {
            return;
        }
        View contentView = LayoutInflater.from(getView().getTargetActivity()).inflate(R.layout.pop_horn_more, null);
        popWindow = new CustomPopWindow.PopupWindowBuilder(getView().getTargetActivity())
                .setContentView(contentView)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .build();
        contentView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopup();
                trackMenuClick(view);
                showCloseHornConfirm();
            }
        });
        contentView.findViewById(R.id.introduce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopup();
                trackMenuClick(view);
                showRuleDialog();
            }
        });
        // Unlike the other entries, report keeps the popup open here. showReportSheet closes it
        // only once reasons are available.
        contentView.findViewById(R.id.report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackMenuClick(view);
                onReportClicked();
            }
        });
        // Warming the reason cache when the menu is first built lets a later report click open the
        // sheet without a network wait.
        preloadReportReasons();
    }

    /**
     * 关闭小喇叭确认框
     */
    private void showDisableHornConfirm() {
        // Second step of closing the horn. Only its single confirm button turns the horn off
        // through HornManager, and the dialog cannot be cancelled.
        CustomDialog dialog = new CustomDialog.Builder(getView().getTargetActivity())
                .systemDialog(true)
                .setCancelable(false)
                .setMessageRes(R.string.horn_close_open_tips)
                .setSingleButton(R.string.confirm, true, new CanDialogInterface.OnClickListener() {
                    @Override
                    public void onClick(CanBaseDialog dialog, int which, CharSequence text, boolean[] checkedItems) {
                        HornManager.getInstance().setEnabled(false);
                        dismissPopup();
                    }
                }).build();
        dialog.show();
    }

    /**
     * 关闭小喇叭确认框
     */
    private void showCloseHornConfirm() {
        // First step. Cancel does nothing further, and confirm opens showDisableHornConfirm, so
        // disabling takes two confirmations.
        CustomDialog dialog = new CustomDialog.Builder(getView().getTargetActivity())
                .systemDialog(true)
                .setCancelable(false)
                .setMessageRes(R.string.horn_close_tips)
                .setNegativeButton(R.string.cancel, true, new CanDialogInterface.OnClickListener() {
                    @Override
                    public void onClick(CanBaseDialog dialog, int which, CharSequence text, boolean[] checkedItems) {

                    }
                }).setPositiveButton(R.string.confirm, true, new CanDialogInterface.OnClickListener() {
                    @Override
                    public void onClick(CanBaseDialog dialog, int which, CharSequence text, boolean[] checkedItems) {
                        showDisableHornConfirm();
                    }
                }).build();
        dialog.show();
    }

    private void showRuleDialog() {
        if (ruleDialog == null) {
            ruleDialog = new HornRuleDialog(getView().getTargetActivity());
        }
        if (!ruleDialog.isShowing()) {
            ruleDialog.show();
        }
    }

    /**
     * 展示举报原因弹窗
     */
    private void showReportSheet(List<CommentReportReasonItem> data) {
        // An empty list or a detached view leaves the popup as it was and shows nothing.
        if (CollectionUtils.isListEmpty(data) || !isViewAttached()) {
            return;
        }
        dismissPopup();
        // The sheet and its listener are made once. Reasons are replaced and resetState is called
        // before every show, so each opening starts from the current list.
        if (reportSheet == null) {
            reportSheet = new CommentReportBottomSheet(getView().getTargetActivity());
            reportSheet.setReasonListener(new CommentReportBottomSheet.ReasonListener() {
                @Override
                public void onReasonSelected(CommentReportReasonItem reasonItem) {
                    if (reasonItem == null || !isViewAttached()) {
                        return;
                    }
                    submitReport(reasonItem.report_comment_reason_id);
                }
            });
        }
        reportSheet.setReasons(data);
        reportSheet.resetState();
        reportSheet.show();
    }

    /**
     * 提交举报
     */
    private void submitReport(final int reason) {
        // Chooses between the pending JSON request and reporting the loaded message by id.
        if (reportJson != null) {
            submitReportJson(reason);
        } else {
            reportMsg(reason);
        }
    }

    /**
     * 响应举报点击
     */
    private void onReportClicked() {
        // With an empty cache a loading indicator is shown and reasons are fetched, and the sheet
        // opens from the fetch callback. Otherwise the sheet opens at once.
        if (CollectionUtils.isListEmpty(reportReasons)) {
            showLoading(getView().getTargetActivity());
            loadReportReasons();
        } else {
            showReportSheet(reportReasons);
        }

    }

    private void preloadReportReasons() {
        CommentAuthCenter.loadCachedReportReasons(tag, new SimpleResultCallback<List<CommentReportReasonItem>>() {
            @Override
            public void onSuccess(List<CommentReportReasonItem> data) {
                reportReasons = data;
            }
        });
    }

    /**
     * 获取举报原因列表
     */
    private void loadReportReasons() {
        if (!isViewAttached()) {
            return;
        }
        if (authCenter == null) {
            authCenter = new CommentAuthCenter(getView().getTargetActivity());
        }
        // A successful but empty result is treated like a network error. In both cases the toast
        // appears and the loading indicator is dismissed only if the view is still attached.
        authCenter.getReportReasons(tag, new SimpleResultCallback<List<CommentReportReasonItem>>() {
            @Override
            public void onSuccess(List<CommentReportReasonItem> data) {
                if (!isViewAttached()) {
                    return;
                }
                dismissDialog();
                if (CollectionUtils.isListNotEmpty(data)) {
                    reportReasons = data;
                    showReportSheet(data);
                } else {
                    ToastHelper.getInstance().show(R.string.msg_network_error);
                }
            }

            @Override
            public void onFail(Throwable e) {
                super.onFail(e);
                if (!isViewAttached()) {
                    return;
                }
                dismissDialog();
                ToastHelper.getInstance().show(R.string.msg_network_error);
            }
        });
    }

    private void reportMsg(int reason) {
        // The loading indicator is shown before the null check, and the report is sent for the
        // current detail's id.
        showLoading(getView().getTargetActivity());
        if (getView().getDetailMsg() == null) {
            return;
        }
        getView().getHornModel().reportArticle(tag, getView().getDetailMsg().getId(), reason, new DataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result, int resultCode, String resultMsg) {
                if (isViewAttached()) {
                    dismissDialog();
                }
                // The toast shows even when the view has detached, and only a true result counts
                // as success.
                ToastHelper.getInstance().show(result ? R.string.danmaku_report_success : R.string.danmaku_report_failure);
            }

            @Override
            public void onFailure(int errorCode, int appCode, String errorMsg) {
                if (isViewAttached()) {
                    dismissDialog();
                }
                ToastHelper.getInstance().show(R.string.danmaku_report_failure);
            }
        });
    }

    /**
     * 查询小喇叭消息详情
     *
     * @param itemId 数据项目ID
     */
    public void loadDetail(long itemId) {
        // Result delivery is skipped when the view has detached, so a late response cannot reopen
        // or close a dialog that is gone.
        getView().getHornModel().getDetailMessage(tag, itemId, new DataCallback<DetailMsg>() {
            @Override
            public void onSuccess(DetailMsg detail, int resultCode, String resultMsg) {
                if (!isViewAttached()) {
                    return;
                }
                getView().showDetail(detail);
            }

            @Override
            public void onFailure(int errorCode, int appCode, String errorMsg) {
                if (!isViewAttached()) {
                    return;
                }
                getView().onLoadFailed(errorMsg);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cached report reasons survive this, while the popup, sheet and rule dialog are dismissed
        // and nulled so initPopupWindow builds a fresh popup next time.
        super.onDestroy();
        if (popWindow != null) {
            popWindow.dismiss();
            popWindow = null;
        }
        if (reportSheet != null) {
            reportSheet.dismiss();
            reportSheet = null;
        }
        if (ruleDialog != null) {
            ruleDialog.dismiss();
            ruleDialog = null;
        }
    }

    public void showMoreMenu(View view) {
        initPopupWindow();
        if (popWindow != null) {
            // The popup is pulled left by the anchor's width plus 15dp. Example: a 60px anchor at
            // density 3 gives 60 + 45 = 105, so it shows at x offset -105.
            int xOffset = view.getMeasuredWidth() + DensityUtils.dp2px(15.0F);
            popWindow.showAsDropDownWithGravity(view, -xOffset, 0, Gravity.LEFT);
        }
    }

    public void submitReportJson(final int reason) {
        showLoading(getView().getTargetActivity());
        getView().getHornModel().requestWithParams(tag, reportJson, reason, new DataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result, int resultCode, String resultMsg) {
                if (isViewAttached()) {
                    dismissDialog();
                }
                // Cleared on both outcomes, so later reports fall back to reporting the message by
                // id.
                reportJson = null;
                ToastHelper.getInstance().show(result ? R.string.danmaku_report_success : R.string.danmaku_report_failure);
            }

            @Override
            public void onFailure(int errorCode, int appCode, String errorMsg) {
                if (isViewAttached()) {
                    dismissDialog();
                }
                reportJson = null;
                ToastHelper.getInstance().show(R.string.danmaku_report_failure);
            }
        });
    }

    public void setReportJson(JSONObject reportParam){
        this.reportJson = reportParam;
        // Storing the parameters and starting the report flow at once means the reason picked next
        // is sent with this JSON.
        onReportClicked();
    }
}
