/*
 * Shows a screen-wide welfare gift dialog with a notice's background image; tapping the confirm
 * view closes it. showNotice stores the notice, shows the dialog through DialogHelper and loads
 * bg_image; a null notice dismisses instead. The dialog tag comes from the notice's activity id,
 * so the notice must be set before the tag is meaningful.
 */
package com.welbeno.welsara.icartoon.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.canyinghao.candialog.manager.DialogHelper;
import com.canyinghao.candialog.manager.DialogManagerInterface;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.Notice;
import com.welbeno.welsara.icartoon.utils.screen.ScreenUtils;
import com.welbeno.welsara.utils.ImageHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.dialog.BaseGeneralDialog;
import com.cytatro.utils.ContextUtils;

import com.cytatro.utils.DensityUtils;

/**
 * 福利礼包弹窗
 */
public class WelfareGiftDialog extends BaseGeneralDialog implements View.OnClickListener, DialogManagerInterface {

    private SimpleDraweeView coverView;
    /**
     * This is set only by showNotice, and the tag and background both read it.
     */
    private Notice notice;

    @Override
    protected void bindViews(View view) {
        coverView = view.findViewById(R.id.cover);
        view.findViewById(R.id.vConfirm).setOnClickListener(this);
    }

    private void loadBackground() {
        if (notice == null) {
            return;
        }
        // A missing bg_image leaves the cover empty.
        if (!TextUtils.isEmpty(notice.bg_image)) {
            // The background is requested at 219 dp wide by 341 dp tall, converted to pixels.
            ImageHelper.getInstance().loadImage(coverView, notice.bg_image, DensityUtils.dpToPx(219), DensityUtils.dpToPx(341));
        }
    }

    public void showNotice(Notice item) {
        notice = item;
        if (notice != null) {
            DialogHelper.show(this);
            loadBackground();
        } else {
            dismiss();
        }
    }

    @Override
    public Activity getActivity() {
        return ContextUtils.getActivity(getContext());
    }

    @Override
    public void showManager() {

    }

    @Override
    public String getDialogTag() {
        // An activity id of 42 gives the tag "42". Before a notice is set, the tag is null.
        return notice != null ? String.valueOf(notice.getActivity_id()) : null;
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    @Override
    public boolean shouldShowOnCreate() {
        return false;
    }

    @Override
    public void onClick(View v) {
            // vConfirm is the only view with this listener, so any click simply closes the dialog.
            dismiss();
    }

    public WelfareGiftDialog(@NonNull Activity context) {
        super(context);
    }

    @Override
    public int getDialogContentViewWidth() {
        return ScreenUtils.getInstance().getScreenWidth();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_welfare_gift;
    }


}
