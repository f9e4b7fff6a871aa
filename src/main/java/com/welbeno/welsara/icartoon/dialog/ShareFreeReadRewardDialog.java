/*
 * Shows a screen-wide dialog with a share reward cover image. showReward stores the item, shows
 * the dialog through DialogHelper and then loads the image; a null item dismisses the dialog
 * instead. Tapping the delete view closes the dialog. Tapping the cover also closes it, then opens
 * the item's jump_url in WebActivity when one is present. The dialog does not show itself on
 * creation and reports no tag.
 */
package com.welbeno.welsara.icartoon.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.canyinghao.candialog.manager.DialogHelper;
import com.canyinghao.candialog.manager.DialogManagerInterface;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.ShareReadRewardItemBean;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.utils.screen.ScreenUtils;
import com.welbeno.welsara.utils.ImageHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.dialog.BaseGeneralDialog;
import com.cytatro.utils.ContextUtils;

import com.cytatro.utils.DensityUtils;

/**
 * 分享免费阅读弹窗
 */
public class ShareFreeReadRewardDialog extends BaseGeneralDialog implements View.OnClickListener, DialogManagerInterface {

    /**
     * This is set only by showReward and read by loadImage and onClick.
     */
    private ShareReadRewardItemBean shareItem;
    private SimpleDraweeView coverView;

    @Override
    protected void bindViews(View view) {
        coverView = view.findViewById(R.id.cover);
        view.findViewById(R.id.imgDelete).setOnClickListener(this);
        view.findViewById(R.id.cover).setOnClickListener(this);
    }

    private void loadImage() {
        if (shareItem == null) {
            return;
        }
        // An empty or null image_url leaves the cover unloaded without failing.
        if (!TextUtils.isEmpty(shareItem.image_url)) {
            // The image is requested at 297 by 269 dp, converted to pixels.
            ImageHelper.getInstance().loadImage(coverView, shareItem.image_url, DensityUtils.dpToPx(297f), DensityUtils.dpToPx(269f));
        }
    }

    public void showReward(ShareReadRewardItemBean item) {
        shareItem = item;
        if (shareItem != null) {
            DialogHelper.show(this);
            loadImage();
        } else {
            dismiss();
        }
    }

    @Override
    public Activity getActivity() {
        // The activity is resolved from the dialog context, which may be a wrapper around it.
        return ContextUtils.getActivity(getContext());
    }

    @Override
    public void showManager() {

    }

    @Override
    public String getDialogTag() {
        return null;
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
        // Both ids dismiss first. The cover branch still reads shareItem afterward, because
        // dismissing does not clear it.
        dismiss();
        switch (v.getId()) {
            case R.id.cover:
                // The web page opens only for the cover and only when jump_url is non-empty.
                if (shareItem != null && !TextUtils.isEmpty(shareItem.jump_url)) {
                    WebActivity.startActivity(getActivity(), v, this.shareItem.jump_url);
                }
                break;
            default:
                break;

        }
    }

    public ShareFreeReadRewardDialog(@NonNull Activity context) {
        super(context);
    }

    @Override
    public int getDialogContentViewWidth() {
        return ScreenUtils.getInstance().getScreenWidth();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_share_free_read_reward;
    }


}
