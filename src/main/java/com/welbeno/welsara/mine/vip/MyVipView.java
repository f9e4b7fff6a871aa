/*
 * Declares what a VIP page view offers its presenter: it takes comic lists, pendant and style
 * lists, user info and auto-renew state, and it ends a refresh. It also supplies its screen name,
 * lifecycle owner and view model.
 */
package com.welbeno.welsara.mine.vip;

import androidx.lifecycle.LifecycleOwner;

import com.welbeno.welsara.base.mvp.MvpView;
import com.welbeno.welsara.mine.vip.bean.VipUserInfo;
import com.welbeno.welsara.mine.vip.viewmodel.MyVipViewModel;

import java.util.List;

public interface MyVipView extends MvpView {

    void setComicList(List<Object> list);

    void setVipUserInfo(VipUserInfo userInfo);

    void setAutoRenewState(boolean aBoolean);

    void finishRefresh();

    String getScreenName();

    LifecycleOwner getLifecycleOwner();

    MyVipViewModel getVipViewModel();

    void setPendantAndStyleData(List<Object> list);
}
