/*
 * Shared base for view-backed recharge popups. The constructor wires the subclass's views in a
 * fixed order, and loaded goods come back through overridable hooks. Purchases go through an
 * optional pay manager, and only its successful results are forwarded to the host. Comic, chapter
 * and group id should be set before payment or reporting starts, because the source page info and
 * both report events read them. Network calls carry a per-instance tag so release can cancel them,
 * and the destroyed flag keeps late callbacks away from the views.
 */
package com.welbeno.welsara.purchase.dialog;

import android.view.View;

import com.canyinghao.canokhttp.CanCallManager;
import com.welbeno.welsara.R;
import com.welbeno.welsara.dialog.LoadingTipsDialog;
import com.welbeno.welsara.icartoon.common.logic.UserCharacterGroupManager;
import com.welbeno.welsara.icartoon.model.ChapterListItemBean;
import com.welbeno.welsara.icartoon.model.ComicBean;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.recharge.bean.DiamondRechargeGoodsResult;
import com.welbeno.welsara.mine.helper.VipRechargeHelper;
import com.welbeno.pay.PayManager;
import com.welbeno.pay.RechargeResultListener;
import com.welbeno.pay.bean.RechargeInfo;
import com.welbeno.pay.bean.SourcePageInfo;
import com.cytatro.inteface.SimpleResultCallback;
import com.cytatro.utils.SingletonCache;

public abstract class BaseRechargeDialog {

    /**
     * Unless a subclass overrides toString, Object.toString gives the class name plus identity
     * hash, so each dialog tags its own network calls and release cancels only those.
     */
    protected String tag = toString();
    protected View rootView;
    protected LoadingTipsDialog loadingDialog;
    protected ComicBean comic;
    protected ChapterListItemBean chapter;
    /**
     * Both flags are set from outside. destroyed makes async callbacks drop their results, and
     * shown gates the claim toast and close in the coupon dialog.
     */
    public boolean shown, destroyed;
    protected DialogCloseListener listener;
    protected RechargeDialogCallback payListener;
    protected PayManager payManager;
    protected int groupId;
    private SourcePageInfo sourcePageInfo;


    protected abstract boolean isPayEnabled();

    protected abstract void loadData();

    protected abstract void initView();

    protected abstract void bindListeners();

    protected abstract void findViews();

    protected abstract void hideViews();

    protected abstract String getDialogId();

    protected abstract String getPopupWindowId();

    public abstract void setSize(int width, int height);

    public abstract void setEndTime(String endTime);

    /**
     * findViews, bindListeners and initView run from this super constructor, before subclass field
     * initializers run. A subclass field given an initializer would overwrite what these calls
     * assigned, so view and adapter fields are declared without one.
     */
    public BaseRechargeDialog(View rootView) {
        this.rootView = rootView;
        findViews();
        bindListeners();
        initView();
    }

    protected void onLoadFailed() {
    }

    protected void onGoodsLoaded(DiamondRechargeGoodsResult goodsResult) {
    }

    public void setChapter(ChapterListItemBean chapter) {
        this.chapter = chapter;
    }

    public void setComic(ComicBean comic) {
        this.comic = comic;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    /**
     * Built once and cached, so groupId and the remote group id are captured on the first call and
     * later setters do not change them. comic must be non-null here because its comic_id is read.
     */
    private SourcePageInfo getSourcePageInfo() {
        if (sourcePageInfo == null) {
            sourcePageInfo = new SourcePageInfo();
            sourcePageInfo.setPopup_window_id(getPopupWindowId());
            sourcePageInfo.setGroup_id(groupId);
            sourcePageInfo.setReal_group_id(UserCharacterGroupManager.getInstance().getCurrentRemoteInfo(comic.comic_id).getUser_group_id());
        }
        return sourcePageInfo;
    }

    protected void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingTipsDialog(rootView.getContext(), false, false);
            loadingDialog.setTextResource(R.string.please_wait_for);
        }
        loadingDialog.show();
    }

    protected void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Returns at once for dialogs whose isPayEnabled is false. Otherwise it creates the manager
     * only once, for diamond purchases and with the cached source page info. Only a successful
     * result with a payListener set reaches the host, and failures and their errNo are not passed
     * on.
     */
    public void initPayManager() {
        if (!isPayEnabled()) return;
        if (payManager == null) {
            payManager = new PayManager(rootView.getContext(), "diamonds");
            payManager.setSourcePageInfo(getSourcePageInfo());
            payManager.setResultListener(new RechargeResultListener() {
                @Override
                public void onRechargeResult(RechargeInfo rechargeInfo, boolean isSuccess, int errNo) {
                    if (isSuccess && payListener != null) {
                        payListener.onPaySelected();
                    }
                }
            });
        }
    }

    /**
     * Lets the host hide any loading UI the pay manager is showing when the screen pauses; it does
     * nothing before initPayManager or after release.
     */
    public void onPause() {
        if (payManager != null) {
            payManager.dismissLoading();
        }
    }

    /**
     * Cancels this dialog's tagged requests and clears both callbacks, so no close or pay event
     * reaches the host afterwards. The pay manager is released and nulled, so a later
     * initPayManager would build a new one.
     */
    protected void release() {
        CanCallManager.cancelCallByTag(tag);
        listener = null;
        payListener = null;
        if (payManager != null) {
            payManager.release();
            payManager = null;
        }
    }

    /**
     * Nothing is reported without a comic. The chapter id falls back to an empty string when no
     * chapter is set, and the comic id also fills the user-group field.
     */
    protected void reportPopupClick(String eleText) {
        if (comic == null) {
            return;
        }
        ReportHelper.getInstance().reportClick(ReportParams.builder()
                .setTnameInfo(Tname.pop_view_click)
                .setScreenName("Read")
                .setTitle("宝石首充特惠弹窗")
                .setElementText(eleText)
                .setPopupWindowId(getPopupWindowId())
                .setUserGroupIds(comic.comic_id)
                .setCid(comic.comic_id)
                .setComicName(comic.comic_name)
                .setChapterId(chapter != null ? chapter.chapter_topic_id : "")
                .toJsonObject());
    }

    /**
     * Carries the same fields as the click report plus the trial-reading flag, which is 0 when no
     * chapter is set.
     */
    protected void reportExposure() {
        if (comic == null) {
            return;
        }
        ReportHelper.getInstance().reportExposure(ReportParams.builder()
                .setTnameInfo(Tname.payment_exposure)
                .setScreenName("Read")
                .setTitle("宝石首充特惠弹窗")
                .setPopupWindowId(getPopupWindowId())
                .setUserGroupIds(comic.comic_id)
                .setCid(comic.comic_id)
                .setComicName(comic.comic_name)
                .setChapterId(chapter != null ? chapter.chapter_topic_id : "")
                .setTrialReading(chapter != null ? chapter.getIsTrialReading() : 0)
                .toJsonObject());
    }

    public void setDestroyed(boolean destroyed) {
        this.destroyed = destroyed;
    }

    public void setListener(DialogCloseListener listener) {
        this.listener = listener;
    }

    public void setPayListener(RechargeDialogCallback payListener) {
        this.payListener = payListener;
    }

    /**
     * The call is tagged so release can cancel it. A result reaches onGoodsLoaded or onLoadFailed
     * only while the dialog is not destroyed.
     */
    protected void requestGoods(int comboActivityFrom) {
        SingletonCache.get(VipRechargeHelper.class).loadDiamondGoods(tag, comboActivityFrom, new SimpleResultCallback<DiamondRechargeGoodsResult>() {

            @Override
            public void onSuccess(DiamondRechargeGoodsResult goodsResult) {
                if (!destroyed) {
                    onGoodsLoaded(goodsResult);
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                super.onFail(throwable);
                if (!destroyed) {
                    onLoadFailed();
                }
            }
        });
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }
}
