/*
 * Process-wide counter of user behaviours and pending reading time, created lazily with
 * double-checked locking on a volatile field. Counting happens only between start and release:
 * before start, trigger and addReadSeconds do nothing, and release also wipes the counts and the
 * pending seconds. The four trigger-style entry points all delegate to trigger. onReadTimeSaved
 * turns any accumulated reading time into a single read_time count. Every method that changes
 * state synchronizes on the instance.
 */
package com.welbeno.welsara.eggs;

import android.util.SparseIntArray;

/**
 * 彩蛋管理：记录用户行为（见 {@link EggBehaviorOperation}）和阅读时长。
 * start 之后才记录，release 清空。
 */
public class EggManager {
    private static volatile EggManager instance;

    /**
     * Behaviour code to the number of times it happened since start.
     */
    private final SparseIntArray behaviorCounts = new SparseIntArray();
    private long pendingReadSeconds;
    private boolean started;

    private EggManager() {
    }

    public static EggManager getInstance() {
        if (instance == null) {
            synchronized (EggManager.class) {
                if (instance == null) {
                    instance = new EggManager();
                }
            }
        }
        return instance;
    }

    public synchronized void start() {
        started = true;
    }

    public synchronized void release() {
        started = false;
        behaviorCounts.clear();
        pendingReadSeconds = 0;
    }

    /**
     * 记录一次行为
     *
     * @param operation {@link EggBehaviorOperation}
     */
    public synchronized void trigger(@EggBehaviorOperation int operation) {
        if (!started) {
            return;
        }
        // SparseIntArray.get returns 0 for an absent key, so the first trigger of a code stores 1.
        behaviorCounts.put(operation, behaviorCounts.get(operation) + 1);
    }

    public void triggerEgg(@EggBehaviorOperation int operation) {
        trigger(operation);
    }

    public void triggerEvent(@EggBehaviorOperation int operation) {
        trigger(operation);
    }

    public void triggerTask(@EggBehaviorOperation int operation) {
        trigger(operation);
    }

    public void onEvent(@EggBehaviorOperation int operation) {
        trigger(operation);
    }

    public synchronized void addReadSeconds(int seconds) {
        if (started) {
            pendingReadSeconds += seconds;
        }
    }

    /**
     * 阅读时长落盘后，把累计的时长记为一次阅读时间行为
     */
    public synchronized void onReadTimeSaved() {
        // Any positive total counts as one read_time, for example 30 plus 45 seconds gives one
        // count, and the total resets to 0; trigger re-enters the same lock.
        if (pendingReadSeconds > 0) {
            pendingReadSeconds = 0;
            trigger(EggBehaviorOperation.read_time);
        }
    }
}
