/*
 * Shows an XnOp operation entry (title plus HTML subtitle) in the same layout as NoticeDialog.
 * Every show reports exposure and show events, and a user close reports a close event. Every
 * dismiss, whatever its cause, tells NoticeDialogManager to show the next XnOp entry, so these
 * dialogs are shown one after another. As a DialogHost it gives the manager its entry and
 * activity, and refresh shows it again through DialogHelper.
 */
package com.welbeno.welsara.dialog;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.canyinghao.candialog.CanBaseDialog;
import com.canyinghao.candialog.manager.DialogHelper;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ColorHtmlImageGetter;
import com.welbeno.welsara.icartoon.utils.report.TraceReportHelper;
import com.welbeno.welsara.icartoon.view.other.LimitScrollView;
import com.welbeno.welsara.utils.NoticeDialogManager;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;
import com.welbeno.welsara.xnop.XnOpReport.XnOpReportHelper;

import annotations.NonNullParam;
import com.cytatro.utils.LogUtils;

public class NoticeDialogXnOp extends CanBaseDialog implements DialogHost {
    private final String tagName = "NoticeDialog";
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.lsv_content)
    LimitScrollView lsvContent;
    private XnOpOposInfo opInfo;
    private Activity activity;

    public NoticeDialogXnOp(@NonNull Activity context) {
        super(context);
        activity = context;
    }

    @Override
    public void dismiss() {
        // Advances the queue after the base dismiss, including when setDate(null) dismisses.
        super.dismiss();
        NoticeDialogManager.getInstance().showNextXnOp();
    }

    @Override
    protected void onCrate() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.ism_dialog_notice, null);
        setContentView(contentView);
        ButterKnife.bind(this, contentView);
        initView();
    }

    public void setDate(XnOpOposInfo opInfo) {
        this.opInfo = opInfo;
        if (opInfo != null) {
            title.setText(opInfo.getTitle());
            // The subtitle is used as the body and parsed as HTML, with images coloured to match
            // the text.
            tvContent.setText(Html.fromHtml(opInfo.getSubtitle(),
                    null
                    , new ColorHtmlImageGetter(activity, tvContent.getTextColors())));
        } else {
            dismiss();
        }
    }

    @Override
    public void show() {
        // The three reports run before super.show(), on every call to show, with whatever opInfo
        // holds at that time.
        TraceReportHelper.reportOperationExposure(opInfo);
        XnOpReportHelper.reportReportEventOPos(opInfo, 0);
        XnOpReportHelper.reportOpsShow(opInfo);
        super.show();
    }

    private void initView() {
        LogUtils.log(tagName, "initView start.");
    }

    @Override
    public String getDialogTag() {
        // Returns the opos id as a string, or null until setDate supplies an entry.
        return opInfo != null ? String.valueOf(opInfo.getOposId()) : null;
    }

    @OnClick({R.id.close, R.id.root})
    public void onViewClicked() {
        // The close is reported before dismiss, so it is recorded before the next entry is shown.
        XnOpReportHelper.reportOpsClose(opInfo);
        dismiss();
    }

    @NonNullParam
    @Override
    public XnOpOposInfo getXnOpOposInfo() {
        return opInfo;
    }

    @Override
    public void refresh() {
        // Shows this dialog again through DialogHelper instead of calling show() directly.
        DialogHelper.show(this);
    }

    @Override
    public Activity getDialogActivity() {
        return activity;
    }
}
