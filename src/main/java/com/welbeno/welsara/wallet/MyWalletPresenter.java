/*
 * Gathers the wallet's asset counts and hands them to the view. The counts come from the current
 * user, the welfare data in NoticeWelfareLogic, the cash-coupon manager and the chasing-card API.
 * buildWalletDetails rebuilds the whole list synchronously from the values it has. Cash coupons
 * and chasing cards load asynchronously, patch their single row through updateItem, and store
 * their result so the next rebuild includes it. The presenter registers on EventBus when the view
 * attaches, unregisters in onDestroy, and starts observing app init data in onCreate.
 */
package com.welbeno.welsara.wallet;

import android.content.Intent;

import androidx.lifecycle.LifecycleOwner;

import com.welbeno.welsara.common.event.StateEventModel;
import com.welbeno.welsara.event.EventRefreshChasingCard;
import com.welbeno.welsara.icartoon.common.logic.NoticeWelfareLogic;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.model.AppInitDataBean;
import com.welbeno.welsara.icartoon.model.ComicTicketsBean;
import com.welbeno.welsara.icartoon.model.DiscountCardBean;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.mine.cashcoupon.CashCouponManager;
import com.welbeno.welsara.mine.cashcoupon.bean.CashCouponBean;
import com.welbeno.welsara.mine.chasing.ChasingApi;
import com.welbeno.welsara.mine.chasing.bean.ChasingDetails;
import com.welbeno.welsara.wallet.model.MyWalletDetails;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.utils.SingletonCache;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyWalletPresenter extends MyWalletContract.Presenter {

    /**
     * The rebuilt list shows chaseUpdateCard with the last loaded count; only loadChasingCard's
     * callback sets it.
     */
    private int chasingCardNum = 0;
    /**
     * Last fetched coupon list, kept so that a rebuild counts available coupons without fetching
     * again.
     */
    private List<CashCouponBean> cashCoupons;

    private void buildWalletDetails(UserBean userBean) {
        // Nothing is built while no view is attached.
        if (!isViewAttached()) {
            return;
        }
        // With no current user the view gets an empty list, which shows the no-data state.
        if (userBean == null) {
            getView().showDetails(new ArrayList<>());
            return;
        }
        ComicTicketsBean comicTicketsBean = SingletonCache.get(NoticeWelfareLogic.class).getComicTickets();
        DiscountCardBean discountCard = SingletonCache.get(NoticeWelfareLogic.class).getDiscountCard();
        List<MyWalletDetails> myWalletDetailsList = new ArrayList<>();
        // The rows appear in the order they are added here, and the vip row always carries a count
        // of 0.
        myWalletDetailsList.add(new MyWalletDetails("vip", 0));
        myWalletDetailsList.add(new MyWalletDetails("gemstone", userBean.diamonds));
        myWalletDetailsList.add(new MyWalletDetails("starCoin", userBean.starCoins));
        myWalletDetailsList.add(new MyWalletDetails("readVoucher",
                comicTicketsBean == null ? 0 : comicTicketsBean.getTotal_reading_ticket_number()));
        myWalletDetailsList.add(new MyWalletDetails("goldCoin", userBean.coins));
        myWalletDetailsList.add(new MyWalletDetails("preemptiveTicket", SingletonCache.get(NoticeWelfareLogic.class).getAdvanceCouponCount()));
        // The discount card row is added only when both welfare beans are loaded and the card is
        // flagged to show.
        if (comicTicketsBean != null && discountCard != null && discountCard.show) {
            myWalletDetailsList.add(new MyWalletDetails("discountCard", 0));
        }
        myWalletDetailsList.add(new MyWalletDetails("chaseUpdateCard", chasingCardNum));
        myWalletDetailsList.add(new MyWalletDetails("monthTicket", comicTicketsBean != null ? comicTicketsBean.getMonthly_ticket() : 0));
        // The cash coupon row exists only while the manager is enabled, so updateItem for it can
        // find no row otherwise.
        if (CashCouponManager.getInstance().isEnabled()) {
            myWalletDetailsList.add(new MyWalletDetails("cashCoupon", CashCouponManager.countAvailableCoupons(cashCoupons)));
        }
        getView().showDetails(myWalletDetailsList);
    }

    private void loadUserWallet() {
        buildWalletDetails(UserManager.getInstance().getUser());
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        String action = intent.getAction();
        // After a login or auto-register the coupons and the wallet are reloaded, but the chasing
        // card count is not.
        switch (action) {
            case "ACTION_LOGIN":
            case "ACTION_AUTO_REGISTER_REFRESH_INFO":
                loadCashCoupons();
                loadUserWallet();
                break;
            case "ACTION_GOTO_SHELVES":
                if (isViewAttached()) {
                    // Going to the shelves closes the wallet screen.
                    getView().getActivity().finish();
                }
                break;
        }
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        super.onCreate(owner);
        // Bound to the owner's lifecycle, and each emission rebuilds the list.
        StateEventModel.getInstance().getAppInitData().observe(owner, this::onAppInitData);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void refreshData() {
        // The synchronous rebuild runs first with the cached counts, then the two async loads
        // correct their rows as they return.
        loadUserWallet();
        loadCashCoupons();
        loadChasingCard();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(EventRefreshChasingCard eventRefreshChasingCard) {
        // Reloads the chasing card count only while a view is attached to receive it.
        if (isViewAttached()) {
            loadChasingCard();
        }
    }

    private void loadCashCoupons() {
        // Requests page 1 with up to 100 coupons. A failure is ignored, so the row keeps its
        // previous count.
        CashCouponManager.getInstance().fetchVoucherDetails(tag, 1, 100, new ResultCallback<List<CashCouponBean>>() {
            @Override
            public void onSuccess(List<CashCouponBean> result) {
                if (isViewAttached()) {
                    cashCoupons = result;
                    getView().updateItem("cashCoupon", CashCouponManager.countAvailableCoupons(result));
                }
            }

            @Override
            public void onFail(Throwable error) {
            }
        });
    }

    private void loadChasingCard() {
        ChasingApi.getInstance().getDetail(tag, new ResultCallback<ChasingDetails>() {
            @Override
            public void onSuccess(ChasingDetails result) {
                if (isViewAttached() && result != null) {
                    // Stored as well as shown, so later rebuilds keep this count.
                    chasingCardNum = result.valid_chasing_card_num;
                    getView().updateItem("chaseUpdateCard", chasingCardNum);
                }
            }

            @Override
            public void onFail(Throwable error) {
            }
        });
    }

    private void onAppInitData(AppInitDataBean s) {
        // The init data itself is not used; any emission triggers a rebuild from the current user.
        loadUserWallet();
    }

}
