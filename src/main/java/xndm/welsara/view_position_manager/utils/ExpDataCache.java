/*
 * Keeps a process-wide set of experiment beans that mirrors the DbAdapter experiment table. Until
 * initialize runs, updateExpData only stashes a copy of the latest non-empty list. initialize
 * loads the stored beans and then replays that stash. After that, updateExpData drops every stored
 * bean whose exp_id is absent from the new list, both in memory and in the database, while
 * addExpData inserts unseen beans into both. Every mutation runs under the same lock object.
 */
package xndm.welsara.view_position_manager.utils;

import com.welsara.business.utils.XnCollectionUtils;
import com.sensorsdata.analytics.android.sdk.data.DbAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import welsara.trace_event.bean.XnTraceInfoDataBean;

/**
 * Description : 用于处理ab实验
 */
public class ExpDataCache {
    /**
     * A TreeSet, so contains and add compare beans by their ordering rather than by equals.
     */
    private Set<XnTraceInfoDataBean> expDataSet = new TreeSet<>();
    /**
     * Copy of the last non-empty list received before initialization; set to null once initialize
     * has replayed it.
     */
    private List<XnTraceInfoDataBean> tmpExpList;
    private boolean isInit;
    private final Object lock = new Object();

    private ExpDataCache() {
    }

    private static class Holder {
        private static ExpDataCache INSTANCE = new ExpDataCache();
    }

    public static ExpDataCache getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Returns the set itself, so callers see later additions and removals.
     */
    public Set<XnTraceInfoDataBean> getExpData() {
        return expDataSet;
    }

    /**
     * Only prunes, never adds: with set {A, B} and a list holding B and C, A is removed and
     * deleted from the database, B stays, and C is not added. An empty list or an empty set
     * removes nothing.
     */
    private void handleExpData(List<XnTraceInfoDataBean> expList) {
        if (!isInit) {
            if (XnCollectionUtils.isNotEmpty(expList) && !expList.equals(tmpExpList)) {
                tmpExpList = new ArrayList<>(expList);
            }
            return;
        }
        if (XnCollectionUtils.isEmpty(expList) ||
                XnCollectionUtils.isEmpty(expDataSet)) {
            return;
        }
        List<XnTraceInfoDataBean> needRemove = new ArrayList<>();
        boolean isContain;
        for (Iterator<XnTraceInfoDataBean> it = expDataSet.iterator(); it.hasNext(); ) {
            XnTraceInfoDataBean bannerData = it.next();
            isContain = false;
            for (XnTraceInfoDataBean data : expList) {
                if (data != null && bannerData != null
                        && data.exp_id.equals(bannerData.exp_id)) {
                    //相同的exp_id，不处理
                    isContain = true;
                    break;
                }
            }
            if (!isContain) {
                needRemove.add(bannerData);
                it.remove();
            }
        }
        if (XnCollectionUtils.isNotEmpty(needRemove)) {
            DbAdapter dbAdapter = DbAdapter.getInstance();
            for (XnTraceInfoDataBean bean : needRemove) {
                dbAdapter.deleteExpData(bean);
            }
        }
    }

    public void updateExpData(List<XnTraceInfoDataBean> expList) {
        synchronized (lock) {
            handleExpData(expList);
        }
    }

    public void initialize() {
        if (isInit) {
            return;
        }
        synchronized (lock) {
            if (isInit) {
                return;
            }
            // Set before the replay below so that handleExpData takes the pruning path instead of
            // stashing the list again.
            isInit = true;
            //获取存在本地的abtest数据
            Set<XnTraceInfoDataBean> cache = DbAdapter.getInstance().queryAbExpData();
            if (XnCollectionUtils.isNotEmpty(cache)) {
                expDataSet.addAll(cache);
            }
            if (XnCollectionUtils.isNotEmpty(tmpExpList)) {
                handleExpData(tmpExpList);
                tmpExpList.clear();
            }
            tmpExpList = null;
        }
    }

    /**
     * expIds must not be null; empty beans are skipped, and beans already in the set are neither
     * re-added nor re-inserted.
     */
    public void addExpData(Set<XnTraceInfoDataBean> expIds) {
        synchronized (lock) {
            for (XnTraceInfoDataBean id : expIds) {
                if (XnTraceInfoDataBean.isEmptyData(id)) {
                    continue;
                }
                if (!expDataSet.contains(id)) {
                    expDataSet.add(id);
                    DbAdapter.getInstance().insertExpData(id);
                }
            }
        }
    }
}
