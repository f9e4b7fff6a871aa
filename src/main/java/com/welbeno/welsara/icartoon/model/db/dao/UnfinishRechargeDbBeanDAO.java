/*
 * Keeps unfinished recharge orders in a local DBFlow table, with blocking helpers that save,
 * update and delete them and look them up by order id or product type, all on the calling thread.
 */
package com.welbeno.welsara.icartoon.model.db.dao;

import com.welbeno.welsara.icartoon.model.db.bean.UnfinishRechargeDbBean;
import com.welbeno.welsara.icartoon.model.db.bean.UnfinishRechargeDbBean_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

public class UnfinishRechargeDbBeanDAO {

    public static void syncDelete(String orderId) {
        // Deletes every row whose orderId equals the argument, so several rows sharing one order
        // id all go; nothing happens when none match.
        SQLite.delete().from(UnfinishRechargeDbBean.class).where(UnfinishRechargeDbBean_Table.orderId.eq(orderId))
                .execute();
    }

    public static boolean syncDelete(UnfinishRechargeDbBean unfinishRechargeDbBean) {
        return unfinishRechargeDbBean.delete();
    }

    public static boolean syncSave(UnfinishRechargeDbBean unfinishRechargeDbBean) {
        return unfinishRechargeDbBean.save();
    }

    public static boolean syncUpdate(UnfinishRechargeDbBean unfinishRechargeDbBean) {
        return unfinishRechargeDbBean.update();
    }

    public static List<UnfinishRechargeDbBean> syncGetAll() {
        // Sorted by timeStepIndex ascending, so the lowest index comes first.
        return SQLite.select().from(UnfinishRechargeDbBean.class).orderBy(UnfinishRechargeDbBean_Table
                .timeStepIndex, true).queryList();
    }

    /**
     * 根据充值产品类型获取 list
     */
    public static List<UnfinishRechargeDbBean> syncGetAllByType(String productType) {
        return SQLite.select().from(UnfinishRechargeDbBean.class).where(UnfinishRechargeDbBean_Table
                .recharge_product_type.eq(productType)).queryList();
    }

    /**
     * 根据订单号去获取指定的订单
     */
    public static UnfinishRechargeDbBean syncGetAllByOrderId(String orderId) {
        // Returns a single row despite the name, or null when that order id is not stored.
        return SQLite.select().from(UnfinishRechargeDbBean.class).where(UnfinishRechargeDbBean_Table
                .orderId.eq(orderId)).querySingle();
    }

}
