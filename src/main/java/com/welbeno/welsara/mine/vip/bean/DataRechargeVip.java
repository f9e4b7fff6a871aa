/*
 * Models the VIP recharge page data and turns its raw combo groups into adapter lists for display.
 * Raw groups arrive in wholeVipItemList, one VipComboArrBean per vip type. getVipComboArrBean
 * finds a group by type, handleVipCombo filters and wraps the group's entries, and
 * handleVipComboData stores the gold and diamond results in two fields. Those fields stay null
 * until handleVipComboData runs, so it has to be called before the list getters or isNewItemType.
 * clearShowPackagingCommodityData is a separate static pass that edits entries in place when the
 * A/B switch is off.
 */
package com.welbeno.welsara.mine.vip.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.welbeno.welsara.abtest.ABTestManager;
import com.welbeno.welsara.icartoon.common.logic.NoticeWelfareLogic;
import com.welbeno.welsara.mine.vip.adapter.RechargeVipCouponAdapter;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.ServiceLocator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DataRechargeVip implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable across builds as long as the
     * field layout stays compatible.
     */
    private static final long serialVersionUID = -4009533280899465953L;
    private int type;
    private Object extra;
    private String privilege_url;
    @JSONField(name = "user_info")
    private VipUserInfo userInfo;
    @JSONField(name = "upgrade_info")
    private VipUpgradeInfo vipUpgradeInfo;
    @JSONField(name = "whole_vip_item_arr")
    private List<VipComboArrBean> wholeVipItemList;
    /**
     * Built by handleVipComboData rather than parsed, and null until that call, like
     * rechargeGoldVipList below.
     */
    private List<RechargeVipCouponAdapter> rechargeDiamondsVipList;
    private List<RechargeVipCouponAdapter> rechargeGoldVipList;
    @JSONField(name = "is_upgrade")
    private boolean isUpgrade;

    // 清除ab关闭时推荐位数据中的购买钻石的数据
    public static void clearShowPackagingCommodityData(DataRechargeVip data) {
        // For the gold and diamond groups, every entry's packaging item is replaced with
        // PackagingCommodityItem.emptyItem(), so PackagingCommodityItem.isEmpty later reports it
        // as absent. A null data, or an A/B bean that allows showing, leaves everything unchanged.
        if (data != null && !ABTestManager.getInstance().getBean().needShowPackagingCommodity()) {
            int[] vipTypes = new int[]{RechargeVIPBean.VIP_TYPE_GOLD, RechargeVIPBean.VIP_TYPE_DIAMOND};
            for (int type : vipTypes) {
                VipComboArrBean vipComboArrBean = data.getVipComboArrBean(type);
                if (vipComboArrBean != null) {
                    List<RechargeVIPBean> vip_combo_arr = vipComboArrBean.getVip_combo_arr();
                    if (CollectionUtils.isListNotEmpty(vip_combo_arr)) {
                        for (RechargeVIPBean bean : vip_combo_arr) {
                            bean.setVip_packaging_diamond_combo(PackagingCommodityItem.emptyItem());
                        }
                    }
                }
            }
        }
    }

    /**
     * Linear scan that returns the first group whose vip type equals the argument. It returns null
     * when the list is null or nothing matches, e.g. asking for VIP_TYPE_DIAMOND (2) when only a
     * type 1 group exists.
     */
    public VipComboArrBean getVipComboArrBean(int type) {
        if (wholeVipItemList != null) {
            for (VipComboArrBean vipComboArrBean : wholeVipItemList) {
                if (vipComboArrBean.getVip_type() == type) {
                    return vipComboArrBean;
                }
            }
        }
        return null;
    }

    /**
     * Always returns a new list, empty rather than null when the group or its entries are missing;
     * the auto-renew switch is read once before the loop, not per entry.
     */
    public List<RechargeVipCouponAdapter> handleVipCombo(VipComboArrBean vipComboArrBean) {
        List<RechargeVipCouponAdapter> list = new ArrayList<>();
        if (vipComboArrBean != null && CollectionUtils.isListNotEmpty(vipComboArrBean.getVip_combo_arr())) {
            boolean isEnableAutoRenew = ServiceLocator.get(NoticeWelfareLogic.class).isEnableAutoRenew();
            for (RechargeVIPBean bean : vipComboArrBean.getVip_combo_arr()) {
                if (bean != null) {
                    // With auto-renew disabled, an entry whose autoRenew is 1 is dropped, so a
                    // group of three entries with one auto-renew entry yields two adapters.
                    if (isEnableAutoRenew || !bean.isAutoRenew()) { // 屏蔽的自动续费月卡
                        // Only kept entries get the group's end time copied onto them; skipped
                        // entries keep whatever headEndTime they had.
                        bean.headEndTime = vipComboArrBean.getEnd_time();
                        list.add(new RechargeVipCouponAdapter(bean));
                    }
                }
            }
        }
        return list;
    }

    /**
     * Rebuilds both lists from wholeVipItemList on every call, replacing earlier results; a type
     * with no group gets an empty list.
     */
    public void handleVipComboData() {
        this.rechargeGoldVipList = handleVipCombo(getVipComboArrBean(RechargeVIPBean.VIP_TYPE_GOLD));
        this.rechargeDiamondsVipList = handleVipCombo(getVipComboArrBean(RechargeVIPBean.VIP_TYPE_DIAMOND));
    }

    /**
     * True when either built list holds more than three adapters: four gold entries and no diamond
     * ones give true, three of each give false.
     */
    public boolean isNewItemType() {
        return (!CollectionUtils.isListEmpty(getRechargeDiamondsVipList()) && getRechargeDiamondsVipList().size() > 3)
                || (!CollectionUtils.isListEmpty(getRechargeGoldVipList()) && getRechargeGoldVipList().size() > 3);
    }

    public Object getExtra() {
        return extra;
    }

    public String getPrivilege_url() {
        return privilege_url;
    }

    public List<RechargeVipCouponAdapter> getRechargeDiamondsVipList() {
        return rechargeDiamondsVipList;
    }

    public List<RechargeVipCouponAdapter> getRechargeGoldVipList() {
        return rechargeGoldVipList;
    }

    public int getType() {
        return type;
    }

    public VipUserInfo getUserInfo() {
        return userInfo;
    }

    public VipUpgradeInfo getVipUpgradeInfo() {
        return vipUpgradeInfo;
    }

    public List<VipComboArrBean> getWholeVipItemList() {
        return wholeVipItemList;
    }

    public boolean isUpgrade() {
        return isUpgrade;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public void setPrivilege_url(String privilege_url) {
        this.privilege_url = privilege_url;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpgrade(boolean upgrade) {
        isUpgrade = upgrade;
    }

    public void setUserInfo(VipUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setVipUpgradeInfo(VipUpgradeInfo vipUpgradeInfo) {
        this.vipUpgradeInfo = vipUpgradeInfo;
    }

    public void setWholeVipItemList(List<VipComboArrBean> wholeVipItemList) {
        this.wholeVipItemList = wholeVipItemList;
    }
}
