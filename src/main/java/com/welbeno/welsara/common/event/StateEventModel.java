/*
 * Acts as an app-wide set of observable channels for changes such as login, VIP, payment,
 * recharge, sign-in, reading, tickets, unlock and the top-background state. Publishers and
 * observers share one instance from getInstance(), and each getter returns the channel object
 * created with the model. The Boolean channels only announce that something changed, while the
 * typed ones carry the new data, such as app init data, ticket info, the VIP user or gift list, a
 * pendant or a read event.
 */
package com.welbeno.welsara.common.event;

import androidx.lifecycle.ViewModel;

import com.welbeno.welsara.base.ui.ViewModelManager;
import com.welbeno.welsara.event.EventComicRead;
import com.welbeno.welsara.icartoon.model.AppInitDataBean;
import com.welbeno.welsara.icartoon.model.ComicTicketsBean;
import com.welbeno.welsara.mine.vip.bean.DataPendant;
import com.welbeno.welsara.mine.vip.bean.VipGiftListBean;
import com.welbeno.welsara.mine.vip.bean.VipUserInfo;
import com.cytatro.livedata.UnPeekLiveData;

public class StateEventModel extends ViewModel {

    private static StateEventModel instance;

    /**
     * Lazily fetches the model from ViewModelManager once and caches it in the static field. Later
     * calls reuse it until onCleared resets the field.
     */
    public static StateEventModel getInstance() {
        if (instance == null) {
            instance = ViewModelManager.getInstance().getViewModel(StateEventModel.class);
        }
        return instance;
    }

    /**
     * Every channel is created along with the model, so getters never return null, and replacing a
     * field would disconnect existing observers.
     */
    private UnPeekLiveData<Boolean> loginChanged = new UnPeekLiveData<>();
    private UnPeekLiveData<AppInitDataBean> appInitData = new UnPeekLiveData<>();
    private UnPeekLiveData<ComicTicketsBean> comicTickets = new UnPeekLiveData<>();
    private UnPeekLiveData<Boolean> vipChanged = new UnPeekLiveData<>();
    private UnPeekLiveData<VipUserInfo> vipUserInfo = new UnPeekLiveData<>();
    private UnPeekLiveData<Boolean> payChanged = new UnPeekLiveData<>();
    private UnPeekLiveData<VipGiftListBean> vipGiftList = new UnPeekLiveData<>();
    private UnPeekLiveData<DataPendant> dataPendant = new UnPeekLiveData<>();
    private UnPeekLiveData<Boolean> rechargeChanged = new UnPeekLiveData<>();
    private UnPeekLiveData<Boolean> signChanged = new UnPeekLiveData<>();
    private UnPeekLiveData<Boolean> readChanged = new UnPeekLiveData<>();
    private UnPeekLiveData<Boolean> ticketChanged = new UnPeekLiveData<>();
    private UnPeekLiveData<EventComicRead> comicRead = new UnPeekLiveData<>();
    private UnPeekLiveData<Boolean> unlockChanged = new UnPeekLiveData<>();
    private UnPeekLiveData<Boolean> topBackgroundState = new UnPeekLiveData<>();

    @Override
    protected void onCleared() {
        super.onCleared();
        // Clearing the cache makes the next getInstance() ask ViewModelManager again instead of
        // returning this cleared model.
        instance = null;
    }

    /**
     * Signals that VIP status changed; the current VIP details are published separately through
     * getVipUserInfo.
     */
    public UnPeekLiveData<Boolean> getVipChanged() {
        return vipChanged;
    }

    public UnPeekLiveData<AppInitDataBean> getAppInitData() {
        return appInitData;
    }

    public UnPeekLiveData<Boolean> getPayChanged() {
        return payChanged;
    }

    public UnPeekLiveData<Boolean> getTicketChanged() {
        return ticketChanged;
    }

    public UnPeekLiveData<Boolean> getReadChanged() {
        return readChanged;
    }

    /**
     * Carries the EventComicRead value, while getReadChanged only carries a Boolean signal.
     */
    public UnPeekLiveData<EventComicRead> getComicRead() {
        return comicRead;
    }

    public UnPeekLiveData<ComicTicketsBean> getComicTickets() {
        return comicTickets;
    }

    public UnPeekLiveData<DataPendant> getDataPendant() {
        return dataPendant;
    }

    public UnPeekLiveData<Boolean> getUnlockChanged() {
        return unlockChanged;
    }

    /** Whether the home top area shows its own background (false when a wallpaper tab covers it). */
    public UnPeekLiveData<Boolean> getTopBackgroundState() {
        return topBackgroundState;
    }

    /**
     * Posting here is how screens that observe it learn that the user logged in or out.
     */
    public UnPeekLiveData<Boolean> getLoginChanged() {
        return loginChanged;
    }

    public UnPeekLiveData<Boolean> getSignChanged() {
        return signChanged;
    }

    public UnPeekLiveData<Boolean> getRechargeChanged() {
        return rechargeChanged;
    }

    public UnPeekLiveData<VipGiftListBean> getVipGiftList() {
        return vipGiftList;
    }

    /**
     * Holds the latest VipUserInfo object, not just a change flag.
     */
    public UnPeekLiveData<VipUserInfo> getVipUserInfo() {
        return vipUserInfo;
    }
}
