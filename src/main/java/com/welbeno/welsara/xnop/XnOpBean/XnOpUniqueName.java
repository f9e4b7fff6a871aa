/*
 * Groups string keys naming placement units (OposUniqueName) and display positions
 * (StandUniqueName) into two nested interfaces, whose fields are implicitly public static final.
 * The outer interface declares nothing itself and acts only as a namespace, as in
 * XnOpUniqueName.OposUniqueName.ModernMall.
 */
package com.welbeno.welsara.xnop.XnOpBean;

public interface XnOpUniqueName {

    /**
     * Most constants hold their own name as their value. The exceptions are SingTask, which holds
     * "SignTask", and the three MineEntryBoxes entries, which hold "AdvanceCoupon", "Message" and
     * "TaskCenter". Code must therefore use the constant, not its name written as text.
     */
    interface OposUniqueName {

        /**直投浮层*/
        String HomepagePicturePopup = "HomepagePicturePopup";
        /**直投卡片-悬浮菜单*/
        String HomeFloatingSignEntry = "HomeFloatingSignEntry";
        /*投放宣告*/
        String HomepageProclamation = "HomepageProclamation";
        /**   直投卡片-直充星币*/
        String RechargeDiscountTab = "RechargeDiscountTab";
        /**   直投卡片-超值特惠*/
        String NiceSurpriseTab = "NiceSurpriseTab";
        /**   直投卡片-特惠礼包*/
        String ExclusiveForNewPeopleTab = "ExclusiveForNewPeopleTab";

        String DiamondRechargeUnique = "DiamondRechargeUnique"; // 直投卡片-钻石（弹窗）
        String EnergyCoinUnique = "EnergyCoinUnique"; //直投卡片-星币（弹窗）

        /**   直投卡片-推荐有奖*/
        String AllWelfareTab = "AllWelfareTab";

        String ModernMall = "ModernMall";

        String XNOposUniqueIncubatorCenter ="XNOposUniqueIncubatorCenter";

        // 日常任务
        String SingTask ="SignTask";

        /**我的/用户页面入口-提前领券*/
        String MineEntryBoxesAdvanceCoupon = "AdvanceCoupon";
        /**我的/用户页面入口-消息 */
        String MineEntryBoxesMessage = "Message";
        /**我的/用户页面入口-任务中心 */
        String MineEntryBoxesTaskCenter = "TaskCenter";

        /**我的-充值钻石*/
        String MineRechargeDiamondsTab = "MineRechargeDiamondsTab";

        /**我的-充值VIP*/
        String MineRechargeVipTab = "MineRechargeVipTab";

    }

    /**
     * Each constant's value equals its name, except RechargeVipPrivilegeDiamond and
     * RechargeVipPrivilegeGold, which hold lower-case underscore values.
     */
    interface StandUniqueName {
        /**浮层提示*/
        String HomepagePopup = "HomepagePopup";

        /**一级tab banner位*/
        String HomeTopBanner = "HomeTopBanner";
        String HomeHorzBanner = "HomeHorzBanner";
        // 发现页其他入口位置
        String HomePageOtherEntrances = "HomePageOtherEntrances";
        /**右下角浮动卡片*/
        String HomeRBFloatingEntry = "HomeRBFloatingEntry";
        /**
         * 漫画详情引导入口
         */
        String ComicDetailPageGuideEntrance ="ComicDetailPageGuideEntrance";


        /**公告位置*/
        String OfficialLoudspeaker = "OfficialLoudspeaker";

        /**我的页面活动banner位置*/
        String MineActivityBanner = "MineActivityBanner";
        /**我的页面功能入口位置*/
        String MineEntrySettings = "MineEntrySettings";
        /**我的页面数据盒子位置*/
        String MineEntryBoxes = "MineEntryBoxes";

        /**   福利中心-公告位（福利位）*/
        String WelfareCenterHeader = "WelfareCenterHeader";
        /** 福利中心（预约位）*/
        String WelfareCenterTab = "WelfareCenterTab";

        /** 会员页面运营banner */
        String MyVipOperateBanner = "MyVipOperateBanner";
        /** 充值VIP会员页面体验卡礼包位置  */
        String MyVipGifPackage = "MyVipGifPackage";
        /** 充值VIP会员页面首充配置位置  */
        String MyVipFirstRechargeConfig = "MyVipFirstRechargeConfig";
        /** 充值VIP会员页面充值会员配置位置 */
        String MyVipRechargeConfig = "MyVipRechargeConfig";
        /** 会员权益特权页面位置  */
        String MyVipPrivilege = "MyVipPrivilege";
        /** 会员特权列表封面头图 */
        String MyVipPrivilegeTop = "MyVipPrivilegeTop";
        /** 充值专区 */
        String RechargeStarCoin = "RechargeStarCoin";
        /** 我的页面会员引导位置 */
        String MineVipTip = "MineVipTip";
        /** 充值中心入口位置 */
        String MineRechargeEntrance = "MineRechargeEntrance";

        /** 会员页面VIP专享免费章节 */
        String VipFreeComics = "VipFreeComics";

        /** 会员页面VIP专享折扣 */
        String VipDiscountComics = "VipDiscountComics";
        /**会员通知*/
        String VipNotice = "VipNotice";
        /**会员特权卡片*/
        String MyVipPrivilegeCartoonList = "MyVipPrivilegeCartoonList";
        /**   钻石兑换页钻石金额*/
        String RechargeVipPrivilegeDiamond = "recharge_vip_privilege_diamond";
        /**   兑换页金币金额*/
        String RechargeVipPrivilegeGold = "recharge_vip_privilege_gold";
    }
}
