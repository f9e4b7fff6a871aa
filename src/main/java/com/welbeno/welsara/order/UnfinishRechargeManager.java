/*
 * Process-wide tracker for recharge orders whose payment result is still unknown. loadUnfinished
 * fills an in-memory list from the database and checks all the ids at once. processNext then takes
 * orders off the head one at a time, queries each through a shared PayResultChecker, and runs
 * again every DELAY_MS while orders remain. The checker's callback posts an EventBus intent and a
 * toast for each finished order, and deletes settled orders from both the database and the list.
 * The list is guarded by the instance lock, and database work runs on DBThread.
 */
package com.welbeno.welsara.order;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.canyinghao.canokhttp.threadpool.FutureListener;
import com.canyinghao.canokhttp.threadpool.Job;
import com.welbeno.welsara.icartoon.model.db.DBThread;
import com.welbeno.welsara.icartoon.model.db.bean.UnfinishRechargeDbBean;
import com.welbeno.pay.CheckRechargeOrderStatusResponse;
import com.welbeno.pay.PayResultChecker;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.RxUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;

public class UnfinishRechargeManager {

    private static final int DELAY_MS = 500;

    /**
     * Created lazily by ensureList and accessed only under the instance lock.
     */
    private List<UnfinishRechargeDbBean> unfinishList;
    /**
     * Created once by initPayClient; its callback drives the deletions and toasts.
     */
    private PayResultChecker payClient;
    /**
     * Non-null while a DELAY_MS timer is pending; scheduleCheck starts a timer only when this is
     * null.
     */
    private Disposable checkDisposable;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialisation provides thread-safe publication.
     */
    private static final class InstanceHolder {
        private final static UnfinishRechargeManager instance = new UnfinishRechargeManager();
    }

    private UnfinishRechargeManager() {
    }

    public static UnfinishRechargeManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 把未完成的订单加载进来
     */
    public void loadUnfinished() {
        DBThread.getInstance().submit(new Job<List<String>>() {
            @Override
            public List<String> run() {
                // Runs on DBThread. Rows flagged by isItemUnvalid are deleted from the database
                // and skipped; the rest are added to the list and their ids collected.
                List<UnfinishRechargeDbBean> tempList = UnfinishRechargeHelper.loadAll();
                List<String> orderIds = new ArrayList<>();
                for (UnfinishRechargeDbBean bean : tempList) {
                    if (bean == null) {
                        continue;
                    }
                    if (bean.isItemUnvalid()) {
                        bean.delete();
                        continue;
                    }
                    orderIds.add(bean.orderId);
                    synchronized (UnfinishRechargeManager.this) {
                        ensureList();
                        unfinishList.add(bean);
                    }
                }
                return orderIds;
            }
        }, new FutureListener<List<String>>() {
            @Override
            public void onFutureDone(@Nullable List<String> list) {
                if (CollectionUtils.isListEmpty(list)) {
                    return;
                }
                // Checks every loaded id in one batch; an empty load skips creating the client.
                initPayClient();
                payClient.checkOrderStatus(list);
            }
        });
    }

    private void ensureList() {
        if (unfinishList == null) {
            unfinishList = new ArrayList<>();
        }
    }

    private void deleteOrders(List<String> orderIds) {
        if (CollectionUtils.isListEmpty(orderIds)) {
            return;
        }
        // On DBThread, each id is deleted from the database and then removed from the in-memory
        // list.
        DBThread.getInstance().submit(new Job<Boolean>() {
            @Override
            public Boolean run() {
                for (String orderId : orderIds) {
                    UnfinishRechargeHelper.delete(orderId);
                    removeOrder(orderId);
                }
                return false;
            }
        });
    }

    private void initPayClient() {
        if (payClient != null) {
            return;
        }
        payClient = new PayResultChecker();
        payClient.setCallback(new PayResultChecker.ResultCallback() {
            @Override
            public void onFinished(List<String> successOrders, CheckRechargeOrderStatusResponse response) {
                // If the response carries no per-order status, the successOrders list is deleted.
                // Otherwise only results whose isFinish is true are deleted, each announced by a
                // RECHARGE_ORDER_FINISH intent on EventBus and a toast, before processNext
                // advances the queue.
                if (response == null || CollectionUtils.isListEmpty(response.order_call_back_status_arr)) {
                    deleteOrders(successOrders);
                } else {
                    //查询是否有付款完成的
                    List<String> finishOrders = new ArrayList<>();
                    for (CheckRechargeOrderStatusResponse.Result result : response.order_call_back_status_arr) {
                        if (result == null || !result.isFinish()) {
                            continue;
                        }
                        finishOrders.add(result.order_id);
                        Intent intent = new Intent("RECHARGE_ORDER_FINISH");
                        intent.putExtra("intent_bean", result.order_id);
                        EventBus.getDefault().post(intent);
                        // removeOrder returns null when the id is not in the list, and showToast
                        // ignores null.
                        RechargeOrderToast.showToast(removeOrder(result.order_id));
                    }
                    deleteOrders(finishOrders);
                    processNext();
                }
            }

            @Override
            public void onNotFinished(List<String> orderIds) {
                deleteOrders(orderIds);
            }
        });
    }

    /**
     * Removes only the first bean with a matching orderId and returns it, or null when none
     * matches or the list is empty.
     */
    private synchronized UnfinishRechargeDbBean removeOrder(String orderId) {
        if (CollectionUtils.isListEmpty(unfinishList)) {
            return null;
        }
        UnfinishRechargeDbBean removeBean = null;
        Iterator<UnfinishRechargeDbBean> iterator = unfinishList.iterator();
        while (iterator.hasNext()) {
            UnfinishRechargeDbBean next = iterator.next();
            if (next != null && TextUtils.equals(orderId, next.orderId)) {
                iterator.remove();
                removeBean = next;
                break;
            }
        }
        return removeBean;
    }

    /**
     * 添加未完成充值订单
     */
    public synchronized void addUnfinished(UnfinishRechargeDbBean bean) {
        ensureList();
        unfinishList.add(bean);
    }

    /**
     * 根据类型获取未完成充值订单
     */
    public synchronized List<UnfinishRechargeDbBean> getUnfinishedByType(String rechargeType) {
        List<UnfinishRechargeDbBean> beans = null;
        if (CollectionUtils.isListNotEmpty(unfinishList)) {
            for (UnfinishRechargeDbBean bean : unfinishList) {
                if (bean == null) {
                    continue;
                }
                if (!rechargeType.equals(bean.recharge_product_type)) {
                    continue;
                }
                if (beans == null) {
                    beans = new ArrayList<>();
                }
                beans.add(bean);
            }
        }
        return beans;
    }

    /**
     * 分配下一条订单ID检测
     */
    public synchronized UnfinishRechargeDbBean processNext() {
        if (CollectionUtils.isListEmpty(unfinishList)) {
            cancelCheck();
            return null;
        }
        UnfinishRechargeDbBean rechargeBean = unfinishList.remove(0);
        queryOrder(rechargeBean);
        scheduleCheck();
        return rechargeBean;
    }

    public void queryOrder(UnfinishRechargeDbBean rechargeBean) {
        if (rechargeBean != null) {
            initPayClient();
            payClient.checkOrderStatus(Collections.singletonList(rechargeBean.orderId));
        }
    }

    private void scheduleCheck() {
        if (CollectionUtils.isListEmpty(unfinishList)) {
            cancelCheck();
            return;
        }
        if (checkDisposable == null) {
            checkDisposable = RxUtils.timerOnMain(DELAY_MS, TimeUnit.MILLISECONDS)
                    .compose(RxUtils.ioToMain())
                    .subscribe(new RxUtils.EmptyConsumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            super.accept(aLong);
                            // Cleared before processNext so that its scheduleCheck call can arm
                            // the next timer.
                            checkDisposable = null;
                            processNext();
                        }
                    });
        }
    }

    private void cancelCheck() {
        if (checkDisposable != null && !checkDisposable.isDisposed()) {
            checkDisposable.dispose();
        }
        checkDisposable = null;
    }

}
