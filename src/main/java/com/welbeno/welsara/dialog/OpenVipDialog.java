/*
 * Shows a dialog with a title, HTML content, an action button and a close icon; it does not close
 * on an outside touch. The action button first tells the listener (index 0) and then dismisses,
 * while the close icon only dismisses. Setters do nothing before bindViews, and the resource
 * setters ignore an id of 0, keeping the previous text. As a DialogManagerInterface it is shown
 * through DialogHelper and finds its activity from its context.
 */
package com.welbeno.welsara.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.canyinghao.candialog.manager.DialogHelper;
import com.canyinghao.candialog.manager.DialogManagerInterface;
import com.welbeno.welsara.R;
import com.cytatro.dialog.BaseGeneralDialog;
import com.cytatro.inteface.OnDialogButtonClickListener;
import com.cytatro.utils.ActivityUtils;
import com.cytatro.widget.Utils;

public class OpenVipDialog extends BaseGeneralDialog implements View.OnClickListener, DialogManagerInterface {

    private TextView titleView;
    private TextView contentView2;
    private TextView actionView;
    private OnDialogButtonClickListener listener;
    /**
     * Only stored and returned here, with no effect on the dialog's behaviour.
     */
    private boolean vipFlag;

    public OpenVipDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_open_vip;
    }

    @Override
    protected void bindViews(View contentView) {
        titleView = (TextView) contentView.findViewById(R.id.title);
        contentView2 = (TextView) contentView.findViewById(R.id.tv_content);
        actionView = (TextView) contentView.findViewById(R.id.tv_action);
        ImageView close = (ImageView) contentView.findViewById(R.id.iv_close);
        // Both views use this class as their listener, and onClick tells them apart by view id.
        actionView.setOnClickListener(this);
        close.setOnClickListener(this);
    }

    @Override
    public void setTitle(@StringRes int title) {
        // An id of 0 means "no resource", so the current title is kept.
        if (titleView != null && title != 0) {
            titleView.setText(title);
        }
    }

    public void setActionText(String action) {
        if (actionView != null) {
            actionView.setText(action);
        }
    }

    public void setActionRes(@StringRes int action) {
        if (actionView != null && action != 0) {
            actionView.setText(action);
        }
    }

    public void setContentText(String content) {
        if (contentView2 != null) {
            // Parsed as HTML, with Utils.HtmlImageGetter loading embedded images.
            contentView2.setText(Html.fromHtml(content, null, new Utils.HtmlImageGetter(getContext(), null)));
        }
    }

    public void setContentRes(@StringRes int content) {
        if (contentView2 != null && content != 0) {
            contentView2.setText(Html.fromHtml(getContext().getResources().getString(content), null, new Utils.HtmlImageGetter(getContext(), null)));
        }
    }

    public void setTitleText(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public int getDialogContentViewWidth() {
        return 0;
    }

    @Override
    public int getGravity() {
        return 0;
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return false;
    }

    public boolean isVipFlag() {
        return vipFlag;
    }

    public void setVipFlag(boolean vipFlag) {
        this.vipFlag = vipFlag;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_action) {
            if (listener != null) {
                // The listener runs before dismiss and gets 0 as the button index; without a
                // listener the button still closes the dialog.
                listener.onDialogButtonClick(0, v);
            }
            dismiss();
        } else if (id == R.id.iv_close) {
            dismiss();
        }
    }

    @Override
    public String getDialogTag() {
        return null;
    }

    @Override
    public void showManager() {
        // Shows the dialog through DialogHelper rather than calling show() directly.
        DialogHelper.show(this);
    }

    public void setListener(OnDialogButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Activity getActivity() {
        return ActivityUtils.getActivity(getContext());
    }
}
