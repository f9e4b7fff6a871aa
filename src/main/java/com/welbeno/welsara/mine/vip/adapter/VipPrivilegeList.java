/*
 * Static catalogue of VIP privilege entries for three list variants, each entry pairing an id, an
 * icon and a label resource. Every call builds and returns a fresh ArrayList, so callers may
 * change the result without affecting later calls. Ids run from 0 in insertion order within each
 * list, so an id names a position, not a privilege. For example, id 2 is the barrage entry in the
 * main list but the gift entry in the other two.
 */
package com.welbeno.welsara.mine.vip.adapter;

import com.welbeno.welsara.R;
import com.welbeno.welsara.mine.vip.bean.VipPrivilegeBean;

import java.util.ArrayList;
import java.util.List;

public final class VipPrivilegeList {

    /**
     * Twelve entries, ids 0 to 11, using the main icon set. The last entry is a more link with the
     * generic more label.
     */
    public static List<VipPrivilegeBean> getMainPrivileges() {
        List<VipPrivilegeBean> list = new ArrayList<>();
        list.add(new VipPrivilegeBean(0, R.mipmap.vip_privilege_free, R.string.vip_privilege_diamond_free));

        // Uses the default discount label; no discount value is filled in here.
        list.add(new VipPrivilegeBean(1, R.mipmap.vip_privilege_discount_buy, R.string.vip_privilege_discount_default));

        list.add(new VipPrivilegeBean(2, R.mipmap.vip_privilege_barrage, R.string.vip_privilege_barrage));
        list.add(new VipPrivilegeBean(3, R.mipmap.vip_privilege_double_coins, R.string.vip_privilege_double_coins));
        list.add(new VipPrivilegeBean(4, R.mipmap.vip_privilege_pendant, R.string.vip_privilege_pendant));
        list.add(new VipPrivilegeBean(5, R.mipmap.vip_privilege_sign_repair, R.string.vip_privilege_sign_repair));
        list.add(new VipPrivilegeBean(6, R.mipmap.vip_privilege_hd_pic, R.string.vip_privilege_pic_hd));
        list.add(new VipPrivilegeBean(7, R.mipmap.vip_privilege_send_readticket, R.string.vip_privilege_send_readticket));
        list.add(new VipPrivilegeBean(8, R.mipmap.vip_privilege_distinguished_identit, R.string.vip_privilege_distinguished_identit));
        list.add(new VipPrivilegeBean(9, R.mipmap.vip_privilege_double_monthticket, R.string.vip_privilege_double_monthticket));
        list.add(new VipPrivilegeBean(10, R.mipmap.vip_privilege_unlimited_collect, R.string.vip_privilege_unlimited_collect));
        list.add(new VipPrivilegeBean(11, R.mipmap.vip_privilege_more, R.string.txt_more));
        return list;
    }

    /**
     * Eight entries, ids 0 to 7, using the icons with the _b suffix.
     */
    public static List<VipPrivilegeBean> getSecondaryPrivileges() {
        List<VipPrivilegeBean> list = new ArrayList<>();
        list.add(new VipPrivilegeBean(0, R.mipmap.vip_privilege_free_b, R.string.vip_privilege_diamond_free));

        list.add(new VipPrivilegeBean(1, R.mipmap.vip_privilege_discount_buy_b, R.string.vip_privilege_discount_default));

        list.add(new VipPrivilegeBean(2, R.mipmap.vip_privilege_gift_b, R.string.vip_privilege_gift));
        list.add(new VipPrivilegeBean(3, R.mipmap.vip_privilege_sign_repair_b, R.string.vip_privilege_sign_repair));
        list.add(new VipPrivilegeBean(4, R.mipmap.vip_privilege_double_monthticket_b, R.string.vip_privilege_double_monthticket));

        list.add(new VipPrivilegeBean(5, R.mipmap.vip_privilege_barrage_b, R.string.vip_privilege_barrage));

        list.add(new VipPrivilegeBean(6, R.mipmap.vip_privilege_pendant_b, R.string.vip_privilege_pendant));
        list.add(new VipPrivilegeBean(7, R.mipmap.vip_privilege_double_coins_b, R.string.vip_privilege_double_coins));

        return list;
    }

    /**
     * Same first seven entries as getSecondaryPrivileges. Only id 7 differs: it shows the
     * distinguished identity entry instead of double coins.
     */
    public static List<VipPrivilegeBean> getTertiaryPrivileges(){
        List<VipPrivilegeBean> list = new ArrayList<>();
        list.add(new VipPrivilegeBean(0, R.mipmap.vip_privilege_free_b, R.string.vip_privilege_diamond_free));

        list.add(new VipPrivilegeBean(1, R.mipmap.vip_privilege_discount_buy_b, R.string.vip_privilege_discount_default));

        list.add(new VipPrivilegeBean(2, R.mipmap.vip_privilege_gift_b, R.string.vip_privilege_gift));
        list.add(new VipPrivilegeBean(3, R.mipmap.vip_privilege_sign_repair_b, R.string.vip_privilege_sign_repair));
        list.add(new VipPrivilegeBean(4, R.mipmap.vip_privilege_double_monthticket_b, R.string.vip_privilege_double_monthticket));

        list.add(new VipPrivilegeBean(5, R.mipmap.vip_privilege_barrage_b, R.string.vip_privilege_barrage));

        list.add(new VipPrivilegeBean(6, R.mipmap.vip_privilege_pendant_b, R.string.vip_privilege_pendant));
        list.add(new VipPrivilegeBean(7, R.mipmap.vip_privilege_distinguished_identit_b, R.string.vip_privilege_distinguished_identit));
        return list;
    }
}
