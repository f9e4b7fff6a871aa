/*
 * Shows a try-read retention dialog in the reader to logged-in users whose comic has stay rule "D"
 * and no unlocked chapter. showIfEligible lets it appear at most once per user, comic and calendar
 * day. show() records the time, fills the text and reports an exposure. The try-read button asks
 * the shared PurchaseController for purchase way 402 and waits behind a loading dialog. The dialog
 * listens to the controller from construction until dismiss(), and only a successful way-402
 * result with chapter info closes it automatically.
 */
package com.welbeno.welsara.purchase.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.dialog.LoadingTipsDialog;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.model.ChapterListItemBean;
import com.welbeno.welsara.icartoon.model.ComicBean;
import com.welbeno.welsara.icartoon.model.ReadBean;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.purchase.OnPurchaseResult;
import com.welbeno.welsara.purchase.PurchaseCallback;
import com.welbeno.welsara.purchase.PurchaseController;
import com.welbeno.welsara.purchase.PurchaseRequestParam;
import com.cytatro.dialog.BaseGeneralDialog;
import com.cytatro.utils.TextHelper;
import annotations.NonNullParam;

import java.util.Calendar;
import java.util.List;

/**
 * Description: 试看挽留弹窗
 */
public class StayForTryReadDialog extends BaseGeneralDialog implements PurchaseCallback {

    /**
     * Prefix of the preference key. getShowTimeKey appends the user id and comic id, so the daily
     * limit is kept per user and comic.
     */
    private static final String SHOW_TIME_KEY = "STAY_FOR_TRY_READ_DIALOG_SHOW_TIME";

    private String comicId;
    private String comicName;
    private PurchaseController purchaseManager;
    private ChapterListItemBean chapter;
    @BindView(R.id.tvContent)
    public TextView tvContent;
    @BindView(R.id.tvHint)
    public TextView tvHint;
    private LoadingTipsDialog loadingDialog;

    public StayForTryReadDialog(@NonNull @NonNullParam Context context, String comicId, ChapterListItemBean chapter, String comicName, PurchaseController purchaseManager) {
        super(context);
        this.comicId = comicId;
        this.chapter = chapter;
        this.comicName = comicName;
        this.purchaseManager = purchaseManager;
        // Registers for purchase results as soon as the dialog is built; dismiss() removes the
        // listener.
        this.purchaseManager.addListener(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_stay_for_try_read;
    }

    @Override
    protected void bindViews(View view) {
        ButterKnife.bind(this, view);
    }

    private static String getShowTimeKey(String comicId) {
        // Builds prefix_uid_comicId, so another logged-in user gets a fresh daily allowance for
        // the same comic.
        return SHOW_TIME_KEY + "_" + UserManager.getInstance().getUid() + "_" + comicId;
    }

    /**
     * 判断当前时间与上次记录时间是否不在同一天
     */
    private static boolean isNotShownToday(String comicId) {
        // 0 is the default value and means this user and comic never had a display recorded.
        long lastShownTime = PreferenceUtils.getLong(getShowTimeKey(comicId), 0L, App.getInstance());
        if (lastShownTime == 0L) {
            return true;
        }
        Calendar currentCalendar = Calendar.getInstance();
        int currentYear = currentCalendar.get(Calendar.YEAR);
        int currentDay = currentCalendar.get(Calendar.DAY_OF_YEAR);
        // The Calendar is reused, so today's year and day are read before setTimeInMillis replaces
        // its time.
        currentCalendar.setTimeInMillis(lastShownTime);
        int lastShownYear = currentCalendar.get(Calendar.YEAR);
        int lastShownDay = currentCalendar.get(Calendar.DAY_OF_YEAR);
        // Returns true when the calendar day differs, even if fewer than 24 hours have passed, for
        // example a display at 23:50 checked at 00:10.
        return currentYear != lastShownYear || currentDay != lastShownDay;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        dismissLoading();
        purchaseManager.removeListener(this);
        // Each close passes the fixed event code to the controller as the referrer popup window
        // id.
        purchaseManager.setReferrerPopupWindowId(getEventCode());
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @OnClick({R.id.tvTryRead, R.id.imgDel})
    public void onClick(View view) {
        // Any id other than tvTryRead is treated as the close icon, which closes without a
        // purchase.
        if (view.getId() == R.id.tvTryRead) {
            showLoading();
            // Way 402 must match the check in setPurchaseResultListener. Results for any other way
            // hide the loading dialog but do not close this one.
            purchaseManager.requestPurchase(new PurchaseRequestParam()
                    .setPurchaseWay(402)
                    .setComicId(comicId)
                    .setComicName(comicName)
                    .setChapter(chapter)
                    .setNeedReportBuyPaidChapterEvent(true));
            // The click is reported after the request is sent.
            reportClick("免费试看本话");
        } else {
            dismiss();
            reportClick("X");
        }
    }

    @Override
    public boolean shouldShowOnCreate() {
        return false;
    }

    @Override
    public void show() {
        super.show();
        // The time is stored on display, so this showing counts toward today's limit whichever
        // button is tapped afterwards.
        PreferenceUtils.putLong(getShowTimeKey(comicId), System.currentTimeMillis(), App.getInstance());
        bindContent(comicName);
        reportExposure();
    }

    @Override
    public void setPurchaseResultListener(@NonNull OnPurchaseResult purchaseResult) {
        // The loading dialog is hidden for every delivered result; the dialog itself stays open
        // after a failure so the user can tap again.
        dismissLoading();
        if (purchaseResult != null && purchaseResult.isSuccess() && purchaseResult.isHadGotChapterInfo()
                && purchaseResult.getPurchaseWay() == 402) {
            dismiss();
        }
    }

    private void showLoading() {
        // The loading dialog is created once and reused on later taps.
        if (loadingDialog == null) {
            loadingDialog = new LoadingTipsDialog(getContext(), false, false);
            loadingDialog.setTextResource(R.string.please_wait_for);
        }
        loadingDialog.show();
    }

    private void reportExposure() {
        // Exposure event for the reader module. It needs a non-null chapter.
        ReportHelper.getInstance().reportExposure(
                ReportParams.getInstance()
                        .setEvent(Tname.payment_exposure)
                        .setModule("Read")
                        .setLabel("试看整章挽留弹窗")
                        .setElementId(getEventCode())
                        .setComicId(comicId)
                        .setCid(comicId)
                        .setComicName(comicName)
                        .setChapterId(chapter.chapter_topic_id)
                        .setTrialReading(chapter.getIsTrialReading())
                        .build()
        );
    }

    private void reportClick(String content) {
        ReportHelper.getInstance().reportClick(
                ReportParams.getInstance()
                        .setEvent(Tname.pop_view_click)
                        .setModule("Read")
                        .setLabel("试看整章挽留弹窗")
                        .setElementContent(content)
                        .setElementId(getEventCode())
                        .setComicId(comicId)
                        .setCid(comicId)
                        .setComicName(comicName)
                        .setChapterId(chapter.chapter_topic_id)
                        .build()
        );
    }

    /**
     * Fills the main text with the comic name and builds the hint from the two hint strings, with
     * TextHelper.colorKeywords applying color_FF6656.
     */
    private void bindContent(String comicName) {
        String content = App.getInstance().getString(R.string.stay_for_try_read_dialog_content, comicName);
        tvContent.setText(content);
        String subContent = App.getInstance().getString(R.string.stay_for_try_read_dialog_content_hint);
        String tipContent = App.getInstance().getString(R.string.stay_for_try_read_dialog_content_hint2);
        SpannableStringBuilder builder = TextHelper.colorKeywords(
                ContextCompat.getColor(App.getInstance(), R.color.color_FF6656),
                tipContent,
                subContent
        );
        tvHint.setText(builder);
    }

    private String getEventCode() {
        // A single fixed element id, shared by the exposure and click reports and the referrer id
        // set in dismiss().
        return "12004001";
    }

    /**
     * 判断并显示符合条件的试看挽留弹窗
     */
    public static boolean showIfEligible(Activity activity, ComicBean comic,
                                         ReadBean readBean, PurchaseController purchaseController) {
        //判断条件，1.用户已经登陆；2.当前漫画的挽留rule是D；
        // 3.没有解锁过任何章节；4.当前章节可以展示阅读拦截；5.今天未触发过
        if (!UserManager.getInstance().isLoggedIn() || comic == null) {
            return false;
        }
        String rule = UserManager.getInstance().getCharacterGroupInfo(comic.comic_id).stay_rule;
        // Only the stay rule "D", in any letter case, lets this dialog through.
        if (!("D".equalsIgnoreCase(rule))) {
            return false;
        }
        // A comic with any unlocked chapter never gets this dialog.
        boolean hasPaidOverflow = comic.hadUnlockAnyOne();
        if (hasPaidOverflow) {
            return false;
        }
        // readBean must be non-null here. The controller decides from the comic, chapter and page
        // index whether a read intercept may appear.
        boolean canIntercept = purchaseController.canShowReadIntercept(
                comic,
                readBean.chapterItem,
                readBean.pageIndex
        );
        if (!canIntercept) {
            return false;
        }
        // Returns false if a display for this user and comic is already recorded for today.
        boolean isBeyond = isNotShownToday(comic.comic_id);
        if (!isBeyond) {
            return false;
        }
        // No quit callback is attached; closing only dismisses. Returning true tells the caller
        // the dialog was shown.
        StayForTryReadDialog dialog = new StayForTryReadDialog(activity, comic.comic_id,
                readBean.chapterItem, comic.comic_name, purchaseController);
        dialog.show();
        return true;
    }

    @Override
    public void onPurchaseFinished(boolean success, List<String> purchasedChapterIds) {
    }
}
