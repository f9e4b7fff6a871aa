/*
 * Serializable record for one recharge item: shared ids, kind, price and labels, followed by
 * order, coupon, reward and payment fields. getPriceForPay picks the amount to charge.
 * get_pay_product_type reduces recharge_product_type and rechargeGoodsType to one int code, which
 * get_pay_product_name turns into a label.
 */
package com.welbeno.pay.bean;

import java.io.Serializable;

public class RechargeInfo implements Serializable{

    /**
     * Fixed so that previously serialized instances still deserialize after fields are added;
     * changing it breaks reading them.
     */
    private static final long serialVersionUID = 7213386935499837420L;

//    ---------------------------------------------------------------------------充值商品共有部分👇---------------------------------------------------------------------------

    public int id;
    /** Id of the product on the server side; for a selected VIP package it is the package's product. */
    public int product_id;
    /** Combo type sent with the order; 0 means none and is not sent. */
    public int combo_type;
    /**
     * 充值产品类型
     *
     * @see RechargeGoodsType
     */
    @RechargeGoodsType
    public int rechargeGoodsType = RechargeGoodsType.TYPE_NONE;

    /**
     * 价格
     */
    public int price;

    /**
     * 脚标提示文字
     */
    public String tips;

    /**
     * 套餐的副标题
     */
    public String desc;


    //    ---------------------------------------------------------------------------充值商品共有部分👆---------------------------------------------------------------------------

    public long user_vip_voucher_id;
    /**
     * Holds a RechargeProduct id and is checked before rechargeGoodsType in get_pay_product_type;
     * a null value matches no id there.
     */
    public String recharge_product_type;


    public String orderInfo;

    /**
     * 商品打包类型
     *
     * @see PayPackageType
     */
    @PayPackageType
    public int pay_package_type = PayPackageType.type_none;

    // 使用代金券后的价格，大于 0 时作为支付价格
    public int price_after_use_cash_coupon = -1;

    // 捆绑商品对应ID
    public int vip_packaging_diamond_combo_id = -1;


    public String extra;
    public int status;
    public String content;
    public String title;
    public int activity_id;
    public int reward_rule_id;

    public int type;


    public int gold;
    public int diamonds;
    public int give_common_reading_ticket_number;


    // 赠送的能量币
    public int give_energy_coins;
    // 能量币
    public int energy_coins;

    public String pay_type;


    public int pay_vip_money;


    /**
     * 宝石支付｜星币支付
     */
    public int pay_diamond_money;


    /**
     * Uses the coupon price only when it is above zero. Example: price 600 with the default -1
     * gives 600, with 450 gives 450, and a coupon price of 0 also falls back to 600.
     */
    public int getPriceForPay() {
        return price_after_use_cash_coupon > 0 ? price_after_use_cash_coupon : price;
    }


    public RechargeInfo() {
    }


//    ---------------------------------------------------------------------------充值商品-misc-部分👇---------------------------------------------------------------------------


    public String get_pay_product_name() {
        // Codes 4 and 3 put the diamonds count before a currency word, codes 1 and 2 append a
        // membership name to desc, and any other code, 5 and 0 included, gives TYPE_UNKNOWN. A
        // null desc is concatenated as the text null.
        int pay_product_type = get_pay_product_type();
        if (4 == pay_product_type) {
            return diamonds + "星币";
        }
        if (3 == pay_product_type) {
            return diamonds + "宝石";
        }
        if (1 == pay_product_type) {
            return desc + RechargeGoodsTypeStr.TYPE_HUANGJIN_HUIYUAN;
        }
        if (2 == pay_product_type) {
            return desc + RechargeGoodsTypeStr.TYPE_BAIJIN_HUIYUAN;
        }
        return RechargeGoodsTypeStr.TYPE_UNKNOWN;
    }

    public int get_pay_product_type() {
        // Order matters: the star-coin and diamonds ids win over rechargeGoodsType, then 1, 2 and
        // 5 pass through, and anything else returns 0. Example: diamonds with rechargeGoodsType 1
        // gives 3.
        if (RechargeProduct.recharge_star_coin.equals(recharge_product_type)) {
            return 4;
        }
        if (RechargeProduct.recharge_diamonds.equals(recharge_product_type)) {
            return 3;
        }
        if (1 == rechargeGoodsType) {
            return 1;
        }
        if (2 == rechargeGoodsType) {
            return 2;
        }
        if (5 == rechargeGoodsType) {
            return 5;
        }
        return 0;
    }

    @Override
    public String toString() {
        // Lists only part of the state; product_id, combo_type, rechargeGoodsType, the coupon and
        // package fields, and the money and energy-coin fields are left out.
        return "RechargeInfo{" +
                "id=" + id +
                ", type=" + type +
                ", price=" + price +
                ", extra='" + extra + '\'' +
                ", status=" + status +
                ", tips='" + tips + '\'' +
                ", desc='" + desc + '\'' +
                ", content='" + content + '\'' +
                ", title='" + title + '\'' +
                ", activity_id=" + activity_id +
                ", reward_rule_id=" + reward_rule_id +
                ", gold=" + gold +
                ", diamonds=" + diamonds +
                ", give_common_reading_ticket_number=" + give_common_reading_ticket_number +
                ", user_vip_voucher_id=" + user_vip_voucher_id +
                ", pay_type='" + pay_type + '\'' +
                ", recharge_product_type='" + recharge_product_type + '\'' +
                ", orderInfo='" + orderInfo + '\'' +
                '}';
    }

//    ---------------------------------------------------------------------------充值商品-misc-部分👆---------------------------------------------------------------------------

}
