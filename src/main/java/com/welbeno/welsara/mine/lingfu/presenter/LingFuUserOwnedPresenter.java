/*
 * Backs an owned-items screen: loadUserOwnedFu fetches the user's items for a group over CanOkHttp
 * and gives the view the data or an empty/error state. Using an item starts at useFuBySpellType:
 * items of spell type 3 or 4 first query a spell board through AdvanceCouponManager and hand the
 * result to showMagicFigureResult, while other items are used at once. useWishFuWithConfirm and
 * useFortuneFuWithConfirm take such a board result and either show a confirmation dialog or use
 * the item directly. areaGroup, sourceKey and entranceType are set through setters and read at use
 * time, so areaGroup must be set before any path that reads its group_id or group_name.
 */
package com.welbeno.welsara.mine.lingfu.presenter;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.icartoon.base.BaseActivity;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.mine.advancecoupon.AdvanceCouponManager;
import com.welbeno.welsara.mine.advancecoupon.bean.AdvanceCouponAreaGroupBean;
import com.welbeno.welsara.mine.advancecoupon.bean.AdvanceCouponMagicFigureResult;
import com.welbeno.welsara.mine.lingfu.LingFuApi;
import com.welbeno.welsara.mine.lingfu.bean.LingFuEntranceType;
import com.welbeno.welsara.mine.lingfu.bean.LingFuInfo;
import com.welbeno.welsara.mine.lingfu.bean.LingFuUserOwnedData;
import com.welbeno.welsara.mine.lingfu.dialog.LingFuPurchaseListener;
import com.welbeno.welsara.mine.lingfu.dialog.LingFuSimpleDialog;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.inteface.SuccessCallback;
import app.api.ApiUrls;
import tracking.PurchaseTracker;

/**
 * 我的灵符 Presenter
 */
public class LingFuUserOwnedPresenter extends IPresenter<LingFuUserOwnedPresenter.LingFuUserOwnedView> {

    /**
     * Dereferenced without a null check for group_id on the confirm paths and for group_name when
     * entranceType is 1.
     */
    private AdvanceCouponAreaGroupBean areaGroup;
    private String sourceKey;

    /**
     * Picks the tracking call after a use: 2 (the default) calls trackUse, 1 calls trackGroupUse,
     * any other value tracks nothing.
     */
    @LingFuEntranceType
    private int entranceType = 2;

    /**
     * useNow here only tells the view to show the item; it makes no request. The two buy callbacks
     * do nothing in this presenter.
     */
    private final LingFuPurchaseListener itemActionListener = new LingFuPurchaseListener() {
        @Override
        public void useNow(LingFuInfo info, int spellType) {
            if (isViewAttached()) {
                getView().showUseResult(info);
            }
        }

        @Override
        public void buyByStarCoin(LingFuInfo info) {

        }

        @Override
        public void buyByLuckValue(LingFuInfo info) {

        }
    };

    public void loadUserOwnedFu(int groupId) {
        // Plain GET with cache type 0 and the group passed as the group_id query parameter; the
        // JSON is parsed into BaseResult of LingFuUserOwnedData.
        CanOkHttp.getInstance().setCacheType(0)
                .url(ApiUrls.getUrl("api/v1/comics/advance_coupon/get_my_spell"))
                .add("group_id", groupId)
                .get()
                .setCallBack(new JsonCallBack<BaseResult<LingFuUserOwnedData>>() {

                    @Override
                    public void onFailure(int errType, int errCode, String errMsg) {
                        // The base callback's failure handling runs before the view is told to
                        // show its empty or error state.
                        super.onFailure(errType, errCode, errMsg);
                        if (isViewAttached()) {
                            getView().showEmptyOrError();
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult<LingFuUserOwnedData> result) {
                        if (isViewAttached()) {
                            // A null result is treated the same as a failure; a non-null result
                            // passes result.data on as is, even if that field is null.
                            if (result != null) {
                                getView().showUserOwnedData(result.data);
                            } else {
                                getView().showEmptyOrError();
                            }
                        }
                    }
                });
    }

    /**
     * Only the action button leads to a use; cancelling or dismissing the dialog does nothing
     * further.
     */
    private void showUseConfirmDialog(BaseActivity activity, LingFuInfo info, String content) {
        LingFuSimpleDialog.newBuilder()
                .setTitleVisible(false)
                .setContent(content)
                .setCancelVisible(true)
                .setActionVisible(true)
                .setActionText(activity.getString(R.string.hint_use_fu_dialog_action))
                .setListener(new LingFuSimpleDialog.SimpleDialogListener() {

                    @Override
                    public void onAction() {
                        // The spell type sent is areaGroup.group_id, not the spellType that
                        // useFuBySpellType was given.
                        useLingFu(info, areaGroup.group_id);
                    }

                    @Override
                    public void dismiss() {

                    }
                })
                .show(activity);
    }

    /**
     * The request is asynchronous, so the tracking below runs right after sending and is recorded
     * whatever the later outcome. Success calls onFuUsed; failure toasts the throwable's message
     * after a fixed prefix.
     */
    private void useLingFu(LingFuInfo info, int spellType) {
        LingFuApi.getInstance().useLingFu(info, spellType, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (isViewAttached()) {
                    getView().onFuUsed(info);
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                ToastHelper.getInstance().showToast("使用灵符失败，原因：" + throwable.getMessage());
            }
        });
        // Example: entranceType 2 calls trackUse(info, sourceKey); 1 adds areaGroup.group_name,
        // which must then be set.
        if (2 == entranceType) {
            PurchaseTracker.trackUse(info, sourceKey);
        }
        if (1 == entranceType) {
            PurchaseTracker.trackGroupUse(info, areaGroup.group_name, sourceKey);
        }
    }

    /**
     * A null result ends here with no use. Without a wish entry the item is used at once;
     * otherwise the dialog lists this item's comic name, star level and type name beside the
     * wish's comic name, star and type name, in that order.
     */
    public void useWishFuWithConfirm(BaseActivity activity, AdvanceCouponMagicFigureResult result, LingFuInfo info) {
        if (result == null) {
            return;
        }
        AdvanceCouponMagicFigureResult.AdvanceCouponMagicFigureWish lingFuBean = result.wish;
        if (lingFuBean == null) {
            useLingFu(info, areaGroup.group_id);
            return;
        }
        String content = String.format(activity.getString(R.string.hint_use_xin_yuan_fu_dialog_content),
                info.getComic_name(), info.getStar_level(), info.getSimpleNameByType(),
                lingFuBean.comicName, lingFuBean.star, LingFuInfo.getSimpleNameByType(lingFuBean.magicFigureType));
        showUseConfirmDialog(activity, info, content);
    }

    /**
     * Skips the dialog when there is no fortune entry or when the fortune's comicId equals this
     * item's comic id; for example, both 42 means direct use. Otherwise the dialog text takes four
     * values: this item's comic name and type name, then the fortune's comic name and type name.
     */
    public void useFortuneFuWithConfirm(BaseActivity activity, AdvanceCouponMagicFigureResult result, LingFuInfo info) {
        if (result == null) {
            return;
        }
        AdvanceCouponMagicFigureResult.AdvanceCouponMagicFigureFortune lingFuBean = result.fortune;
        if (lingFuBean == null || lingFuBean.comicId == info.getComic_id()) {
            useLingFu(info, areaGroup.group_id);
            return;
        }
        String content = String.format(activity.getString(R.string.hint_use_zhuan_yun_fu_dialog_content),
                info.getComic_name(),
                info.getSimpleNameByType(),
                lingFuBean.comicName,
                LingFuInfo.getSimpleNameByType(lingFuBean.magicFigureType)
        );
        showUseConfirmDialog(activity, info, content);
    }

    /**
     * The 3-or-4 test reads the item's own spell type, while the spellType argument is used as the
     * group id for the board query or as the spell type for a direct use. The loading dialog is
     * opened here and not closed in this class.
     */
    public void useFuBySpellType(BaseActivity activity, LingFuInfo info, int spellType) {
        if (info.getSpell_type() == 3
                || info.getSpell_type() == 4) {
            activity.showLoadingDialog(activity.getString(R.string.handling_progressing));
            queryMagicFigureResult(spellType, info);
        } else {
            useLingFu(info, spellType);
        }
    }

    public LingFuPurchaseListener getItemActionListener() {
        return itemActionListener;
    }

    public void queryMagicFigureResult(int groupId, LingFuInfo info) {
        // tag is handed to getSpellBoard; the callback handles only success, and the view receives
        // the board result together with the item it was asked for.
        AdvanceCouponManager.getInstance().getSpellBoard(tag, groupId, new SuccessCallback<AdvanceCouponMagicFigureResult>() {
            @Override
            public void onSuccess(AdvanceCouponMagicFigureResult data) {
                if (isViewAttached()) {
                    getView().showMagicFigureResult(data, info);
                }
            }
        });
    }

    /**
     * Set before using items, since useLingFu reads it for tracking.
     */
    public void setEntranceType(int entranceType) {
        this.entranceType = entranceType;
    }

    /**
     * Must be set before any confirm path or group-entrance tracking runs.
     */
    public void setAreaGroup(AdvanceCouponAreaGroupBean areaGroup) {
        this.areaGroup = areaGroup;
    }

    /**
     * Passed to both tracking calls after a use.
     */
    public void setSourceKey(String sourceKey) {
        this.sourceKey = sourceKey;
    }

    /**
     * Screen contract; every call to it is guarded by isViewAttached.
     */
    public interface LingFuUserOwnedView extends com.welbeno.welsara.base.mvp.MvpView {
        void showUseResult(LingFuInfo lingFuInfo);

        void showEmptyOrError();

        void showMagicFigureResult(AdvanceCouponMagicFigureResult result, LingFuInfo info);

        void showUserOwnedData(LingFuUserOwnedData data);

        void onFuUsed(LingFuInfo info);
    }
}
