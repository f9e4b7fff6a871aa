/*
 * A singleton that keeps one in-memory finished flag per welfare-pool operation and reports task
 * completion to the server. finishTask sends its request only after setFinished has set that
 * operation's flag to true; otherwise it returns without a call. The request is a GET to
 * finish_task carrying the operation code. Its callbacks only defer to the base class, so the
 * outcome is not recorded here.
 */
package com.welbeno.welsara.task.welfare_pool;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.CanSimpleCallBack;

import java.util.HashMap;
import java.util.Map;

import app.api.ApiUrls;

public class WelfarePoolManager {

    public static WelfarePoolManager getInstance() {
        return WelfarePoolManager.InstanceHolder.getInstance();
    }

    /**
     * 管理流程控制的缓存表
     */
    private Map<Integer, Boolean> finishedFlags;

    /**
     * 判断是否终点流程
     */
    private boolean isFinished(@WelfarePoolConstants.OperationType int type) {
        // A type with no entry counts as unfinished, as does every type until setFinished is
        // called, because the constructor seeds all seven with false.
        Boolean finished = finishedFlags.get(type);
        return finished == null ? false : finished;
    }

    /**
     * 标志为流程结束
     */
    public void setFinished(@WelfarePoolConstants.OperationType int type, boolean finished) {
        // Any int is stored at runtime; the OperationType annotation is checked only by lint.
        finishedFlags.put(type, Boolean.valueOf(finished));
    }

    /**
     * 完成任务
     */
    public void finishTask(@WelfarePoolConstants.OperationType int type) {
        // 标记是否已完成
        if (!isFinished(type)) {
            return;
        }

        CanOkHttp.getInstance().url(ApiUrls.buildSecureUrl("socialapi/v1/welfare_pool/finish_task"))
                .add("operation", type)
                .setCacheType(0)
                .get().setCallBack(new CanSimpleCallBack() {
                    @Override
                    public void onFailure(int statusCode, int errorCode, String msg) {
                        super.onFailure(statusCode, errorCode, msg);
                    }

                    @Override
                    public void onResponse(Object result) {
                        super.onResponse(result);
                    }
                });
    }

    /**
     * Seeds all seven operation codes with false so that isFinished starts from a known state.
     */
    private WelfarePoolManager() {
        finishedFlags = new HashMap<>();
        finishedFlags.put(WelfarePoolConstants.OperationType.OPERATION_1, false);
        finishedFlags.put(WelfarePoolConstants.OperationType.OPERATION_2, false);
        finishedFlags.put(WelfarePoolConstants.OperationType.OPERATION_3, false);
        finishedFlags.put(WelfarePoolConstants.OperationType.OPERATION_4, false);
        finishedFlags.put(WelfarePoolConstants.OperationType.OPERATION_5, false);
        finishedFlags.put(WelfarePoolConstants.OperationType.OPERATION_6, false);
        finishedFlags.put(WelfarePoolConstants.OperationType.OPERATION_7, false);
    }

    /**
     * 单例实现
     */
    public static class InstanceHolder {
        /**
         * The instance is created once, by JVM class initialization, the first time the holder's
         * getInstance is called.
         */
        private static WelfarePoolManager instance = new WelfarePoolManager();

        public static WelfarePoolManager getInstance() {
            return InstanceHolder.instance;
        }
    }
}
