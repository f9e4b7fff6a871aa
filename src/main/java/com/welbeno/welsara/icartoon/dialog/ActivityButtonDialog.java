/*
 * Shows a backend-configured activity or ad popup: a poster image plus one or two action buttons,
 * arranged according to the notice's show_style. The constructor sizes the poster from the style
 * tag, and bindViews routes every view, including the root, to onClick. showWithNotice stores the
 * notice, resizes the poster, shows the dialog through DialogHelper, loads the image and stores a
 * PopupExtraArrBean as each button's tag. A click reports itself, records activityId and
 * rewardRuleId in shared fields, and hands off to handleJump, which joins the activity, opens
 * login, opens a web page or just closes.
 */
package com.welbeno.welsara.icartoon.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.welbeno.welsara.icartoon.utils.report.ComicReportManager;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.login.LoginDialogFragment;
import com.welbeno.welsara.utils.ImageLoader;
import com.welbeno.welsara.utils.NoticeDialogManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.dialog.BaseGeneralDialog;
import com.cytatro.utils.ActivityUtils;
import com.cytatro.utils.ServiceLocator;

import com.cytatro.utils.DensityUtils;

import callback.ResponseCallback;

/**
 * 带有按钮的活动或广告弹窗。
 */
public class ActivityButtonDialog extends BaseGeneralDialog implements View.OnClickListener, DialogManagerInterface {

    /**
     * String values passed as the dialog tag. STYLE_BTN_VERTICAL selects the dialog_vip_receive_2
     * layout and the 259x412 dp poster, and makes taps on the background do nothing.
     */
    public @interface ButtonStyle {
        String STYLE_DEFAULT = "DEFAULT";
        String STYLE_BTN_VERTICAL = "BTN_VERTICAL";
    }

    /**
     * 按钮排列方式根据后台定的 show_style
     * show_style = 10  右上角有关闭按钮，按钮竖排
     * show_style = 11  右上角无关闭按钮，按钮竖排
     *
     * @param notice 后台配置列表的一项
     * @return 按钮样式
     */
    @ButtonStyle
    public static String getButtonStyle(Notice notice) {
        // Example: show_style 10 or 11 gives STYLE_BTN_VERTICAL, while 3 or 5 gives STYLE_DEFAULT.
        // The result is meant to be passed to the constructor as its tag.
        return (notice.getShow_style() == 10 || notice.getShow_style() == 11)
                ? ButtonStyle.STYLE_BTN_VERTICAL
                : ButtonStyle.STYLE_DEFAULT;
    }

    /**
     * 后台下发的活动或者广告动态图片的宽度和高度依据不同的 tag 来做处理
     * tag = ButtonStyle.STYLE_DEFAULT       图片宽高为 289dp x 399dp
     * tag = ButtonStyle.STYLE_BTN_VERTICAL  图片宽高为 259dp x 412dp
     */
    private int imageWidth;
    /**
     * Both values are pixels converted from dp in the constructor. They are also passed to
     * ImageLoader as the target size.
     */
    private int imageHeight;

    private Notice notice;
    private SimpleDraweeView posterImage;
    private LinearLayout actionLayout;
    private TextView actionButton;
    private TextView subButton;
    private TextView mainButton;
    private ImageView closeButton;
    private PopupExtraArrBean popupExtra;
    /**
     * Written by handleAction just before handleJump runs, and read by joinActivity and the login
     * route. Both of those act only when each id is above zero, so a bean with a zero id neither
     * joins nor opens login.
     */
    private long activityId;
    private long rewardRuleId;

    /**
     * The tag has to be in place after super() because isVerticalButtonStyle reads it here.
     * Example: a BTN_VERTICAL tag gives dpToPx(259) x dpToPx(412), and any other tag gives 289 x
     * 399 dp.
     */
    public ActivityButtonDialog(@NonNull Activity context, @ButtonStyle String tag) {
        super(context, tag);
        if (isVerticalButtonStyle()) {
            imageWidth = DensityUtils.dpToPx(259.0F);
            imageHeight = DensityUtils.dpToPx(412.0F);
        } else {
            imageWidth = DensityUtils.dpToPx(289.0F);
            imageHeight = DensityUtils.dpToPx(399.0F);
        }
    }

    /**
     * 根据跳转类型进行处理
     *
     * @param jumpView  跳转处理时回退到 WebActivity 时需要使用的 View
     * @param jumpType  跳转类型
     * @param jumpUrl 跳转地址
     * @param needLogin 是否需要登录
     */
    private void handleJump(View jumpView, int jumpType, String jumpUrl, boolean needLogin) {
        // Type 1 joins the activity if no login is needed or the user is already logged in.
        // Otherwise it stops the DialogHelper looper for the host activity, closes the dialog and,
        // only when both ids are positive, starts LoginDialogFragment with this dialog's hashCode.
        if (jumpType == 1) {
            if (!needLogin || UserManager.getInstance().isLoggedIn()) {
                joinActivity();
                dismiss();
            } else {
                DialogHelper.stopLooper(ActivityUtils.getActivity(getContext()));
                dismiss();
                if (activityId > 0 && rewardRuleId > 0) {
                    LoginDialogFragment.start(getActivity(), 2, hashCode(), activityId, rewardRuleId);
                }
            }
        } else if (jumpType == 2 || jumpType == 3) {
            // Types 2 and 3 both open jumpUrl in WebActivity, with jumpView as the source view.
            // Any other type only closes the dialog.
            WebActivity.startActivity(jumpView.getContext(), jumpView, jumpUrl);
            dismiss();
        } else {
            dismiss();
        }
    }

    /**
     * 处理按钮请求
     * @param textView 按钮 TextView
     * @param isImageClick  是否是点击图片
     */
    private void handleAction(TextView textView, boolean isImageClick) {
        // A poster click takes the ids, jump type, link and login flag from the notice itself and
        // ignores the bean on the passed button. Here textView serves only as the view handed to
        // WebActivity, and the report label is fixed text.
        if (isImageClick && notice != null) {
            activityId = notice.getActivity_id();
            rewardRuleId = notice.getReward_rule_id();
            ComicReportManager.getInstance().reportActivityPopClick(activityId, rewardRuleId, "点击图片");
            handleJump(textView, notice.getJump_type(), notice.getLink_url(), notice.isNeedLogin());
        } else {
            // A button with no bean tag just closes. This happens when it was never bound, or was
            // bound with null, for example mainButton when only one bean exists.
            if (textView == null || !(textView.getTag() instanceof PopupExtraArrBean)) {
                dismiss();
                return;
            }
            popupExtra = (PopupExtraArrBean) textView.getTag();
            activityId = popupExtra.getActivity_id();
            rewardRuleId = popupExtra.getReward_rule_id();
            // The button's visible text becomes the label in the click report.
            ComicReportManager.getInstance().reportActivityPopClick(activityId, rewardRuleId, textView.getText().toString());
            handleJump(textView, popupExtra.getJump_type(), popupExtra.getLink_url(), popupExtra.isNeedLogin());
        }
    }

    private void joinActivity() {
        // Sends the join request only when both ids are positive. The callback closes the dialog
        // on every response, whatever retCode is.
        if (activityId > 0 && rewardRuleId > 0) {
            ServiceLocator.get(NoticeWelfareLogic.class).joinActivity(activityId, rewardRuleId, false, new ResponseCallback<JoinActivitResult>(){
                @Override
                public void onResponse(JoinActivitResult result, int retCode, String errorMsg) {
                    super.onResponse(result, retCode, errorMsg);
                    dismiss();
                }
            });
        }
    }

    /**
     * 根据后台下发的 show_style 更新按钮排列，
     * 同时在必要时展示后台下发的 more_reward_tip
     */
    private void updateButtonsByStyle() {
        // Styles 3 and 11 use the two-button layout, with the first bean on subButton and the
        // second on mainButton. Styles 5 and 10 use the single actionButton, bound to the first
        // bean. Any other value binds nothing and keeps the inflated visibility. Example: style 3
        // with one bean leaves mainButton untagged.
        switch (notice.getShow_style()) {
            case 3:
                actionLayout.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.GONE);
                if (notice.getPopup_extra_arr() != null && !notice.getPopup_extra_arr().isEmpty()) {
                    bindButton(notice.getPopup_extra_arr().get(0), subButton);
                    if (notice.getPopup_extra_arr().size() > 1) {
                        bindButton(notice.getPopup_extra_arr().get(1), mainButton);
                    }
                }
                break;
            case 5:
            case 10:
                // Styles 5 and 10 share this branch, but only 10 reveals the close button. Style 5
                // leaves it as inflated.
                if (notice.getShow_style() == 10) {
                    closeButton.setVisibility(View.VISIBLE);
                }
                actionLayout.setVisibility(View.GONE);
                actionButton.setVisibility(View.VISIBLE);
                if (notice.getPopup_extra_arr() != null && !notice.getPopup_extra_arr().isEmpty()) {
                    bindButton(notice.getPopup_extra_arr().get(0), actionButton);
                }
                break;
            case 11:
                closeButton.setVisibility(View.GONE);
                actionLayout.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.GONE);
                if (notice.getPopup_extra_arr() != null && !notice.getPopup_extra_arr().isEmpty()) {
                    bindButton(notice.getPopup_extra_arr().get(0), subButton);
                    if (notice.getPopup_extra_arr().size() > 1) {
                        bindButton(notice.getPopup_extra_arr().get(1), mainButton);
                    }
                }
                break;
        }
    }

    /**
     * The tag is set even to null, so handleAction's instanceof check later rejects that button. A
     * more_reward_tip is stamped with the notice's ids and offered to NoticeDialogManager at bind
     * time, not when the button is clicked.
     */
    private void bindButton(PopupExtraArrBean arrBean, TextView textView) {
        textView.setTag(arrBean);
        if (arrBean != null) {
            textView.setText(arrBean.getContent());
            if (arrBean.getMore_reward_tip() != null) {
                if (notice != null) {
                    arrBean.getMore_reward_tip().setActivity_id(notice.getActivity_id());
                    // The tip always takes the notice's activity id. It keeps its own reward rule
                    // id when that id is positive.
                    if (arrBean.getMore_reward_tip().getReward_rule_id() <= 0) {
                        arrBean.getMore_reward_tip().setReward_rule_id(notice.getReward_rule_id());
                    }
                }
                NoticeDialogManager.getInstance().showNoticeIfAllowed(arrBean.getMore_reward_tip());
            }
        }
    }

    /**
     * The cast means the poster must sit in a RelativeLayout in both layouts. Comparing widths
     * skips setLayoutParams when an earlier call has already resized the poster.
     */
    private void adjustImageSize(SimpleDraweeView image) {
        if (image == null) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image.getLayoutParams();
        if (params != null && params.width != imageWidth) {
            params.width = imageWidth;
            params.height = imageHeight;
            image.setLayoutParams(params);
        }
    }

    @Override
    protected void bindViews(View rootView) {
        // None of these lookups are checked for null, so every id must exist in both layouts.
        posterImage = rootView.findViewById(R.id.dialog_vip_receive_img);
        actionLayout = rootView.findViewById(R.id.dialog_vip_receive_action_layout);
        actionButton = rootView.findViewById(R.id.dialog_vip_receive_action_btn);
        subButton = rootView.findViewById(R.id.dialog_vip_receive_sub_btn);
        mainButton = rootView.findViewById(R.id.dialog_vip_receive_main_btn);
        closeButton = rootView.findViewById(R.id.dialog_vip_receive_close_btn);
        posterImage.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        subButton.setOnClickListener(this);
        mainButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // Taps on the background land in onClick's final else branch.
        rootView.setOnClickListener(this);
    }

    /**
     * The notice is stored before showing so that show() and getDialogTag can read it. A null
     * notice closes the dialog without showing it or binding any buttons.
     */
    public void showWithNotice(Notice notice) {
        this.notice = notice;
        adjustImageSize(posterImage);
        if (this.notice != null) {
            DialogHelper.show(this);
            ImageLoader.getInstance().setImage(posterImage, this.notice.getImage_url(), imageWidth, imageHeight);
            updateButtonsByStyle();
        } else {
            dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // For the poster, styles 3 and 11 pass mainButton and all others pass actionButton, but
        // only as the source view. Each button branch calls dismiss again after handleAction.
        int viewId = view.getId();
        if (viewId == R.id.dialog_vip_receive_img) {
            if (notice.getShow_style() == 3 || notice.getShow_style() == 11) {
                handleAction(mainButton, true);
            } else {
                handleAction(actionButton, true);
            }
        } else if (viewId == R.id.dialog_vip_receive_main_btn) {
            handleAction(mainButton, false);
            dismiss();
        } else if (viewId == R.id.dialog_vip_receive_sub_btn) {
            handleAction(subButton, false);
            dismiss();
        } else if (viewId == R.id.dialog_vip_receive_action_btn) {
            handleAction(actionButton, false);
            dismiss();
        } else if (viewId == R.id.dialog_vip_receive_close_btn) {
            dismiss();
        } else {
            // In vertical style a background tap is ignored. Together with
            // isCanceledOnTouchOutside returning false, only the buttons close the dialog.
            if (isVerticalButtonStyle()) {
                return;
            }
            dismiss();
        }
    }

    @Override
    public void showManager() {

    }

    @Override
    public void show() {
        // Reports the popup impression each time it is shown with a notice.
        super.show();
        if (notice != null) {
            ComicReportManager.getInstance().reportShowPopDialog(notice.getActivity_id(), notice.getReward_rule_id());
        }
    }

    private boolean isVerticalButtonStyle() {
        return ButtonStyle.STYLE_BTN_VERTICAL.equals(tag);
    }

    @Override
    public int getDialogContentViewWidth() {
        // The content view spans the full screen width reported by ScreenNotchHelper.
        return ScreenNotchHelper.getInstance().getScreenWidth();
    }

    @Override
    public int getLayoutResId() {
        // Uses the same tag test as isVerticalButtonStyle, so the layout and the poster size
        // always agree.
        if (ButtonStyle.STYLE_BTN_VERTICAL.equals(tag)) {
            return R.layout.dialog_vip_receive_2;
        }
        return R.layout.dialog_vip_receive;
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return false;
    }

    @Override
    public String getDialogTag() {
        // The activity id as a string serves as the dialog tag, or null when there is no notice.
        return notice != null ? String.valueOf(notice.getActivity_id()) : null;
    }

    @Override
    public boolean shouldShowOnCreate() {
        return false;
    }

    @Override
    public Activity getActivity() {
        // Resolves the host activity from the context; the login fragment is started from it.
        return ActivityUtils.getActivity(getContext());
    }
}
