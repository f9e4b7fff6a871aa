/*
 * Shows a notice's title and HTML content in a dialog and closes it on a tap on the close button
 * or on the root view. onCrate inflates the layout and binds views through ButterKnife, which
 * NoticeDialog_ViewBinding performs. setDate reads title and tvContent directly, so binding must
 * come first. The dialog tag is derived from the notice's activity id.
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
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.Notice;
import com.welbeno.welsara.icartoon.utils.ColorHtmlImageGetter;
import com.welbeno.welsara.icartoon.view.other.LimitScrollView;

import com.cytatro.utils.LogUtils;

public class NoticeDialog extends CanBaseDialog {
    private final String tagName = "NoticeDialog";
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.lsv_content)
    LimitScrollView lsvContent;
    private Notice notice;
    private Activity activity;

    public NoticeDialog(@NonNull Activity context) {
        super(context);
        // Kept for the image getter that loads pictures inside the HTML content.
        activity = context;
    }

    @Override
    protected void onCrate() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.ism_dialog_notice, null);
        setContentView(contentView);
        ButterKnife.bind(this, contentView);
        initView();
    }

    public void setDate(Notice notice) {
        this.notice = notice;
        if (notice != null) {
            title.setText(notice.getTitle());
            // Images in the content are resolved by ColorHtmlImageGetter with the content view's
            // current text colours.
            tvContent.setText(Html.fromHtml(notice.getContent(),
                    null
                    , new ColorHtmlImageGetter(activity, tvContent.getTextColors())));
        } else {
            // A null notice closes the dialog instead of showing empty fields.
            dismiss();
        }
    }

    private void initView() {
        LogUtils.log(tagName, "initView start.");
    }

    @Override
    public String getDialogTag() {
        // Returns the activity id as a string, or null when no notice has been set.
        return notice != null ? String.valueOf(notice.getActivity_id()) : null;
    }

    @OnClick({R.id.close, R.id.root})
    public void onViewClicked() {
        dismiss();
    }
}
