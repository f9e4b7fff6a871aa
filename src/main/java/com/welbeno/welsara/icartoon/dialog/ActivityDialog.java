/*
 * Shows a single backend-configured poster image with a close button. showWithNotice stores the
 * notice, sizes the image to 254x341 dp, shows the dialog through DialogHelper and loads the
 * image. Tapping the image joins the activity or opens login for jump type 1, and opens the link
 * for types 2 and 3. The join and login ids come from the first popup_extra_arr bean when one
 * exists, and from the notice otherwise.
 */
package com.welbeno.welsara.icartoon.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.canyinghao.candialog.manager.DialogHelper;
import com.canyinghao.candialog.manager.DialogManagerInterface;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.NoticeWelfareLogic;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.model.JoinActivitResult;
import com.welbeno.welsara.icartoon.model.Notice;
import com.welbeno.welsara.icartoon.model.PopupExtraArrBean;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.login.LoginDialogFragment;
import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.dialog.BaseGeneralDialog;
import com.cytatro.utils.ActivityUtils;
import com.cytatro.utils.ServiceLocator;

import com.cytatro.utils.DensityUtils;

import callback.ResponseCallback;

/**
 * 纯图片活动广告弹窗。
 * 显示后台配置的图片，只有一个关闭按钮，没有任何操作按钮。
 * 
 */
public class ActivityDialog extends BaseGeneralDialog implements View.OnClickListener,
        DialogManagerInterface {

    SimpleDraweeView imageView;
    ImageView closeButton;

    /**
     * Both values are converted from dp to pixels when the dialog is constructed.
     */
    private int imageWidth = DensityUtils.dpToPx(254.0F);
    private int imageHeight = DensityUtils.dpToPx(341.0F);
    private Notice notice;

    public ActivityDialog(@NonNull Activity context) {
        super(context);
    }

    /**
     * On the join path the dialog is not closed here; the join request's callback closes it. The
     * login path stops the DialogHelper looper and closes the dialog before starting login.
     */
    private void handleClick(View view) {
        if (notice != null) {
            if (notice.getJump_type() == 1) {
                if (!notice.isNeedLogin() || UserManager.getInstance().isLoggedIn()) {
                    joinActivityByPopup();
                } else {
                    DialogHelper.stopLooper(ActivityUtils.getActivity(getContext()));
                    dismiss();
                    gotoLogin();
                }
            } else if (notice.getJump_type() == 2 || notice.getJump_type() == 3) {
                WebActivity.startActivity(view.getContext(), view, notice.getLink_url());
                dismiss();
            }
        } else {
            dismiss();
        }
    }

    /**
     * 跳转登录页
     */
    private void gotoLogin() {
        // When a first bean exists, only its ids are used, with no fallback to the notice.
        // Example: a bean with ids (0, 5) opens no login even if the notice has valid ids.
        if (notice != null && notice.getPopup_extra_arr() != null && !notice.getPopup_extra_arr().isEmpty() && notice.getPopup_extra_arr().get(0) != null) {
            PopupExtraArrBean extraArrBean = notice.getPopup_extra_arr().get(0);
            if (extraArrBean.getActivity_id() > 0 && extraArrBean.getReward_rule_id() > 0) {
                LoginDialogFragment.start(getActivity(), 2, hashCode(), extraArrBean.getActivity_id(), extraArrBean.getReward_rule_id());
            }
        } else {
            if (notice != null && notice.getActivity_id() > 0 && notice.getReward_rule_id() > 0) {
                LoginDialogFragment.start(getActivity(), 2, hashCode(), notice.getActivity_id(), notice.getReward_rule_id());
            }
        }
    }

    /**
     * 参与弹窗配置的活动，优先使用第一个附加项的活动，请求回调后弹窗消失。
     */
    private void joinActivityByPopup() {
        // Picks the ids by the same rule as gotoLogin, so login and join always target the same
        // activity.
        if (notice != null && notice.getPopup_extra_arr() != null && !notice.getPopup_extra_arr().isEmpty() && notice.getPopup_extra_arr().get(0) != null) {
            PopupExtraArrBean extraArrBean = notice.getPopup_extra_arr().get(0);
            if (extraArrBean.getActivity_id() > 0 && extraArrBean.getReward_rule_id() > 0) {
                joinActivity(extraArrBean.getActivity_id(), extraArrBean.getReward_rule_id());
            }
        } else {
            if (notice != null && notice.getActivity_id() > 0 && notice.getReward_rule_id() > 0) {
                joinActivity(notice.getActivity_id(), notice.getReward_rule_id());
            }
        }
    }

    private void adjustImageSize(SimpleDraweeView image) {
        if (image == null) {
            return;
        }
        // The cast means the image must sit in a LinearLayout within dialog_activity.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image.getLayoutParams();
        if (params != null && params.width != imageWidth) {
            params.width = imageWidth;
            params.height = imageHeight;
            image.setLayoutParams(params);
        }
    }

    @Override
    protected void bindViews(View rootView) {
        imageView = rootView.findViewById(R.id.iv_image);
        closeButton = rootView.findViewById(R.id.iv_close);
        // Only the image and the close button get listeners, so onClick's final branch is reached
        // only by other ids.
        imageView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    public void showWithNotice(Notice notice) {
        this.notice = notice;
        adjustImageSize(imageView);
        if (this.notice != null) {
            DialogHelper.show(this);
            // The trailing 2 is passed unchanged as ImageLoader's type argument.
            ImageLoader.getInstance().setImageWithType(imageView, this.notice.getImage_url(), imageWidth, imageHeight, 2);
        } else {
            dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_image) {
            handleClick(view);
        } else if (viewId == R.id.iv_close) {
            dismiss();
        } else {
            dismiss();
        }
    }

    @Override
    public void showManager() {

    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Checks both ids again and closes the dialog on any response, whatever the result or retCode.
     */
    private void joinActivity(long activityId, long rewardRuleId) {
        if (activityId > 0 && rewardRuleId > 0) {
            ServiceLocator.get(NoticeWelfareLogic.class).joinActivity(activityId, rewardRuleId, false, new ResponseCallback<JoinActivitResult>(){
                @Override
                public void onResponse(JoinActivitResult result, int retCode, String errorMsg) {
                    dismiss();
                }
            });
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_activity;
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        // Touching outside cancels this dialog, whereas ActivityButtonDialog ignores it.
        return true;
    }

    @Override
    public String getDialogTag() {
        // Tagged by the notice's activity id, the same way as ActivityButtonDialog.
        return notice != null ? String.valueOf(notice.getActivity_id()) : null;
    }

    @Override
    public boolean shouldShowOnCreate() {
        return false;
    }

    @Override
    public Activity getActivity() {
        return ActivityUtils.getActivity(getContext());
    }
}
