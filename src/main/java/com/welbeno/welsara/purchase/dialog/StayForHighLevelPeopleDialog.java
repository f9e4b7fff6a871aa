/*
 * Shows a retention dialog in the reader to logged-in users whose comic has stay rule "E", and
 * showIfEligible lets it appear at most once per user, comic and calendar day. show() records the
 * display time, fills the comic row, starts a network request for the social figures and reports
 * an exposure. The action button either asks the shared PurchaseController to buy the chapter or,
 * when the diamond balance is too low, closes the dialog and hands off to the controller's default
 * error path. The dialog listens to the controller from construction until dismiss(), which also
 * clears the quit callback and cancels its pending request.
 */
package com.welbeno.welsara.purchase.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.canyinghao.canokhttp.CanCallManager;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.dialog.LoadingTipsDialog;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.model.ChapterListItemBean;
import com.welbeno.welsara.icartoon.model.ComicBean;
import com.welbeno.welsara.icartoon.model.ReadBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.purchase.OnPurchaseResult;
import com.welbeno.welsara.purchase.PurchaseCallback;
import com.welbeno.welsara.purchase.PurchaseController;
import com.welbeno.welsara.purchase.PurchaseRequestParam;
import com.welbeno.welsara.purchase.QuitCallback;
import com.welbeno.welsara.purchase.bean.StayForHighLevelPeople;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.dialog.BaseGeneralDialog;
import com.cytatro.utils.TextHelper;
import annotations.NonNullParam;
import app.api.ApiUrls;
import text.ChineseNumberUtil;

import java.util.Calendar;
import java.util.List;

/**
 * Description: 社交属性挽留高级用户弹窗
 */
public class StayForHighLevelPeopleDialog extends BaseGeneralDialog implements PurchaseCallback {

    /**
     * Prefix of the preference key. getShowTimeKey appends the user id and comic id, so each user
     * and comic pair keeps its own last-shown time.
     */
    private static final String SHOW_TIME_KEY = "STAY_FOR_HIGH_LEVEL_OF_PEOPLE_DIALOG_SHOW_TIME";

    @BindView(R.id.tv_action)
    public TextView tvAction;
    @BindView(R.id.tvComicName)
    public TextView tvComicName;
    @BindView(R.id.imageComic)
    public SimpleDraweeView imageComic;
    @BindView(R.id.tvCollectNum)
    public TextView tvCollectNum;
    @BindView(R.id.tvCollectSymbol)
    public TextView tvCollectSymbol;
    @BindView(R.id.tvUnlockNum)
    public TextView tvUnlockNum;
    @BindView(R.id.tvReadNum)
    public TextView tvReadNum;
    @BindView(R.id.viewContent)
    public View viewContent;

    private ChapterListItemBean chapter;
    private ComicBean comic;
    private PurchaseController purchaseManager;
    private QuitCallback purchaseListener;
    private LoadingTipsDialog loadingDialog;
    /**
     * Per-instance request tag taken from this dialog's toString(). loadStayInfo tags its call
     * with it, and dismiss() cancels by the same tag, so a pending call is cancelled when the
     * dialog closes.
     */
    private String tag3 = toString();

    public StayForHighLevelPeopleDialog(@NonNull @NonNullParam Context context, ComicBean comic, ChapterListItemBean chapter,
                                        PurchaseController purchaseManager) {
        super(context);
        this.comic = comic;
        this.chapter = chapter;
        this.purchaseManager = purchaseManager;
        // Registers for purchase results as soon as the dialog is built; dismiss() removes the
        // listener again.
        this.purchaseManager.addListener(this);
        // Back press and outside taps cannot close the dialog, so it only ends through the
        // buttons, and each of those paths goes through dismiss().
        setCancelable(false);
        setCanceledOnTouchOutside(false);

    }

    /**
     * Fills the name, cover and action-button label. Nothing is bound when comic is null.
     */
    private void bindComicInfo() {
        if (comic == null) {
            return;
        }
        tvComicName.setText(App.getInstance().getString(R.string.cover_select_title, comic.comic_name));
        ComicCoverHelper.createRequestForViewWithInfo(imageComic, comic.comic_id, comic.getComicCoverABInfoBean()).setPlaceholder().setFadeIn().setCircle().load();
        // The label comes from the same affordability test that onClick uses, so the text matches
        // the branch a tap will take.
        tvAction.setText(canAffordChapter() ? R.string.purchase_unlock : R.string.buy_diamonds_immediately_str);
    }

    /**
     * 判断当前时间与上次记录时间是否不在同一天
     */
    private static boolean isNotShownToday(String comicId) {
        // 0 is the default value and means no display was ever recorded for this user and comic.
        long lastShownTime = PreferenceUtils.getLong(getShowTimeKey(comicId), 0L, App.getInstance());
        if (lastShownTime == 0L) {
            return true;
        }
        // Compares calendar year and day-of-year in the default time zone, not a 24-hour gap.
        // Shown at 23:50 and checked at 00:10 the next morning, the day numbers differ and it
        // returns true; shown at 00:10 and checked at 23:50 the same day, it returns false.
        Calendar currentCalendar = Calendar.getInstance();
        int currentYear = currentCalendar.get(Calendar.YEAR);
        int currentDay = currentCalendar.get(Calendar.DAY_OF_YEAR);
        // The same Calendar is reused, so today's fields must be read before setTimeInMillis
        // overwrites them.
        currentCalendar.setTimeInMillis(lastShownTime);
        int lastShownYear = currentCalendar.get(Calendar.YEAR);
        int lastShownDay = currentCalendar.get(Calendar.DAY_OF_YEAR);
        return currentYear != lastShownYear || currentDay != lastShownDay;
    }

    /**
     * Puts the server's social figures into the views and makes the content block visible. Each
     * view is null-checked before use.
     */
    private void bindStayData(StayForHighLevelPeople stayForHighLevelPeople) {
        viewContent.setVisibility(View.VISIBLE);
        if (tvReadNum != null) {
            tvReadNum.setText(stayForHighLevelPeople.comic_percent_num + "%");
        }
        if (tvUnlockNum != null) {
            String nickName = stayForHighLevelPeople.chapter_user_name;
            // With an empty nickname, tvUnlockNum keeps the text from the layout.
            if (!TextUtils.isEmpty(nickName)) {
                String subNickName = nickName;
                // A name longer than 10 characters becomes its first 10 characters plus "…"; a
                // 14-character name, for example, shows 10 characters and the ellipsis. The same
                // shortened string is passed as the highlight pattern, so both must stay
                // identical.
                if (subNickName.length() > 10) {
                    subNickName = subNickName.substring(0, 10) + "…";
                }
                String nickNameOfItalic = App.getInstance().getString(R.string.stay_dialog_unlock_comic_tip, subNickName,
                        stayForHighLevelPeople.chapter_user_num);
                tvUnlockNum.setText(TextHelper.highlightRegex(nickNameOfItalic, subNickName,
                        ContextCompat.getColor(App.getInstance(), R.color.colorPrimary)));
            }
        }
        if (tvCollectNum != null) {
            // formatSum formats the follower count with 10000L as its second argument.
            // ChineseNumberUtil.format keeps the part shown in tvCollectNum, and whatever is left
            // of comicNum after removing that part goes to tvCollectSymbol.
            String comicNum = ComicUtils.formatSum(stayForHighLevelPeople.comic_user_num, 10000L);
            String shortNum = ChineseNumberUtil.format(comicNum);
            tvCollectNum.setText(shortNum);
            if (tvCollectSymbol != null) {
                String symbolStr = comicNum.replace(shortNum, "");
                tvCollectSymbol.setText(symbolStr);
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_stay_for_high_level_of_people;
    }

    @Override
    protected void bindViews(View view) {
        // Must run before any bound field is touched. The italic face is applied only when
        // App.italicTypeface has been set.
        ButterKnife.bind(this, view);
        if (App.italicTypeface != null) {
            tvCollectNum.setTypeface(App.italicTypeface);
            tvReadNum.setTypeface(App.italicTypeface);
        }
    }

    /**
     * Closes the dialog and tears down what opened while it showed: the loading dialog, the
     * controller listener, the quit callback and the pending stay-info request. It also gives the
     * controller this dialog's event code, which is computed from the balance at close time.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        dismissLoading();
        purchaseManager.removeListener(this);
        clearPurchaseState();
        purchaseListener = null;
        CanCallManager.cancelCallByTag(tag3);
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Dispatches on view id. Any id other than tv_action and tv_cancel is treated as the close
     * icon.
     */
    @OnClick({R.id.tv_action, R.id.tv_cancel, R.id.imgDel})
    public void onClick(View view) {
        if (view.getId() == R.id.tv_action) {
            // Reports the visible button text, which is the purchase label or the buy-diamonds
            // label set in bindComicInfo.
            reportClick(tvAction.getText().toString());
            if (canAffordChapter()) {
                // The loading dialog stays up until setPurchaseResultListener hides it. A failed
                // result leaves this dialog open so the user can tap again.
                showLoading();
                purchaseManager.requestPurchase(new PurchaseRequestParam()
                        .setPurchaseWay(1)
                        .setComicId(comic.comic_id)
                        .setComicName(comic.comic_name)
                        .setChapter(chapter)
                        .setNeedReportBuyPaidChapterEvent(true));
            } else {
                // The dialog closes first, then the controller shows its default error.
                // canAffordChapter is still false at this point, so the not-affordable event code
                // is passed.
                dismiss();
                purchaseManager.showDefaultError(getEventCode());
            }
        } else if (view.getId() == R.id.tv_cancel) {
            // Cancel runs the quit callback before closing. The close icon below only closes, so
            // the caller is not told to quit.
            quitPurchase();
            reportClick("退出");
        } else {
            dismiss();
            reportClick("X");
        }
    }

    /**
     * Builds prefix_uid_comicId from the current user id, so a different logged-in user gets a
     * fresh daily allowance for the same comic.
     */
    private static String getShowTimeKey(String comicId) {
        return SHOW_TIME_KEY + "_" + UserManager.getInstance().getUid() + "_" + comicId;
    }


    @Override
    public boolean shouldShowOnCreate() {
        return false;
    }

    @Override
    public void show() {
        super.show();
        // The show time is saved as soon as the dialog appears, so this display counts toward the
        // daily limit whatever button is tapped afterwards.
        PreferenceUtils.putLong(getShowTimeKey(comic.comic_id), System.currentTimeMillis(), App.getInstance());
        // The comic row and button label are bound at once; the social figures fill in later, when
        // loadStayInfo's callback returns.
        bindComicInfo();
        loadStayInfo();
        reportPaymentExposure();
    }

    /**
     * Stores the callback that cancel runs, and returns this for chaining. dismiss() sets it back
     * to null.
     */
    public StayForHighLevelPeopleDialog setPurchaseListener(QuitCallback quitCallback) {
        this.purchaseListener = quitCallback;
        return this;
    }

    @Override
    public void setPurchaseResultListener(@NonNull OnPurchaseResult purchaseResult) {
        // Runs for each result the controller delivers while this dialog is registered. The
        // loading dialog is always hidden, but the dialog closes only on a successful result that
        // also carries chapter info.
        dismissLoading();
        if (purchaseResult != null && purchaseResult.isSuccess() && purchaseResult.isHadGotChapterInfo()) {
            dismiss();
        }
    }

    private void clearPurchaseState() {
        // Hands the controller this dialog's event code as the referrer popup window id.
        purchaseManager.setReferrerPopupWindowId(getEventCode());
    }

    /**
     * Fetches the social figures for this comic and chapter, using cache type 0 and the instance
     * tag. No request is made when comic or chapter is null.
     */
    private void loadStayInfo() {
        if (comic == null || chapter == null) {
            return;
        }
        CanOkHttp.getInstance().setCacheType(0).url(ApiUrls.buildSecureUrl("userapi/user/v2/get_stay_pop_win_info"))
                .setTag(tag3)
                .add("cid", comic.comic_id)
                .add("chapter_id", chapter.chapter_topic_id)
                .get()
                .setCallBack(new JsonCallBack<BaseResult<StayForHighLevelPeople>>() {
                    @Override
                    public void onSuccess(BaseResult<StayForHighLevelPeople> stayForHighLevelPeople) {
                        // A null body, a not-ok result or missing data returns without touching
                        // the views, so the content block keeps its layout state.
                        if (stayForHighLevelPeople == null || !stayForHighLevelPeople.isOk() || stayForHighLevelPeople.data == null) {
                            return;
                        }
                        bindStayData(stayForHighLevelPeople.data);
                    }
                });

    }

    private void showLoading() {
        // The loading dialog is created once and reused on later taps.
        if (loadingDialog == null) {
            loadingDialog = new LoadingTipsDialog(getContext(), false, false);
            loadingDialog.setTextResource(R.string.please_wait_for);
        }
        loadingDialog.show();
    }

    private boolean canAffordChapter() {
        // True only when the balance is strictly above the chapter price. With price 30, a balance
        // of 31 can buy and a balance of 30 cannot. A null chapter counts as unaffordable.
        return chapter != null && UserManager.getInstance().getDiamonds() > chapter.price;
    }

    /**
     * 判断并显示符合条件的社交属性挽留高级用户弹窗
     */
    public static boolean showIfEligible(Activity activity, ComicBean comic, ReadBean readBean, PurchaseController purchaseController, QuitCallback quitCallback) {
        //判断条件，1.用户已经登陆；2.当前漫画的挽留rule是E；
        // 3.当前章节可以展示阅读拦截；4.今天未触发过
        if (!UserManager.getInstance().isLoggedIn() || comic == null) {
            return false;
        }
        // Only the stay rule "E", in any letter case, lets this dialog through. The try-read
        // dialog checks for "D" instead.
        String rule = UserManager.getInstance().getCharacterGroupInfo(comic.comic_id).stay_rule;
        if (!"E".equalsIgnoreCase(rule)) {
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
        // The quit callback is attached before show() so that cancel can reach it. Returning true
        // tells the caller the dialog was shown.
        StayForHighLevelPeopleDialog dialog = new StayForHighLevelPeopleDialog(activity, comic, readBean.chapterItem, purchaseController);
        dialog.setPurchaseListener(quitCallback);
        dialog.show();
        return true;
    }

    /**
     * The callback runs before dismiss() because dismiss() nulls purchaseListener.
     */
    private void quitPurchase() {
        if (purchaseListener != null) {
            purchaseListener.quit();
        }
        dismiss();
    }

    private void reportPaymentExposure() {
        // Exposure event for the reader module. It needs non-null comic and chapter, and its
        // element id follows the affordability branch.
        ReportHelper.getInstance().reportExposure(
                ReportParams.getInstance()
                        .setModule("Read")
                        .setEvent(Tname.payment_exposure)
                        .setLabel("社交属性挽留弹窗")
                        .setElementId(getEventCode())
                        .setComicId(comic.comic_id)
                        .setCid(comic.comic_id)
                        .setComicName(comic.comic_name)
                        .setChapterId(chapter.chapter_topic_id)
                        .setTrialReading(chapter.getIsTrialReading())
                        .build()
        );
    }

    private void reportClick(String content) {
        // Some paths call this after dismiss(); comic and chapter are still set then, because
        // dismiss() leaves them in place.
        ReportHelper.getInstance().reportClick(
                ReportParams.getInstance()
                        .setEvent(Tname.pop_view_click)
                        .setModule("Read")
                        .setLabel("社交属性挽留弹窗")
                        .setElementContent(content)
                        .setElementId(getEventCode())
                        .setComicId(comic.comic_id)
                        .setCid(comic.comic_id)
                        .setComicName(comic.comic_name)
                        .setChapterId(chapter.chapter_topic_id)
                        .build()
        );
    }

    private String getEventCode() {
        // Picks one of two element ids by canAffordChapter. The same id is shared by the exposure
        // report, the click reports, the referrer id and the error path.
        return canAffordChapter() ? "12005002" : "12005001";
    }

    @Override
    public void onPurchaseFinished(boolean success, List<String> purchasedChapterIds) {
    }
}
