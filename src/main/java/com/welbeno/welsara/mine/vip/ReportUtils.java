/*
 * Sends the VIP page's analytics through the shared ReportHelper singleton. Most click helpers
 * fill in fixed labels and pass them to sendReport, which maps its positional arguments onto the
 * ReportParams builder. Exposure helpers go through sendPromotionExposure, or build params
 * directly. Helpers that receive a bean return without reporting when it is null. No helper keeps
 * any state, so they can be called in any order.
 */
package com.welbeno.welsara.mine.vip;

import android.text.TextUtils;

import com.welbeno.welsara.icartoon.ui.read.bean.DanmuStyleInfo;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.mine.vip.bean.PendantBean;
import com.welbeno.welsara.mine.vip.bean.VipGiftListItemBean;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;

import text.ChineseNumberUtil;

public class ReportUtils {

    /**
     * Argument order matters: elementName becomes elementContent, position becomes pagePosition,
     * and pageName becomes trackerType. Swapping two strings still compiles, but it files the
     * values under the wrong fields.
     */
    public static void sendReport(String screenName, Tname t_name, String button_name, String elementName, String elementType, String position, String pageName) {
        ReportHelper.getInstance().reportClick(ReportParams.builder()
                .screenName(screenName)
                .tname(t_name)
                .buttonName(button_name)
                .elementContent(elementName)
                .elementType(elementType)
                .pagePosition(position)
                .trackerType(pageName)
                .build());
    }

    /**
     * 会员中心被选中-弹幕 上报
     * key=recharge_page_button_click
     * button_name=高级弹幕名称
     * element_content=会员高级弹幕
     * element_type=image_link
     * page_position=会员-高级弹幕栏
     * trackertype=高级弹幕-n
     */
    public static void reportDanmuStyleClick(String screenName, DanmuStyleInfo d, int position) {
        if (d == null) {
            return;
        }
        // The position is zero-based and the tracker label is one-based, so position 0 reports a
        // tracker value ending in "-1".
        ReportUtils.sendReport(screenName, Tname.recharge_page_button_click,
                d.getName(),
                "会员高级弹幕",
                "image_link",
                "会员-高级弹幕栏",
                String.format("高级弹幕-%s", position + 1));
    }


    /**
     * 会员中心被选中-挂件 上报
     * key=recharge_page_button_click
     * button_name=会员挂件名称
     * element_content=会员专属挂件
     * element_type=image_link
     * page_position=会员-专属挂件栏
     * trackertype=头像挂件-n
     */
    public static void reportPendantClick(String screenName, PendantBean pendantBean, int position) {
        if (pendantBean == null) {
            return;
        }
        // Uses the same one-based numbering as the danmu helper: position 2 gives a tracker value
        // ending in "-3".
        ReportUtils.sendReport(screenName, Tname.recharge_page_button_click,
                pendantBean.getPendant_name(),
                "会员专属挂件",
                "image_link",
                "会员-专属挂件栏",
                String.format("头像挂件-%s", position + 1));
    }

    /**
     * 会员充值档位
     * key=recharge_combo_click 点击
     * element_type=button
     * page_position=会员-会员充值
     */
    public static void reportRechargeComboClick(String screenName, String button_name, String elementName, String position) {
        // Builds the params itself rather than using sendReport, because it needs the
        // recharge_combo_click key. Here the caller's position string goes into trackerType, and
        // the page position is fixed.
        ReportHelper.getInstance().reportClick(ReportParams.builder()
                .screenName(screenName)
                .tname(Tname.recharge_combo_click)
                .buttonName(button_name)
                .elementContent(elementName)
                .elementType("button")
                .pagePosition("会员-会员充值")
                .trackerType(position)
                .build());
    }


    /**
     * 礼包领取
     */
    public static void reportVipGiftClick(String screenName, VipGiftListItemBean vipGiftListItemBean, int position) {
        if (vipGiftListItemBean == null) {
            return;
        }
        // A gift with more than one total claim is daily: it is labelled for tomorrow when
        // current_cannot_get is true, and as daily otherwise. A gift with one or zero claims gets
        // the claim-now label. For example, total_can_get_num 3 with current_cannot_get true gives
        // the tomorrow label.
        String text = vipGiftListItemBean.total_can_get_num > 1 ? (vipGiftListItemBean.current_cannot_get ? "明日领取" : "每日领取") : "立即领取";
        ReportUtils.sendReport(screenName, Tname.vip_gift_bag_click,
                text,
                vipGiftListItemBean.bottom_desc,
                "button",
                String.valueOf(position + 1),
                "可领取");
    }

    /**
     * 会员漫画点击上报
     */
    public static void reportComicClick(String screenName, XnOpOposInfo xnOpOposInfo) {
        // Nothing is reported without an operation object, because the comic id is derived from
        // its action info.
        if (xnOpOposInfo == null || xnOpOposInfo.getMgOperationVO() == null) {
            return;
        }
        String comicId = ChineseNumberUtil.getActionUrl(xnOpOposInfo.getMgOperationVO().getOpActionInfo());
        // A null or empty comic id stops the report, so every comic_click carries an id.
        if (TextUtils.isEmpty(comicId)) {
            return;
        }
        ReportParams.ReportParamsBuilder reportParamsBuilder =
                ReportParams.builder()
                        .screenName(screenName)
                        .tname(Tname.comic_click)
                        .comicId(comicId)
                        .pagePosition(xnOpOposInfo.getStandTitle())
                        .buttonName(xnOpOposInfo.getTitle())
                        .elementContent(xnOpOposInfo.getSubtitle())
                        .trackerType(xnOpOposInfo.getOposName());
        // Only these two stand names also set comicName (copied from the title). Other stands
        // report without a comic name.
        if ("VipFreeComics".equals(xnOpOposInfo.getStandUniqueName()) || "VipDiscountComics".equals(xnOpOposInfo.getStandUniqueName())) {
            reportParamsBuilder.comicName(xnOpOposInfo.getTitle());
        }
        ReportHelper.getInstance().reportClick(reportParamsBuilder.build());
    }

    /**
     * 运营推广位曝光
     */
    public static void reportOperationExposure(String screenName, String posKey, String pageName) {
        // Only an exact match on the member operation-slot key picks the operation-slot name; any
        // other key, including null, gets the open-membership name. The constant is the receiver
        // of equals, so a null posKey does not throw.
        sendPromotionExposure(screenName, "运营推广曝光", posKey, "会员-会员运营位".equals(posKey) ? "会员运营位" : "开通会员", pageName);
    }

    /**
     * The tname parameter is sent as promotionType. The report's own tname is always
     * promotion_exposure.
     */
    public static void sendPromotionExposure(String screenName, String tname, String posKey, String promotionName, String pageName) {
        ReportHelper.getInstance().reportExposure(ReportParams.builder()
                .tname(Tname.promotion_exposure)
                .screenName(screenName)
                .promotionType(tname)
                .promotionPosition(posKey)
                .promotionName(promotionName)
                .trackerType(pageName)
                .build());
    }

    /**
     * 会员右下角浮窗-曝光
     */
    public static void reportFloatingWindowExposure(String screenName) {
        // Unlike sendPromotionExposure, this exposure sets no trackerType.
        ReportHelper.getInstance().reportExposure(ReportParams.builder()
                .tname(Tname.promotion_exposure)
                .screenName(screenName)
                .promotionPosition("会员-右下角浮窗")
                .promotionType("floating_window")
                .promotionName("领会员礼包")
                .build());
    }

    /**
     * 会员特权栏点击上报
     * key=vip_privilege_button_click
     * button_name=运营位标题
     * element_type=image_link
     * page_position=会员特权兰-n
     */
    public static void reportPrivilegeClick(String screenName, XnOpOposInfo xnOpOposInfo) {
        if (xnOpOposInfo == null) {
            return;
        }

        // The one-based slot number comes from the info object's own position, not from a
        // parameter, so it is only as accurate as that field.
        ReportHelper.getInstance().reportClick(ReportParams.builder()
                .tname(Tname.vip_privilege_button_click)
                .screenName(screenName)
                .elementType("image_link")
                .pagePosition(String.format("会员特权兰-%s", xnOpOposInfo.getPosition() + 1))
                .buttonName(xnOpOposInfo.getTitle())
                .elementContent(xnOpOposInfo.getSubtitle())
                .trackerType(xnOpOposInfo.getOposName())
                .build());
    }

    /**
     * 右下角浮窗点击
     */
    public static void reportFloatVipGiftClick(String screenName) {
        ReportUtils.sendReport(screenName, Tname.float_vip_gift_click,
                "领会员礼包", "领会员礼包", "float_link", "会员-右下角浮窗", "领会员礼包");
    }

    /**
     * 会员大礼包说明弹窗点击上报
     * key=recharge_page_button_click
     * button_name=会员大礼包
     * element_content=会员大礼包说明弹窗
     * element_type=icon_link
     * page_position=会员-大礼包栏
     * trackertype=说明弹窗
     */
    public static void reportVipBigGiftClick(String screenName) {
        ReportUtils.sendReport(screenName, Tname.recharge_page_button_click,
                "会员大礼包", "会员大礼包说明弹窗", "icon_link", "会员-大礼包栏", "说明弹窗");
    }

    /**
     * 会员中心链接点击
     */
    public static void reportLinkClick(String screenName, String button_name, String element_content, String page_position, String trackertype) {
        ReportUtils.sendReport(screenName, Tname.recharge_page_button_click, button_name, element_content, "link", page_position, trackertype);
    }

    /**
     * 充值-充值按钮
     */
    public static void reportRechargeButtonClick(String screenName, String fee) {
        // The fee string fills the button name, element content and tracker type alike, so those
        // three fields are identical in the report.
        ReportUtils.sendReport(screenName, Tname.recharge_page_button_click,
                fee, fee, "button", "会员-会员充值", fee);
    }

    /**
     * 会员中心充值反馈上报
     */
    public static void reportRechargeFeedbackClick(String screenName, String buttonName) {
        ReportUtils.sendReport(screenName, Tname.recharge_page_button_click,
                buttonName, "充值反馈", "link", "会员-会员充值", "充值反馈");
    }

    /**
     * 会员卡片说明点击
     */
    public static void reportVipCardIntroClick(String screenName) {
        ReportUtils.sendReport(screenName, Tname.recharge_page_button_click,
                "会员卡片", "会员卡片说明弹窗", "icon_link", "会员-会员卡片", "会员有效期说明");
    }

    /**
     * 会员卡片点击
     */
    public static void reportVipCardClick(String screenName, String buttonName) {
        ReportUtils.sendReport(screenName, Tname.recharge_page_button_click,
                buttonName, buttonName, "button", "会员-会员卡片", buttonName);
    }

    /**
     * 明细点击
     */
    public static void reportDetailClick(String screenName) {
        ReportUtils.sendReport(screenName, Tname.recharge_page_button_click,
                "明细", "VIP充值明细", "button", "会员-会员卡片", "VIP充值明细");
    }

    /**
     * 充值Tab切换
     */
    public static void reportRechargeTypeTab(String screenName, String buttonName) {
        ReportUtils.sendReport(screenName, Tname.recharge_page_button_click,
                buttonName, buttonName, "tab", "会员-会员类型切换", "充值类型");
    }

    /**
     * 会员运营位上报
     */
    public static void reportOperationExposureDetail(String screenName, String posKey, String contentName, String pageName) {
        // Same as reportOperationExposure, except the caller supplies the promotion name instead
        // of having it derived from posKey.
        sendPromotionExposure(screenName, "运营推广曝光", posKey, contentName, pageName);
    }
}
