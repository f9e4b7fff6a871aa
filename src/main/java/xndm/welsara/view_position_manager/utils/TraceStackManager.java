/*
 * Maintains a singleton stack of TraceData nodes, each tied to an activity by the activity's
 * hashCode stored as the node's position. trackActivity binds or pushes a node as activities
 * appear, onTraceEvent records trace and report events on the top node, and onActivityDestroyed
 * removes the topmost node for that activity. A top node with position 0 counts as not yet bound:
 * trackActivity claims it, while onTraceEvent discards it and pushes a fresh node. findNodeFor
 * lets callers look up the top node by its trace key.
 */
package xndm.welsara.view_position_manager.utils;

import android.app.Activity;

import com.welsara.business.analytics.api.bean.BhvData;
import com.welsara.business.utils.XnCollectionUtils;

import java.util.List;
import java.util.Stack;

import analytics.trace.TraceData;
import analytics.trace.TraceItem;

import xndm.welsara.view_position_manager.bean.XNSystemTraceInfo;

public class TraceStackManager {

    private final Stack<TraceData> INSTANCE = new Stack<>();

    private static class Holder {
        private static final TraceStackManager INSTANCE = new TraceStackManager();
    }

    public static TraceStackManager getInstance() {
        return Holder.INSTANCE;
    }

    private TraceStackManager() {
    }

    private Stack<TraceData> getStack() {
        return INSTANCE;
    }

    public void trackActivity(Activity activity) {
        if (activity != null) {
            // When the top node already has this hash, nothing is added, so repeated calls for one
            // activity do not stack duplicates. A different hash pushes a copy of the top node
            // that carries the new position.
            int activityHash = activity.hashCode();
            Stack<TraceData> stack = getStack();
            TraceData topNode = peekTop();
            if (topNode == null) {
                TraceData newNode = new TraceData();
                newNode.setPosition(activityHash);
                stack.push(newNode);
            } else if (topNode.getPosition() == 0) {
                topNode.setPosition(activityHash);
            } else if (topNode.getPosition() != activityHash) {
                stack.push(topNode.copyWithPosition(activityHash));
            }
        }
    }

    public void clear() {
        if (!INSTANCE.isEmpty()) {
            INSTANCE.clear();
        }
    }

    /**
     * Returns null for an empty stack, and also if peeking throws.
     */
    public TraceData peekTop() {
        try {
            Stack<TraceData> stack = getStack();
            if (stack.empty()) {
                return null;
            }
            return stack.peek();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Checks only the top node; a matching key deeper in the stack is not found.
     */
    public TraceData findNodeFor(TraceItem traceItem) {
        TraceData node = peekTop();
        if (node != null && node.hasTraceKey(traceItem.getId())) {
            return node;
        }
        return null;
    }

    public void onTraceEvent(TraceItem traceItem,
                             String position_id,
                             List<XNSystemTraceInfo> systemTraceInfoList,
                             BhvData bhvData) {
        // Events carrying neither system trace info nor behaviour data are dropped, as are null or
        // blank items.
        if (XnCollectionUtils.isEmpty(systemTraceInfoList) && bhvData == null) {
            return;
        }
        if (traceItem == null || traceItem.isBlank()) {
            return;
        }
        Stack<TraceData> stack = getStack();
        TraceData topNode;
        if (stack.empty()) {
            pushNode(traceItem, position_id, systemTraceInfoList, bhvData);
        } else if ((topNode = peekTop()) != null) {
            if (topNode.getPosition() == 0) {
                stack.pop();
                pushNode(traceItem, position_id, systemTraceInfoList, bhvData);
            } else {
                updateTopNode(topNode, traceItem, position_id, systemTraceInfoList, bhvData);
            }
        }
    }

    public void onActivityDestroyed(Activity activity) {
        if (activity != null) {
            int activityHash = activity.hashCode();
            removeNode(activityHash);
        }
    }

    private void updateTopNode(TraceData topNode, TraceItem traceItem, String position_id, List<XNSystemTraceInfo> systemTraceInfoList, BhvData bhvData) {
        // Common items only append trace events and leave bhvData alone. Other items replace
        // bhvData, and the node is cleared first whenever setTraceKey returns true.
        if (traceItem.isCommonItem()) {
            topNode.addTraceEvent(traceItem, position_id, systemTraceInfoList);
        } else {
            if (topNode.setTraceKey(traceItem.getId())) {
                topNode.clear();
            }
            topNode.addReportEvent(traceItem,position_id ,systemTraceInfoList);
            topNode.setBhvData(bhvData);
        }
    }

    private void pushNode(final TraceItem traceItem,
                          final String position_id,
                          final List<XNSystemTraceInfo> systemTraceInfoList,
                          final BhvData bhvData) {
        Stack<TraceData> stack = getStack();
        TraceData pushNode = new TraceData();
        if (traceItem.isCommonItem()) {
            pushNode.addTraceEvent(traceItem, position_id, systemTraceInfoList);
        } else {
            pushNode.setTraceKey(traceItem.getId());
            pushNode.addReportEvent(traceItem,position_id, systemTraceInfoList);
        }
        // Unlike updateTopNode, this sets bhvData for common items too.
        pushNode.setBhvData(bhvData);
        stack.push(pushNode);
    }

    private void removeNode(int position) {
        Stack<TraceData> stack = getStack();
        if (stack.empty()) {
            return;
        }
        if (stack.size() > 0) {
            int lastIndex = stack.size() - 1;
            TraceData node;
            // Scans from the top down and removes only the first node with this position, so the
            // most recent node for an activity is the one removed.
            for (int i = lastIndex; i >= 0; i--) {
                node = stack.elementAt(i);
                if (node != null && node.hasPosition(position)) {
                    stack.removeElementAt(i);
                    break;
                }
            }
        }
    }
}
