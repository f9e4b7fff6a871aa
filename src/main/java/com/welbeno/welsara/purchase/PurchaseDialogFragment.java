/*
 * Full-screen dialog that hosts a PurchaseView for buying a chapter, or the whole comic when
 * showAction is ACTION_BUY_WHOLE_BOOK. One start overload passes in a ready PurchaseController,
 * comic and chapter. The other passes only a comic id; onViewCreated then loads the comic through
 * ComicDetailLogic, and the view is filled when the live data delivers it. onViewCreated links
 * controller, view and the activity's ReadViewModel before either path fills the view. It also
 * registers with EventBus so an auto-register refresh broadcast reaches the controller. The dialog
 * closes itself through the purchase listener callbacks.
 */
package com.welbeno.welsara.purchase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.detail.helper.ComicDetailLogic;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.ChapterListItemBean;
import com.welbeno.welsara.icartoon.model.ComicBean;
import com.welbeno.welsara.icartoon.model.ComicWholeBookSale;
import com.welbeno.welsara.icartoon.ui.read.presenter.ReadViewModel;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.purchase.intercept.PurchaseView;
import com.cytatro.dialog.BaseFullScreenDialogFragment;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.statusbar.StatusBarUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 购买漫画、购买整本漫画 弹窗式 Fragment
 */
public class PurchaseDialogFragment extends BaseFullScreenDialogFragment {

    /**
     * Values for showAction; without one the dialog buys a chapter.
     */
    public @interface ShowActionType {
        int ACTION_BUY_CHAPTER = 1;
        int ACTION_BUY_WHOLE_BOOK = 2;
    }

    private static final String TAG = "PurchaseDialogFragment";
    @BindView(R.id.purchaseView)
    PurchaseView purchaseView;
    @BindView(R.id.loading_progress)
    ProgressLoadingView loading_progress;

    private String comicId;
    private Observer<ComicBean> comicBeanObserver;
    private ComicBean mComicBean;
    private ChapterListItemBean mChapter;
    private @ShowActionType
    int showAction = ShowActionType.ACTION_BUY_CHAPTER;
    private String sourcePage;

    public static void start(Context context, PurchaseController purchaseController, ComicBean comicBean, ChapterListItemBean chapterInfoBean,String sourcePage) {
        // Does nothing for a context that is not a FragmentActivity, because a fragment manager is
        // needed to add the dialog.
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        // The dialog is added with commitAllowingStateLoss, so the add is not rejected after the
        // host has saved its state, but such an add is not restored later.
        PurchaseDialogFragment purchaseDialogFragment = new PurchaseDialogFragment();
        purchaseDialogFragment.setReadInfo(purchaseController,comicBean,chapterInfoBean);
        purchaseDialogFragment.sourcePage = sourcePage;
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(purchaseDialogFragment, "PurchaseViewDialog").commitAllowingStateLoss();
    }

    /**
     * Only the comic id is known here, so mComicBean stays null and onViewCreated loads the comic
     * before showing anything.
     */
    public static void start(Context context, String comicId, String sourcePage, @ShowActionType int showAction) {
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        PurchaseDialogFragment purchaseDialogFragment = new PurchaseDialogFragment();
        purchaseDialogFragment.comicId = comicId;
        purchaseDialogFragment.showAction = showAction;
        purchaseDialogFragment.sourcePage = sourcePage;
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(purchaseDialogFragment, "PurchaseViewDialog").commitAllowingStateLoss();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.dialog_purchase;
    }

    private ComicDetailLogic detailLogic;

    /**
     * Built lazily, so sourcePage set by start is already in place when the logic is first
     * created.
     */
    public ComicDetailLogic getDetailLogic() {
        if (detailLogic == null) {
            detailLogic = new ComicDetailLogic(sourcePage);
        }
        return detailLogic;
    }

    /**
     * One observer instance is kept so onDestroyView removes the same object that onViewCreated
     * registered with observeForever.
     */
    private Observer<ComicBean> getComicBeanObserver() {
        if (comicBeanObserver == null) {
            comicBeanObserver = new Observer<ComicBean>() {
                @Override
                public void onChanged(ComicBean comicBean) {
                    mComicBean = comicBean;
                    // The first chapter of the loaded comic is shown; a comic without chapters
                    // gets an empty chapter bean, so the view is not handed a null chapter.
                    if (CollectionUtils.isListNotEmpty(comicBean.comic_chapter)) {
                        mChapter = comicBean.comic_chapter.get(0);
                    } else {
                        mChapter = new ChapterListItemBean();
                    }
                    purchaseViewSetData();
                }
            };
        }
        return comicBeanObserver;
    }

    /**
     * Hides the loader, passes comic and chapter to the view, then checks the sale state for a
     * whole-book request. If the whole-book tag can show, the top view is hidden; otherwise a
     * toast reports either an earlier purchase or an expired offer and the dialog closes.
     */
    private void purchaseViewSetData() {
        loading_progress.setVisibility(View.GONE);
        loading_progress.showState(false,false,"");
        purchaseView.updateIntercept(mComicBean, mChapter, 0);
        if (ShowActionType.ACTION_BUY_WHOLE_BOOK == showAction) {
            ComicWholeBookSale comicWholeBookSale = mComicBean.getComicWholeBookSale();
            if (comicWholeBookSale.canShowBuyWholeComicTag()) {
                purchaseView.hideTopView();
                purchaseView.onDismiss();
            } else {
                if (comicWholeBookSale.haveBoughtWholeComic()) {
                    ToastHelper.getInstance().showToast("您已经购买过漫画");
                } else {
                    ToastHelper.getInstance().showToast("该漫画全本购买已失效");
                }
                dismissAllowingStateLoss();
            }
        }
        purchaseView.setVisibility(View.VISIBLE);
    }

    @Override
    @SuppressLint("AutoDispose")
    public void initListener() {
        // EmptyPurchaseView lets only these two callbacks be overridden; both close the dialog,
        // the first only when the chapter was not already bought.
        purchaseView.setPurchaseListener(new EmptyPurchaseView() {
            @Override
            public void showPurchaseDialog(ChapterListItemBean bean, boolean isHadBought) {
                if (!isHadBought) {
                    PurchaseDialogFragment.this.dismiss();
                }
            }
            @Override
            public void setBottomVisible(boolean isShow) {
               PurchaseDialogFragment.this.dismiss();
            }
        });
    }

    private void setWindowParams() {
        // The dialog or its window may not exist yet, and then the system UI flags are simply not
        // applied.
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        StatusBarUtils.applySystemUiFlags(window, true, true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setWindowParams();
        // Registered here and unregistered only in onDestroy, so events still arrive between
        // onDestroyView and onDestroy.
        EventBus.getDefault().register(this);
        // Present only when start was given a controller; otherwise one is built here. Either way
        // it drives this dialog's purchaseView and hands it the read view model it holds.
        if(mPurchaseAction==null){
            mPurchaseAction = new PurchaseController(getContext(), sourcePage);
        }
        // The read view model is the hosting activity's: the reader's own, or one set up here for
        // a comic opened without the reader (a web page, a web chapter from the detail).
        ReadViewModel readViewModel = new ViewModelProvider(requireActivity()).get(ReadViewModel.class);
        // init runs only when the activity's view model has no read mode helper yet; it takes the
        // id of the passed comic if there is one, else the id given to start.
        if (readViewModel.getReadModeHelper() == null) {
            readViewModel.init(getContext(), mComicBean != null ? mComicBean.comic_id : comicId);
        }
        mPurchaseAction.setReadViewModel(readViewModel);
        mPurchaseAction.setPurchaseView(purchaseView);
        purchaseView.setPurchaseAction(mPurchaseAction);
        purchaseView.setSourcePageInfo(mPurchaseAction.getSourcePageInfo());
        purchaseView.setAsDialogModel(true);
        // With no comic yet, loading starts and the observer fills the view later; observeForever
        // is not tied to the view lifecycle, which is why onDestroyView removes it.
        if (mComicBean == null) {
            getDetailLogic().loadComicById(TAG,comicId);
            getDetailLogic().getComicLiveData().observeForever(getComicBeanObserver());
            loading_progress.setVisibility(View.VISIBLE);
            loading_progress.showStateRes(true,false,R.string.msg_trying_loading);
        } else {
            purchaseViewSetData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        String action = intent.getAction();
        // Ignored once the fragment is finishing or when the intent has no action.
        if (isFinish() || TextUtils.isEmpty(action)) {
            return;
        }
        switch (action) {
            case "ACTION_AUTO_REGISTER_REFRESH_INFO":
                if (purchaseView != null) {
                    mPurchaseAction.onViewHidden();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Removing the observer first stops a comic load that finishes later from filling views of
        // a destroyed hierarchy.
        getDetailLogic().getComicLiveData().removeObserver(getComicBeanObserver());
        super.onDestroyView();
        if (purchaseView != null) {
            purchaseView.onDestroy();
        }
    }

    /**
     * Set by setReadInfo from start, or, if still null, created in onViewCreated.
     */
    private PurchaseController mPurchaseAction;
    /**
     * Must be called before the fragment's view is created, since onViewCreated reads all three
     * values.
     */
    public void setReadInfo(PurchaseController purchaseController, ComicBean comicBean, ChapterListItemBean chapter){
        mPurchaseAction =purchaseController;
        mComicBean = comicBean;
        mChapter =chapter;
    }

}
