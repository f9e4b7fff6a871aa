/*
 * Builds and sends the analytics events for the combo-product widget, one for exposure and one for
 * selection. Both methods return without reporting when the recharge bean is null or its combo
 * item is empty. Otherwise they choose labels by page: the chapter-unlock popup gets its own
 * labels, and every other page picks gold or diamond labels from vip_type. Both read traceInfo
 * fields, so a non-null VipTraceInfo is required once a combo item exists.
 */
package com.welbeno.welsara.mine.vip.presenter;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.mine.vip.bean.PackagingCommodityItem;
import com.welbeno.welsara.mine.vip.bean.RechargeVIPBean;
import com.cytatro.utils.DecimalUtils;

/**
 * <pre>
 *     desc  : PackagingCommodityReporter 优惠商品组件 自定义事件上报帮助类
 * </pre>
 */

public class PackagingCommodityReporter {

    /**
     * 上报优惠商品组件曝光事件
     * @param rechargeVIPBean vip套餐数据
     */
    public static void reportPackagingExposure(VipTraceInfo traceInfo, RechargeVIPBean rechargeVIPBean) {
        if (rechargeVIPBean == null) {
            return;
        }
        PackagingCommodityItem item = rechargeVIPBean.getPackagingCommodityItem();
        if (PackagingCommodityItem.isEmpty(item)) {
            return;
        }
        String title;
        // The constant is the receiver of equals, so a null pageName falls through to the
        // gold/diamond branch instead of throwing.
        if (PageNameDef.CHAPTER_UNLOCK_VIP_POP_PAGE.equals(traceInfo.pageName)) {
            title = String.format("%s-%s-%s", ResourceUtils.getString(R.string.chapter_payment_pop_win),ResourceUtils.getString(R.string.vip_recharge), ResourceUtils.getString(R.string.packaging_commodity_name));
        } else {
            title = String.format("%s-%s", ResourceUtils.getString(R.string.vip_recharge_gold), ResourceUtils.getString(R.string.packaging_commodity_name));
            String diamondTitle = String.format("%s-%s", ResourceUtils.getString(R.string.vip_recharge_diamonds), ResourceUtils.getString(R.string.packaging_commodity_name));
            // A vip_type of 1 keeps the gold title, and any other value uses the diamond title.
            if (1 != rechargeVIPBean.getVip_type()) {
                title = diamondTitle;
            }
        }
        // The combo's product id is sent as args1.
        String elementData = String.valueOf(item.getProduct_id());
        // 元素内容：套餐时长+价格+组合商品名+价格
        String elementContent = String.format("%s%s元+%s%s元", rechargeVIPBean.getTime_str(), DecimalUtils.formatLongScaled(rechargeVIPBean.getPrice(), 2), item.getCombo_name(), DecimalUtils.formatLongScaled(item.getReal_price(), 2));
        ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder()
                .setTnameInfo(Tname.payment_exposure)
                .setScreenName(traceInfo.positionId)
                .setTitle(title)
                .setElementContent(elementContent)
                .setArgs1(elementData);
        ReportHelper.getInstance().reportExposure(builder.toJsonObject());
    }

    /**
     * 上报优惠商品组件点击事件
     * @param rechargeVIPBean vip套餐数据
     */
    public static void reportPackagingClick(VipTraceInfo traceInfo, RechargeVIPBean rechargeVIPBean) {
        if (rechargeVIPBean == null) {
            return;
        }
        PackagingCommodityItem item = rechargeVIPBean.getPackagingCommodityItem();
        if (PackagingCommodityItem.isEmpty(item)) {
            return;
        }

        String screenName;
        String elementPosition;
        // The chapter-unlock popup uses the popup name as the title. Other pages use the combo
        // name as the title and a position of gold or diamond plus the combo name.
        if (PageNameDef.CHAPTER_UNLOCK_VIP_POP_PAGE.equals(traceInfo.pageName)) {
            screenName = ResourceUtils.getString(R.string.chapter_payment_pop_win);
            elementPosition = String.format("%s-%s", ResourceUtils.getString(R.string.chapter_payment_pop_win),  ResourceUtils.getString(R.string.packaging_commodity_name));
        } else {
            String title = String.format("%s-%s", ResourceUtils.getString(R.string.gold_vip),ResourceUtils.getString(R.string.packaging_commodity_name));
            String title2 = String.format("%s-%s", ResourceUtils.getString(R.string.diamonds_vip), ResourceUtils.getString(R.string.packaging_commodity_name));
            screenName = ResourceUtils.getString(R.string.packaging_commodity_name);
            elementPosition = 1 == rechargeVIPBean.getVip_type() ? title : title2;
        }

        // 元素文本：组合商品名+价格
        String elementText = String.format("%s%s元", item.getCombo_name(), DecimalUtils.formatLongScaled(item.getReal_price(), 2));
        // Unlike the exposure event, the product id goes into element content, and the combo text
        // goes into element text with the element type "radio".
        ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder()
                .setTnameInfo(Tname.recharge_page_radio_click)
                .setScreenName(traceInfo.positionId)
                .setTitle(screenName)
                .setElementText(elementText)
                .setElementType("radio")
                .setElementContent(String.valueOf(item.getProduct_id()))
                .setElementPosition(elementPosition);
        ReportHelper.getInstance().reportClick(builder.toJsonObject());
    }
}
