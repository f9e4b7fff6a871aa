/*
 * Supports the discounted combo-product widget on the VIP recharge page. Static helpers read A/B
 * flags from ABTestManager. An instance holds the page's VipTraceInfo, a provider for the current
 * RechargeVIPBean, and the A/B trace bean. Callers must call setTraceInfo before reportTraceInfo,
 * and both setTraceInfo and setBeanProvider before reportExposure or reportClick, because these
 * methods read traceInfo and beanProvider directly. The exposure and click events are built by
 * PackagingCommodityReporter.
 */
package com.welbeno.welsara.mine.vip.presenter;

import android.content.Context;
import android.view.Gravity;

import com.welbeno.welsara.R;
import com.welbeno.welsara.abtest.ABTestManager;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.view.dialog.CustomDialog;
import com.welbeno.welsara.mine.vip.bean.RechargeVIPBean;

import java.util.Objects;

import welsara.trace_event.bean.VipSpecialComboExposureEvent;
import welsara.trace_event.bean.VipSpecialComboSelectedExposureEvent;
import welsara.trace_event.bean.XnAndroidTraceInfoBean;

/**
 * <pre>
 *     desc  : PackagingCommodityHelper 组合套餐帮助类
 * </pre>
 */

public class PackagingCommodityHelper {

    /**
     * Int constants that mark which layout style the recharge page uses.
     */
    public @interface VipRechargeStyle{
        /**
         * VIP充值页面-样式A
         */
        int VIP_RECHARGE_STYLE_A = 0;

        /**
         * VIP充值页面-样式B
         */
        int VIP_RECHARGE_STYLE_B = 1;

        /**
         * VIP充值页面-样式C
         */
        int VIP_RECHARGE_STYLE_C = 2;
    }

    public static @VipRechargeStyle int getVipRechargeStyle(){
        // Returns style C when the bean's isVipRechargeStyleB flag is true and style B otherwise;
        // style A is not returned here.
        return ABTestManager.getInstance().getBean().isVipRechargeStyleB() ? VipRechargeStyle.VIP_RECHARGE_STYLE_C : VipRechargeStyle.VIP_RECHARGE_STYLE_B;
    }

    /**
     * 判断是否需要打开优惠商品组件ABTest
     */
    public static boolean needSelectPackagingCommodity2(){
        return ABTestManager.getInstance().getBean().needSelectPackagingCommodity();
    }

    /**
     * 是否需要展示优惠商品组件ABTest
     */
    public static boolean needShowPackagingCommodity2(){
        return ABTestManager.getInstance().getBean().needShowPackagingCommodity();
    }

    /**
     * 优惠商品组件的ABTestBean
     */
    private XnAndroidTraceInfoBean.XnTraceInfoBean traceBean;

    /**
     * 优惠商品组件业务层Bean提供器
     */
    private RechargeBeanProvider beanProvider;

    /**
     * 获取优惠商品组件的ABTest信息，首次获取到时上报
     */
    public void reportTraceInfo() {
        // needInit is true only when no trace bean was held before this call, so the two exposure
        // events fire on the first non-null result. They fire again only if the bean was reset to
        // null in between.
        boolean needInit = traceBean == null;
        // The held bean is replaced on every call, even when it was already set.
        traceBean = ABTestManager.getInstance().getBean().getXnTraceInfoBeanByABExpType(new int[]{505, 504});
        if (needInit && traceBean != null) {
            // The sourceKey, targetKey and positionId of traceInfo become the event's position id,
            // position name and screen name.
            VipSpecialComboExposureEvent.create()
                    .setUiPosId(traceInfo.sourceKey)
                    .setUiPosName(traceInfo.targetKey)
                    .setScreenName(traceInfo.positionId)
                    .submitTrace(traceBean);
            VipSpecialComboSelectedExposureEvent.create()
                    .setUiPosId(traceInfo.sourceKey)
                    .setUiPosName(traceInfo.targetKey)
                    .setScreenName(traceInfo.positionId)
                    .submitTrace(traceBean);
        }
    }

    /**
     * 优惠商品曝光
     */
    public void reportExposure() {
        // Passes the provider's current bean. The reporter returns early when that bean is null or
        // has no combo item.
        PackagingCommodityReporter.reportPackagingExposure(traceInfo, beanProvider.getRechargeBean());
    }

    /**
     * 优惠商品点击
     */
    public void reportClick() {
        PackagingCommodityReporter.reportPackagingClick(traceInfo, beanProvider.getRechargeBean());
    }

    /**
     * 追踪进入优惠购买页面的TraceInfo
     */
    private VipTraceInfo traceInfo;

    /**
     * 设置追踪信息
     *
     * @param vipTraceInfo 优惠购买页面的追踪信息
     */
    public void setTraceInfo(VipTraceInfo vipTraceInfo) {
        // When the new info is equal by equals, the instance already held is kept.
        if (!Objects.equals(vipTraceInfo, traceInfo)) {
            traceInfo = vipTraceInfo;
        }
    }

    /**
     * 展示活动公告弹窗
     * @param context 上下文
     */
    public void showAnnouncementDialog(Context context) {
        CustomDialog customDialog = new CustomDialog(context);
        customDialog.setTitle(ResourceUtils.getString(R.string.hint_packaging_commodity_announce_title));
        customDialog.setMessageWithGravity(ResourceUtils.getString(R.string.hint_packaging_commodity_announce_announcement), false, Gravity.START);
        // The single confirm button has no click listener.
        customDialog.setSingleButton(ResourceUtils.getString(R.string.opr_confirm), true, null);
        customDialog.setMessageLineSpacing(2f, 1.3f);
        customDialog.show();
    }

    /**
     * 优惠商品提供数据方
     * @param provider 优惠商品提供数据方
     */
    public void setBeanProvider(RechargeBeanProvider provider) {
        this.beanProvider = provider;
    }

    public VipTraceInfo getTraceInfo() {
        return traceInfo;
    }

    /**
     * 刷新ab test 数据
     */
    public void refreshTrace() {
        // Delegates to reportTraceInfo, so this refreshes traceBean but reports again only if
        // traceBean was null before.
        reportTraceInfo();
    }

    /**
     * 优惠商品组件的 业务层Bean提供器
     */
    public interface RechargeBeanProvider{

        /**
         * 获取vip套餐数据
         * @return RechargeVipBean
         */
        RechargeVIPBean getRechargeBean();
    }
}
