/*
 * Static helpers over the unfinished-recharge DAO. A new payment result is added to
 * UnfinishRechargeManager's in-memory list at once and written to the database on DBThread. The
 * other methods load, update or delete rows synchronously on the caller's thread.
 */
package com.welbeno.welsara.order;

import android.text.TextUtils;

import com.canyinghao.canokhttp.threadpool.Job;
import com.welbeno.welsara.icartoon.model.db.DBThread;
import com.welbeno.welsara.icartoon.model.db.bean.UnfinishRechargeDbBean;
import com.welbeno.welsara.icartoon.model.db.dao.UnfinishRechargeDbBeanDAO;
import com.welbeno.pay.bean.RechargeInfo;

import java.util.List;

public class UnfinishRechargeHelper {

    /**
     * Returns false only for an empty id; otherwise it returns true, whatever the DAO delete did.
     */
    public static boolean delete(String orderId) {
        if (TextUtils.isEmpty(orderId)) {
            return false;
        }
        UnfinishRechargeDbBeanDAO.syncDelete(orderId);
        return true;
    }

    /**
     * 保存充值结果{@link RechargeInfo}里涉及的订单ID
     */
    private static void saveRechargeResult(String payType, RechargeInfo rechargeInfo) {
        final UnfinishRechargeDbBean bean = UnfinishRechargeDbBean.createFromRechargeResult(payType, rechargeInfo);
        // The bean enters the in-memory list before the database job runs, so the manager can see
        // it before its row exists.
        UnfinishRechargeManager.getInstance().addUnfinished(bean);
        DBThread.getInstance().submit(new Job<Boolean>() {
            @Override
            public Boolean run() {
                saveBean(bean);
                return true;
            }
        });
    }

    /**
     * 订单下标索引增加且更新
     */
    public static boolean incrementAndUpdate(UnfinishRechargeDbBean bean) {
        if (bean == null) {
            return false;
        }
        // Advances the bean's step index in memory and persists it; the returned flag is the DAO
        // update result.
        bean.timeStepIndex++;
        return updateBean(bean);
    }

    /**
     * 删除{@link UnfinishRechargeDbBean}
     */
    public static boolean delete(UnfinishRechargeDbBean bean) {
        if (bean == null) {
            return false;
        }
        // When isNew reports true, the row is re-read by orderId and that loaded copy is deleted.
        // If no row is found there is nothing to remove, and the result is true.
        if (bean.isNew()) {
            bean = loadByOrderId(bean.orderId);
        }
        return bean != null ? removeBean(bean) : true;
    }

    public static void saveRecharge(String payType, RechargeInfo data) {
        saveRechargeResult(payType, data);
    }

    //删除DB某条订单信息
    public static boolean removeBean(UnfinishRechargeDbBean bean) {
        return UnfinishRechargeDbBeanDAO.syncDelete(bean);
    }

    public static List<UnfinishRechargeDbBean> loadAll() {
        return UnfinishRechargeDbBeanDAO.syncGetAll();
    }

    public static UnfinishRechargeDbBean loadByOrderId(String orderId) {
        return UnfinishRechargeDbBeanDAO.syncGetAllByOrderId(orderId);
    }

    public static List<UnfinishRechargeDbBean> loadByType(String rechargeType) {
        return UnfinishRechargeDbBeanDAO.syncGetAllByType(rechargeType);
    }

    //保存订单信息到数据库
    public static boolean saveBean(UnfinishRechargeDbBean bean) {
        if (bean == null) {
            return false;
        }
        return UnfinishRechargeDbBeanDAO.syncSave(bean);
    }

    //更新订单信息
    public static boolean updateBean(UnfinishRechargeDbBean bean) {
        if (bean == null) {
            return false;
        }
        return UnfinishRechargeDbBeanDAO.syncUpdate(bean);
    }
}
