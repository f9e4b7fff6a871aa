/*
 * Shows a bottom-anchored, full-screen-width dialog built from a Notice: its content text with
 * every numeric run colored, its button label and an optional background image. The caller uses
 * showWithNotice, which stores the notice, shows the dialog through DialogHelper and then fills
 * the views that bindViews looked up. Tapping the confirm button and tapping the cancel background
 * both go through onAction, which tells NoticeWelfareLogic whether the reward was accepted,
 * reports only the confirm click, and dismisses. The tag given to the dialog manager is the
 * notice's activity id.
 */
package com.welbeno.welsara.icartoon.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.canyinghao.candialog.manager.DialogHelper;
import com.canyinghao.candialog.manager.DialogManagerInterface;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.NoticeWelfareLogic;
import com.welbeno.welsara.icartoon.model.Notice;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.utils.report.ComicReportManager;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.dialog.BaseGeneralDialog;
import com.cytatro.utils.ActivityUtils;
import com.cytatro.utils.SingletonCache;

import com.cytatro.utils.DensityUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 功能描述：
 * 福利召回弹窗
 */

public class WelfareGiftRecallDialog extends BaseGeneralDialog implements View.OnClickListener, DialogManagerInterface {
    private SimpleDraweeView coverImage;
    private TextView contentText;
    private TextView confirmButton;
    /**
     * Set by showWithNotice; the content refresh, both click paths and the dialog tag all read it.
     */
    private Notice notice;

    /**
     * 用于高亮显示文中的数字
     * @return SpannableStringBuilder
     */
    private SpannableStringBuilder highlightNumbers(String content) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
        // Matches a run of digits, optionally followed by a dot and more digits; in "Get 3 cards
        // worth 12.5" the matches are "3" and "12.5". A trailing dot, as in "5.", is taken into
        // the match.
        Pattern pattern = Pattern.compile("\\d+\\.?\\d*");
        Matcher matcher = pattern.matcher(spannableStringBuilder);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            // A new span is created for each match because one span object can be attached to only
            // one range.
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(contentText.getContext().getResources().getColor(R.color.color_FF5856));
            // 高亮数字
            spannableStringBuilder.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
    }

    private void onAction(boolean isConfirm) {
        // Called for both buttons, so the welfare logic learns of a refusal as well as an
        // acceptance.
        SingletonCache.get(NoticeWelfareLogic.class).receiveRewardTip(notice, isConfirm);
        if (isConfirm) {
            ComicReportManager.getInstance().reportPopDialogClick(ResourceUtils.getString(R.string.main_recommend), ResourceUtils.getString(R.string.welfare_recall_get), notice.getButton_txt());
        }
        // Both paths close the dialog only after the result has been passed on and, for confirm,
        // reported.
        dismiss();
    }

    private void refreshContent() {
        contentText.setText(highlightNumbers(notice.getContent_txt()));
        confirmButton.setText(notice.getButton_txt());
        if (notice != null && !TextUtils.isEmpty(notice.bg_image)) {
            // The image is requested at 277 by 96 dp converted to pixels; nothing is loaded when
            // bg_image is empty.
            ImageLoader.getInstance().setImage(coverImage, notice.bg_image, DensityUtils.dp2px(277.0F), DensityUtils.dp2px(96.0F));
        }
    }

    @Override
    protected void bindViews(View view) {
        coverImage = view.findViewById(R.id.cover_welfare_gift);
        contentText = view.findViewById(R.id.tv_gift_content);
        View cancelBg = view.findViewById(R.id.v_cancel_background);
        confirmButton = view.findViewById(R.id.tv_confirm);
        // The background view works as a cancel area, so tapping it counts as declining the
        // reward.
        cancelBg.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    public void showWithNotice(Notice notice) {
        this.notice = notice;
        if (notice != null) {
            DialogHelper.show(this);
            // refreshContent writes to the views that bindViews stored in the fields.
            refreshContent();
        } else {
            // With no notice there is nothing to display, so the dialog is closed instead of
            // shown.
            dismiss();
        }
    }

    /**
     * Needed because resource ids used as switch cases are not compile-time constants in library
     * modules.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                onAction(true);
            break;
            case R.id.v_cancel_background:
                onAction(false);
            break;
            default:
            break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_welfare_gift_recall;
    }

    @Override
    public boolean shouldShowOnCreate() {
        return false;
    }

    public WelfareGiftRecallDialog(@NonNull Activity context) {
        super(context);
    }

    @Override
    public Activity getActivity() {
        return ActivityUtils.getActivity(getContext());
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    @Override
    public int getDialogContentViewWidth() {
        // Width comes from ScreenNotchHelper's screen width, so the dialog spans the whole screen.
        return ScreenNotchHelper.getInstance().getScreenWidth();
    }

    @Override
    public void showManager() {

    }

    @Override
    public String getDialogTag() {
        // The tag is the activity id as a string, or null while no notice has been set.
        return notice!=null? String.valueOf(notice.getActivity_id()):null;
    }
}
