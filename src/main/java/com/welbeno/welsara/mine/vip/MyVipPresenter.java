/*
 * Loads the VIP page's content and turns it into list sections for MyVipView. onViewAttached sets
 * the page keys and subscribes to LiveData from the view model and its VIP request, all tied to
 * the view's lifecycle owner. onPageShow and onRefresh start the loads, and the observers then
 * build the grid items, the user info, the pendant and bullet-comment sections, and the gift bag
 * state. Any change in the login LiveData triggers a full refresh. setPageInfo must be called
 * before onPageShow because the exposure report reads pageInfo.
 */
package com.welbeno.welsara.mine.vip;

import com.welbeno.welsara.abtest.ABTestManager;
import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.ui.read.bean.DanmuStyleInfo;
import com.welbeno.welsara.icartoon.ui.read.helper.DanmuStyleManager;
import com.welbeno.welsara.main.adapter.HomeSpaceItem;
import com.welbeno.welsara.mine.vip.adapter.VipBannerAdapter;
import com.welbeno.welsara.mine.vip.adapter.VipCartoonSectionAdapter;
import com.welbeno.welsara.mine.vip.adapter.VipDanmuSectionAdapter;
import com.welbeno.welsara.mine.vip.adapter.VipGiftSectionAdapter;
import com.welbeno.welsara.mine.vip.adapter.VipHeaderAdapter;
import com.welbeno.welsara.mine.vip.adapter.VipPendantDelegate;
import com.welbeno.welsara.mine.vip.adapter.VipPrivilegeDelegate;
import com.welbeno.welsara.mine.vip.bean.DataPendant;
import com.welbeno.welsara.mine.vip.bean.PendantBean;
import com.welbeno.welsara.mine.vip.bean.VipUserInfo;
import com.welbeno.welsara.mine.vip.presenter.VipTraceInfo;
import com.welbeno.welsara.xnop.XnOpProvider.OposDataManager;
import com.welbeno.welsara.xnop.XnOpProvider.OposDozenDataResponse;
import com.cytatro.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import welsara.trace_event.bean.VipPageExposureEvent;
import welsara.trace_event.bean.XnAndroidTraceInfoBean;

public class MyVipPresenter extends IPresenter<MyVipView> {
    private String[] pageKeys;
    private XnAndroidTraceInfoBean.XnTraceInfoBean traceInfo;
    private VipTraceInfo pageInfo;

    private void loadTraceInfo() {
        // Whether traceInfo was null is recorded before it is reassigned, so the exposure event is
        // sent only on the first call that finds trace info. Later calls just refresh the field.
        // This reads pageInfo, so setPageInfo must already have been called with a non-null value.
        boolean isTraceNull = traceInfo == null;
        traceInfo = ABTestManager.getInstance().getBean().getXnTraceInfoBeanByABExpType(new int[]{503});
        if (traceInfo != null && isTraceNull) {
            VipPageExposureEvent.create().setUiPosId(pageInfo.pageName)
                    .setUiPosName(pageInfo.targetKey)
                    .setScreenName(getView().getScreenName())
                    .submitTrace(traceInfo);
        }
    }

    private void dispatchOposData(List<OposDozenDataResponse> data) {
        // The refresh indicator stops on every delivery, including an empty one, which then
        // returns without touching the list.
        getView().finishRefresh();
        if (CollectionUtils.isListEmpty(data)) {
            return;
        }
        List<Object> listData = new ArrayList<>();
        // The order of the sections is fixed here, not by the order of pageKeys: privilege,
        // banner, gift package, cartoon list, free comics, then discount comics. Missing or
        // invalid positions are left out.
        OposDozenDataResponse vipPrivilegeTopOpos = OposDataManager.getOposDozenDataResponse("MyVipPrivilegeTop", data);
        OposDozenDataResponse vipPrivilege = OposDataManager.getOposDozenDataResponse("MyVipPrivilege", data);
        // One privilege block is shown if either of its two positions is valid; the delegate
        // receives both, even if one is invalid.
        if (OposDataManager.validOpos(vipPrivilegeTopOpos)||OposDataManager.validOpos(vipPrivilege)) {
            listData.add(new VipPrivilegeDelegate(vipPrivilegeTopOpos,vipPrivilege));
        }
        OposDozenDataResponse vipBannerOpos = OposDataManager.getOposDozenDataResponse("MyVipOperateBanner", data);
        if (OposDataManager.validOpos(vipBannerOpos)) {
            listData.add(new VipBannerAdapter(vipBannerOpos.data));
        }
        OposDozenDataResponse vipGiftOpos = OposDataManager.getOposDozenDataResponse("MyVipGifPackage", data);
        if (OposDataManager.validOpos(vipGiftOpos)) {
            listData.add(new VipHeaderAdapter(7));
            listData.add(new VipGiftSectionAdapter(vipGiftOpos));
        }
        OposDozenDataResponse vipCartoonOpos = OposDataManager.getOposDozenDataResponse("MyVipPrivilegeCartoonList", data);
        if (OposDataManager.validOpos(vipCartoonOpos)) {
            listData.add(new VipHeaderAdapter(8));
            listData.add(new VipCartoonSectionAdapter(vipCartoonOpos));
        }
        OposDozenDataResponse vipFreeOpos = OposDataManager.getOposDozenDataResponse("VipFreeComics", data);
        if (OposDataManager.validOpos(vipFreeOpos)) {
            listData.add(new VipHeaderAdapter(2));
            // Free and discount comics are added item by item rather than wrapped in one section,
            // so each one takes its own grid cell and is handled by the activity's item click
            // listener.
            listData.addAll(vipFreeOpos.data);
        }
        OposDozenDataResponse vipDiscountOpos = OposDataManager.getOposDozenDataResponse("VipDiscountComics", data);
        if (OposDataManager.validOpos(vipDiscountOpos)) {
            listData.add(new VipHeaderAdapter(4));
            listData.addAll(vipDiscountOpos.data);
        }
        getView().setComicList(listData);
        // Exclusive gift bags are requested only after a non-empty list has been shown.
        getView().getVipViewModel().getVipRequest().loadExclusiveGiftBags();

    }

    private void onUserInfoLoaded(VipUserInfo data) {
        // A null result is ignored, so the previously shown user info stays.
        if (isViewAttached() && data != null) {
            getView().setVipUserInfo(data);
        }

    }

    private void onPendantLoaded(DataPendant bean) {
        List<Object> listData = new ArrayList<>();
        // Keeps at most six pendants of type 1 or 2, in list order. The size check follows the
        // add, so with ten matching pendants the loop stops after the sixth. The pendant section
        // and its header are added only if at least one pendant survives.
        if (bean != null && CollectionUtils.isListNotEmpty(bean.getPendant_info_list())) {
            List<PendantBean> pendantList = new ArrayList<>();
            for (PendantBean pendantBean : bean.getPendant_info_list()) {
                if (pendantBean.getPendant_type() == 1 || pendantBean.getPendant_type() == 2) {
                    pendantList.add(pendantBean);
                }
                if (pendantList.size() >= 6) {
                    break;
                }
            }
            if (CollectionUtils.isListNotEmpty(pendantList)) {
                listData.add(new VipHeaderAdapter(5));
                listData.add(new VipPendantDelegate(pendantList));
            }
        }
        // The bullet-comment style section and the trailing space item are always added, even when
        // pendant data is null.
        listData.add(new VipHeaderAdapter(6));
        List<DanmuStyleInfo> danmuList = DanmuStyleManager.getInstance().getConfigList();
        listData.add(new VipDanmuSectionAdapter(CollectionUtils.subListInclusive(danmuList, 1, danmuList.size())));
        listData.add(new HomeSpaceItem(81));
        getView().setPendantAndStyleData(listData);
    }

    /**
     * The first load goes through loadOposData, while a refresh uses refreshOposFromNetwork. Only
     * the first load also reports the exposure trace.
     */
    public void onPageShow() {
        getView().getVipViewModel().loadOposData(pageKeys);
        getView().getVipViewModel().getVipRequest().loadVipInfo();
        getView().getVipViewModel().getVipRequest().loadPendant();
        reportTrace();
    }

    public void onRefresh() {
        getView().getVipViewModel().refreshOposFromNetwork(pageKeys);
        getView().getVipViewModel().getVipRequest().loadVipInfo();
        getView().getVipViewModel().getVipRequest().loadPendant();
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        // The page keys must be set before the observers, because a LiveData with a value may
        // deliver at once and later loads use these keys.
        pageKeys = new String[]{"MyVipPrivilegeTop", "MyVipPrivilege", "MyVipOperateBanner", "VipFreeComics",
                "VipDiscountComics", "MyVipGifPackage", "MyVipPrivilegeCartoonList"};
        observeAbExp();
        observeOposData();
        observeLoginState();
        observeUserInfo();
        observePendant();
    }

    private XnAndroidTraceInfoBean.XnTraceInfoBean getTraceInfo() {
        return traceInfo;
    }

    /**
     * The boolean is ignored; any change in login state refreshes all three data sources.
     */
    private void onVipChanged(Boolean login) {
        onRefresh();
    }

    private void observeAbExp() {
        // Gift availability from the VIP request drives setAutoRenewState, which controls the gift
        // bag and the exposure report.
        getView().getVipViewModel().getVipRequest().getCanGetGiftLiveData().observe(getView().getLifecycleOwner(), getView()::setAutoRenewState);
    }

    private void observeOposData() {
        getView().getVipViewModel().getData().observe(getView().getLifecycleOwner(), this::dispatchOposData);
    }

    private void observeLoginState() {
        UserManager.getInstance().getBooleanLiveData().observe(getView().getLifecycleOwner(), this::onVipChanged);
    }

    private void observeUserInfo() {
        getView().getVipViewModel().getVipRequest().getVipInfoLiveData().observe(getView().getLifecycleOwner(), this::onUserInfoLoaded);
    }

    private void observePendant() {
        getView().getVipViewModel().getVipRequest().getPendantLiveData().observe(getView().getLifecycleOwner(), this::onPendantLoaded);
    }


    public void reportTrace() {
        loadTraceInfo();
    }

    /**
     * A null argument leaves the previous page info in place.
     */
    public void setPageInfo(VipTraceInfo pageInfo) {
        if (pageInfo != null) {
            this.pageInfo = pageInfo;
        }
    }

}
